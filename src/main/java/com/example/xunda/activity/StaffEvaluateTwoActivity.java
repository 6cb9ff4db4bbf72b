/*
 * Runs the second, summary step of a staff evaluation held in the shared Data.jsonNGFEData object,
 * then submits it or saves it as an offline draft. On each resume it recounts the "No" answers by
 * risk level, works out a percentage score and an eligibility label, and lets the user pick a
 * deadline for each risk level that has findings. Submitting first validates every item, then
 * posts a header record. The id that header call returns is used to post each answer as its own
 * request, with a progress dialog. Drafts are kept as one JSON list in the "UserInfo"
 * SharedPreferences under "saveDataList"; Data.position marks which saved draft is being edited.
 */
package com.example.xunda.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.EvaluateResultAdapter;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.ListViewForScrollView;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.ProgressHelper;
import com.example.xunda.uitls.ProgressUIListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Screen state lives in the fields below; the evaluation data itself is read from and written back
 * to the static Data holder, so other screens see the score, counts and dates set here.
 */
public class StaffEvaluateTwoActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private Button btn_conservation;  // 保存并退出
    private Button btn_submit;          // 提交

    private TextView tv_question;           // 指引标题
    private TextView tv_no_eligibility;     // 资格
    private TextView tv_getscore;           // 得分
    private TextView tv_high_time;          // 高风险计划日期
    private TextView tv_mid_time;           // 中风险计划日期
    private TextView tv_low_time;            // 低风险计划日期
    private TextView tv_high_num;
    private TextView tv_high_num_x;
    private TextView tv_low_num;
    private TextView tv_low_num_x;
    private TextView tv_mid_num;
    private TextView tv_mid_num_x;

    private TextView tv_all;       // 记次
    private TextView tv_speed;     // 网速
    private TextView tv_show;      // 展示

    private ImageView iv_high;
    private ImageView iv_low;
    private ImageView iv_mid;

    private Dialog dialog;
    private ProgressBar pb_progress;   // 上传进度条
    private String language;           //  界面语言设置
    private Gson gson;
    /**
     * Set in onResume as the evaluation item count plus the patrol item count; upload sends that
     * many posts, and the upload is complete when the server's returned count equals this value.
     */
    private int nums;           // 总记次
    /**
     * Raised once per accepted item response and shown as "changeNums/nums" in the dialog; reset
     * to zero each time submit is pressed.
     */
    private int changeNums = 0; // 已记次
    /**
     * These three counts are filled by initData and checked on submit, where a nonzero count
     * requires a planned date for that level.
     */
    private int high_num;       // 高风险的条数
    private int mid_num;
    private int low_num;

    private SharedPreferences sp;               // 用户信息存储
    /**
     * Draft wrapper reused by the save button; it holds a reference to the current
     * Data.jsonNGFEData together with a timestamp and module id 6.
     */
    private JsonSaveData saveData = new JsonSaveData();

    private List<JsonPatrolQuestion> questionList;
    private List<JsonSaveData> saveDataList = new ArrayList<>();  // 保存该用户的离线任务集合
    /**
     * Id the server returns from the header post in initSubmit; every per-item post and
     * deleteUpLoad send it back so the server can link them to that record.
     */
    private String l_id;

    // 初始化头部得分
    private void initData() {
        // Patrol items and the nested question items share the answer coding read here: 0 means
        // unanswered and 2 means No, and each item's Level of 1, 2 or 3 gives its risk level as
        // low, mid or high.
        List<JsonPatrolQuestionItem> tempList = Data.jsonNGFEData.getPatrolQuestionItemList();

        tv_no_eligibility.setText(getResources().getString(R.string.eligibility));
        tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_green);
        tv_question.setText(getResources().getString(R.string.zysx));
        // The label starts as eligible in green; the loop below can turn it red, and an unanswered
        // item then overrides that with gray, so "uncompleted" wins over "not eligible".
        boolean isUnfinish = false;

        // 资格验核
        for (int i = 0; i < Data.jsonNGFEData.getPatrolQuestionItemList().size(); i++) {

            // Any single No among the patrol items is enough to mark the staff member not
            // eligible.
            if (Data.jsonNGFEData.getPatrolQuestionItemList().get(i).answer == 2) {
                tv_no_eligibility.setText(getResources().getString(R.string.no_eligibility));
                tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_red);
            }

            if (Data.jsonNGFEData.getPatrolQuestionItemList().get(i).answer == 0) {
                isUnfinish = true;
            }

        }

        // 资格验核 答案为空
        if (isUnfinish == true) {
            tv_no_eligibility.setText(getResources().getString(R.string.uncompleted));
            tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_gray_three);
        }

        int tempHigh1 = 0;
        int tempMid1 = 0;
        int tempLow1 = 0;

        // 专业评估
        for (int i = 0; i < tempList.size(); i++) {

            // A No on a patrol item counts toward its risk level; Levels outside 1 to 3 are not
            // counted anywhere.
            if (tempList.get(i).answer == 2) {
                if (tempList.get(i).Level == 1) {
                    tempLow1++;
                } else if (tempList.get(i).Level == 2) {
                    tempMid1++;
                } else if (tempList.get(i).Level == 3) {
                    tempHigh1++;
                }
            }

        }

        int tempHigh2 = 0;
        int tempMid2 = 0;
        int tempLow2 = 0;
        // Walks every question, sub group and item, and adds these No answers to the patrol counts
        // to give the totals for each level.
        for (int i = 0; i < questionList.size(); i++) {
            for (int j = 0; j < questionList.get(i).Sub.size(); j++) {
                for (int k = 0; k < questionList.get(i).Sub.get(j).Item.size(); k++) {

                    if (questionList.get(i).Sub.get(j).Item.get(k).answer == 2) {

                        if (questionList.get(i).Sub.get(j).Item.get(k).Level == 1) {
                            tempLow2++;
                        } else if (questionList.get(i).Sub.get(j).Item.get(k).Level == 2) {
                            tempMid2++;
                        } else if (questionList.get(i).Sub.get(j).Item.get(k).Level == 3) {
                            tempHigh2++;
                        }
                    }

                }
            }
        }

        // 高风险条目数
        high_num = tempHigh1 + tempHigh2;
        // 中风险条目数
        mid_num = tempMid1 + tempMid2;
        // 低风险条目数
        low_num = tempLow1 + tempLow2;


        // 设置安全绩效相关
        boolean isUnQuestion = false;
        // Score = share of top-level questions with no No anywhere below them; e.g. 4 questions, 1
        // containing a No, gives (4 - 1) / 4 = 75.00%.
        float denominator = questionList.size();      // 分母
        float numerator = 0;   // 分子
        for (int i = 0; i < questionList.size(); i++) {  // 大项
            // Flag for the current question: once a No is found, the item loop breaks and the next
            // sub group hits the else break, so each question adds at most 1 to the numerator.
            boolean a = false;
            for (int j = 0; j < questionList.get(i).Sub.size(); j++) { // 二级大项

                if (a == false) {

                    for (int k = 0; k < questionList.get(i).Sub.get(j).Item.size(); k++) { // 小项的数量

                        if (questionList.get(i).Sub.get(j).Item.get(k).answer == 2) {
                            numerator++;
                            a = true;
                            break;
                        } else if (questionList.get(i).Sub.get(j).Item.get(k).answer == 0) {
                            // Only items checked before the first No of a question can set this
                            // flag, because items after that No are skipped.
                            isUnQuestion = true;
                        }

                    }
                } else {
                    break;
                }
            }
        }

        // 安全绩效
        String str = new DecimalFormat("0.00%").format((denominator - numerator) / denominator);

        // While any checked item is unanswered, the score shown and stored is forced to "0.00%" in
        // place of the computed ratio.
        if (isUnQuestion == true) {
            str = "0.00%";
            tv_getscore.setText("0.00%");
        } else {
            tv_getscore.setText(str);
        }

        // Score and counts are stored as strings on the shared data, and initSubmit posts the
        // score from here.
        Data.jsonNGFEData.setScore(str);

        // 高风险条目
        Data.jsonNGFEData.setHigh_num(String.valueOf(high_num));
        // 中风险条目
        Data.jsonNGFEData.setMid_num(String.valueOf(mid_num));
        // 低风险条目
        Data.jsonNGFEData.setLow_num(String.valueOf(low_num));

        // 实现的时间
        tv_high_time.setText(Data.jsonNGFEData.getHigh_time());
        tv_mid_time.setText(Data.jsonNGFEData.getMid_time());
        tv_low_time.setText(Data.jsonNGFEData.getLow_time());


        // For each level, the date icon and date label are shown only when that level has at least
        // one No. The count text only turns red in that case; for a zero count the count views are
        // left as they are.
        if (high_num != 0) {
            iv_high.setVisibility(View.VISIBLE);
            tv_high_time.setVisibility(View.VISIBLE);
            tv_high_num.setText(String.valueOf(high_num));
            tv_high_num.setTextColor(getResources().getColor(R.color.text_red));
            tv_high_num_x.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            iv_high.setVisibility(View.GONE);
            tv_high_time.setVisibility(View.GONE);
        }

        if (mid_num != 0) {
            iv_mid.setVisibility(View.VISIBLE);
            tv_mid_time.setVisibility(View.VISIBLE);
            tv_mid_num.setText(String.valueOf(mid_num));
            tv_mid_num.setTextColor(getResources().getColor(R.color.text_red));
            tv_mid_num_x.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            iv_mid.setVisibility(View.GONE);
            tv_mid_time.setVisibility(View.GONE);
        }

        if (low_num != 0) {
            iv_low.setVisibility(View.VISIBLE);
            tv_low_time.setVisibility(View.VISIBLE);
            tv_low_num.setText(String.valueOf(low_num));
            tv_low_num.setTextColor(getResources().getColor(R.color.text_red));
            tv_low_num_x.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            iv_low.setVisibility(View.GONE);
            tv_low_time.setVisibility(View.GONE);
        }

    }

    // 取消上传
    private void deleteUpLoad() {
        // Both callbacks are empty, so whatever this request returns is ignored.
        GetUtil getUrl = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int targetApi, String result, String path) {

            }

            @Override
            public void onHttpError(int targetApi, int errorCode, String errorMessage) {

            }
        });
        // 取消上传
        String apiName = "AppMember-getMyTeach";
        // Sends the user credentials with the current l_id; upload calls this when an item post
        // fails.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("u_id", Data.u_id);
        stringHashMap.put("pwd", Data.pwd);
        stringHashMap.put("l_id", l_id);
        getUrl.Get(apiName, stringHashMap);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        iv_high.setOnClickListener(this);
        iv_low.setOnClickListener(this);
        iv_mid.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    // 选择时间
    private void initPicker(final int type) {
        // The current time is both the earliest date the user can pick and the starting point for
        // the latest date.
        long maxTimeMillis = new Date().getTime();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dp = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months start at 0, so month index 2 is written as 3; day and
                        // month are not zero-padded. The text goes both to the label and to the
                        // shared data that initSubmit posts.
                        sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                        if (type == 1) {
                            tv_high_time.setText(sb);
                            Data.jsonNGFEData.setHigh_time(sb.toString());
                        } else if (type == 2) {
                            tv_mid_time.setText(sb);
                            Data.jsonNGFEData.setMid_time(sb.toString());
                        } else if (type == 3) {
                            tv_low_time.setText(sb);
                            Data.jsonNGFEData.setLow_time(sb.toString());
                        }
                    }
                }, year, month, day);


        if (type == 1) {
            int high_day = Integer.valueOf(Data.jsonNGFEData.getHigh_day());
            // The day count is a string on the shared data, and Integer.valueOf throws if it is
            // not a plain integer. The 24L makes the product long: 30 days is 2,592,000,000 ms,
            // which would overflow an int (max 2,147,483,647).
            long interval = high_day * 24L * 60 * 60 * 1000;
            long time = interval + maxTimeMillis;
            dp.getDatePicker().setMaxDate(time);
            dp.getDatePicker().setMinDate(maxTimeMillis);
        } else if (type == 2) {
            int high_day = Integer.valueOf(Data.jsonNGFEData.getMid_day());
            long interval = high_day * 24L * 60 * 60 * 1000;
            long time = interval + maxTimeMillis;
            dp.getDatePicker().setMaxDate(time);
            dp.getDatePicker().setMinDate(maxTimeMillis);
        } else if (type == 3) {
            int high_day = Integer.valueOf(Data.jsonNGFEData.getLow_day());
            long interval = high_day * 24L * 60 * 60 * 1000;
            long time = interval + maxTimeMillis;
            dp.getDatePicker().setMaxDate(time);
            dp.getDatePicker().setMinDate(maxTimeMillis);
        }

        // Changes the JVM-wide default locale for the whole process, not just this dialog, based
        // on the stored "Language" preference.
        if (language.equals("chinese")) {
            Locale locale = Locale.CHINESE;       // 设置成中文环境
            Locale.setDefault(locale);
        } else {
            Locale locale = Locale.ENGLISH;
            Locale.setDefault(locale);
        }

        dp.show();
    }


    // 提交数据
    private void initSubmit() {

        // The header post must succeed before any item is sent, because the id it returns is
        // needed by every item request.
        PostUtil getDetail = new PostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int targetApi, String result, String path) {

                JsonSubmitData jsonSubmitData = new JsonSubmitData();

                // A result of 1 means the header was accepted; its data string becomes l_id and
                // the per-item upload starts from inside this callback.
                jsonSubmitData = gson.fromJson(result, JsonSubmitData.class);

                if (jsonSubmitData.result == 1) {
                    l_id = jsonSubmitData.getData();
                    // 走上传接口
                    upload();
                } else {
                    // The dialog is checked for null because showDialog runs only after the post
                    // has been dispatched.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(StaffEvaluateTwoActivity.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(int targetApi, int errorCode, String errorMessage) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(StaffEvaluateTwoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

        });
        // 提交数据
        String apiName = "AppNGFE-upNGFEbe";
        // The same credentials as the other calls; addtime below is today in yyyy-MM-dd form.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("u_id", Data.u_id);
        stringHashMap.put("pwd", Data.pwd);

        // 风险矩阵评估日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String data = sdf.format(date);
        stringHashMap.put("addtime", data);

        // Optional header fields are sent only when set, so the server never gets a literal "null"
        // for them.
        if (Data.jsonNGFEData.getTid() != null) {
            stringHashMap.put("tid", Data.jsonNGFEData.getTid());
        }
        if (Data.jsonNGFEData.getProject_id() != null) {
            stringHashMap.put("project_id", Data.jsonNGFEData.getProject_id());
        }
        if (Data.jsonNGFEData.getProject_address() != null) {
            stringHashMap.put("project_address", Data.jsonNGFEData.getProject_address());
        }
        if (Data.jsonNGFEData.getProject_type() != null) {
            stringHashMap.put("ty", Data.jsonNGFEData.getProject_type());
        }
        if (Data.jsonNGFEData.getProject_notification() != null) {
            stringHashMap.put("notice", Data.jsonNGFEData.getProject_notification());
        }

        if (Data.jsonNGFEData.getHigh_time() != null) {
            stringHashMap.put("mod_time_1", Data.jsonNGFEData.getHigh_time());
        }
        if (Data.jsonNGFEData.getMid_time() != null) {
            stringHashMap.put("mod_time_2", Data.jsonNGFEData.getMid_time());
        }
        if (Data.jsonNGFEData.getLow_time() != null) {
            stringHashMap.put("mod_time_3", Data.jsonNGFEData.getLow_time());
        }

        // Score and patrol_id are always sent; nums tells the server how many item posts to
        // expect.
        stringHashMap.put("score", Data.jsonNGFEData.getScore());
        stringHashMap.put("patrol_id", Data.jsonNGFEData.getPatrol_id());
        stringHashMap.put("nums", String.valueOf(nums));
        // The dialog is created right after dispatch; upload's progress listener writes into the
        // views that showDialog assigns.
        getDetail.Post(apiName, stringHashMap);

        // 显示提交进度Dialog
        showDialog();
    }

    private void initUI() {

        // initData reads this list, so initUI must run before initData in onResume.
        questionList = Data.jsonNGFEData.getQuestionList();

        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);

        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_getscore = findViewById(R.id.tv_getscore);
        tv_high_num = findViewById(R.id.tv_high_num);
        tv_high_num_x = findViewById(R.id.tv_high_num_x);
        tv_mid_num = findViewById(R.id.tv_mid_num);
        tv_mid_num_x = findViewById(R.id.tv_mid_num_x);
        tv_low_num = findViewById(R.id.tv_low_num);
        tv_low_num_x = findViewById(R.id.tv_low_num_x);
        tv_high_time = findViewById(R.id.tv_high_time);
        tv_mid_time = findViewById(R.id.tv_mid_time);
        tv_low_time = findViewById(R.id.tv_low_time);
        iv_high = findViewById(R.id.iv_high);
        iv_mid = findViewById(R.id.iv_mid);
        iv_low = findViewById(R.id.iv_low);
        tv_no_eligibility = findViewById(R.id.tv_eligibility);
        tv_question = findViewById(R.id.tv_question);
        tv_title_name.setText(R.string.ygpg);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_conservation = (Button) findViewById(R.id.btn_conservation);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Scrolls back to the top, since the adapter-filled list below could otherwise leave the
        // page scrolled down.
        scrollView.smoothScrollTo(0, 0);

        ListViewForScrollView listViewForScrollView = (ListViewForScrollView) findViewById(R.id.lv_list);

        // 设置 ListView 的适配器
        EvaluateResultAdapter employeeChoiceAdapter = new EvaluateResultAdapter(this);

        // The adapter gets only the activity; it presumably reads its rows from the shared data,
        // not from anything passed here.
        listViewForScrollView.setAdapter(employeeChoiceAdapter);

    }

    /**
     * 上传逻辑
     */
    private void upload() {

        // One client and one request builder serve the whole loop; each pass sets a new body with
        // post and builds a new request, so the earlier calls keep their own bodies.
        String url = Common.apiUri + "AppNGFE-upNGFEed";

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder mRequestBuilder = new Request.Builder();
        mRequestBuilder.url(url);

        JsonPatrolQuestionItem jsonPatrolQuestionItem = new JsonPatrolQuestionItem();

        // Item positions are numbered from 1 and sent as "morder", and each form field name
        // carries that number as a suffix so the server can tell items apart.
        for (int i = 0; i < nums; i++) {
            int num = i + 1;
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("u_id", Data.u_id);
            builder.add("pwd", Data.pwd);
            builder.add("l_id", l_id);
            builder.add("morder", String.valueOf(num));

            // The first careful_count positions map to patrol items (step 1); the rest index the
            // evaluation list at i - careful_count (step 2). That list was flattened on submit, so
            // its order is the order of the questions.
            if (i < Data.jsonNGFEData.getCareful_count()) {            //  判断是大项目还是评估项

                // 第几个大项
                jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(i);

                // 处理多张图片
                if (jsonPatrolQuestionItem.imagePath.size() > 0) {

                    for (int j = 0; j < jsonPatrolQuestionItem.imagePath.size(); j++) {

                        // Each attached image path is read and Base64-encoded on the calling
                        // thread, then sent as answer_N_img_M with M counted from 1.
                        String imgCode = Common.getBase64FromUrl(jsonPatrolQuestionItem.imagePath.get(j));

                        builder.add("answer_" + num + "_img_" + (j + 1), imgCode);

                    }
                }

                builder.add("q_id_" + num, String.valueOf(jsonPatrolQuestionItem.Id));
                builder.add("step_" + num, "1");         //  1说明是大项目
                builder.add("q_answer_" + num, String.valueOf(jsonPatrolQuestionItem.answer));

                // Evidence and corrective action are optional fields and are left out when null.
                if (jsonPatrolQuestionItem.evidence != null) {
                    builder.add("evidence_" + num, jsonPatrolQuestionItem.evidence);      // 专业评估的证据
                }
                if (jsonPatrolQuestionItem.improve_action != null) {
                    builder.add("mod_" + num, jsonPatrolQuestionItem.improve_action);        // 专业评估的整改措施
                }

            } else {

                // 第几个评估项
                jsonPatrolQuestionItem = Data.jsonNGFEData.getEvItemList().get(i - Data.jsonNGFEData.getCareful_count());

                // 处理多张图片
                if (jsonPatrolQuestionItem.imagePath.size() > 0) {

                    for (int j = 0; j < jsonPatrolQuestionItem.imagePath.size(); j++) {

                        String imgCode = Common.getBase64FromUrl(jsonPatrolQuestionItem.imagePath.get(j));

                        builder.add("answer_" + num + "_img_" + (j + 1), imgCode);

                    }
                }


                // Same field layout as the patrol branch; only the step value 2 differs.
                builder.add("q_id_" + num, String.valueOf(jsonPatrolQuestionItem.Id));
                builder.add("step_" + num, "2");         //  2说明是评估项
                builder.add("q_answer_" + num, String.valueOf(jsonPatrolQuestionItem.answer));
                if (jsonPatrolQuestionItem.evidence != null) {
                    builder.add("evidence_" + num, jsonPatrolQuestionItem.evidence);      // 评估项的证据
                }
                if (jsonPatrolQuestionItem.improve_action != null) {
                    builder.add("mod_" + num, jsonPatrolQuestionItem.improve_action);        // 评估项的整改措施
                }

            }
            // The per-item request body is wrapped so its byte progress drives the shared dialog
            // views; every item updates the same progress bar.
            final int count = nums;
            RequestBody requestBody = ProgressHelper.withProgress(builder.build(), new ProgressUIListener() {
                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                    // 设置进度条的进度。
                    pb_progress.setProgress((int) (100 * percent));

                    // Shows the number of items the server has accepted so far against the total.
                    tv_all.setText((changeNums) + "/" + count);
                    // Converts the listener's speed value by multiplying by 1000 and dividing by
                    // 1024 twice before labelling it MB/s.
                    tv_speed.setText((speed * 1000 / 1024 / 1024) + " MB/s");

                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();

                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    // When bytes start moving, the dialog's static text is hidden and the counter
                    // and speed labels are shown.
                    tv_show.setVisibility(View.GONE);
                    tv_all.setVisibility(View.VISIBLE);
                    tv_speed.setVisibility(View.VISIBLE);
                }

            });


            mRequestBuilder.post(requestBody);
            Call call = mOkHttpClient.newCall(mRequestBuilder.build());

            // Every item is queued at once without waiting for the earlier ones, so responses can
            // arrive in any order.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // On a transport failure of any one item, deleteUpLoad is called with the
                    // header id and the dialog is closed; the other queued items are not cancelled
                    // here.
                    deleteUpLoad();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read as a string and parsed with a local Gson instance that
                    // hides the activity's field of the same name.
                    String strs = response.body().string();  //直接获得的是json格式的数据

                    JsonSubmitData jsonSubmitData = new JsonSubmitData();

                    GsonBuilder gsonBuilder = new GsonBuilder();

                    Gson gson = gsonBuilder.create();

                    jsonSubmitData = gson.fromJson(strs, JsonSubmitData.class);

                    // A response that parses to null or has a result other than 1 just closes the
                    // dialog; nothing is retried.
                    if (jsonSubmitData == null || jsonSubmitData.result != 1) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    }

                    String aa = jsonSubmitData.getData();

                    // Counts accepted responses for the progress label, but completion is decided
                    // by the server's count below.
                    changeNums++;

                    // The server returns how many items it has so far, and the screen finishes
                    // only when that equals nums. Integer.valueOf throws if the data is not
                    // numeric.
                    if (Integer.valueOf(aa) == nums) {          //上传完成!

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // 如果是离线任务提交，则删除掉该离线任务
                        if (Data.position != null) {
                            // When this submission came from an offline draft, that draft is
                            // removed by index from the in-memory list and the list is written
                            // back to preferences.
                            Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                            SharedPreferences.Editor editor = sp.edit();
                            String saveDataList = gson.toJson(Data.saveDataList);
                            editor.putString("saveDataList", saveDataList);
                            editor.apply();
                        }

                        // The "ok" extra is passed to the main screen with the value "ok".
                        Intent intent = new Intent(StaffEvaluateTwoActivity.this, MainActivityAZ.class);

                        // 增加一个标识，事情到底是已完成还是待完成。
                        intent.putExtra("ok", "ok");
                        startActivity(intent);
                        finish();
                    }

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Some buttons share the screen's click logic: back, submit, save, and the three date
        // icons.
        switch (v.getId()) {
            case R.id.btn_back: {    //返回
                finish();
                break;
            }
            case R.id.btn_submit: {    // 提交

                // Resetting here keeps a second submit attempt from continuing the count left over
                // from a failed one.
                changeNums = 0;

                if (NetUtils.isConnected(this)) {

                    // Rebuilds the evaluation list from the question tree in question, sub group,
                    // then item order; upload indexes this list after the patrol items.
                    List<JsonPatrolQuestionItem> jsonPatrolQuestionItemList1 = new ArrayList<>();

                    List<JsonPatrolQuestion> jsonPatrolQuestionList2 = Data.jsonNGFEData.getQuestionList();

                    for (int i = 0; i < jsonPatrolQuestionList2.size(); i++) {

                        List<JsonPatrolQuestionChildrenContent> childContentList = jsonPatrolQuestionList2.get(i).Sub;
                        for (int j = 0; j < childContentList.size(); j++) {

                            jsonPatrolQuestionItemList1.addAll(childContentList.get(j).Item);
                        }
                    }

                    Data.jsonNGFEData.setEvItemList(jsonPatrolQuestionItemList1);

                    // A patrol item blocks submit if it is unanswered, or if it is answered No
                    // without a corrective action, or without both evidence text and an image.
                    for (int i = 0; i < Data.jsonNGFEData.getPatrolQuestionItemList().size(); i++) {
                        JsonPatrolQuestionItem item = Data.jsonNGFEData.getPatrolQuestionItemList().get(i);

                        if (item.answer == 0) {
                            Toast.makeText(this, item.Name + getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 回答NO
                        if (item.answer == 2) {
                            if (item.improve_action == null) {
                                Toast.makeText(this, item.Name + getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (item.evidence == null) {
                                    if (item.imagePath.size() == 0) {
                                        Toast.makeText(this, item.Name + getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }

                    }

                    // Evaluation items are checked only up to getEvalute_count. A No with an
                    // action but neither evidence nor an image shows the separate evidence_
                    // message.
                    for (int i = 0; i < Data.jsonNGFEData.getEvalute_count(); i++) {
                        JsonPatrolQuestionItem item = Data.jsonNGFEData.getEvItemList().get(i);

                        {
                            if (item.answer == 0) {
                                Toast.makeText(this, item.Name + getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (item.answer == 2) {
                                if (item.improve_action == null) {
                                    Toast.makeText(this, item.Name + getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (item.evidence == null) {
                                        if (item.imagePath.size() == 0) {
                                            Toast.makeText(this, item.Name + getResources().getString(R.string.evidence_), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Project id, address and type must all be set before checking deadlines. Each
                    // risk level that has a No needs its planned date, checked in low, high, then
                    // mid order.
                    if (Data.jsonNGFEData.getProject_id() != null && Data.jsonNGFEData.getProject_address() != null && Data.jsonNGFEData.getProject_type() != null) {
                        // 判断计划日期
                        if (low_num != 0 && Data.jsonNGFEData.getLow_time() == null) {
                            Toast.makeText(this, getResources().getString(R.string.limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (high_num != 0 && Data.jsonNGFEData.getHigh_time() == null) {
                            Toast.makeText(this, getResources().getString(R.string.limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mid_num != 0 && Data.jsonNGFEData.getMid_time() == null) {
                            Toast.makeText(this, getResources().getString(R.string.limit), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 初始化上传接口
                        initSubmit();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case R.id.btn_conservation: {    // 保存并退出
                // Saving always writes the whole draft list back under "saveDataList" and then
                // leaves this screen.
                Intent intent = null;
                SharedPreferences.Editor editor = sp.edit();
                saveData.setJsonNGFEData(Data.jsonNGFEData);
                saveData.time = System.currentTimeMillis();
                saveData.moduleID = 6;

                // Null here means no list was stored yet. A missing preference reads as an empty
                // string, and Gson parses that to null in onResume.
                if (Data.saveDataList == null) {

                    saveDataList.add(saveData);

                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent = new Intent(this, MainActivityAZ.class);
                } else {
                    // When a draft is being edited, its entry at Data.position is overwritten in
                    // place, and the user goes to NoTreatmentActivity with index 2 instead of the
                    // main screen.
                    if (Data.position != null) {
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 6;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).setJsonNGFEData(Data.jsonNGFEData);
                        intent = new Intent(this, NoTreatmentActivity.class);
                        intent.putExtra("index", 2);
                    } else {
                        Data.saveDataList.saveDataList.add(saveData);
                        intent = new Intent(this, MainActivityAZ.class);
                    }
                }
                String saveDataList = gson.toJson(Data.saveDataList);
                editor.putString("saveDataList", saveDataList);
                editor.apply();
                Toast.makeText(this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                startActivity(intent);
                finish();
                break;
            }
            // Each date icon opens the picker with 1, 2 or 3 for high, mid or low, which picks
            // both the day limit and the field that gets written.
            case R.id.iv_high: {     // 高风险日期

                initPicker(1);
                break;
            }
            case R.id.iv_mid: {      // 中风险日期

                initPicker(2);
                break;
            }
            case R.id.iv_low: {      // 低风险日期

                initPicker(3);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the lookups and data work happen in onResume, so they rerun
        // each time the screen comes back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_evaluate_two);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preferences and Gson must be ready before any click, because both submit and save use
        // them.
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);

        language = sp.getString("Language", "chinese");

        gson = new Gson();          // 创建Gson

        String saveDataListJson = sp.getString("saveDataList", "");
        // Reloads the draft list from preferences on every resume, replacing whatever
        // Data.saveDataList held before.
        Data.saveDataList = gson.fromJson(saveDataListJson, JsonSaveDataList.class);

        // nums uses the evaluation list size at resume time; submit rebuilds that list but does
        // not recompute nums.
        nums = Data.jsonNGFEData.getEvItemList().size() + Data.jsonNGFEData.getPatrolQuestionItemList().size();

        initUI();

        initEvent();

        // Runs last because it needs the views and questionList that initUI sets.
        initData();

    }

    /**
     * 上传时的Dialog
     */
    public void showDialog() {
        // A new dialog is created on each call and stored in the field that all the upload
        // callbacks check and dismiss.
        dialog = new Dialog(this);
        //根据定义好的common_dialog样式生成view
        View v = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        // These views are kept in fields so the upload progress listener, which runs later, can
        // update them.
        pb_progress = v.findViewById(R.id.pb_progress);
        tv_all = v.findViewById(R.id.tv_all);
        tv_speed = v.findViewById(R.id.tv_speed);
        tv_show = v.findViewById(R.id.tv_show);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The content is as wide as the screen and as tall as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(v, params);
        // The user cannot dismiss it; it closes only when a response or error comes back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}
