/*
 * Follows the coach choice from a waiting practice order. The choose link starts
 * SelectTeacherActivity for a result, and that intent is replayed with open. While no coach has
 * taken the order, the refresh icon shows; after two admin take calls and a refresh, the list has
 * rows and the icon is hidden. Choosing row 1 and passing the result back finishes the waiting
 * screen, which opens the accepted order's screen for the same order with the chosen coach.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.Intent;
import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.ReceivedOrderAndPracticeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student chooses one of the coaches who took the order. */
public class SelectTeacherTest extends JobTest {

    @Test
    public void choosingACoachWhoTookTheOrderMakesItAccepted() {
        String phone = student("pick01", true, true);
        JsonObject order = practice(phone, false);
        login(phone, "pick01");
        tap(row(orders(1), R.id.xv_order, 0));
        NoReceiveOrderAndPracticeActivity waiting = follow(NoReceiveOrderAndPracticeActivity.class);
        click(waiting, R.id.tv_noreceive_choose);
        // Replaying the intent the waiting screen started means SelectTeacherActivity receives
        // exactly the extras the app sent.
        Intent asked = shadowOf(waiting).getNextStartedActivityForResult().intent;
        SelectTeacherActivity select = open(SelectTeacherActivity.class, asked);
        assertEquals("教练选择", text(select, R.id.tv_top_title));
        assertEquals(View.VISIBLE, select.findViewById(R.id.img_refresh).getVisibility());

        // Both takes happen after the screen has opened, so only the refresh click can bring them
        // into the list.
        admin("take", "id", s(order, "id"), "teaNo", "T003");
        admin("take", "id", s(order, "id"), "teaNo", "T005");
        click(select, R.id.img_refresh);
        assertEquals(View.GONE, select.findViewById(R.id.img_refresh).getVisibility());
        // Row 1 is the coach whose name, years and later phone are checked on the accepted screen.
        View second = row(select, R.id.lv_sele_teacher, 1);
        assertEquals("陈静", text(second, R.id.tv_name));
        assertEquals("3年", text(second, R.id.tv_age));
        tap(second.findViewById(R.id.btn_item_choose));
        // answer passes the selection screen's result back to the waiting screen. Only after that
        // is the waiting screen finishing, with the accepted screen started.
        answer(waiting, select);
        assertTrue(waiting.isFinishing());
        ReceivedOrderAndPracticeActivity received = follow(ReceivedOrderAndPracticeActivity.class);
        assertEquals(s(order, "orderNo"), text(received, R.id.tv_received_no));
        assertEquals("陈静", text(received, R.id.tv_received_name));
        assertEquals("13900000005", text(received, R.id.tv_order_phone));
    }
}
