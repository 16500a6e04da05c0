// Stand-in of the school's server: what the school's back office and the coach app do, as POST /admin/<name> calls
// made by a tester or a test (README, "The stand-in server's back office"), and the payment notification handler at
// /notify/alipay.
package standin.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static standin.server.Store.fail;
import static standin.server.Store.map;
import static standin.server.Store.ok;
import static standin.server.Store.pick;
import static standin.server.Store.v;

/**
 * Each call answers {"status","msg","data"}; data is the student (id, stuNo, phone, status, testStu, cardType) or the
 * order (every order key, with the coach's phone) it changed. A student is named by stuNo or phone, an order by id or
 * orderNo, a coach by teacherid (its id) or teaNo.
 */
public final class BackOffice {
    private final Store st;

    BackOffice(Store st) {
        this.st = st;
    }

    /** Reviews the documents of a student at 10: status 30 (approved) or 20 (rejected). */
    public Map<String, Object> review(Map<String, String> p) {
        Map<String, String> s = student(p);
        if (!v(p, "status").matches("20|30")) {
            throw fail("status 须为30(通过)或20(驳回)");
        }
        if (!v(s, "status").equals("10")) {
            throw fail("该学员没有待审核的资料");
        }
        s.put("status", v(p, "status"));
        st.message(v(s, "stuNo"), v(p, "status").equals("30") ? "您的报名资料审核已通过" : "您的报名资料审核未通过,请重新上传资料");
        return ok(pick(Store.LOGIN, s), "");
    }

    /** Records the passed physical exam: testStu 40. */
    public Map<String, Object> physical(Map<String, String> p) {
        Map<String, String> s = student(p);
        s.put("testStu", "40");
        st.message(v(s, "stuNo"), "您的体检已通过,可以预约练车和考试了");
        return ok(pick(Store.LOGIN, s), "");
    }

    /**
     * A coach takes an order at 10 and joins its receivedCoachList. On an escorted exam order the coach is also
     * assigned, since the student chooses no coach there.
     */
    public Map<String, Object> take(Map<String, String> p) {
        Map<String, String> o = order(p, "10");
        Map<String, String> c = coach(p);
        if (v(c, "isDraw").equals("1")) {
            throw fail("该教练暂不接单");
        }
        if (v(o, "isVip").equals("1") && !v(c, "vip").equals("1")) {
            throw fail("VIP订单须由VIP教练接单");
        }
        boolean exam = v(o, "orderType").equals("2");
        if (exam && !v(o, "isEscorted").equals("1")) {
            throw fail("该约考无需教练陪同");
        }
        if (exam && !v(o, "teaNo").isEmpty()) {
            throw fail("该约考已有陪同教练");
        }
        List<String> received = Store.ids(o, "received");
        if (received.contains(v(c, "id"))) {
            throw fail("该教练已接此单");
        }
        received.add(v(c, "id"));
        Store.ids(o, "received", received);
        if (exam) {
            st.assign(o, c);
        }
        o.put("isRead", "2");
        st.message(v(o, "stuNo"), "教练" + v(c, "teaName") + "已接订单" + v(o, "orderNo")
                + (exam ? ",将陪同您参加考试" : ",请选择教练"));
        return order(o);
    }

    /** The assigned coach sets off to the pick-up point: teaStatus 1 → 2. */
    public Map<String, Object> depart(Map<String, String> p) {
        Map<String, String> o = order(p, "20");
        if (!v(o, "teaStatus").equals("1")) {
            throw fail("教练状态已变更");
        }
        o.put("teaStatus", "2");
        return order(o);
    }

    /** The coach is at the pick-up point: teaStatus 1 or 2 → 3. */
    public Map<String, Object> arrive(Map<String, String> p) {
        Map<String, String> o = order(p, "20");
        if (!v(o, "teaStatus").matches("[12]")) {
            throw fail("教练状态已变更");
        }
        o.put("teaStatus", "3");
        st.message(v(o, "stuNo"), "教练已到达上车地点,请确认上车");
        return order(o);
    }

    /** The coach reports its position (latit, longit), which coachlocation returns. */
    public Map<String, Object> position(Map<String, String> p) {
        Map<String, String> c = coach(p);
        if (Store.amount(v(p, "latit")) == -1 || Store.amount(v(p, "longit")) == -1) {
            throw fail("坐标无效");
        }
        c.put("latit", v(p, "latit").trim());
        c.put("longit", v(p, "longit").trim());
        return ok(map("id", v(c, "id"), "teaNo", v(c, "teaNo"), "latit", v(c, "latit"), "longit", v(c, "longit")), "");
    }

    /**
     * Ends an order at 30 after `minutes` minutes (from boarding, or from `start` H:mm that day): lengths, the amount
     * from the order's tariff bands, and the times; status 40.
     */
    public Map<String, Object> finish(Map<String, String> p) {
        Map<String, String> o = order(p, "30");
        int minutes = Store.num(v(p, "minutes"), -1);
        if (minutes < 0) {
            throw fail("练车时长(分钟)无效");
        }
        LocalDateTime begin = v(o, "attuaStart").isEmpty() ? LocalDateTime.now()
                : LocalDateTime.parse(v(o, "attuaStart"), DateTimeFormatter.ofPattern(Store.TIME));
        if (!v(p, "start").isEmpty()) {
            int m = Store.minutes(v(p, "start"));
            if (m < 0 || m >= 1440) {
                throw fail("开始时间无效");
            }
            begin = begin.toLocalDate().atStartOfDay().plusMinutes(m);
        }
        LocalDateTime end = begin.plusMinutes(minutes);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("H:mm");
        LocalDate day = begin.toLocalDate();
        o.put("attuaDate", day.toString());
        o.put("attuaStart", begin.format(DateTimeFormatter.ofPattern(Store.TIME)));
        o.put("attuaEnd", end.format(DateTimeFormatter.ofPattern(Store.TIME)));
        o.put("attuaDateText", day + " " + begin.format(hm) + "~" + end.format(hm));
        o.put("attuaDateStr", o.get("attuaDateText"));
        o.put("lengths", String.valueOf(minutes));
        o.put("lengthStr", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟");
        o.put("amount", st.cost(v(o, "isVip"), day, begin.getHour() * 60 + begin.getMinute(), minutes));
        st.status(o, "40");
        st.message(v(o, "stuNo"), "订单" + v(o, "orderNo") + "已结束,共" + v(o, "lengthStr") + ",请支付" + v(o, "amount") + "元");
        return order(o);
    }

    /** Schedules an exam order at 10 (time, venue): 20 (an escorted one needs its coach first, see take). */
    public Map<String, Object> schedule(Map<String, String> p) {
        Map<String, String> o = order(p, "10");
        if (!v(o, "orderType").equals("2")) {
            throw fail("只能安排约考订单");
        }
        if (v(p, "time").isEmpty() || v(p, "venue").isEmpty()) {
            throw fail("请填写考试时间(time)和考场(venue)");
        }
        if (v(o, "isEscorted").equals("1") && v(o, "teaNo").isEmpty()) {
            throw fail("需要教练陪同,请先由教练接单");
        }
        o.put("testTime", v(p, "time"));
        o.put("testTimeText", v(p, "time"));
        o.put("testAdd", v(p, "venue"));
        st.status(o, "20");
        st.message(v(o, "stuNo"), "您的" + v(o, "subjectDesc") + "考试已安排:" + v(p, "time") + "," + v(p, "venue"));
        return order(o);
    }

    /** The exam day of an exam order at 20: 30 (an escorted student may board through incar instead). */
    public Map<String, Object> start(Map<String, String> p) {
        Map<String, String> o = order(p, "20");
        if (!v(o, "orderType").equals("2")) {
            throw fail("练车订单由学员上车开始");
        }
        o.put("attuaDate", Store.now("yyyy-MM-dd"));
        o.put("attuaStart", Store.now(Store.TIME));
        st.status(o, "30");
        return order(o);
    }

    /** Records an exam result: subjects 10..40 (or 1..4), result 1 (passed) or 2 (failed); stuPro shows it. */
    public Map<String, Object> result(Map<String, String> p) {
        Map<String, String> s = student(p);
        String subject = v(p, "subjects").matches("[1-4]") ? v(p, "subjects") + "0" : v(p, "subjects");
        Map<String, String> sub = Store.first(st.subjects, "subjects", subject);
        if (sub == null || !v(p, "result").matches("[12]")) {
            throw fail("subjects 须为10..40, result 须为1(通过)或2(未通过)");
        }
        s.put("result" + subject, v(p, "result"));
        Map<String, String> o = st.activeExam(v(s, "stuNo"), subject);
        if (o != null) {
            o.put("result", v(p, "result"));
        }
        st.message(v(s, "stuNo"), v(sub, "dicName") + "考试" + (v(p, "result").equals("1") ? "已通过" : "未通过"));
        Map<String, String> data = pick(Store.LOGIN, s);
        data.put("result" + subject, v(p, "result"));
        return ok(data, "");
    }

    /** Sends a message (text) to a student. */
    public Map<String, Object> message(Map<String, String> p) {
        Map<String, String> s = student(p);
        if (v(p, "messages").isEmpty()) {
            throw fail("请填写消息内容(messages)");
        }
        st.message(v(s, "stuNo"), v(p, "messages"));
        return ok(pick("id,toUser,messages,isRead", st.messages.get(st.messages.size() - 1)), "");
    }

    /** Sets the working hours (start, end as HH:mm) outside which a first practice booking asks to confirm. */
    public Map<String, Object> hours(Map<String, String> p) {
        int from = Store.minutes(v(p, "start"));
        int to = Store.minutes(v(p, "end"));
        if (from < 0 || to < 0) {
            throw fail("请填写上班时间 start 和下班时间 end (HH:mm)");
        }
        st.hours.put("start", v(p, "start"));
        st.hours.put("end", v(p, "end"));
        return ok(st.hours, "");
    }

    /**
     * The payment notification (form out_trade_no, total_fee, trade_status): a successful payment of the full amount
     * moves the order 40 → 50. Answers "success" when the order is paid, "fail" otherwise.
     */
    String alipay(Map<String, String> p) {
        Map<String, String> o = Store.first(st.orders, "orderNo", v(p, "out_trade_no"));
        if (o == null || !v(p, "trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED")
                || Math.abs(Store.amount(v(p, "total_fee")) - Store.amount(v(o, "amount"))) > 0.005) {
            return "fail";
        }
        if (v(o, "statusSub").equals("40")) {
            o.put("payAmount", v(p, "total_fee"));
            st.status(o, "50");
            st.message(v(o, "stuNo"), "订单" + v(o, "orderNo") + "已支付" + v(o, "amount") + "元,请评价");
        }
        return v(o, "payAmount").isEmpty() ? "fail" : "success";
    }

    private Map<String, String> student(Map<String, String> p) {
        Map<String, String> s = Store.first(st.students, "stuNo", v(p, "stuNo"));
        s = s != null ? s : Store.first(st.students, "phone", v(p, "phone"));
        if (s == null || v(s, "stuNo").isEmpty()) {
            throw fail("学员不存在或尚未报名(stuNo 或 phone)");
        }
        return s;
    }

    private Map<String, String> coach(Map<String, String> p) {
        Map<String, String> c = Store.first(st.coaches, "id", v(p, "teacherid"));
        c = c != null ? c : Store.first(st.coaches, "teaNo", v(p, "teaNo"));
        if (c == null) {
            throw fail("教练不存在(teacherid 或 teaNo)");
        }
        return c;
    }

    /** The order named by id or orderNo, which must be at the given statusSub. */
    private Map<String, String> order(Map<String, String> p, String status) {
        Map<String, String> o = Store.first(st.orders, "id", v(p, "id"));
        o = o != null ? o : Store.first(st.orders, "orderNo", v(p, "orderNo"));
        if (o == null) {
            throw fail("订单不存在(id 或 orderNo)");
        }
        if (!v(o, "statusSub").equals(status)) {
            throw fail("订单状态为" + v(o, "statusSub") + ",不是" + status);
        }
        return o;
    }

    private static Map<String, Object> order(Map<String, String> o) {
        return ok(pick(Store.ORDER + ",phone", o), "");
    }
}
