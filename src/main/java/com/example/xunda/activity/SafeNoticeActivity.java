/*
 * Fetches the notice list from the server and shows it in a ListView. onCreate loads the saved
 * language into the shared Data.language, wires the back button and finds the list view, then
 * sends the request only when the network is connected, otherwise showing a toast. The activity is
 * its own HttpCallback, so the response comes back to onHttpSuccess, which checks the result flag
 * and binds the parsed notices to a SafeNoticeAdapter.
 */
package com.example.xunda.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.SafeNoticeAdapter;
import com.example.xunda.model.JsonNoticeData;
import com.example.xunda.model.JsonNoticeInfo;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;

public class SafeNoticeActivity extends BaseActivity implements HttpCallback {
    // 通知列表
    private ListView lv_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_notice);
        SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Falls back to "chinese" when no language was saved; initView later reads this shared
        // value to pick the lang parameter.
        Data.language = userInfo.getString("Language", "chinese");
        // Must run before initView, because onHttpSuccess sets the adapter on lv_list, which is
        // only assigned here.
        initUI();  // 设置返回标题
        if (NetUtils.isConnected(SafeNoticeActivity.this)) {
            initView();
        } else {
            Toast.makeText(SafeNoticeActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById (R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        TextView tv_title_name = (TextView) findViewById (R.id.tv_title_name);
        tv_title_name.setText (R.string.notice); // 通知
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    /**
     * 服务器请求
     */
    private void initView() {
        GetUtil getUtil = new GetUtil(this, this);  //发请求 通知列表信息
        HashMap<String, String> prams = new HashMap<>();
        prams.put("u_id", Data.u_id);
        prams.put("pwd", Data.pwd);
        // Only the first page is ever requested.
        prams.put("page", "1");
        // Any value other than "chinese", such as "english", is sent as "en".
        if (Data.language.equals("chinese")) {
            prams.put("lang", "cn");
        } else {
            prams.put("lang", "en");
        }
        getUtil.Get("AppMember-getNoticeList", prams);
    }

    @Override
    public void onHttpSuccess(int requestType, String responeStr, String url) {

        Gson gson = new Gson();
        // The response is parsed first only for its result flag; the full notice parse happens
        // only when it equals 1, so any other result leaves the list unchanged.
        ResultBase resultBase = gson.fromJson(responeStr, ResultBase.class);
        if (resultBase.result == 1) {   // 成功
            JsonNoticeData jsonNoticeData = gson.fromJson(responeStr, JsonNoticeData.class);
            LinkedList<JsonNoticeInfo> list = jsonNoticeData.getData();
            SafeNoticeAdapter adapter = new SafeNoticeAdapter(SafeNoticeActivity.this, list);
            // Each successful response replaces the previous adapter.
            lv_list.setAdapter(adapter);
        }
    }

    @Override
    public void onHttpError(int requestType, int errorType, String responeStr) {

    }
}
