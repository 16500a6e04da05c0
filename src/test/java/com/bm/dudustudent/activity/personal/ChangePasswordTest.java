/*
 * Drives the password-change screen through its views and checks each result against the server.
 * The first test enters from the personal centre, fails once with a wrong old password, then
 * succeeds, and logs in with the new password. The second test feeds the form one more filled
 * field per case, so each case reaches the next check in order. It then changes the password
 * through the API behind the screen's back, so the password the screen still offers as the old one
 * is refused.
 */
package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.usermodule.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Old password, the new one twice; the kept login and the next login use the new one. */
public class ChangePasswordTest extends JobTest {

    @Test
    public void theNewPasswordIsTheLoginFromNowOn() {
        String phone = student("secret1", true, true);
        // The same number logs in here and again at the end, so the final login shows which
        // password the server now accepts.
        login(phone, "secret1", true);
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_secrect);
        ChangeMsgActivity screen = follow(ChangeMsgActivity.class);
        // The title confirms that the click on tv_personal_secrect opened the password screen and
        // not some other one.
        assertEquals("密码修改", text(screen, R.id.tv_top_title));

        type(screen, R.id.old_sec, "secret9");
        type(screen, R.id.new_sec, "secret2");
        type(screen, R.id.new_sec_again, "secret2");
        // Both new fields match and are in range here, so the rejection toast can only come from
        // the server's check of the old password.
        click(screen, R.id.save);
        assertEquals("旧密码不正确", toast());
        // Only the old field is retyped; the two new fields still hold secret2 from the failed
        // attempt.
        type(screen, R.id.old_sec, "secret1");
        click(screen, R.id.save);
        assertEquals("密码修改成功!", dialogText());
        clickDialog("确定");
        assertTrue(screen.isFinishing());

        // With the kept login still present, opening the login screen is expected to start the
        // home screen on its own.
        open(LoginActivity.class);
        started(MainActivity.class);
        login(phone, "secret2");
    }

    /** The form's checks in their order, then the server's check of the old password. */
    @Test
    public void theFormIsCheckedInOrder() {
        String phone = loggedIn("secret1");
        ChangeMsgActivity screen = open(ChangeMsgActivity.class);
        // Each row fills one more field than the row before, so each row reaches one check
        // further: the third row's 5-character new password is below the 6 to 12 the toast asks
        // for, and the last row reaches the match check.
        String[][] cases = {{"", "", "", "请输入旧密码"}, {"secret1", "", "", "请输入新密码"},
                {"secret1", "12345", "", "请输入6~12位密码"},
                {"secret1", "secret2", "", "请再次输入新密码"}, {"secret1", "secret2", "secret3", "两次新密码输入不一致"}};
        for (String[] c : cases) {
            type(screen, R.id.old_sec, c[0]);
            type(screen, R.id.new_sec, c[1]);
            type(screen, R.id.new_sec_again, c[2]);
            click(screen, R.id.save);
            assertEquals(c[3], toast());
        }

        // changed on another phone since: the password this phone still knows is not the old one
        ok(api("changepwd", "phone", phone, "oldPasswords", "secret1", "passwords", "secret3"));
        type(screen, R.id.old_sec, "secret1");
        type(screen, R.id.new_sec, "secret2");
        type(screen, R.id.new_sec_again, "secret2");
        click(screen, R.id.save);
        assertEquals("旧密码不正确", toast());
        // A login with secret3 still gets status "1", so the refused save left the API's change in
        // place.
        assertEquals("1", api("login", "stuNo", phone, "passwords", "secret3").get("status").getAsString());
    }
}
