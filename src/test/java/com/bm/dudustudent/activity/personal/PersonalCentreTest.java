/*
 * Checks what the personal centre shows for a logged-in student and how its items respond in each
 * document state. The first test reads the top title, address, phone, name and student number, and
 * expects the red point to be visible. The second test logs in three accounts in turn. With
 * documents under review, every GATED item and the upload show the same dialog. With documents
 * rejected, the gated items offer a re-upload and the upload opens. With documents approved, the
 * upload is refused.
 */
package com.bm.dudustudent.activity.personal;

import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.usermodule.UploadActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The personal centre shows the student; its items are gated by the state of the documents. */
public class PersonalCentreTest extends JobTest {

    /**
     * The six items that answer with the same dialog in each document state; the upload item is
     * checked apart, because it behaves differently.
     */
    private static final int[] GATED = {R.id.tv_personal_chaneinfo, R.id.tv_personal_order,
            R.id.tv_personal_score, R.id.tv_personal_save, R.id.tv_personal_process, R.id.tv_personal_setting};

    @Test
    public void showsAddressPhoneNameNumberAndARedPointForUnreadMessages() {
        String phone = loggedIn("secret1");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_main_personal);
        PersonalActivity personal = follow(PersonalActivity.class);

        assertEquals("个人中心", text(personal, R.id.tv_top_title));
        assertEquals("人民广场", text(personal, R.id.ci_personal_address));
        assertEquals("电话\n" + phone, text(personal, R.id.tv_personal_phone));
        assertEquals("姓名\n张三", text(personal, R.id.tv_personal_name));
        // The student number shown is the phone number, and each label shares its view with its
        // value, split by a newline.
        assertEquals("学员号\n" + phone, text(personal, R.id.tv_personal_no));
        // A fresh account already holds one message, so the red point is expected without sending
        // any.
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_redpoint).getVisibility());
    }

    @Test
    public void gatesFollowTheStudentsState() {
        // documents under review: the gated items and the upload say so
        login(student("secret1", false, false), "secret1");
        PersonalActivity personal = open(PersonalActivity.class);
        for (int id : GATED) {
            click(personal, id);
            assertEquals("资料审核中,该功能不能使用", dialogText());
        }
        click(personal, R.id.tv_personal_upload);
        assertEquals("资料审核中,该功能不能使用", dialogText());

        // documents rejected: the gated items offer the upload, the upload opens
        String rejected = student("secret1", false, false);
        // The review call with status 20 puts this account in the state whose dialogs follow.
        admin("review", "stuNo", rejected, "status", "20");
        login(rejected, "secret1");
        personal = open(PersonalActivity.class);
        for (int id : GATED) {
            click(personal, id);
            assertEquals("资料审核未通过,请重新上传资料", dialogText());
        }
        click(personal, R.id.tv_personal_upload);
        started(UploadActivity.class);

        // documents approved: no more uploads
        loggedIn("secret1");
        click(open(PersonalActivity.class), R.id.tv_personal_upload);
        assertEquals("资料审核通过,不能修改!", dialogText());
    }
}
