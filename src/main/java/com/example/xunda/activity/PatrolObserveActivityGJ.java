/*
 * Shows one patrol record that arrives as JSON in the intent extra "patrolObserveInfo", with its
 * fields in a list header and its answers as list rows, and lets the user close the record on the
 * server. onCreate decodes the extra into patrolObserveInfo, then initUI builds the header, footer
 * and adapter, then initView fills the header fields. The close button sends a request through
 * GetUtil, and the reply arrives in onHttpSuccess, which finishes with RESULT_OK when the server
 * reports success.
 */
package com.example.xunda.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PatrolObserveGJAdapter;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/*
* 工建巡达详情界面
* */
public class PatrolObserveActivityGJ extends BaseActivity implements HttpCallback {

    private TextView tv_watch_project;
    /**
     * Set once in onCreate before initUI runs, because initUI reads its answers for the adapter
     * and the close button reads its id.
     */
    private JsonPendingDetailInfo patrolObserveInfo;
    private Gson gson;
    private TextView tv_watch_name;
    private TextView tv_watch_time;
    private TextView tv_watch_type;
    private TextView tv_watch_place;
    private TextView tv_remote_areas;
    private TextView tv_remark;
    private GetUtil getUtil;

    private void initUI() {
        // Inflated with no parent and attached later as the list header, so the record fields
        // scroll together with the answer rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_header_improve_patrolobserve,null,false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_footer_close_confirm,null,false);
        //返回
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back also returns RESULT_OK, so the caller gets the same result code as after a
                // successful close.
                setResult(RESULT_OK);
                finish();
            }
        });
        //初始化标题
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.gjxd);

        //巡查人姓名
        tv_watch_name = (TextView) headerView.findViewById(R.id.tv_watch_name);
        //巡查时间
        tv_watch_time = (TextView) headerView.findViewById(R.id.tv_watch_time);
        //检查地点
        tv_watch_place = (TextView) headerView.findViewById(R.id.tv_watch_place);
        //检查项目
        tv_watch_project = (TextView) headerView.findViewById(R.id.tv_watch_project);
        //检查类别
        tv_watch_type = (TextView) headerView.findViewById(R.id.tv_watch_type);
        //是否偏远
        tv_remote_areas =  (TextView) headerView.findViewById(R.id.tv_remote_areas);
        //备注
        tv_remark= (TextView) headerView.findViewById(R.id.tv_remark);
        //关闭
        Button btn_close = (Button)footerView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection only a toast is shown and no request is sent.
                if(!NetUtils.isConnected(PatrolObserveActivityGJ.this)){
                    Toast.makeText(PatrolObserveActivityGJ.this, getResources().getString(R.string.network),Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences sp = getSharedPreferences("UserInfo",MODE_PRIVATE);
                    // The language is read again from preferences on each click, with "chinese" as
                    // the default; any other stored value sends "en".
                    Data.language =  sp.getString("Language","chinese");
                    HashMap<String,String> params = new HashMap<String, String>();
                    params.put("u_id", Data.u_id);
                    params.put("pwd",Data.pwd);
                    // The record id decoded from the intent extra identifies which patrol to
                    // close.
                    params.put("pid",patrolObserveInfo.getId());
                    if(Data.language.equals("chinese")){
                        params.put("lang","cn");
                    }else {
                        params.put("lang","en");
                    }
                    // The reply is delivered to onHttpSuccess or onHttpError, because getUtil was
                    // built with this activity as its callback.
                    getUtil.Get("AppHandle-closeMyPatrolInfo",params);
                }
            }
        });
        ListView lv = (ListView)findViewById(R.id.lv_list);
        // Header and footer are added before setAdapter, so they wrap the answer rows.
        lv.addHeaderView(headerView);
        lv.addFooterView(footerView);
        PatrolObserveGJAdapter patrolObserveGJAdapter = new PatrolObserveGJAdapter(PatrolObserveActivityGJ.this,patrolObserveInfo.getAnswer());
        lv.setAdapter(patrolObserveGJAdapter);
    }
    /*
    * 为界面填充数据内容
    * */
    private void initView() {
        //填充巡查人姓名
        if(patrolObserveInfo.getSubmit_name()!=null)
            tv_watch_name.setText(patrolObserveInfo.getSubmit_name());
        //填充巡查时间
        if(patrolObserveInfo.getAddtime()!=null)
            tv_watch_time.setText(patrolObserveInfo.getAddtime().split(" ")[0]);
        //填充巡查地点
        if(patrolObserveInfo.getProject_Address()!=null)
            tv_watch_place.setText(patrolObserveInfo.getProject_Address());
        //填充巡查项目
        if(patrolObserveInfo.getProject_name()!=null)
            tv_watch_project.setText(patrolObserveInfo.getProject_name());
        //填充巡查类型
        if(patrolObserveInfo.getBusiness_type()!=null)
            tv_watch_type.setText(patrolObserveInfo.getBusiness_type());
        //填充是否偏远地区
        if(patrolObserveInfo.getFar().equals("0")){
            // A far value of exactly "0" shows no, and every other value shows yes.
            tv_remote_areas.setText(R.string.no);
        }else{
            tv_remote_areas.setText(R.string.yes);
        }
        //填充备注信息
        if(patrolObserveInfo.getEvaluate()!=null)
            tv_remark.setText(patrolObserveInfo.getEvaluate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initUI looks up the title bar and list with
        // findViewById.
        setContentView(R.layout.activity_patrol_observe_activity_gj);
        gson = new Gson();
        // GetUtil gets this activity both as its context and as the HttpCallback that receives
        // responses.
        getUtil = new GetUtil(this,this);
        String patrolObserveInfoStr  = getIntent().getStringExtra("patrolObserveInfo");
        //获取传递过来的巡查信息
        patrolObserveInfo = gson.fromJson(patrolObserveInfoStr,JsonPendingDetailInfo.class);
        // initUI must run before initView, because initView writes to the header TextViews that
        // initUI assigns.
        initUI();
        initView();
    }

    @Override
    public void onHttpSuccess(int statusCode, String response, String requestMessage) {
        gson=new Gson();
        JsonSubmitData jsonSubmitData = gson.fromJson(response,JsonSubmitData.class);
        // A result of 1 means the record was closed, so the activity finishes and the caller can
        // refresh.
        if(jsonSubmitData.result==1){
            Toast.makeText(PatrolObserveActivityGJ.this,getResources().getString(R.string.Closed),Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }else {
            // For any other result, the server's msg text is shown and the screen stays open.
            Toast.makeText(PatrolObserveActivityGJ.this,jsonSubmitData.msg,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Request errors leave the screen unchanged with no message shown.
     */
    @Override
    public void onHttpError(int statusCode, int resId, String requestMessage) {

    }
}
