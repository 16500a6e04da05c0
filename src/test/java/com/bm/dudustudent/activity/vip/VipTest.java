/*
 * Tests the VIP page, opened from the home screen's VIP tile, and books a VIP practice through it.
 * Working hours are opened to the whole day, so the picked times always fall inside them. The day
 * and times are chosen on PracticeActivity, and the coach comes from a pool screen whose result
 * answer() hands back. The order then shows a VIP mark and the booked time. A second test shows
 * that VIP practice is refused until the physical exam is passed.
 */
package com.bm.dudustudent.activity.vip;

import android.view.View;

import com.bm.dudustudent.R;
import com.bm.dudustudent.ResultJobTest;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.mainmodule.PracticeActivity;
import com.bm.dudustudent.activity.mainmodule.SubmitPracticeActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.teachactivity.CollectTeachActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP page: its hotline label, and a VIP practice booked with a coach of the VIP pool. */
public class VipTest extends ResultJobTest {

    /** Hotline label; VIP practice in working hours (a tap on a fully booked coach does nothing). */
    @Test
    public void showTheVipHotlineAndBookAVipPractice() {
        // From 00:00 to 24:00, so 14:00 to 15:30 tomorrow is inside working hours whatever time
        // the test runs.
        admin("hours", "start", "00:00", "end", "24:00");
        loggedIn("abc123");
        click(open(MainActivity.class), R.id.iv_main_vip);
        VipActivity vip = follow(VipActivity.class);
        assertEquals("热线电话:400-820-1234", text(vip, R.id.tv_setting_hotline));

        click(vip, R.id.iv_vip_prac);
        PracticeActivity practice = follow(PracticeActivity.class);
        assertEquals("预约练车", text(practice, R.id.tv_top_title));
        assertEquals("选择教练", text(practice, R.id.tv_practice_itemtitle));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        chooseDay(practice, tomorrow);
        click(practice, R.id.ll_prac_starttime);
        pick("开始时间选择", "14:00");
        click(practice, R.id.ll_prac_endtime);
        pick("结束时间选择", "15:30");
        click(practice, R.id.ll_prac_saveCoach);
        CollectTeachActivity pool = follow(CollectTeachActivity.class);
        assertEquals("VIP选择教练", text(pool, R.id.tv_top_title));
        // Row 2 is the coach whose slot is already taken for this time.
        View booked = row(pool, R.id.lv_teach_collect, 2);
        assertEquals("刘洋", text(booked, R.id.tv_name));
        // A tap on that coach's choose button does nothing and the pool stays open.
        tap(booked.findViewById(R.id.btn_item_choose));
        assertFalse(pool.isFinishing());
        assertEquals("李明", text(row(pool, R.id.lv_teach_collect, 1), R.id.tv_name));
        // Row 1 can be chosen, and its result goes back to the practice screen at 492.
        tap(row(pool, R.id.lv_teach_collect, 1).findViewById(R.id.btn_item_choose));
        answer(practice, pool);
        // Copies the common address into the practice address field.
        click(practice, R.id.tv_practice_comaddress);
        assertEquals("人民广场", text(practice, R.id.et_practice_address));
        click(practice, R.id.btn_prac);

        SubmitPracticeActivity submit = follow(SubmitPracticeActivity.class);
        assertEquals("VIP预约练车订单", text(submit, R.id.tv_top_title));
        assertEquals("李明", text(submit, R.id.tv_practiceorder_coach));
        click(submit, R.id.btn_submit_practice);
        assertEquals("预约成功,等待教练接单", dialogText());
        clickDialog("确定");
        // Confirming closes both the VIP page and the practice screen, and the order list follows.
        assertTrue(vip.isFinishing() && practice.isFinishing());
        OrderActivity orders = follow(OrderActivity.class);
        View order = row(orders, R.id.xv_order, 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.iv_vip).getVisibility());
        // LocalDate prints as year-month-day, so the row reads that date, a space, then
        // 14:00~15:30.
        assertEquals(tomorrow + " 14:00~15:30", text(order, R.id.tv_orderitem_time));
    }

    /** VIP practice waits for the physical exam. */
    @Test
    public void vipPracticeWaitsForThePhysicalExam() {
        // This kind of student is refused with a dialog, before any practice screen opens.
        login(student("abc123", true, false), "abc123");
        click(open(VipActivity.class), R.id.iv_vip_prac);
        assertEquals("请等待体检通过", dialogText());
    }
}
