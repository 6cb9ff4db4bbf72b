/*
 * Hosts three child fragments in a single container and switches between them with three tab
 * labels, each paired with an underline view. setTabSelection hides every child created so far and
 * then adds the requested one the first time or shows it again, all in one transaction; onClick
 * and SwitchFragment call it and then set the tab colours themselves. onViewCreated recovers
 * children already held by the child manager, attaches click handling and opens tab 1. While
 * registered on the EventBus, from onCreate to onDestroy, each ThreeEvent selects the tab named by
 * the static switchFragment.
 */
package com.example.xunda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.info.ThreeEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MaintenanceMeetingFragment extends Fragment implements View.OnClickListener{
    /**
     * Static and shared across all instances; it is read only when a ThreeEvent arrives, where
     * "1", "2" or "3" chooses a tab and any other value leaves the display as it is.
     */
    public static String switchFragment="";
    private TextView tv_xmxx,tv_cydm,tv_hyjl;
    private View v_xmxx,v_cydm,v_hyjl;
    private FragmentManager fragmentManager;

    /**
     * Null until recovered by tag or created in setTabSelection; a non-null child already sits in
     * fl_text, so later selections show or hide it instead of adding it.
     */
    private ProjectInfoWBFragment projectInfo;
    private CallNameWBFragment callName;
    private MeetingRecordWBFragment meetingRecord;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child manager keeps these tab fragments with this fragment, so they are restored
        // together with it.
        fragmentManager = getChildFragmentManager();
        // Recovering restored children by their tags prevents setTabSelection from adding a
        // duplicate of an existing tab when the fragment is recreated.
        projectInfo = (ProjectInfoWBFragment) fragmentManager.findFragmentByTag("projectInfo");
        callName = (CallNameWBFragment) fragmentManager.findFragmentByTag("callName");
        meetingRecord = (MeetingRecordWBFragment) fragmentManager.findFragmentByTag("meetingRecord");
        //视图initView
        initView(view);
        //事件initEvent()
        initEvent();

        // Needs fragmentManager assigned first, because setTabSelection opens its transaction on
        // it; the tab colours are not set here and keep the values from the layout.
        setTabSelection(1);

    }

    private void initEvent(){
        tv_xmxx.setOnClickListener(this);
        tv_cydm.setOnClickListener(this);
        tv_hyjl.setOnClickListener(this);
    }

    private void initView(View view) {
        tv_xmxx= (TextView) view.findViewById(R.id.tv_xmxx);
        tv_cydm= (TextView) view.findViewById(R.id.tv_cydm);
        tv_hyjl= (TextView) view.findViewById(R.id.tv_hyjl);
        v_xmxx=  view.findViewById(R.id.v_xmxx);
        v_cydm=  view.findViewById(R.id.v_cydm);
        v_hyjl=  view.findViewById(R.id.v_hyjl);
    }

    /**
     * Every case switches the child and then paints all three tabs: the selected label and
     * underline in #235677, the other labels in #333333 with #dddddd underlines. Clicks from any
     * other id match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        }
    }
    /**
     * Example: calling with 3 when projectInfo and callName exist hides both and adds a new
     * MeetingRecordWBFragment tagged "meetingRecord"; calling with 2 afterwards hides all three
     * and shows callName. Any index other than 1, 2 or 3 leaves every child hidden.
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        // 开启一个Fragment事务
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
        transaction.commit();
    }
    /**
     * Skips children that were never created, so the transaction only hides fragments already in
     * this manager.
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
     * Paired with unregister in onDestroy, so the subscription lasts exactly as long as this
     * fragment object.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //eventbus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance_meeting,container,false);
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent ln) {
        // Delivered on the main thread as the annotation requests, which the transaction and view
        // updates need; the event object is ignored and the tab comes from switchFragment.
        SwitchFragment();
    }

    /**
     * Applies the same colouring as onClick for the tab named by switchFragment, keeping
     * event-driven and click-driven switches visually identical.
     */
    private void SwitchFragment(){
        if ("1".equals(switchFragment)){
            setTabSelection(1);
            tv_xmxx.setTextColor(Color.parseColor("#235677"));
            v_xmxx.setBackgroundColor(Color.parseColor("#235677"));

            tv_cydm.setTextColor(Color.parseColor("#333333"));
            v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));

            tv_hyjl.setTextColor(Color.parseColor("#333333"));
            v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
        }else if ("2".equals(switchFragment)){
            setTabSelection(2);
            tv_xmxx.setTextColor(Color.parseColor("#333333"));
            v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));

            tv_cydm.setTextColor(Color.parseColor("#235677"));
            v_cydm.setBackgroundColor(Color.parseColor("#235677"));

            tv_hyjl.setTextColor(Color.parseColor("#333333"));
            v_hyjl.setBackgroundColor(Color.parseColor("#dddddd"));
        }else if ("3".equals(switchFragment)){
            setTabSelection(3);
            tv_xmxx.setTextColor(Color.parseColor("#333333"));
            v_xmxx.setBackgroundColor(Color.parseColor("#dddddd"));

            tv_cydm.setTextColor(Color.parseColor("#333333"));
            v_cydm.setBackgroundColor(Color.parseColor("#dddddd"));

            tv_hyjl.setTextColor(Color.parseColor("#235677"));
            v_hyjl.setBackgroundColor(Color.parseColor("#235677"));
        }
    }
}
