// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): the lock that H5AuthActivity
// notifies when it closes (nothing here waits on it).
package com.alipay.sdk.app;

public class AuthTask {

    static final Object a_3 = new Object();
}
