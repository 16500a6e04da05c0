// Stand-in of the school's server: the endpoints the student app calls, POST /api/<name> (README, "Stand-ins").
package standin.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.server.Store.fail;
import static standin.server.Store.map;
import static standin.server.Store.ok;
import static standin.server.Store.pick;
import static standin.server.Store.v;

/** One public method per endpoint, named as the endpoint; a Store.Fail thrown from it is the failure reply. */
public final class Api {
    private static final String STRING_DATA = ",codeisregister,register,changepwd,uploadPic,setPersonalInfo,savecoach,"
            + "deleteCoach,choosecoach,deleteAddress,practicesubmit,coachstatus,incar,cancelorder,evaluate,invoicemoney,"
            + "invoice,msgisread,examfinish,web,";
    private static final String LIST_DATA = ",main,teacherlist,receivedCoachList,stuPro,freecar,examproject,";
    static final String COACH = "headUrl,id,teaNo,teaName,cardNo,carCard,carType,result,teaAge,goodRatHalf,score,orderNum,"
            + "phone,attaStatus,testStatus,jiesuanAmount,tixianAmount,totalAmount,createdate,createdateDesc,updatedate,"
            + "updatedateDesc,creator,updator,isDraw,comments,registerId,carName,carUrl,carDesc,isflag,goodRat,isCollect,"
            + "stuNo,operDateText";
    private static final String DOCS = "stuName,idcardNo,idcardDesc,idfileName,idCardDescBack,idFileNameBack,tempNo,"
            + "tempDesc,tempName,certDesc,certName";
    private final Store st;
    private final Random random = new Random();

    Api(Store st) {
        this.st = st;
    }

    /** The data of a failure reply, shaped as the endpoint's bean expects ("" , [] or {}). */
    static Object emptyData(String endpoint) {
        return STRING_DATA.contains("," + endpoint + ",") ? "" : LIST_DATA.contains("," + endpoint + ",")
                ? Collections.emptyList() : Collections.emptyMap();
    }

    // ---- accounts

    public Map<String, Object> code(Map<String, String> p) {
        String phone = phone(v(p, "phone"));
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("stand-in server: SMS to " + phone + ": 验证码 " + code);
        // the code goes to the phone alone; the request that needs it sends it back as validateCode
        return ok(Collections.emptyMap(), "验证码已发送");
    }

    public Map<String, Object> codeisregister(Map<String, String> p) {
        return ok(Store.first(st.students, "phone", v(p, "phone")) == null ? "N" : "Y", "");
    }

    public Map<String, Object> register(Map<String, String> p) {
        String phone = phone(v(p, "phone"));
        String pwd = password(v(p, "passwords"));
        if (Store.first(st.students, "phone", phone) != null) {
            throw fail("手机号已注册");
        }
        smsCode(phone, v(p, "validateCode"), "验证码错误");
        st.codes.remove(phone);
        st.students.add(map("id", st.next(), "phone", phone, "passwords", pwd, "registerId", v(p, "registerId"),
                "platForm", v(p, "platForm"), "score", "0", "createdate", Store.now(Store.TIME)));
        return ok("", "注册成功");
    }

    public Map<String, Object> login(Map<String, String> p) {
        String key = v(p, "stuNo");
        Map<String, String> s = Store.first(st.students, "phone", key);
        s = s != null ? s : Store.first(st.students, "stuNo", key);
        if (s == null || !v(s, "passwords").equals(v(p, "passwords"))) {
            throw fail("手机号或密码错误");
        }
        s.put("registerId", v(p, "registerId"));
        return ok(pick(Store.LOGIN, s), "登录成功");
    }

    /** A new password, with the old one (密码修改) or with the SMS code sent to the phone (忘记密码). */
    public Map<String, Object> changepwd(Map<String, String> p) {
        Map<String, String> s = Store.first(st.students, "phone", v(p, "phone"));
        if (s == null) {
            throw fail("该手机号未注册");
        }
        String pwd = password(v(p, "passwords"));
        if (p.containsKey("oldPasswords")) {
            if (!v(s, "passwords").equals(v(p, "oldPasswords"))) {
                throw fail("旧密码不正确");
            }
        } else {
            smsCode(v(s, "phone"), v(p, "validateCode"), "验证码不正确");
            st.codes.remove(v(s, "phone"));
        }
        s.put("passwords", pwd);
        return ok("", "密码修改成功");
    }

    public Map<String, Object> uploadPic(Map<String, String> p) {
        String bytes = v(p, "allMultipartFile");
        if (bytes.isEmpty()) {
            throw fail("请选择图片");
        }
        String ext = v(p, "allMultipartFile.filename").replaceAll("^.*\\.", "").toLowerCase();
        String name = Store.now("yyyyMMddHHmmss") + "_" + st.next() + "." + (ext.matches("png|jpe?g|gif") ? ext : "jpg");
        st.uploads.put(name, bytes.getBytes(StandardCharsets.ISO_8859_1));
        return ok("upload//" + name, "上传成功");
    }

    /** 报名: with isRegister=1 the first sign-up of a registered phone, else new documents after a rejection. */
    public Map<String, Object> signup(Map<String, String> p) {
        Map<String, String> s;
        if (v(p, "isRegister").equals("1")) {
            s = Store.first(st.students, "phone", v(p, "stuNo"));
            if (s == null) {
                throw fail("该手机号未注册");
            }
            if (!v(s, "stuNo").isEmpty()) {
                throw fail("您已报名,请勿重复报名");
            }
        } else {
            s = st.student(v(p, "stuNo"));
        }
        if (v(p, "stuName").isEmpty() || v(p, "idcardNo").isEmpty()) {
            throw fail("请填写姓名和证件号");
        }
        if (v(p, "idfileName").isEmpty() || v(p, "idFileNameBack").isEmpty()) {
            throw fail("请上传身份证正反面照片");
        }
        if (v(p, "isRegister").equals("1")) {
            if (v(p, "address").isEmpty()) {
                throw fail("请选择常用地址");
            }
            String no = v(s, "phone");
            s.put("stuNo", Store.first(st.students, "stuNo", no) == null ? no : "XS" + v(s, "id"));
            s.put("cardType", v(p, "cardType").equals("1") ? "1" : "0");
            s.put("address", v(p, "address"));
            s.put("latit", v(p, "latit"));
            s.put("longit", v(p, "longit"));
            s.put("testStu", "10");
        }
        for (String k : DOCS.split(",")) {
            if (p.containsKey(k)) {
                s.put(k, p.get(k));
            }
        }
        s.put("status", "10");
        return ok(pick(Store.LOGIN, s), "报名成功,资料审核中");
    }

    public Map<String, Object> getPersonalInfo(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        Map<String, String> data = pick("stuNo,stuName,phone,address,latit,longit,fileUrl,fileName,score", s);
        data.put("fileUrl", v(s, "headName").isEmpty() ? "" : "upload/" + v(s, "headName"));
        data.put("fileName", v(s, "headName"));
        return ok(data, "");
    }

    /**
     * Updates only what is sent: head photo and common address, or the phone, which takes the student's own
     * phone as oldPhone with the SMS codes sent to it (oldValidateCode) and to the new one (validateCode).
     */
    public Map<String, Object> setPersonalInfo(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        if (p.containsKey("phone")) {
            String phone = phone(v(p, "phone"));
            Map<String, String> other = Store.first(st.students, "phone", phone);
            if (other != null && other != s) {
                throw fail("该手机号已被注册");
            }
            if (!v(p, "oldPhone").equals(v(s, "phone"))) {
                throw fail("原手机号不正确");
            }
            smsCode(v(s, "phone"), v(p, "oldValidateCode"), "原手机验证码不正确");
            smsCode(phone, v(p, "validateCode"), "新手机验证码不正确");
            st.codes.remove(v(s, "phone"));
            st.codes.remove(phone);
            s.put("phone", phone);
        }
        for (String k : "headDesc,headName,address,latit,longit".split(",")) {
            if (p.containsKey(k)) {
                s.put(k, p.get(k));
            }
        }
        return ok("", p.containsKey("phone") ? "手机修改成功" : "保存成功");
    }

    // ---- home, versions, coaches

    public Map<String, Object> main(Map<String, String> p) {
        List<Map<String, String>> out = pick("fileUrl,title,url", st.banners);
        for (Map<String, String> b : out) {
            b.put("url", absolute(b.get("url")));
        }
        return ok(out, "");
    }

    /** Unused by the app (its WebBean only has a String data). */
    public Map<String, Object> web(Map<String, String> p) {
        return ok("", "");
    }

    public Map<String, Object> update(Map<String, String> p) {
        return ok(pick("android_version,android_url", st.version), "");
    }

    /** All coaches; with isVip "1" the VIP pool; with isVip "2" the student's favourites. */
    public Map<String, Object> teacherlist(Map<String, String> p) {
        Map<String, String> s = Store.first(st.students, "stuNo", v(p, "stuNo"));
        List<String> fav = Store.ids(s, "fav");
        List<Map<String, String>> all = new ArrayList<>();
        if (v(p, "isVip").equals("2")) {
            for (String id : fav) {
                all.add(st.coach(id));
            }
        } else {
            for (Map<String, String> c : st.coaches) {
                if (!v(p, "isVip").equals("1") || v(c, "vip").equals("1")) {
                    all.add(c);
                }
            }
        }
        return coachList(Store.page(all, p), fav, p);
    }

    public Map<String, Object> teacherdetail(Map<String, String> p) {
        Map<String, String> c = Store.first(st.coaches, "teaNo", v(p, "teaNo"));
        if (c == null) {
            throw fail("教练不存在");
        }
        return ok(coach(c, Collections.<String>emptyList()), "");
    }

    public Map<String, Object> savecoach(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        String id = v(st.coach(v(p, "id")), "id");
        List<String> fav = Store.ids(s, "fav");
        if (fav.contains(id)) {
            return ok("", "已收藏");
        }
        fav.add(id);
        Store.ids(s, "fav", fav);
        return ok("", "收藏成功");
    }

    public Map<String, Object> deleteCoach(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        List<String> fav = Store.ids(s, "fav");
        if (!fav.remove(v(p, "id"))) {
            throw fail("未收藏该教练");
        }
        Store.ids(s, "fav", fav);
        return ok("", "已取消收藏");
    }

    public Map<String, Object> receivedCoachList(Map<String, String> p) {
        List<Map<String, String>> all = new ArrayList<>();
        for (String id : Store.ids(st.order(v(p, "id")), "received")) {
            all.add(st.coach(id));
        }
        return coachList(all, Collections.<String>emptyList(), p);
    }

    public Map<String, Object> choosecoach(Map<String, String> p) {
        Map<String, String> o = mine(v(p, "id"), v(p, "stuNo"));
        if (!v(o, "statusSub").equals("10")) {
            throw fail("订单状态已变更");
        }
        if (!Store.ids(o, "received").contains(v(p, "teacherid"))) {
            throw fail("该教练未接此单");
        }
        Map<String, String> c = st.coach(v(p, "teacherid"));
        if (v(c, "isDraw").equals("1")) {
            throw fail("该教练暂不接单");
        }
        st.assign(o, c);
        c.put("orderNum", String.valueOf(Store.num(v(c, "orderNum"), 0) + 1));
        st.status(o, "20");
        return ok("", "选择成功");
    }

    // ---- booking

    /** The booking form: open exam booking (isNew), subjects, saved and common addresses, tariff. */
    public Map<String, Object> subjectaddressexplanation(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        String stuNo = v(s, "stuNo");
        List<Map<String, String>> dic = new ArrayList<>();
        for (Map<String, String> sub : st.subjects) {
            if (!v(s, "result" + v(sub, "subjects")).equals("1")) {
                dic.add(map("dicName", v(sub, "dicName")));
            }
        }
        List<Map<String, String>> coll = new ArrayList<>();
        for (Map<String, String> a : st.addresses) {
            if (v(a, "stuNo").equals(stuNo)) {
                coll.add(pick("id,address,latit,longit,isVip", a));
            }
        }
        String vip = v(p, "isVip");
        List<Map<String, String>> bills;
        if (v(p, "orderType").equals("2")) {
            // the exam's fee table: the ordinary weekday bands as isWeek "1", the VIP weekday bands as isWeek "2"
            bills = st.bands("2", "1");
            for (Map<String, String> band : st.bands("1", "1")) {
                band.put("isWeek", "2");
                bills.add(band);
            }
        } else {
            LocalDate day = Store.date(v(p, "currentDate"));
            bills = st.bands(vip, Store.week(day == null ? LocalDate.now() : day));
        }
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("isNew", st.activeExam(stuNo, "") == null ? "Y" : "N");
        data.put("dicList", dic);
        data.put("collList", coll);
        data.put("student", pick("address,latit,longit", s));
        data.put("teaBillList", bills);
        return ok(data, "");
    }

    public Map<String, Object> deleteAddress(Map<String, String> p) {
        if (!st.addresses.remove(Store.first(st.addresses, "id", v(p, "id")))) {
            throw fail("地址不存在");
        }
        return ok("", "删除成功");
    }

    /** A practice (orderType 1) or exam (orderType 2) order at 10; off hours, a first practice try answers "Y". */
    public Map<String, Object> practicesubmit(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        if (!v(s, "status").equals("30")) {
            throw fail(v(s, "status").equals("20") ? "资料审核未通过,请重新上传资料" : "资料审核中,请耐心等待");
        }
        if (!v(s, "testStu").equals("40")) {
            throw fail("请等待体检通过");
        }
        String type = v(p, "orderType");
        Map<String, String> sub = Store.first(st.subjects, "subjects", v(p, "subjects"));
        if (type.equals("1")) {
            LocalDate day = Store.date(v(p, "operDateText"));
            int start = Store.minutes(v(p, "startdate"));
            int end = Store.minutes(v(p, "enddate"));
            end = end == 0 ? 1440 : end;
            if (!v(p, "subjects").matches("20|30")) {
                throw fail("请选择练车科目");
            }
            if (day == null || day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(7))) {
                throw fail("请选择7天内的练车日期");
            }
            if (start < 0 || end <= start) {
                throw fail("练车时间无效");
            }
            if (!v(p, "teacherid").isEmpty()) {
                st.coach(v(p, "teacherid"));
            }
            if (v(p, "startAdd").isEmpty()) {
                throw fail("请选择上车地点");
            }
            if (v(p, "isSubmit").equals("N") && !st.workingNow()) {
                return ok("Y", "");
            }
        } else if (type.equals("2")) {
            if (sub == null) {
                throw fail("请选择考试科目");
            }
            if (v(s, "result" + v(sub, "subjects")).equals("1")) {
                throw fail("该科目已通过");
            }
            if (st.activeExam(v(s, "stuNo"), "") != null) {
                throw fail("已有约考记录，不能重复新建");
            }
            if (v(p, "isEscorted").equals("1") && v(p, "startAdd").isEmpty()) {
                throw fail("请选择上车地点");
            }
        } else {
            throw fail("订单类型错误");
        }
        Map<String, String> o = map("id", st.next(), "submitdate", Store.now(Store.TIME), "studentid", v(s, "id"),
                "stuNo", v(s, "stuNo"), "stuName", v(s, "stuName"), "orderType", type,
                "orderTypeDesc", type.equals("1") ? "练车" : "约考", "subjects", v(p, "subjects"),
                "subjectDesc", v(sub, "dicName"), "isVip", v(p, "isVip").equals("1") ? "1" : "2",
                "startAdd", v(p, "startAdd"), "startLatit", v(p, "startLatit"), "startLongit", v(p, "startLongit"),
                "comments", v(p, "comments"), "carDesc", p.containsKey("carDesc") ? v(p, "carDesc") : v(s, "cardType"),
                "platorm", v(p, "platorm"), "registerId", v(p, "registerId"), "lengths", "0",
                "createdate", Store.now(Store.TIME));
        o.put("orderNo", "DD" + Store.now("yyyyMMdd") + o.get("id"));
        if (type.equals("1")) {
            o.put("operDate", v(p, "operDateText"));
            o.put("operDateText", v(p, "operDateText") + " " + v(p, "startdate") + "~" + v(p, "enddate"));
            o.put("startdate", v(p, "startdate"));
            o.put("enddate", v(p, "enddate"));
            o.put("teacherid", v(p, "teacherid"));
        } else {
            o.put("isEscorted", v(p, "isEscorted").equals("1") ? "1" : "2");
            o.put("isEscortedDesc", v(p, "isEscorted").equals("1") ? "需要教练陪同" : "无需教练陪同");
        }
        st.status(o, "10");
        st.orders.add(o);
        if (!v(p, "startAdd").isEmpty() && Store.first(mineOnly(st.addresses, v(s, "stuNo")), "address", v(p, "startAdd")) == null) {
            st.addresses.add(map("id", st.next(), "stuNo", v(s, "stuNo"), "address", v(p, "startAdd"),
                    "latit", v(p, "startLatit"), "longit", v(p, "startLongit"), "isVip", "0"));
        }
        return ok(type.equals("1") ? "N" : "", type.equals("1") ? "预约成功,等待教练接单" : "约考申请已提交,等待安排");
    }

    // ---- orders

    /** One tab of the student's orders, newest first; resNo/resYes/resMed tell which tabs hold unread orders. */
    public Map<String, Object> myorder(Map<String, String> p) {
        String[] unread = {"N", "N", "N"};
        List<Map<String, String>> tab = new ArrayList<>();
        List<Map<String, String>> mine = mineOnly(st.orders, v(p, "stuNo"));
        Collections.reverse(mine);
        for (Map<String, String> o : mine) {
            if (!v(o, "isRead").equals("1")) {
                unread[Integer.parseInt(v(o, "orderStatusType")) - 1] = "Y";
            }
            if (v(o, "orderStatusType").equals(v(p, "orderStatusType"))) {
                tab.add(o);
            }
        }
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("resNo", unread[0]);
        data.put("resYes", unread[1]);
        data.put("resMed", unread[2]);
        data.put("reOrder", pick(Store.ORDER, Store.page(tab, p)));
        return ok(data, "");
    }

    /** One order with the coach's phone, the minutes since boarding and its tariff; opening it marks it read. */
    public Map<String, Object> myorderdetail(Map<String, String> p) {
        Map<String, String> o = Store.first(mineOnly(st.orders, v(p, "stuNo")), "orderNo", v(p, "orderNo"));
        if (o == null) {
            throw fail("订单不存在");
        }
        o.put("isRead", "1");
        long min = 0;
        if (v(o, "statusSub").equals("30") && !v(o, "attuaStart").isEmpty()) {
            LocalDateTime from = LocalDateTime.parse(v(o, "attuaStart"), DateTimeFormatter.ofPattern(Store.TIME));
            min = Math.max(0, java.time.Duration.between(from, LocalDateTime.now()).toMinutes());
        } else if (v(o, "statusSub").compareTo("40") >= 0) {
            min = Store.num(v(o, "lengths"), 0);
        }
        LocalDate day = Store.date(v(o, "attuaDate").isEmpty() ? v(o, "operDate") : v(o, "attuaDate"));
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("order", pick(Store.ORDER + ",phone", o));
        data.put("actuaMin", String.valueOf(min));
        data.put("teaBillList", st.bands(v(o, "isVip"), Store.week(day == null ? LocalDate.now() : day)));
        return ok(data, "");
    }

    public Map<String, Object> coachstatus(Map<String, String> p) {
        return ok(v(st.order(v(p, "id")), "teaStatus"), "");
    }

    /** The coach's last reported position; "" while none is known (always a success). */
    public Map<String, Object> coachlocation(Map<String, String> p) {
        Map<String, String> c = Store.first(st.coaches, "id", v(p, "id"));
        return ok(map("latit", v(c, "latit"), "longit", v(c, "longit")), "");
    }

    /** The student boards the car the coach has brought: teaStatus 3 → 4, 20 → 30, the clock starts. */
    public Map<String, Object> incar(Map<String, String> p) {
        Map<String, String> o = Store.first(mineOnly(st.orders, v(p, "stuNo")), "orderNo", v(p, "orderNo"));
        if (o == null) {
            throw fail("订单不存在");
        }
        if (!v(o, "statusSub").equals("20")) {
            throw fail("订单状态已变更");
        }
        if (!v(o, "teaStatus").equals("3")) {
            throw fail("教练车辆未到达");
        }
        o.put("teaStatus", "4");
        o.put("attuaDate", Store.now("yyyy-MM-dd"));
        o.put("attuaStart", Store.now(Store.TIME));
        st.status(o, "30");
        return ok("", "学员已上车");
    }

    public Map<String, Object> cancelorder(Map<String, String> p) {
        Map<String, String> o = mine(v(p, "id"), v(p, "stuNo"));
        if (v(p, "reason").isEmpty()) {
            throw fail("请填写取消原因");
        }
        if (v(o, "teaStatus").equals("4") || !v(o, "statusSub").matches("10|20")) {
            throw fail(v(o, "teaStatus").equals("4") ? "学员已上车,无法取消!" : "订单状态已变更,无法取消");
        }
        o.put("reason", v(p, "reason"));
        o.put("received", "");
        st.status(o, "70");
        return ok("", "订单已取消");
    }

    /** The payment parameters of an order at 40; nothing is paid here (the notification does that). */
    public Map<String, Object> pay(Map<String, String> p) {
        Map<String, String> o = st.order(v(p, "id"));
        if (!v(p, "orderNo").isEmpty() && !v(p, "orderNo").equals(v(o, "orderNo"))) {
            throw fail("订单不存在");
        }
        if (!v(o, "statusSub").equals("40")) {
            throw fail("订单不是待付款状态");
        }
        if (Math.abs(Store.amount(v(p, "amount")) - Store.amount(v(o, "amount"))) > 0.005) {
            throw fail("支付金额与订单金额不符");
        }
        String what = v(o, "orderType").equals("1") ? "练车费用" : "约考费用";
        return ok(map("subject", what, "body", what + ",订单" + v(o, "orderNo"), "amount", v(o, "amount"),
                "orderNo", v(o, "orderNo"), "url", StandInServer.BASE + "notify/alipay"), "");
    }

    public Map<String, Object> evaluate(Map<String, String> p) {
        Map<String, String> o = mine(v(p, "orderid"), v(p, "stuNo"));
        if (!v(o, "statusSub").equals("50")) {
            throw fail("订单状态已变更");
        }
        if (v(p, "comments").isEmpty()) {
            throw fail("请填写评价内容");
        }
        String discous = v(p, "discous").matches("[123]") ? v(p, "discous") : "1";
        o.put("discous", discous);
        o.put("commentsDis", v(p, "comments"));
        Map<String, String> c = Store.first(st.coaches, "id", v(o, "teacherid"));
        if (c != null) {
            c.put("ratings", v(c, "ratings") + discous);
        }
        Map<String, String> s = st.student(v(p, "stuNo"));
        s.put("score", String.valueOf(Store.num(v(s, "score"), 0) + 10));
        st.status(o, "60");
        return ok("", "评价成功");
    }

    public Map<String, Object> invoicemoney(Map<String, String> p) {
        return ok(Store.money(invoiceable(v(st.student(v(p, "stuNo")), "stuNo"), null)), "");
    }

    /** An invoice for all paid, not yet invoiced orders (at least 500 元); they become isCard "1". */
    public Map<String, Object> invoice(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        for (String k : "invName,receivor,phone,address".split(",")) {
            if (v(p, k).isEmpty()) {
                throw fail("请填写完整的发票信息");
            }
        }
        double sum = invoiceable(v(s, "stuNo"), null);
        if (sum < 500) {
            throw fail("可开发票金额不足500元,不能开取发票");
        }
        if (Math.abs(Store.amount(v(p, "amount")) - sum) > 0.005) {
            throw fail("可开发票金额已变更,请重新申请");
        }
        String id = st.next();
        invoiceable(v(s, "stuNo"), id);
        Map<String, String> inv = pick("stuNo,invName,invPro,receivor,phone,address,street", p);
        inv.put("id", id);
        inv.put("amount", Store.money(sum));
        st.invoices.add(inv);
        return ok("", "发票申请已提交");
    }

    // ---- messages, progress, buses, mock tests

    public Map<String, Object> msglist(Map<String, String> p) {
        List<Map<String, String>> mine = new ArrayList<>();
        String any = "N";
        for (Map<String, String> m : st.messages) {
            if (!v(p, "toUser").isEmpty() && v(m, "toUser").equals(v(p, "toUser"))) {
                mine.add(0, m);
                any = v(m, "isRead").equals("1") ? any : "Y";
            }
        }
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("isRead", any);
        data.put("list", pick("id,messages,isRead", Store.page(mine, p)));
        return ok(data, "");
    }

    public Map<String, Object> msgdetail(Map<String, String> p) {
        Map<String, String> m = Store.first(st.messages, "id", v(p, "id"));
        if (m == null) {
            throw fail("消息不存在");
        }
        return ok(pick("id,messages,isRead", m), "");
    }

    public Map<String, Object> msgisread(Map<String, String> p) {
        Map<String, String> m = Store.first(st.messages, "id", v(p, "id"));
        if (m == null || !v(m, "toUser").equals(v(p, "stuNo"))) {
            throw fail("消息不存在");
        }
        m.put("isRead", "1");
        return ok("", "");
    }

    /** 科目一..科目四: "1" passed, "2" failed, "4" waiting (an exam order with no result yet), "0" not taken. */
    public Map<String, Object> stuPro(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> sub : st.subjects) {
            String code = v(sub, "subjects");
            Map<String, String> o = st.activeExam(v(s, "stuNo"), code);
            boolean waiting = o != null && v(o, "result").isEmpty();
            String result = waiting ? "4" : v(s, "result" + code).isEmpty() ? "0" : v(s, "result" + code);
            out.add(map("subjects", code, "subjectDesc", v(sub, "dicName"), "result", result,
                    "statusStu", waiting ? v(o, "statusSub") : "", "orderNo", waiting ? v(o, "orderNo") : ""));
        }
        return ok(out, "");
    }

    public Map<String, Object> freecar(Map<String, String> p) {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> b : st.buses) {
            if (v(p, "city").isEmpty() || v(b, "city").equals(v(p, "city"))) {
                all.add(b);
            }
        }
        return ok(pick("city,address,carNo,carTime,testAdd", Store.page(all, p)), "");
    }

    public Map<String, Object> examproject(Map<String, String> p) {
        if (!v(p, "subjectType").matches("[14]")) {
            throw fail("只有科目一和科目四的模拟考题");
        }
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> q : st.questions) {
            if (v(q, "subjectType").equals(v(p, "subjectType"))) {
                Map<String, String> out = pick("question,url,item1,item2,item3,item4,answer,explains", q);
                out.put("url", absolute(out.get("url")));
                all.add(out);
            }
        }
        return ok(Store.page(all, p), "");
    }

    public Map<String, Object> examfinish(Map<String, String> p) {
        Map<String, String> s = st.student(v(p, "stuNo"));
        List<String> done = Store.ids(s, "examsDone");
        if (!v(p, "subjectType").matches("[14]")) {
            throw fail("只有科目一和科目四的模拟考题");
        }
        if (!done.contains(v(p, "subjectType"))) {
            done.add(v(p, "subjectType"));
            Store.ids(s, "examsDone", done);
        }
        return ok("", "");
    }

    // ---- helpers

    private Map<String, Object> coachList(List<Map<String, String>> coaches, List<String> fav, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : coaches) {
            out.add(coach(c, fav));
        }
        Map<String, Object> r = ok(out, "");
        r.put("pageSize", String.valueOf(Store.num(v(p, "numPerPage"), 10)));
        r.put("currentPage", String.valueOf(Store.num(v(p, "pageNum"), 1)));
        return r;
    }

    /** A coach as the app reads it, with the good ratings of all and of the last 50 rated orders. */
    private static Map<String, String> coach(Map<String, String> c, List<String> fav) {
        Map<String, String> out = pick(COACH, c);
        String r = v(c, "ratings");
        if (!r.isEmpty()) {
            out.put("goodRat", good(r));
            out.put("goodRatHalf", good(r.substring(Math.max(0, r.length() - 50))));
        }
        out.put("isCollect", fav.contains(v(c, "id")) ? "1" : "0");
        return out;
    }

    private static String good(String ratings) {
        return Math.round(ratings.replaceAll("[^1]", "").length() * 100.0 / ratings.length()) + "%";
    }

    /** The sum of paid orders (50, 60) not yet invoiced; with an invoice id, marks them invoiced. */
    private double invoiceable(String stuNo, String invoiceId) {
        double sum = 0;
        for (Map<String, String> o : mineOnly(st.orders, stuNo)) {
            if (v(o, "statusSub").matches("50|60") && !v(o, "isCard").equals("1")) {
                sum += Math.max(0, Store.amount(v(o, "amount")));
                if (invoiceId != null) {
                    o.put("isCard", "1");
                    o.put("invoiceId", invoiceId);
                }
            }
        }
        return sum;
    }

    private Map<String, String> mine(String orderId, String stuNo) {
        Map<String, String> o = st.order(orderId);
        if (stuNo.isEmpty() || !v(o, "stuNo").equals(stuNo)) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static List<Map<String, String>> mineOnly(List<Map<String, String>> list, String stuNo) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) {
            if (!stuNo.isEmpty() && v(m, "stuNo").equals(stuNo)) {
                out.add(m);
            }
        }
        return out;
    }

    private static String absolute(String url) {
        return url.isEmpty() || url.startsWith("http") ? url : StandInServer.BASE + url;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    /** Fails with msg unless code is the last SMS code sent to the phone. */
    private void smsCode(String phone, String code, String msg) {
        if (code.isEmpty() || !code.equals(st.codes.get(phone))) {
            throw fail(msg);
        }
    }

    private static String password(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 12) {
            throw fail("密码须为6-12位");
        }
        return pwd;
    }
}
