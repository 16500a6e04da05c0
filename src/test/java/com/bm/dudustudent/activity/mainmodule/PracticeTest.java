/*
 * Books practice lessons through PracticeActivity, using ResultJobTest helpers to return results
 * from child screens (coach list, address search, date screen). One test walks the full flow from
 * the home tile to the order list and the server's copy of the order. The others check the rules
 * of each form field. form opens the form the way the 我要练车 tile does, with tag "0", so the rule
 * tests can skip the home screen.
 */
package com.bm.dudustudent.activity.mainmodule;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.ResultJobTest;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.teachactivity.CollectTeachActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Booking a practice lesson (我要练车), and the rules of its form. */
public class PracticeTest extends ResultJobTest {

    /** Subject, date, times, a favourite coach, an address found by search, a comment; submitted off hours. */
    @Test
    public void bookAPracticeOffHours() {
        // With working hours set to 00:00–00:00, the submit step below goes through the off-hours
        // dialog before the order is sent.
        admin("hours", "start", "00:00", "end", "00:00");
        String phone = student("abc123", true, true);
        // Favouriting coach id 3 gives the coach list one row. It reappears as T003 王芳 on the form
        // and as teacherid 3 on the server.
        api("savecoach", "stuNo", phone, "id", "3");
        login(phone, "abc123");
        click(open(MainActivity.class), R.id.iv_main_prac);
        PracticeActivity practice = follow(PracticeActivity.class);
        assertEquals("我要练车", text(practice, R.id.tv_top_title));
        assertEquals("收藏教练", text(practice, R.id.tv_practice_itemtitle));
        assertEquals(LocalDate.now().toString(), text(practice, R.id.tv_selectdate));
        // The explanation text begins with the first time slot of the day.
        assertTrue(text(practice, R.id.tv_practice_explain).startsWith("06:00~12:00\n"));

        click(practice, R.id.ll_prac_subject);
        pick("科目选择", "科目三");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        chooseDay(practice, tomorrow);

        // Submitting with no start time is rejected before any other missing field is checked.
        click(practice, R.id.btn_prac);
        assertEquals("请选择开始时间", dialogText());
        clickDialog("确定");
        click(practice, R.id.ll_prac_starttime);
        pick("开始时间选择", "9:00");
        click(practice, R.id.ll_prac_endtime);
        pick("结束时间选择", "11:00");

        click(practice, R.id.ll_prac_saveCoach);
        CollectTeachActivity coaches = follow(CollectTeachActivity.class);
        assertEquals("收藏教练", text(coaches, R.id.tv_top_title));
        tap(row(coaches, R.id.lv_teach_collect, 0).findViewById(R.id.btn_item_choose));
        // answer hands the coach screen's result back to the form, which then lists the chosen
        // coach.
        answer(practice, coaches);
        assertEquals("教练号：T003", text(row(practice, R.id.lv_prac_coach, 0), R.id.tv_itemcoach_num));

        click(practice, R.id.et_practice_address);
        // The address field opens the search. Its result for 外滩 is returned to the form and fills
        // the field with the full street address.
        answer(practice, searched("外滩"));
        String address = text(practice, R.id.et_practice_address);
        assertEquals("上海市黄浦区中山东一路", address);
        type(practice, R.id.et_practice_comment, "想练倒车入库");
        click(practice, R.id.btn_prac);

        SubmitPracticeActivity submit = follow(SubmitPracticeActivity.class);
        assertEquals("预约练车订单", text(submit, R.id.tv_top_title));
        assertEquals("科目三", text(submit, R.id.tv_submitorder_subject));
        // The submit screen pads month and day to two digits (month 3, day 5 gives 03月05日) and
        // joins the times with 至. The order list below uses the ISO date and ~ instead.
        assertEquals(tomorrow.getYear() + "年" + String.format("%02d月%02d日", tomorrow.getMonthValue(),
                tomorrow.getDayOfMonth()) + " 9:00至11:00", text(submit, R.id.tv_submitorder_time));
        assertEquals(address, text(submit, R.id.tv_order_location));
        assertEquals("王芳", text(submit, R.id.tv_practiceorder_coach));
        assertEquals("想练倒车入库", text(submit, R.id.tv_practiceorder_comment));
        click(submit, R.id.tv_order_location);
        follow(SlidingMapActivity.class);
        click(submit, R.id.btn_submit_practice);
        assertTrue(dialogText().startsWith("现在是下班时间"));
        // 提交 confirms the off-hours booking. The next dialog confirms that the order is waiting
        // for a coach.
        clickDialog("提交");
        assertEquals("预约成功,等待教练接单", dialogText());
        clickDialog("确定");
        // Confirming closes both the submit screen and the form and opens the order list.
        assertTrue(submit.isFinishing() && practice.isFinishing());

        OrderActivity orders = follow(OrderActivity.class);
        View order = row(orders, R.id.xv_order, 0);
        assertEquals("未接单", text(order, R.id.tv_order_state));
        assertEquals("科目三", text(order, R.id.tv_orderitem_subject));
        assertEquals(tomorrow + " 9:00~11:00", text(order, R.id.tv_orderitem_time));
        // order(phone, "1") is the server's copy of the new order. Its coach id, start address and
        // comment must match what the form sent.
        JsonObject sent = order(phone, "1");
        assertEquals("3", sent.get("teacherid").getAsString());
        assertEquals(address, sent.get("startAdd").getAsString());
        assertEquals("想练倒车入库", sent.get("comments").getAsString());
    }

    /** The practice form of the student, logged in, opened as 我要练车 opens it. */
    private static PracticeActivity form(String phone) {
        // The tag extra is the only extra the form is given here.
        login(phone, "abc123");
        return open(PracticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("tag", "0"));
    }

    /** Start and end times: the end needs a start, today offers what is left of 5:00-20:00, an end is 1.5 h on. */
    @Test
    public void startAndEndTimeRules() {
        // The end-time picker refuses to open before a start time is chosen.
        PracticeActivity practice = form(student("abc123", true, true));
        click(practice, R.id.ll_prac_endtime);
        assertEquals("请先选择开始时间", dialogText());
        clickDialog("确定");

        click(practice, R.id.ll_prac_starttime);
        LocalTime now = LocalTime.now();
        int minute = now.getHour() * 60 + now.getMinute();
        // Today's starts begin at the next half hour: 9:07 is 547 minutes, (547 + 29) / 30 * 30 =
        // 570, which gives 9:30, while 9:00 stays 9:00. Outside 5:00–20:00 no start is offered and
        // a toast is shown.
        if (minute >= 5 * 60 && minute <= 20 * 60) {
            int first = (minute + 29) / 30 * 30;
            assertEquals(first / 60 + (first % 60 == 0 ? ":00" : ":30"), offered("开始时间选择")[0]);
            // The picker is cancelled so that it does not stay over the next steps.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_picker_cancel).performClick();
        } else {
            assertEquals("当前日期无法安排出车", toast());
        }

        chooseDay(practice, LocalDate.now().plusDays(1));
        click(practice, R.id.ll_prac_starttime);
        String[] starts = offered("开始时间选择");
        // A later day offers the whole range, every half hour from 5:00 to 20:00: 15 h × 2 + 1 =
        // 31 starts.
        assertEquals(31, starts.length);
        assertEquals("5:00", starts[0]);
        pick("开始时间选择", "20:00");
        click(practice, R.id.ll_prac_endtime);
        String[] ends = offered("结束时间选择");
        // An end must be at least 1.5 h after the start: 20:00 gives 21:30 first, and the list
        // runs to 00:00.
        assertEquals("21:30", ends[0]);
        assertEquals("00:00", ends[ends.length - 1]);
        pick("结束时间选择", "00:00");
        click(practice, R.id.ll_prac_starttime);
        // Changing the start clears the chosen end, so submitting asks for the end again.
        pick("开始时间选择", "9:30");
        assertEquals("请选择结束时间", text(practice, R.id.tv_prac_endtime));
        click(practice, R.id.btn_prac);
        assertEquals("请选择结束时间", dialogText());
        clickDialog("确定");
        click(practice, R.id.ll_prac_endtime);
        // The new first end is 9:30 + 1.5 h = 11:00.
        assertEquals("11:00", offered("结束时间选择")[0]);
        pick("结束时间选择", "11:00");
        click(practice, R.id.btn_prac);
        // Once both times are set, the address is the next required field.
        assertEquals("请填写地址", dialogText());
        clickDialog("确定");

        // Choosing another day clears both times, because the offered times depend on the day.
        chooseDay(practice, LocalDate.now().plusDays(2));
        assertEquals("请选择开始时间", text(practice, R.id.tv_prac_starttime));
        assertEquals("请选择结束时间", text(practice, R.id.tv_prac_endtime));
    }

    /** The date screen returns only a day from today to 7 days ahead; backing out keeps the date. */
    @Test
    public void dateScreenTakesTodayToSevenDaysAhead() {
        PracticeActivity practice = form(student("abc123", true, true));
        click(practice, R.id.ll_selectdate);
        SelectDataActivity dates = follow(SelectDataActivity.class);
        // Confirming with no day tapped gives a toast.
        click(dates, R.id.btn_select);
        assertEquals("请选择时间！", toast());
        tapDay(dates, LocalDate.now().plusDays(8));
        click(dates, R.id.btn_select);
        // Eight days ahead is out of range: the screen gives a toast and stays open.
        assertEquals("请选择当天以后8天以内的时间", toast());
        assertFalse(dates.isFinishing());
        tapDay(dates, LocalDate.now().plusDays(8).withDayOfMonth(1));
        // iv_right moves the grid to the next month, and no cell there shows the day mark.
        click(dates, R.id.iv_right);
        GridView grid = dates.findViewById(R.id.gv_data);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals("no day of the next month is marked", View.GONE, grid.getChildAt(i).findViewById(R.id.iv_dot).getVisibility());
        }
        // Seven days ahead is the last day accepted, and it reaches the form through answer.
        tapDay(dates, LocalDate.now().plusDays(7));
        click(dates, R.id.btn_select);
        answer(practice, dates);
        assertEquals(LocalDate.now().plusDays(7).toString(), text(practice, R.id.tv_selectdate));

        click(practice, R.id.ll_selectdate);
        SelectDataActivity again = follow(SelectDataActivity.class);
        // Backing out with the left button returns to the form and keeps the date chosen before.
        click(again, R.id.iv_nfmomo_leftbtn);
        answer(practice, again);
        assertEquals(LocalDate.now().plusDays(7).toString(), text(practice, R.id.tv_selectdate));
    }

    /**
     * Addresses: the saved ones (from earlier orders) can be deleted and chosen; with no common address, "+" sets one
     * through ChangePersonalInfoActivity, which is then offered. A coach taken off the form is not in the order.
     */
    @Test
    public void addressesAndCoachOfTheForm() {
        String phone = student("abc123", true, true);
        api("savecoach", "stuNo", phone, "id", "5");
        // Each earlier order leaves its place as a saved address, so the form lists two.
        for (String place : new String[]{"上海南站", "外滩"}) {
            practice(phone, false, place, "31.2", "121.4");
        }
        // Clearing the personal address leaves the common-address slot empty, so the form offers
        // "+" to set one.
        api("setPersonalInfo", "stuNo", phone, "headName", "face.jpg", "address", "", "latit", "", "longit", "");
        PracticeActivity practice = form(phone);
        assertEquals(2, count(practice, R.id.lv_prac_location));
        // Deleting row 0 removes 上海南站, so the rows keep the order in which the orders were placed.
        tap(row(practice, R.id.lv_prac_location, 0).findViewById(R.id.btn_addressitem_delete));
        assertEquals(1, count(practice, R.id.lv_prac_location));
        tap(row(practice, R.id.lv_prac_location, 0).findViewById(R.id.rl_item_address));
        assertEquals("外滩", text(practice, R.id.et_practice_address));
        assertTrue(((CheckBox) row(practice, R.id.lv_prac_location, 0).findViewById(R.id.cb_item_address)).isChecked());

        newCommonAddress(practice, "上海站");
        assertEquals("上海市静安区秣陵路303号", text(practice, R.id.tv_practice_comaddress));
        // Once a common address is set, the "+" icon is hidden, and tapping the address fills the
        // address field.
        assertEquals(View.GONE, practice.findViewById(R.id.iv_practice_add).getVisibility());
        click(practice, R.id.tv_practice_comaddress);
        assertEquals("上海市静安区秣陵路303号", text(practice, R.id.et_practice_address));

        click(practice, R.id.ll_prac_saveCoach);
        CollectTeachActivity coaches = follow(CollectTeachActivity.class);
        tap(row(coaches, R.id.lv_teach_collect, 0).findViewById(R.id.btn_item_choose));
        answer(practice, coaches);
        // Removing the only coach row empties the coach list. The submit screen then hides its
        // coach section.
        tap(row(practice, R.id.lv_prac_coach, 0).findViewById(R.id.btn_coachitem_delete));
        assertEquals(0, count(practice, R.id.lv_prac_coach));
        chooseDay(practice, LocalDate.now().plusDays(1));
        click(practice, R.id.ll_prac_starttime);
        // 8:00 to 9:30 is the shortest allowed lesson, 1.5 h.
        pick("开始时间选择", "8:00");
        click(practice, R.id.ll_prac_endtime);
        pick("结束时间选择", "9:30");
        click(practice, R.id.btn_prac);
        SubmitPracticeActivity submit = follow(SubmitPracticeActivity.class);
        assertEquals(View.GONE, submit.findViewById(R.id.ll_submitprac_coach).getVisibility());
    }
}
