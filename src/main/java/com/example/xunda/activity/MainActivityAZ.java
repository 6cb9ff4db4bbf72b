/*
 * Restores the saved login into the static Data fields, then lets MainActivity build the screen,
 * with HomeFragmentAZ supplied as the home tab through createHomeFragment.
 */
package com.example.xunda.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.xunda.fragment.HomeFragmentAZ;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;

/**
 * 主界面（底部导航栏：首页、我的），首页为HomeFragmentAZ
 */
public class MainActivityAZ extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 读取登录信息（碎片创建前）
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Runs before super.onCreate so the fragments it creates already see the login. A missing
        // "staffInfo" entry gives Gson an empty string, which yields null, and missing credentials
        // become empty strings.
        Data.staffInfo = new Gson().fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        Data.uname = sp.getString("uname", "");
        Data.u_id = sp.getString("u_id", "");
        Data.pwd = sp.getString("pwd", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragmentAZ();
    }
}
