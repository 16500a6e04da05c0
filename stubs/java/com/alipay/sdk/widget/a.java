// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the
// "loading" dialog shown while the page loads.
package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class a {

    private final ProgressDialog dialog;

    public a(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void a() {
        dialog.show();
    }

    public void b() {
        dialog.dismiss();
    }
}
