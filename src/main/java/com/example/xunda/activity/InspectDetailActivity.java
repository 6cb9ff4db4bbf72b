/*
 * Shows a detail screen with four tabs, each backed by its own fragment placed in the fl_text
 * container. Clicking a tab label calls setTabSelection, which hides every fragment created so far
 * and then adds or shows the chosen one, all in one transaction. onClick also recolors the labels
 * and their underline views to mark the selection. Fragments are created lazily and tagged, so
 * after a recreation onCreate finds them again by tag before the first tab is selected.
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
import com.example.xunda.fragment.AptitudeXQFragment;
import com.example.xunda.fragment.ExamineXQFragment;
import com.example.xunda.fragment.InformationXQFragment;
import com.example.xunda.fragment.ManageXQFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class InspectDetailActivity extends BaseActivity implements View.OnClickListener{

    private FragmentManager fragmentManager;
    /**
     * Tab labels, each paired with the view of the same suffix in the next field; onClick colors
     * both members of a pair together.
     */
    private TextView tv_bbzz,tv_aqsc,tv_aqgl,tv_xxsj;
    private View v_bbzz,v_aqsc,v_aqgl,v_xxsj;

    /**
     * Each fragment stays null until its tab is first selected or it is found by tag after
     * recreation, and the other methods treat null as not yet added.
     */
    private AptitudeXQFragment aptitudeFragment;
    private ExamineXQFragment examineFragment;
    private ManageXQFragment manageFragment;
    private InformationXQFragment informationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_detail);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so setTranslucentStatus is only called
        // inside this check; the tint manager then paints the status bar area black.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);// 通知栏所需颜色
        }
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager brings back the fragments it already held, so the
        // fields are rebound by the tags used in setTabSelection. If a field were left null,
        // setTabSelection would add a second instance on top of the restored one.
        if (savedInstanceState != null) {
            aptitudeFragment = (AptitudeXQFragment) fragmentManager.findFragmentByTag("aptitude");
            examineFragment = (ExamineXQFragment) fragmentManager.findFragmentByTag("examine");
            manageFragment = (ManageXQFragment) fragmentManager.findFragmentByTag("manage");
            informationFragment = (InformationXQFragment) fragmentManager.findFragmentByTag("information");
        }

        // initUI must run before initEvent, because initEvent sets listeners on the views that
        // initUI binds.
        initUI();
        initEvent();

        // Shows the first tab at start; onClick's recoloring is not run here, so the labels keep
        // the colors they were inflated with.
        setTabSelection(1);
    }

    private void initEvent() {
        tv_bbzz.setOnClickListener(this);
        tv_aqsc.setOnClickListener(this);
        tv_aqgl.setOnClickListener(this);
        tv_xxsj.setOnClickListener(this);
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcxq);
        tv_bbzz = (TextView) findViewById(R.id.tv_bbzz);
        tv_aqsc = (TextView) findViewById(R.id.tv_aqsc);
        tv_aqgl = (TextView) findViewById(R.id.tv_aqgl);
        tv_xxsj = (TextView) findViewById(R.id.tv_xxsj);
        v_bbzz = findViewById(R.id.v_bbzz);
        v_aqsc = findViewById(R.id.v_aqsc);
        v_aqgl = findViewById(R.id.v_aqgl);
        v_xxsj = findViewById(R.id.v_xxsj);
        // The back area in the title bar closes this screen.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case shows the matching tab, then colors the clicked label and its underline
        // #dc0000, and the other three labels #333333 with #dddddd underlines. For example,
        // tapping tv_aqgl calls setTabSelection(3), and only the aqgl pair turns red.
        switch (v.getId()) {
            case R.id.tv_bbzz:
                setTabSelection(1);
                tv_bbzz.setTextColor(Color.parseColor("#dc0000"));
                v_bbzz.setBackgroundColor(Color.parseColor("#dc0000"));
                tv_aqsc.setTextColor(Color.parseColor("#333333"));
                v_aqsc.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqgl.setTextColor(Color.parseColor("#333333"));
                v_aqgl.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_xxsj.setTextColor(Color.parseColor("#333333"));
                v_xxsj.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            case R.id.tv_aqsc:
                setTabSelection(2);
                tv_bbzz.setTextColor(Color.parseColor("#333333"));
                v_bbzz.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqsc.setTextColor(Color.parseColor("#dc0000"));
                v_aqsc.setBackgroundColor(Color.parseColor("#dc0000"));
                tv_aqgl.setTextColor(Color.parseColor("#333333"));
                v_aqgl.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_xxsj.setTextColor(Color.parseColor("#333333"));
                v_xxsj.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            case R.id.tv_aqgl:
                setTabSelection(3);
                tv_bbzz.setTextColor(Color.parseColor("#333333"));
                v_bbzz.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqsc.setTextColor(Color.parseColor("#333333"));
                v_aqsc.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqgl.setTextColor(Color.parseColor("#dc0000"));
                v_aqgl.setBackgroundColor(Color.parseColor("#dc0000"));
                tv_xxsj.setTextColor(Color.parseColor("#333333"));
                v_xxsj.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            case R.id.tv_xxsj:
                setTabSelection(4);
                tv_bbzz.setTextColor(Color.parseColor("#333333"));
                v_bbzz.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqsc.setTextColor(Color.parseColor("#333333"));
                v_aqsc.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_aqgl.setTextColor(Color.parseColor("#333333"));
                v_aqgl.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_xxsj.setTextColor(Color.parseColor("#dc0000"));
                v_xxsj.setBackgroundColor(Color.parseColor("#dc0000"));
                break;
        }
    }

    private void setTabSelection(int index) {
        // The hides and the single add or show all go into this one transaction, committed at the
        // end, so the switch happens as one change.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // An index outside 1 to 4 matches no case, which leaves every fragment hidden.
        switch (index) {
            case 1:
                if (aptitudeFragment == null) {
                    // 如果aptitudeFragment为空，则创建一个并添加到界面上
                    aptitudeFragment = new AptitudeXQFragment();
                    // This tag must match the one onCreate looks up after recreation; the same
                    // holds for the other three tags.
                    transaction.add(R.id.fl_text, aptitudeFragment, "aptitude");
                } else {
                    // 如果aptitudeFragment不为空，则直接将它显示出来
                    transaction.show(aptitudeFragment);
                }
                break;
            case 2:
                if (examineFragment == null) {
                    // 如果examineFragment为空，则创建一个并添加到界面上
                    examineFragment = new ExamineXQFragment();
                    transaction.add(R.id.fl_text, examineFragment, "examine");
                } else {
                    // 如果examineFragment不为空，则直接将它显示出来
                    transaction.show(examineFragment);
                }
                break;
            case 3:
                if (manageFragment == null) {
                    // 如果manageFragment为空，则创建一个并添加到界面上
                    manageFragment = new ManageXQFragment();
                    transaction.add(R.id.fl_text, manageFragment, "manage");
                } else {
                    // 如果manageFragment不为空，则直接将它显示出来
                    transaction.show(manageFragment);
                }
                break;
            case 4:
                if (informationFragment == null) {
                    // 如果informationFragment为空，则创建一个并添加到界面上
                    informationFragment = new InformationXQFragment();
                    transaction.add(R.id.fl_text, informationFragment, "information");
                } else {
                    // 如果informationFragment不为空，则直接将它显示出来
                    transaction.show(informationFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * A fragment that is still null has never been added, so there is nothing to hide for it.
     */
    private void hideFragments(FragmentTransaction transaction) {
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

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Setting ORs the flag in and clearing ANDs with its complement, so the other window
            // flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing winParams alone has no effect; the attributes only apply once they are set back
        // on the window.
        win.setAttributes(winParams);
    }
}
