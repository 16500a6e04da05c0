/*
 * Opens an accepted exam order and its free shuttle list. The list has five lines, with no more
 * after the last one. Tapping a line's place detail shows its pick-up point in a dialog.
 */
package com.bm.dudustudent.activity.myorder;

import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.ReceivedOrderAndExamActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** From an accepted exam order the student looks up the free shuttle lines to the exam. */
public class FreeCarTest extends JobTest {

    @Test
    public void shuttleLinesShowTheirPickUpAddress() {
        String phone = student("bus001", true, true);
        JsonObject exam = exam(phone, "10", false);
        // Scheduling a time and venue makes the order open on the accepted-exam screen.
        admin("schedule", "id", s(exam, "id"), "time", "2030-03-05 08:30", "venue", "嘉定考场");
        login(phone, "bus001");
        tap(row(orders(1), R.id.xv_order, 0));
        ReceivedOrderAndExamActivity received = follow(ReceivedOrderAndExamActivity.class);
        click(received, R.id.tv_receive_seefreecar);
        FreeCarActivity buses = follow(FreeCarActivity.class);
        assertEquals("免费班车", text(buses, R.id.tv_top_title));
        assertEquals(5, count(buses, R.id.lv_freecar));

        View last = row(buses, R.id.lv_freecar, 4);
        assertEquals("沪B·30015", text(last, R.id.tv_car));
        // Tapping the footer asks for more lines, but the count stays at 5.
        click(buses, R.id.xlistview_footer_content);
        assertEquals("no more lines past the last page", 5, count(buses, R.id.lv_freecar));

        View second = row(buses, R.id.lv_freecar, 1);
        assertEquals("上海", text(second, R.id.tv_place));
        assertEquals("每天 07:40", text(second, R.id.tv_time));
        assertEquals("上海市闵行区机动车驾驶人考试中心", text(second, R.id.tv_test_place));
        // The detail link shows the pick-up point in a dialog, not on the row.
        tap(second.findViewById(R.id.tv_place_detai));
        assertEquals("徐家汇地铁站11号口", dialogText());
    }
}
