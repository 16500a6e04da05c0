// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the download listener set once the
// page is loading; it does what b does.
package com.alipay.sdk.app;

final class c extends b {

    c(H5AuthActivity activity) {
        super(activity);
    }
}
