// Stand-in for AMap location SDK's AMapLocationClient (the AMap SDK needs native code that can't load on the JVM host): reports Android LocationManager's last known location (GPS, else network) to the listener.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    // 连续定位时接收系统定位更新
    private LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** 开始定位：回调在主线程，与高德定位一致为异步 */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                try {
                    // Takes the system's last known fix (GPS, then network) rather than working
                    // out a new position as the AMap SDK does, so a device with no cached fix
                    // reports ERROR_CODE_FAILURE_LOCATION; continuous mode registers for GPS
                    // updates only.
                    location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (!option.isOnceLocation()) {
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, updateListener, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
                    return;
                }
                if (location == null) {
                    fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，GPS当前不可用");
                } else {
                    report(location);
                }
                if (option.isOnceLocation()) {
                    started = false;
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(updateListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int errorCode, String errorInfo) {
        AMapLocation amapLocation = new AMapLocation("");
        amapLocation.setErrorCode(errorCode);
        amapLocation.setErrorInfo(errorInfo);
        if (listener != null) {
            listener.onLocationChanged(amapLocation);
        }
    }

    private void report(Location location) {
        AMapLocation amapLocation = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                // Address fields come from Android's Geocoder rather than AMap's reverse
                // geocoding, and they stay unset when Geocoder is absent or fails.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    Address a = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i));
                    }
                    amapLocation.setAddress(sb.toString());
                    amapLocation.setProvince(a.getAdminArea() == null ? "" : a.getAdminArea());
                    amapLocation.setCity(a.getLocality() == null ? "" : a.getLocality());
                    amapLocation.setDistrict(a.getSubLocality() == null ? "" : a.getSubLocality());
                }
            } catch (Exception e) {
                // 逆地理编码失败时只返回经纬度
            }
        }
        if (listener != null) {
            listener.onLocationChanged(amapLocation);
        }
    }
}
