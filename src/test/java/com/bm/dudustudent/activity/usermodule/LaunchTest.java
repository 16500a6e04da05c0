/*
 * Checks the launcher's delay and where it leads. StartActivity starts nothing until the main
 * looper is moved on one second. On the first start it goes to SplashActivity, whose start button
 * leads to the login. A second start in the same test goes straight to the login, so whatever the
 * first run left behind decides the route.
 */
package com.bm.dudustudent.activity.usermodule;

import android.os.Looper;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher waits one second, then shows the welcome page once, later the login. */
public class LaunchTest extends JobTest {

    @Test
    public void firstLaunchShowsTheWelcomePageThenLogin_laterLaunchesGoStraightToLogin() {
        StartActivity start = open(StartActivity.class);
        assertNull("nothing opens before the second is over",
                shadowOf(start).getNextStartedActivity());
        // Moves Robolectric's main-looper clock on one second so the delayed start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isFinishing());
        SplashActivity splash = follow(SplashActivity.class);
        click(splash, R.id.btn_splash_start);
        follow(LoginActivity.class);

        // Nothing is reset between the two starts, so this one must skip the welcome page.
        StartActivity again = open(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(again.isFinishing());
        follow(LoginActivity.class);
    }
}
