// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): its error
// statistics, which here are only logged.
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class a {

    public static void a(String type, String code, String message) {
        Log.w("alipay-statistic", type + " " + code + " " + message);
    }
}
