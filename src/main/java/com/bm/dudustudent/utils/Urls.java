/*
 * Builds every endpoint as baseUrl plus "api/" plus its name, so changing baseUrl moves them all
 * at once. All fields are compile-time constant strings, which Java copies into each class that
 * reads them, so a changed value takes effect only after those classes are recompiled.
 */
package com.bm.dudustudent.utils;

/**
 * Server addresses. baseUrl points at the school's server (here the stand-in on this machine);
 * relative image and download paths are appended to it directly. Every endpoint is a POST.
 */
public class Urls {
    /**
     * Keeps its trailing slash, since every name below and the relative paths from replies are
     * appended without one; uploadPic's "upload//" reply, for example, joins as baseUrl +
     * "upload//" + file name.
     */
    public static final String baseUrl = "http://localhost:8765/";

    public static final String login = baseUrl + "api/login";
    public static final String register = baseUrl + "api/register";
    public static final String codeisregister = baseUrl + "api/codeisregister";
    public static final String code = baseUrl + "api/code";
    public static final String changepwd = baseUrl + "api/changepwd";
    public static final String signup = baseUrl + "api/signup";
    /**
     * Its reply, read as UploadPicBean, holds the stored path relative to baseUrl.
     */
    public static final String uploadPic = baseUrl + "api/uploadPic";
    public static final String main = baseUrl + "api/main";
    public static final String web = baseUrl + "api/web";
    public static final String subjectaddressexplanation = baseUrl + "api/subjectaddressexplanation";
    public static final String deleteAddress = baseUrl + "api/deleteAddress";
    public static final String practicesubmit = baseUrl + "api/practicesubmit";
    public static final String teacherlist = baseUrl + "api/teacherlist";
    public static final String teacherdetail = baseUrl + "api/teacherdetail";
    public static final String deleteCoach = baseUrl + "api/deleteCoach";
    public static final String coachlocation = baseUrl + "api/coachlocation";
    public static final String myorder = baseUrl + "api/myorder";
    public static final String myorderdetail = baseUrl + "api/myorderdetail";
    public static final String coachstatus = baseUrl + "api/coachstatus";
    public static final String incar = baseUrl + "api/incar";
    public static final String cancelorder = baseUrl + "api/cancelorder";
    public static final String receivedCoachList = baseUrl + "api/receivedCoachList";
    public static final String choosecoach = baseUrl + "api/choosecoach";
    public static final String savecoach = baseUrl + "api/savecoach";
    public static final String evaluate = baseUrl + "api/evaluate";
    /**
     * Its reply supplies the order that ThirdPart.aliPay sends, so no payment details are built
     * here.
     */
    public static final String pay = baseUrl + "api/pay";
    public static final String invoicemoney = baseUrl + "api/invoicemoney";
    public static final String invoice = baseUrl + "api/invoice";
    public static final String freecar = baseUrl + "api/freecar";
    /**
     * Read as StuProBean, one entry per subject in order.
     */
    public static final String stuPro = baseUrl + "api/stuPro";
    public static final String examproject = baseUrl + "api/examproject";
    public static final String examfinish = baseUrl + "api/examfinish";
    public static final String getPersonalInfo = baseUrl + "api/getPersonalInfo";
    public static final String setPersonalInfo = baseUrl + "api/setPersonalInfo";
    /**
     * Also asked for the red dot; RedPointBean reads its isRead flag.
     */
    public static final String msglist = baseUrl + "api/msglist";
    public static final String msgdetail = baseUrl + "api/msgdetail";
    public static final String msgisread = baseUrl + "api/msgisread";
    public static final String update = baseUrl + "api/update";
}
