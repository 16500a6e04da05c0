// Stand-in for the Baidu location SDK (a device), which no registry serves: it keeps its options and the listener
// it is given, and is started and stopped, but never reports a position by itself.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private final Context context;
    private LocationClientOption option;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
