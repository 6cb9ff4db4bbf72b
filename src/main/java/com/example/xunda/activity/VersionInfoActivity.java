/*
 * Shows the app's version information as a web page. onCreate stores the saved language in
 * Data.language, and initUI wires the back button, the title and the WebView settings. initView
 * then loads the version page for that language, but only when the device reports a connection;
 * otherwise a toast is shown. onDestroy tears the WebView down.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;

/**
 * 版本信息界面
 */
public class VersionInfoActivity extends BaseActivity {
    private WebView wv_version;

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout goBack = findViewById(R.id.ll_title_go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tv_title_name);
        wv_version = findViewById(R.id.wv_version);
        // JavaScript is enabled before Common.webSetting applies its settings to the same WebView.
        wv_version.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(VersionInfoActivity.this, wv_version);
        textView.setText(R.string.version);
    }

    private void initView() {
        // The exact value "chinese" gives lang=cn; any other value gives lang=en.
        if (Data.language.equals("chinese")) {
            wv_version.loadUrl(Common.apiUri + "AppComm-getVersionHtml?lang=cn");
        } else {
            wv_version.loadUrl(Common.apiUri + "AppComm-getVersionHtml?lang=en");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Set before initView, which reads it; a missing Language key counts as "chinese".
        Data.language = sharedPreferences.getString("Language", "chinese");
        initUI();
        if (NetUtils.isConnected(VersionInfoActivity.this)) {
            initView();
        } else {
            Toast.makeText(VersionInfoActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed before destroy, and the WebView must not be touched after this.
        wv_version.removeAllViews();
        wv_version.destroy();
    }
}
