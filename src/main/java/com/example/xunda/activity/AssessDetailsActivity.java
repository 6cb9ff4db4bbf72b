/*
 * Shows one supplier assessment record, identified by the ngfe_id extra, in a WebView. The title
 * bar's right button opens the score trend screen for the id extra. onCreate reads both extras,
 * then initUI sets up the title bar and WebView; if the network is up, inLoadData sends a GET
 * whose success loads the details URL. The web title replaces the title text, back steps through
 * web history, and the WebView is destroyed in onDestroy.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
 * 评估详情
 */
public class AssessDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 评估详情
     */
    private WebView wv_assess_detail;
    /**
     * 标题
     */
    private TextView tv_title_name;
    /**供应商评估表id*/
    private String ngfe_id;
    /**供应商id*/
    private String id;
    /** 右上角按钮，打开评分趋势*/
    private LinearLayout ll_title_right;
    /**
     * 加载评估详情网页
     */
    private void inLoadData() {
        // Only success triggers the page load; the response is not read, and on error nothing is
        // shown.
        GetUtil getUtil = new GetUtil(this,new HttpCallback() {
            @Override
            public void onHttpSuccess(int type, String conn, String response) {
                if (Data.language.equals("chinese")) {
                    // Data.language is read but never set by this activity. ngfe_id goes only into
                    // this URL, not into the request parameters, and a missing extra turns into
                    // the text null.
                    wv_assess_detail.loadUrl(Common.apiUri+"AppSelect-ngfe_info?lang=cn&id="+ngfe_id);
                } else {
                    wv_assess_detail.loadUrl(Common.apiUri+"AppSelect-ngfe_info?lang=en&id="+ngfe_id);
                }
            }

            @Override
            public void onHttpError(int type, int errorCode, String errorMsg) {
            }
        });
        // The request carries Data.u_id, Data.pwd and a lang code chosen by the same rule as the
        // URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        getUtil.Get("AppSelect-ngfe_info", params);
    }
    /**
     * 为View设置事件监听器
     */
    private void initEvent() {
        ll_title_right.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_details);
        Intent intent = getIntent();
        // Both extras are read before initUI, because initUI may start inLoadData, whose callback
        // uses ngfe_id.
        ngfe_id = intent.getStringExtra("ngfe_id");
        id = intent.getStringExtra("id");
        initUI();
        // initEvent needs ll_title_right, which initUI looks up, so it must come after initUI.
        initEvent();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        ll_title_right= (LinearLayout) findViewById(R.id.ll_title_right);
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.pgxq);
        // The right-hand icon is swapped to the trend image for this screen.
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.qushi);
        wv_assess_detail = (WebView) findViewById(R.id.wv_assess_detail);
        wv_assess_detail.getSettings().setJavaScriptEnabled(true);
        Common.webSetting(AssessDetailsActivity.this, wv_assess_detail);
        // 解决Webview弹出警告框
        wv_assess_detail.setWebChromeClient(new AlertWebChromeClient());
        wv_assess_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
                // Cancelling rejects pages whose certificate fails validation, so they do not
                // load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeping links in this WebView and returning true stops them from opening in
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        // 检测网络是否连接
        if (!NetUtils.isConnected(AssessDetailsActivity.this)) {
            // When offline only a toast appears, and the WebView stays blank.
            Toast.makeText(AssessDetailsActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        } else {
            inLoadData();
        }
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back moves through web history first and falls through to closing the activity when none
        // is left.
        if ((i == KeyEvent.KEYCODE_BACK) && wv_assess_detail.canGoBack()) {
            wv_assess_detail.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are removed before destroy so the WebView is freed with the activity.
        wv_assess_detail.removeAllViews();
        wv_assess_detail.destroy();
    }
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()){
            case R.id.ll_title_right:
                // Passes the supplier id extra, not ngfe_id, to the score trend screen.
                i=new Intent(this,ScoreTrendActivity.class);
                i.putExtra("id",id);
                startActivity(i);
                break;
        }
    }
}
