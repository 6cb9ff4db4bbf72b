package com.example.xunda.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.xunda.uitls.ActivityUtils;
import com.example.xunda.uitls.Data;

import java.util.Locale;

/**
 * 所有页面的基类：登记到ActivityUtils（退出时统一关闭），按保存的语言设置界面语言
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // 读取用户选择的语言
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Data.language = sp.getString("Language", "chinese");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        if (Data.language.equals("chinese")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            configuration.locale = Locale.US;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
