// Stand-in of the school's server: its state in memory, seeded from /standin/seed.json, and the rules shared by
// the app's endpoints and the back-office calls. Every record is a map of strings; replies pick their keys with "".
package standin.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    /** A business failure: the reply gets status "0" and this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final String LOGIN = "id,stuNo,phone,status,testStu,cardType";
    static final String BAND = "id,timeSort,startTime,endTime,isWeek,amount,percen,createdate,updatedate,creator,updator,isVip";
    static final String ORDER = "id,orderNo,submitdate,studentid,subjects,isEscorted,startAdd,orderStatus,statusSub,"
            + "teaStatus,testTime,testAdd,operDate,operDateText,startLatit,startLongit,platorm,stuNo,startdate,enddate,"
            + "teacherid,attuaDate,attuaStart,attuaEnd,lengths,amount,isCard,carDesc,comments,orderType,isRead,reason,"
            + "createdate,updatedate,creator,updator,registerId,teaNo,subjectDesc,orderStatusDesc,orderTypeDesc,"
            + "isEscortedDesc,stuName,teaName,testTimeText,isVip,orderStatusType,attuaDateText,teaComments,attuaDateStr,"
            + "lengthStr,discous,commentsDis,orderStatusStuDesc,orderStatusTeaDesc";
    private static final String[] STATUS_TEXT = {"10", "未接单", "20", "已接单", "30", "在执行", "40", "待付款",
            "50", "待评价", "60", "已完成", "70", "已取消"};

    // seeded from seed.json
    Map<String, String> version = new HashMap<>();
    Map<String, String> hours = new HashMap<>();
    List<Map<String, String>> subjects = new ArrayList<>();
    List<Map<String, String>> coaches = new ArrayList<>();
    List<Map<String, String>> banners = new ArrayList<>();
    List<Map<String, String>> bands = new ArrayList<>();
    List<Map<String, String>> questions = new ArrayList<>();
    List<Map<String, String>> buses = new ArrayList<>();
    // made at run time
    transient List<Map<String, String>> students = new ArrayList<>();
    transient List<Map<String, String>> orders = new ArrayList<>();
    transient List<Map<String, String>> addresses = new ArrayList<>();
    transient List<Map<String, String>> messages = new ArrayList<>();
    transient List<Map<String, String>> invoices = new ArrayList<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    /** The last SMS code sent to each phone, until a request uses it. */
    transient Map<String, String> codes = new HashMap<>();
    private transient int seq = 1000;

    static Store seed() {
        InputStream in = Store.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IllegalStateException("stand-in server: /standin/seed.json is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return StandInServer.GSON.fromJson(r, Store.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies and records

    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "1");
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    static Map<String, Object> failure(String msg, Object data) {
        Map<String, Object> r = ok(data, msg);
        r.put("status", "0");
        return r;
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    static String v(Map<String, String> m, String key) {
        String s = m == null ? null : m.get(key);
        return s == null ? "" : s;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The given keys of a record, "" where it has none. */
    static Map<String, String> pick(String keys, Map<String, String> rec) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys.split(",")) {
            out.put(k, v(rec, k));
        }
        return out;
    }

    static List<Map<String, String>> pick(String keys, List<Map<String, String>> recs) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : recs) {
            out.add(pick(keys, r));
        }
        return out;
    }

    /** Page pageNum (from 1) of numPerPage items; [] past the end. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int n = Math.max(1, num(v(p, "numPerPage"), 10));
        int from = Math.min(all.size(), Math.max(0, num(v(p, "pageNum"), 1) - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Map<String, String> first(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (!value.isEmpty() && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    /** Comma-joined ids kept under a key (favourite coaches, coaches who took an order). */
    static List<String> ids(Map<String, String> rec, String key) {
        List<String> out = new ArrayList<>();
        for (String s : v(rec, key).split(",")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    static void ids(Map<String, String> rec, String key, List<String> ids) {
        rec.put(key, String.join(",", ids));
    }

    String next() {
        return String.valueOf(++seq);
    }

    static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---- lookups

    /** A signed-up student by student number, or by phone. */
    Map<String, String> student(String stuNo) {
        Map<String, String> s = first(students, "stuNo", stuNo);
        if (s == null) {
            s = first(students, "phone", stuNo);
        }
        if (s == null || v(s, "stuNo").isEmpty()) {
            throw fail("学员不存在,请先报名");
        }
        return s;
    }

    Map<String, String> coach(String id) {
        Map<String, String> c = first(coaches, "id", id);
        if (c == null) {
            throw fail("教练不存在");
        }
        return c;
    }

    Map<String, String> order(String id) {
        Map<String, String> o = first(orders, "id", id);
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** The student's exam order for that subject ("" = any) that is between 10 and 50. */
    Map<String, String> activeExam(String stuNo, String subject) {
        for (Map<String, String> o : orders) {
            if (v(o, "stuNo").equals(stuNo) && v(o, "orderType").equals("2") && v(o, "statusSub").compareTo("60") < 0
                    && (subject.isEmpty() || v(o, "subjects").equals(subject))) {
                return o;
            }
        }
        return null;
    }

    // ---- order rules

    /** Moves an order to a new statusSub; the tab follows and the order shows unread. */
    void status(Map<String, String> o, String s) {
        o.put("statusSub", s);
        o.put("orderStatus", s);
        for (int i = 0; i < STATUS_TEXT.length; i += 2) {
            if (STATUS_TEXT[i].equals(s)) {
                o.put("orderStatusDesc", STATUS_TEXT[i + 1]);
                o.put("orderStatusStuDesc", STATUS_TEXT[i + 1]);
            }
        }
        o.put("orderStatusType", s.compareTo("50") < 0 ? "1" : s.equals("50") ? "3" : "2");
        o.put("isRead", "2");
        o.put("updatedate", now(TIME));
    }

    void assign(Map<String, String> o, Map<String, String> coach) {
        o.put("teacherid", v(coach, "id"));
        o.put("teaNo", v(coach, "teaNo"));
        o.put("teaName", v(coach, "teaName"));
        o.put("phone", v(coach, "phone"));
        o.put("teaStatus", "1");
    }

    /** The 3 tariff rows of a price class (isVip "1" VIP, else normal) and day type (isWeek "1" weekday, "2" weekend). */
    List<Map<String, String>> bands(String isVip, String isWeek) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String sort : new String[]{"1", "2", "3"}) {
            for (Map<String, String> b : bands) {
                if (v(b, "isVip").equals(isVip.equals("1") ? "1" : "2") && v(b, "isWeek").equals(isWeek)
                        && v(b, "timeSort").equals(sort)) {
                    out.add(pick(BAND, b));
                }
            }
        }
        return out;
    }

    static String week(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? "2" : "1";
    }

    /** The price of `length` minutes from minute `start` of the day: each minute at the rate of its band. */
    String cost(String isVip, LocalDate day, int start, int length) {
        List<Map<String, String>> b = bands(isVip, week(day));
        double sum = 0;
        for (int m = start; m < start + length; m++) {
            int t = m % 1440;
            int i = t < minutes(v(b.get(0), "endTime")) ? 0 : t < minutes(v(b.get(1), "endTime")) ? 1 : 2;
            sum += Double.parseDouble(v(b.get(i), "amount"));
        }
        return money(sum);
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Minutes since midnight of "H:mm" or "HH:mm:ss"; -1 when it is no time. */
    static int minutes(String time) {
        String[] hm = time.trim().split(":");
        int h = hm.length < 2 ? -1 : num(hm[0], -1);
        int m = hm.length < 2 ? -1 : num(hm[1], -1);
        return h < 0 || h > 24 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }

    boolean workingNow() {
        int t = minutes(now("HH:mm"));
        return t >= minutes(v(hours, "start")) && t < minutes(v(hours, "end"));
    }

    void message(String stuNo, String text) {
        messages.add(map("id", next(), "toUser", stuNo, "messages", text, "isRead", "2", "createdate", now(TIME)));
    }
}
