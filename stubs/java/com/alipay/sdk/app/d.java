// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the page's load timeout (30 s
// after it started): the loading dialog is closed.
package com.alipay.sdk.app;

final class d implements Runnable {

    private final H5AuthActivity activity;

    d(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.b != null) {
            activity.b.b();
            activity.b = null;
        }
    }
}
