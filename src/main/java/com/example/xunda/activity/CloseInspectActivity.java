/*
 * Shows the pending items of one inspection module and lets the user open each one to close it.
 * onCreate reads the "moduleId" extra into id, builds the title bar and list, then initData asks
 * the server for that module's list. onHttpSuccess routes each reply by endpoint name. A list
 * reply fills the shared closeInfo, tags it with a module code and rebuilds the adapter. A detail
 * reply opens the matching *GB activity for a result. Tapping a row uses closeInfo's code to pick
 * the detail endpoint, and a RESULT_OK coming back triggers initData again, so the list is
 * reloaded after each detail screen reports success.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.CloseInspectAdapter;
import com.example.xunda.model.JsonPendingData;
import com.example.xunda.model.JsonPendingDetailData;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonPendingInfo;
import com.example.xunda.model.JsonPendingList;
import com.example.xunda.model.JsonPendingUEData;
import com.example.xunda.model.JsonPendingUEInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 待关闭的修改项页面
 */
public class CloseInspectActivity extends BaseActivity implements HttpCallback, ListItemClickHelp {
    private ListView lv_list;
    private int moduleId;
    private String id;
    /**
     * Holds the list and the numeric module code from the last successful list reply; onItemClick
     * reads both, so a row tap only works after a list has loaded.
     */
    private JsonPendingInfo closeInfo;

    private int index;

    /**
     * Sends the list request for the current module with the user credentials, the language and
     * "ty" set to "2"; the reply arrives in onHttpSuccess.
     */
    private void initData() {
        HashMap<String, String> httpmap = new HashMap<>();
        GetUtil getUtil = new GetUtil(this, this);
        httpmap.put("u_id", Data.u_id);
        httpmap.put("pwd", Data.pwd);
        // Data.language must be non-null here; any value other than "chinese" sends "en".
        if (Data.language.equals("chinese")) {
            httpmap.put("lang", "cn");
        } else {
            httpmap.put("lang", "en");
        }
        httpmap.put("ty", "2");
        // Only ids "1", "2", "4" and "5" send a request; any other id leaves the list empty. A
        // null id, such as a missing extra, makes this String switch throw NullPointerException.
        switch (id) {
            case "1":// 安全检查
                getUtil.Get("AppHandle-getMySafetyInsList", httpmap);
                break;
            case "2":// 安全巡察
                getUtil.Get("AppHandle-getMySafetyPatrolList", httpmap);
                break;
            case "4":// UE
                getUtil.Get("AppHandle-getMyUeList", httpmap);
                break;
            case "5":// NGFE
                getUtil.Get("AppHandle-getMyNgfeList", httpmap);
                break;
            default:
                break;
        }
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to whichever activity started this screen before it closes.
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcgb);
        lv_list = (ListView) findViewById(R.id.lv_list);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail screens are started with request code 0, and any of them returning RESULT_OK
        // reloads the list so it matches the server again.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_inspect);
        id = getIntent().getStringExtra("moduleId");
        // Created before initData so that list replies always have an object to fill.
        closeInfo = new JsonPendingInfo();
        initUI();
        initData();
    }

    /**
     * Failed requests are ignored and the list keeps whatever it last showed.
     */
    @Override
    public void onHttpError(int requestCode, int statusCode, String error) {

    }

    @Override
    public void onHttpSuccess(int requestCode, String response, String url) {
        // The cases match the endpoint names passed to GetUtil.Get in initData and onItemClick, so
        // each reply is handled by the branch of the call that made it.
        Gson gson = new Gson();
        switch (url) {
            case "AppHandle-getMyUeList": {// UE列表
                JsonPendingData pendingUEInfo = gson.fromJson(response, JsonPendingData.class);
                // A result of 1 means success; any other value leaves the screen unchanged.
                if (pendingUEInfo.result == 1) {
                    closeInfo.setImproveList(pendingUEInfo.getData());
                    // The code stored here decides the detail endpoint in onItemClick; for example
                    // a UE list stores 4, so a tap requests AppHandle-getMyUeInfo with ue_id.
                    closeInfo.setId(4);
                    // A new adapter replaces the old one on every reload instead of updating it in
                    // place.
                    CloseInspectAdapter closeInspectAdapter = new CloseInspectAdapter(CloseInspectActivity.this, closeInfo, CloseInspectActivity.this);
                    lv_list.setAdapter(closeInspectAdapter);
                }
                break;
            }
            case "AppHandle-getMySafetyInsList": {// 安全检查列表
                JsonPendingData pendingSafeInspectInfo = gson.fromJson(response, JsonPendingData.class);
                if (pendingSafeInspectInfo.result == 1) {
                    closeInfo.setImproveList(pendingSafeInspectInfo.getData());
                    closeInfo.setId(1);
                    CloseInspectAdapter closeInspectAdapter = new CloseInspectAdapter(CloseInspectActivity.this, closeInfo, CloseInspectActivity.this);
                    lv_list.setAdapter(closeInspectAdapter);
                }
                break;
            }
            case "AppHandle-getMySafetyPatrolList": {// 安全巡察列表
                JsonPendingData pendingSafePatrolInfo = gson.fromJson(response, JsonPendingData.class);
                if (pendingSafePatrolInfo.result == 1) {
                    closeInfo.setImproveList(pendingSafePatrolInfo.getData());
                    closeInfo.setId(2);
                    CloseInspectAdapter closeInspectAdapter = new CloseInspectAdapter(CloseInspectActivity.this, closeInfo, CloseInspectActivity.this);
                    lv_list.setAdapter(closeInspectAdapter);
                }
                break;
            }
            case "AppHandle-getMyNgfeList": {// NGFE列表
                JsonPendingData pendingNGFEInfo = gson.fromJson(response, JsonPendingData.class);
                if (pendingNGFEInfo.result == 1) {
                    closeInfo.setImproveList(pendingNGFEInfo.getData());
                    closeInfo.setId(5);
                    CloseInspectAdapter closeInspectAdapter = new CloseInspectAdapter(CloseInspectActivity.this, closeInfo, CloseInspectActivity.this);
                    lv_list.setAdapter(closeInspectAdapter);
                }
                break;
            }
            case "AppHandle-getMySafeInsInfo": {
                JsonPendingDetailData safeInspectInfo = gson.fromJson(response, JsonPendingDetailData.class);
                if (safeInspectInfo.result == 1) {
                    // Detail replies are serialised back to JSON and passed as an extra; moduleId
                    // is set first so the next screen can tell which module the data came from.
                    JsonPendingDetailInfo getData = safeInspectInfo.getData();
                    getData.setModuleId("1");
                    Intent intent1 = new Intent(this, SafeInspectActivityGB.class);
                    intent1.putExtra("safeInspectInfo", gson.toJson(getData));
                    // 把数据传过去进行判断
                    startActivityForResult(intent1, 0);
                }
                break;
            }
            case "AppHandle-getMySafetyPatrolInfo": {
                JsonPendingDetailData safePatrolInfo = gson.fromJson(response, JsonPendingDetailData.class);
                if (safePatrolInfo.result == 1) {
                    JsonPendingDetailInfo getData = safePatrolInfo.getData();
                    getData.setModuleId("2");
                    Intent intent2 = new Intent(this, SafePatrolActivityGB.class);
                    intent2.putExtra("safePatrolInfo", gson.toJson(getData));
                    // 把数据传过去进行判断
                    startActivityForResult(intent2, 0);
                }
                break;
            }
            case "AppHandle-getMyUeInfo": {
                JsonPendingUEData ueInfo = gson.fromJson(response, JsonPendingUEData.class);
                if (ueInfo.result == 1) {
                    // Unlike the other detail branches, the UE data gets no moduleId before it is
                    // passed on.
                    JsonPendingUEInfo data = ueInfo.getData();
                    Intent intent = new Intent(this, UEReportActivityGB.class);
                    intent.putExtra("ueInfo", gson.toJson(data));
                    // 把数据传过去进行判断
                    startActivityForResult(intent, 0);
                }
                break;
            }
            case "AppHandle-getMyNgfeInfo": {
                JsonPendingDetailData ngfeInfo = gson.fromJson(response, JsonPendingDetailData.class);
                if (ngfeInfo.result == 1) {
                    JsonPendingDetailInfo data = ngfeInfo.getData();
                    data.setModuleId("5");
                    Intent ngfe = new Intent(this, NGFEActivityGB.class);
                    ngfe.putExtra("ngfeInfo", gson.toJson(data));
                    // 把数据传过去进行判断
                    startActivityForResult(ngfe, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, View ListItemView, int position, int indext) {
        index = position;

        // Builds the same credential and language parameters as initData, plus the tapped item's
        // id and "enter" set to "2".
        GetUtil getUtil = new GetUtil(this, this);
        HashMap<String, String> httpmap = new HashMap<>();
        httpmap.put("u_id", Data.u_id);
        httpmap.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            httpmap.put("lang", "cn");
        } else {
            httpmap.put("lang", "en");
        }
        // The module code picks both the id parameter name and the endpoint. Any code other than
        // 1, 2 or 4, including 5, takes the NGFE branch. For example, position 2 in a patrol list
        // (code 2) sends sp_id with the third item's id.
        if (closeInfo.getId() == 1) {
            // Each element of the improve list is cast to JsonPendingList to read its id.
            httpmap.put("si_id", ((JsonPendingList) closeInfo.getImproveList().get(position)).getId());
            httpmap.put("enter", "2");
            getUtil.Get("AppHandle-getMySafeInsInfo", httpmap);
        } else if (closeInfo.getId() == 2) {
            httpmap.put("sp_id", ((JsonPendingList) closeInfo.getImproveList().get(position)).getId());
            httpmap.put("enter", "2");
            getUtil.Get("AppHandle-getMySafetyPatrolInfo", httpmap);
        } else if (closeInfo.getId() == 4) {
            httpmap.put("ue_id", ((JsonPendingList) closeInfo.getImproveList().get(position)).getId());
            httpmap.put("enter", "2");
            getUtil.Get("AppHandle-getMyUeInfo", httpmap);
        } else {
            httpmap.put("n_id", ((JsonPendingList) closeInfo.getImproveList().get(position)).getId());
            httpmap.put("enter", "2");
            getUtil.Get("AppHandle-getMyNgfeInfo", httpmap);
        }

    }
}
