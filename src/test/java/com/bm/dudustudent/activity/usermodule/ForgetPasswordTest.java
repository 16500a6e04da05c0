/*
 * Walks the forgot-password screen the way a user does, through JobTest's helpers: open or follow
 * an activity, type into fields, click views, then read the newest toast or dialog. The first test
 * reaches the screen from the login page, fixes a mismatched password and proves the new password
 * works. The second test goes through the code button's checks and then the save checks, fixing
 * one field at a time so each toast shows the next check in line. It ends with the server refusing
 * a wrong code and the old password still valid.
 */
package com.bm.dudustudent.activity.usermodule;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 忘记密码: a code to the registered phone, a new password, then logging in with it. */
public class ForgetPasswordTest extends JobTest {

    @Test
    public void newPasswordWithCode_thenLoginWithIt() {
        // The code fetched at 23 is the one typed at 25, so the server accepts this save once the
        // two passwords match.
        String phone = student("abc123", true, false);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_forget);
        ForgetActivity forget = follow(ForgetActivity.class);
        assertEquals("忘记密码", text(forget, R.id.tv_top_title));
        type(forget, R.id.phone, phone);
        String code = sms(phone, forget, R.id.get_code);
        assertEquals("发送成功", toast());
        type(forget, R.id.code, code);
        type(forget, R.id.new_sec, "new456");
        // "new465" swaps the last two digits of "new456", so only the match check can fail here.
        type(forget, R.id.new_sec_again, "new465");
        click(forget, R.id.save);
        assertEquals("两次密码输入不一致", toast());

        type(forget, R.id.new_sec_again, "new456");
        click(forget, R.id.save);
        assertEquals("密码修改成功!", dialogText());
        clickDialog("确定");
        // Confirming the success dialog closes the screen rather than leaving it open for another
        // change.
        assertTrue(forget.isFinishing());
        // Logging in with the new password shows the change reached the server, not just the form.
        login(phone, "new456");
    }

    /** The code goes only to a registered phone; the save checks in their order, then the server's check of the code. */
    @Test
    public void forgetChecks() {
        String phone = student("abc123", false, false);
        ForgetActivity forget = open(ForgetActivity.class);
        click(forget, R.id.get_code);
        assertEquals("请输入手机号", toast());
        // Ten digits, so it fails the phone format check before any request about registration.
        type(forget, R.id.phone, "2345678901");
        click(forget, R.id.get_code);
        assertEquals("手机号不正确", toast());
        type(forget, R.id.phone, newPhone());
        click(forget, R.id.get_code);
        assertEquals("手机号未注册", toast());
        // The label still reads 获取验证码 rather than a countdown, so a refused phone starts no timer.
        assertEquals("获取验证码", text(forget, R.id.get_code));

        type(forget, R.id.phone, "");
        // The phone field is cleared first because the same screen was used for the code checks
        // above.
        save(forget, "请输入手机号");
        type(forget, R.id.phone, "2345678901");
        save(forget, "手机号不正确");
        type(forget, R.id.phone, phone);
        save(forget, "请获取验证码");
        String code = sms(phone, forget, R.id.get_code);
        // A code was sent but the field is still empty, and this screen answers 验证码不正确 for that,
        // not a separate empty-code message.
        save(forget, "验证码不正确");
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", else "000000".
        type(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        save(forget, "新密码不能为空");
        // Thirteen characters, one above the 12 the range allows.
        type(forget, R.id.new_sec, "new4567890123");
        save(forget, "请输入6~12位密码");
        type(forget, R.id.new_sec, "new456");
        type(forget, R.id.new_sec_again, "new456");
        // Every field now passes on the phone, so this refusal can only come from the server's
        // check of the code.
        save(forget, "验证码不正确");
        // The old password still logs in with status "1", so the refused save changed nothing on
        // the server.
        assertEquals("1", api("login", "stuNo", phone, "passwords", "abc123").get("status").getAsString());
    }

    /**
     * Clicks save and asserts the newest toast, so each call checks exactly one validation step.
     */
    private static void save(ForgetActivity forget, String toast) {
        click(forget, R.id.save);
        assertEquals(toast, toast());
    }
}
