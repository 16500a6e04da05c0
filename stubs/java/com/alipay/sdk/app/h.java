// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): after a quit url set the result,
// the page's activity is closed. The web client a holds its activity only in its outer-instance field.
package com.alipay.sdk.app;

import java.lang.reflect.Field;

final class h implements Runnable {

    private final H5AuthActivity.a client;

    h(H5AuthActivity.a client) {
        this.client = client;
    }

    @Override
    public void run() {
        for (Field field : client.getClass().getDeclaredFields()) {
            if (field.getType() == H5AuthActivity.class) {
                try {
                    field.setAccessible(true);
                    ((H5AuthActivity) field.get(client)).finish();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
