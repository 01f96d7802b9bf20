// Stand-in for the Baidu location SDK (com.baidu.location), written for this project; no positioning here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
