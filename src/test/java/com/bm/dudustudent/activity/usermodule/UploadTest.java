/*
 * Tests uploading new documents after the school rejected them. The student's review status is set
 * to "20" before login, so the home screen's sign-up tile shows a re-upload dialog instead of the
 * form. The upload form refuses an empty name, then takes the name, ID, a second ID number and
 * four photos. Afterwards SpUtil and the server both hold status "10" again.
 */
package com.bm.dudustudent.activity.usermodule;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 上传资料: new documents after the school rejected them, from the home screen's update dialog. */
public class UploadTest extends JobTest {

    @Test
    public void reuploadAfterRejection_isUnderReviewAgain() {
        String phone = student("abc123", false, false);
        // Sets this student's review status to "20" through the admin call before logging in, so
        // the login reads the rejected status.
        admin("review", "stuNo", phone, "status", "20");
        login(phone, "abc123");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_main_signup);
        assertEquals("资料审核未通过,请重新上传资料", dialogText());
        clickDialog("去上传");
        UploadActivity upload = follow(UploadActivity.class);
        assertEquals("上传资料", text(upload, R.id.tv_top_title));
        // With nothing filled in, the name is the first field checked.
        click(upload, R.id.btn_signup);
        assertEquals("请输入姓名", toast());

        type(upload, R.id.et_upload_name, "张三");
        type(upload, R.id.et_upload_identity, "11010519491231002X");
        // A third text field next to name and ID, needed before the submit succeeds.
        type(upload, R.id.et_upload_liveid, "沪2016001");
        // All four picture slots are filled, mixing the two option buttons.
        photo(upload, R.id.iv_signup_pic1, R.id.btn_option_level1);
        photo(upload, R.id.iv_signup_pic2, R.id.btn_option_level2);
        photo(upload, R.id.iv_signup_pic3, R.id.btn_option_level2);
        photo(upload, R.id.iv_signup_pic4, R.id.btn_option_level1);
        click(upload, R.id.btn_signup);
        assertEquals("资料上传成功!", dialogText());
        clickDialog("确定");
        assertTrue(upload.isFinishing());
        // A successful upload puts the student back to status "10", both in SpUtil and on the
        // server below.
        assertEquals("10", SpUtil.getString(upload, SpUtil.INFO, ""));
        assertEquals("10", api("login", "stuNo", phone, "passwords", "abc123")
                .getAsJsonObject("data").get("status").getAsString());
    }
}
