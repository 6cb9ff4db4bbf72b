/*
 * Shows two points on an AMap map and the straight-line distance between them. The start and end
 * coordinates come from intent extras and both get the same marker icon. Location.distanceBetween
 * gives the distance in metres, which is shown in kilometres, and the MapView gets the activity's
 * lifecycle calls through the overrides below.
 */
package com.example.xunda.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.xunda.R;

import java.util.ArrayList;

/**
 * 导航：在地图上标出起点（当前位置）和终点（项目位置），显示直线距离
 */
public class NavigationActivity extends BaseActivity {
    private MapView mv_navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mv_navigation = (MapView) findViewById(R.id.mv_navigation);
        // Creates the MapView with the saved state; this must happen before initUI calls getMap.
        mv_navigation.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.navigation);
        TextView tv_distance = (TextView) findViewById(R.id.tv_distance);

        // 起点和终点
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude_end = getIntent().getDoubleExtra("latitude_end", 0);
        double longitude_end = getIntent().getDoubleExtra("longitude_end", 0);

        AMap map = mv_navigation.getMap();
        ArrayList<MarkerOptions> optionsList = new ArrayList<>();
        optionsList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_point))
                .position(new LatLng(latitude, longitude)));
        optionsList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_point))
                .position(new LatLng(latitude_end, longitude_end)));
        // 添加标记并缩放到能显示两点
        map.addMarkers(optionsList, true);

        // 直线距离（公里）
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, latitude_end, longitude_end, results);
        // results[0] is in metres; dividing by 1000 gives kilometres as a float for the string's
        // format argument, so 2500 m is passed as 2.5.
        tv_distance.setText(getResources().getString(R.string.distance, results[0] / 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_navigation.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_navigation.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_navigation.onDestroy();
    }
}
