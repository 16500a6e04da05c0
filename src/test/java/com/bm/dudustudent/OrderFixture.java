package com.bm.dudustudent;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import static com.bm.dudustudent.JobTest.admin;
import static com.bm.dudustudent.JobTest.api;
import static org.junit.Assert.assertEquals;

/**
 * Practice orders made through the server's API, as the booking screen makes them, and moved on by
 * the back office and the coach app (/admin calls), for the job tests that start from an order.
 */
public final class OrderFixture {

    /** A practice order of the student for today at the given place (coordinates may be ""): its order record. */
    public static JsonObject practice(String stuNo, String place, String latit, String longit) {
        admin("hours", "start", "00:00", "end", "24:00");
        JsonObject reply = api("practicesubmit", "stuNo", stuNo, "orderType", "1", "platorm", "ANDROID",
                "registerId", "", "isVip", "2", "subjects", "20", "operDateText", LocalDate.now().toString(),
                "startdate", "09:00", "enddate", "10:00", "startAdd", place, "teacherid", "", "carDesc", "",
                "comments", "", "isSubmit", "N", "startLatit", latit, "startLongit", longit);
        assertEquals(reply.toString(), "1", reply.get("status").getAsString());
        return order(stuNo, "1");
    }

    /** The coach takes the order and the student chooses it: 已接单 (20), the coach not yet on the way. */
    public static JsonObject accepted(String stuNo, String place, String latit, String longit, String teaNo) {
        JsonObject order = practice(stuNo, place, latit, longit);
        String id = order.get("id").getAsString();
        admin("take", "id", id, "teaNo", teaNo);
        String teacherid = api("teacherdetail", "teaNo", teaNo).getAsJsonObject("data").get("id").getAsString();
        JsonObject chosen = api("choosecoach", "stuNo", stuNo, "id", id, "teacherid", teacherid);
        assertEquals(chosen.toString(), "1", chosen.get("status").getAsString());
        return order(stuNo, "1");
    }

    /** The coach comes, the student boards, and the coach ends an hour's practice: 待付款 (40). */
    public static JsonObject toPay(String stuNo, String teaNo) {
        JsonObject order = accepted(stuNo, "人民广场", "31.2337", "121.4752", teaNo);
        String id = order.get("id").getAsString();
        admin("depart", "id", id);
        admin("arrive", "id", id);
        JsonObject board = api("incar", "orderNo", order.get("orderNo").getAsString(), "stuNo", stuNo);
        assertEquals(board.toString(), "1", board.get("status").getAsString());
        admin("finish", "id", id, "minutes", "60", "start", "9:00");
        return order(stuNo, "1");
    }

    /** The student's newest order in the tab (orderStatusType 1, 2 or 3), as the server holds it now. */
    public static JsonObject order(String stuNo, String tab) {
        JsonObject data = api("myorder", "stuNo", stuNo, "orderStatusType", tab, "pageNum", "1",
                "numPerPage", "1").getAsJsonObject("data");
        return data.getAsJsonArray("reOrder").get(0).getAsJsonObject();
    }
}
