/*
 * Shows the current user's check records in a WebView. After a network check, the check-list
 * endpoint is requested through GetUtil, and only when that request succeeds does the WebView load
 * the same endpoint as a page, with language, password and user id in the query string. The title
 * bar follows the loaded page's title. The back key steps through the WebView history before
 * closing the screen, and the WebView is destroyed with the activity.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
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
 * 我的检查记录
 */
public class InspectRecordActivity extends BaseActivity {

    private TextView tv_title_name;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_record);
        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // Shown only until the first page starts loading, after which the page title replaces it.
        tv_title_name.setText(R.string.jcjl);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.wv_my);
        webView.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(this, webView);
        webView.setWebChromeClient(new AlertWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view,
                                       String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Both page start and page finish copy the WebView title into the title bar, so it
                // follows each navigation.
                tv_title_name.setText(title);
            }

            @Override
            public void onPageStarted(WebView view,
                                      String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String title = view.getTitle();
                tv_title_name.setText(title);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error aborts that load, and the page is left unloaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Loads every link inside this WebView rather than passing it to another app;
                // returning true marks the navigation as handled here.
                webview.loadUrl(url);
                return true;
            }
        });
        // Without a connection only a toast is shown; the page stays blank and nothing retries.
        if (NetUtils.isConnected(this)) {
            inLoadData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求检查记录成功后再在WebView中加载页面
     */
    private void inLoadData() {
        GetUtil getUtil = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestCode, String s, String method) {
                if (Data.language.equals("chinese")) {
                    webView.loadUrl(Common.apiUri + "AppMember-getMyCheckList?lang=cn&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                } else {
                    webView.loadUrl(Common.apiUri + "AppMember-getMyCheckList?lang=en&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                }
            }

            @Override
            public void onHttpError(int requestCode, int error, String msg) {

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
        getUtil.Get("AppMember-getMyCheckList", params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and webView must not be touched after this
        // point.
        webView.removeAllViews();
        webView.destroy();
    }
}
