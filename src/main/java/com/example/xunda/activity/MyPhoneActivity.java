/*
 * Shows the staff phone number. initUI first fills it from the cached Data.staffInfo, and when
 * online initView fetches the staff info from the server, whose successful response overwrites the
 * displayed number. When offline or on an error the cached value stays, and no message is shown.
 */
package com.example.xunda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.JsonStaffInfoData;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 我的电话
 */
public class MyPhoneActivity extends BaseActivity implements HttpCallback {
    private TextView tv_phone; // 电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        initUI();
        if (NetUtils.isConnected(this)) {
            initView();
        }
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
        tv_title_name.setText(R.string.my_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Data.staffInfo is null when no login JSON was stored, because Gson returns null for the
        // empty default. The field then stays blank until the server answers.
        if (Data.staffInfo != null) {
            tv_phone.setText(Data.staffInfo.Phone);
        }
    }

    /**
     * 从服务器获取最新的员工信息
     */
    private void initView() {
        GetUtil getUtil = new GetUtil(this, this);
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppMember-getInfo", params);
    }

    @Override
    public void onHttpSuccess(int type, String json, String api) {
        JsonStaffInfoData staffInfoData = new Gson().fromJson(json, JsonStaffInfoData.class);
        if (staffInfoData.result == 1 && staffInfoData.data != null) {
            // Only the text view changes; Data.staffInfo and the saved preferences keep the older
            // value.
            tv_phone.setText(staffInfoData.data.Phone);
        }
    }

    @Override
    public void onHttpError(int type, int errorCode, String errorMsg) {
    }
}
