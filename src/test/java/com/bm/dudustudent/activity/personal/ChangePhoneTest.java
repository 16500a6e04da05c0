/*
 * Changes the student's phone number with one code for the old number and one for the new. The
 * first test walks the happy path from the personal centre. It first lets only the old code be
 * wrong, then after success checks the stored phone, a login and the centre's phone text. The
 * second test walks each button's checks in the order the screen applies them. Each earlier step
 * leaves the form in the state the next group of cases needs. The test ends by trying another
 * account's number with a valid code for it.
 */
package com.bm.dudustudent.activity.personal;

import android.os.Looper;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Codes for the old and the new number, then the new number is the login. */
public class ChangePhoneTest extends JobTest {

    @Test
    public void codesForTheOldAndTheNewNumberChangeThePhone() {
        String phone = loggedIn("secret1");
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_changephone);
        ChangePhoneActivity screen = follow(ChangePhoneActivity.class);

        type(screen, R.id.old_num, phone);
        // sms presses the given button and yields the code for that number, which the test types
        // in later.
        String oldCode = sms(phone, screen, R.id.old_code_btn);
        assertEquals("发送成功", toast());
        String newPhone = newPhone();
        type(screen, R.id.new_num, newPhone);
        // Appending "0" makes only the old code wrong while the new code is valid, so the toast
        // must name the old code.
        type(screen, R.id.old_code, oldCode + "0");
        String newCode = sms(newPhone, screen, R.id.new_code_btn);
        type(screen, R.id.new_code, newCode);
        click(screen, R.id.save);
        assertEquals("原手机验证码不正确", toast());
        type(screen, R.id.old_code, oldCode);
        click(screen, R.id.save);
        assertEquals("手机修改成功", dialogText());
        clickDialog("确定");

        assertTrue(screen.isFinishing());
        // The shared preferences now keep the new number, which is the key used for the next
        // login.
        assertEquals(newPhone, SpUtil.getString(screen, SpUtil.PHONE, ""));
        login(newPhone, "secret1");
        assertEquals("电话\n" + newPhone, text(open(PersonalActivity.class), R.id.tv_personal_phone));
    }

    @Test
    public void eachNumberAndCodeIsCheckedBeforeItIsUsed() {
        String phone = loggedIn("secret1");
        ChangePhoneActivity screen = open(ChangePhoneActivity.class);
        // The third number is fresh, so it passes the format check and fails only the registration
        // check.
        String[][] oldButton = {{"", "请输入手机号"}, {"12345", "手机号不正确"}, {newPhone(), "手机号未注册"}};
        for (String[] c : oldButton) {
            type(screen, R.id.old_num, c[0]);
            click(screen, R.id.old_code_btn);
            assertEquals(c[1], toast());
        }
        // The new-number button first checks the old number field and then whether an old code was
        // fetched; the last case passes the number and fails on the missing code.
        String[][] newButton = {{"", "请输入原手机号"}, {"12345", "原手机号不正确"}, {phone, "请获取原手机验证码"}};
        for (String[] c : newButton) {
            type(screen, R.id.old_num, c[0]);
            click(screen, R.id.new_code_btn);
            assertEquals(c[1], toast());
        }
        // Fetching and typing the old code here lets the following cases get past the old-side
        // checks to the new-number checks.
        type(screen, R.id.old_code, sms(phone, screen, R.id.old_code_btn));
        // A second registered account supplies a number that is well formed but already taken.
        String taken = student("secret1", false, false);
        String[][] newNumber = {{"", "请输入新手机号"}, {"12345", "新手机号不正确"}, {taken, "手机号已注册"}};
        for (String[] c : newNumber) {
            type(screen, R.id.new_num, c[0]);
            click(screen, R.id.new_code_btn);
            assertEquals(c[1], toast());
        }
        String newPhone = newPhone();
        type(screen, R.id.new_num, newPhone);
        click(screen, R.id.save);
        // The new number is valid, but no code has been fetched for it, so the save stops there.
        assertEquals("请获取新手机验证码", toast());
        String newCode = sms(newPhone, screen, R.id.new_code_btn);
        type(screen, R.id.new_code, newCode + "0");
        click(screen, R.id.save);
        assertEquals("新手机验证码不正确", toast());

        // another account's number, whose codes the student also reads, is not the account's own phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(screen, R.id.old_num, taken);
        type(screen, R.id.old_code, sms(taken, screen, R.id.old_code_btn));
        type(screen, R.id.new_code, newCode);
        click(screen, R.id.save);
        assertEquals("原手机号不正确", toast());
        // The server still lists the original phone, so the refused save changed nothing.
        assertEquals(phone, s(api("getPersonalInfo", "stuNo", phone).getAsJsonObject("data"), "phone"));
    }
}
