/*
 * Tests the login form against the server. The first test refuses a wrong password, then logs in
 * and reads the student's phone, statuses and car type back from SpUtil. It checks that an
 * unticked 自动登录 box does not log in by itself, then that a ticked one does at two later starts.
 * The second test runs the form's checks and shows that a student whose status is "10" is not
 * logged in by itself even with the box ticked.
 */
package com.bm.dudustudent.activity.usermodule;

import android.widget.CheckBox;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password; with 自动登录 ticked an approved student is let in by itself at every later start. */
public class LoginTest extends JobTest {

    @Test
    public void loginKeepsTheStudent_andAutoLoginLetsHimInNextTime() {
        String phone = student("abc123", true, false);
        LoginActivity login = open(LoginActivity.class);
        assertEquals("用户登录", text(login, R.id.tv_top_title));
        type(login, R.id.et_login_phone, phone);
        // One character off from "abc123", so only the password can be wrong.
        type(login, R.id.et_login_pwd, "abc124");
        click(login, R.id.btn_login_login);
        assertEquals("手机号或密码错误", toast());
        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_pwd, "abc123");
        click(login, R.id.btn_login_login);
        started(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(phone, SpUtil.getString(login, SpUtil.STUDENTNUM, ""));
        // INFO holds "30" for this student, and the second test expects "10" for the other kind,
        // which decides auto-login.
        assertEquals("30", SpUtil.getString(login, SpUtil.INFO, ""));
        assertEquals("10", SpUtil.getString(login, SpUtil.BODY, ""));
        assertEquals("C1(手动挡)", SpUtil.getString(login, SpUtil.CARTYPE, ""));
        // The first login left the box unticked, so opening the login again must start nothing.
        LoginActivity unticked = open(LoginActivity.class);
        assertNull("no automatic start with the box unticked", shadowOf(unticked).getNextStartedActivity());
        assertFalse(unticked.isFinishing());

        // Logs in again with the third argument set to true; from then on opening the login goes
        // straight to MainActivity.
        login(phone, "abc123", true);
        // Two more starts show that auto-login keeps working and is not used up after one start.
        for (int start = 2; start <= 3; start++) {
            LoginActivity next = open(LoginActivity.class);
            started(MainActivity.class);
            assertTrue("start " + start, next.isFinishing());
            // SECRET holds the saved password, which an automatic login needs.
            assertEquals("start " + start, "abc123", SpUtil.getString(next, SpUtil.SECRET, ""));
        }
    }

    /** The form's checks; a student under review is not kept for auto-login though the box is ticked. */
    @Test
    public void loginChecks_andAutoLoginOnlyForApprovedStudents() {
        // The student does not exist yet, but an empty phone is refused before any server call.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login_login);
        assertEquals("请输入手机号", toast());
        String phone = student("abc123", false, false);
        type(login, R.id.et_login_phone, phone);
        click(login, R.id.btn_login_login);
        assertEquals("请输入密码", toast());
        // Thirteen characters, above the 12 the range allows.
        type(login, R.id.et_login_pwd, "abc1234567890");
        click(login, R.id.btn_login_login);
        assertEquals("请输入6~12位密码", toast());

        type(login, R.id.et_login_pwd, "abc123");
        ((CheckBox) login.findViewById(R.id.cb_register_autologin)).setChecked(true);
        click(login, R.id.btn_login_login);
        started(MainActivity.class);
        // INFO is "10", against "30" for the approved student in the first test.
        assertEquals("10", SpUtil.getString(login, SpUtil.INFO, ""));
        LoginActivity next = open(LoginActivity.class);
        // Even with the box ticked at 181, opening the login again starts nothing and stays open.
        assertNull(shadowOf(next).getNextStartedActivity());
        assertFalse(next.isFinishing());
    }
}
