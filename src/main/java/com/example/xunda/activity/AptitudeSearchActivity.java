/*
 * Shows the qualification search page in a WebView. onCreate reads the saved language into
 * Data.language, then initUI wires up the title bar and the WebView. When a network is available,
 * inLoadData sends a GET, and its success loads the page URL built from the same language, user id
 * and password. The page title replaces the title bar text, the back key steps back through
 * WebView history, and the WebView is destroyed with the activity.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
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
 * 资质
 */
public class AptitudeSearchActivity extends BaseActivity {
    private WebView honor_wb;
    private TextView tv_title_name;
    /**
     * 跳转其他网页
     */
    private void inLoadData() {
        // The response body is ignored: a successful request only signals that the page may load,
        // and an error leaves the WebView empty.
        GetUtil getUtil = new GetUtil(this,new HttpCallback() {
            @Override
            public void onHttpSuccess(int type, String conn, String response) {
                // lang is cn only for the exact value chinese; any other language gets en,
                // matching the request parameters below.
                if (Data.language.equals("chinese")) {
                    honor_wb.loadUrl(Common.apiUri+"AppSelect-aptitude?lang=cn&pwd="+Data.pwd+"&u_id="+Data.u_id);
                } else {
                    honor_wb.loadUrl(Common.apiUri+"AppSelect-aptitude?lang=en&pwd="+Data.pwd+"&u_id="+Data.u_id);
                }
            }

            @Override
            public void onHttpError(int type, int errorCode, String errorMsg) {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppSelect-aptitude", params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_search);
        // Must run before initUI, which may start inLoadData and read Data.language; a missing
        // preference defaults to chinese.
        Data.language = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Language", "chinese");
        initUI();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout ll_title_go_back= (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        honor_wb = (WebView) findViewById(R.id.honor_wb);
        tv_title_name.setText(R.string.zzcx);
        honor_wb.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(AptitudeSearchActivity.this, honor_wb);
        // 解决Webview弹出警告框
        honor_wb.setWebChromeClient(new AlertWebChromeClient());
        honor_wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is set at both start and finish, so the bar follows the current page's
                // title instead of the fixed string set in initUI.
                String strTitle = view.getTitle();
                tv_title_name.setText(strTitle);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String strTitle = view.getTitle();
                tv_title_name.setText(strTitle);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading any page whose certificate fails
                // validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // 检测网络是否连接
        if (!NetUtils.isConnected(AptitudeSearchActivity.this)) {
            // With no connection only this toast appears, and the WebView stays empty.
            Toast.makeText(AptitudeSearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        } else {
             inLoadData();
        }
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back first walks the WebView history; only when none is left does the activity handle
        // the key and close.
        if ((i == KeyEvent.KEYCODE_BACK) && honor_wb.canGoBack()) {
            honor_wb.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is released together with the
        // activity.
        honor_wb.removeAllViews();
        honor_wb.destroy();
    }
}
