/*
 * Shows a server page inside an in-app WebView. onCreate reads the saved language into the shared
 * Data.language and takes the relative page path from the WBURL extra. It then sets up the WebView
 * and, only when NetUtils reports a connection, builds the full URL from Common.apiUri plus a lang
 * query. Page titles replace the header text, links stay in the same WebView, and the back key
 * walks back through WebView history before closing the screen.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;

@SuppressLint("SetJavaScriptEnabled")
public class QueryResultActivity extends BaseActivity {

    private TextView tv_title_name;
    private WebView webView;
    private String wburl;

    /**
     * 初始化UI
     */
    private void initUI() {
        this.findViewById(R.id.ll_title_go_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // Placeholder title, shown until onPageStarted and onPageFinished overwrite it with the
        // page's own title.
        tv_title_name.setText(R.string.QueryResult);
        webView = (WebView) findViewById(R.id.wv_query_result);
        //设置webView的方式
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webView.setWebChromeClient(new AlertWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // 当load页面结束时会自动执行
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Replaces the header text with the loaded page's title, so the header follows
                // navigation inside the WebView.
                tv_title_name.setText(title);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String title = view.getTitle();
                // At page start the title may still be the previous page's, which is why
                // onPageFinished sets it again.
                tv_title_name.setText(title);
                // 设置界面title
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true tells WebView the app handled the URL. Together with loadUrl
                // above, every clicked link opens here rather than in an external browser.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling means a page whose certificate fails validation is not shown, with no
                // prompt or retry.
                handler.cancel(); // 证书校验失败时取消加载
            }

        });
    }

    private void initView() {
        // Only the exact value "chinese" selects cn, and any other language setting falls to en.
        // Example: wburl "a/b" with chinese gives Common.apiUri + "a/b?lang=cn".
        if (wburl != null && Data.language.equals("chinese")) {
            webView.loadUrl(Common.apiUri + wburl + "?lang=cn");
        } else {

            webView.loadUrl(Common.apiUri + wburl + "?lang=en");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_result);
        //获取程序的语言的设置
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        // Refreshes the shared language from preferences, defaulting to "chinese" when nothing is
        // stored, so initView's check sees the current choice.
        Data.language = sharedPreferences.getString("Language", "chinese");
        Intent intent = getIntent();
        wburl = intent.getStringExtra("WBURL");
        // initUI must run before initView, because initView uses the webView field that initUI
        // assigns.
        initUI();
        // Without a connection nothing is loaded, only a toast is shown, and the WebView stays
        // blank.
        if (NetUtils.isConnected(this)) {
            initView();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates inside the WebView while it has history. Once no history is left, the
        // default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
