// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): a page whose certificate is not
// valid is not loaded.
package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

final class e implements Runnable {

    private final SslErrorHandler handler;

    e(H5AuthActivity.a client, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.cancel();
    }
}
