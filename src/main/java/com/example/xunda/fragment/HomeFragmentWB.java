/*
 * Shows a home screen with eight entries, each of which opens a different activity when tapped.
 * onViewCreated looks up the entry layouts by id and then registers the fragment itself as their
 * click listener. onClick maps the tapped view's id to the activity to start, passing no extras.
 */
package com.example.xunda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingWBActivity;
import com.example.xunda.activity.ManageQueryActivity;
import com.example.xunda.activity.NGFEActivityWB;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.activity.PatrolObserveActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.SafePatrolActivity;
import com.example.xunda.activity.UEReportActivity;

public class HomeFragmentWB extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout ll_aqjc;
    private LinearLayout ll_aqxs;
    private LinearLayout ll_xsgc;
    private LinearLayout ll_glcx;
    private LinearLayout ll_bqh;
    private LinearLayout ll_dcl;
    private LinearLayout ll_uebg;
    private LinearLayout ll_ngfe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_home_wb; onViewCreated then receives the same root to look up its
        // children.
        view = inflater.inflate(R.layout.fragment_home_wb, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView fills.
        initView(view);
        initEvent();
    }

    //初始化事件
    private void initEvent() {
        // One listener serves all eight entries; onClick distinguishes them by view id.
        ll_aqjc.setOnClickListener(this);
        ll_aqxs.setOnClickListener(this);
        ll_xsgc.setOnClickListener(this);
        ll_glcx.setOnClickListener(this);
        ll_bqh.setOnClickListener(this);
        ll_dcl.setOnClickListener(this);
        ll_uebg.setOnClickListener(this);
        ll_ngfe.setOnClickListener(this);
    }

    //初始化控件
    private void initView(View view) {
        // Each id must exist in fragment_home_wb, or the matching field stays null and initEvent
        // fails when it attaches the listener.
        ll_aqjc = (LinearLayout) view.findViewById(R.id.ll_aqjc);
        ll_aqxs = (LinearLayout) view.findViewById(R.id.ll_aqxs);
        ll_xsgc = (LinearLayout) view.findViewById(R.id.ll_xsgc);
        ll_glcx = (LinearLayout) view.findViewById(R.id.ll_glcx);
        ll_bqh = (LinearLayout) view.findViewById(R.id.ll_bqh);
        ll_dcl = (LinearLayout) view.findViewById(R.id.ll_dcl);
        ll_uebg = (LinearLayout) view.findViewById(R.id.ll_uebg);
        ll_ngfe = (LinearLayout) view.findViewById(R.id.ll_ngfe);
    }

    //功能入口的点击事件
    @Override
    public void onClick(View v) {
        Intent intent;

        // Each case builds an Intent for one activity and starts it from the hosting activity's
        // context. Ids that are not listed are ignored.
        switch (v.getId()){
            case R.id.ll_aqjc://安全检查
                intent = new Intent(getActivity(), SafeInspectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aqxs://安全巡视
                intent = new Intent(getActivity(), SafePatrolActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_xsgc://巡视观察
                intent = new Intent(getActivity(), PatrolObserveActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bqh://班前会
                // The pre-shift meeting entry opens ClassMeetingWBActivity.
                intent = new Intent(getActivity(), ClassMeetingWBActivity.class);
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
                // The NG/FE entry opens NGFEActivityWB.
                intent = new Intent(getActivity(), NGFEActivityWB.class);
                startActivity(intent);
                break;
            case R.id.ll_uebg://UE报告
                intent = new Intent(getActivity(), UEReportActivity.class);
                startActivity(intent);
                break;
        }
    }
}
