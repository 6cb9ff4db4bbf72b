/*
 * Shows a home screen with two swipeable pages, team and unit, under a pair of header labels, plus
 * six entries that each open another activity. onViewCreated runs four steps in a fixed order: it
 * looks up the views, attaches click listeners, fills the ViewPager, and sizes the cursor image.
 * Tapping a header only moves the ViewPager to that page. The page-change listener then slides the
 * cursor and recolors the headers. The listener relies on currIndex and the pixel positions
 * computed in InitImageView, which are shared state across calls.
 */
package com.example.xunda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingActivity;
import com.example.xunda.activity.ManageQueryActivity;
import com.example.xunda.activity.NGFEActivity;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.adapter.MyFragmentAdapter;

import java.util.ArrayList;

/**
 * 分包主页
 */

public class HomeFragmentFB extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_team;
    private TextView tv_unit;
    private LinearLayout ll_aqjc;
    private LinearLayout ll_glcx;
    private LinearLayout ll_bqh;
    private LinearLayout ll_dcl;
    private LinearLayout ll_uebg;
    private LinearLayout ll_ngfe;
    private ArrayList<Fragment> fragments;
    private ViewPager mViewPager;
    private ImageView cursor;// 动画图片
    /**
     * Starting x of the cursor for page 0; InitImageView always sets it to 0.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page the cursor currently sits under; onPageSelected reads it to choose where the slide
     * starts and then overwrites it.
     */
    private int currIndex = 0;// 当前页卡编号

    /**
     * Cursor x for page 1, equal to half the screen width; on a 1080 px wide screen this is 540.
     */
    private int position_one;// 单个水平动画位移
    /**
     * Twice position_one, so 1080 on a 1080 px screen.
     */
    private int position_two;// 两个水平动画位移
    /**
     * Cursor width, half the screen, so that it spans exactly one of the two headers.
     */
    private int bmpW;// 动画图片宽度

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_fb, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the next three steps dereference the views that initView stores
        // in fields.
        initView(view);
        initEvent();
        initViewPager();
        InitImageView();
    }

    //初始化图片控件
    private void InitImageView() {
        //为图片设置宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the physical display width in pixels; all cursor sizes and positions are derived
        // from it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率的宽度
        bmpW = screenW / 2;
        setBmpW(cursor, bmpW);

        offset = 0;// 动画图片偏移量

        // The int cast truncates, so an odd width such as 1081 gives 540.
        position_one = (int) (screenW / 2.0);
        position_two = position_one * 2;
    }

    //设置图片宽度
    private void setBmpW(ImageView imageView, int screenW){
        // Edits the LayoutParams the view already has from inflation. Calling setLayoutParams
        // again makes the new width take effect.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = screenW;
        imageView.setLayoutParams(params);
    }

    //初始化事件
    private void initEvent() {
        // Index 0 is the team page and index 1 is the unit page, matching the order in which
        // initViewPager adds the pages.
        tv_team.setOnClickListener(new MyOnClickListener(0));
        tv_unit.setOnClickListener(new MyOnClickListener(1));

        // All six entries share the fragment's own onClick, which tells them apart by view id.
        ll_aqjc.setOnClickListener(this);
        ll_glcx.setOnClickListener(this);
        ll_bqh.setOnClickListener(this);
        ll_dcl.setOnClickListener(this);
        ll_uebg.setOnClickListener(this);
        ll_ngfe.setOnClickListener(this);
    }

    //重置顶部字体颜色
    private void resetTextViewTextColor(){
        // Both headers are grayed first so that only the one turned red afterwards stands out.
        tv_team.setTextColor(getResources().getColor(R.color.text_gray));
        tv_unit.setTextColor(getResources().getColor(R.color.text_gray));
    }

    //初始化顶部控件
    private void initView(View view) {
        tv_team = (TextView) view.findViewById(R.id.tv_team);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        mViewPager = (ViewPager) view.findViewById(R.id.vPager);
        cursor = (ImageView) view.findViewById(R.id.cursor);

        ll_aqjc = (LinearLayout) view.findViewById(R.id.ll_aqjc);
        ll_glcx = (LinearLayout) view.findViewById(R.id.ll_glcx);
        ll_bqh = (LinearLayout) view.findViewById(R.id.ll_bqh);
        ll_dcl = (LinearLayout) view.findViewById(R.id.ll_dcl);
        ll_uebg = (LinearLayout) view.findViewById(R.id.ll_uebg);
        ll_ngfe = (LinearLayout) view.findViewById(R.id.ll_ngfe);
    }

    //初始化ViewPager
    private void initViewPager(){
        // Page order matters: the team page must be at index 0 and the unit page at index 1, as
        // the header listeners and onPageSelected assume.
        fragments = new ArrayList<Fragment>();
        TeamFragment teamFragment = new TeamFragment();
        UnitFragment unitFragment = new UnitFragment();
        fragments.add(teamFragment);
        fragments.add(unitFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than the activity.
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    //添加单位和队伍的点击事件
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index to jump to when the attached header is tapped.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Changing the page here also triggers onPageSelected, so the cursor animation and
            // header colors follow from this one call.
            mViewPager.setCurrentItem(index);// 切换当前显示的页卡
        }
    }

    //ViewPager的处理事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Builds a horizontal slide from the cursor's current x (chosen by currIndex) to the new
         * page's x, and marks the new page's header red. For example, moving from page 0 to page 1
         * on a 1080 px screen slides the cursor from 0 to 540.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        tv_team.setTextColor(getResources().getColor(R.color.text_red));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        resetTextViewTextColor();
                        tv_team.setTextColor(getResources().getColor(R.color.text_red));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        tv_unit.setTextColor(getResources().getColor(R.color.text_red));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                        tv_unit.setTextColor(getResources().getColor(R.color.text_red));
                    }
                    break;
            }
            // Recorded before the animation starts, so the next selection starts from this page's
            // position.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The slide lasts 300 milliseconds.
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        /**
         * Left empty, so the cursor jumps only when a page is selected and does not track the
         * finger during a drag.
         */
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    //功能入口的点击事件
    @Override
    public void onClick(View v) {
        Intent intent;

        // Each matching id opens its activity with no extras; an id not listed here does nothing.
        switch (v.getId()){
            case R.id.ll_aqjc://安全检查
                intent = new Intent(getActivity(), SafeInspectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bqh://班前会
                intent = new Intent(getActivity(), ClassMeetingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_dcl://待处理
                intent = new Intent(getActivity(), NoTreatmentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_glcx://管理查询
                intent = new Intent(getActivity(), ManageQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ngfe://NG/FE处理
                intent = new Intent(getActivity(), NGFEActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_uebg://UE报告
                intent = new Intent(getActivity(), UEReportActivity.class);
                startActivity(intent);
                break;
        }
    }
}
