/*
 * Resets a forgotten password in two server steps. Tapping the code button posts the phone to
 * AppMember-sendPwdCode, and on result 1 a 60 s TimeCount disables that button and shows a
 * countdown. Tapping OK checks the phone captured when the code was requested, the code and both
 * passwords, then posts the phone, the code and MD5 hashes of both passwords to
 * AppMember-setForgetPassword; result 1 closes the screen. Both replies arrive in onHttpSuccess,
 * which branches on the api name.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 忘记密码
 * 
 * 
 */
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback {
	private TextView tv_login;// 跳转登录界面
	private Button btn_ok;// 确定按钮
	private TextView tv_yzm;// 获取验证码
	private EditText et_login_yzm;//验证码
	private EditText et_login_user;// 用户电话
	private EditText et_new_pwd;// 新密码
	private EditText et_new_pwd_confirm;// 确认新密码
	/**
	 * Set only when a code is requested, so the reset uses the phone the code went to, even if the
	 * field was edited afterwards.
	 */
	private String phone;
	private PostUtil postUtil;
	/**
	 * Shared by both requests; the reset adds code, pwd and repwd to the same map that already
	 * holds phone.
	 */
	private HashMap<String, String> map;
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		// 设置语言
		Data.language = this.getSharedPreferences("UserInfo", 0).getString(
				"Language", "chinese");
		postUtil = new PostUtil(this, this);
		map = new HashMap<String, String>();
		initUI();
		initEvent();
	}

	private void initEvent() {
		tv_login.setOnClickListener(this);
		tv_yzm.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	private void initUI() {
		tv_login = (TextView) this.findViewById(R.id.tv_login);
		tv_yzm = (TextView) this.findViewById(R.id.tv_yzm);
		btn_ok = (Button) this.findViewById(R.id.btn_ok);
		et_login_user = (EditText) this.findViewById(R.id.et_login_user);
		et_login_yzm = (EditText) this.findViewById(R.id.et_login_yzm);
		et_new_pwd = (EditText) this.findViewById(R.id.et_new_pwd);
		et_new_pwd_confirm = (EditText) this
				.findViewById(R.id.et_new_pwd_confirm);

	}

	@Override
	public void onClick(View v) {
		String valiCode, newPwd, confirmPwd, md5Pwd, md5Repwd;
		switch (v.getId()) {
		case R.id.tv_login:
			startActivity(new Intent(FindPasswordActivity.this,
					LoginActivity.class));
			finish();
			break;
		case R.id.tv_yzm:
			phone = et_login_user.getText().toString();
			// 手机号，账户格式判定
			if (phone.length() >= 5 && phone.length() <= 11) {
				map.put("phone", phone);
				postUtil.Post("AppMember-sendPwdCode", map);
			} else {
				Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.phone_num), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_ok:
			valiCode = et_login_yzm.getText().toString();
			newPwd = et_new_pwd.getText().toString();
			confirmPwd = et_new_pwd_confirm.getText().toString();
			// Hashes are taken before validation; equal inputs give equal hashes, so comparing the
			// hashes below is the same as comparing the plain passwords.
			md5Pwd = Common.MD5(newPwd);// 新密码md5
			md5Repwd = Common.MD5(confirmPwd);
			// 校验手机号
			if (phone == null || phone.length() < 5 || phone.length() > 11) {
				Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.phone_num),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (valiCode.length() == 0) {
				Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.verification),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (et_new_pwd.getText().toString().length() == 0) {
				Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.password),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// An empty confirmation against a non-empty new password also fails here, because the
			// two hashes differ.
			if (!md5Pwd.equals(md5Repwd)) {
				Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.inconsistent),
						Toast.LENGTH_SHORT).show();
				break;
			}
			map.put("phone", phone);
			map.put("code", valiCode);
			map.put("pwd", md5Pwd);
			map.put("repwd", md5Repwd);
			postUtil.Post("AppMember-setForgetPassword", map);
			break;
		}
	}

	@Override
	public void onHttpSuccess(int responseCode, String returnData, String api) {
		Gson gson = new Gson();
		ResultBase mResultBase = new ResultBase();
		switch (api) {
		case "AppMember-sendPwdCode":
			mResultBase = gson.fromJson(returnData, ResultBase.class);
			if (mResultBase.result == 1) {
				Toast.makeText(FindPasswordActivity.this, mResultBase.msg,
						Toast.LENGTH_SHORT).show();
				timeCount = null;
				// 60000 ms in total with 1000 ms ticks counts down from about 60 seconds, once per
				// second, before onFinish enables the button again.
				timeCount = new TimeCount(60000, 1000);
				timeCount.start();
			} else {
				Toast.makeText(FindPasswordActivity.this, mResultBase.msg,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case "AppMember-setForgetPassword":
			mResultBase = gson.fromJson(returnData, ResultBase.class);
			// Only result 1 closes the screen; any other result shows msg and keeps the entered
			// values.
			if (mResultBase.result == 1) {
				Toast.makeText(FindPasswordActivity.this, mResultBase.msg,
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(FindPasswordActivity.this, mResultBase.msg,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onHttpError(int responseCode,int errorId,String errorDesc) {

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the clickable red code button; while counting, onTick keeps it grey and
			// unclickable.
			tv_yzm.setClickable(true);
			tv_yzm.setText(R.string.hqyzm);
			tv_yzm.setBackgroundColor(getResources().getColor(R.color.text_red));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_yzm.setClickable(false);
			tv_yzm.setBackgroundColor(getResources().getColor(R.color.text_gray));
			if (Data.language.equals("chinese")) {
				// Integer division turns the remaining milliseconds into whole seconds, so 42300
				// ms shows (42).
				tv_yzm.setText("(" + millisUntilFinished / 1000 + ")秒后重试");
			} else {
				tv_yzm.setText("Retry after" + "(" + millisUntilFinished / 1000
						+ ")seconds");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeCount= null;
	}
}
