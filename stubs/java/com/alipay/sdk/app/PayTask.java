// Stand-in for the Alipay SDK, which no registry serves; a billing service is not rebuilt. It answers unpaid
// (6001), unless test code has set the private static field "paid" by reflection: then it posts the
// payment notification (out_trade_no, total_fee, trade_status=TRADE_SUCCESS) to the order's notify_url
// and answers 9000 once the server answered success. Call pay() off the main thread. There is no merchant key.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayTask {

    private static boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** orderInfo: key="value" pairs joined by &, each value URL-encoded (UTF-8). */
    public String pay(String orderInfo, boolean showLoading) {
        if (!paid) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                try {
                    order.put(pair.substring(0, eq), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    return "resultStatus={4000};memo={订单信息有误};result={}";
                }
            }
        }
        String no = order.get("out_trade_no");
        String fee = order.get("total_fee");
        String notifyUrl = order.get("notify_url");
        if (no == null || fee == null || notifyUrl == null) {
            return "resultStatus={4000};memo={订单信息有误};result={}";
        }
        Request notify = new Request.Builder().url(notifyUrl).post(new FormBody.Builder()
                .add("out_trade_no", no).add("total_fee", fee).add("trade_status", "TRADE_SUCCESS").build()).build();
        try (Response response = new OkHttpClient().newCall(notify).execute()) {
            // The server answers "success" when it took the payment, "fail" otherwise.
            if (!response.isSuccessful() || !"success".equals(response.body().string().trim())) {
                return "resultStatus={6002};memo={网络连接出错};result={}";
            }
        } catch (Exception e) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }
}
