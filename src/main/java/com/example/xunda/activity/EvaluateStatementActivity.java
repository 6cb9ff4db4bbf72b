/*
 * Shows the assessment statement page in a WebView. onCreate reads the saved language, builds the
 * title bar and WebView, wires the back button, and then initData loads AppNGFE-getAssessmentHtml
 * with lang=cn or lang=en. The WebView keeps links inside itself, copies each page's title into
 * the header and cancels loads that hit certificate errors.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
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
 * 评估申明
 * 
 * 
 */
public class EvaluateStatementActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_title_go_back;// 返回按钮
	private TextView tv_title_name;// 标题内容
	private WebView wv_evaluate_statement;// 加载网页
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_statement);
		// Unlike the other screens, the default here is an empty string, which initData treats as
		// English, and the value goes into a field and not into Data.language.
		language = getSharedPreferences("UserInfo", 0).getString("Language", "");
		initUI();
		initEvent();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		ll_title_go_back = (LinearLayout) this
				.findViewById(R.id.ll_title_go_back);
		tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.pgsm);
		wv_evaluate_statement = (WebView) this
				.findViewById(R.id.wv_evaluate_statement);
		wv_evaluate_statement.getSettings().setJavaScriptEnabled(true);
		// Pages may also open windows from script without a user gesture.
		wv_evaluate_statement.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		wv_evaluate_statement.setWebChromeClient(new AlertWebChromeClient());
        wv_evaluate_statement.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl keeps navigation inside this WebView and does not
				// hand links to another app.
				view.loadUrl(url);// 加载使用当前WebKit渲染新页面
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once a page starts or finishes loading, the header shows the page's title and
				// replaces the pgsm string set in initUI.
				String title = view.getTitle();
				tv_title_name.setText(title);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				String title = view.getTitle();
				tv_title_name.setText(title);
			}
			@Override
			public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
				// Loads with certificate errors are cancelled, so such a page does not appear.
				handler.cancel();

			}
		});
	}

	private void initEvent() {
		ll_title_go_back.setOnClickListener(this);
	}

	private void initData() {
		// Only the exact value chinese selects lang=cn; any other value, including the empty
		// default, loads lang=en.
		if (language.equals("chinese")) {
			wv_evaluate_statement
					.loadUrl(Common.apiUri + "AppNGFE-getAssessmentHtml?lang=cn");
		} else {
			wv_evaluate_statement
					.loadUrl(Common.apiUri + "AppNGFE-getAssessmentHtml?lang=en");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_go_back:
			finish();
			break;
		}
	}
}
