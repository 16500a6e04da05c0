// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the result codes of a page.
package com.alipay.sdk.app;

enum q {
    SUCCEEDED(9000, "处理成功"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接出错");

    private final int code;
    private final String memo;

    q(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    int a() {
        return code;
    }

    String b() {
        return memo;
    }

    /** The constant of that code; FAILED for an unknown code. */
    static q a(int code) {
        for (q status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }
}
