/*
 * Menu of query screens. initUI finds the back row and five entry rows, and initEvent routes all
 * six clicks to the single onClick. onClick switches on the view id to either finish or start the
 * matching search screen, and no extras are put on any intent.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;

/**
 * 管理查询：资质查询、检查表查询、UE查询、EI查询、检查详情
 */
public class ManageQueryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back; // 返回
    private LinearLayout ll_aptitude, ll_inspect, ll_ue, ll_ei, ll_inspect_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_query);
        initUI();
        // Must follow initUI, since it attaches listeners to the fields initUI fills; in the other
        // order those fields would still be null.
        initEvent();
    }

    private void initUI() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.manage_query);
        ll_aptitude = (LinearLayout) findViewById(R.id.ll_aptitude);
        ll_inspect = (LinearLayout) findViewById(R.id.ll_inspect);
        ll_ue = (LinearLayout) findViewById(R.id.ll_ue);
        ll_ei = (LinearLayout) findViewById(R.id.ll_ei);
        ll_inspect_detail = (LinearLayout) findViewById(R.id.ll_inspect_detail);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_aptitude.setOnClickListener(this);
        ll_inspect.setOnClickListener(this);
        ll_ue.setOnClickListener(this);
        ll_ei.setOnClickListener(this);
        ll_inspect_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and do nothing. The entry rows use startActivity
        // without waiting for a result, so this screen stays underneath the one it opens.
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.ll_aptitude: // 资质查询
                startActivity(new Intent(this, AptitudeSearchActivity.class));
                break;
            case R.id.ll_inspect: // 检查表查询
                startActivity(new Intent(this, InspectSearchActivity.class));
                break;
            case R.id.ll_ue: // UE查询
                startActivity(new Intent(this, UESearchActivity.class));
                break;
            case R.id.ll_ei: // EI查询
                startActivity(new Intent(this, EISearchActivity.class));
                break;
            case R.id.ll_inspect_detail: // 检查详情
                startActivity(new Intent(this, InspectDetailActivity.class));
                break;
        }
    }
}
