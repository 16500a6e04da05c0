package com.bm.dudustudent.activity.personal;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.usermodule.LoginActivity;
import com.bm.dudustudent.R;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the jobs of the personal centre share: a logged-in student, the SMS codes, paid orders. */
public abstract class PersonalJobTest extends JobTest {

    /** An approved student through the physical exam, logged in through the login screen. */
    protected static String loggedIn(String password) {
        String phone = student(password, true, true);
        login(phone, password);
        return phone;
    }

    /** Logs in with the auto-login box ticked, so that the app keeps the password (SECRET). */
    protected static void loginKept(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_register_autologin)).setChecked(true);
        click(login, R.id.btn_login_login);
        started(MainActivity.class);
    }

    /** Runs the action and returns the code the stand-in server texted to the phone meanwhile. */
    protected static String sms(String phone, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS to " + phone + ": \\S+ (\\d{6})").matcher(seen.toString());
        assertTrue("no SMS to " + phone + " in: " + seen, m.find());
        return m.group(1);
    }

    /**
     * A practice order of the student, taken by coach T003, ridden {@code minutes} from 12:00 and paid.
     * The back office offers no call that pays an order, so the test pays it as the Alipay stand-in
     * does: it asks the server's pay for the notify url and posts the payment notification there.
     * Returns the amount paid.
     */
    protected static String paidPractice(String stuNo, int minutes) {
        JsonObject submit = api("practicesubmit", "stuNo", stuNo, "orderType", "1", "isVip", "2",
                "subjects", "20", "operDateText", LocalDate.now().plusDays(1).toString(),
                "startdate", "12:00", "enddate", "18:00", "startAdd", "人民广场",
                "startLatit", "31.2337", "startLongit", "121.4752", "isSubmit", "Y", "teacherid", "");
        assertEquals(submit.toString(), "1", submit.get("status").getAsString());
        JsonObject order = api("myorder", "stuNo", stuNo, "orderStatusType", "1", "pageNum", "1",
                "numPerPage", "10").getAsJsonObject("data").getAsJsonArray("reOrder").get(0).getAsJsonObject();
        String id = order.get("id").getAsString();
        String no = order.get("orderNo").getAsString();
        admin("take", "id", id, "teaNo", "T003");
        assertEquals("1", api("choosecoach", "stuNo", stuNo, "id", id, "teacherid", "3").get("status").getAsString());
        admin("arrive", "id", id);
        assertEquals("1", api("incar", "stuNo", stuNo, "orderNo", no).get("status").getAsString());
        String amount = admin("finish", "id", id, "minutes", String.valueOf(minutes), "start", "12:00")
                .getAsJsonObject("data").get("amount").getAsString();
        JsonObject pay = api("pay", "id", id, "orderNo", no, "amount", amount).getAsJsonObject("data");
        Request notify = new Request.Builder().url(pay.get("url").getAsString()).post(new FormBody.Builder()
                .add("out_trade_no", no).add("total_fee", amount).add("trade_status", "TRADE_SUCCESS").build()).build();
        try (Response response = new OkHttpClient().newCall(notify).execute()) {
            assertEquals("success", response.body().string().trim());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return amount;
    }
}
