/*
 * Shows an EI search web page and passes coordinates chosen on that page to a navigation screen.
 * On creation it stores the saved language in the shared Data.language, builds the title bar and
 * WebView, and, when a network connection exists, sends a GET request whose success callback loads
 * the same endpoint into the WebView with language, user id and password as query parameters.
 * Alongside that it asks for fine location permission and, once granted, starts a single
 * high-accuracy location fix that fills the latitude and longitude fields. The page calls search
 * through the JavaScript bridge named nisearch, which starts NavigationActivity only after both a
 * device fix and a non-zero destination exist.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.uitls.AlertWebChromeClient;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;

import java.util.HashMap;

/**
 * EI搜索界面
 * 
 * 
 */
public class EISearchActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_title_right;// 跳转地图
	private WebView ei_webview;// 加载网页
	private TextView tv_title_name;// 标题

	 /**
	  * -1 means no fix yet: search checks either field against -1 before navigating, so until the
	  * location callback succeeds the page's navigate action only shows a retry toast.
	  */
	 private double latitude = -1;// 纬度
     private double longitude = -1;// 经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eisearch);
		// 设置语言
        Data.language = this.getSharedPreferences("UserInfo", 0).getString("Language", "chinese");
		// initUI must run before initEvent, because initEvent uses ll_title_right, which initUI
		// assigns; initUI also starts the data load.
		initUI();
		initEvent();
		// Location is requested after the UI exists, so the WebView may already be loading while
		// the fix is still pending.
		reqestMap();
	}

	/**
	 * 请求接口成功后加载html页面
	 */
	private void inLoadData() {
		// The response body is never read: any success callback only loads the page URL, built
		// from Common.apiUri, AppSelect-ei and the same four parameters as the request map; with
		// language chinese the URL ends in AppSelect-ei?lang=cn&pwd=...&u_id=...&type=android.
		GetUtil getU = new GetUtil(EISearchActivity.this, new HttpCallback() {

			@Override
			public void onHttpSuccess(int responseCode, String returnData,
					String api) {
				// Any language value other than exactly chinese maps to lang=en, here and in the
				// request map below.
				if (Data.language.equals("chinese")) {
					ei_webview.loadUrl(Common.apiUri
							+ "AppSelect-ei?lang=cn&pwd=" + Data.pwd
							+ "&u_id=" + Data.u_id + "&type=android");
				} else {
					ei_webview.loadUrl(Common.apiUri
							+ "AppSelect-ei?lang=en&pwd=" + Data.pwd
							+ "&u_id=" + Data.u_id + "&type=android");
				}

			}

			@Override
			public void onHttpError(int responseCode, int errorId, String errorDesc) {
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("u_id", Data.u_id);
		map.put("pwd", Data.pwd);
		map.put("type", "android");
		if (Data.language.equals("chinese")) {
			map.put("lang", "cn");
		} else {
			map.put("lang", "en");
		}
		// The WebView loads nothing until this request succeeds, because the page is loaded only
		// from the callback above.
		getU.Get("AppSelect-ei", map);
	}

	private void initEvent() {
		ll_title_right.setOnClickListener(this);
	}

	/**
	 * Only a result with error code 0 updates the coordinates; a failed fix is logged and leaves
	 * them at -1 or at an earlier fix, so search keeps showing the retry toast until a fix
	 * arrives.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (null != amapLocation) {
				// 解析定位结果
				if (amapLocation.getErrorCode() == 0) {
					latitude = amapLocation.getLatitude();
					longitude = amapLocation.getLongitude();
				} else {
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};

	private void initMap() {
		AMapLocationClient mLocationClient;// 初始化AMapLocationClient
		// Runs only while fine location permission is held, called from reqestMap or from
		// onRequestPermissionsResult; with setOnceLocation true the client reports one fix to
		// mLocationListener.
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(mLocationListener);// 设置定位回调监听
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 获取一次定位结果
		mLocationOption.setOnceLocation(true);
		// 获取最近3s内精度最高的一次定位结果
		mLocationOption.setOnceLocationLatest(true);
		// 设置手机是否开启位置模拟，在开发时用来调试
		mLocationOption.setMockEnable(true);
		// 设置定位间隔，单位是毫秒
		mLocationOption.setInterval(1000);
		// 设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		// 设置定位请求超时时间，单位是毫秒
		mLocationOption.setHttpTimeOut(20000);
		// 关闭缓存机制
		mLocationOption.setLocationCacheEnable(false);
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 设置定位蓝点展现模式
		myLocationStyle.myLocationType(1);
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.mipmap.map_point));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
		myLocationStyle.interval(2000);// 设置发送定位请求的时间间隔

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		LinearLayout ll_title_go_back = (LinearLayout) this
				.findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.eicx);
		ll_title_right = (LinearLayout) this
				.findViewById(R.id.ll_title_right);
		ImageView iv_right = (ImageView) this.findViewById(R.id.iv_right);
		ei_webview = (WebView) this.findViewById(R.id.ei_webview);
		iv_right.setImageResource(R.mipmap.ditu);
		// JavaScript has to be on for the page to reach the nisearch bridge registered below.
		ei_webview.getSettings().setJavaScriptEnabled(true);
		Common.webSetting(EISearchActivity.this, ei_webview);
		// The page calls the bridge as nisearch.search(lat, lng); only methods annotated with
		// @JavascriptInterface are visible to it.
		ei_webview.addJavascriptInterface(new JavascriptHomeInterface(),
				"nisearch");
		ei_webview.setWebChromeClient(new AlertWebChromeClient());
		ei_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 加载使用当前WebKit渲染新页面
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both page callbacks copy the WebView title into the header, so the header shows
				// the page's title and not the eicx string set earlier.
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
				// Cancelling stops any load whose certificate fails validation, and the page
				// simply does not appear.
				handler.cancel();

			}
		});
		// With no connection only a toast is shown and the WebView stays empty; nothing in this
		// class retries the load.
		if (NetUtils.isConnected(EISearchActivity.this)) {
			inLoadData();
		} else {
			Toast.makeText(EISearchActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request code 1 must match the case in onRequestPermissionsResult, which calls initMap when
	 * the permission is granted.
	 */
	private void reqestMap() {
		if (ContextCompat.checkSelfPermission(EISearchActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 申请权限
			ActivityCompat.requestPermissions(EISearchActivity.this,
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					1);
		} else {
			initMap();
		}
	}

	public class JavascriptHomeInterface {
		JavascriptHomeInterface() {
		}

		// 导航,由html页面调用
		@JavascriptInterface
		public void search(double latitude_end, double longitude_end) {
			 // Example: before any fix latitude is -1, so a call shows the again toast; after a
			 // fix at 31.2, 121.4, a call with 30.5, 114.3 starts NavigationActivity with all four
			 // values as double extras.
			 if (latitude == -1 || longitude == -1) {
			 Toast.makeText(EISearchActivity.this,
			 getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
			 } else {
				// A destination with either coordinate exactly 0 counts as missing and shows the
				// exact toast instead.
				if (latitude_end != 0 && longitude_end != 0) {
					Intent intent = new Intent(EISearchActivity.this,
							NavigationActivity.class);
					// These four extra keys carry the start and end points to NavigationActivity.
					intent.putExtra("latitude",  latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude_end", latitude_end);
					intent.putExtra("longitude_end", longitude_end);
					startActivity(intent);
				} else {
					Toast.makeText(EISearchActivity.this, getResources().getString(R.string.exact),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_right:
			Intent intent = new Intent(EISearchActivity.this,
					MapSearchActivity.class).putExtra("WEIBO", "2");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		super.onDestroy();
		// removeAllViews and then destroy release the WebView; nothing may use ei_webview after
		// this.
		ei_webview.removeAllViews();
		ei_webview.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; only when there is no earlier page does the key
		// fall through to the default activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && ei_webview.canGoBack()) {
			ei_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// 请求成功
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initMap();
			} else {// 请求失败
				Toast.makeText(EISearchActivity.this, getResources().getString(R.string.location),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
