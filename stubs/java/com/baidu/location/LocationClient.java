// Stand-in for the Baidu location SDK (a device), which no registry serves: it keeps its options and
// never reports a position.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private final Context context;
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }
}
