/*
 * Shows one safety inspection record so it can be fully closed. onCreate parses the JSON in the
 * safeInspectInfo extra into a JsonPendingDetailInfo. initUI then builds a ListView with a summary
 * header and a footer close button, rewrites each answer's picture strings into full URLs with
 * Common.imgUri, and hands the record to SafeInspectGBAdapter with this activity as the click
 * callback; initView fills the header. The close button posts AppHandle-closeMySafetyIns through
 * PostUtil, and a reply result of 1 finishes with RESULT_OK.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.SafeInspectGBAdapter;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 完全关闭改进
 */
public class SafeInspectActivityGB extends BaseActivity implements HttpCallback, ListItemClickHelp {

    // 处理安全检查
    private PostUtil postUtil;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_project;
    private TextView tv_place;
    private TextView tv_score;
    /**
     * Parsed record shared by initUI, initView, the close handler and onItemClick. Its picture
     * lists are rewritten in place to full URLs during initUI.
     */
    private JsonPendingDetailInfo safeInspectInfo;
    private TextView tv_name;
    /**
     * Parses both the incoming extra in onCreate and the server reply in onHttpSuccess.
     */
    private Gson gson;

    /**
     * 初始化UI
     */
    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are inflated without a parent and searched through their own views,
        // since they live inside the ListView rather than the activity layout.
        View listview_header = inflater.inflate(R.layout.view_header_improve_safeinspect, null, false);
        View listview_footer = inflater.inflate(R.layout.view_footer_close, null, false);
        //返回
        this.findViewById(R.id.ll_title_go_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going back also reports RESULT_OK, so the caller gets the same result
                        // whether or not the inspection was closed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        TextView tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcgb);
        tv_name = (TextView) listview_header.findViewById(R.id.tv_name);
        tv_time = (TextView) listview_header.findViewById(R.id.tv_time);
        tv_type = (TextView) listview_header.findViewById(R.id.tv_type);
        tv_project = (TextView) listview_header.findViewById(R.id.tv_project);
        tv_place = (TextView) listview_header.findViewById(R.id.tv_place);
        tv_score = (TextView) listview_header.findViewById(R.id.tv_score);
        ListView mLvList = (ListView) findViewById(R.id.lv_list);
        // Header and footer are added here, before setAdapter is called at the end of initUI.
        mLvList.addHeaderView(listview_header);
        mLvList.addFooterView(listview_footer);

        /**
         * 处理完全关闭
         */
        Button btn_close = (Button) listview_footer.findViewById(R.id.btn_close);
        // The close button is shown only when the record's status is "2", and any other status
        // hides it.
        if (safeInspectInfo.getStatus().equals("2")) {
            btn_close.setVisibility(View.VISIBLE);
        } else {
            btn_close.setVisibility(View.GONE);
        }
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isConnected(SafeInspectActivityGB.this)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    String lang = null;
                    // If any answer has Submit_Status "2", the close is blocked with the still
                    // toast and nothing is sent. Otherwise each pass writes the same keys, so
                    // later passes just overwrite them.
                    for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
                        if (safeInspectInfo.getAnswer().get(i).getSubmit_Status().equals("2")) {
                            Toast.makeText(SafeInspectActivityGB.this, getResources().getString(R.string.still), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 处理完全关闭
                        params.put("u_id", Data.u_id);
                        params.put("pwd", Data.pwd);
                        params.put("si_id", safeInspectInfo.getId());
                        params.put("ty", "1");
                        // 根据语言设置lang参数
                        if (Data.language.equals("chinese")) {
                            lang = "cn";
                        } else {
                            lang = "en";
                        }
                    }
                    // lang travels in the query string while the other values go as POST
                    // parameters. The reply arrives in onHttpSuccess.
                    postUtil.Post("AppHandle-closeMySafetyIns" + "?lang=" + lang, params);
                } else {
                    Toast.makeText(SafeInspectActivityGB.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // 拼接问题图片的URL
        for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
            if (safeInspectInfo.getAnswer().get(i).getPic().size() != 0) {
                List<String> urlList = new ArrayList<>();
                for (int j = 0; j < safeInspectInfo.getAnswer().get(i).getPic().size(); j++) {
                    String url = Common.imgUri + safeInspectInfo.getAnswer().get(i).getPic().get(j);
                    urlList.add(url);
                }
                safeInspectInfo.getAnswer().get(i).setPic(urlList);
            }
        }

        // 拼接改进图片的URl
        for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
            if (safeInspectInfo.getAnswer().get(i).getSubmit_Pic().size() != 0) {
                List<String> urlList = new ArrayList<>();
                for (int j = 0; j < safeInspectInfo.getAnswer().get(i).getSubmit_Pic().size(); j++) {
                    String url = Common.imgUri + safeInspectInfo.getAnswer().get(i).getSubmit_Pic().get(j);
                    urlList.add(url);
                }
                safeInspectInfo.getAnswer().get(i).setSubmit_Pic(urlList);
            }
        }

        // 本Activity作为条目点击回调传入适配器
        SafeInspectGBAdapter safeInspectGBAdapter = new SafeInspectGBAdapter(SafeInspectActivityGB.this, safeInspectInfo, this);
        mLvList.setAdapter(safeInspectGBAdapter);

    }

    /**
     * 初始化数据
     */
    private void initView() {
        tv_name.setText(safeInspectInfo.getSubmit_name());
        // Shows only the text before the first space of addtime; a value without a space is shown
        // whole.
        tv_time.setText(safeInspectInfo.getAddtime().split(" ")[0]);
        tv_type.setText(safeInspectInfo.getCheck_ty());
        tv_project.setText(safeInspectInfo.getProject_name());
        tv_place.setText(safeInspectInfo.getProject_Address());
        tv_score.setText(safeInspectInfo.getScore());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect_activity_gb);

        postUtil = new PostUtil(this, this);
        gson = new Gson();
        Intent intent = getIntent();
        String jsonSafeInspectInfo = intent.getStringExtra("safeInspectInfo");
        // Relies on the starting Intent supplying this JSON, because initUI reads getStatus and
        // getAnswer right away.
        safeInspectInfo = gson.fromJson(jsonSafeInspectInfo, JsonPendingDetailInfo.class);
        // initUI must come first, since it assigns the header TextViews that initView writes to.
        initUI();
        initView();
    }

    @Override
    public void onHttpSuccess(int type, String successData, String urls) {
        JsonSubmitData jsonSubmitData = gson.fromJson(successData, JsonSubmitData.class);
        // A result of 1 means closed: toast, RESULT_OK, finish. Any other result shows the
        // server's msg and keeps the screen open.
        if (jsonSubmitData.result == 1) {
            Toast.makeText(this, getResources().getString(R.string.Closed), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(int type, int errorCode, String errorData) {

    }

    @Override
    public void onItemClick(View v, View source, int position, int type) {

        Intent intent = new Intent(this, PreviewActivity.class);
        // type is the id of the clicked image view and position the answer index. Each case picks
        // index 0, 1 or 2 of the before list (Pic) or the after list (Submit_Pic). An id matching
        // no case still starts PreviewActivity, just without a preview_path extra.
        switch (type) {
            // 点击了改进前第一张图
            case R.id.iv_camera_one:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getPic().get(0));
                break;
            // 点击了改进前第二张图
            case R.id.iv_camera_two:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getPic().get(1));
                break;
            // 点击了改进前第三张图
            case R.id.iv_camera_three:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getPic().get(2));
                break;
            // 点击了改进后第一张图
            case R.id.iv_camera_one_improve:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getSubmit_Pic().get(0));
                break;
            // 点击了改进后第二张图
            case R.id.iv_camera_two_improve:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getSubmit_Pic().get(1));
                break;
            // 点击了改进后第三张图
            case R.id.iv_camera_three_improve:
                intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(position).getSubmit_Pic().get(2));
                break;
        }
        startActivity(intent);
    }
}
