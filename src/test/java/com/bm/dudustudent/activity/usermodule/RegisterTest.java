/*
 * Tests registration on the login screen's 注册 tab, which changes the same LoginActivity instead of
 * opening a new one. The first test reads the agreement, asks for a code and sees the countdown.
 * It fixes a mismatched password, then registers and checks what SpUtil and the server keep, and
 * that the countdown ends within 60 seconds. The second test goes through the code button's
 * refusals and then the submit checks one field at a time. Its last step is the server refusing a
 * wrong code, which leaves the phone unregistered.
 */
package com.bm.dudustudent.activity.usermodule;

import android.os.Looper;
import android.widget.CheckBox;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with phone and SMS code on the login screen's 注册 tab, after reading the agreement. */
public class RegisterTest extends JobTest {

    @Test
    public void registerWithCode_opensHome() {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        // The title changes on the same activity, so the register fields below live in
        // LoginActivity.
        click(login, R.id.tv_login_register);
        assertEquals("用户注册", text(login, R.id.tv_top_title));
        click(login, R.id.tv_register_agreement);
        // The agreement opens as a text page titled 注册协议 that shows the 注册协议.html document.
        textPage("注册协议", "注册协议.html");
        type(login, R.id.et_register_phone, phone);
        String code = sms(phone, login, R.id.tv_register_codebtn);
        assertEquals("发送成功", toast());
        // While counting down, the code button shows only digits in place of its label.
        assertTrue("countdown", text(login, R.id.tv_register_codebtn).matches("\\d+"));
        type(login, R.id.et_register_code, code);
        type(login, R.id.et_register_pwd, "abc123");
        type(login, R.id.et_register_pwdagain, "abc124");
        ((CheckBox) login.findViewById(R.id.cb_register_agreement)).setChecked(true);
        click(login, R.id.btn_register_submit);
        assertEquals("两次输入密码不一致", toast());

        type(login, R.id.et_register_pwdagain, "abc123");
        click(login, R.id.btn_register_submit);
        assertEquals("注册成功", dialogText());
        clickDialog("确定");
        started(MainActivity.class);
        assertEquals(phone, SpUtil.getString(login, SpUtil.PHONE, ""));
        // The default "x" tells a missing key from an empty one: registration must save STUDENTNUM
        // as an empty string.
        assertEquals("", SpUtil.getString(login, SpUtil.STUDENTNUM, "x"));
        assertEquals("1", api("login", "stuNo", phone, "passwords", "abc123").get("status").getAsString());
        // Sixty seconds on the main looper end the countdown, so the label is back to 获取验证码.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.tv_register_codebtn));
    }

    /** The code button's checks, a registered phone, the submit checks in their order, then the server's check of the code. */
    @Test
    public void registerChecks() {
        // Creates a student so this phone is already registered for the refusal at 257.
        String taken = student("abc123", false, false);
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_register);
        click(login, R.id.tv_register_codebtn);
        assertEquals("请输入手机号", toast());
        // Seven digits, refused by the format check.
        type(login, R.id.et_register_phone, "1234567");
        click(login, R.id.tv_register_codebtn);
        assertEquals("手机号不正确", toast());
        type(login, R.id.et_register_phone, taken);
        click(login, R.id.tv_register_codebtn);
        assertEquals("手机号已注册", toast());
        // A refused phone starts no countdown on the button.
        assertEquals("获取验证码", text(login, R.id.tv_register_codebtn));

        type(login, R.id.et_register_phone, "");
        submit(login, "请输入手机号");
        type(login, R.id.et_register_phone, "1234567");
        submit(login, "手机号不正确");
        type(login, R.id.et_register_phone, phone);
        submit(login, "请获取验证码");
        String code = sms(phone, login, R.id.tv_register_codebtn);
        // Unlike the forgot-password screen, an empty code here gets its own message, 请输入验证码.
        submit(login, "请输入验证码");
        // A code that surely differs from the real one: "111111" if the real code is "000000",
        // else "000000".
        type(login, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        submit(login, "请输入密码");
        // Five characters, one below the range's minimum of six.
        type(login, R.id.et_register_pwd, "abc12");
        submit(login, "请输入6~12位密码");
        type(login, R.id.et_register_pwd, "abc123");
        submit(login, "请再次输入密码");
        type(login, R.id.et_register_pwdagain, "abc123");
        // The agreement box is the last local check, after both passwords.
        submit(login, "请同意注册协议");
        ((CheckBox) login.findViewById(R.id.cb_register_agreement)).setChecked(true);
        // The local checks all pass, so this refusal is the server rejecting the code.
        submit(login, "验证码错误");
        // The server's codeisregister answer "N" shows the failed submit registered nothing.
        assertEquals("N", api("codeisregister", "phone", phone).get("data").getAsString());
    }

    /**
     * Clicks submit and asserts the newest toast, one check per call.
     */
    private static void submit(LoginActivity login, String toast) {
        click(login, R.id.btn_register_submit);
        assertEquals(toast, toast());
    }
}
