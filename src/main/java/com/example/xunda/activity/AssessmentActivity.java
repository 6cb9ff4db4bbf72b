/*
 * Displays one of three assessment forms in a WebView, chosen by the safety intent extra, without
 * sending any request first. onCreate reads the saved language and the extra. initUI then picks
 * the matching title text and sets up the WebView, and initData loads the matching page URL. Once
 * the page reports its own title, that title replaces the title text.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;

/**
 * 评估表
 */
public class AssessmentActivity extends BaseActivity {
    /**
     * 评估表
     */
    private WebView wv_assessment;
    /**
     * 语言
     */
    private String language;
    /**
     * 评估表类型，决定标题和加载的网页
     */
    private String safety = "1";
    /**
     * 数据填充
     */
    private void initData() {
        // 1 selects the SafetyIns form, 2 the SafetyPatrol form, and any other value the Patrol
        // form; for example, safety 3 loads AppPatrol-getAssessmentHtml.
        switch (safety) {
            case "1":
                // Only the exact value chinese gives lang=cn; the empty default from onCreate
                // gives en.
                if (language.equals("chinese")) {
                    wv_assessment.loadUrl(Common.apiUri+"AppSafetyIns-getAssessmentHtml?lang=cn");
                } else {
                    wv_assessment.loadUrl(Common.apiUri+"AppSafetyIns-getAssessmentHtml?lang=en");
                }
                break;
            case "2":
                if (language.equals("chinese")) {
                    wv_assessment.loadUrl(Common.apiUri+"AppSafetyPatrol-getAssessmentHtml?lang=cn");
                } else {
                    wv_assessment.loadUrl(Common.apiUri+"AppSafetyPatrol-getAssessmentHtml?lang=en");
                }
                break;
            default:
                if (language.equals("chinese")) {
                    wv_assessment.loadUrl(Common.apiUri+"AppPatrol-getAssessmentHtml?lang=cn");
                } else {
                    wv_assessment.loadUrl(Common.apiUri+"AppPatrol-getAssessmentHtml?lang=en");
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        // A missing preference gives an empty string, which initData treats as English.
        language = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Language", "");
        // This replaces the field's default of 1 even when the extra is absent, leaving null, and
        // a switch on a null String throws NullPointerException; callers must pass the extra.
        safety = getIntent().getStringExtra("safety");
        initUI();
        // initData uses wv_assessment, which initUI assigns, so the two calls cannot be swapped.
        initData();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        final TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        // Uses the same case values as initData, so the title text matches the form that is
        // loaded.
        switch (safety) {
            case "1":
                tv_title_name.setText(R.string.No_need);
                break;
            case "2":
                tv_title_name.setText(R.string.Note);
                break;
            default:
                tv_title_name.setText(R.string.Safety_kit);
                break;
        }
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_assessment = (WebView) findViewById(R.id.wv_assessment);
        wv_assessment.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        wv_assessment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 解决Webview弹出警告框
        wv_assessment.setWebChromeClient(new AlertWebChromeClient());
        wv_assessment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String strTitle = view.getTitle();
                // The title from initUI is kept only until the page reports its own title.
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
                // Pages whose certificates fail validation are cancelled and not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this WebView, and returning true keeps them out of other apps.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
