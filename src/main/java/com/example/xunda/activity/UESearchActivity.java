/*
 * Shows a web page from the AppSelect-ue endpoint in a WebView. onCreate copies the saved language
 * into Data.language before initUI runs, because the request and its callback read it. initUI
 * wires the title bar and the WebView, then calls inLoadData only when the device reports a
 * connection. inLoadData sends a GET with user id, password and language, and only a success
 * triggers the page load. The WebView's title is mirrored into the title bar, the back key walks
 * its history first, and onDestroy tears it down.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import java.util.Map;

public class UESearchActivity extends BaseActivity {
    private TextView tv_title_name;
    private WebView ue_webview;

    /**
     * 加载数据
     */
    private void inLoadData() {
        // The success callback ignores the response body. A successful GET is only the signal to
        // load the same AppSelect-ue endpoint, with the same lang, pwd and u_id values, into the
        // WebView.
        GetUtil getUtil = new GetUtil(UESearchActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int flag, String result, String req) {
                // Only the exact value "chinese" selects lang=cn; any other value, such as
                // "english", falls through to lang=en.
                if (Data.language.equals("chinese")) {
                    ue_webview.loadUrl(Common.apiUri + "AppSelect-ue?lang=cn&pwd=" + Data.pwd + "&u_id=" +
                            Data.u_id);
                } else {
                    ue_webview.loadUrl(Common.apiUri + "AppSelect-ue?lang=en&pwd=" + Data.pwd + "&u_id=" +
                            Data.u_id);
                }
            }

            // On error nothing happens, so the WebView stays empty and no message is shown.
            @Override
            public void onHttpError(int errno, int flag, String msg) {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppSelect-ue", params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout goBack = findViewById(R.id.ll_title_go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = findViewById(R.id.tv_title_name);
        ue_webview = findViewById(R.id.ue_webview);
        tv_title_name.setText(R.string.uecx);

        ue_webview.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(UESearchActivity.this, ue_webview);
        ue_webview.setWebChromeClient(new AlertWebChromeClient());
        ue_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            /**
             * 证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so that page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // At page start getTitle may still report the previous page's title, so
                // onPageFinished sets the title again once the new page has loaded.
                String title = view.getTitle();
                tv_title_name.setText(title);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String title = view.getTitle();
                tv_title_name.setText(title);
            }
        });
        // Without a connection only a toast appears; no request is sent and no page is loaded.
        if (NetUtils.isConnected(UESearchActivity.this)) {
            inLoadData();
        } else {
            Toast.makeText(UESearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uesearch);
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // This must run before initUI, because inLoadData and its callback read Data.language. A
        // missing Language key counts as "chinese".
        Data.language = sharedPreferences.getString("Language", "chinese");
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed, then the WebView is destroyed after super.onDestroy; it must
        // not be used after this.
        ue_webview.removeAllViews();
        ue_webview.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and only reaches the default handling,
        // which closes the activity, once there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ue_webview.canGoBack()) {
            ue_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
