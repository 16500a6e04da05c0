/*
 * Checks that 注销 asks for confirmation and that a cancel keeps the personal centre open. A confirm
 * finishes both the home screen and the centre and starts the login screen. Reopening the login
 * screen afterwards starts nothing on its own, unlike the kept login in ChangePasswordTest.
 */
package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.usermodule.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 注销 closes the home screen and forgets the kept login. */
public class LogOutTest extends JobTest {

    @Test
    public void logOutReturnsToTheLoginWithoutTheKeptPassword() {
        String phone = student("secret1", true, true);
        // The login keeps the password, so the final check shows that logging out dropped it.
        login(phone, "secret1", true);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_main_personal);
        PersonalActivity personal = follow(PersonalActivity.class);

        click(personal, R.id.tv_top_right);
        // A cancelled dialog leaves the centre running, which the next line checks before the
        // confirmed attempt.
        clickDialog("取消");
        assertFalse(personal.isFinishing());
        click(personal, R.id.tv_top_right);
        assertEquals("您确定要注销", dialogText());
        clickDialog("确定");
        assertTrue(main.isFinishing());
        assertTrue(personal.isFinishing());
        started(LoginActivity.class);

        open(LoginActivity.class);
        // The assertion's message states the case: when LoginActivity opens, no next activity is
        // started, so the kept password was forgotten.
        assertNull("no automatic login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
