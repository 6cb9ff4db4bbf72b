/*
 * Hosts the UE report screen as two swipeable pages, a UE report form and an accident report form,
 * with a tab row and a red-highlighted sliding cursor that follow the current page. onCreate
 * clears the shared Data state and sets the staff info from SharedPreferences. When the "position"
 * extra is present, it loads that saved entry's ueReport from the stored "saveDataList" JSON. It
 * then builds the views, tab listeners, pager and cursor in that order. Tab taps only change the
 * pager page, and MyOnPageChangeListener then moves the cursor and recolours the tabs.
 */
package com.example.xunda.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.adapter.MyFragmentAdapter;
import com.example.xunda.fragment.AccidentReportFragment;
import com.example.xunda.fragment.UEReportFragment;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonUeReport;
import com.example.xunda.uitls.Data;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UEReportActivity extends BaseActivity {
	private TextView tv_ue_report, tv_accident_report;

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor was last moved to; onPageSelected reads it to pick the animation's start x
	 * before overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private ViewPager mViewPager;
	private String saveData;
	/**
	 * Cursor x for page 1, and for a third page, in pixels; both are set by InitImageView.
	 */
	private int position_one;// 单个水平动画位移
	private int position_two;// 两个水平动画位移

	/**
	 * Sizes the cursor to half the screen width, one slot per tab, and derives page x positions.
	 * Example: a 1080 px wide screen gives a 540 px cursor, position_one 540 and position_two
	 * 1080.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		setBmpW(cursor, screenW / 2);// 设置滑动条宽度为屏幕的二分之一（根据分的栏目数量而定）
		offset = 0;// 设置初始位置
		position_one = (int) ((screenW / 2) / 1.0);
		position_two = position_one * 2;
	}

	/**
	 * Tab indexes 0 and 1 match the order in which initViewPager adds the fragments.
	 */
	private void initEvent() {
		tv_ue_report.setOnClickListener(new MyOnClickListener(0));
		tv_accident_report.setOnClickListener(new MyOnClickListener(1));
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
		tv_title_name.setText(R.string.uebg);

		tv_ue_report = (TextView) findViewById(R.id.tv_ue_report);
		tv_accident_report = (TextView) findViewById(R.id.tv_accident_report);

	}

	/**
	 * The listener is attached after setCurrentItem(0), so that initial selection never reaches
	 * onPageSelected; the starting tab colours come from the layout.
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
		UEReportFragment ueFragment = new UEReportFragment();
		AccidentReportFragment accidentFragment = new AccidentReportFragment();
		listFragment.add(ueFragment);
		listFragment.add(accidentFragment);
		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),
				listFragment));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Greys both tabs so that only the newly selected one ends up red.
	 */
	private void resetTextViewTextColor() {
		tv_ue_report
				.setTextColor(getResources().getColor(R.color.text_gray));
		tv_accident_report
				.setTextColor(getResources().getColor(R.color.text_gray));
	}

	/**
	 * 设置滑动条宽度
	 */
	private void setBmpW(ImageView imageView, int mWidth) {
		// Changes the view's existing layout params, then reassigns them so the new width takes
		// effect on the next layout.
		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		para.width = mWidth;
		imageView.setLayoutParams(para);
	}

	/**
	 * ViewPager切换监听方法
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Slides the cursor from the previous page's x to the new page's x. Example: moving from
		 * page 0 to 1 on a 1080 px screen animates x from offset 0 to 540, and the accident tab
		 * turns red.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {// 当前是第2页，滑动到第1页
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					resetTextViewTextColor();
					tv_ue_report.setTextColor(getResources().getColor(
							R.color.text_red));

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					resetTextViewTextColor();
					tv_ue_report.setTextColor(getResources().getColor(
							R.color.text_red));

				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0, 0);
					resetTextViewTextColor();
					tv_accident_report.setTextColor(getResources().getColor(
							R.color.text_red));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
					resetTextViewTextColor();
					tv_accident_report.setTextColor(getResources().getColor(
							R.color.text_red));

				}
				break;
			}
			// Stored before the animation starts, so the next selection starts from this page.
			currIndex = position;
			// Keeps the cursor at the animation's end point; without this it would snap back to
			// its layout position at x 0 after 300 ms.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 头标点击监听
	 *
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		/**
		 * Changing the page fires MyOnPageChangeListener.onPageSelected, which moves the cursor
		 * and recolours the tabs.
		 */
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uereport);

		// This guard matches the @TargetApi(19) on setTranslucentStatus, so the translucent-status
		// flag is only set on KitKat or newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 打开状态栏效果管理器
			tintManager.setStatusBarTintEnabled(true);
			// 设置状态栏颜色
			tintManager.setStatusBarTintResource(R.color.black);
		}

		SharedPreferences sp = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		Gson gson = new Gson();
		// Resets shared state on every launch, so a new report starts from an empty JsonUeReport
		// unless a saved index is passed.
		Data.position = null;
		Data.ueReportData = new JsonUeReport();
		Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""),
				JsonStaffInfo.class);

		// The extra is an index into the saved list, parsed with Integer.parseInt.
		String pos = getIntent().getStringExtra("position");
		if (pos != null) {
			Data.position = pos;
			String saveData = sp.getString("saveDataList", "");
			JsonSaveDataList saveDataList = gson
					.fromJson(saveData, JsonSaveDataList.class);

			Data.ueReportData = saveDataList.saveDataList.get(
					Integer.parseInt(pos)).ueReport;
		}

		// initUI must run first because initEvent and onPageSelected use the tab views it finds.
		initUI();
		initEvent();
		initViewPager();
		InitImageView();
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes, then writes them back so
	 * the change applies.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
