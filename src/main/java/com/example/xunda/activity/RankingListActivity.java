/*
 * Shows the ranking board as a server page in a WebView. onCreate tints the status bar on API 19
 * and above, then initUI configures the WebView and, if connected, calls inLoadData. inLoadData
 * first sends a GET to AppTop-innerTopHtml through GetUtil, using the user id, password and
 * language from Data. Only when that request reports success does it load the same endpoint into
 * the WebView with those values as query parameters. Page titles update the header, links stay
 * inside the WebView, and the back key goes back through WebView history first.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

public class RankingListActivity extends BaseActivity {

    private TextView tv_title_name;
    private WebView wv_ranking;

    /**
     * The GET acts as a gate. Its response body is ignored, and the WebView is loaded only from
     * onHttpSuccess, so when the request fails the page stays blank because onHttpError does
     * nothing.
     */
    private void inLoadData() {
        GetUtil gu = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int type, String urls, String successData) {
                // Uses the same language rule as the GET parameters below: only "chinese" maps to
                // cn, and anything else maps to en.
                if (Data.language.equals("chinese")) {
                    // Example: with lang cn the URL is Common.apiUri +
                    // "AppTop-innerTopHtml?lang=cn&pwd=" + Data.pwd + "&u_id=" + Data.u_id.
                    wv_ranking.loadUrl(Common.apiUri + "AppTop-innerTopHtml" + "?lang=cn" + "&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                } else {
                    wv_ranking.loadUrl(Common.apiUri + "AppTop-innerTopHtml" + "?lang=en" + "&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                }
            }

            @Override
            public void onHttpError(int type, int errorCode, String errorData) { }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        gu.Get("AppTop-innerTopHtml", params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {

        this.findViewById(R.id.ll_title_go_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // Placeholder title, shown until the page callbacks replace it with the page's own title.
        tv_title_name.setText(R.string.scoreboard);
        wv_ranking = (WebView) findViewById(R.id.wv_ranking);
        //设置webView的方式
        wv_ranking.getSettings().setJavaScriptEnabled(true);
        // Common.webSetting applies its settings to this WebView, while JavaScript is enabled
        // separately just above.
        Common.webSetting(this, wv_ranking);
        wv_ranking.setWebChromeClient(new AlertWebChromeClient());
        wv_ranking.setWebViewClient(new WebViewClient() {
            // 当load页面结束时会自动执行
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Replaces the header with the finished page's title, so it follows links opened
                // inside the WebView.
                tv_title_name.setText(title);

            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String title = view.getTitle();
                // The title may still belong to the previous page at this point, so onPageFinished
                // sets it again.
                tv_title_name.setText(title);
                // 设置界面title
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true after loadUrl keeps every followed link inside this WebView
                // instead of handing it to another app.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling means a page whose certificate fails validation is never shown.
                handler.cancel(); // 证书校验失败时取消加载
            }
        });

        // The network check sits at the end of initUI, so the WebView and its client are fully set
        // up before the load triggered from the callback.
        if (NetUtils.isConnected(this)) {
            inLoadData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        // SystemBarTintManager is created only on API 19 and newer. On older versions the status
        // bar is left as the system draws it.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            // 自定义颜色
            mTintManager.setStatusBarTintResource(R.color.black);
        }
        initUI();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, and falls through to the default handling,
        // which closes the screen, when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_ranking.canGoBack()) {
            wv_ranking.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
