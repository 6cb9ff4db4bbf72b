// Stand-in for AMap location SDK's AMapLocationListener (the AMap SDK needs native code that can't load on the JVM host).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
