package com.bm.dudustudent.activity.mainmodule;

import android.widget.ListView;

import com.bm.dudustudent.R;
import com.bm.dudustudent.ResultJobTest;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.bm.dudustudent.activity.teachactivity.CollectTeachActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a practice lesson (我要练车), and the rules of its form. */
public class PracticeTest extends ResultJobTest {

    /** J10: subject, date, times, a favourite coach, an address found by search, a comment; submitted off hours. */
    @Test
    public void bookAPracticeOffHours() {
        admin("hours", "start", "00:00", "end", "00:00");
        String phone = student("abc123", true, true);
        api("savecoach", "stuNo", phone, "id", "3");
        login(phone, "abc123");
        click(open(MainActivity.class), R.id.iv_main_prac);
        PracticeActivity practice = follow(PracticeActivity.class);
        assertEquals("我要练车", text(practice, R.id.tv_top_title));
        assertEquals("收藏教练", text(practice, R.id.tv_practice_itemtitle));
        assertEquals(LocalDate.now().toString(), text(practice, R.id.tv_selectdate));

        click(practice, R.id.ll_prac_subject);
        pick("科目选择", "科目三");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        chooseDay(practice, tomorrow);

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
        row((ListView) coaches.findViewById(R.id.lv_teach_collect), 0).findViewById(R.id.btn_item_choose).performClick();
        answer(practice, coaches);
        assertEquals("教练号：T003", text(row((ListView) practice.findViewById(R.id.lv_prac_coach), 0), R.id.tv_itemcoach_num));

        click(practice, R.id.et_practice_address);
        SearchAddressActivity search = follow(SearchAddressActivity.class);
        type(search, R.id.input, "外滩");
        click(search, R.id.search);
        row((ListView) search.findViewById(R.id.listview), 0).findViewById(R.id.item).performClick();
        answer(practice, search);
        String address = text(practice, R.id.et_practice_address);
        assertEquals("上海市黄浦区中山东一路", address);
        type(practice, R.id.et_practice_comment, "想练倒车入库");
        click(practice, R.id.btn_prac);

        SubmitPracticeActivity submit = follow(SubmitPracticeActivity.class);
        assertEquals("预约练车订单", text(submit, R.id.tv_top_title));
        assertEquals("科目三", text(submit, R.id.tv_submitorder_subject));
        assertEquals(tomorrow.getYear() + "年" + String.format("%02d月%02d日", tomorrow.getMonthValue(),
                tomorrow.getDayOfMonth()) + " 9:00至11:00", text(submit, R.id.tv_submitorder_time));
        assertEquals(address, text(submit, R.id.tv_order_location));
        assertEquals("王芳", text(submit, R.id.tv_practiceorder_coach));
        assertEquals("想练倒车入库", text(submit, R.id.tv_practiceorder_comment));
        click(submit, R.id.btn_submit_practice);
        assertTrue(dialogText().startsWith("现在是下班时间"));
        clickDialog("提交");
        assertEquals("预约成功,等待教练接单", dialogText());
        clickDialog("确定");
        assertTrue(submit.isFinishing() && practice.isFinishing());

        OrderActivity orders = follow(OrderActivity.class);
        android.view.View order = row((ListView) orders.findViewById(R.id.xv_order), 0);
        assertEquals("未接单", text(order, R.id.tv_order_state));
        assertEquals("科目三", text(order, R.id.tv_orderitem_subject));
        assertEquals(tomorrow + " 9:00~11:00", text(order, R.id.tv_orderitem_time));
        JsonObject sent = api("myorder", "stuNo", phone, "orderStatusType", "1").getAsJsonObject("data")
                .getAsJsonArray("reOrder").get(0).getAsJsonObject();
        assertEquals("3", sent.get("teacherid").getAsString());
        assertEquals(address, sent.get("startAdd").getAsString());
        assertEquals("想练倒车入库", sent.get("comments").getAsString());
    }
}
