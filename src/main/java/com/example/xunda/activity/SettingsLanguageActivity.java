/*
 * Lets the user choose Chinese or English as the app language and applies the choice when Save is
 * tapped. onCreate reads the stored "Language" value from the "UserInfo" preferences into the
 * shared Data.language and marks the matching row. Tapping a row stores the choice at once and
 * changes only the process default locale. Save pushes the locale into the app Resources, opens
 * MainActivityAZ, closes this screen and posts a FourEvent on the default EventBus. Any stored
 * value other than "chinese", including an empty one, is shown and applied as English.
 */
package com.example.xunda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.info.FourEvent;
import com.example.xunda.uitls.Data;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 设置语言页面
 *
 */
public class SettingsLanguageActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_title_right;
	private LinearLayout ll_chinese, ll_english;
	private ImageView iv_chinese, iv_english;
	/**
	 * Resources, its live Configuration and the DisplayMetrics are captured in onCreate; Save
	 * changes this same Configuration object and hands it back through updateConfiguration.
	 */
	private Resources resources;
	private Configuration configuration;
	private DisplayMetrics displayMetrics;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_two);

		// 获取应用的资源对象
		resources = getResources();
		// 获取当前的配置信息（含语言环境）
		configuration = resources.getConfiguration();
		// 获得屏幕参数：主要是分辨率，像素
		displayMetrics = resources.getDisplayMetrics();

		sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// An empty default means nothing was stored yet; initUI then marks English, because only
		// the exact value "chinese" selects the Chinese row.
		Data.language = sp.getString("Language", "");
		initUI();
		initEvent();
	}

	private void initUI() {
		LinearLayout llTitleGoBack = (LinearLayout) findViewById(R.id.ll_title_go_back);
		llTitleGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText(R.string.settings);

		ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
		TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setText(R.string.save);

		ll_chinese = (LinearLayout) findViewById(R.id.ll_chinese);
		ll_english = (LinearLayout) findViewById(R.id.ll_english);

		iv_chinese = (ImageView) findViewById(R.id.iv_chinese);
		iv_english = (ImageView) findViewById(R.id.iv_english);

		// Both icons are set in each branch, so exactly one row appears selected.
		if ("chinese".equals(Data.language)) {
			iv_chinese.setImageResource(R.mipmap.selected);
			iv_english.setImageResource(R.mipmap.no_selected);
		} else {
			iv_chinese.setImageResource(R.mipmap.no_selected);
			iv_english.setImageResource(R.mipmap.selected);
		}
	}

	private void initEvent() {
		ll_chinese.setOnClickListener(this);
		ll_english.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chinese:
			Data.language = "chinese";
			// commit writes synchronously, so the choice is persisted as soon as a row is tapped,
			// even if the user then leaves through the back button without saving.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("Language", Data.language);
			editor.commit();
			iv_chinese.setImageResource(R.mipmap.selected);
			iv_english.setImageResource(R.mipmap.no_selected);
			// Only the JVM default locale changes here; string resources keep the old language
			// until Save runs updateConfiguration.
			Locale.setDefault(Locale.CHINESE);
			break;
		case R.id.ll_english:
			Data.language = "english";
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString("Language", Data.language);
			editor1.commit();
			iv_chinese.setImageResource(R.mipmap.no_selected);
			iv_english.setImageResource(R.mipmap.selected);
			Locale.setDefault(Locale.ENGLISH);
			break;
		case R.id.ll_title_right:
			// Save uses whichever row was tapped last, or else the value loaded in onCreate.
			if ("chinese".equals(Data.language)) {
				Locale.setDefault(Locale.CHINESE);
				// A region-qualified locale (zh_CN here, en_US below) is written into the
				// configuration, while the default locale gets the language-only constant.
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
				resources.updateConfiguration(configuration, displayMetrics);
			} else {
				Locale.setDefault(Locale.ENGLISH);
				configuration.locale = Locale.US;
				resources.updateConfiguration(configuration, displayMetrics);
			}
			Intent intent = new Intent(this, MainActivityAZ.class);
			startActivity(intent);
			finish();
			// The event is posted after this screen has started the main screen and finished, so
			// subscribers elsewhere receive it.
			EventBus.getDefault().post(new FourEvent("FourEvent"));
			break;
		}
	}
}
