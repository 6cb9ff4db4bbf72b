/*
 * Gives every screen shared setup: onCreate registers the activity with ActivityUtils and reloads
 * Data.language from the "UserInfo" preferences, falling back to "chinese", and onDestroy
 * unregisters it. Subclasses must call both supers for this to happen.
 */
package com.example.xunda.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.xunda.uitls.ActivityUtils;
import com.example.xunda.uitls.Data;

/**
 * 所有页面的基类：登记到ActivityUtils（退出时统一关闭），读取保存的语言（Data.language）
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // 读取用户选择的语言
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Data.language = sp.getString("Language", "chinese");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
