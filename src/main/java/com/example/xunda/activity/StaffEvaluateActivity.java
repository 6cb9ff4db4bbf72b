/*
 * Hosts a two-tab Android screen where two fragments share one container, switched either by
 * tapping the tab headers or by an EventBus event. onCreate first looks up fragments restored by
 * tag, then builds the views, shows tab 1 and registers with EventBus; onDestroy unregisters.
 * setTabSelection hides every created fragment and then adds or shows one, all in one transaction.
 * A FirstEvent closes the screen, and a TwoEvent picks the tab named by the static fragmentShow
 * string.
 */
package com.example.xunda.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.fragment.BeCarefulFragment;
import com.example.xunda.fragment.EvaluateFragment;
import com.example.xunda.info.FirstEvent;
import com.example.xunda.info.TwoEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 员工评估页面
 *
 */
public class StaffEvaluateActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_zysx, ll_pgsx;
	private TextView tv_zysx, tv_pgsx;// zysx 注意事项 ; pgsx 评估事项

	private BeCarefulFragment beCarefulFragment;// 注意事项
	private EvaluateFragment evaluateFragment;// 评估事项
	private FragmentManager fragmentManager;

	/**
	 * Read by switchFragment when a TwoEvent arrives; only "1" or "2" change the tab, so any other
	 * value, including this initial empty string, leaves the screen as it is.
	 */
	public static String fragmentShow = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_evaluate);

		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black);
		}

		fragmentManager = getSupportFragmentManager();
		// Uses the same tags that setTabSelection adds with, so after the activity is recreated
		// the restored fragments are reused and shown instead of new copies being added to
		// fl_text.
		beCarefulFragment = (BeCarefulFragment) fragmentManager.findFragmentByTag("beCareful");
		evaluateFragment = (EvaluateFragment) fragmentManager.findFragmentByTag("evaluate");
		initUI();
		initEvent();
		// Only the fragment is chosen here; unlike onClick, the tab backgrounds and text colors
		// are left untouched.
		setTabSelection(1);
		// 注册成为订阅者
		EventBus.getDefault().register(this);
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
		tvTitleName.setText(R.string.ygpg);

		ll_zysx = (LinearLayout) findViewById(R.id.ll_zysx);
		ll_pgsx = (LinearLayout) findViewById(R.id.ll_pgsx);
		tv_zysx = (TextView) findViewById(R.id.tv_zysx);
		tv_pgsx = (TextView) findViewById(R.id.tv_pgsx);
	}

	private void initEvent() {
		ll_zysx.setOnClickListener(this);
		ll_pgsx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The selected tab gets white text and the other gets #dc0000, with matching backgrounds;
		// switchFragment repeats this exact styling for each case.
		case R.id.ll_zysx:
			setTabSelection(1);
			ll_zysx.setBackgroundResource(R.mipmap.left);
			tv_zysx.setTextColor(Color.parseColor("#ffffff"));
			ll_pgsx.setBackgroundResource(R.mipmap.phb_red_bk);
			tv_pgsx.setTextColor(Color.parseColor("#dc0000"));
			break;
		case R.id.ll_pgsx:
			setTabSelection(2);
			ll_zysx.setBackgroundResource(R.mipmap.left_bk);
			tv_zysx.setTextColor(Color.parseColor("#dc0000"));
			ll_pgsx.setBackgroundResource(R.mipmap.right);
			tv_pgsx.setTextColor(Color.parseColor("#ffffff"));
			break;
		}
	}

	/**
	 * Index 1 means BeCarefulFragment and 2 means EvaluateFragment; any other index hides both and
	 * shows nothing. Example for taps 1, 2, 1: the first adds "beCareful", the second hides it and
	 * adds "evaluate", the third hides both and shows "beCareful" again.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding rather than removing keeps each fragment alive with its state, and guarantees
		// only one is visible afterwards.
		hideFragments(transaction);
		switch (index) {
		case 1:
			if (beCarefulFragment == null) {
				beCarefulFragment = new BeCarefulFragment();
				transaction.add(R.id.fl_text, beCarefulFragment, "beCareful");
			} else {
				transaction.show(beCarefulFragment);
			}
			break;
		case 2:
			if (evaluateFragment == null) {
				evaluateFragment = new EvaluateFragment();
				transaction.add(R.id.fl_text, evaluateFragment, "evaluate");
			} else {
				transaction.show(evaluateFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * Either fragment may still be null because each is created only on its first selection.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (beCarefulFragment != null) {
			transaction.hide(beCarefulFragment);
		}
		if (evaluateFragment != null) {
			transaction.hide(evaluateFragment);
		}
	}

	private void switchFragment() {
		if ("1".equals(fragmentShow)) {
			setTabSelection(1);
			ll_zysx.setBackgroundResource(R.mipmap.left);
			tv_zysx.setTextColor(Color.parseColor("#ffffff"));
			ll_pgsx.setBackgroundResource(R.mipmap.phb_red_bk);
			tv_pgsx.setTextColor(Color.parseColor("#dc0000"));
		} else if ("2".equals(fragmentShow)) {
			setTabSelection(2);
			ll_zysx.setBackgroundResource(R.mipmap.left_bk);
			tv_zysx.setTextColor(Color.parseColor("#dc0000"));
			ll_pgsx.setBackgroundResource(R.mipmap.right);
			tv_pgsx.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean b) {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (b) {
			// Sets or clears just the translucent-status bit, keeping the window's other flags.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus no longer delivers events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventBackground(FirstEvent event) {
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventBackground(TwoEvent event) {
		switchFragment();
	}
}
