/*
 * Final page of a patrol observation form, reading and writing the shared Data.patrolObserveData.
 * Save stores it with Gson under "saveDataList" in the "UserInfo" preferences, appending a draft
 * or overwriting the one at Data.position. Submit validates every answer, then posts a header
 * request; on success the returned id becomes l_id and upload() sends one request per fixed or
 * added question while a non-cancellable progress dialog shows. A server count equal to nums
 * removes the draft and opens MainActivityAZ; a failed item request calls deleteUpLoad().
 */
package com.example.xunda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PatrolAddQuestionAdapter;
import com.example.xunda.model.JsonPatrolAddedQuestion;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.ProgressHelper;
import com.example.xunda.uitls.ProgressUIListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PatrolObserveThreeActivity extends BaseActivity implements View.OnClickListener ,HttpCallback{

    private Button btn_back;
    private Button btn_conservation;
    private Button btn_submit;
    private EditText et_evaluate;
    private LinearLayout ll_add;
    private PatrolAddQuestionAdapter adapter;
    private ProgressBar pb_progress;
    private TextView tv_all;
    private TextView tv_speed;
    private TextView tv_show;
    private SharedPreferences sp;
    /**
     * Used only when nothing is stored yet: the save branch wraps this list in a new
     * JsonSaveDataList, so it holds at most the one entry added there.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();//所有已经保存的数据的列表
    private JsonSaveData saveData = new JsonSaveData();//新保存的数据
    private Dialog dialog;//自定义的进度条对话框
    /**
     * Id returned by the header request in onHttpSuccess; every per-question request in upload()
     * and the request in deleteUpLoad() carry it.
     */
    private String l_id;
    /**
     * Counts responses that parsed without error, shown as "changeNums/count" in the dialog;
     * completion is decided by the server's count, not by this field.
     */
    private int changeNums=0;//进度条界面的条数
    /**
     * Number of per-question requests for one submit, set on each submit click as num_1 plus the
     * number of added questions.
     */
    private int nums;
    /**
     * Filled once in onCreate by counting every Item under every Sub of every question; question
     * positions below this value are fixed questions, the rest added ones.
     */
    private int num_1=0;//原有题数
    private void initEvent(){
        ll_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is copied into the shared form data, so save and submit read the
                // evaluation from Data.patrolObserveData rather than from the view.
                Data.patrolObserveData.evaluate = editable.toString();
            }
        });
    }
    private void initUI(){

        // Inflated without a parent because the ListView takes it as a footer below.
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_footer,null,false);
        //返回
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //初始化标题
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.xsgc);

        // This lookup in the activity layout is replaced at the footer lookup below, so the
        // listener added in initEvent ends up on the footer's button.
        btn_back = (Button) findViewById(R.id.btn_back);
        ListView lv = (ListView) findViewById(R.id.lv_question);
        adapter = new PatrolAddQuestionAdapter(this);

        btn_back= (Button) footerView.findViewById(R.id.btn_back);
        lv.addFooterView(footerView);
        lv.setAdapter(adapter);
        ll_add = (LinearLayout) footerView.findViewById(R.id.ll_add);
        et_evaluate = (EditText)footerView.findViewById(R.id.et_evaluate);
        // Restores earlier text; onCreate runs initUI before initEvent, so this setText happens
        // before the TextWatcher exists and does not write back.
        et_evaluate.setText(Data.patrolObserveData.evaluate);
        btn_conservation = (Button) footerView.findViewById(R.id.btn_conservation);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
    }

    /**
     * Sends one form request per question, indexes 1 to nums, each tagged with l_id and its
     * 1-based position as morder. Requests are enqueued together, so responses may arrive in any
     * order.
     */
    private void upload() {
        String url = Common.apiUri + "AppPatrol-upPatroled";
        OkHttpClient okHttpClient = new OkHttpClient();
        // One builder is shared by the loop; each pass sets a new body with post() before build(),
        // so every Call gets its own body.
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        List<JsonPatrolQuestion> patrolQuestionList = Data.patrolObserveData.patrolQuestions;
        JsonPatrolQuestionItem patrolQuestionItem = new JsonPatrolQuestionItem();
        // Copied because the anonymous listeners need a final value; nums itself is read again in
        // onResponse.
        final int count = nums;
        //单条发送  数量为nums  nums=num_1+附加题数目
        for (int i=0;i<count;i++) {
            final int index = i + 1;
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("u_id", Data.u_id);
            formBuilder.add("pwd", Data.pwd);

            formBuilder.add("l_id", l_id);
            formBuilder.add("morder", String.valueOf(index));
            // Fixed questions are found by walking groups, Subs and Items in order until the
            // running counter i1 equals index. Example: two groups of one Sub with two Items each
            // give num_1 = 4, and i = 2 gives index 3, the first Item of the second group.
            if(i<num_1){
                int i1=0;
                for (int j = 0; j < patrolQuestionList.size(); j++) {
                    for (int k = 0; k < patrolQuestionList.get(j).Sub.size(); k++) {
                        for (int l= 0; l < patrolQuestionList.get(j).Sub.get(k).Item.size(); l++) {
                            patrolQuestionItem = patrolQuestionList.get(j).Sub.get(k).Item.get(l);
                            i1++;
                            if(index==i1) {
                                //单条请求 单题发送
                                formBuilder.add("q_id_" + index, String.valueOf(patrolQuestionItem.Id));
                                formBuilder.add("q_answer_" + index, String.valueOf(patrolQuestionItem.answer));
                                // Leaves only the innermost loop; the outer loops keep counting,
                                // but i1 is already past index, so no second match is added.
                                break  ;
                            }
                        }
                    }
                }

            }else{
                // Added questions follow the fixed ones: with num_1 = 4 and two added questions,
                // nums is 6, and i = 4 takes added question 0 with morder 5.
                JsonPatrolAddedQuestion addedQuestion = Data.patrolObserveData.patrolAddedQuestionList.get(i-num_1); 
                //单条请求
                formBuilder.add("q_id_" + index, "0");
                formBuilder.add("q_answer_" + index, String.valueOf(addedQuestion.ext_answer));
                if(addedQuestion.ext_title!=null)
                    formBuilder.add("q_title_" + index, addedQuestion.ext_title);
            }

            // Wraps the form body so upload progress reaches the dialog views set up in
            // showDialog().
            final RequestBody requestBody = ProgressHelper.withProgress(formBuilder.build(), new ProgressUIListener() {
                //上传进度回调
                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                    //上传进度
                    pb_progress.setProgress((int)(percent*100));
                    // The counter shows how many responses have been counted so far against the
                    // total for this submit.
                    tv_all.setText(changeNums+"/"+count);
                    tv_speed.setText((1000*speed)/1024/1024+" MB/s");
                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    //开始上传
                    super.onUIProgressStart(totalBytes);
                    tv_show.setVisibility(View.GONE);
                    tv_all.setVisibility(View.VISIBLE);
                    tv_speed.setVisibility(View.VISIBLE);
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                }

            });
            builder.post(requestBody);
            Call call=okHttpClient.newCall(builder.build());
            // OkHttp runs these callbacks on its own background thread, one pair per question
            // request.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    //提交失败
                    deleteUpLoad();
                    //自定义对话框取消
                    if(dialog!=null&&dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once as text; the parse and the integer conversion of the
                    // data field share one try block.
                    String str = response.body().string();
                    JsonSubmitData jsonSaveData = new JsonSubmitData();
                    Gson gson=new Gson();
                    int submitted;
                    try {
                        jsonSaveData=gson.fromJson(str,JsonSubmitData.class);
                        submitted = Integer.parseInt(jsonSaveData.getData());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        //提交失败
                        deleteUpLoad();
                        //自定义对话框取消
                        if(dialog!=null&&dialog.isShowing())
                            dialog.dismiss();
                        return;
                    }
                    changeNums++;
                    // The server reports how many items it holds for this l_id; only the response
                    // whose count matches nums finishes the submit, so responses with lower counts
                    // just fall through.
                    if(submitted==nums){
                        //自定义对话框取消
                        if(dialog!=null&&dialog.isShowing())
                            dialog.dismiss();
                        //将保存的问题集删除

                        if (Data.position != null) {
                            // Data.position is the index of the draft opened for editing; once
                            // submitted it is removed and the shortened list is written back so
                            // the draft does not reappear.
                            Data.saveDataList.saveDataList.remove((int)Integer.parseInt(Data.position));
                            SharedPreferences.Editor editor = sp.edit();
                            Gson gson1 = new Gson();
                            editor.putString("saveDataList", gson1.toJson(Data.saveDataList));
                            editor.apply();
                        }
                        //跳转到主界面
                        Intent intent = new Intent(PatrolObserveThreeActivity.this, MainActivityAZ.class);
                        intent.putExtra("ok", "ok");
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }

    }
    /**
     * Called after a failed item request; issues a GET to "AppMember-getMyTeach" with the same
     * l_id, and its result is ignored because both callbacks are empty.
     */
    private void deleteUpLoad() {
        GetUtil getUtil = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int i, String s, String s1) {

            }

            @Override
            public void onHttpError(int i, int i1, String s) {

            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        params.put("l_id", l_id);
        getUtil.Get("AppMember-getMyTeach", params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                // Hands a new empty added question to the adapter; submit later rejects any added
                // question whose title is null or whose answer is 0.
                JsonPatrolAddedQuestion addedQuestion = new JsonPatrolAddedQuestion();
                adapter.setItemAdd(addedQuestion);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_conservation:
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                // Gson returns null for the empty default string, so a first save takes the null
                // branch below.
                Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);
                saveData.patrolObserveData = Data.patrolObserveData;
                saveData.time = System.currentTimeMillis();
                saveData.moduleID = 3;
                Intent intent;
                //判断是暂时保存还是修改
                if (Data.saveDataList == null) {
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent = new Intent(this, MainActivityAZ.class);
                } else {
                    if (Data.position != null) {
                        Data.saveDataList.saveDataList.get((int) Integer.parseInt(Data.position)).moduleID = 3;
                        Data.saveDataList.saveDataList.get((int) Integer.parseInt(Data.position)).patrolObserveData = Data.patrolObserveData;
                        intent = new Intent(this, NoTreatmentActivity.class);
                        intent.putExtra("index", 2);
                    } else {
                        Data.saveDataList.saveDataList.add(saveData);
                        editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                        intent = new Intent(this, MainActivityAZ.class);
                    }
                }

                // All three cases end here, writing the whole list back as JSON before leaving the
                // page.
                editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                editor.apply();
                Toast.makeText(this, R.string.bccg, Toast.LENGTH_SHORT).show();
                startActivity(intent);
                finish();
                break;
            case  R.id.btn_submit:
                // Computed before the connection check so upload() and the completion check use
                // the count for this attempt; changeNums restarts at zero.
                nums=num_1+Data.patrolObserveData.patrolAddedQuestionList.size();
                changeNums=0;
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                } else {
                    PostUtil postUtil = new PostUtil(this, this);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Reset before validation; any answer of 2, fixed or added, sets it to 1,
                    // which makes the evaluation text mandatory below.
                    Data.evaluateFlag  = 0;
                    params.put("u_id", Data.u_id);
                    params.put("pwd", Data.pwd);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String data = simpleDateFormat.format(new Date());
                    params.put("addtime", data);
                    params.put("patrol_pid", Data.patrolObserveData.tour_id);
                    params.put("project_id", Data.patrolObserveData.site_id);
                    params.put("business_type", Data.patrolObserveData.tour_business_type);
                    params.put("nums", String.valueOf(nums));
                    // "far" is sent as "1" or "0" only when the remote-area value equals the yes
                    // or no string; any other value omits it.
                    if (Data.patrolObserveData.tour_remote_area.equals(getResources().getString(R.string.yes))) {
                        params.put("far", "1");
                    } else if (Data.patrolObserveData.tour_remote_area.equals(getResources().getString(R.string.no))) {
                        params.put("far", "0");
                    }
                    List<JsonPatrolQuestion> patrolQuestionList = Data.patrolObserveData.patrolQuestions;
                    for (int i = 0; i < patrolQuestionList.size(); i++) {
                        JsonPatrolQuestion mPatrolQuestion = patrolQuestionList.get(i);
                        for (int j = 0; j < mPatrolQuestion.Sub.size(); j++) {
                            JsonPatrolQuestionChildrenContent mPatrolQuestionChildrenContent = mPatrolQuestion.Sub.get(j);
                            for (int k = 0; k < mPatrolQuestionChildrenContent.Item.size(); k++) {
                                JsonPatrolQuestionItem mPatrolQuestionItem = mPatrolQuestionChildrenContent.Item.get(k);
                                // An answer of 0 means unanswered. The message uses k + 1, the
                                // position inside its Sub, so the third Item of any Sub reports
                                // "3".
                                if (mPatrolQuestionItem.answer == 0) {
                                    Toast.makeText(this, k + 1 + getResources().getString(R.string.fill), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (mPatrolQuestionItem.answer == 2) {
                                    Data.evaluateFlag  = 1;
                                }
                            }
                        }
                    }
                    if (Data.patrolObserveData.patrolAddedQuestionList != null) {
                        for (int i = 0; i < Data.patrolObserveData.patrolAddedQuestionList.size(); i++) {
                            JsonPatrolAddedQuestion mPatrolQuestionItemExt = new JsonPatrolAddedQuestion();
                            mPatrolQuestionItemExt = Data.patrolObserveData.patrolAddedQuestionList.get(i);
                            if (mPatrolQuestionItemExt.ext_title == null || mPatrolQuestionItemExt.ext_answer == 0) {
                                Toast.makeText(this, getResources().getString(R.string.Incomplete), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mPatrolQuestionItemExt.ext_answer == 2) {
                                Data.evaluateFlag  = 1;
                            }
                        }
                    }
                    // An empty evaluation is allowed unless evaluateFlag is 1; a non-empty one is
                    // always sent.
                    if (Data.patrolObserveData.evaluate == null || Data.patrolObserveData.evaluate.isEmpty()) {
                        /*需要评价*/
                        if (Data.evaluateFlag ==1) {
                            Toast.makeText(PatrolObserveThreeActivity.this, getResources().getString(R.string.evaluation), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        params.put("evaluate", Data.patrolObserveData.evaluate);
                    }
                    params.put("patrol_id", String.valueOf(Data.patrolObserveData.patrol_id));
                    // The header request goes out first; its reply in onHttpSuccess supplies l_id
                    // before any question is uploaded.
                    postUtil.Post("AppPatrol-upPatrolbe", params);
                    //显示进度对话框
                   showDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_obsrver_three);
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Counting happens before initUI so num_1 is ready before any submit; it is never reset,
        // so it relies on this activity being created once per form.
        List<JsonPatrolQuestion> patrolQuestionList = Data.patrolObserveData.patrolQuestions;
        for (int j = 0; j < patrolQuestionList.size(); j++) {
            for (int k = 0; k < patrolQuestionList.get(j).Sub.size(); k++) {
                for (int l= 0; l < patrolQuestionList.get(j).Sub.get(k).Item.size(); l++) {
                    num_1++;
                }
            }
        }
        initUI();
        initEvent();
    }

    @Override
    public void onHttpSuccess(int statusCode, String response, String requestMessage) {
        Gson gson=new Gson();
        JsonSubmitData jsonSaveData=new JsonSubmitData();
        jsonSaveData=gson.fromJson(response,JsonSubmitData.class);
        // A result of 1 means the header was accepted and its data field holds the new l_id;
        // anything else closes the dialog and shows the failure message without uploading.
        if(jsonSaveData.result==1){
            l_id=jsonSaveData.getData();
            upload();
        }else {
            //自定义对话框取消
            if(dialog!=null&&dialog.isShowing())
                dialog.dismiss();
            Toast.makeText(this,R.string.tjsb,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network or server errors on the header request end the submit here, before any question is
     * sent.
     */
    @Override
    public void onHttpError(int statusCode, int resId, String requestMessage) {
        //自定义对话框取消
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        Toast.makeText(this,R.string.tjsb,Toast.LENGTH_SHORT).show();
    }
    /*
* 自定义对话框 显示进度条
* */
    public void showDialog(){
        // The progress views used by upload()'s listener are assigned only in this method; the
        // dialog fills the screen width and cannot be dismissed by the user, so it stays until
        // code closes it.
        dialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        pb_progress = (ProgressBar) contentView.findViewById(R.id.pb_progress);
        tv_all = (TextView) contentView.findViewById(R.id.tv_all);
        tv_speed = (TextView) contentView.findViewById(R.id.tv_speed);
        tv_show = (TextView) contentView.findViewById(R.id.tv_show);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthpixels = metrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthpixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
