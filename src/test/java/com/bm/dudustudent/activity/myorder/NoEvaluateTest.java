/*
 * Drives the rating screen end to end for a paid, ended order. The order is opened from the list
 * of orders(3), submission is refused while the comment is empty, a grade is picked and a comment
 * typed, and the same grade and text must then show on the finished screen reached from orders(2).
 */
package com.bm.dudustudent.activity.myorder;

import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.FinishOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The student rates a paid order and the coach from the 待评价 tab. */
public class NoEvaluateTest extends JobTest {

    @Test
    public void ratingAPaidOrderFinishesIt() {
        String phone = student("rate01", true, true);
        JsonObject order = ended(phone, "T001", 90);
        paid(order);
        login(phone, "rate01");
        View row = row(orders(3), R.id.xv_order, 0);
        tap(row.findViewById(R.id.btn_item));
        NoEvaluateActivity rate = follow(NoEvaluateActivity.class);
        assertEquals(s(order, "orderNo"), text(rate, R.id.tv_evaluate_no));

        // Submitting with nothing typed must only raise the toast. The screen stays open for the
        // steps that follow.
        click(rate, R.id.btn_evaluate);
        assertEquals("请填写评论内容", toast());

        click(rate, R.id.ll_assess);
        pick("选择评价", "中评");
        assertEquals("中评", text(rate, R.id.tv_assess));
        type(rate, R.id.et_evaluate, "讲解清楚");
        // The counter shows characters typed over 200, so the four characters typed give 4/200字.
        assertEquals("4/200字", text(rate, R.id.tv_et_evaluate));
        click(rate, R.id.btn_evaluate);
        // A successful submit leads back to the order list.
        started(OrderActivity.class);

        // Once rated, the order appears as row 0 of orders(2) instead of orders(3).
        row = row(orders(2), R.id.xv_order, 0);
        assertEquals("已完成", text(row, R.id.tv_order_state));
        tap(row);
        FinishOrderAndPracticeActivity finished = follow(FinishOrderAndPracticeActivity.class);
        assertEquals("中评", text(finished, R.id.tv_forjudge_judge));
        assertEquals("讲解清楚", text(finished, R.id.tv_finish_judge));
    }
}
