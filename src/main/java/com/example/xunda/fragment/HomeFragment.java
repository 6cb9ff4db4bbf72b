/*
 * Shows a home screen with seven shortcut panels that each open their own activity, plus a
 * two-page pager whose tab labels and sliding cursor stay in step. onViewCreated reads the stored
 * user name and password, then finds the views, attaches listeners, builds the pager and sizes the
 * cursor, in that order, since each later step uses views found by initView. A tap on a tab label
 * changes the pager page, which fires the page-change listener, which animates the cursor and
 * recolours the labels. currIndex is the state shared between those calls.
 */
package com.example.xunda.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.xunda.activity.ManageQueryActivity;
import com.example.xunda.activity.NGFEActivity;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.PatrolObserveActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.SafePatrolActivity;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.adapter.MyFragmentAdapter;
import com.example.xunda.model.JsonPatrolQuestionContent;
import com.example.xunda.model.JsonPatrolQuestionData;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.GetUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主要的界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView tv_team;
    private TextView tv_unit;
    private ImageView cursor;// 动画图片
    /**
     * Start x of the cursor under the first tab; InitImageView sets it to 0, and it is used as the
     * start point when moving from page 0 to page 1.
     */
    private int offset = 0;// 动画图片偏移量

    /**
     * Page the cursor currently sits under. onPageSelected reads it to choose where the slide
     * starts, then overwrites it with the new page.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Cursor x under the second tab, equal to half the screen width.
     */
    private int position_one;// 单个水平动画位移
    /**
     * Twice position_one, i.e. the full screen width.
     */
    private int position_two;// 单个水平动画位移
    private ViewPager mViewPager;

    private GetUtil httpUtil;
    private ResultBase result;
    private String uname;
    private String pwd;
    private HashMap<String, String> map;
    private JsonPatrolQuestionData patrolQuestionData;
    private JsonPatrolQuestionContent patrolQustionContent;

    private LinearLayout ll_aqjc;//安全检查
    private LinearLayout ll_aqxs;//安全巡视
    private LinearLayout ll_xsgc;//巡视观察
    private LinearLayout ll_glcx;//管理查询
    private LinearLayout ll_dcl;//待处理
    private LinearLayout ll_uebg;//不安全行为报告
    private LinearLayout ll_ngfe;//N、G、F、E

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both reads fall back to an empty string when the key was never stored, so uname and pwd
        // are never null here.
        SharedPreferences preferences = getActivity().getSharedPreferences("UserInfo",
                getContext().MODE_PRIVATE);
        uname = preferences.getString("uname", "");
        pwd = preferences.getString("pwd", "");
        initView(view);
        initEvent();
        initViewPager();
        InitImageView();
    }

    private void initQuestionList() {
    }

    private void initView(View view) {
        tv_team = view.findViewById(R.id.tv_team);
        tv_unit = view.findViewById(R.id.tv_unit);
        mViewPager = (ViewPager) view.findViewById(R.id.vPager);
        cursor = (ImageView) view.findViewById(R.id.cursor);
        ll_aqjc = view.findViewById(R.id.ll_aqjc);
        ll_aqxs = view.findViewById(R.id.ll_aqxs);
        ll_xsgc = view.findViewById(R.id.ll_xsgc);
        ll_glcx = view.findViewById(R.id.ll_glcx);
        ll_dcl = view.findViewById(R.id.ll_dcl);
        ll_uebg = view.findViewById(R.id.ll_uebg);
        ll_ngfe = view.findViewById(R.id.ll_ngfe);
    }


    /**
     * Each tab label gets its own listener that carries the page index (team 0, unit 1). All seven
     * panels share this fragment's onClick, which dispatches on view id.
     */
    private void initEvent() {
        tv_team.setOnClickListener(new MyOnClickListener(0));
        tv_unit.setOnClickListener(new MyOnClickListener(1));
        ll_aqjc.setOnClickListener(this);
        ll_aqxs.setOnClickListener(this);
        ll_xsgc.setOnClickListener(this);
        ll_glcx.setOnClickListener(this);
        ll_dcl.setOnClickListener(this);
        ll_uebg.setOnClickListener(this);
        ll_ngfe.setOnClickListener(this);
    }

    /**
     * 初始化Viewpager页面
     */
    private void initViewPager() {
        // The order of this list fixes the page indices: team is page 0 and unit is page 1,
        // matching the indices given to MyOnClickListener and the cases in onPageSelected.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        TeamFragment teamFragment = new TeamFragment();
        UnitFragment unitFragment = new UnitFragment();
        fragmentList.add(teamFragment);
        fragmentList.add(unitFragment);
        // 给ViewPager设置适配器
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the current display size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Two tabs share the width, so the cursor is half the screen wide. For example, a 1080 px
        // screen gives a 540 px cursor, position_one 540 and position_two 1080.
        int bmpW = screenW / 2;
        setBmpW(cursor, bmpW);
        offset = 0;// 动画图片偏移量
        position_one = (int) (screenW / 2.0);
        position_two = position_one * 2;
    }

    /**
     * 设置cursor的宽度
     */
    private void setBmpW(ImageView imageView, int width) {
        // Changes the width on the cursor's existing layout params and sets them back so that a
        // new layout pass picks up the width. This relies on the view already having params from
        // inflation.
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        para.width = width;
        imageView.setLayoutParams(para);
    }

    /**
     * 内部类，点击标签切换ViewPager页面
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page to show when this label is tapped.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * 内部类，实现ViewPager联动
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // The animation is chosen from the new page and the previous page in currIndex. For
            // example, going from page 0 to 1 on a 1080 px screen builds TranslateAnimation(0,
            // 540, 0, 0), which slides the cursor right by half the screen.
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
                        // Page 0 to page 1: moves from offset to position_one.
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
            // Updated only after the animation is picked, because the cases above need the page
            // being left.
            currIndex = arg0;
            // Without fill-after, the cursor would jump back to its layout position at x=0 once
            // the 300 ms slide ends, because a view animation does not move the view itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * 重设tv的颜色
     */
    private void resetTextViewTextColor() {
        // Both labels are set grey first, so after the caller paints the selected one red, only
        // one label is red.
        tv_team.setTextColor(getResources().getColor(R.color.text_gray));
        tv_unit.setTextColor(getResources().getColor(R.color.text_gray));
    }

    @Override
    public void onClick(View v) {

        // Each panel id opens one activity. A click from any other view id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_aqjc:
                Intent intent = new Intent(getActivity(), SafeInspectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aqxs:
                Intent intent1 = new Intent(getActivity(), SafePatrolActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_xsgc:
                Intent intent2 = new Intent(getActivity(), PatrolObserveActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_glcx:
                Intent intent3 = new Intent(getActivity(), ManageQueryActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_dcl:
                Intent intent4 = new Intent(getActivity(), NoTreatmentActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_uebg:
                Intent intent5 = new Intent(getActivity(), UEReportActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_ngfe:
                Intent intent6 = new Intent(getActivity(), NGFEActivity.class);
                startActivity(intent6);
                break;
        }

    }
}
