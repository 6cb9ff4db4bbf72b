/*
 * Shows the URL passed in the "html5" extra inside a WebView with JavaScript on and the shared
 * Common settings applied. Links stay inside the view, the header mirrors the page title, and
 * downloads are handed to whatever app handles ACTION_VIEW for the URL. Back first walks the
 * WebView's history and only then falls through to the activity. onCreate must read the extra
 * before initUI, because initUI loads it immediately.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.NetUtils;

public class NoticeDetailsActivity extends BaseActivity {

	private WebView wv_notice_deatil;
	private TextView tv_title_name;
	String html5;

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.tzxq);
		wv_notice_deatil = (WebView) findViewById(R.id.wv_notice_deatil);
		wv_notice_deatil.getSettings().setJavaScriptEnabled(true);
		Common.webSetting(NoticeDetailsActivity.this, wv_notice_deatil);
		wv_notice_deatil.setWebChromeClient(new AlertWebChromeClient());// 加载alert消息框的webView
		wv_notice_deatil.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of opening another app.
				view.loadUrl(url);// 在当前webView中打开链接
				return true;

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The title read at page start can still be the previous page's, so onPageFinished
				// sets it again once the page has loaded.
				String title = view.getTitle();
				tv_title_name.setText(title);

			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				tv_title_name.setText(title);
			}
		});
		wv_notice_deatil.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Rather than downloading in the WebView, the URL is passed to another app via an
				// ACTION_VIEW intent.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// When offline nothing is loaded; the WebView stays empty and only a toast is shown.
		if (NetUtils.isConnected(NoticeDetailsActivity.this)) {
			wv_notice_deatil.loadUrl(html5);
		} else {
			Toast.makeText(NoticeDetailsActivity.this,
					getResources().getString(R.string.network),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		Intent intent = getIntent();
		html5 = intent.getStringExtra("html5");
		initUI();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy() so the WebView is torn down after the activity
		// no longer uses it.
		wv_notice_deatil.removeAllViews();
		wv_notice_deatil.destroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the WebView has no history left, Back goes to the superclass, which ends the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_notice_deatil.canGoBack()) {// 表示按返回键时的操作
			wv_notice_deatil.goBack();// 后退
			return true;// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
