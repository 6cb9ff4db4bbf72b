/*
 * Shows three fragment pages in a ViewPager under three title tabs, with a cursor image that
 * slides beneath the selected title. onCreate builds the header and title views, attaches tab
 * click listeners, fills the pager, and then sizes the cursor and computes its slide distances. On
 * each page change, the cursor animates from the old page's x to the new one, the titles are
 * recoloured, and currIndex tracks the page the next animation must start from. Both the header
 * back area and the Back key return to MainActivityAZ with FLAG_ACTIVITY_CLEAR_TOP; an "index"
 * extra of 2 opens the third page directly.
 */
package com.example.xunda.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import com.example.xunda.fragment.CloseInspectFragment;
import com.example.xunda.fragment.ImproveActionFragment;
import com.example.xunda.fragment.NoImproveFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class NoTreatmentActivity extends BaseActivity {

	private ImageView cursor;// 动画图片
	private TextView tv_gjxd;// 第一个页卡标题（ImproveActionFragment）
	private TextView tv_jcgb;// 第二个页卡标题（CloseInspectFragment）
	private TextView tv_dws;// 第三个页卡标题（NoImproveFragment）
	private ViewPager mViewPager;// 页卡内容

	/**
	 * 将newOnClickListener写成一个类
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page number handed to the pager; tapping a title whose page is not already showing fires
		 * onPageSelected, which moves the cursor.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Every animation starts at the previous page's x, because setFillAfter only keeps the
			// cursor drawn at its end point and its laid-out x stays 0. For example, with a 1080
			// px screen, going from page 0 to page 2 translates from 0 to 720.
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					resetTextViewTextColor();
					tv_gjxd.setTextColor(getResources().getColor(R.color.blue));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					resetTextViewTextColor();
					tv_gjxd.setTextColor(getResources().getColor(R.color.blue));
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0,
							0);
					resetTextViewTextColor();
					tv_jcgb.setTextColor(getResources().getColor(R.color.blue));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
					resetTextViewTextColor();
					tv_jcgb.setTextColor(getResources().getColor(R.color.blue));
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_two, 0,
							0);
					resetTextViewTextColor();
					tv_dws.setTextColor(getResources().getColor(R.color.blue));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
					resetTextViewTextColor();
					tv_dws.setTextColor(getResources().getColor(R.color.blue));
				}
				break;
			}
			// Updated only after the switch, because each branch above compares against the page
			// being left.
			currIndex = arg0;
			// Keeps the cursor drawn under the new title once the 300 ms slide ends, so the next
			// animation can start from there.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * Always 0, so moves away from page 0 start at the screen's left edge.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int position_one;// 单个水平动画位移
	private int position_two;// 两个页卡的水平动画位移

	/**
	 * 初始化图片的位移像素
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Used both for the cursor width and the slide distances, so the three tabs are assumed to
		// split the screen width equally.
		int screenW = dm.widthPixels;
		// 动态设置图片的宽度
		setBmpW(cursor,screenW/3);
		offset = 0;// 动画图片偏移量

		// One tab width in pixels, truncated: 1080 gives 360 and 1081 also gives 360; position_two
		// is then 720.
		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
	}

	/**
	 * Index 0, 1 and 2 match the order the fragments are added in initViewPager.
	 */
	private void initEvent() {
		tv_gjxd.setOnClickListener(new MyOnClickListener(0));
		tv_jcgb.setOnClickListener(new MyOnClickListener(1));
		tv_dws.setOnClickListener(new MyOnClickListener(2));
	}

	private void initUI() {
		LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoTreatmentActivity.this,
						MainActivityAZ.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.dcl);

		tv_gjxd = (TextView) findViewById(R.id.tv_gjxd);
		tv_jcgb = (TextView) findViewById(R.id.tv_jcgb);
		tv_dws = (TextView) findViewById(R.id.tv_dws);
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment improveActionFragment = new ImproveActionFragment();
		Fragment closeInspectFragment = new CloseInspectFragment();
		Fragment noImproveFragment = new NoImproveFragment();
		fragmentList.add(improveActionFragment);
		fragmentList.add(closeInspectFragment);
		fragmentList.add(noImproveFragment);
		// The fragment list order fixes page numbers: 0 ImproveActionFragment, 1
		// CloseInspectFragment, 2 NoImproveFragment.
		mViewPager.setAdapter(new MyFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		// Runs before the listener is attached on the next line, so it triggers no cursor
		// animation.
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_treatment);
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black);// 通知栏所需颜色
		}
		
		initUI();
		initEvent();
		initViewPager();
		// Must run before the jump below, since the page-change listener reads position_one and
		// position_two, which are only set here.
		InitImageView();
		// A missing extra yields -1; only 2 changes the starting page, which slides the cursor
		// from offset to position_two.
		int index = getIntent().getIntExtra("index", -1);
		if(index == 2){
			mViewPager.setCurrentItem(2);
		}
	}

	/**
	 * 重置TextView的字体颜色
	 */
	private void resetTextViewTextColor() {
		tv_gjxd.setTextColor(getResources().getColor(R.color.text_black));
		tv_jcgb.setTextColor(getResources().getColor(R.color.text_black));
		tv_dws.setTextColor(getResources().getColor(R.color.text_black));
	}
	/**
	 * 设置ImageView的宽度
	 * @param mTextView
	 * @param w
	 */
	private void setBmpW(ImageView mTextView,int w)
	{
	 ViewGroup.LayoutParams para;
	 // Edits the params the cursor already has from the layout XML, so it relies on the view being
	 // inflated with a parent.
	 para = mTextView.getLayoutParams();
	 para.width = w;
	 mTextView.setLayoutParams(para);
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears the translucent-status bit without touching the other window flags, then
		// reapplies the attributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press is consumed; held-key repeats and every other key
		// return false without calling the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(NoTreatmentActivity.this,
					MainActivityAZ.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}

		return false;
	}
}
