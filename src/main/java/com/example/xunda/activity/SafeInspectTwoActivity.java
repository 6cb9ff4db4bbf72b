/*
 * An Android screen that shows four fragments, one at a time, in the container fl_text_aqjc,
 * chosen through four tab layouts that are restyled on each click. setTabSelection hides every
 * fragment already created, then either adds the chosen one under a fixed tag the first time or
 * shows it afterwards, all in one transaction. After recreation, onCreate looks those tags up
 * again so fragments are reused rather than added a second time. The activity is registered with
 * EventBus between onCreate and onDestroy: a FirstEvent closes it, and a TwoEvent switches to tab
 * 2 or tab 4 depending on the static fragmentShow string.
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
import com.example.xunda.fragment.AptitudeFragment;
import com.example.xunda.fragment.ExamineFragment;
import com.example.xunda.fragment.InformationFragment;
import com.example.xunda.fragment.ManageFragment;
import com.example.xunda.info.FirstEvent;
import com.example.xunda.info.TwoEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SafeInspectTwoActivity extends BaseActivity implements View.OnClickListener {
    // 在Tab布局上显示安全评价模块碎片
    private LinearLayout ll_aptitude, ll_examine, ll_manage, ll_information;
    private TextView tv_aptitude, tv_examine, tv_manage, tv_information;
    //安全评价 检查 管理 信息
    private AptitudeFragment aptitudeFragment;
    private ExamineFragment examineFragment;
    private ManageFragment manageFragment;
    private InformationFragment informationFragment;
    private FragmentManager fragmentManager;

    /**
     * Shared by all instances because it is static and public. onCreate sets it to "1", and
     * switchFragment reads it: "1" selects tab 2, "2" selects tab 4, and any other value leaves
     * the screen unchanged.
     */
    public static String fragmentShow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect_two);
        // From KitKat onward the status bar is made translucent and then tinted with the black
        // color resource, so the bar area keeps a solid background behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // Android 4.4以上
            // 设置透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }
        fragmentManager = getSupportFragmentManager();
        // On recreation the support FragmentManager restores its fragments itself. Finding them by
        // the same tags setTabSelection uses lets the fields point at them again, so
        // setTabSelection shows them instead of adding duplicates on top of the restored ones.
        if (savedInstanceState != null) {
            aptitudeFragment = (AptitudeFragment) fragmentManager.findFragmentByTag("aptitude");
            examineFragment = (ExamineFragment) fragmentManager.findFragmentByTag("examine");
            manageFragment = (ManageFragment) fragmentManager.findFragmentByTag("manage");
            informationFragment = (InformationFragment) fragmentManager.findFragmentByTag("information");
        }
        initUI();
        initEvent();
        // Only the fragment is switched here; the tab backgrounds and text colors are not touched
        // by this call.
        setTabSelection(2);
        fragmentShow = "1";
        // Registration comes after initUI, so a TwoEvent handled by switchFragment finds the tab
        // views already assigned.
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById (R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
        TextView tv_title_name = (TextView) findViewById (R.id.tv_title_name);
        tv_title_name.setText (R.string.aqjc); //企业安全检查

        ll_aptitude = (LinearLayout) findViewById(R.id.ll_aptitude);
        ll_examine = (LinearLayout) findViewById(R.id.ll_examine);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);
        ll_information = (LinearLayout) findViewById(R.id.ll_information);

        tv_aptitude = (TextView) findViewById(R.id.tv_aptitude);
        tv_examine = (TextView) findViewById(R.id.tv_examine);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        tv_information = (TextView) findViewById(R.id.tv_information);

    }

    /**
     * 针对布局文件添加点击监听、
     */
    private void initEvent() {
        ll_aptitude.setOnClickListener(this);
        ll_examine.setOnClickListener(this);
        ll_manage.setOnClickListener(this);
        ll_information.setOnClickListener(this);
    }
    /**
     * 设置点击的子布局
     */
    @Override
    public void onClick(View v) {
        // Each case first swaps the fragment, then restyles all four tabs. The chosen tab gets its
        // filled background (left, centre or right by position) and white text, while the others
        // get the _bk variant and #333333 text. For example, a click on ll_manage calls
        // setTabSelection(3), sets ll_manage to centre, and sets the other three tabs to their _bk
        // images.
        switch (v.getId()) {
            case R.id.ll_aptitude:
                setTabSelection(1);
                ll_aptitude.setBackgroundResource(R.mipmap.left);
                tv_aptitude.setTextColor(Color.parseColor("#ffffff"));
                ll_examine.setBackgroundResource(R.mipmap.centre_bk);
                tv_examine.setTextColor(Color.parseColor("#333333"));
                ll_manage.setBackgroundResource(R.mipmap.centre_bk);
                tv_manage.setTextColor(Color.parseColor("#333333"));
                ll_information.setBackgroundResource(R.mipmap.right_bk);
                tv_information.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.ll_examine:
                setTabSelection(2);
                ll_aptitude.setBackgroundResource(R.mipmap.left_bk);
                tv_aptitude.setTextColor(Color.parseColor("#333333"));
                ll_examine.setBackgroundResource(R.mipmap.centre);
                tv_examine.setTextColor(Color.parseColor("#ffffff"));
                ll_manage.setBackgroundResource(R.mipmap.centre_bk);
                tv_manage.setTextColor(Color.parseColor("#333333"));
                ll_information.setBackgroundResource(R.mipmap.right_bk);
                tv_information.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.ll_manage:
                setTabSelection(3);
                ll_aptitude.setBackgroundResource(R.mipmap.left_bk);
                tv_aptitude.setTextColor(Color.parseColor("#333333"));
                ll_examine.setBackgroundResource(R.mipmap.centre_bk);
                tv_examine.setTextColor(Color.parseColor("#333333"));
                ll_manage.setBackgroundResource(R.mipmap.centre);
                tv_manage.setTextColor(Color.parseColor("#ffffff"));
                ll_information.setBackgroundResource(R.mipmap.right_bk);
                tv_information.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.ll_information:
                setTabSelection(4);
                ll_aptitude.setBackgroundResource(R.mipmap.left_bk);
                tv_aptitude.setTextColor(Color.parseColor("#333333"));
                ll_examine.setBackgroundResource(R.mipmap.centre_bk);
                tv_examine.setTextColor(Color.parseColor("#333333"));
                ll_manage.setBackgroundResource(R.mipmap.centre_bk);
                tv_manage.setTextColor(Color.parseColor("#333333"));
                ll_information.setBackgroundResource(R.mipmap.right);
                tv_information.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }
    /**
     * 根据传入的index参数来设置选中的tab页
     * 1 2 3 4 碎片
     */
    private void setTabSelection(int index) {
        // Hiding and showing happen in a single transaction, so the old and new fragments switch
        // together when it runs. An index outside 1 to 4 only hides everything and leaves the
        // container blank.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
        hideFragments(fragmentTransaction);// 先隐藏所有碎片
        switch (index) {
            case 1:
                if (aptitudeFragment == null) {// 如果碎片为空就new一个
                    aptitudeFragment = new AptitudeFragment();
                    // The tag must match the findFragmentByTag lookup in onCreate, or a restored
                    // fragment would not be found and a second copy would be added.
                    fragmentTransaction.add(R.id.fl_text_aqjc, aptitudeFragment, "aptitude");
                } else {//已存在
                    fragmentTransaction.show(aptitudeFragment);
                }
                break;
            case 2:
                if (examineFragment == null) {
                    examineFragment = new ExamineFragment();
                    // A fragment is created and added only the first time its tab is chosen; later
                    // selections just show it, so its view and state are kept while hidden.
                    fragmentTransaction.add(R.id.fl_text_aqjc, examineFragment, "examine");
                } else {
                    fragmentTransaction.show(examineFragment);
                }
                break;
            case 3:
                if (manageFragment == null) {
                    manageFragment = new ManageFragment();
                    fragmentTransaction.add(R.id.fl_text_aqjc, manageFragment, "manage");
                } else {
                    fragmentTransaction.show(manageFragment);
                }
                break;
            case 4:
                if (informationFragment == null) {
                    informationFragment = new InformationFragment();
                    fragmentTransaction.add(R.id.fl_text_aqjc, informationFragment, "information");
                } else {
                    fragmentTransaction.show(informationFragment);
                }
                break;
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        fragmentTransaction.commit();
    }
    /**
     * 隐藏所有的碎片（4个）
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each null check is needed because fragments are created lazily; before a tab has been
        // opened there is nothing to hide.
        if (aptitudeFragment != null) {
            transaction.hide(aptitudeFragment);
        }
        if (examineFragment != null) {
            transaction.hide(examineFragment);
        }
        if (manageFragment != null) {
            transaction.hide(manageFragment);
        }
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
    }
    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR-ing the flag sets it, and AND-ing with its complement clears it; every other window
        // flag is left as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }
    /**
     * A FirstEvent closes this screen. The MainThread mode delivers it on the UI thread, so finish
     * runs there whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        finish();
    }
    /**
     * A TwoEvent picks the visible fragment from fragmentShow; delivery on the main thread lets
     * switchFragment change views and fragments directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(TwoEvent event) {    //在此设置显示的碎片。。
        switchFragment();
    }
    private void switchFragment(){
        // Putting the constant first means a null fragmentShow simply matches neither branch
        // instead of throwing. In this branch ll_examine gets the left image rather than centre.
        if("1".equals(fragmentShow)) {
            setTabSelection(2);
            ll_aptitude.setBackgroundResource(R.mipmap.left_bk);
            tv_aptitude.setTextColor(Color.parseColor("#333333"));
            ll_examine.setBackgroundResource(R.mipmap.left);
            tv_examine.setTextColor(Color.parseColor("#ffffff"));
            ll_manage.setBackgroundResource(R.mipmap.centre_bk);
            tv_manage.setTextColor(Color.parseColor("#333333"));
            ll_information.setBackgroundResource(R.mipmap.right_bk);
            tv_information.setTextColor(Color.parseColor("#333333"));
        }else if("2".equals(fragmentShow)) {
            // With fragmentShow "2", the information fragment is shown and ll_information gets the
            // right image with white text, while the other tabs are set to unselected styling.
            setTabSelection(4);
            ll_aptitude.setBackgroundResource(R.mipmap.left_bk);
            tv_aptitude.setTextColor(Color.parseColor("#333333"));
            ll_examine.setBackgroundResource(R.mipmap.left_bk);
            tv_examine.setTextColor(Color.parseColor("#333333"));
            ll_manage.setBackgroundResource(R.mipmap.centre_bk);
            tv_manage.setTextColor(Color.parseColor("#333333"));
            ll_information.setBackgroundResource(R.mipmap.right);
            tv_information.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering removes this activity from the bus, so no events reach it after it is
        // destroyed and the bus stops holding a reference to it.
        EventBus.getDefault().unregister(this);
    }



}
