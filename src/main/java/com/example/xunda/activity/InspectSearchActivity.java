/*
 * Shows the inspection search page inside a WebView. onCreate stores the saved language in the
 * shared Data fields, then initUI sets up the title bar and WebView callbacks and, when the
 * network is up, calls inLoadData. inLoadData sends a GET with the user id, password and language,
 * and only its success callback loads the page URL, passing the same values in the query string.
 * The title bar follows the page title, and the back key steps through WebView history before
 * leaving.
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

public class InspectSearchActivity extends BaseActivity {
	private TextView tv_title_name; // 标题名称
	private WebView inspect_webview; // WebView

	/**
	 * The request is made before any page is shown, and loadUrl runs only inside onHttpSuccess.
	 */
	private void inLoadData() {
		GetUtil utils = new GetUtil(InspectSearchActivity.this, new HttpCallback() {

			@Override
			public void onHttpSuccess(int code, String json, String api) {
				// A stored language of "chinese" maps to lang=cn, and any other value, such as
				// "english", maps to lang=en.
				if (Data.language.equals("chinese")) {
					inspect_webview.loadUrl(Common.apiUri + "AppSelect-table" + "?lang=cn&pwd=" + Data.pwd + "&u_id="
							+ Data.u_id);
				} else {
					inspect_webview.loadUrl(Common.apiUri + "AppSelect-table" + "?lang=en&pwd=" + Data.pwd + "&u_id="
							+ Data.u_id);
				}
			}

			@Override
			public void onHttpError(int code, int type, String error) {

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
		utils.Get("AppSelect-table", params);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		LinearLayout ll_goback = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InspectSearchActivity.this.finish();
			}
		});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		inspect_webview = (WebView) findViewById(R.id.inspect_webview);
		tv_title_name.setText(R.string.jcbecx); // 设置标题

		inspect_webview.getSettings().setJavaScriptEnabled(true);
		Common.webSetting(this, inspect_webview);
		inspect_webview.setWebChromeClient(new AlertWebChromeClient());
		// Both onPageStarted and onPageFinished copy the page title into the title bar, so the
		// value read at finish replaces the one set at start.
		inspect_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps every navigation
				// inside the WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});

		// With no connection, only a toast is shown and no request or page load happens.
		if (NetUtils.isConnected(this)) { // 判断网络是否可用
			inLoadData();
		} else {
			Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspect_search);

		// Data.language must be set before initUI, because inLoadData reads it. When no value is
		// saved, it defaults to "chinese".
		SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		Data.language = sp.getString("Language", "chinese");

		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the WebView must not be used after this
		// point.
		inspect_webview.removeAllViews();
		inspect_webview.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当触发back键，并且当前界面有history信息时，返回上一层界面
		if (keyCode == KeyEvent.KEYCODE_BACK && inspect_webview.canGoBack()) {
			inspect_webview.goBack();
			return true;
		}
		// Other keys, and back when there is no history, go to the default handling, which closes
		// the activity on back.
		return super.onKeyDown(keyCode, event);
	}

}
