/*
 * Walks one practice order and one exam order through every state with admin and API calls. At
 * each step the order's row is tapped, and the screen opened for that state, with its fields, is
 * checked. A cancelled order of each kind is checked at the end, through the second tab. The
 * expected tariff text depends on whether today is a weekend. withTwoBands swaps the shared OkHttp
 * client for one that trims the tariff list in order detail replies, then puts the original back.
 */
package com.bm.dudustudent.activity.order;

import android.content.Intent;
import android.view.View;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order walks through its states; from the list each state opens its own screen. */
public class OrderDetailTest extends JobTest {

    @Test
    public void practiceOrderOpensTheScreenOfEachState() {
        String phone = student("walk01", true, true);
        JsonObject order = practice(phone, true);
        String id = s(order, "id");
        String no = s(order, "orderNo");
        // Cancelled at once, this second order provides the 已取消 case checked at the end.
        JsonObject cancelled = practice(phone, false);
        ok(api("cancelorder", "id", s(cancelled, "id"), "reason", "临时有事", "stuNo", phone));
        login(phone, "walk01");
        // getValue runs from 1 for Monday to 7 for Sunday, and SATURDAY is 6. So only Saturday (6)
        // and Sunday (7) select the higher fee text, judged by the machine's current date.
        boolean weekend = LocalDate.now().getDayOfWeek().getValue() >= DayOfWeek.SATURDAY.getValue();
        // Three bands, each a time range followed by its per-minute price, every part on its own
        // line.
        String fees = weekend ? "06:00~12:00\n2.80元/分钟\n12:00~18:00\n3.00元/分钟\n18:00~练车结束\n3.20元/分钟"
                : "06:00~12:00\n2.50元/分钟\n12:00~18:00\n2.80元/分钟\n18:00~练车结束\n3.00元/分钟";

        View row = row(orders(1), R.id.xv_order, 0);
        assertEquals("未接单", text(row, R.id.tv_order_state));
        tap(row);
        NoReceiveOrderAndPracticeActivity waiting = follow(NoReceiveOrderAndPracticeActivity.class);
        assertEquals("未接订单", text(waiting, R.id.tv_top_title));
        assertEquals(no, text(waiting, R.id.tv_orderdetail_orderid));
        assertEquals("科目二", text(waiting, R.id.tv_orderdetail_subject));
        assertEquals(s(order, "operDateText"), text(waiting, R.id.tv_orderdetail_time));
        assertEquals("人民广场", text(waiting, R.id.tv_order_location));
        assertEquals(fees, text(waiting, R.id.tv_orderdetail_explanation));
        assertEquals("请准时", text(waiting, R.id.tv_orderdetail_comment));
        // The title bar's right button shows on this waiting practice order; on the cancelled
        // order at the end it is hidden.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.iv_nfmomo_rightbtn).getVisibility());

        // A coach takes the order and the student then chooses that coach; only after both does
        // the row read 已接单.
        admin("take", "id", id, "teaNo", "T001");
        ok(api("choosecoach", "stuNo", phone, "id", id, "teacherid", "1"));
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("已接单", text(row, R.id.tv_order_state));
        tap(row);
        ReceivedOrderAndPracticeActivity received = follow(ReceivedOrderAndPracticeActivity.class);
        assertEquals("已接订单", text(received, R.id.tv_top_title));
        assertEquals(no, text(received, R.id.tv_received_no));
        assertEquals("张建国", text(received, R.id.tv_received_name));
        assertEquals("T001", text(received, R.id.tv_received_coachno));
        assertEquals(fees, text(received, R.id.tv_received_explanation));
        // The phone link asks first. Only 是 starts an ACTION_DIAL intent, which carries a tel: URI
        // of the coach's number.
        click(received, R.id.tv_order_phone);
        assertEquals("拨打:13900000001", dialogText());
        clickDialog("是");
        Intent dial = shadowOf(received).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // A practice order starts running once the car arrives and the student boards through
        // incar.
        admin("arrive", "id", id);
        ok(api("incar", "orderNo", no, "stuNo", phone));
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("在执行", text(row, R.id.tv_order_state));
        tap(row);
        OrderingAndPracticeActivity ordering = follow(OrderingAndPracticeActivity.class);
        assertEquals("在执行订单", text(ordering, R.id.tv_top_title));
        assertEquals("00:00", text(ordering, R.id.tv_practicing_timing));
        assertEquals("张建国", text(ordering, R.id.tv_practicing_name));
        assertEquals(fees, text(ordering, R.id.tv_practicing_fee));

        // The finish call returns the ended order, whose amount string is reused in the checks
        // below. 90 minutes shows as 1小时30分钟.
        JsonObject ended = admin("finish", "id", id, "minutes", "90", "start", "9:00").getAsJsonObject("data");
        String amount = s(ended, "amount");
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("待付款", text(row, R.id.tv_order_state));
        tap(row);
        ForPayOrderAndPracticeActivity toPay = follow(ForPayOrderAndPracticeActivity.class);
        assertEquals("待付款订单", text(toPay, R.id.tv_top_title));
        assertEquals("计时:1小时30分钟,共计:" + amount + "元", text(toPay, R.id.tv_forpay_money));
        // The real-time text must match the server's attuaDateText as is.
        assertEquals(s(ended, "attuaDateText"), text(toPay, R.id.tv_forpay_realtime));
        assertEquals("13900000001", text(toPay, R.id.tv_order_phone));

        // Once paid, the order leaves orders(1) and becomes row 0 of orders(3).
        paid(ended);
        row = row(orders(3), R.id.xv_order, 0);
        assertEquals("待评价", text(row, R.id.tv_order_state));
        assertEquals("共计" + amount + "元", text(row, R.id.tv_orderitem3_money));
        tap(row);
        ForJudgeAndPracticeOrderActivity judging = follow(ForJudgeAndPracticeOrderActivity.class);
        assertEquals("待评价订单", text(judging, R.id.tv_top_title));
        assertEquals("计时:1小时30分钟,共计:" + amount + "元", text(judging, R.id.tv_forjudge_fee));
        click(judging, R.id.ll_forjudge_judge);
        // The grade picker on this screen is matched with an empty title.
        pick("", "差评");
        assertEquals("差评", text(judging, R.id.tv_forjudge_judge));
        type(judging, R.id.et_forjudge_content, "迟到了十分钟");
        click(judging, R.id.btn_forjudge_submit);
        started(OrderActivity.class);

        // In orders(2) the finished order is row 1, below the cancelled order created after it.
        row = row(orders(2), R.id.xv_order, 1);
        assertEquals("已完成", text(row, R.id.tv_order_state));
        assertEquals("共1小时30分钟,共计" + amount + "元", text(row, R.id.tv_orderitem2_detail));
        tap(row);
        FinishOrderAndPracticeActivity finished = follow(FinishOrderAndPracticeActivity.class);
        assertEquals("已完成订单", text(finished, R.id.tv_top_title));
        assertEquals("差评", text(finished, R.id.tv_forjudge_judge));
        assertEquals("迟到了十分钟", text(finished, R.id.tv_finish_judge));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.btn_forjudge_invoice).getVisibility());

        row = row(orders(2), R.id.xv_order, 0);
        assertEquals("已取消", text(row, R.id.tv_order_state));
        tap(row);
        CancelOrderActivity gone = follow(CancelOrderActivity.class);
        assertEquals("已取消订单", text(gone, R.id.tv_top_title));
        assertEquals(s(cancelled, "orderNo"), text(gone, R.id.tv_cancel_no));
        assertEquals("临时有事", text(gone, R.id.tv_order_reason));
        assertEquals(View.GONE, gone.findViewById(R.id.iv_nfmomo_rightbtn).getVisibility());
    }

    @Test
    public void examOrderOpensTheScreenOfEachState() throws Exception {
        String phone = student("walk02", true, true);
        JsonObject cancelled = exam(phone, "10", false);
        // The school calls the exam off (the app has no cancel for exams).
        ok(api("cancelorder", "id", s(cancelled, "id"), "reason", "考场调整", "stuNo", phone));
        // The escorted exam that is walked through the states.
        JsonObject order = exam(phone, "10", true);
        String id = s(order, "id");
        String no = s(order, "orderNo");
        login(phone, "walk02");
        // Note added after the time of an escorted exam. While no time is scheduled, the time
        // field holds only this, leading newline included.
        String escortNote = "\n具体接车时间，请联系教练后约定。";

        View row = row(orders(1), R.id.xv_order, 0);
        assertEquals("约考(需要教练陪同)", text(row, R.id.iv_item_war_title));
        assertEquals("未接单", text(row, R.id.tv_order_state));
        tap(row);
        NoReceiveOrderAndExamActivity waiting = follow(NoReceiveOrderAndExamActivity.class);
        assertEquals("未接订单", text(waiting, R.id.tv_top_title));
        assertEquals(no, text(waiting, R.id.tv_orderdetail_orderid));
        assertEquals("科目一", text(waiting, R.id.tv_orderdetail_subject));
        assertEquals("需要陪同教练", text(waiting, R.id.tv_orderdetail_needcoach));
        assertEquals(escortNote, text(waiting, R.id.tv_orderdetail_time));
        assertEquals("徐家汇", text(waiting, R.id.tv_order_location));
        // This screen shows the tariff in separate views; band one's time and common price and
        // band three's VIP price are sampled.
        assertEquals("06:00~12:00", text(waiting, R.id.explain_time1));
        assertEquals("1.50元", text(waiting, R.id.explain_com_money1));
        assertEquals("3.00元", text(waiting, R.id.explain_vip_money3));
        assertEquals(View.GONE, waiting.findViewById(R.id.iv_nfmomo_rightbtn).getVisibility());

        // An exam needs both a take and a schedule. The scheduled time then shows on the row, and,
        // followed by the note, on the accepted screen.
        admin("take", "id", id, "teaNo", "T003");
        admin("schedule", "id", id, "time", "2030-01-08 09:00", "venue", "浦东考场");
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("已接单", text(row, R.id.tv_order_state));
        assertEquals("2030-01-08 09:00", text(row, R.id.tv_orderitem_time));
        tap(row);
        ReceivedOrderAndExamActivity received = follow(ReceivedOrderAndExamActivity.class);
        assertEquals("已接订单", text(received, R.id.tv_top_title));
        assertEquals("2030-01-08 09:00" + escortNote, text(received, R.id.tv_received_time));
        assertEquals("浦东考场", text(received, R.id.tv_received_examlocation));
        assertEquals("王芳", text(received, R.id.tv_received_name));
        assertEquals("13900000003", text(received, R.id.tv_order_phone));

        // An exam starts running after the admin start call, not after arrive and incar.
        admin("start", "id", id);
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("在执行", text(row, R.id.tv_order_state));
        tap(row);
        OrderingAndExamActivity ordering = follow(OrderingAndExamActivity.class);
        assertEquals("在执行订单", text(ordering, R.id.tv_top_title));
        assertEquals("00:00", text(ordering, R.id.tv_practicing_timing));
        assertEquals("浦东考场", text(ordering, R.id.tv_examing_exam));
        assertEquals("王芳", text(ordering, R.id.tv_examing_name));

        // 60 minutes shows as 1小时0分钟; zero minutes are still written.
        JsonObject ended = admin("finish", "id", id, "minutes", "60").getAsJsonObject("data");
        String amount = s(ended, "amount");
        row = row(orders(1), R.id.xv_order, 0);
        assertEquals("待付款", text(row, R.id.tv_order_state));
        tap(row);
        ForPayOrderAndExamActivity toPay = follow(ForPayOrderAndExamActivity.class);
        assertEquals("待付款订单", text(toPay, R.id.tv_top_title));
        assertEquals("计时:1小时0分钟,共计:" + amount + "元", text(toPay, R.id.tv_forpay_money));
        assertEquals("需要陪同教练", text(toPay, R.id.tv_forpay_need));

        paid(ended);
        row = row(orders(3), R.id.xv_order, 0);
        assertEquals("待评价", text(row, R.id.tv_order_state));
        tap(row);
        ForJudgeAndExamOrderActivity judging = follow(ForJudgeAndExamOrderActivity.class);
        assertEquals("待评价订单", text(judging, R.id.tv_top_title));
        assertEquals("浦东考场", text(judging, R.id.tv_forpay_examlocation));
        // No grade is picked here, so the finished screen must show the default 好评.
        type(judging, R.id.et_forjudge_content, "陪同很细心");
        click(judging, R.id.btn_forjudge_submit);
        started(OrderActivity.class);

        row = row(orders(2), R.id.xv_order, 0);
        assertEquals("已完成", text(row, R.id.tv_order_state));
        tap(row);
        FinishOrderAndExamActivity finished = follow(FinishOrderAndExamActivity.class);
        assertEquals("已完成订单", text(finished, R.id.tv_top_title));
        assertEquals("好评", text(finished, R.id.tv_forjudge_judge));
        assertEquals("陪同很细心", text(finished, R.id.tv_finish_judge));
        assertEquals("王芳", text(finished, R.id.tv_forpay_name));

        // The cancelled exam, created before the escorted one, is row 1.
        row = row(orders(2), R.id.xv_order, 1);
        assertEquals("约考(不需要教练陪同)", text(row, R.id.iv_item_war_title));
        assertEquals("已取消", text(row, R.id.tv_order_state));
        tap(row);
        CancelExamOrderActivity gone = follow(CancelExamOrderActivity.class);
        assertEquals("已取消订单", text(gone, R.id.tv_top_title));
        assertEquals("不需要陪同教练", text(gone, R.id.tv_forpay_need));
        assertEquals("考场调整", text(gone, R.id.tv_order_reason));
        // On a cancelled exam the location link only raises a toast.
        click(gone, R.id.tv_order_location);
        assertEquals("位置信息不完整", toast());
        // Reopening with the same intent while replies lack the third band must still show the
        // reason, so the screen loads with two bands.
        withTwoBands(() -> assertEquals("考场调整",
                text(open(CancelExamOrderActivity.class, gone.getIntent()), R.id.tv_order_reason)));
    }

    /** Runs the step while the server's order details carry only the first two bands of the tariff. */
    private static void withTwoBands(Runnable step) throws Exception {
        // The client lives in OkHttpUtils's okHttpClient field. Writing it by reflection makes
        // every later request through the shared instance use the new client.
        Field field = OkHttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // newBuilder keeps the current client's settings and adds one interceptor on top.
        field.set(OkHttpUtils.getInstance(), client.newBuilder().addInterceptor(chain -> {
            Response reply = chain.proceed(chain.request());
            // Replies from every other endpoint pass through untouched.
            if (!chain.request().url().encodedPath().endsWith("/myorderdetail")) {
                return reply;
            }
            // string() consumes the body, so the content type is read first and a new body is
            // built from the edited JSON.
            MediaType type = reply.body().contentType();
            JsonObject json = JsonParser.parseString(reply.body().string()).getAsJsonObject();
            // Drops the third band, index 2, so teaBillList must hold at least three entries.
            json.getAsJsonObject("data").getAsJsonArray("teaBillList").remove(2);
            return reply.newBuilder().body(ResponseBody.create(type, json.toString())).build();
        }).build());
        try {
            step.run();
        } finally {
            // Restored even when the step throws, so later requests get full replies again.
            field.set(OkHttpUtils.getInstance(), client);
        }
    }
}
