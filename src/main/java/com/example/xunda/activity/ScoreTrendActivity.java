/*
 * Shows a person's score trend as a web page. The id from the intent is sent with the stored
 * credentials to the ngfe_trend endpoint through GetUtil. Only when that request succeeds does the
 * WebView load the same endpoint as a page, with just lang and id in the URL, and the back key
 * steps through the WebView history before leaving the screen.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;

import java.util.HashMap;

/**
 * 评分趋势（被评估人历次评分）
 */
public class ScoreTrendActivity extends BaseActivity {
    private WebView wv_score_trend;
    /** 被评估人id */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_trend);
        // Is null when the caller sets no "id" extra; string concatenation then makes the page URL
        // end in "id=null".
        id = getIntent().getStringExtra("id");
        initUI();
        if (NetUtils.isConnected(this)) {
            inLoadData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.score_trend);
        wv_score_trend = (WebView) findViewById(R.id.wv_score_trend);
        // The page needs JavaScript. Setting a plain WebViewClient keeps link navigation inside
        // this WebView instead of handing it to an external browser.
        wv_score_trend.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(this, wv_score_trend);
        wv_score_trend.setWebChromeClient(new AlertWebChromeClient());
        wv_score_trend.setWebViewClient(new WebViewClient());
    }

    /**
     * 请求成功后加载评分趋势网页
     */
    private void inLoadData() {
        GetUtil getUtil = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int type, String conn, String response) {
                if (Data.language.equals("chinese")) {
                    wv_score_trend.loadUrl(Common.apiUri + "AppSelect-ngfe_trend?lang=cn&id=" + id);
                } else {
                    wv_score_trend.loadUrl(Common.apiUri + "AppSelect-ngfe_trend?lang=en&id=" + id);
                }
            }

            @Override
            public void onHttpError(int type, int errorCode, String errorMsg) {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        params.put("id", id);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppSelect-ngfe_trend", params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the key after going back; with no history the normal back
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_score_trend.canGoBack()) {
            wv_score_trend.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the WebView must not be used again after destroy.
        wv_score_trend.removeAllViews();
        wv_score_trend.destroy();
    }
}
