/*
 * Shows one safety patrol record for closing and lets the user close it on the server. onCreate
 * parses the record from the "safePatrolInfo" intent extra as JSON into a JsonPendingDetailInfo.
 * initUI then builds the list's header and footer, rewrites every answer's picture paths, and
 * attaches the adapter. initView fills in the header fields. The close button sends a post request
 * through PostUtil. onHttpSuccess either finishes the activity with RESULT_OK or shows the
 * server's message, and onItemClick opens a tapped picture in PreviewActivity.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.SafeInspectGBAdapter;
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
 *Description :安全巡检关闭
 */
public class SafePatrolActivityGB extends BaseActivity implements HttpCallback,
        ListItemClickHelp {

    /**
     * Header text views, assigned in initUI and filled in initView, so initUI has to run first.
     */
    private TextView tv_name, tv_time, tv_object, tv_project,
            tv_place;

    private PostUtil postUtil;

    private Gson gson;
    /**
     * Record shared by every method here; initUI replaces its picture lists in place, so later
     * reads see the full paths.
     */
    private JsonPendingDetailInfo safePatrolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_patrol_activity_gb);
        // The activity is passed both as the context and as the HttpCallback implementation.
        postUtil = new PostUtil(this, this);
        gson = new Gson();
        safePatrolInfo = gson.fromJson(getIntent().getStringExtra("safePatrolInfo"), JsonPendingDetailInfo.class);
        initUI();
        initView();
    }

    /**
     * Description:初始化并添加头、尾部控件
     */
    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View view_header = inflater.inflate(
                R.layout.view_header_close_safepatrol, null, false);
        View view_footer = inflater.inflate(R.layout.view_footer_close, null,
                false);

        // Going back also reports RESULT_OK, the same result a successful close gives.
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafePatrolActivityGB.this.setResult(RESULT_OK);
                SafePatrolActivityGB.this.finish();
            }
        });

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcgb);

        tv_name = (TextView) view_header.findViewById(R.id.tv_name);
        tv_time = (TextView) view_header.findViewById(R.id.tv_time);
        tv_object = (TextView) view_header.findViewById(R.id.tv_object);
        tv_project = (TextView) view_header.findViewById(R.id.tv_project);
        tv_place = (TextView) view_header.findViewById(R.id.tv_place);

        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.addHeaderView(view_header);
        lv_list.addFooterView(view_footer);

        Button btn_close = (Button) view_footer.findViewById(R.id.btn_close);

        // The close button is shown only when the record's status is the string "2"; for any other
        // value it is hidden.
        if (safePatrolInfo.getStatus().equals("2")) {
            btn_close.setVisibility(View.VISIBLE);
        } else {
            btn_close.setVisibility(View.GONE);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetUtils.isConnected(SafePatrolActivityGB.this)) {
                    String lang = null;
                    HashMap<String, String> params = new HashMap<String, String>();
                    // If any answer still has Submit_Status "2", the user sees the "still" message
                    // and no request is sent.
                    for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
                        if (safePatrolInfo.getAnswer().get(i).getSubmit_Status().equals("2")) {
                            Toast.makeText(SafePatrolActivityGB.this, getResources().getString(R.string.still),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    params.put("u_id", Data.u_id);
                    params.put("pwd", Data.pwd);
                    params.put("sp_id", safePatrolInfo.getId());
                    params.put("ty", "1");
                    // Any language value other than "chinese" sends "en".
                    lang = Data.language.equals("chinese") ? "cn" : "en";
                    // The request carries the stored user id and password, the record id as sp_id,
                    // and ty set to "1".
                    postUtil.Post("AppHandle-closeMySafetyPatrol?lang=" + lang,
                            params);
                } else {
                    Toast.makeText(SafePatrolActivityGB.this, getResources().getString(R.string.network),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        //把相对路径变为绝对路径
        for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
            // Answers with an empty picture list are left unchanged. Otherwise each entry is
            // prefixed with Common.imgUri, so an entry "a.jpg" becomes Common.imgUri + "a.jpg".
            if (safePatrolInfo.getAnswer().get(i).getPic().size() != 0) {
                List<String> pic = new ArrayList<String>();
                for (int j = 0; j < safePatrolInfo.getAnswer().get(i).getPic().size(); j++) {
                    String picStr = Common.imgUri + safePatrolInfo.getAnswer().get(i).getPic().get(j);
                    pic.add(picStr);
                }
                // The list is replaced, not edited, so the prefix is applied once per call of
                // initUI.
                safePatrolInfo.getAnswer().get(i).setPic(pic);
            }
        }
        // Same rewrite for the after-improvement pictures in Submit_Pic.
        for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
            if (safePatrolInfo.getAnswer().get(i).getSubmit_Pic().size() != 0) {
                List<String> pic = new ArrayList<String>();
                for (int j = 0; j < safePatrolInfo.getAnswer().get(i).getSubmit_Pic().size(); j++) {
                    String picStr = Common.imgUri + safePatrolInfo.getAnswer().get(i).getSubmit_Pic().get(j);
                    pic.add(picStr);
                }
                safePatrolInfo.getAnswer().get(i).setSubmit_Pic(pic);
            }
        }

        // The adapter gets the record after both rewrites, and this activity as its click helper,
        // which routes taps to onItemClick.
        lv_list.setAdapter(new SafeInspectGBAdapter(this, safePatrolInfo, this));
    }

    /**
     * Description:初始化页面数据
     */
    private void initView() {

        tv_name.setText(safePatrolInfo.getSubmit_name());
        // Keeps only the text before the first space of addtime. For a value "d t" the header
        // shows "d".
        tv_time.setText(safePatrolInfo.getAddtime().split(" ")[0]);
        tv_object.setText(safePatrolInfo.getMod_name());
        tv_project.setText(safePatrolInfo.getProject_name());
        tv_place.setText(safePatrolInfo.getProject_Address());

    }

    @Override
    public void onHttpSuccess(int whichId, String response, String recode) {
        // The reply is parsed as JsonSubmitData, and only a result of 1 counts as closed.
        JsonSubmitData jsonSubmitData = gson.fromJson(response, JsonSubmitData.class);
        if (jsonSubmitData.result == 1) {
            Toast.makeText(this, getResources().getString(R.string.Closed), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            // On any other result, the server's msg text is shown and the activity stays open.
            Toast.makeText(this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onHttpError(int whichId, int errorCode, String msg) {

    }


    @Override
    public void onItemClick(View parentView, View childView, int position,
                            int viewId) {
        Intent intent = new Intent(SafePatrolActivityGB.this, PreviewActivity.class);
        // The tapped view id picks which picture to preview. The first three ids index Pic, and
        // the "_improve" ids index Submit_Pic, at 0, 1 or 2. position is used directly as the
        // answer index, and that list must hold enough entries.
        switch (viewId) {
            case R.id.iv_camera_one:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getPic().get(0));
                break;
            case R.id.iv_camera_two:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getPic().get(1));
                break;
            case R.id.iv_camera_three:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getPic().get(2));
                break;
            case R.id.iv_camera_one_improve:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getSubmit_Pic().get(0));
                break;
            case R.id.iv_camera_two_improve:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getSubmit_Pic().get(1));
                break;
            case R.id.iv_camera_three_improve:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(position).getSubmit_Pic().get(2));
                break;
            default:
                break;
        }
        // The preview starts for every id, including the default case, where no path extra is set.
        startActivity(intent);
    }

}
