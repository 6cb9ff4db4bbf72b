/*
 * Training screen that shows a server page in a WebView for the stored staff member. onCreate
 * restores staff info, password and language from the "UserInfo" preferences into Data. When the
 * network is up, a GET to the "AppSelect-aqtitude_query2" endpoint is sent with the name, idc,
 * type and lang parameters, and only a success response triggers loading the same endpoint as a
 * page. The page is given a "home" JavaScript object whose myedu() opens ThreeLevelsActivity.
 * Links inside the page are not followed, and loads with certificate errors are cancelled.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 三级教育
 *
 */
public class TrainActivity extends BaseActivity {
	private WebView wv_train;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);

		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// inLoadData reads Idc and Tname from this object, so staff info is expected to have been
		// stored before this screen opens.
		Data.staffInfo = new Gson().fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
		Data.pwd = sp.getString("pwd", "");
		// Here a missing value defaults to "chinese"; any other value later selects lang=en.
		Data.language = sp.getString("Language", "chinese");

		initUI();
		initEvent();
	}

	private void initEvent() {

	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void initUI() {
		LinearLayout llTitleGoBack = (LinearLayout) findViewById(R.id.ll_title_go_back);
		llTitleGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText(R.string.training);

		wv_train = (WebView) findViewById(R.id.wv_train);
		// JavaScript must be enabled for page scripts to reach the "home" interface added below.
		wv_train.getSettings().setJavaScriptEnabled(true);
		Common.webSetting(this, wv_train);
		wv_train.setWebChromeClient(new AlertWebChromeClient());
		// Page script calls this object as window.home; only methods marked @JavascriptInterface
		// are exposed to it.
		wv_train.addJavascriptInterface(new JavascriptHomeInterface(), "home");
		wv_train.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from following any link, so the page changes only
			// through loadUrl calls in this class.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 拦截页面内的跳转
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时停止加载
			}
		});

		// Without a connection only a toast is shown and the WebView stays empty; no retry is
		// made.
		if (NetUtils.isConnected(this)) {
			inLoadData();
		} else {
			Toast.makeText(TrainActivity.this,
					getResources().getString(R.string.network),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void inLoadData() {
		// The response contents are not used. Success only triggers loading the page URL, and
		// onHttpError does nothing, so a failed request leaves the WebView blank.
		GetUtil util = new GetUtil(this, new HttpCallback() {
			@Override
			public void onHttpSuccess(int type, String message, String data) {
				if (Data.language.equals("chinese")) {
					// The URL repeats the request parameters as a query string. For example,
					// language "english" gives lang=en, followed by the staff member's idc and
					// name and type=android.
					wv_train.loadUrl(Common.apiUri
							+ "AppSelect-aqtitude_query2?lang=cn&idc="
							+ Data.staffInfo.Idc + "&name="
							+ Data.staffInfo.Tname + "&type=android");
				} else {
					wv_train.loadUrl(Common.apiUri
							+ "AppSelect-aqtitude_query2?lang=en&idc="
							+ Data.staffInfo.Idc + "&name="
							+ Data.staffInfo.Tname + "&type=android");
				}
			}

			@Override
			public void onHttpError(int type, int errorType, String message) {
			}
		});

		// The request parameters mirror the query string of the page URL built in the success
		// callback.
		HashMap<String, String> map = new HashMap<>();
		map.put("name", Data.staffInfo.Tname);
		map.put("idc", Data.staffInfo.Idc);
		map.put("type", "android");
		if (Data.language.equals("chinese")) {
			map.put("lang", "cn");
		} else {
			map.put("lang", "en");
		}
		util.Get("AppSelect-aqtitude_query2", map);
	}

	/**
	 * The WebView calls these methods on its own JavaScript thread, not on the UI thread.
	 */
	public class JavascriptHomeInterface {
		JavascriptHomeInterface() {
		}

		@JavascriptInterface
		public void myedu() {
			Intent intent = new Intent(TrainActivity.this,
					ThreeLevelsActivity.class);
			startActivity(intent);
		}
	}
}
