/*
 * Shows the help page in a WebView and links to the feedback screen. onCreate stores the saved
 * language in Data.language, builds the title bar with a feedback label on the right, loads
 * AppMember-getHelpHtml with lang=cn or lang=en only when a network connection exists, and wires
 * the back and feedback buttons.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;

/**
 * 帮助
 * 
 * 
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_title_right;// 跳转意见反馈
	private LinearLayout ll_title_go_back;// 返回按钮
	private WebView wv_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// 设置语言
		Data.language = this.getSharedPreferences("UserInfo", 0).getString(
				"Language", "chinese");
		initUI();
		// initUI must run first, because initView uses wv_help; with no connection the page is
		// never loaded and only a toast appears.
		if (NetUtils.isConnected(HelpActivity.this)) {
			initView();
		} else {
			Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
		}
		initEvent();
	}

	private void initEvent() {
		ll_title_go_back.setOnClickListener(this);
		ll_title_right.setOnClickListener(this);
	}

	/**
	 * 初始化界面信息
	 */
	private void initUI() {
		ll_title_go_back = (LinearLayout) this
				.findViewById(R.id.ll_title_go_back);
		wv_help = (WebView) this.findViewById(R.id.wv_help);
		TextView tv_title_name = (TextView) this
				.findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.help);
		TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		// The right side of the title bar holds the feedback label, and ll_title_right is its
		// click target.
		tv_title_right.setText(R.string.feedback);
		ll_title_right = (LinearLayout) this
				.findViewById(R.id.ll_title_right);
	}

	/**
	 * 加载帮助信息
	 */
	private void initView() {
		// Only the exact value chinese selects lang=cn; any other saved language loads lang=en.
		if (Data.language.equals("chinese")) {
			wv_help.loadUrl(Common.apiUri + "AppMember-getHelpHtml?lang=cn");
		} else {
			wv_help.loadUrl(Common.apiUri + "AppMember-getHelpHtml?lang=en");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_go_back:
			finish();
			break;
		case R.id.ll_title_right:
			// Feedback opens on top of this screen, so when it finishes the user comes back here.
			startActivity(new Intent(HelpActivity.this, FeedbackActivity.class));
			break;
		}
	}
}
