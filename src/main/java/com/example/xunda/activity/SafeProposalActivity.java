/*
 * Sends a safety suggestion. The submit click checks the text and the network, then posts the
 * content with the stored credentials and language, and the HttpCallback methods report the
 * outcome. The server's message is always shown, and the screen closes only when the result is 1.
 */
package com.example.xunda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 安全建议
 */
public class SafeProposalActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private LinearLayout ll_title_go_back; // 返回按钮
    private EditText et_proposal; // 建议内容
    private Button btn_ok; // 提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_proposal);
        initUI();
        initEvent();
    }

    private void initUI() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.safe_proposal);
        et_proposal = (EditText) findViewById(R.id.et_proposal);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.btn_ok:
                // Checks run in order: empty text after trimming shows the hint, and no network
                // shows the network toast. Each break leaves the switch without sending.
                String content = et_proposal.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(this, R.string.hint_proposal, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    break;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("u_id", Data.u_id);
                map.put("pwd", Data.pwd);
                map.put("content", content);
                // Any language other than "chinese" is sent as "en".
                if (Data.language.equals("chinese")) {
                    map.put("lang", "cn");
                } else {
                    map.put("lang", "en");
                }
                // Uses POST, unlike the GET requests of the other screens, with the same u_id, pwd
                // and lang fields.
                new PostUtil(this, this).Post("AppMember-leaveProposal", map);
                break;
        }
    }

    @Override
    public void onHttpSuccess(int responseCode, String returnData, String api) {
        ResultBase resultBase = new Gson().fromJson(returnData, ResultBase.class);
        Toast.makeText(this, resultBase.msg, Toast.LENGTH_SHORT).show();
        // With any other result the screen and the typed text stay, so the user can edit and send
        // again.
        if (resultBase.result == 1) {
            finish();
        }
    }

    @Override
    public void onHttpError(int responseCode, int errorId, String errorDesc) {
        // A network or HTTP failure shows the description and keeps the screen and text.
        Toast.makeText(this, errorDesc, Toast.LENGTH_SHORT).show();
    }
}
