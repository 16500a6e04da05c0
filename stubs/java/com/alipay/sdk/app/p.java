// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the result string of the page,
// in the SDK's form resultStatus={code};memo={memo};result={result}.
package com.alipay.sdk.app;

final class p {

    static String a;

    static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    /** The user closed the page. */
    static String a() {
        return a(q.CANCELED.a(), q.CANCELED.b(), "");
    }

    /** The page's quit url could not be read. */
    static String b() {
        return a(q.FAILED.a(), q.FAILED.b(), "");
    }
}
