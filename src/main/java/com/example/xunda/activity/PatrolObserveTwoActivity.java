/*
 * Second step of the patrol observation: lists the questions in
 * Data.patrolObserveData.patrolQuestions through PatrolObserveAdapter, then moves on to
 * PatrolObserveThreeActivity. No extras are passed, so this step's answers reach later steps only
 * through that shared object.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.adapter.PatrolObserveAdapter;
import com.example.xunda.uitls.Data;

/**
 * 巡视观察第二步：逐题选择合格 / 不合格 / 不适用
 */
public class PatrolObserveTwoActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_back, btn_next; // 返回 下一步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_observe_two);
        initUI();
        initEvent();
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.xsgc);

        // 问题列表，答案直接记在Data.patrolObserveData的题目里
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        // Data.patrolObserveData must be non-null when this screen opens, or this line throws.
        lv_list.setAdapter(new PatrolObserveAdapter(this, Data.patrolObserveData.patrolQuestions));

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Finishing keeps the answers, since they live in the shared object rather than in
                // this activity.
                finish();
                break;
            case R.id.btn_next:
                // This screen stays on the back stack with the same list, so returning from step
                // three shows the answers already chosen.
                startActivity(new Intent(this, PatrolObserveThreeActivity.class));
                break;
        }
    }
}
