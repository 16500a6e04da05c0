/*
 * Checks that each of the three hotline entries starts a dial intent for the same number: 客服热线 in
 * settings, the home screen's right button, and the call button on the VIP page. The shared dials
 * helper clicks an entry and takes the next started activity, so each check consumes exactly the
 * intent its own click produced.
 */
package com.bm.dudustudent.activity.personal;

import android.app.Activity;
import android.content.Intent;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.vip.VipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, the VIP page and 客服热线 dial the hotline. */
public class HotlineTest extends JobTest {

    @Test
    public void everyHotlineEntryDialsTheSchool() {
        loggedIn("secret1");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_setting_hotline);
        HotlineActivity hotline = follow(HotlineActivity.class);
        assertEquals("客服热线", text(hotline, R.id.tv_top_title));
        dials(hotline, R.id.phone);
        // Opening the home screen directly, rather than following a click, starts no intent, so
        // the next intent taken is the one from the right button.
        MainActivity main = open(MainActivity.class);
        dials(main, R.id.iv_nfmomo_rightbtn);
        click(main, R.id.iv_main_vip);
        dials(follow(VipActivity.class), R.id.tv_vip_call);
    }

    /**
     * Takes the next intent the application started, so it must run right after the click; if
     * nothing started, the intent is null and the getAction call throws.
     */
    private static void dials(Activity screen, int id) {
        click(screen, id);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());
    }
}
