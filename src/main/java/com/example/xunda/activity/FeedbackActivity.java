/*
 * Collects free-text feedback and posts it, together with the user's id and password, to
 * AppMember-leaveHelpMsg. The activity is both its own click handler and its own HTTP callback:
 * the OK button checks the text and posts it, and onHttpSuccess parses the reply as ResultBase,
 * shows its msg, and closes the screen only when result is 1.
 */
package com.example.xunda.activity;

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
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {
	private LinearLayout ll_title_go_back;// 返回按钮
	private EditText et_advice;// 反馈建议
	private Button btn_ok;// 确定按钮
	private PostUtil postUtil;
	/**
	 * One map is reused for every post; each submission overwrites the same three keys u_id, pwd
	 * and content.
	 */
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		postUtil = new PostUtil(this, this);
		map = new HashMap<String, String>();
		initUI();
		initEvent();
	}

	private void initEvent() {
		ll_title_go_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * 初始化界面布局
	 */
	private void initUI() {
		ll_title_go_back = (LinearLayout) this
				.findViewById(R.id.ll_title_go_back);
		et_advice = (EditText) this.findViewById(R.id.et_advice);
		TextView tv_title_name = (TextView) this
				.findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.opinion);
		btn_ok = (Button) this.findViewById(R.id.btn_ok);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_go_back:
			finish();
			break;
		case R.id.btn_ok:
			String content = et_advice.getText().toString();
			// Only completely empty text is rejected; text made only of spaces is still sent.
			if (content.length() == 0) {
				Toast.makeText(FeedbackActivity.this, R.string.hint_opinion,
						Toast.LENGTH_SHORT).show();
				break;
			}
			map.put("u_id", Data.u_id);
			map.put("pwd", Data.pwd);
			map.put("content", content);
			postUtil.Post("AppMember-leaveHelpMsg", map);
			break;
		}
	}

	@Override
	public void onHttpSuccess(int responseCode, String returnData, String api) {
		Gson gson = new Gson();
		// The reply must be JSON with result and msg fields.
		ResultBase mResultBase = gson.fromJson(returnData, ResultBase.class);
		// Example: a reply with result 1 shows msg and finishes; result 0 shows msg and keeps the
		// text so the user can send it again.
		if (mResultBase.result == 1) {
			Toast.makeText(FeedbackActivity.this, mResultBase.msg,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(FeedbackActivity.this, mResultBase.msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHttpError(int responseCode,int errorId,String errorDesc) {

	}
}
