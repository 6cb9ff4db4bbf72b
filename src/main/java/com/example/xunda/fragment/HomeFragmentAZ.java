/*
 * Home screen variant whose grid entries, grid click targets and top area depend on the stored
 * user role. onViewCreated copies the stored user id and password into the shared Data fields,
 * reads the role, then runs initView (views, WebView setup, scan button, network load), initEvent
 * (banner or plain background) and initData (grid entries and click routing). The WebView page is
 * loaded only after a GET to the same endpoint succeeds. Its script can call back through a bridge
 * named "home" to open the ranking list. The scan panel checks the camera permission before
 * opening the capture screen.
 */
package com.example.xunda.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingActivity;
import com.example.xunda.activity.ManageQueryActivity;
import com.example.xunda.activity.NGFEActivity;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.PatrolObserveActivity;
import com.example.xunda.activity.RankingListActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.SafePatrolActivity;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.adapter.HomeAdapter;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.widget.LineGridView;
import com.example.xunda.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragmentAZ extends Fragment {
    private WebView wv_home;
    private ImageView cursor;
    private LineGridView gv_home;
    private ArrayList<String> list;
    private TextView tv_home_bg;
    /**
     * Value of "u_role", or null when none was stored. initData treats null like role "3" for the
     * entry count and routes its clicks like roles "1" and "2", while initEvent leaves both top
     * views as the layout sets them.
     */
    private String role;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_az, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        String u_id = preferences.getString("u_id", "");
        String pwd = preferences.getString("pwd", "");
        // These must be set before initView, because inLoadData reads Data.u_id and Data.pwd when
        // it builds the request and the page URL.
        Data.u_id = u_id;
        Data.pwd = pwd;
        // The default is null rather than an empty string, so later code can tell that no role was
        // stored.
        role = preferences.getString("u_role", null);
        initView(view);
        initEvent();
        initData();
    }

    /**
     * Entry count per role: "1" and "2" get seven, "3" gets eight, "4" gets five, and no stored
     * role gets eight. Any other role string matches no case and list is not assigned here.
     */
    private void initData() {
        if (role != null) {
            switch (role) {
                case "1":
                    list = new ArrayList<>();
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    break;
                case "2":
                    list = new ArrayList<>();
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    break;
                case "3":
                    list = new ArrayList<>();
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    break;
                case "4":
                    list = new ArrayList<>();
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    break;
            }
        } else {
            list = new ArrayList<>();
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
            list.add("");
        }

        // Grid positions map to activities in onItemClick below, so the entries in list must stay
        // in the same order as those cases.
        HomeAdapter adapter = new HomeAdapter(getActivity(), list);
        gv_home.setAdapter(adapter);
        gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing by role, position by position. Roles "1" and "2" give SafeInspect,
                // SafePatrol, PatrolObserve, ManageQuery, NoTreatment, UEReport, NGFE. Role "3"
                // gives SafeInspect, SafePatrol, PatrolObserve, ClassMeeting, ManageQuery,
                // NoTreatment, UEReport, NGFE. Role "4" gives SafeInspect, ManageQuery,
                // ClassMeeting, NoTreatment, UEReport. A null role routes like roles "1" and "2",
                // and its eighth entry also opens NGFE.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), SafeInspectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        if (role != null) {
                            if (role.equals("4")) {
                                Intent intent1 = new Intent(getActivity(), ManageQueryActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(getActivity(), SafePatrolActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            Intent intent1 = new Intent(getActivity(), SafePatrolActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case 2:
                        if (role != null) {
                            if (role.equals("4")) {
                                Intent intent1 = new Intent(getActivity(), ClassMeetingActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent2 = new Intent(getActivity(), PatrolObserveActivity.class);
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), PatrolObserveActivity.class);
                            startActivity(intent2);
                        }
                        break;
                    case 3:
                        if (role != null) {
                            if (role.equals("4")) {
                                Intent intent1 = new Intent(getActivity(), NoTreatmentActivity.class);
                                startActivity(intent1);
                            } else if (role.equals("3")) {
                                Intent intent1 = new Intent(getActivity(), ClassMeetingActivity.class);
                                // Only this path adds the "role_3" extra. The role "4" launch of
                                // ClassMeetingActivity at position 2 carries no extra.
                                intent1.putExtra("role_3", "3");
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(getActivity(), ManageQueryActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), ManageQueryActivity.class);
                            startActivity(intent2);
                        }
                        break;

                    case 4:
                        if (role != null) {
                            if (role.equals("4")) {
                                Intent intent1 = new Intent(getActivity(), UEReportActivity.class);
                                startActivity(intent1);
                            } else if (role.equals("3")) {
                                Intent intent1 = new Intent(getActivity(), ManageQueryActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent2 = new Intent(getActivity(), NoTreatmentActivity.class);
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), NoTreatmentActivity.class);
                            startActivity(intent2);
                        }
                        break;
                    case 5:
                        if (role != null) {
                            if (role.equals("3")) {
                                Intent intent1 = new Intent(getActivity(), NoTreatmentActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent2 = new Intent(getActivity(), UEReportActivity.class);
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), UEReportActivity.class);
                            startActivity(intent2);
                        }
                        break;

                    case 6:
                        if (role != null) {
                            if (role.equals("3")) {
                                Intent intent1 = new Intent(getActivity(), UEReportActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent2 = new Intent(getActivity(), NGFEActivity.class);
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(getActivity(), NGFEActivity.class);
                            startActivity(intent2);
                        }
                        break;

                    // Reachable only when the grid has eight entries, that is role "3" or no
                    // stored role.
                    case 7:
                        Intent intent2 = new Intent(getActivity(), NGFEActivity.class);
                        startActivity(intent2);
                        break;

                }

            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView(View view) {
        LinearLayout ll_saoma = view.findViewById(R.id.ll_saoma);
        ll_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission();
            }
        });
        tv_home_bg = view.findViewById(R.id.tv_home_bg);
        gv_home = view.findViewById(R.id.gv_home);
        wv_home = view.findViewById(R.id.wv_home);
        // JavaScript must be on for the page's scripts and for the "home" bridge below.
        // Common.webSetting then applies its own settings to the same view.
        wv_home.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(getContext(), wv_home);
        wv_home.setWebChromeClient(new AlertWebChromeClient());
        // Exposes the @JavascriptInterface methods of the bridge object to page script as
        // window.home, so the page can call home.start().
        wv_home.addJavascriptInterface(new HomeFragmentAZ.JavascriptHomeInterface(), "home");
        wv_home.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so the banner
                // stays blank on such pages.
                handler.cancel();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the navigation. Since nothing
                // else happens, link taps inside the banner never navigate away from the loaded
                // page.
                return true;
            }
        });
        // Without a connection, no request is made and the WebView stays empty; only a toast is
        // shown.
        if (NetUtils.isConnected(getActivity())) {
            inLoadData();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    private void inLoadData() {
        // The success callback ignores the response body and loads the same endpoint into the
        // WebView, with lang, pwd and u_id in the query string. The error callback does nothing,
        // so a failed request leaves the banner empty.
        GetUtil httpUtil = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, String msg, String object) {
                // Any language value other than "chinese" selects lang=en. For example, "english"
                // yields ...homeTopHtml?lang=en&pwd=...&u_id=....
                if (Data.language.equals("chinese")) {
                    wv_home.loadUrl(Common.apiUri + "AppTop-homeTopHtml?lang=cn&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                } else {
                    wv_home.loadUrl(Common.apiUri + "AppTop-homeTopHtml?lang=en&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                }
            }

            @Override
            public void onHttpError(int requestCode, int statusCode, String errorMsg) {

            }
        });
        // The same three parameters that the success callback later places in the page URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", Data.u_id);
        map.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            map.put("lang", "cn");
        } else {
            map.put("lang", "en");
        }
        httpUtil.Get("AppTop-homeTopHtml", map);
    }


    /**
     * Role "3" hides the web banner and shows the plain background instead; any other stored role
     * does the reverse. The network request in initView still runs for role "3", only its result
     * is not visible.
     */
    private void initEvent() {
        if (role != null) {
            if (role.equals("3")) {
                wv_home.setVisibility(View.GONE);
                tv_home_bg.setVisibility(View.VISIBLE);
            } else {
                wv_home.setVisibility(View.VISIBLE);
                tv_home_bg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request code 2 links this request to the matching case in onRequestPermissionsResult. With
     * the permission already granted, the capture screen opens at once.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    2);
        } else {
            startActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // grantResults can be empty when the permission request is interrupted, hence the length
        // check before reading the first result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // 摄像头权限申请
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获得授权
                    startActivity();
                } else {
                    // 被禁止授权
                    Toast.makeText(getActivity(), "CAMERA PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A no-argument overload of Fragment.startActivity. The call inside passes an Intent, so it
     * reaches the framework method and not this one.
     */
    private void startActivity() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing child views and then destroying the WebView releases its resources. The view
        // must not be used after destroy().
        wv_home.removeAllViews();
        wv_home.destroy();

    }

    public class JavascriptHomeInterface {

        /**
         * Package-private, so only code in this package creates it, here initView.
         */
        JavascriptHomeInterface() {

        }

        @JavascriptInterface
        public void start() {
            Intent intent = new Intent(getActivity(), RankingListActivity.class);
            startActivity(intent);
        }
    }
}
