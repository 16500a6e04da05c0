/*
 * Drives MainActivity under Robolectric for students in different account states and checks what
 * the home screen shows and allows. bannerCityAndPages covers banner paging and its dots, the city
 * picker and the two HTML text pages. gatesByStudentState moves one student from guest through
 * each account state. Each state is created on the server first, and then home logs in again to
 * get a fresh MainActivity, so each step depends on the one before it. gate is the shared check:
 * each tile must show one dialog and start no activity.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.usermodule.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: banner, city and the two text pages; its tiles by the student's state. */
public class HomeTest extends JobTest {

    @Test
    public void bannerCityAndPages() {
        loggedIn("abc123");
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main_banner);
        LinearLayout dots = main.findViewById(R.id.ll_main_point);
        // The banner has three pages and the dot row has one child per page, so the two counts
        // must match.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.banner_fullpoint, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Paging to index 1 moves banner_fullpoint from dot 0 to dot 1 and resets dot 0 to
        // banner_point, so only the current page's dot is full.
        page(pager, 1);
        assertEquals(R.drawable.banner_fullpoint, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.banner_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        click(main, R.id.iv_nfmomo_leftbtn);
        Dialog picker = ShadowDialog.getLatestDialog();
        // 北京 is refused: a dialog appears and the picker is still showing after 确定. Only 上海 closes
        // the picker and becomes the left button's text.
        pick("城市选择", "北京");
        assertEquals("此城市正在加入中...", dialogText());
        clickDialog("确定");
        assertTrue(picker.isShowing());
        pick("城市选择", "上海");
        assertFalse(picker.isShowing());
        assertEquals("上海", text(main, R.id.iv_nfmomo_leftbtn));

        click(main, R.id.iv_main_service);
        textPage("服务承诺", "服务承诺.html");
        click(main, R.id.iv_main_aboutus);
        textPage("关于我们", "关于我们.html");
    }

    /** The tiles answer by the student's state: guest, not signed up, under review, rejected, before the physical exam. */
    @Test
    public void gatesByStudentState() {
        // In every state below, these six tiles give the same message, so a single gate call
        // covers the whole array.
        int[] gated = {R.id.iv_nfmomo_leftbtn, R.id.iv_main_order, R.id.iv_main_subject, R.id.iv_main_exam,
                R.id.iv_main_vip, R.id.iv_main_prac};
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_visitor);
        MainActivity main = follow(MainActivity.class);
        gate(main, "请先登录", gated);
        gate(main, "请先登录", R.id.iv_main_signup, R.id.iv_main_personal);
        // As a guest, the banner page answers with a toast instead of a dialog, and it gives the
        // sign-up message rather than the login one.
        assertTrue(page(main.findViewById(R.id.vp_main_banner), 0).performClick());
        assertEquals("报名后才可使用该功能", toast());

        String phone = newPhone();
        register(phone, "abc123");
        main = home(phone);
        gate(main, "报名后才可使用该功能", gated);
        gate(main, "报名后才可使用该功能", R.id.iv_main_personal);

        // A new account from student at this point is under review, so sign-up now reports 资料审核中
        // instead of opening.
        phone = student("abc123", false, false);
        main = home(phone);
        gate(main, "资料审核中", gated);
        gate(main, "资料审核中", R.id.iv_main_signup);

        // Setting the review status to 20 turns the review into a rejection. home must run again
        // so that MainActivity reloads the new state.
        admin("review", "stuNo", phone, "status", "20");
        main = home(phone);
        gate(main, "资料审核未通过,请重新上传资料", gated);

        main = home(student("abc123", true, false));
        // Once the account has passed review, only exam and practice still wait for the physical
        // exam, and sign-up reports that it has already passed.
        gate(main, "请等待体检通过", R.id.iv_main_exam, R.id.iv_main_prac);
        gate(main, "您已报名通过!", R.id.iv_main_signup);
    }

    /**
     * Logs in with the shared test password, then opens a new MainActivity so that it reads the
     * account state set just before.
     */
    private static MainActivity home(String phone) {
        login(phone, "abc123");
        return open(MainActivity.class);
    }

    /** Each tile shows the message and opens nothing. */
    private static void gate(MainActivity main, String message, int... tiles) {
        for (int tile : tiles) {
            click(main, tile);
            assertEquals(message, dialogText());
            // Dismissing here means that dialogText on the next tile reads that tile's dialog, not
            // this one.
            ShadowDialog.getLatestDialog().dismiss();
            // getNextStartedActivity also takes the intent off the queue, so an activity started
            // by one tile cannot be blamed on a later tile.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
