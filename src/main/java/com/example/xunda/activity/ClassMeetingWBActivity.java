/*
 * Hosts three fragments in one container (R.id.fl_text), shows one at a time, and marks its tab by
 * colouring that tab's label and underline. Tab taps and ThreeEvent posts on the EventBus both
 * lead to setTabSelection, which creates each fragment the first time it is needed and hides the
 * others. The static switchFragment string is read only when an event arrives, and its value
 * chooses the tab. When the activity is recreated, onCreate finds the fragments by tag before it
 * selects tab 1, so fragments that already exist are shown instead of added again.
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
import com.example.xunda.fragment.CallNameWBFragment;
import com.example.xunda.fragment.MeetingRecordWBFragment;
import com.example.xunda.fragment.ProjectInfoWBFragment;
import com.example.xunda.info.ThreeEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClassMeetingWBActivity extends BaseActivity implements View.OnClickListener{
    private FragmentManager fragmentManager;
    private ProjectInfoWBFragment projectInfo;
    private CallNameWBFragment callName;
    private MeetingRecordWBFragment meetingRecord;
    private TextView tv_xmxx,tv_cydm,tv_hyjl;
    private View v_xmxx,v_cydm,v_hyjl;
    /**
     * Because it is public and static, one value is shared by all instances and outlives the
     * activity. "1", "2" or "3" select a tab on the next ThreeEvent. Any other value, including
     * the initial empty string, makes the event do nothing.
     */
    public static String switchFragment = "";

    /**
     * Applies the same colouring as onClick but takes the tab from switchFragment. For example,
     * "2" shows the second fragment, turns its label and underline #235677, and greys the other
     * two tabs.
     */
    private void SwitchFragment() {
        if("1".equals(switchFragment)){
            setTabSelection(1);
            tv_xmxx.setTextColor(Color.parseColor("#235677"));
            v_xmxx.setBackgroundColor(Color.parseColor("#235677"));
            tv_cydm.setTextColor(Color.parseColor("#333333"));
            v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));
            tv_hyjl.setTextColor(Color.parseColor("#333333"));
            v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
        }else if("2".equals(switchFragment)){
            setTabSelection(2);
            tv_xmxx.setTextColor(Color.parseColor("#333333"));
            v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));
            tv_cydm.setTextColor(Color.parseColor("#235677"));
            v_cydm.setBackgroundColor(Color.parseColor("#235677"));
            tv_hyjl.setTextColor(Color.parseColor("#333333"));
            v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
        }else if("3".equals(switchFragment)){
            setTabSelection(3);
            tv_xmxx.setTextColor(Color.parseColor("#333333"));
            v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));
            tv_cydm.setTextColor(Color.parseColor("#333333"));
            v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));
            tv_hyjl.setTextColor(Color.parseColor("#235677"));
            v_hyjl.setBackgroundColor(Color.parseColor("#235677"));
        }
    }
    /**
     * Queues a hide for each fragment that has been created. A null field means that fragment was
     * never added, so there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (projectInfo != null) {
            transaction.hide(projectInfo);
        }
        if (callName != null) {
            transaction.hide(callName);
        }
        if (meetingRecord != null) {
            transaction.hide(meetingRecord);
        }
    }
    /**
     * Must run after initUI, because the tab views stay null until findViewById assigns them
     * there.
     */
    private void initEvent() {
        tv_xmxx.setOnClickListener(this);
        tv_cydm.setOnClickListener(this);
        tv_hyjl.setOnClickListener(this);
    }
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.bqh);
        tv_xmxx = (TextView) findViewById(R.id.tv_xmxx);
        tv_cydm = (TextView) findViewById(R.id.tv_cydm);
        tv_hyjl = (TextView) findViewById(R.id.tv_hyjl);
        v_xmxx = findViewById(R.id.v_xmxx);
        v_cydm = findViewById(R.id.v_cydm);
        v_hyjl = findViewById(R.id.v_hyjl);

    }
    /**
     * Each tap shows its fragment and repaints all three labels and underlines, so exactly one tab
     * carries the selected colour. Ids that are not listed fall through with no change.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xmxx:
                setTabSelection(1);
                tv_xmxx.setTextColor(Color.parseColor("#235677"));
                v_xmxx.setBackgroundColor(Color.parseColor("#235677"));
                tv_cydm.setTextColor(Color.parseColor("#333333"));
                v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_hyjl.setTextColor(Color.parseColor("#333333"));
                v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            case R.id.tv_cydm:
                setTabSelection(2);
                tv_xmxx.setTextColor(Color.parseColor("#333333"));
                v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_cydm.setTextColor(Color.parseColor("#235677"));
                v_cydm.setBackgroundColor(Color.parseColor("#235677"));
                tv_hyjl.setTextColor(Color.parseColor("#333333"));
                v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
                break;
            case R.id.tv_hyjl:
                setTabSelection(3);
                tv_xmxx.setTextColor(Color.parseColor("#333333"));
                v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_cydm.setTextColor(Color.parseColor("#333333"));
                v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));
                tv_hyjl.setTextColor(Color.parseColor("#235677"));
                v_hyjl.setBackgroundColor(Color.parseColor("#235677"));
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_meeting_wb);
        // The translucent status flag is only set on API 19 and above. The tint manager then draws
        // black behind the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments itself. Recovering them by the
        // same tags used in setTabSelection keeps the fields non-null, which stops a second copy
        // being added to the container.
        if (savedInstanceState != null) {
            projectInfo = (ProjectInfoWBFragment) fragmentManager.findFragmentByTag("projectInfo");
            callName = (CallNameWBFragment) fragmentManager.findFragmentByTag("callName");
            meetingRecord = (MeetingRecordWBFragment) fragmentManager.findFragmentByTag("meetingRecord");
        }
        EventBus.getDefault().register(this);
        initUI();
        initEvent();
        // Shows the first fragment but sets no tab colours here.
        setTabSelection(1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer holds or calls this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The |= sets only this bit and &= ~bits clears only this bit, so other window flags stay
        // unchanged. The changed attributes take effect only when written back with setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Despite the method's name, it runs on the main thread, so it can update views and commit
     * fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent event) {
        SwitchFragment();
    }
    /**
     * Hides every created fragment, then adds or shows the chosen one, all in a single
     * transaction. An index outside 1 to 3 commits only the hides, which leaves the container
     * showing nothing. The tag strings must match the lookups in onCreate.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (projectInfo == null) {
                    projectInfo = new ProjectInfoWBFragment();
                    transaction.add(R.id.fl_text, projectInfo, "projectInfo");
                } else {
                    transaction.show(projectInfo);
                }
                break;
            case 2:
                if (callName == null) {
                    callName = new CallNameWBFragment();
                    transaction.add(R.id.fl_text, callName, "callName");
                } else {
                    transaction.show(callName);
                }
                break;
            case 3:
                if (meetingRecord == null) {
                    meetingRecord = new MeetingRecordWBFragment();
                    transaction.add(R.id.fl_text, meetingRecord, "meetingRecord");
                } else {
                    transaction.show(meetingRecord);
                }
                break;
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }
}
