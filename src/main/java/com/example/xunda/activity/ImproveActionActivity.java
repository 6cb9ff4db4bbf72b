/*
 * Lists the current user's improvement-action items for one of five modules and opens a
 * module-specific screen for a tapped item. onCreate reads the module number, and initData sends
 * that module's list request. onHttpSuccess then dispatches on the method name: list responses
 * fill improveInfo and bind a NoTreatmentAdapter, while detail responses start the matching screen
 * for a result. improveInfo is the shared state: the list handler stores both the items and the
 * module number in it, and onItemClick reads them back, so a click only works after a list
 * response has arrived. When a started screen returns RESULT_OK, the list is requested again.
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
import com.example.xunda.adapter.NoTreatmentAdapter;
import com.example.xunda.model.JsonPendingData;
import com.example.xunda.model.JsonPendingDetailData;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonPendingInfo;
import com.example.xunda.model.JsonPendingList;
import com.example.xunda.model.JsonUEAnswerData;
import com.example.xunda.model.JsonUEAnswerInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class ImproveActionActivity extends BaseActivity implements HttpCallback, ListItemClickHelp {

    private LinearLayout ll_go_back;
    private TextView tv_title_name;
    private ListView lv_list;

    private String id, flag;
    private JsonPendingInfo improveInfo;
    private int moduleId, index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_action);
        // The extra is a string "1" to "5" and must be present, because switching on a null String
        // in initData throws NullPointerException.
        id = getIntent().getStringExtra("moduleId");
        // Created before any request so the response handler always has an object to fill, even on
        // the first load.
        improveInfo = new JsonPendingInfo();
        initUI();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a detail screen triggers a reload; a cancelled screen leaves the
        // current list in place.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Sends the shared parameters (user id, password, language and ty=1) to the list endpoint for
     * the current module; an id outside "1" to "5" sends nothing and the list stays empty.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        GetUtil getUtil = new GetUtil(this, this);
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        // Only the exact value "chinese" selects "cn"; every other language setting falls back to
        // "en".
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        params.put("ty", "1");
        switch (id) {
            case "1":
                getUtil.Get("AppHandle-getMySafetyInsList", params);
                break;
            case "2":
                getUtil.Get("AppHandle-getMySafetyPatrolList", params);
                break;
            case "3":
                getUtil.Get("AppHandle-getMyPatrolList", params);
                break;
            case "4":
                getUtil.Get("AppHandle-getMyUeList", params);
                break;
            case "5":
                getUtil.Get("AppHandle-getMyNgfeList", params);
                break;
            default:
                break;
        }
    }

    private void initUI() {
        ll_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.gjxd);
        lv_list = (ListView) findViewById(R.id.lv_list);
        ll_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always reports RESULT_OK to the screen that started this one, whether or
                // not any item was handled.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onHttpSuccess(int requestCode, String s, String method) {
        Gson gson = new Gson();
        JsonPendingData data;
        JsonUEAnswerData ueAnswerData;
        JsonPendingDetailData detailData;
        NoTreatmentAdapter adapter;
        switch (method) {
            case "AppHandle-getMySafetyInsList":
                data = gson.fromJson(s, JsonPendingData.class);
                if (data.result == 1) {
                    improveInfo.setImproveList(data.getData());
                    // The number stored here is what onItemClick switches on. For example, id "3"
                    // calls getMyPatrolList, stores 3, and a later tap sends the item id as "pid"
                    // to getMyPatrolInfo.
                    improveInfo.setId(1);
                    // A fresh adapter is built on every successful load, so a reload after
                    // returning from a detail screen replaces the old rows.
                    adapter = new NoTreatmentAdapter(this, improveInfo, this);
                    lv_list.setAdapter(adapter);
                }
                break;
            case "AppHandle-getMySafetyPatrolList":
                data = gson.fromJson(s, JsonPendingData.class);
                if (data.result == 1) {
                    improveInfo.setImproveList(data.getData());
                    improveInfo.setId(2);
                    adapter = new NoTreatmentAdapter(this, improveInfo, this);
                    lv_list.setAdapter(adapter);
                }
                break;
            case "AppHandle-getMyPatrolList":
                data = gson.fromJson(s, JsonPendingData.class);
                if (data.result == 1) {
                    improveInfo.setImproveList(data.getData());
                    improveInfo.setId(3);
                    adapter = new NoTreatmentAdapter(this, improveInfo, this);
                    lv_list.setAdapter(adapter);
                }
                break;
            case "AppHandle-getMyUeList":
                data = gson.fromJson(s, JsonPendingData.class);
                if (data.result == 1) {
                    improveInfo.setImproveList(data.getData());
                    improveInfo.setId(4);
                    adapter = new NoTreatmentAdapter(this, improveInfo, this);
                    lv_list.setAdapter(adapter);
                }
                break;
            case "AppHandle-getMyNgfeList":
                data = gson.fromJson(s, JsonPendingData.class);
                if (data.result == 1) {
                    improveInfo.setImproveList(data.getData());
                    improveInfo.setId(5);
                    adapter = new NoTreatmentAdapter(this, improveInfo, this);
                    lv_list.setAdapter(adapter);
                }
                break;
            case "AppHandle-getMySafeInsInfo":
                detailData = gson.fromJson(s, JsonPendingDetailData.class);
                if (detailData.result == 1) {
                    JsonPendingDetailInfo detailInfo = detailData.getData();
                    // Tags the detail with its module before serialising it for the next screen.
                    detailInfo.setModuleId("1");
                    Intent intent = new Intent(this, SafeInspectActivityGJ.class);
                    // The detail travels as JSON text under "safeInspectInfo". Request code 0
                    // routes the result back into onActivityResult, where RESULT_OK reloads the
                    // list.
                    intent.putExtra("safeInspectInfo", gson.toJson(detailInfo));
                    startActivityForResult(intent, 0);
                }
                break;
            case "AppHandle-getMySafetyPatrolInfo":
                detailData = gson.fromJson(s, JsonPendingDetailData.class);
                if (detailData.result == 1) {
                    JsonPendingDetailInfo detailInfo = detailData.getData();
                    detailInfo.setModuleId("2");
                    Intent intent = new Intent(this, SafePatrolActivityGJ.class);
                    intent.putExtra("safePatrolInfo", gson.toJson(detailInfo));
                    startActivityForResult(intent, 0);
                }
                break;
            case "AppHandle-getMyPatrolInfo":
                detailData = gson.fromJson(s, JsonPendingDetailData.class);
                if (detailData.result == 1) {
                    JsonPendingDetailInfo detailInfo = detailData.getData();
                    Intent intent = new Intent(this, PatrolObserveActivityGJ.class);
                    intent.putExtra("patrolObserveInfo", gson.toJson(detailInfo));
                    startActivityForResult(intent, 0);
                }
                break;
            case "AppHandle-getMyUeInfo":
                // UE details use their own response model, JsonUEAnswerData, instead of
                // JsonPendingDetailData.
                ueAnswerData = gson.fromJson(s, JsonUEAnswerData.class);
                if (ueAnswerData.result == 1) {
                    JsonUEAnswerInfo detailInfo = ueAnswerData.getData();
                    Intent intent = new Intent(this, UEReportActivityGJ.class);
                    intent.putExtra("ueInfo", gson.toJson(detailInfo));
                    startActivityForResult(intent, 0);
                }
                break;
            case "AppHandle-getMyNgfeInfo":
                detailData = gson.fromJson(s, JsonPendingDetailData.class);
                if (detailData.result == 1) {
                    JsonPendingDetailInfo detailInfo = detailData.getData();
                    detailInfo.setModuleId("5");
                    Intent intent = new Intent(this, NGFEActivityGJ.class);
                    intent.putExtra("ngfeInfo", gson.toJson(detailInfo));
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onHttpError(int requestCode, int error, String msg) {

    }

    @Override
    public void onItemClick(View parentView, View view, int position, int id) {
        index = position;
        HashMap<String, String> params = new HashMap<>();
        GetUtil getUtil = new GetUtil(this, this);
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        params.put("enter", "1");
        // An unrecognised module number sends no request, so the tap does nothing.
        switch (improveInfo.getId()) {
            case 1:
                moduleId = 1;
                params.put("si_id", ((JsonPendingList) improveInfo.getImproveList().get(position)).getId());
                getUtil.Get("AppHandle-getMySafeInsInfo", params);
                break;
            case 2:
                moduleId = 2;
                params.put("sp_id", ((JsonPendingList) improveInfo.getImproveList().get(position)).getId());
                getUtil.Get("AppHandle-getMySafetyPatrolInfo", params);
                break;
            case 3:
                moduleId = 3;
                params.put("pid", ((JsonPendingList) improveInfo.getImproveList().get(position)).getId());
                getUtil.Get("AppHandle-getMyPatrolInfo", params);
                break;
            case 4:
                moduleId = 4;
                params.put("ue_id", ((JsonPendingList) improveInfo.getImproveList().get(position)).getId());
                getUtil.Get("AppHandle-getMyUeInfo", params);
                break;
            case 5:
                moduleId = 5;
                params.put("n_id", ((JsonPendingList) improveInfo.getImproveList().get(position)).getId());
                getUtil.Get("AppHandle-getMyNgfeInfo", params);
                break;
            default:
                break;
        }
    }
}
