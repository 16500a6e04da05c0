// Stand-in for the Baidu location SDK (a device), which no registry serves: the listener of positions.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
