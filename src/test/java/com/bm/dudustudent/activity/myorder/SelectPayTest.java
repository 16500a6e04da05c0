/*
 * Exercises SelectPayActivity, both reached from the unpaid practice detail screen and opened
 * directly with list extras. The first test fails payment twice through the retry dialog and
 * checks the order has not moved. It then flips PayTask's static paid flag with setPaid so the
 * next attempt succeeds, and follows the success dialog to the rating screen. The other two tests
 * check that a server refusal, or a detail that never loaded, starts no payment and no screen.
 * awaitDialog is used after each pay click in place of an immediate check of the dialog.
 */
package com.bm.dudustudent.activity.myorder;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.order.ForPayOrderAndExamActivity;
import com.bm.dudustudent.activity.order.ForPayOrderAndPracticeActivity;
import com.bm.dudustudent.dialog.AlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order at 待付款 through the billing stand-in: unpaid, retried, cancelled; then paid. */
public class SelectPayTest extends JobTest {

    @Test
    public void payFromTheOrder_unpaidThenRetried_paidOpensTheReviewAndTheOrderWaitsForIt() throws Exception {
        String phone = loggedIn("pay123");
        JsonObject order = ended(phone, "T003", 60);
        String orderNo = order.get("orderNo").getAsString();
        String amount = order.get("amount").getAsString();

        // ForPayOrderAndPracticeActivity is keyed by the order number under "id". The detail link
        // checked further down must send back that same value.
        Intent detail = new Intent().putExtra("id", orderNo);
        ForPayOrderAndPracticeActivity forPay = open(ForPayOrderAndPracticeActivity.class, detail);
        click(forPay, R.id.btn_forpayorder_pay);
        SelectPayActivity pay = follow(SelectPayActivity.class);
        assertEquals(orderNo, text(pay, R.id.tv_pay_no));
        assertEquals("支付金额: " + amount + "元", text(pay, R.id.tv_pay_money));
        click(pay, R.id.tv_select_detail);
        assertEquals(orderNo, started(ForPayOrderAndPracticeActivity.class).getStringExtra("id"));

        // With the paid flag at its default, payment fails. 重试 must run it again and bring back
        // the same failure dialog, while 取消 just closes it.
        click(pay, R.id.btn_pay);
        awaitDialog("支付失败!");
        clickDialog("重试");
        awaitDialog("支付失败!");
        clickDialog("取消");
        // Two failed attempts leave the order where it was: still returned by order(phone, "1"),
        // with statusSub 40.
        assertEquals("40", order(phone, "1").get("statusSub").getAsString());

        // The flag is reset in the finally block, so a failed wait cannot leave the static field
        // set for later tests in the same JVM.
        setPaid(true);
        try {
            click(pay, R.id.btn_pay);
            awaitDialog("您已支付成功!");
        } finally {
            setPaid(false);
        }
        // Choosing 评论 must finish both the pay screen and the detail screen that opened it, and
        // open the rating screen for the same order number.
        clickDialog("评论");
        assertTrue(pay.isFinishing());
        assertTrue(forPay.isFinishing());
        NoEvaluateActivity review = follow(NoEvaluateActivity.class);
        assertEquals(orderNo, text(review, R.id.tv_evaluate_no));
        // After payment the order is returned by order(phone, "3"), and its statusSub has moved
        // from 40 to 50.
        JsonObject paid = order(phone, "3");
        assertEquals(orderNo, paid.get("orderNo").getAsString());
        assertEquals("50", paid.get("statusSub").getAsString());
    }

    /** A screen left open on an order that is not (or no longer) to pay: the server refuses, nothing is paid. */
    @Test
    public void payRefusedByTheServer_showsItsMessageAndStartsNoPayment() {
        String phone = loggedIn("pay456");
        JsonObject order = accepted(practice(phone, false), "T003");
        // Opened directly with the id, no and money extras that the list passes, on an accepted
        // order that is not awaiting payment.
        SelectPayActivity pay = open(SelectPayActivity.class, new Intent()
                .putExtra("id", order.get("id").getAsString()).putExtra("no", order.get("orderNo").getAsString())
                .putExtra("money", "0"));
        click(pay, R.id.btn_pay);
        assertEquals("订单不是待付款状态", toast());
        settle();
        // The latest dialog is null when none was shown, and instanceof is false for null. So this
        // passes whether no dialog appeared or only a dialog that is not the app's AlertDialog.
        assertFalse("no payment result", ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The order's detail did not load (the server refused it): 付款 has nothing to pay and opens nothing. */
    @Test
    public void detailNotLoaded_payOpensNothing() {
        loggedIn("pay789");
        // Id 0 matches no order, so the detail request is refused and both detail screens stay
        // without data.
        Intent unknown = new Intent().putExtra("id", "0");
        click(open(ForPayOrderAndPracticeActivity.class, unknown), R.id.btn_forpayorder_pay);
        click(open(ForPayOrderAndExamActivity.class, unknown), R.id.btn_forpayorder_pay);
        // Only the latest toast is compared.
        assertEquals("订单不存在", toast());
        // Neither 付款 click may have queued an activity start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void awaitDialog(String text) {
        // The null check must come first: getLatestDialog returns null until some dialog has been
        // shown, and isShowing would then fail.
        await(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(dialogText()));
    }

    /** Switches the billing stand-in to paid or back; only tests do this. */
    static void setPaid(boolean paid) throws Exception {
        // paid is static, so null is passed as the receiver. setAccessible lets the field be
        // written whatever its access modifier.
        Field field = PayTask.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }
}
