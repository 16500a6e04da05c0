/*
 * Covers the order list. It checks which orders each of the three tabs holds, paging by ten
 * through the footer, and the top-right refresh, and that a reply to a superseded request does not
 * fill the list. It also checks what each row shows for its state and kind, and where a row's
 * button leads with which extras. Red dots are checked on tabs and rows for orders not yet opened,
 * after a reload, and after a cancel. dot reads the right-hand compound drawable of a tab's
 * TextView.
 */
package com.bm.dudustudent.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.myorder.SelectPayActivity;
import com.bm.dudustudent.activity.myorder.SelectTeacherActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The student's orders, by tab: in progress, finished or cancelled, to review. */
public class OrderListTest extends JobTest {

    @Test
    public void ordersAreListedByTabPagedAndRefreshed() {
        String phone = student("list01", true, true);
        // first is the oldest order, so it ends up last, at row 10 on the second page.
        JsonObject first = practice(phone, false);
        for (int i = 0; i < 9; i++) {
            practice(phone, false);
        }
        JsonObject exam = exam(phone, "10", false);
        JsonObject off = practice(phone, false);
        // Ten practice orders and one exam stay in progress, and the eleventh practice order is
        // cancelled: eleven for the first tab and one for the second.
        ok(api("cancelorder", "id", s(off, "id"), "reason", "下雨", "stuNo", phone));
        login(phone, "list01");
        MainActivity home = open(MainActivity.class);
        click(home, R.id.iv_main_order);
        OrderActivity list = follow(OrderActivity.class);
        assertEquals("我的订单", text(list, R.id.tv_top_title));
        // One page holds ten rows. The exam, newest of the orders not cancelled, is on top in
        // state 未安排.
        assertEquals(10, count(list, R.id.xv_order));
        View top = row(list, R.id.xv_order, 0);
        assertEquals(s(exam, "subjectDesc"), text(top, R.id.tv_orderitem_subject));
        assertEquals("未安排", text(top, R.id.tv_order_state));

        // Row 9 is reached first; the footer click then loads the second page with the eleventh
        // order.
        row(list, R.id.xv_order, 9);
        click(list, R.id.xlistview_footer_content);
        assertEquals(11, count(list, R.id.xv_order));
        View last = row(list, R.id.xv_order, 10);
        assertEquals(s(first, "operDateText"), text(last, R.id.tv_orderitem_time));
        // A waiting order's button reads 接单查询 and starts SelectTeacherActivity with the order's id
        // and number.
        assertEquals("接单查询", text(last, R.id.btn_item));
        tap(last.findViewById(R.id.btn_item));
        Intent choose = started(SelectTeacherActivity.class);
        assertEquals(s(first, "id"), choose.getStringExtra("id"));
        assertEquals(s(first, "orderNo"), choose.getStringExtra("no"));

        // A new order makes twelve, yet a refresh reloads only the first page: ten rows, with the
        // new order on top showing iv_vip and the next row not.
        practice(phone, true);
        click(list, R.id.tv_top_right);
        assertEquals(10, count(list, R.id.xv_order));
        assertEquals(View.VISIBLE, row(list, R.id.xv_order, 0).findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.xv_order, 1).findViewById(R.id.iv_vip).getVisibility());

        // The second tab holds only the cancelled order, and the third is empty because no order
        // here has ended.
        click(list, R.id.tv_order_tab2);
        assertEquals(1, count(list, R.id.xv_order));
        assertEquals("已取消", text(row(list, R.id.xv_order, 0), R.id.tv_order_state));
        click(list, R.id.tv_order_tab3);
        assertEquals(0, count(list, R.id.xv_order));
    }

    @Test
    public void onlyTheLatestRequestFillsTheList() {
        String phone = student("list04", true, true);
        // Eleven practice orders fill two pages of the first tab, and the one cancelled fills the
        // second tab.
        JsonObject first = practice(phone, false);
        for (int i = 0; i < 10; i++) {
            practice(phone, false);
        }
        JsonObject off = practice(phone, false);
        ok(api("cancelorder", "id", s(off, "id"), "reason", "下雨", "stuNo", phone));
        login(phone, "list04");
        OrderActivity list = orders(2);
        // the student taps the first tab and, before its page arrives, the second again
        list.findViewById(R.id.tv_order_tab1).performClick();
        // Had the first tab's reply been applied after this, the list would show ten rows instead
        // of the one cancelled order.
        click(list, R.id.tv_order_tab2);
        assertEquals(1, count(list, R.id.xv_order));

        // and refreshes while the next page is still loading
        click(list, R.id.tv_order_tab1);
        row(list, R.id.xv_order, 9);
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // The refresh must drop the second-page reply still pending: ten rows, not eleven or
        // twenty.
        click(list, R.id.tv_top_right);
        assertEquals(10, count(list, R.id.xv_order));
        // Loading more afterwards still adds exactly one row, the oldest order.
        row(list, R.id.xv_order, 9);
        click(list, R.id.xlistview_footer_content);
        assertEquals(11, count(list, R.id.xv_order));
        assertEquals(s(first, "operDateText"), text(row(list, R.id.xv_order, 10), R.id.tv_orderitem_time));
    }

    @Test
    public void rowsShowTheStateKindButtonsAndMapOfEachOrder() {
        String phone = student("list02", true, true);
        JsonObject toPay = ended(phone, "T003", 90);
        JsonObject exam = exam(phone, "10", false);
        admin("schedule", "id", s(exam, "id"), "time", "2030-04-02 10:00", "venue", "宝山考场");
        JsonObject running = accepted(practice(phone, false), "T005");
        admin("arrive", "id", s(running, "id"));
        ok(api("incar", "orderNo", s(running, "orderNo"), "stuNo", phone));
        accepted(practice(phone, false), "T001");
        login(phone, "list02");
        // Created oldest first (to pay, exam, running, then the T001 order), the rows show newest
        // first. So row 0 is the T001 order and row 3 the one to pay.
        OrderActivity list = orders(1);

        View row = row(list, R.id.xv_order, 0);
        assertEquals("已接单", text(row, R.id.tv_order_state));
        // Accepted and running rows show the location icon; the accepted row hides its button bar.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_order_location).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_item_btn).getVisibility());
        row = row(list, R.id.xv_order, 1);
        assertEquals("在执行", text(row, R.id.tv_order_state));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_order_location).getVisibility());
        row = row(list, R.id.xv_order, 2);
        assertEquals("约考(不需要教练陪同)", text(row, R.id.iv_item_war_title));
        assertEquals("已安排", text(row, R.id.tv_order_state));
        // The time title depends on the kind: 考试时间 for the exam, 练车时间 for the practice order.
        assertEquals("考试时间:", text(row, R.id.tv_time_title));
        assertEquals("2030-04-02 10:00", text(row, R.id.tv_orderitem_time));
        row = row(list, R.id.xv_order, 3);
        assertEquals("待付款", text(row, R.id.tv_order_state));
        assertEquals("练车时间:", text(row, R.id.tv_time_title));
        assertEquals(View.GONE, row.findViewById(R.id.iv_order_location).getVisibility());
        // Only the to-pay row's button reads 付款. It starts SelectPayActivity with the id, the
        // order number as no, and the amount as money.
        assertEquals("付款", text(row, R.id.btn_item));
        tap(row.findViewById(R.id.btn_item));
        Intent pay = started(SelectPayActivity.class);
        assertEquals(s(toPay, "id"), pay.getStringExtra("id"));
        assertEquals(s(toPay, "orderNo"), pay.getStringExtra("no"));
        assertEquals(s(toPay, "amount"), pay.getStringExtra("money"));
    }

    @Test
    public void redDotsMarkTheTabsAndRowsOfUnreadOrders() {
        String phone = student("list03", true, true);
        // One paid order for the third tab and one waiting order for the first. Nothing is
        // cancelled yet, so the second tab has no dot.
        paid(ended(phone, "T003", 90));
        JsonObject waiting = practice(phone, false);
        login(phone, "list03");
        // Built with a controller instead of opened by a helper, so the screen can be taken
        // through its lifecycle later on.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup();
        settle();
        OrderActivity list = screen.get();
        assertNotNull(dot(list, R.id.tv_order_tab1));
        assertNull(dot(list, R.id.tv_order_tab2));
        assertNotNull(dot(list, R.id.tv_order_tab3));
        View row = row(list, R.id.xv_order, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_red).getVisibility());

        tap(row);
        // Tapping the row hides its dot at once, before the detail screen is followed.
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_red).getVisibility());
        follow(NoReceiveOrderAndPracticeActivity.class);
        // After this lifecycle cycle and settle, the first tab's dot is gone because its only
        // unread order was opened. The third tab's dot stays.
        screen.pause().stop().restart().start().resume();
        settle();
        assertNull("the order was read", dot(list, R.id.tv_order_tab1));
        assertNotNull(dot(list, R.id.tv_order_tab3));

        // Cancelling the read order puts it on the second tab as unread, so both that tab and its
        // row get a dot.
        ok(api("cancelorder", "id", s(waiting, "id"), "reason", "改约", "stuNo", phone));
        click(list, R.id.tv_order_tab2);
        assertNotNull(dot(list, R.id.tv_order_tab2));
        assertEquals(View.VISIBLE, row(list, R.id.xv_order, 0).findViewById(R.id.tv_order_red).getVisibility());
    }

    /** The red dot at the right of a tab, or null. */
    static Object dot(OrderActivity list, int tab) {
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right drawable, null when none is set.
        return ((TextView) list.findViewById(tab)).getCompoundDrawables()[2];
    }
}
