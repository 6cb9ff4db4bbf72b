/*
 * Shows the user's projects as custom markers on an AMap map, filtered by a project-type code, and
 * lets the user act on them through popup menus. onCreate gets the map, wires the UI listeners,
 * asks for location permission and loads the project list. Each server reply is filtered by the
 * type code held in ty and passed to addMaker, which draws every project as a bitmap marker.
 * Tapping a marker opens an action menu: navigate, open one of two web pages, or start an
 * inspection. Typing in the search box sends one request per change. The reply fills a dropdown of
 * matches that can move the camera, and it also redraws the markers.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonMakerData;
import com.example.xunda.model.JsonMakerInfo;
import com.example.xunda.model.SearchInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.widget.BubbleTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图查询
 */
public class MapSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The map view owns the map; its lifecycle calls are forwarded from the activity's own
     * callbacks below.
     */
    private MapView mMapView;
    private AMap map;
    /**
     * Preferences file "UserInfo", read for the language and written with the last camera centre.
     */
    private SharedPreferences sp;
    /**
     * Stored language, defaulting to "chinese" when unset; any other value selects English for the
     * map and the requests.
     */
    private String language;
    private TextView tv_search_choose;
    /**
     * Menu popup, shared by the type chooser and the marker action menu; it is rebuilt each time
     * it opens.
     */
    private PopupWindow pop;
    /**
     * Dropdown of search matches anchored under the search bar; it is rebuilt for each search
     * reply.
     */
    private PopupWindow popWindow;
    private RelativeLayout rl_search, rl_search_choose;
    private String city;
    /**
     * Last marker layout inflated by addMaker; the marker click handler passes it to popupWindow,
     * whose id chooses the menu.
     */
    private View view;
    /**
     * Latest device fix from mLocationListener; both stay 0 until a fix succeeds, which the
     * navigation item checks.
     */
    private double latitude;
    private double longitude;
    /**
     * Current project-type code. It is "1", "2" or "3", matching entries 0, 1 and 2 of the sglx
     * array. It filters every marker list and is sent with searches.
     */
    private String ty = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map must be taken from mMapView after its onCreate, and initUI must run after that
        // because it registers a camera listener on map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        mMapView = (MapView) findViewById(R.id.mv_search);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        map = mMapView.getMap();
        map.setTrafficEnabled(true);// 显示实时路况图层，aMap是地图控制器对象。
        map.setMapType(AMap.MAP_TYPE_NORMAL);// 切换成普通地图版模式
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        language = sp.getString("Language", "chinese");
        // An optional type code passed by the caller; when present it replaces the default type
        // and the chooser label is set to the second sglx entry.
        String WEIBO = getIntent().getStringExtra("WEIBO");

        // initUI runs before the WEIBO branch, because that branch writes to tv_search_choose,
        // which initUI looks up.
        initUI();
        // Starts location now if permission is already held; otherwise it waits for
        // onRequestPermissionsResult.
        reqestMap();
        if (WEIBO != null) {
            ty = WEIBO;
            String[] list_choosen = getResources().getStringArray(R.array.sglx);
            tv_search_choose.setText(list_choosen[1]);
        }
        // Loads markers for the chosen type only when online; inLoadData repeats the check itself.
        if (NetUtils.isConnected(this)) {
            inLoadData(ty);
        } else {
            Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    /**
     * 每次定位成功获取当前经纬度
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The client is set for a single fix, so this usually runs once per startLocation. A
            // failed fix leaves city and the coordinates at their previous values, which are 0
            // before any success.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    city = amapLocation.getCity();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Requests a single high-accuracy fix through AMapLocationClient, which feeds
     * mLocationListener. It then turns on the map's own location dot, sets the gestures and sets
     * the map language. It runs only after fine-location permission is known to be granted.
     */
    private void initMap() {
        //启动定位
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
        //设置是否开启模拟位置，默认为false不开启。
        mLocationOption.setMockEnable(true);
        //设置发送定位请求的时间间隔，最小值为1000，如果小于1000，按照1000算。
        mLocationOption.setInterval(1000);
        //设置是否返回逆地理地址信息。
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间。
        mLocationOption.setHttpTimeOut(20000);
        //缓存機制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        // 设置定位蓝点的Style
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The type and interval of the location dot are passed as literals to the AMap style.
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_point));
        //不显示定位点的精度圈
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.interval(2000);
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);//关闭缩放按键
        map.getUiSettings().setScaleControlsEnabled(false);//比例尺
        map.getUiSettings().setLogoPosition(1);//logo位置
        map.getUiSettings().setScrollGesturesEnabled(true);//地图一般手势操作
        map.getUiSettings().setRotateGesturesEnabled(false);
        // Any language value other than "chinese" gives English map labels.
        if (language.equals("chinese")) {
            map.setMapLanguage("zh_cn");
        } else {
            map.setMapLanguage("en");
        }
    }

    /**
     * 添加标记物
     */
    private void addMaker(ArrayList<JsonMakerInfo> list) {
        // Clears everything on the map first, so each call replaces the previous set of markers
        // instead of adding to it.
        map.clear();
        ArrayList<MarkerOptions> optionsList = new ArrayList<>();//添加maker的集合
        for (int i = 0; i < list.size(); i++) {
            // Each project gets its own inflated layout, because the layout is rendered into that
            // marker's bitmap.
            view = LayoutInflater.from(this).inflate(R.layout.maker_item, null);
            BubbleTextView makerTitle = (BubbleTextView) view.findViewById(R.id.maker_name);
            BubbleTextView maker_name_green = (BubbleTextView) view.findViewById(R.id.maker_name_green);
            TextView maker_num = (TextView) view.findViewById(R.id.maker_num);
            //根据是否有数据显示红色和绿色
            if (list.get(i).getCheck_nums() == 0) {
                makerTitle.setText(list.get(i).getName());
                maker_name_green.setVisibility(View.GONE);
                maker_num.setBackgroundResource(R.drawable.round_red);
            } else {
                maker_name_green.setText(list.get(i).getName());
                makerTitle.setVisibility(View.GONE);
                maker_num.setBackgroundResource(R.drawable.round_green);
            }
            maker_num.setText(String.valueOf(list.get(i).getCheck_nums()));
            // Color.alpha(0) yields 0, so the background becomes fully transparent and only the
            // bubble and badge appear in the bitmap.
            view.setBackgroundColor(Color.alpha(0));//背景透明
            //创建自定义marker，将view转换为Bitmap
            Bitmap myBitmap = convertViewToBitmap(view);

            // lat_lng holds "longitude,latitude". For example "121.47,31.23" gives LatLng(31.23,
            // 121.47). A string without a comma makes split[1] throw.
            String lat_lng = list.get(i).getLat_lng();
            String[] split = lat_lng.split(",");
            //经纬度
            Double prelongitude = Double.valueOf(split[0]);
            Double prelatitude = Double.valueOf(split[1]);
            LatLng latLng = new LatLng(prelatitude, prelongitude);
            MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(myBitmap)
            ).position(latLng);

            optionsList.add(markerOption);
        }
        // The true flag asks AMap to move the camera to show the added markers. The returned
        // markers follow the order of optionsList.
        ArrayList<Marker> markers = map.addMarkers(optionsList, true);//根据配置项添加一组可自动排列的Marker。

        //保存对象
        if (markers != null) {
            // Because the order matches, marker i carries list item i as its object; the click
            // listener reads it back from there.
            for (int i = 0; i < markers.size(); i++) {
                JsonMakerInfo makerInfo = list.get(i);
                markers.get(i).setObject(makerInfo);
            }
        }

        //点击图标
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker remark) {
                // The object stored above says which project the menu acts on. The popup itself is
                // chosen by the id of the view field.
                JsonMakerInfo makerInfo = (JsonMakerInfo) remark.getObject();
                popupWindow(view, makerInfo);
                // Returning false leaves AMap's default marker-click handling in place after the
                // menu is shown.
                return false;
            }
        });
    }

    /**
     * Renders a view that is not attached to any window. Measuring with UNSPECIFIED lets it take
     * its natural size, and the layout places it at 0,0. The bitmap returned is the view's drawing
     * cache, so it stays tied to that view.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view
                .getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private void initUI() {
        LinearLayout ll_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_go_back.setOnClickListener(this);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_search_choose = (TextView) findViewById(R.id.tv_search_choose);
        EditText et_search = (EditText) findViewById(R.id.et_search);
        // The search bar serves as the anchor for the dropdown of search matches.
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search_choose = (RelativeLayout) findViewById(R.id.rl_search_choose);
        rl_search_choose.setOnClickListener(this);
        tv_title_name.setText(R.string.dtcx);

        //输入框添加监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old dropdown is dismissed first because popupWindow_config toggles. If the
                // dropdown were still showing when the reply arrived, that call would only close
                // it and show nothing new.
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                // Clearing the text sends no request and leaves the current markers as they are.
                if (s.length() > 0) {
                    getSearchData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //地图位置
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // These locals shadow the device-fix fields; they hold the camera centre, not the
                // user's location.
                double latitude = cameraPosition.target.latitude;//维度
                double longitude = cameraPosition.target.longitude;//经度
                // Saves the centre as strings under "lat" and "lon" on every finished camera move;
                // apply() writes in the background.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("lat", String.valueOf(latitude));
                edit.putString("lon", String.valueOf(longitude));
                edit.apply();
                //控制标记显示
                List<Marker> mapScreenMarkers = map.getMapScreenMarkers();
                // Markers on screen are hidden when zoom is 8 or less and shown above 8. For
                // example, zoom 8.0 hides them and zoom 8.5 shows them again. Only markers
                // currently on screen are changed.
                if (map.getCameraPosition().zoom > 8){
                    for (int i = 0;i < mapScreenMarkers.size();i++){
                        mapScreenMarkers.get(i).setAlpha(100);
                    }
                }else {
                    for (int i = 0;i < mapScreenMarkers.size();i++){
                        mapScreenMarkers.get(i).setAlpha(0);
                    }
                }
            }
        });

    }

    private void reqestMap() {
        int hasAccessFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult, where initMap
            // runs if the user grants the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            initMap();
        }
    }

    /**
     * Loads all of the user's projects and keeps those whose ty equals the parameter. The
     * parameter shadows the field, so the value given at call time is used even if the field
     * changes before the reply arrives.
     */
    private void inLoadData(final String ty) {
        if (NetUtils.isConnected(this)) {
            PostUtil postUtil = new PostUtil(MapSearchActivity.this, new HttpCallback() {
                @Override
                public void onHttpSuccess(int what, String json, String exec) {
                    Gson gson = new Gson();
                    JsonMakerData makerData = new JsonMakerData();
                    makerData = gson.fromJson(json, JsonMakerData.class);
                    // Only result 1 is acted on. Any other result, and every HTTP error, leaves
                    // the markers unchanged.
                    if (makerData.result == 1) {
                        ArrayList<JsonMakerInfo> list = makerData.getData();
                        if (list != null) {
                            ArrayList<JsonMakerInfo> choosen_list = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Filtering happens here on the client; this request sends no
                                // type. For example, with ty "2" a reply with types 1, 2, 2 and 3
                                // yields two markers.
                                if (list.get(i).getTy().equals(ty)) {
                                    choosen_list.add(list.get(i));
                                }
                            }
                            // An empty filtered list still reaches addMaker, which then clears the
                            // map.
                            addMaker(choosen_list);
                        }
                    }
                }

                @Override
                public void onHttpError(int what, int responseCode, String exec) {
                }
            });
            HashMap<String, String> map = new HashMap<>();
            // The credentials come from the static Data holder and must be set before this
            // activity loads.
            map.put("u_id", Data.u_id);
            map.put("pwd", Data.pwd);
            if (language.equals("chinese")) {
                map.put("lang", "cn");
            } else {
                map.put("lang", "en");
            }
            postUtil.Post("AppSelect-getMyProject", map);
        } else {
            Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs for each non-empty change of the search text. Replies can arrive in any order, so the
     * last one to arrive decides the dropdown and the markers.
     */
    private void getSearchData(String s) {
        PostUtil postUtil = new PostUtil(MapSearchActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int what, String json, String exec) {
                Gson gson = new Gson();
                JsonMakerData makerData = new JsonMakerData();
                makerData = gson.fromJson(json, JsonMakerData.class);
                if (makerData.result == 1) {
                    ArrayList<JsonMakerInfo> searchList = makerData.getData();
                    ArrayList<SearchInfo> list = new ArrayList<>();
                    // The null check inside the loop condition lets a reply with no data produce
                    // an empty dropdown instead of failing.
                    for (int i = 0; searchList != null && i < searchList.size(); i++) {
                        SearchInfo info = new SearchInfo();
                        info.setName(searchList.get(i).getName());
                        info.setAddress(searchList.get(i).getAddress());
                        String lat_lng = searchList.get(i).getLat_lng();
                        // The same "longitude,latitude" order as in addMaker applies here:
                        // split[0] is stored as the longitude and split[1] as the latitude.
                        String[] split = lat_lng.split(",");
                        //经纬度
                        Double prelongitude = Double.valueOf(split[0]);
                        Double prelatitude = Double.valueOf(split[1]);
                        LatLng latLng = new LatLng(prelatitude, prelongitude);
                        double latitude = latLng.latitude;
                        double longitude = latLng.longitude;
                        info.setLatitude(latitude);
                        info.setLongitude(longitude);
                        list.add(info);
                    }
                    //设置搜索项的popupWindow
                    popupWindow_config(rl_search, list);

                    // The same reply also redraws the map, so the markers follow the search. They
                    // are filtered by the current ty field again, even though ty was also sent to
                    // the server.
                    ArrayList<JsonMakerInfo> list2 = makerData.getData();
                    if (list2 != null) {
                        ArrayList<JsonMakerInfo> choosen_list = new ArrayList<>();
                        for (int i = 0; i < list2.size(); i++) {
                            if (list2.get(i).getTy().equals(ty)) {
                                choosen_list.add(list2.get(i));
                            }
                        }
                        addMaker(choosen_list);
                    }
                }
            }

            @Override
            public void onHttpError(int what, int responseCode, String exec) {
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", Data.u_id);
        map.put("pwd", Data.pwd);
        map.put("type", "android");
        // The search request, unlike inLoadData, sends the platform, the current type code and the
        // typed text.
        map.put("ty", ty);
        map.put("name", s);
        if (language.equals("chinese")) {
            map.put("lang", "cn");
        } else {
            map.put("lang", "en");
        }
        postUtil.Post("AppSelect-getMyProject", map);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the title bar closes the activity.
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.rl_search_choose:
                // Passing null as the project is valid here: the chooser branch never reads
                // makerInfo.
                popupWindow(rl_search_choose, null);
                break;
            default:
                break;
        }
    }

    /**
     * Works as a toggle: it closes the menu if it is showing, otherwise it builds a new one for
     * v's id and shows it at the bottom of the window.
     */
    private void popupWindow(View v, JsonMakerInfo makerInfo) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        } else {
            setPopupWindow(v.getId(), makerInfo);
            pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * The same toggle for the search dropdown, which shows under v. onTextChanged dismisses it
     * first so that each reply opens a new one.
     */
    private void popupWindow_config(View v, ArrayList<SearchInfo> list) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            setPopupWindow_evaluate(list);
            popWindow.showAsDropDown(v);
        }
    }

    /**
     * Builds the menu popup from the caller's view id: the maker array for fl_maker, the sglx
     * array for the type chooser, and an empty list for any other id. makerInfo is read only in
     * the fl_maker branch.
     */
    private void setPopupWindow(final int id, final JsonMakerInfo makerInfo) {
        View maker_popupwindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_maker, null);
        ListView lv_maker = (ListView) maker_popupwindowView.findViewById(R.id.lv_choice);
        String[] list_array = new String[0];
        switch (id) {
            case R.id.fl_maker:
                list_array = getResources().getStringArray(R.array.maker);
                break;
            case R.id.rl_search_choose:
                list_array = getResources().getStringArray(R.array.sglx);
                break;
            default:
                break;
        }
        PopupWindowAdapter makerAdapter = new PopupWindowAdapter(this, list_array);
        lv_maker.setAdapter(makerAdapter);
        // A final copy is needed so the anonymous click listener can read the array chosen in the
        // switch.
        final String[] finalList_array = list_array;
        lv_maker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id2) {
                // Entries are matched by their text against the resource arrays, not by position.
                // The menu order and the array order can therefore differ, but the strings must be
                // identical.
                switch (id) {
                    case R.id.fl_maker:
                        String[] maker_array = getResources().getStringArray(R.array.maker);
                        if (finalList_array[position].equals(maker_array[0])) {//导航
                            if (NetUtils.isConnected(MapSearchActivity.this)) {
                                // Navigation needs both a device fix and a project position. A 0
                                // in either coordinate counts as unknown, so a point exactly on
                                // the equator or the prime meridian is treated as unknown as well.
                                if (latitude == 0 || longitude == 0) {
                                    Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                                } else {
                                    String lat_lng = makerInfo.getLat_lng();
                                    String[] split = lat_lng.split(",");
                                    //经纬度
                                    Double latitude_d = Double.valueOf(split[1]);
                                    Double longitude_d = Double.valueOf(split[0]);
                                    if (latitude_d != 0 && longitude_d != 0) {
                                        Intent intent = new Intent(MapSearchActivity.this, NavigationActivity.class);
                                        // The start point is the stored device fix, not the camera
                                        // centre saved in preferences.
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        intent.putExtra("latitude_end", latitude_d);
                                        intent.putExtra("longitude_end", longitude_d);
                                        intent.putExtra("map", "map");
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.exact), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                                // 无网络时保留弹窗
                                return;
                            }
                        } else if (finalList_array[position].equals(maker_array[1])) {
                            Intent intent = new Intent(MapSearchActivity.this, QueryResultActivity.class);
                            // Both page items open QueryResultActivity under the key "WBURL"; only
                            // the URL taken from the project differs.
                            intent.putExtra("WBURL", makerInfo.getMtg_h5());
                            startActivity(intent);
                        } else if (finalList_array[position].equals(maker_array[2])) {
                            Intent intent = new Intent(MapSearchActivity.this, QueryResultActivity.class);
                            intent.putExtra("WBURL", makerInfo.getIns_h5());
                            startActivity(intent);
                        } else if (finalList_array[position].equals(maker_array[3])) {//巡检
                            Intent intent = new Intent(MapSearchActivity.this, SafeInspectActivity.class);
                            // The whole project object is passed on, so JsonMakerInfo must be a
                            // type that an Intent extra can hold.
                            intent.putExtra("makerInfo", makerInfo);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rl_search_choose:
                        // The label is updated before the type. Choosing entry 0, 1 or 2 of sglx
                        // sets ty to "1", "2" or "3" and reloads the markers; any other text
                        // changes only the label.
                        tv_search_choose.setText(finalList_array[position]);
                        String[] list_choosen = getResources().getStringArray(R.array.sglx);
                        if (finalList_array[position].equals(list_choosen[0])) {
                            ty = "1";
                            inLoadData(ty);
                        } else if (finalList_array[position].equals(list_choosen[1])) {
                            ty = "2";
                            inLoadData(ty);
                        } else if (finalList_array[position].equals(list_choosen[2])) {
                            ty = "3";
                            inLoadData(ty);
                        }
                        pop.dismiss();
                        break;
                    default:
                        break;
                }
                pop.dismiss();
            }
        });
        pop = new PopupWindow(maker_popupwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets the outside-tap dismissal through the background
        // drawable work.
        pop.setFocusable(true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable must be set, otherwise tapping outside does not close the popup.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        //点击空白处时，隐藏掉pop窗口
        pop.setBackgroundDrawable(dw);
        // A touch on the popup's content view dismisses it and clears pop, which lets the next
        // popupWindow call build a fresh menu.
        maker_popupwindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
        //这个是为了防止弹出菜单获取焦点之后，点击activity的其他组件没有响应
        pop.setTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
    }

    /**
     * Builds the search dropdown from the parsed matches. Unlike the menu it is not focusable, so
     * the search box keeps the keyboard while results are shown.
     */
    private void setPopupWindow_evaluate(final ArrayList<SearchInfo> list) {
        View maker_popupwindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_maker, null);
        ListView lv_maker = (ListView) maker_popupwindowView.findViewById(R.id.lv_choice);
        SearchAddressAdapter searchAddressAdapter = new SearchAddressAdapter(list, this);
        lv_maker.setAdapter(searchAddressAdapter);
        lv_maker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A match whose latitude or longitude is 0 only closes the dropdown, without
                // moving the map.
                if (0 != list.get(position).getLatitude() && 0 != list.get(position).getLongitude()) {
                    //地图缩放到16
                    map.moveCamera(CameraUpdateFactory.zoomTo(16));
                    //把地图中心立即移动到指定位置：
                    map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(list.get(position).getLatitude(), list.get(position).getLongitude())));
                }
                popWindow.dismiss();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        popWindow = new PopupWindow(maker_popupwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹窗需要输入法
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //软键盘弹出时调整大小
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        //点击空白处时，隐藏掉pop窗口
        popWindow.setBackgroundDrawable(dw);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, sent by reqestMap, is handled. An empty result array, which the
        // platform may give when the request is interrupted, counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location and the map's location dot start only after the permission is granted;
                // on denial the markers still load, but without a device fix.
                initMap();
            } else {
                Toast.makeText(MapSearchActivity.this, getResources().getString(R.string.location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 模糊查询Adapter
     */
    private class SearchAddressAdapter extends BaseAdapter {
        /**
         * The adapter that fills the search dropdown with the name and address of each match.
         */
        private Context context;
        private ArrayList<SearchInfo> list;

        private SearchAddressAdapter(ArrayList<SearchInfo> list, Context context) {
            this.list = list;
            this.context = context;
        }

        public int getCount() {
            // A null list counts as zero rows, so the dropdown can still be shown with nothing in
            // it.
            return list != null ? list.size() : 0;
        }

        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        public long getItemId(int position) {
            // Every item id is 0; the click handler uses the position instead.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated for every position instead of reusing convertView; each row
            // shows the match's name and address.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_search_address, null);
            TextView tv_search_name = (TextView) view.findViewById(R.id.tv_search_name);
            TextView tv_search_address = (TextView) view.findViewById(R.id.tv_search_address);

            if (list != null) {
                tv_search_name.setText(list.get(position).getName());
                tv_search_address.setText(list.get(position).getAddress());
            }
            return view;
        }
    }
}
