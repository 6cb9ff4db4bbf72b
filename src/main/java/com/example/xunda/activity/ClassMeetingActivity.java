/*
 * Shows two pre-shift meeting screens, install and maintenance, as fragments that share the
 * container fl_text, with exactly one visible at a time. onCreate tints the status bar, recovers
 * fragments that survived recreation, binds views and click listeners, and then lets initData pick
 * the first tab from the intent extras. setTabSelection creates each fragment only the first time
 * it is needed and afterwards switches by hiding and showing. onClick also restyles the two tab
 * headers, while initData selects a tab without changing their styling.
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
import com.example.xunda.fragment.InstallMeetingFragment;
import com.example.xunda.fragment.MaintenanceMeetingFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 班前会
 */
public class ClassMeetingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏线信息
     */
    private View v_meeting_line;
    /**
     * 标题栏信息
     */
    private LinearLayout ll_meeting_title;
    /**
     * 安装班前会
     */
    private LinearLayout ll_install;
    /**
     * 检维修班前会
     */
    private LinearLayout ll_maintenance;
    /**
     * 安装班前会文字
     */
    private TextView tv_install;
    /**
     * 检维修班前会文字
     */
    private TextView tv_maintenance;
    /**
     * Fragment布局
     */
    private FragmentManager fragmentManager;
    /**
     * 安装班前会
     */
    private InstallMeetingFragment installMeeting;
    /**
     * 检维修班前会
     */
    private MaintenanceMeetingFragment maintenanceMeeting;
    /**
     * 初始化数据
     */
    private void initData() {
        // The meetingtype extra is checked before role_3. The value "4" opens tab 1 and "7" opens
        // tab 2, and both hide the tab header row and its line so the user cannot switch tabs. Any
        // other meetingtype value selects no tab at all.
        if (getIntent().getStringExtra("meetingtype") != null) {
            String meetingType = getIntent().getStringExtra("meetingtype");
            if (meetingType.equals("4")) {
                ll_meeting_title.setVisibility(View.GONE);
                v_meeting_line.setVisibility(View.GONE);
                setTabSelection(1);
            } else if (meetingType.equals("7")) {
                ll_meeting_title.setVisibility(View.GONE);
                v_meeting_line.setVisibility(View.GONE);
                setTabSelection(2);
            }
        } else if (getIntent().getStringExtra("role_3") != null) {
            ll_meeting_title.setVisibility(View.GONE);
            v_meeting_line.setVisibility(View.GONE);
            setTabSelection(2);
        } else {
            // With neither extra, the install tab opens and the header row stays visible, so the
            // user can switch tabs.
            setTabSelection(1);
        }
    }
    /**
     * 绑定事件监听
     */
    private void initEvent() {
        // This must run after initUI, because the listeners are set on fields that initUI assigns.
        ll_install.setOnClickListener(this);
        ll_maintenance.setOnClickListener(this);
    }
    /**
     * 初始化界面
     */
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area in the title bar closes this screen.
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_title_name);
        tv.setText(R.string.bqh);
        // initData relies on ll_meeting_title and v_meeting_line, so initUI has to finish before
        // initData runs.
        ll_install = (LinearLayout) findViewById(R.id.ll_install);
        ll_meeting_title = (LinearLayout) findViewById(R.id.ll_meeting_title);
        ll_maintenance = (LinearLayout) findViewById(R.id.ll_maintenance);
        tv_install = (TextView) findViewById(R.id.tv_install);
        tv_maintenance = (TextView) findViewById(R.id.tv_maintenance);
        v_meeting_line = findViewById(R.id.v_meeting_line);
    }
    /**
     * 隐藏碎片
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A fragment that has not been created yet has nothing to hide, so a null field is
        // skipped.
        if (installMeeting != null) {transaction.hide(installMeeting);}//安装班前会
        if (maintenanceMeeting != null) {transaction.hide(maintenanceMeeting);}//检维修班前会
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_meeting);
        // The translucent status flag and setTranslucentStatus, marked TargetApi(19), are only
        // used from API level 19 upward.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏的颜色，和你的应用主题搭配
            tintManager.setStatusBarTintResource(R.color.black);
        }
        //初始化fragmentManager
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments itself. Looking them up by
        // the tags used in add puts them back into the fields, so setTabSelection shows them
        // instead of adding a second copy into fl_text.
        if (savedInstanceState != null) {
            installMeeting = (InstallMeetingFragment) fragmentManager.findFragmentByTag("installMeeting");
            maintenanceMeeting = (MaintenanceMeetingFragment) fragmentManager.findFragmentByTag("maintenanceMeeting");
        }
        initUI();
        initEvent();
        //初始化数据
        initData();
    }
    /**
     * 设置状态栏背景状态
     *
     * @param on
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // When on is true the flag bit is OR-ed into the window flags, and when it is false it is
        // masked out. All other flag bits are left unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; if (on) {
            winParams.flags |= bits;
        } else { winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    @Override
    public void onClick(View v) {
        // The selected header gets a filled background and white text, and the other header gets
        // its outlined background and red text #dc0000.
        switch (v.getId()) {
            case R.id.ll_install:
                setTabSelection(1);
                ll_install.setBackgroundResource(R.mipmap.left);
                tv_install.setTextColor(Color.parseColor("#ffffff"));
                ll_maintenance.setBackgroundResource(R.mipmap.phb_red_bk);
                tv_maintenance.setTextColor(Color.parseColor("#dc0000"));
                break;
            case R.id.ll_maintenance:
                setTabSelection(2);
                ll_install.setBackgroundResource(R.mipmap.left_bk);
                tv_install.setTextColor(Color.parseColor("#dc0000"));
                ll_maintenance.setBackgroundResource(R.mipmap.right);
                tv_maintenance.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }
    /**
     * 设置选择界面
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Every fragment is hidden first and the target is then added or shown, all in one
        // transaction, so only one fragment is ever visible. For example, selecting 2 while the
        // install fragment is shown and maintenanceMeeting is null hides install and adds a new
        // maintenance fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);  //隐藏碎片
        switch (index) {
            case 1://安装班前会
                if(installMeeting==null){
                    installMeeting = new InstallMeetingFragment();
                    transaction.add(R.id.fl_text, installMeeting, "installMeeting");
                }else{
                    transaction.show(installMeeting);
                }
                break;
            case 2://检维修班前会
                if(maintenanceMeeting==null){
                    maintenanceMeeting = new MaintenanceMeetingFragment();
                    transaction.add(R.id.fl_text, maintenanceMeeting, "maintenanceMeeting");
                }else{
                    transaction.show(maintenanceMeeting);
                }
                break;
            // Any other index only hides the existing fragments.
            default:
                break;
        }
        // commit schedules the hide, add and show steps as one unit rather than applying them
        // immediately.
        transaction.commit();
    }
}
