/*
 * Tests the sign-up form that a freshly registered and logged-in student opens from the home
 * screen. The first test gets an ID number refused, then fills the licence type, two ID photos and
 * an address found through SearchAddressActivity. After the success dialog it checks that SpUtil
 * and the server both hold the under-review status "10". The second test runs the submit checks in
 * their order and shows that backing out of the address search leaves the address unset.
 */
package com.bm.dudustudent.activity.usermodule;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 报名: the sign-up form with the ID photos and the common address, from the home screen. */
public class SignupTest extends JobTest {

    @Test
    public void signupWithDocuments_isUnderReview() {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_main_signup);
        SignupActivity signup = follow(SignupActivity.class);
        assertEquals("报名", text(signup, R.id.tv_top_title));
        type(signup, R.id.et_signup_name, "李四");
        // This number and the one at 317 differ only in the last character, and only the one
        // ending in X is accepted.
        type(signup, R.id.et_signup_identityid, "110105194912310021");
        click(signup, R.id.btn_signup);
        assertEquals("证件号错误", toast());

        type(signup, R.id.et_signup_identityid, "11010519491231002X");
        click(signup, R.id.tv_signup_picker);
        // Chooses from the picker dialog titled 驾照类型, and the chosen text shows on the picker
        // view.
        pick("驾照类型", "C1(手动挡)");
        assertEquals("C1(手动挡)", text(signup, R.id.tv_signup_picker));
        // The front photo goes through btn_option_level1 and the back photo through
        // btn_option_level2, so both option buttons fill a picture.
        photo(signup, R.id.iv_signup_pic1, R.id.btn_option_level1);
        photo(signup, R.id.iv_signup_pic4, R.id.btn_option_level2);
        click(signup, R.id.tv_signup_needknow);
        textPage("报名须知", "报名须知.html");
        click(signup, R.id.et_signup_address);
        // Hands the search screen's result for 人民广场 back to the form, which shows that result's
        // full street address.
        answer(signup, searched("人民广场"));
        assertEquals("上海市黄浦区人民大道120号", text(signup, R.id.et_signup_address));

        click(signup, R.id.btn_signup);
        assertEquals("报名成功", dialogText());
        clickDialog("确定");
        started(MainActivity.class);
        assertTrue(signup.isFinishing());
        // After sign-up, STUDENTNUM holds the phone, where registration left it empty.
        assertEquals(phone, SpUtil.getString(signup, SpUtil.STUDENTNUM, ""));
        assertEquals("10", SpUtil.getString(signup, SpUtil.INFO, ""));
        // The server's login data also reports status "10", so the form did not just update local
        // state.
        assertEquals("10", api("login", "stuNo", phone, "passwords", "abc123")
                .getAsJsonObject("data").get("status").getAsString());
    }

    /** The form's checks in their order; backing out of the address search leaves the form as it was. */
    @Test
    public void signupChecks_andBackingOutOfTheAddressSearch() {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        SignupActivity signup = open(SignupActivity.class);
        submit(signup, "请输入姓名");
        type(signup, R.id.et_signup_name, "李四");
        submit(signup, "请输入证件号");
        type(signup, R.id.et_signup_identityid, "11010519491231002X");
        submit(signup, "请选择上传证件（正面）");
        photo(signup, R.id.iv_signup_pic1, R.id.btn_option_level2);
        submit(signup, "请选择上传证件（反面）");
        photo(signup, R.id.iv_signup_pic4, R.id.btn_option_level2);
        // Both photos are set, so the address is the last field left to check.
        submit(signup, "请选择地址");

        click(signup, R.id.et_signup_address);
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        // Leaving with back returns a result that holds no address.
        click(search, R.id.back);
        // That empty result is delivered to the form, which must keep the address unset.
        answer(signup, search);
        submit(signup, "请选择地址");
    }

    /**
     * Clicks the sign-up button and asserts the newest toast.
     */
    private static void submit(SignupActivity signup, String toast) {
        click(signup, R.id.btn_signup);
        assertEquals(toast, toast());
    }
}
