/*
 * Checks invoice requests for paid orders. The first test finishes and pays one order, then
 * follows the invoiceable amount from the invoice screen into the request form. It fixes a bad
 * phone number, submits, and finds the amount back at 0.00. The second test shows the under-limit
 * refusal for one order. After a second paid order, it empties one form field at a time and
 * expects that field's toast, in field order. The shared fill helper types the six fields in the
 * form's order.
 */
package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.myorder.GetOrdetActivity;
import com.bm.dudustudent.activity.order.OrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paid orders of 500 元 or more can be invoiced, once. */
public class InvoiceTest extends JobTest {

    @Test
    public void anInvoiceForThePaidOrdersIsRequested() {
        String phone = loggedIn("secret1");
        JsonObject order = ended(phone, "T003", 300);
        paid(order);
        // The amount is read from the order, so the assertions do not depend on how it is
        // computed.
        String amount = s(order, "amount");
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_invoice);
        InvoiceActivity invoice = follow(InvoiceActivity.class);
        assertEquals(amount, text(invoice, R.id.money));
        click(invoice, R.id.get);
        GetOrdetActivity form = follow(GetOrdetActivity.class);
        assertEquals(amount, text(form, R.id.tv_invoice_money));

        fill(form, "上海某某公司", "驾驶培训费", "张三", "1380000", "静安区", "秣陵路303号");
        click(form, R.id.btn_invoice_submit);
        // The phone "1380000" is too short, so the first submit is refused on the phone alone.
        assertEquals("手机号不正确", toast());
        type(form, R.id.et_invoice_phone, phone);
        click(form, R.id.btn_invoice_submit);
        assertEquals("发票申请已提交", dialogText());
        clickDialog("确定");
        assertTrue(form.isFinishing());
        started(OrderActivity.class);
        // Once the request is sent, the invoiceable amount drops to 0.00, so the same orders
        // cannot be invoiced again.
        assertEquals("0.00", text(open(InvoiceActivity.class), R.id.money));
    }

    @Test
    public void under500NothingIsSentAndTheFormIsCheckedInOrder() {
        String phone = loggedIn("secret1");
        paid(ended(phone, "T003", 240));
        GetOrdetActivity form = open(GetOrdetActivity.class);
        fill(form, "上海某某公司", "驾驶培训费", "张三", phone, "静安区", "秣陵路303号");
        click(form, R.id.btn_invoice_submit);
        assertEquals("可开发票金额不足500元,不能开取发票", toast());

        // A second paid order comes before the field checks; each case then expects its field's
        // toast, not the amount refusal.
        paid(ended(phone, "T003", 240));
        form = open(GetOrdetActivity.class);
        String[] filled = {"上海某某公司", "驾驶培训费", "张三", phone, "静安区", "秣陵路303号"};
        String[] checks = {"请输入抬头", "请输入项目", "请输入接受人", "请输入手机号", "请输入区域", "请输入街道"};
        for (int i = 0; i < checks.length; i++) {
            // Each pass clones the full list and blanks only field i, so earlier blanks are
            // restored and only one check can fail.
            String[] f = filled.clone();
            f[i] = "";
            fill(form, f);
            click(form, R.id.btn_invoice_submit);
            assertEquals(checks[i], toast());
        }
    }

    /**
     * Types f[i] into the i-th field, in the form's order; fewer than six values throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(GetOrdetActivity form, String... f) {
        int[] ids = {R.id.et_invoice_top, R.id.et_invoice_subject, R.id.et_invoice_receiver,
                R.id.et_invoice_phone, R.id.et_invoice_region, R.id.et_invoice_street};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], f[i]);
        }
    }
}
