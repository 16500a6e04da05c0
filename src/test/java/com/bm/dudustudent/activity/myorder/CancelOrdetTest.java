/*
 * Cancels an order that no coach has taken yet. The order is opened from the order list, its
 * cancel button is pressed, and a reason is entered. The server copy then shows the order as
 * cancelled.
 */
package com.bm.dudustudent.activity.myorder;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.NoReceiveOrderAndPracticeActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The student cancels an order that no coach has taken yet, giving a reason. */
public class CancelOrdetTest extends JobTest {

    @Test
    public void cancellingWithAReasonMovesTheOrderToCancelled() {
        String phone = student("stop01", true, true);
        JsonObject order = practice(phone, false);
        login(phone, "stop01");
        // The new order is the first row of orders(1).
        tap(row(orders(1), R.id.xv_order, 0));
        NoReceiveOrderAndPracticeActivity waiting = follow(NoReceiveOrderAndPracticeActivity.class);
        click(waiting, R.id.tv_noreceive_cancel);
        CancelOrdetActivity cancel = follow(CancelOrdetActivity.class);
        assertEquals("取消订单", text(cancel, R.id.tv_top_title));

        click(cancel, R.id.btn_submit);
        assertEquals("是否取消订单？", dialogText());
        // Confirming with no reason gives a toast and cancels nothing.
        clickDialog("是");
        assertEquals("请填写取消原因", toast());

        type(cancel, R.id.et_cancelorder_content, "改天再练");
        click(cancel, R.id.btn_submit);
        clickDialog("是");
        assertEquals("订单已取消", dialogText());
        clickDialog("确定");
        // Both the cancel screen and the waiting-order screen close, and the order list opens
        // again.
        assertTrue(cancel.isFinishing());
        assertTrue(waiting.isFinishing());
        started(OrderActivity.class);

        // The order is now found under "2", with status 70 and the typed reason.
        JsonObject gone = order(phone, "2");
        assertEquals(s(order, "orderNo"), s(gone, "orderNo"));
        assertEquals("70", s(gone, "statusSub"));
        assertEquals("改天再练", s(gone, "reason"));
    }
}
