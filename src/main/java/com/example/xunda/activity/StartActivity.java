/*
 * Startup screen that restores saved login data and language, then sends the user to the login
 * screen or the main screen. onCreate loads staff info, user name, id, password and the
 * password-changed flag from the "UserInfo" preferences into the shared Data fields. initUI
 * applies the stored language to Resources and shows either the Chinese or the English copy of the
 * text, warning and button blocks. An empty language is defaulted to Chinese and saved. Each
 * confirm button chooses the next screen from the restored credentials; each exit button just
 * closes the screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * 启动页
 *
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_ok, btn_out;
	private Button btn_ok_en, btn_out_en;

	private SharedPreferences sp;
	private String pwdischanged;// 1已改过密码0无改过密码
	private Resources resources;
	private Configuration configuration;
	private DisplayMetrics displayMetrics;

	/**
	 * Local copy of the stored language; this screen does not write it into Data.language.
	 */
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// 获取应用的资源对象
		resources = getResources();
		// 获取当前的配置信息（含语言环境）
		configuration = resources.getConfiguration();
		// 获得屏幕参数：主要是分辨率，像素
		displayMetrics = resources.getDisplayMetrics();

		sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Before any staff info has been saved, an empty string is parsed, which Gson turns into
		// null, so Data.staffInfo can be null after startup.
		Data.staffInfo = new Gson().fromJson(sp.getString("staffInfo", ""),
				JsonStaffInfo.class);
		language = sp.getString("Language", "");
		Data.uname = sp.getString("uname", "");
		Data.u_id = sp.getString("u_id", "");
		Data.pwd = sp.getString("pwd", "");
		// A missing flag defaults to "0", which counts as a password that has not been changed.
		pwdischanged = sp.getString("pwdischanged", "0");
		initUI();
		initEvent();
	}

	private void initUI() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_out = (Button) findViewById(R.id.btn_out);
		btn_ok_en = (Button) findViewById(R.id.btn_ok_en);
		btn_out_en = (Button) findViewById(R.id.btn_out_en);
		TextView tv_aqjs = (TextView) findViewById(R.id.tv_aqjs);
		TextView tv_aqjs_en = (TextView) findViewById(R.id.tv_aqjs_en);
		LinearLayout ll_warning_chinese = (LinearLayout) findViewById(R.id.ll_warning_chinese);
		LinearLayout ll_warning_english = (LinearLayout) findViewById(R.id.ll_warning_english);
		RelativeLayout rl_chinese = (RelativeLayout) findViewById(R.id.rl_chinese);
		RelativeLayout rl_english = (RelativeLayout) findViewById(R.id.rl_english);
		
		// First launch: Chinese is chosen and saved with apply, which writes in the background, so
		// the next launch takes the else branch.
		if(language.isEmpty()){
			language = "chinese";
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("Language", language);
			editor.apply();
			// setContentView has already inflated the layout, so the updated configuration affects
			// later screens, while this screen switches language by showing one of two duplicated
			// view sets.
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
			resources.updateConfiguration(configuration, displayMetrics);
			tv_aqjs.setVisibility(View.VISIBLE);
			tv_aqjs_en.setVisibility(View.GONE);
			ll_warning_chinese.setVisibility(View.VISIBLE);
			ll_warning_english.setVisibility(View.GONE);
			rl_chinese.setVisibility(View.VISIBLE);
			rl_english.setVisibility(View.GONE);
		} else {
			// Any non-empty value other than "chinese" selects the US English locale and the
			// English views.
			if ("chinese".equals(language)) {
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
				resources.updateConfiguration(configuration, displayMetrics);
				tv_aqjs.setVisibility(View.VISIBLE);
				tv_aqjs_en.setVisibility(View.GONE);
				ll_warning_chinese.setVisibility(View.VISIBLE);
				ll_warning_english.setVisibility(View.GONE);
				rl_chinese.setVisibility(View.VISIBLE);
				rl_english.setVisibility(View.GONE);
			} else {
				configuration.locale = Locale.US;
				resources.updateConfiguration(configuration, displayMetrics);
				tv_aqjs.setVisibility(View.GONE);
				tv_aqjs_en.setVisibility(View.VISIBLE);
				ll_warning_chinese.setVisibility(View.GONE);
				ll_warning_english.setVisibility(View.VISIBLE);
				rl_chinese.setVisibility(View.GONE);
				rl_english.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initEvent() {
		btn_ok.setOnClickListener(this);
		btn_out.setOnClickListener(this);
		btn_ok_en.setOnClickListener(this);
		btn_out_en.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The Chinese and English buttons share behaviour; only one pair is visible, depending on
		// the language.
		switch (v.getId()) {
		case R.id.btn_ok:
		case R.id.btn_ok_en:
			// Login is required when either credential is empty or the flag is "1". For example,
			// uname "a", pwd "b" and flag "1" still go to LoginActivity, while flag "0" goes to
			// MainActivityAZ.
			if (Data.uname.isEmpty() || Data.pwd.isEmpty()
					|| pwdischanged.equals("1")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, MainActivityAZ.class));
			}
			// Finishing removes the start screen from the back stack, so pressing back on the next
			// screen does not return here.
			finish();
			break;
		case R.id.btn_out:
		case R.id.btn_out_en:
			finish();
			break;
		}
	}
}
