package com.bm.dudustudent.activity.order;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders made as fixtures through the server, moved on where the school, the coach or the billing
 * service acts, and the rows of the order list as the student taps them.
 */
public abstract class OrdersJobTest extends JobTest {

    /** A practice order of today 9:00~11:00 (VIP or not), at 10; returns it as the list gives it. */
    protected static JsonObject practice(String stuNo, boolean vip) {
        // isSubmit Y: the student has confirmed, whatever the working hours.
        ok(api("practicesubmit", "stuNo", stuNo, "orderType", "1", "isVip", vip ? "1" : "2", "subjects", "20",
                "operDateText", LocalDate.now().toString(), "startdate", "9:00", "enddate", "11:00",
                "startAdd", "人民广场", "startLatit", "31.2337", "startLongit", "121.4752", "teacherid", "",
                "carDesc", "1", "comments", "请准时", "isSubmit", "Y"));
        return newest(stuNo);
    }

    /** An exam order of 科目一, at 10. */
    protected static JsonObject exam(String stuNo, boolean escorted) {
        ok(api("practicesubmit", "stuNo", stuNo, "orderType", "2", "isVip", "2", "subjects", "10",
                "isEscorted", escorted ? "1" : "2", "startAdd", escorted ? "徐家汇" : "",
                "startLatit", escorted ? "31.1950" : "", "startLongit", escorted ? "121.4370" : "",
                "comments", "带身份证"));
        return newest(stuNo);
    }

    /** A practice order that the coach took and the student chose: 已接单, the coach not there yet. */
    protected static JsonObject accepted(String stuNo, String teaNo, String coachId) {
        JsonObject order = practice(stuNo, false);
        admin("take", "id", s(order, "id"), "teaNo", teaNo);
        ok(api("choosecoach", "stuNo", stuNo, "id", s(order, "id"), "teacherid", coachId));
        return order;
    }

    /** A practice order of that coach, boarded and ended after 90 minutes: 待付款, with its amount. */
    protected static JsonObject ended(String stuNo, String teaNo, String coachId) {
        JsonObject order = accepted(stuNo, teaNo, coachId);
        admin("arrive", "id", s(order, "id"));
        ok(api("incar", "orderNo", s(order, "orderNo"), "stuNo", stuNo));
        return admin("finish", "id", s(order, "id"), "minutes", "90", "start", "9:00").getAsJsonObject("data");
    }

    private static JsonObject newest(String stuNo) {
        return api("myorder", "stuNo", stuNo, "orderStatusType", "1", "pageNum", "1", "numPerPage", "1")
                .getAsJsonObject("data").getAsJsonArray("reOrder").get(0).getAsJsonObject();
    }

    /** The reply's data, which must be a success. */
    protected static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), "1", reply.get("status").getAsString());
        return reply;
    }

    protected static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The billing service reports the order's payment, as the billing stand-in posts it: 40 becomes 50. */
    protected static void paid(JsonObject order) {
        JsonObject pay = ok(api("pay", "id", s(order, "id"), "orderNo", s(order, "orderNo"),
                "amount", s(order, "amount"))).getAsJsonObject("data");
        Request notify = new Request.Builder().url(s(pay, "url")).post(new FormBody.Builder()
                .add("out_trade_no", s(pay, "orderNo")).add("total_fee", s(pay, "amount"))
                .add("trade_status", "TRADE_SUCCESS").build()).build();
        try (Response response = new OkHttpClient().newCall(notify).execute()) {
            assertEquals("success", response.body().string());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the order list on a tab (1, 2 or 3) as the student taps it. */
    protected static OrderActivity orders(int tab) {
        OrderActivity list = open(OrderActivity.class);
        if (tab != 1) {
            click(list, tab == 2 ? R.id.tv_order_tab2 : R.id.tv_order_tab3);
        }
        return list;
    }

    /** The row of the order list at that position, scrolled into view. */
    protected static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        int at = position + list.getHeaderViewsCount();
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(at - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a view of a row (or the row itself) and waits for what it asked. */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        settle();
    }
}
