package com.bm.dudustudent.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

/**
 * Payment through Alipay. The order comes from the server's pay reply; no merchant key is kept
 * here. The result reaches the callback on the main thread: 0 = paid, 1 = not paid.
 */
public class ThirdPart {

    public interface AlipayCallback {
        void call(int tag);
    }

    private static AlipayCallback alipayCallback;

    public static void setAlipayCallback(AlipayCallback callback) {
        alipayCallback = callback;
    }

    public static void aliPay(final Activity activity, String subject, String body, String price,
                              String orderNo, String notifyUrl) {
        final String orderInfo = pair("out_trade_no", orderNo) + "&" + pair("subject", subject)
                + "&" + pair("body", body) + "&" + pair("total_fee", price)
                + "&" + pair("notify_url", notifyUrl);
        final AlipayCallback callback = alipayCallback;
        final Handler main = new Handler(Looper.getMainLooper());
        // PayTask.pay waits for the payment, so it may not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                final int tag = result != null && result.contains("resultStatus={9000}") ? 0 : 1;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(tag);
                        }
                    }
                });
            }
        }).start();
    }

    private static String pair(String key, String value) {
        try {
            return key + "=\"" + URLEncoder.encode(value == null ? "" : value, "UTF-8") + "\"";
        } catch (Exception e) {
            return key + "=\"\"";
        }
    }
}
