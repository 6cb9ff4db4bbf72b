/*
 * Shows a screen using the safe-inspect layout, with a title bar whose back area closes the
 * activity and whose title is set from a string resource.
 */
package com.example.xunda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;

public class UEReportGBActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.activity_safe_inspect_gb);
        initUI();
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, returning to the previous one on the back stack.
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcgb);
    }

}
