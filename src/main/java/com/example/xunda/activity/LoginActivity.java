/*
 * Lets a user sign in, choose the interface language and decide whether the password is
 * remembered, all backed by the "UserInfo" shared preferences. A tap on the OK button sends the
 * user name, the password passed through Common.MD5 and the push registration id to
 * AppMember-login. onHttpSuccess then uses the returned user id to request AppMember-getInfo. That
 * second reply stores the staff data in Data and in preferences, then opens MainActivityAZ. Both
 * replies share the map, pwd and userInfo fields, so the info branch relies on the login branch
 * having run first.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.XundaApplication;
import com.example.xunda.model.JsonStaffInfoData;
import com.example.xunda.model.JsonUserInfoData;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.ActivityUtils;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private Button btn_ok;
	private TextView tv_find_psd;
	private EditText et_login_user; // 账号
	private EditText et_login_password; // 密码
	private TextView tv_chinese; // 中文
	private TextView tv_english; // 英文
	private ImageView iv_remember; // 记住密码图片
	private LinearLayout ll_remember;
	/**
	 * Persisted under the preference key "i". isRemember loads it and the ll_remember click flips
	 * it; it decides whether the raw password text is saved after a successful login.
	 */
	private int rememberFlag; // 记住密码标示，1记住密码，0不记住密码
	/**
	 * Overwritten in onCreate from the "Language" preference, keeping "chinese" when none is
	 * stored. onHttpSuccess maps "chinese" to lang=cn and "english" to lang=en.
	 */
	private String language = "chinese"; // 当前语言

	private Resources resources;
	private Configuration configuration;
	private DisplayMetrics displayMetrics;

	private PostUtil postUtil; // POST请求
	private GetUtil getUtil; // GET请求
	/**
	 * One map is reused for both requests; each send clears it first so keys from the login call
	 * don't carry into the info call.
	 */
	private HashMap<String, String> map;

	private JsonUserInfoData userInfo; // 用户信息
	private SharedPreferences sp; // 文件存储对象

	/**
	 * Read in onCreate with default "0", so isRemember can call equals on it without a null check.
	 * "1" blanks a remembered password, and a successful login writes "0" back.
	 */
	private String pwdischanged; // 密码是否已经更改过
	private String pwd, uname;

	private void initEvent() {
		btn_ok.setOnClickListener(this);
		tv_find_psd.setOnClickListener(this);
		tv_chinese.setOnClickListener(this);
		tv_english.setOnClickListener(this);
		ll_remember.setOnClickListener(this);
	}

	private void initUI() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_find_psd = (TextView) findViewById(R.id.tv_find_psd);
		et_login_user = (EditText) findViewById(R.id.et_login_user);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		tv_chinese = (TextView) findViewById(R.id.tv_chinese);
		tv_english = (TextView) findViewById(R.id.tv_english);
		ll_remember = (LinearLayout) findViewById(R.id.ll_remember);
		iv_remember = (ImageView) findViewById(R.id.iv_remember);

		// Greys the label of the language now in effect: the Chinese one when the configuration
		// locale is the simplified Chinese constant, otherwise the English one.
		if (configuration.locale == Locale.SIMPLIFIED_CHINESE) {
			tv_chinese.setTextColor(Color.parseColor("#666666"));
		} else {
			tv_english.setTextColor(Color.parseColor("#666666"));
		}
	}

	/*
	 * 进入页面，判断当前是否选中记住密码，做记录显示
	 */
	private void isRemember() {
		// Needs sp and pwdischanged, so it must run after onCreate sets them and after initUI has
		// found the views.
		rememberFlag = sp.getInt("i", 0);
		String account = sp.getString("account", "");

		if (rememberFlag == 1) {
			// 设置为记住密码
			iv_remember.setImageResource(R.mipmap.remember);
			String psd = sp.getString("password", "");
			// Even with remembering on, a changed password leaves the password box empty while the
			// account name is still filled in.
			if (pwdischanged.equals("1")) {
				et_login_user.setText(account);
				et_login_password.setText("");
			} else {
				et_login_user.setText(account);
				et_login_password.setText(psd);
			}
		} else {
			iv_remember.setImageResource(R.mipmap.no_select);
			et_login_user.setText(account);
			et_login_password.setText("");
		}

	}

	/*
	 * 切换语言，刷新界面
	 */
	private void reStartActivity() {
		Intent intent = getIntent();
		// Finishing and then starting the same intent makes onCreate run again, so the layout is
		// inflated under the configuration updated just before.
		finish();
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 登录
			if (NetUtils.isConnected(this)) { // 判断网络是否可用
				map.clear();
				uname = et_login_user.getText().toString();
				String code = XundaApplication.getRegistrationId(); // 获取推送 registration_id
				// The hashed form kept in pwd is reused as the pwd parameter of the
				// AppMember-getInfo request and is saved under "pwd" after login.
				pwd = Common.MD5(et_login_password.getText().toString());
				map.put("uname", uname);
				map.put("pwd", pwd);
				map.put("push_id", code);
				// The reply comes back to onHttpSuccess or onHttpError of this activity, with the
				// api name "AppMember-login".
				postUtil.Post("AppMember-login", map);
			} else {
				Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_remember:
			// 记住密码
			final SharedPreferences.Editor editortwo = sp.edit();
			// Toggles the flag and persists it at once, so the choice survives even if the login
			// never completes.
			if (rememberFlag == 1) {
				iv_remember.setImageResource(R.mipmap.no_select);
				rememberFlag = 0;
				editortwo.putInt("i", 0);
			} else {
				iv_remember.setImageResource(R.mipmap.remember);
				rememberFlag = 1;
				editortwo.putInt("i", 1);
			}
			editortwo.apply();

			break;
		case R.id.tv_chinese:
			// 切换成中文
			configuration.locale = Locale.SIMPLIFIED_CHINESE;
			// Changes the resources' locale before saving and restarting, so strings loaded after
			// the restart come from the chosen language.
			resources.updateConfiguration(configuration, displayMetrics);
			language = "chinese";
			// 保存用户选择的语言标示
			SharedPreferences.Editor e = sp.edit();
			e.putString("Language", language);
			e.apply();
			reStartActivity();
			break;
		case R.id.tv_english:
			// 切换成英文
			configuration.locale = Locale.US;
			resources.updateConfiguration(configuration, displayMetrics);
			language = "english";
			// 保存用户选择的语言标示
			SharedPreferences.Editor ee = sp.edit();
			ee.putString("Language", language);
			ee.apply();
			reStartActivity();
			break;
		case R.id.tv_find_psd:
			// 找回密码
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		resources = getResources();
		configuration = resources.getConfiguration();
		displayMetrics = resources.getDisplayMetrics();
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
		language = sp.getString("Language", language);
		pwdischanged = sp.getString("pwdischanged", "0");

		postUtil = new PostUtil(this, this);
		getUtil = new GetUtil(this, this);
		map = new HashMap<>();

		initUI();
		isRemember();
		initEvent();
	}

	@Override
	public void onHttpSuccess(int code, String json, String api) {
		// Every reply is first read as ResultBase; any result other than 1, from either request,
		// shows the wrong user name or password message.
		ResultBase prase = new Gson().fromJson(json, ResultBase.class);
		Gson gson = new Gson();
		if (prase.result == 1) {
			if (api.equals("AppMember-login")) {
				userInfo = gson.fromJson(json, JsonUserInfoData.class);
				map.clear();
				// userInfo must stay set here because the AppMember-getInfo branch reads its id,
				// role and type when writing the preferences.
				map.put("u_id", userInfo.data.getU_id());
				map.put("pwd", pwd);
				// A stored language that is neither value sends the request without a lang key.
				if (language.equals("chinese")) {
					map.put("lang", "cn");
				} else if (language.equals("english")) {
					map.put("lang", "en");
				}
				getUtil.Get("AppMember-getInfo", map);
			} else if (api.equals("AppMember-getInfo")) {
				// 获取到员工信息
				JsonStaffInfoData jsonStaffInfo = gson.fromJson(json, JsonStaffInfoData.class);
				Data.staffInfo = jsonStaffInfo.data;
				// The avatar address is built by prefixing Common.imgUri to the Face value.
				Data.staffInfo.Avatar = Common.imgUri + Data.staffInfo.Face;

				SharedPreferences.Editor editor = sp.edit();
				editor.putString("pwd", pwd);
				editor.putString("account", et_login_user.getText().toString());

				// 记住密码
				if (rememberFlag == 1) {
					editor.putString("password", et_login_password.getText().toString());
				} else {
					editor.remove("password");
				}
				editor.putString("u_id", userInfo.data.getU_id());
				editor.putString("u_role", userInfo.data.getU_role());
				editor.putString("u_ty", userInfo.data.getU_ty());
				editor.putString("pwdischanged", "0"); // 登录成功，重置密码更改状态
				editor.putString("uname", uname);
				editor.putString("staffInfo", gson.toJson(Data.staffInfo));
				editor.apply();

				Toast.makeText(this, R.string.dlcg, Toast.LENGTH_SHORT).show();
				// Finishing after starting the main screen takes the login screen off the back
				// stack.
				startActivity(new Intent(LoginActivity.this, MainActivityAZ.class));
				finish();
			}

		} else {
			Toast.makeText(this, R.string.yhmhmm, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHttpError(int code, int type, String error) {
		// Failures are only printed; no message reaches the user.
		System.out.println(error);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling doesn't also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 退出应用
			finish();
			ActivityUtils.removeAll();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
