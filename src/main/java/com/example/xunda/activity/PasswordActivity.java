/*
 * Lets the user change the password: it checks three inputs locally, then posts them to
 * "AppMember-setPwd" through PostUtil, with this activity as the HttpCallback. Passwords are
 * compared and sent as Common.MD5 hashes; the old one is checked against Data.pwd. On a result of
 * 1, the new hash is stored in Data.pwd and the "UserInfo" preferences, and the user is sent to
 * LoginActivity. The new_pwd field carries the hash from the click to the callback.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class PasswordActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd_again;
	private Button btn_ok;
	/**
	 * Set in onClick and read back in onHttpSuccess, so it holds the hash that was last submitted.
	 */
	private String new_pwd;
	private void initEvent() {
		btn_ok.setOnClickListener(this);
	}
	
	private void initUI() {
		LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title_name.setText(R.string.xgmm);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		initUI();
		initEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (NetUtils.isConnected(PasswordActivity.this)) {
				// All three fields are hashed first, so the checks below compare hashes; identical
				// text always yields identical hashes.
				String old_pwd = Common.MD5(et_old_pwd.getText().toString());
				new_pwd = Common.MD5(et_new_pwd.getText().toString());
				String new_pwd_again = Common.MD5(et_new_pwd_again
						.getText().toString());
				// The checks run in this order: wrong old password, empty new password, new equal
				// to old (which also clears both new fields), confirmation mismatch, and only then
				// submission.
				if (!old_pwd.equals(Data.pwd)) {
					Toast.makeText(PasswordActivity.this,
							getResources().getString(R.string.wrong),
							Toast.LENGTH_SHORT).show();
				} else if (et_new_pwd.getText()
						.toString().length() == 0) {
					Toast.makeText(PasswordActivity.this,
							getResources().getString(R.string.new_empty),
							Toast.LENGTH_SHORT).show();
				} else if (new_pwd.equals(old_pwd)) {
					Toast.makeText(PasswordActivity.this,
							getResources().getString(R.string.old),
							Toast.LENGTH_SHORT).show();
					et_new_pwd.getText().clear();
					et_new_pwd_again.getText().clear();
				} else if (!new_pwd.equals(new_pwd_again)) {
					Toast.makeText(PasswordActivity.this,
							getResources().getString(R.string.different),
							Toast.LENGTH_SHORT).show();
				} else {// 完成提交验证
					PostUtil postUtil=new PostUtil(this,this);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("u_id", Data.u_id);
					params.put("old_pwd", old_pwd);
					params.put("pwd", new_pwd);
					params.put("repwd", new_pwd_again);
					postUtil.Post("AppMember-setPwd",params);
				}
			} else {
				Toast.makeText(PasswordActivity.this,
						getResources().getString(R.string.network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
	}
	@Override
	public void onHttpSuccess(int reqCode, String resultJson, String url) {
		Gson gson=new Gson();
		// Both branches show the server's msg; only a result of 1 counts as success.
		ResultBase resultBase=gson.fromJson(resultJson, ResultBase.class);
		if(resultBase.result==1){
			//修改密碼成功
			SharedPreferences settings = PasswordActivity.this
					.getSharedPreferences("UserInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// 成功后也要将密码保存到本地
			Data.pwd = new_pwd;
			editor.putString("pwd", new_pwd);
			// "pwd" stores the hash of the untrimmed input, while "password" stores the trimmed
			// plain text.
			editor.putString("password", et_new_pwd.getText()
					.toString().trim());
			editor.putString("pwdischanged", "1");
			editor.commit();
			Toast.makeText(PasswordActivity.this, resultBase.msg,
					Toast.LENGTH_SHORT).show();
			//跳转
			Intent intent = new Intent(PasswordActivity.this,
					LoginActivity.class);
			// The flag goes to LoginActivity as an intent extra as well as being saved in
			// preferences above.
			intent.putExtra("pwdischanged", "1");
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(PasswordActivity.this, resultBase.msg,
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onHttpError(int transId, int errorType, String errorMessage) {
		
	}
}
