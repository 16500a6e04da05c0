/*
 * Checks the coach screens. The first test opens the coach list from the home banner, checks a row
 * and that a load-more adds nothing, then opens a coach's details and waits for its car photo. The
 * second test saves two favourites through the API, opens one, deletes one with a double press,
 * and pulls to refresh after the other is removed elsewhere. The third test does the same refresh
 * on the favourites list opened from a practice. The pull helper fakes the touch sequence that
 * refreshes both lists.
 */
package com.bm.dudustudent.activity.teachactivity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.mainmodule.PracticeActivity;
import com.bm.dudustudent.activity.personal.PersonalActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Coaches: the school's coaches from the home banner, and the student's favourite coaches with delete and for a practice. */
public class CoachesTest extends JobTest {

    /** Banner page 0 → 师资展示 (a load-more past the last page keeps the rows) → a coach's details. */
    @Test
    public void browseCoachesAndOpenADetail() {
        loggedIn("abc123");
        MainActivity main = open(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.vp_main_banner)).getChildAt(0).performClick();
        TeachShowActivity show = follow(TeachShowActivity.class);
        assertEquals("师资展示", text(show, R.id.tv_top_title));
        View first = row(show, R.id.lv_teach_list, 0);
        assertEquals("张建国", text(first, R.id.tv_name));
        assertEquals("已接326单", text(first, R.id.tv_num));
        assertEquals("95%", text(first, R.id.tv_comment));
        assertEquals("8年", text(first, R.id.tv_age));
        int coaches = count(show, R.id.lv_teach_list);
        click(show, R.id.xlistview_footer_content);
        // When there is no further page, the footer click leaves the row count as it was.
        assertEquals("nothing more to load, the rows stay", coaches, count(show, R.id.lv_teach_list));

        // The third row is opened through its ll_save_item, the part of the row that opens the
        // detail.
        tap(row(show, R.id.lv_teach_list, 2).findViewById(R.id.ll_save_item));
        TeachDetailes detail = follow(TeachDetailes.class);
        assertEquals("教练详情", text(detail, R.id.tv_top_title));
        assertEquals("王芳", text(detail, R.id.tv_coachdetail_name));
        assertEquals("近50单好评率92%", text(detail, R.id.tv_coachdetail_50percent));
        assertEquals("158单", text(detail, R.id.tv_coachdetail_num));
        assertEquals("4年", text(detail, R.id.tv_coachdetail_year));
        assertEquals("T003", text(detail, R.id.tv_coachdetail_id));
        assertEquals("讲解清楚,适合初学者。", text(detail, R.id.tv_coachdetail_comment));
        final ImageView car = detail.findViewById(R.id.iv_coachdetail_carpic);
        // Glide loads the car photo asynchronously, so the test polls for a Glide bitmap.
        await("the car photo", () -> car.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** 收藏教练 in the personal centre: the favourites, a detail, delete (a double tap deletes one), refresh. */
    @Test
    public void favouriteCoachesShowOpenAndDelete() {
        String phone = student("abc123", true, true);
        // Coaches 3 and 5 are saved before login, so the list shows them in that order.
        api("savecoach", "stuNo", phone, "id", "3");
        api("savecoach", "stuNo", phone, "id", "5");
        login(phone, "abc123");
        click(open(MainActivity.class), R.id.iv_main_personal);
        PersonalActivity personal = follow(PersonalActivity.class);
        click(personal, R.id.tv_personal_save);
        PersonalCollectTeacherActivity favourites = follow(PersonalCollectTeacherActivity.class);
        assertEquals("收藏教练", text(favourites, R.id.tv_top_title));
        assertEquals("王芳", text(row(favourites, R.id.lv_teach_list, 0), R.id.tv_name));
        assertEquals("陈静", text(row(favourites, R.id.lv_teach_list, 1), R.id.tv_name));

        tap(row(favourites, R.id.lv_teach_list, 1).findViewById(R.id.ll_save_item));
        assertEquals("陈静", text(follow(TeachDetailes.class), R.id.tv_coachdetail_name));

        View delete = row(favourites, R.id.lv_teach_list, 0).findViewById(R.id.btn_item_delete);
        delete.performClick();
        // Two presses on the first row's delete button remove one favourite only; the
        // not-favourited toast and one remaining row confirm it.
        delete.performClick();
        settle();
        assertEquals("未收藏该教练", toast());
        assertEquals(1, count(favourites, R.id.lv_teach_list));
        assertEquals("陈静", text(row(favourites, R.id.lv_teach_list, 0), R.id.tv_name));
        // The server's list is checked as well as the screen: the kept coach is still there and
        // the deleted one is gone.
        assertTrue(api("teacherlist", "stuNo", phone, "isVip", "2").get("data").toString().contains("陈静"));
        assertTrue(!api("teacherlist", "stuNo", phone, "isVip", "2").get("data").toString().contains("王芳"));

        // The last favourite is removed through the API, so only a refresh can show it gone.
        ok(api("deleteCoach", "stuNo", phone, "id", "5"));
        ListView list = favourites.findViewById(R.id.lv_teach_list);
        pull(list);
        assertEquals(0, count(favourites, R.id.lv_teach_list));
        // Besides the zero count, no row view with a name is left in the list.
        assertNull("no coach row is left", list.findViewById(R.id.tv_name));
    }

    /** The favourites a practice is booked with, pulled to refresh after the last one was removed elsewhere: none. */
    @Test
    public void favouritesForAPracticeRefreshedToNone() {
        String phone = student("abc123", true, true);
        api("savecoach", "stuNo", phone, "id", "3");
        login(phone, "abc123");
        PracticeActivity practice = open(PracticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("tag", "0"));
        click(practice, R.id.ll_prac_saveCoach);
        CollectTeachActivity coaches = follow(CollectTeachActivity.class);
        assertEquals("王芳", text(row(coaches, R.id.lv_teach_collect, 0), R.id.tv_name));
        ok(api("deleteCoach", "stuNo", phone, "id", "3"));
        ListView list = coaches.findViewById(R.id.lv_teach_collect);
        pull(list);
        assertEquals(0, count(coaches, R.id.lv_teach_collect));
        assertNull("no coach row is left", list.findViewById(R.id.tv_name));
    }

    /** The student pulls the list down from its top and lets go, which refreshes it. */
    private static void pull(ListView list) {
        // The down, move and up events share one down time and are 100 ms apart; the pointer goes
        // from y 0 at the list's top to y 600, then settle lets the refresh finish.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        settle();
    }
}
