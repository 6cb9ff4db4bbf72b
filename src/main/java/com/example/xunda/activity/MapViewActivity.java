/*
 * Lets the user pick a place on a map and returns it to the caller. onCreate sets up the map view,
 * wires the title buttons and map listeners, then asks for fine-location permission; once it is
 * granted, a one-shot location fix centres the camera on the device. Every finished camera move
 * records the map centre as the chosen point and starts a background reverse-geocode, which fills
 * the address box only if the point has not moved since. Confirming returns the trimmed address
 * text, and the point as "longitude,latitude", with RESULT_OK.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.example.xunda.R;

import java.util.List;

/**
 * 地图选址：以地图中心为所选位置，返回地址和经纬度（"经度,纬度"）
 */
public class MapViewActivity extends BaseActivity implements View.OnClickListener {
    private MapView mv_address;
    private AMap map;
    private EditText et_address; // 地址
    private LinearLayout ll_title_go_back, ll_title_right;
    /**
     * Written on each finished camera move. The geocode reply compares its own coordinates against
     * these to drop stale answers.
     */
    private double latitude, longitude; // 所选位置
    /**
     * Stays false until the first camera move finishes, so confirming before any move only shows a
     * toast, even if an address was typed.
     */
    private boolean hasPosition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        mv_address = (MapView) findViewById(R.id.mv_address);
        // 创建地图
        mv_address.onCreate(savedInstanceState);
        map = mv_address.getMap();
        initUI();
        initEvent();
        reqestMap();
    }

    private void initUI() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.choice_address);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText(R.string.confirm);
        et_address = (EditText) findViewById(R.id.et_address);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_title_right.setOnClickListener(this);
        // 地图移动结束，中心点即所选位置
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Recording happens here rather than in onCameraChange above, which is empty, so
                // only the resting centre is recorded and geocoded.
                setPosition(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });
        // 点击地图，移动到点击的位置
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only moves the camera. The point is recorded when the move ends and
                // onCameraChangeFinish fires.
                map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        });
    }

    /**
     * 定位成功后把地图中心移动到当前位置
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null or failed fix is ignored and the map stays where it is; the user can still
            // pan by hand.
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 16));
            }
        }
    };

    /**
     * Called only once permission is granted, either directly from reqestMap or from the
     * permission callback.
     */
    private void initMap() {
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 获取一次定位结果
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void reqestMap() {
        // Request code 1 is the code that onRequestPermissionsResult checks. When the permission
        // is already held, location starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            initMap();
        }
    }

    /**
     * 记录所选位置，在子线程查询地址（要联网），查到时位置未变才显示
     */
    private void setPosition(final double lat, final double lng) {
        // The fields are set before the thread starts, so a later move overwrites them and marks
        // this lookup as stale.
        latitude = lat;
        longitude = lng;
        hasPosition = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread because Geocoder lookups block. It uses the
                    // captured lat and lng, not the fields, so a later move cannot change what is
                    // looked up.
                    final List<Address> addresses = new Geocoder(MapViewActivity.this).getFromLocation(lat, lng, 1);
                    // Only the first result's first address line is used. An empty list or a null
                    // line leaves the address box unchanged.
                    if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: the map moves to A, then to B. A's late reply finds
                                // latitude and longitude already holding B, so it is dropped.
                                if (lat == latitude && lng == longitude) {
                                    et_address.setText(addresses.get(0).getAddressLine(0));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any lookup error, such as having no network, is only logged; the user can
                    // still type the address.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.ll_title_right:
                String address = et_address.getText().toString().trim();
                // Requires both a finished map move and non-blank text. The toast reuses the
                // screen's title string.
                if (!hasPosition || address.isEmpty()) {
                    Toast.makeText(this, R.string.choice_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // Longitude comes first: a centre at latitude 31.2243, longitude 121.448 is sent
                // as "121.448,31.2243".
                intent.putExtra("LatLng", longitude + "," + latitude);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by reqestMap is handled. If it is denied, a toast shows and the
        // map is never centred on the device.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMap();
            } else {
                Toast.makeText(this, getResources().getString(R.string.location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_address.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_address.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_address.onDestroy();
    }
}
