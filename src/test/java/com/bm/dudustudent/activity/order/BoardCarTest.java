/*
 * Checks boarding from the accepted order's screens. Tapping the arrival link before the admin
 * arrive call gives a not-arrived dialog; after the call, the same tap boards the student. The
 * order then shows as 在执行, and its running screen's timer advances with the main looper's clock.
 * The second test checks that cancel opens the cancel screen only before boarding, that a second
 * boarding just repeats the on-board message, and that an escorted exam boards the same way.
 */
package com.bm.dudustudent.activity.order;

import android.os.Looper;
import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.myorder.CancelOrdetActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The student boards the coach's car from the accepted order; the order then runs. */
public class BoardCarTest extends JobTest {

    @Test
    public void boardingWaitsForTheCoachToArrive() {
        String phone = student("ride01", true, true);
        JsonObject order = accepted(practice(phone, false), "T003");
        login(phone, "ride01");
        tap(row(orders(1), R.id.xv_order, 0));
        ReceivedOrderAndPracticeActivity received = follow(ReceivedOrderAndPracticeActivity.class);

        // No arrive call yet, so the car counts as not arrived. 确定 closes that dialog before the
        // next tap.
        click(received, R.id.tv_received_arrival);
        assertEquals("教练车辆未到达", dialogText());
        clickDialog("确定");

        // The order changes on the server while the screen stays open, so the second tap must act
        // on the current state, not on what was loaded.
        admin("arrive", "id", s(order, "id"));
        click(received, R.id.tv_received_arrival);
        assertEquals("学员已上车", dialogText());

        View row = row(orders(1), R.id.xv_order, 0);
        assertEquals("在执行", text(row, R.id.tv_order_state));
        tap(row);
        OrderingAndPracticeActivity ordering = follow(OrderingAndPracticeActivity.class);
        // Idling the main looper for one minute turns 00:00 into 00:01, so the right-hand field
        // counts minutes.
        assertEquals("00:00", text(ordering, R.id.tv_practicing_timing));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("00:01", text(ordering, R.id.tv_practicing_timing));
    }

    @Test
    public void receivedScreensFollowTheCoachStatus() {
        String phone = student("ride02", true, true);
        JsonObject order = accepted(practice(phone, false), "T003");
        // The exam, created after the practice order, lists above it: the exam is row 0 and the
        // practice order row 1.
        JsonObject exam = exam(phone, "10", true);
        admin("take", "id", s(exam, "id"), "teaNo", "T005");
        // Taken and scheduled, the exam opens ReceivedOrderAndExamActivity like an accepted
        // practice order.
        admin("schedule", "id", s(exam, "id"), "time", "2030-02-01 13:30", "venue", "闵行考场");
        login(phone, "ride02");

        // Before boarding, cancelling an accepted order opens the cancel screen.
        tap(row(orders(1), R.id.xv_order, 1));
        ReceivedOrderAndPracticeActivity received = follow(ReceivedOrderAndPracticeActivity.class);
        click(received, R.id.tv_received_cancel);
        // The cancel screen receives the order's id, not its order number.
        assertEquals(s(order, "id"), follow(CancelOrdetActivity.class).getIntent().getStringExtra("id"));

        // Once on board it is refused, and boarding again only says so.
        admin("arrive", "id", s(order, "id"));
        // The incar call boards the student behind the open screen, so both its cancel and arrival
        // links must see the new state without a reload.
        ok(api("incar", "orderNo", s(order, "orderNo"), "stuNo", phone));
        click(received, R.id.tv_received_cancel);
        assertEquals("学员已上车,无法取消!", dialogText());
        clickDialog("确定");
        click(received, R.id.tv_received_arrival);
        assertEquals("学员已上车", dialogText());

        // An escorted exam boards the same way.
        tap(row(orders(1), R.id.xv_order, 0));
        ReceivedOrderAndExamActivity examScreen = follow(ReceivedOrderAndExamActivity.class);
        click(examScreen, R.id.tv_received_arrival);
        assertEquals("教练车辆未到达", dialogText());
        admin("arrive", "id", s(exam, "id"));
        click(examScreen, R.id.tv_received_arrival);
        assertEquals("学员已上车", dialogText());
        // Boarding the exam moves its row 0 in orders(1) to 在执行.
        assertEquals("在执行", text(row(orders(1), R.id.xv_order, 0), R.id.tv_order_state));
    }
}
