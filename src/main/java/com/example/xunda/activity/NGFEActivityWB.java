/*
 * Shows a titled screen: onCreate inflates the layout, then initUI makes the back control close
 * the activity and sets the header text to the ngfe string.
 */
package com.example.xunda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.adapter.EvaluatePeopleAdapter;

public class NGFEActivityWB extends BaseActivity {
    private String[] values = {"","","","","","",""};
    private EvaluatePeopleAdapter adapter;
    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout
     * and would otherwise return null here.
     */
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity, so the user returns to the previous screen on the back
                // stack.
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.ngfe);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngfe_wb);
        initUI();
    }

}
