/*
 * Checks the query, ranking and personal-record screens against an inspection that each test
 * submits itself. submitInspection posts the inspection in two requests using the login stored in
 * Data, so it must run after login. openQuery and openMap navigate from the home grid to the EI
 * map, and the map helpers read the AMap markers, each of which carries a JsonMakerInfo. This lets
 * tests filter markers by project id and type. Web-based screens are checked by reading their page
 * content through pageOf.
 */
package com.example.xunda;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.xunda.activity.AptitudeSearchActivity;
import com.example.xunda.activity.EISearchActivity;
import com.example.xunda.activity.InspectDetailActivity;
import com.example.xunda.activity.InspectRecordActivity;
import com.example.xunda.activity.InspectSearchActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.ManageQueryActivity;
import com.example.xunda.activity.MapSearchActivity;
import com.example.xunda.activity.NavigationActivity;
import com.example.xunda.activity.QueryResultActivity;
import com.example.xunda.activity.RankingListActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.UESearchActivity;
import com.example.xunda.fragment.HomeFragmentAZ;
import com.example.xunda.model.JsonMakerInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 问题14：查询（J15）、排行（J16）、我的检查记录（J17） */
public class QueryTest extends AppTest {

    /** 像 SafeInspectThreeActivity 那样提交一次安全检查：静安嘉里中心（303），80分，一题不合格，由陈静（1005）整改 */
    private void submitInspection() throws Exception {
        // The first request creates the inspection header and returns its id in data. The second
        // request posts the single answer under that l_id and must return "1".
        String lid = new Gson().fromJson(post("AppSafetyIns-upSafetyInsbe", "u_id", Data.u_id, "pwd", Data.pwd,
                "addtime", "2023-06-01", "pid", "303", "score", "80", "mod_uid", "1005", "patrol_id", "1", "nums", "1",
                "modtime", "2023-06-10"), JsonSubmitData.class).getData();
        assertEquals("1", new Gson().fromJson(post("AppSafetyIns-upSafetyInsed", "u_id", Data.u_id, "pwd", Data.pwd,
                "l_id", lid, "morder", "1", "q_id_1", "101", "step_1", "1", "q_answer_1", "2", "evidence_1", "证件过期",
                "mod_1", "重新办证"), JsonSubmitData.class).getData());
    }

    /** 登录（李娜，角色1），提交一次检查，从首页宫格打开管理查询 */
    private ManageQueryActivity openQuery() throws Exception {
        MainActivityAZ main = login("lina", "123456");
        // The inspection is submitted only after login, because the requests read Data.u_id and
        // Data.pwd.
        submitInspection();
        waitFor(() -> main.findViewById(R.id.gv_home) != null);
        GridView grid = main.findViewById(R.id.gv_home);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3); // 角色1：第4格 管理查询
        return next(main, ManageQueryActivity.class);
    }

    /** 管理查询 -> EI查询 -> 地图（维保项目） */
    private MapSearchActivity openMap(ManageQueryActivity query) {
        click(query, R.id.ll_ei);
        EISearchActivity ei = next(query, EISearchActivity.class);
        click(ei, R.id.ll_title_right);
        MapSearchActivity map = next(ei, MapSearchActivity.class);
        // Markers are added after the project data loads, so the test waits until at least one is
        // present.
        waitFor(() -> !amap(map).getMapScreenMarkers().isEmpty());
        return map;
    }

    private AMap amap(MapSearchActivity map) {
        return ((MapView) map.findViewById(R.id.mv_search)).getMap();
    }

    /** 地图上各标记的项目 */
    private List<JsonMakerInfo> projects(MapSearchActivity map) {
        List<JsonMakerInfo> out = new ArrayList<>();
        for (Marker m : amap(map).getMapScreenMarkers()) {
            // Each marker's attached object is cast to JsonMakerInfo, so any marker without such
            // an object would fail the cast.
            out.add((JsonMakerInfo) m.getObject());
        }
        return out;
    }

    /** 点击项目 pid 的标记，弹出菜单（导航、班前会记录、检查记录、安全检查） */
    private void tapMarker(MapSearchActivity map, String pid) {
        for (Marker m : amap(map).getMapScreenMarkers()) {
            // The first marker whose project id matches is clicked. If none matches, the test
            // fails and the message names the pid.
            if (((JsonMakerInfo) m.getObject()).getId().equals(pid)) {
                amap(map).performMarkerClick(m);
                return;
            }
        }
        throw new AssertionError("no marker for " + pid);
    }

    @Test
    public void j15_queriesShowASubmittedInspection() throws Exception {
        ManageQueryActivity query = openQuery();
        click(query, R.id.ll_aptitude);
        AptitudeSearchActivity aptitude = next(query, AptitudeSearchActivity.class);
        // The qualification page must list a known member, which shows the page loaded server
        // data.
        assertTrue(pageOf(aptitude.findViewById(R.id.honor_wb)).contains("王强"));
        click(query, R.id.ll_ue);
        UESearchActivity ue = next(query, UESearchActivity.class);
        assertTrue(pageOf(ue.findViewById(R.id.ue_webview)).contains("UE查询"));
        click(query, R.id.ll_inspect_detail);
        InspectDetailActivity detail = next(query, InspectDetailActivity.class);
        // The instanceof check also fails when the list view is missing.
        assertTrue(detail.findViewById(R.id.lv_list) instanceof ListView); // 检查详情的第一页

        click(query, R.id.ll_inspect);
        InspectSearchActivity inspect = next(query, InspectSearchActivity.class);
        String table = pageOf(inspect.findViewById(R.id.inspect_webview));
        assertTrue(table, table.contains("静安嘉里中心") && table.contains("李娜") && table.contains("陈静"));

        MapSearchActivity map = openMap(query);
        tapMarker(map, "303");
        pickInPopup(2); // 检查记录
        QueryResultActivity result = next(map, QueryResultActivity.class);
        String ins = pageOf(result.findViewById(R.id.wv_query_result));
        // The record for project 303 must show the score of 80 and the pending-improvement status
        // set by submitInspection.
        assertTrue(ins, ins.contains("静安嘉里中心") && ins.contains("80") && ins.contains("待改进"));
    }

    /** 地图：按施工类型显示项目，有检查记录的标记为绿色并显示次数；搜索框按名称查找；标记可直接发起安全检查 */
    @Test
    public void mapShowsProjectsByTypeAndStartsAnInspection() throws Exception {
        MapSearchActivity map = openMap(openQuery());
        List<JsonMakerInfo> wb = projects(map);
        assertEquals(2, wb.size()); // 从EI进入：维保项目
        for (JsonMakerInfo p : wb) {
            assertEquals("2", p.getTy());
            // Only project 303, inspected in openQuery, has a check count of 1, and every other
            // maintenance project has 0.
            assertEquals(p.getId().equals("303") ? 1 : 0, p.getCheck_nums());
        }

        click(map, R.id.rl_search_choose);
        pickInPopup(0); // 安装
        // Choosing the install type replaces the markers, so the test waits until the first marker
        // has type "1".
        waitFor(() -> projects(map).get(0).getTy().equals("1"));
        assertEquals(4, projects(map).size());

        ((EditText) map.findViewById(R.id.et_search)).setText("西湖");
        waitFor(() -> projects(map).size() == 1);
        ListView found = latestPopup().getContentView().findViewById(R.id.lv_choice);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // Picking the match moves the camera to that project's latitude.
        assertEquals(30.2810, amap(map).getCameraPosition().target.latitude, 1e-6);

        tapMarker(map, "306");
        pickInPopup(3); // 安全检查
        SafeInspectActivity inspect = next(map, SafeInspectActivity.class);
        // The inspection screen opened from the marker is preset with the tapped project's name.
        assertEquals("西湖文化广场", text(inspect, R.id.tv_project_name));
    }

    /** 导航要先定位：未定位时提示稍后再试，定位后打开导航，终点为项目位置（Lat_lng 为“经度,纬度”） */
    @Test
    public void navigationWaitsForALocationFix() throws Exception {
        MapSearchActivity map = openMap(openQuery());
        tapMarker(map, "303");
        pickInPopup(0); // 导航
        // With no location fix, choosing navigation shows the again toast.
        assertEquals(map.getString(R.string.again), ShadowToast.getTextOfLatestToast());
        // The loop drains every started intent and allows only permission requests, so no
        // navigation screen was opened.
        for (Intent i; (i = shadowOf(map).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction()); // 只有定位权限申请，没有打开导航
        }

        // A last known GPS location is set and the permission granted, then
        // onRequestPermissionsResult is called directly with request code 1, as the system would
        // after the user accepts.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED}); // 用户允许定位
        // idle lets the app handle the new permission and location before the marker is tapped
        // again.
        idle();
        tapMarker(map, "303");
        pickInPopup(0);
        NavigationActivity nav = next(map, NavigationActivity.class);
        // Marker 0 is the start at the current location, and marker 1 is the project. Checking
        // both coordinates of marker 1 confirms that Lat_lng was split as longitude then latitude.
        List<Marker> ends = ((MapView) nav.findViewById(R.id.mv_navigation)).getMap().getMapScreenMarkers();
        assertEquals(31.2304, ends.get(0).getPosition().latitude, 1e-6);
        assertEquals(31.2243, ends.get(1).getPosition().latitude, 1e-6);
        assertEquals(121.4480, ends.get(1).getPosition().longitude, 1e-6);
    }

    @Test
    public void j16_rankingsCountTheSubmittedInspection() throws Exception {
        MainActivityAZ main = login("lina", "123456");
        submitInspection();
        // The ranking WebView appears on the home screen once login has completed.
        waitFor(() -> main.findViewById(R.id.wv_home) != null);
        WebView home = main.findViewById(R.id.wv_home);
        assertEquals(View.VISIBLE, home.getVisibility());
        String top = pageOf(home);
        // The top list must include the inspection's score and a link that calls home.start().
        assertTrue(top, top.contains("上海分公司") && top.contains("80.00") && top.contains("javascript:home.start()"));

        ((HomeFragmentAZ.JavascriptHomeInterface) shadowOf(home).getJavascriptInterface("home")).start(); // 页面上的“查看完整排行”
        RankingListActivity ranking = next(main, RankingListActivity.class);
        String all = pageOf(ranking.findViewById(R.id.wv_ranking));
        assertTrue(all, all.contains("陈静") && all.contains("80.00"));
    }

    @Test
    public void j17_myRecordListsTheSubmittedInspection() throws Exception {
        MainActivityAZ main = login("lina", "123456");
        submitInspection();
        // The My tab has to be opened before the record row can be clicked.
        click(main, R.id.ll_my);
        click(main, R.id.rl_my_record);
        InspectRecordActivity record = next(main, InspectRecordActivity.class);
        String page = pageOf(record.findViewById(R.id.wv_my));
        assertTrue(page, page.contains("安全检查") && page.contains("静安嘉里中心") && page.contains("陈静") && page.contains("80"));
    }
}
