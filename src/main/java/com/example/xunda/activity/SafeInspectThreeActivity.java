/*
 * Final page of a safety inspection: it scores the answers held in Data.safeInspectData, draws the
 * score as a coloured bar, and lets the user save the inspection as a local draft or submit it.
 * During onCreate it computes the score, a flag that is set when any answer is 2, and the item
 * count of each of the four parts, and only then binds the views. Submitting first validates every
 * item. It then sends one header POST, whose response supplies l_id, and upload() follows with one
 * form POST per item, numbered 1..num. Completion is detected from the running count the server
 * returns. Drafts are kept as JSON under the "saveDataList" preference key and in the shared
 * Data.saveDataList, and Data.position marks which draft is being edited.
 */
package com.example.xunda.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.model.Score;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as the click listener for its own buttons and as the HttpCallback for the header POST sent
 * by submit(); each per-item upload uses its own OkHttp callback instead.
 */
public class SafeInspectThreeActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Score bar; initUI sets its width in proportion to the score and sets its background colour.
     */
    private LinearLayout ll_score;
    private TextView tv_score;
    /**
     * Shows the chosen correction deadline; when flag is 1, submit() sends this label's text as
     * modtime, so the text itself is the value that gets submitted.
     */
    private TextView tv_end_time;
    private Button btn_conservation;
    private Button btn_submit;
    private Button btn_back;
    /**
     * Row that opens the date picker; it is visible only when some answer is 2.
     */
    private RelativeLayout rl_revise_date;

    /**
     * Rebuilt on every showDialog() call and null until the first submit, which is why every
     * dismiss is preceded by a null check.
     */
    private Dialog dialog;//进度条Dialog
    private ProgressBar pb_progress;//进度条
    private TextView tv_show;//进度显示
    private TextView tv_all;//进度显示
    private TextView tv_speed;//速度显示

    private Gson gson;//数据解析类
    /**
     * Holds the percentage computed in initScore; initUI and submit read it back through
     * getScore(), compare it with "0.0" and "100.0" and parse it with Float.parseFloat.
     */
    private Score score;//分数实体类
    /**
     * Sum of the level-dependent points of items answered 1 or 2, taken over parts 2 and 4 only;
     * it is the denominator of the score.
     */
    private int score_init;//已作答题目的满分
    private int score_sum;//分数总计
    /**
     * Holds the same JsonPatrolQuestion objects as the four parts, because addAll copies
     * references, so items that submit() removes through this list also disappear from
     * Data.safeInspectData.
     */
    private List<JsonPatrolQuestion> question_list;//问题列表 总和
    private boolean bg = false;//背景是否是红色

    private SharedPreferences sp;//数据缓存类
    private String language;//语言
    /**
     * Counted once by getNums() during onCreate; upload() uses the part counts as the boundaries
     * between parts and num as the number of requests, and submit() sends num as nums.
     */
    int num = 0;//全部问题和
    int num_1 = 0;//第一部分问题和
    int num_2 = 0;//第二部分问题和
    int num_3 = 0;//第三部分问题和
    int num_4 = 0;//第四部分问题和
    /**
     * Id returned by the header POST in onHttpSuccess; every per-item request and deleteUpLoad()
     * carry it.
     */
    private String l_id;//题目总id
    /**
     * Running key number used by mapQuestionAnswer; submit() resets it to 0 so that numbering
     * starts at 1.
     */
    private int question_count;//上传单道题目统计
    /**
     * Set to 1 by initView() when any item in any part has answer 2; only then does initUI show
     * the deadline row and submit require a deadline.
     */
    private int flag;//是否存在答案为 2 的题目
    /**
     * Reset on each submit click and incremented once per per-item response; the progress dialog
     * shows it as done/total.
     */
    private int changeNums = 0;//上传数量;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect_three);     //加载页面

        // The UserInfo preferences supply both the language and the saved drafts.
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);//本地缓存
        language = sp.getString("Language", "chinese");
        gson = new Gson();
        score = new Score();
        // Restores the draft list into the shared Data field; if nothing was stored the result may
        // be null, which the save branch checks for.
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);

        // The order matters: initScore and initView set score, bg and flag, which initUI reads,
        // and initUI binds the views that initEvent then attaches listeners to.
        initScore();//得到分数初始化（起始分和 总分）
        initView();//初始化view
        initUI();//初始化组件
        initEvent();//初始化组件的点击事件

        // Fills num and num_1..num_4 before any submit can happen, because upload() splits its
        // requests by these counts.
        getNums();//统计问题总数

    }


    /**
     * 统计所有问题总数
     */
    private void getNums() {

        //第一部分
        List<JsonPatrolQuestion> mQuestion_1 = Data.safeInspectData.getQuestion_1();
        // Counts every leaf item (question -> Sub -> Item) of part 1; for example, two questions
        // whose subs hold 3 and 4 items give num_1 = 7. The same count is repeated below for parts
        // 2 to 4, in the same walk order that upload() later uses.
        for (int i = 0; i < mQuestion_1.size(); i++) {
            for (int j = 0; j < mQuestion_1.get(i).Sub.size(); j++) {
                for (int k = 0; k < mQuestion_1.get(i).Sub.get(j).Item.size(); k++) {
                    num_1++;
                }
            }
        }

        //第二部分
        List<JsonPatrolQuestion> mQuestion_2 = Data.safeInspectData.getQuestion_2();
        for (int i = 0; i < mQuestion_2.size(); i++) {
            for (int j = 0; j < mQuestion_2.get(i).Sub.size(); j++) {
                for (int k = 0; k < mQuestion_2.get(i).Sub.get(j).Item.size(); k++) {
                    num_2++;
                }
            }
        }

        //第三部分
        List<JsonPatrolQuestion> mQuestion_3 = Data.safeInspectData.getQuestion_3();
        for (int i = 0; i < mQuestion_3.size(); i++) {
            for (int j = 0; j < mQuestion_3.get(i).Sub.size(); j++) {
                for (int k = 0; k < mQuestion_3.get(i).Sub.get(j).Item.size(); k++) {
                    num_3++;
                }
            }
        }

        //第四部分
        List<JsonPatrolQuestion> mQuestion_4 = Data.safeInspectData.getQuestion_4();
        for (int i = 0; i < mQuestion_4.size(); i++) {
            for (int j = 0; j < mQuestion_4.get(i).Sub.size(); j++) {
                for (int k = 0; k < mQuestion_4.get(i).Sub.get(j).Item.size(); k++) {
                    num_4++;
                }
            }
        }

        // num is the number of per-item requests upload() will send.
        num = num_1 + num_2 + num_3 + num_4;

    }

    /**
     * 初始化组件的点击事件
     */
    private void initEvent() {
        // These fields must already be bound by initUI, otherwise setOnClickListener would be
        // called on null.
        rl_revise_date.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    /**
     * 初始化Picker
     */
    private void initPicker() {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        DatePickerDialog mpickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer date = new StringBuffer();
                // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so the fifth
                // of January becomes year-1-5, unlike the padded yyyy-MM-dd used for addtime.
                date.append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth);
                tv_end_time.setText(date);
                // Also writes the date into the shared inspection data, so a saved draft keeps it
                // and initUI shows it again when the draft is reopened.
                Data.safeInspectData.setModtime(date.toString());
            }
        }, mYear, mMonth, mDay);

        //设置语言
        if (language.equals("chinese")) {
            // Changes the process-wide default locale; this happens after the dialog was
            // constructed and just before show(), and it stays in effect for the rest of the app.
            Locale.setDefault(Locale.CHINESE);
        } else {
            Locale.setDefault(Locale.ENGLISH);
        }

        mpickerDialog.show();
    }


    /**
     * 计算得分 和 背景 和 字体 的颜色
     */
    private void initScore() {

        // Only parts 2 and 4 are scored. For each item, Nogo "1" together with answer 2 turns the
        // bar red, and the item's Score array is indexed by Level: Level 3 uses Score[0], Level 2
        // uses Score[1], and any other level uses Score[2].
        for (int i = 0; i < Data.safeInspectData.getQuestion_2().size(); i++) {
            JsonPatrolQuestion questionOne = (JsonPatrolQuestion) Data.safeInspectData.getQuestion_2().get(i);
            for (int m = 0; m < questionOne.Sub.size(); m++) {
                JsonPatrolQuestionChildrenContent questionOneContent = questionOne.Sub.get(m);
                for (int j = 0; j < questionOneContent.Item.size(); j++) {
                    JsonPatrolQuestionItem questionItemOne = questionOneContent.Item.get(j);
                    if (questionItemOne.Nogo != null) {
                        if (questionItemOne.Nogo.equals("1") && questionItemOne.answer == 2) {
                            bg = true;
                        }
                    }

                    // Items without a Score array count towards neither total.
                    if (questionItemOne.Score != null) {
                        if (questionItemOne.Level == 3) {
                            // Answers 1 and 2 both add the item's points to the maximum, but only
                            // answer 1 earns them: answer 2 adds 0, and any other answer is left
                            // out of both totals.
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[0]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[0]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        } else if (questionItemOne.Level == 2) {
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[1]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[1]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        } else {
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[2]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[2]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        }
                    }
                }
            }
        }

        // Applies the same rules to part 4, accumulating into the same two totals.
        for (int i = 0; i < Data.safeInspectData.getQuestion_4().size(); i++) {
            JsonPatrolQuestion questionOne = (JsonPatrolQuestion) Data.safeInspectData.getQuestion_4().get(i);
            for (int m = 0; m < questionOne.Sub.size(); m++) {
                JsonPatrolQuestionChildrenContent questionOneContent = questionOne.Sub.get(m);
                for (int j = 0; j < questionOneContent.Item.size(); j++) {
                    JsonPatrolQuestionItem questionItemOne = questionOneContent.Item.get(j);
                    if (questionItemOne.Nogo != null) {
                        if (questionItemOne.Nogo.equals("1") && questionItemOne.answer == 2) {
                            bg = true;
                        }
                    }
                    if (questionItemOne.Score != null) {
                        if (questionItemOne.Level == 3) {
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[0]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[0]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        } else if (questionItemOne.Level == 2) {
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[1]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[1]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        } else {
                            if (questionItemOne.answer == 1 || questionItemOne.answer == 2) {
                                score_init += Integer.parseInt(questionItemOne.Score[2]);
                            }
                            if (questionItemOne.answer == 1) {
                                score_sum += Integer.parseInt(questionItemOne.Score[2]);
                            } else if (questionItemOne.answer == 2) {
                                score_sum += 0;
                            }
                        }
                    }
                }
            }
        }
        // Gives a percentage rounded to two decimals: score_sum 7 and score_init 9 give 0.7778 *
        // 10000 = 7777.78, which rounds to 7778 and becomes 77.78 after dividing by 100. With no
        // scored answers, 0f / 0 is NaN and Math.round(NaN) is 0, so the score is 0.0.
        score.setScore(Math.round((float) score_sum / score_init * 10000) / 100f);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        //返回键
        ((LinearLayout) findViewById(R.id.ll_title_go_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back arrow closes the page without saving.
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.aqjc);

        View v_top = findViewById(R.id.v_top);
        View v_down = findViewById(R.id.v_down);
        rl_revise_date = (RelativeLayout) findViewById(R.id.rl_revise_date);
        ll_score = (LinearLayout) findViewById(R.id.ll_score);
        //显示 选择 修正期限
        if (flag == 1) {
            // flag is already set here because initView ran before this method.
            rl_revise_date.setVisibility(View.VISIBLE);
        } else {
            rl_revise_date.setVisibility(View.GONE);
            // The separators above and below the row are hidden together with it.
            v_top.setVisibility(View.GONE);
            v_down.setVisibility(View.GONE);
        }


        //显示分数
        tv_score = (TextView) findViewById(R.id.tv_score);

        //动态设置分数显示框
        RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) ll_score.getLayoutParams();

        String score_show = getResources().getString(R.string.score);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 15 dp corner radius converted to pixels, used for the rounded ends of the bar.
        float score_dip = Common.dip2px(this, 15);
        // There are three cases: 0.0 draws a full-width bar with all corners rounded, 100.0 draws
        // a full-width bar (scoreWidth * 1) with all corners rounded, and any other score rounds
        // only the left end.
        if (score.getScore().equals("0.0")) {
            tv_score.setText("0" + " " + score_show);

            // Radii are given in x/y pairs for top-left, top-right, bottom-right and bottom-left.
            gradientDrawable.setCornerRadii(new float[]{score_dip, score_dip, score_dip, score_dip, score_dip, score_dip, score_dip, score_dip});

            // A zero score gets the full width rather than a width of zero.
            scoreParams.width = scoreWidth();
        } else if (score.getScore().equals("100.0")) {
            tv_score.setText("100" + " " + score_show);
            gradientDrawable.setCornerRadii(new float[]{score_dip, score_dip, score_dip, score_dip, score_dip, score_dip, score_dip, score_dip});

            scoreParams.width = (int) (scoreWidth() * (Float.parseFloat(score.getScore()) / 100f));
        } else {
            tv_score.setText(score.getScore() + " " + score_show);
            // Only the top-left and bottom-left pairs are non-zero, so the right edge of a partial
            // bar is square.
            gradientDrawable.setCornerRadii(new float[]{score_dip, score_dip, 0, 0, 0, 0, score_dip, score_dip});

            // The width is proportional to the score: with scoreWidth 600 px and a score of 77.78,
            // 600 * 0.7778 = 466.68, which is truncated to 466 px.
            scoreParams.width = (int) (scoreWidth() * (Float.parseFloat(score.getScore()) / 100f));
        }

        //根据分数设置宽度
        ll_score.setLayoutParams(scoreParams);


        // A stroke width of 0 draws no visible border.
        gradientDrawable.setStroke(0, Color.parseColor("#ffffff"));

        //设置背景颜色
        if (bg) {
            // In the red case, setBackgroundColor replaces the drawable set just before it, so the
            // bar shows the plain red colour with white text; otherwise the rounded drawable
            // carries the colours supplied by the Score object.
            gradientDrawable.setColor(Color.parseColor(score.getBgColor()));
            ll_score.setBackgroundDrawable(gradientDrawable);

            ll_score.setBackgroundColor(getResources().getColor(R.color.text_red));
            tv_score.setTextColor(getResources().getColor(R.color.white));
        } else {
            gradientDrawable.setColor(Color.parseColor(score.getBgColor()));
            ll_score.setBackgroundDrawable(gradientDrawable);
            tv_score.setTextColor(Color.parseColor(score.getTextColor()));
        }

        // If the inspection has no modtime yet, the layout's own text stays; submit() compares
        // this text with R.string.closing_date_hint to tell whether a date was picked.
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        if (Data.safeInspectData.getModtime() != null) {
            tv_end_time.setText(Data.safeInspectData.getModtime());
        }

        // These buttons are bound here because initEvent, which runs next, attaches listeners to
        // them.
        btn_conservation = (Button) findViewById(R.id.btn_conservation);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back = (Button) findViewById(R.id.btn_back);
    }

    /**
     * 动态获取分数总宽度
     *
     * @return 总宽度值
     */
    private int scoreWidth() {
        // Width of a full bar: the screen width minus margins of 32 sp and 32 dp, both converted
        // to pixels by Common; for example, if each margin converts to 96 px on a 1080 px screen,
        // the result is 888 px.
        return getWindowManager().getDefaultDisplay().getWidth() - Common.sp2px(this, 32) - Common.dip2px(this, 32);
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Reset before the scan so that flag reflects only the current answers.
        flag = 0;

        // Concatenates all four parts in order; submit() walks this combined list for validation.
        question_list = new ArrayList<JsonPatrolQuestion>();
        question_list.addAll(Data.safeInspectData.getQuestion_1());
        question_list.addAll(Data.safeInspectData.getQuestion_2());
        question_list.addAll(Data.safeInspectData.getQuestion_3());
        question_list.addAll(Data.safeInspectData.getQuestion_4());

        for (int i = 0; i < question_list.size(); i++) {
            for (int j = 0; j < question_list.get(i).Sub.size(); j++) {
                for (int k = 0; k < question_list.get(i).Sub.get(j).Item.size(); k++) {
                    // A single answer of 2 in any part is enough to set flag, which makes the
                    // deadline mandatory.
                    if (question_list.get(i).Sub.get(j).Item.get(k).answer == 2) {
                        flag = 1;
                    }
                }
            }
        }


    }

    /**
     * 把一部分题目的答案写入map
     *
     * @param list  题目列表
     * @param step  部分序号
     * @param count 固定题目数量，之后的为自定义题目
     * @param map   参数map
     */
    private void mapQuestionAnswer(List<JsonPatrolQuestion> list, int step, int count, HashMap<String, String> map) {
        // The first count questions are fixed ones. Each of their leaf items takes the next
        // question_count number, so keys continue across calls: 3 items here after 5 items from an
        // earlier call become answer_6..answer_8.
        for (int x = 0; x < count; x++) {
            for (int y = 0; y < list.get(x).Sub.size(); y++) {
                for (int z = 0; z < list.get(x).Sub.get(y).Item.size(); z++) {
                    question_count++;
                    JsonPatrolQuestionItem questionItem = list.get(x).Sub.get(y).Item.get(z);

                    // An unanswered item (answer 0) sends no answer key, but its images and texts
                    // are still added.
                    if (questionItem.answer != 0) {
                        map.put("answer_" + question_count, String.valueOf(questionItem.answer));
                    }

                    if (questionItem.imagePath.size() > 0) {
                        for (int v = 0; v < questionItem.imagePath.size(); v++) {
                            // Images are numbered from 1 within each item and sent as the Base64
                            // text returned by Common.getBase64FromUrl.
                            map.put("answer_" + question_count + "_img_" + (v + 1), Common.getBase64FromUrl(questionItem.imagePath.get(v)));
                        }
                    }

                    if (questionItem.evidence != null) {
                        map.put("answer_content_" + question_count, questionItem.evidence);
                    }

                    if (questionItem.improve_action != null) {
                        map.put("mod_content_" + question_count, questionItem.improve_action);
                    }
                }
            }
        }

        //自定义题目
        if (list.size() > count) {
            // Questions past count are custom ones that hold a single item at Sub 0, Item 0. They
            // are numbered from 1 within the list under ext<step>_ keys, so count 4, x 5 and step
            // 2 give index 2 and keys such as ext2_title_2.
            for (int x = count; x < list.size(); x++) {
                JsonPatrolQuestionItem questionItem = list.get(x).Sub.get(0).Item.get(0);
                int index = x - count + 1;

                // A custom question with an empty name is removed from the list and puts nothing
                // into the map.
                if (questionItem.Name.isEmpty()) {
                    list.remove(x);
                } else {
                    map.put("ext" + step + "_title_" + index, questionItem.Name);

                    if (questionItem.answer != 0) {
                        map.put("ext" + step + "_answer_" + index, String.valueOf(questionItem.answer));
                    }

                    if (questionItem.imagePath.size() > 0) {
                        for (int v = 0; v < questionItem.imagePath.size(); v++) {
                            map.put("ext" + step + "_" + index + "_img_" + (v + 1), Common.getBase64FromUrl(questionItem.imagePath.get(v)));
                        }
                    }

                    // Unlike the fixed items, a custom item's evidence and improve_action are read
                    // without a null check, so custom items must carry non-null strings here.
                    if (!questionItem.evidence.isEmpty()) {
                        map.put("ext" + step + "_content_" + index, questionItem.evidence);
                    }

                    if (!questionItem.improve_action.isEmpty()) {
                        map.put("ext" + step + "_mod_content_" + index, questionItem.improve_action);
                    }

                    if (questionItem.Level != 0) {
                        map.put("ext" + step + "_level_" + index, String.valueOf(questionItem.Level));
                    }

                    if (questionItem.Ty_name != null) {
                        map.put("ext" + step + "_question_ty_" + index, questionItem.Ty_name);
                    }
                }
            }
        }
    }

    /**
     * 点击事件控制
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_revise_date:
                // Opens the date picker; a chosen date updates both the label and the inspection's
                // modtime.
                initPicker();
                break;
            //保存
            case R.id.btn_conservation:
                SharedPreferences.Editor editor = sp.edit();
                // Creates the draft record; moduleID 1 is written both on new drafts and on drafts
                // that are overwritten.
                JsonSaveData jsonSaveData = new JsonSaveData();
                List<JsonSaveData> jsonSaveDatas = new ArrayList<JsonSaveData>();
                Intent intent = null;

                // The draft refers to the same Data.safeInspectData object rather than a copy.
                jsonSaveData.safeInspectData = Data.safeInspectData;
                jsonSaveData.time = System.currentTimeMillis();
                jsonSaveData.moduleID = 1;

                // With no stored list yet, a new list is started containing this draft, and the
                // user returns to the main screen.
                if (Data.saveDataList == null) {
                    jsonSaveDatas.add(jsonSaveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = jsonSaveDatas;

                    intent = new Intent(this, MainActivityAZ.class);
                } else {
                    //是否从未提交中保存来
                    if (Data.position != null) {
                        // Data.position holds the draft's index as a string when this inspection
                        // was reopened from the saved list. That entry is replaced in place rather
                        // than adding a duplicate, and the user goes back to NoTreatmentActivity
                        // with index 2.
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 1;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).safeInspectData = Data.safeInspectData;

                        intent = new Intent(this, NoTreatmentActivity.class);
                        intent.putExtra("index", 2);
                    } else {
                        // A new inspection with an existing list is appended to it.
                        Data.saveDataList.saveDataList.add(jsonSaveData);
                        intent = new Intent(this, MainActivityAZ.class);
                    }
                }

                // The whole list is serialised to JSON again and written with apply(), which
                // updates memory at once and writes to disk in the background.
                editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                editor.apply();

                Toast.makeText(this, R.string.bccg, Toast.LENGTH_SHORT).show();

                // This page finishes after the next one starts, so Back does not return to it.
                startActivity(intent);
                finish();
                break;

            //返回
            case R.id.btn_back:
                finish();
                break;
            //提交
            case R.id.btn_submit:
                // Connectivity is checked before anything is sent; changeNums is reset so the
                // progress text starts from 0 for this attempt.
                if (NetUtils.isConnected(this)) {
                    changeNums = 0;

                    submit();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {

        //去除 有备注但未填写名称的题目
        for (int j = 0; j < question_list.size(); j++) {
            // Removes items that have a remark but no name. After remove(l) the later items shift
            // down, so l-- makes the loop look at the same index again. Because question_list
            // shares its objects with Data.safeInspectData, the items disappear from the
            // inspection data too.
            for (int k = 0; k < question_list.get(j).Sub.size(); k++) {
                for (int l = 0; l < question_list.get(j).Sub.get(k).Item.size(); l++) {
                    if (question_list.get(j).Sub.get(k).Item.get(l).remark != null) {
                        if (question_list.get(j).Sub.get(k).Item.get(l).Name == null || question_list.get(j).Sub.get(k).Item.get(l).Name.equals("")) {
                            question_list.get(j).Sub.get(k).Item.remove(l);
                            l--;
                        }
                    }
                }
            }
        }


        //再次去除未填写名称的题目 并检查答案是否填写完整
        for (int j = 0; j < question_list.size(); j++) {
            // The second pass repeats the removal and validates each remaining item; the first
            // incomplete item shows a toast with its name and ends the submit, so nothing is sent.
            for (int k = 0; k < question_list.get(j).Sub.size(); k++) {
                for (int l = 0; l < question_list.get(j).Sub.get(k).Item.size(); l++) {
                    if (question_list.get(j).Sub.get(k).Item.get(l).remark != null) {
                        if (question_list.get(j).Sub.get(k).Item.get(l).Name == null || question_list.get(j).Sub.get(k).Item.get(l).Name.equals("")) {
                            question_list.get(j).Sub.get(k).Item.remove(l);
                            l--;
                            continue;
                        }
                    }

                    // Answer 0 means the item was never answered.
                    if (question_list.get(j).Sub.get(k).Item.get(l).answer == 0) {
                        Toast.makeText(this, question_list.get(j).Sub.get(k).Item.get(l).Name + "题未填写完整，请填写完整", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (question_list.get(j).Sub.get(k).Item.get(l).answer == 1) {
                        // Answer 1 needs non-empty evidence or at least one photo.
                        if ((question_list.get(j).Sub.get(k).Item.get(l).evidence == null || question_list.get(j).Sub.get(k).Item.get(l).evidence.isEmpty()) &&
                                question_list.get(j).Sub.get(k).Item.get(l).imagePath.size() == 0) {
                            Toast.makeText(this, question_list.get(j).Sub.get(k).Item.get(l).Name + "题未填写完整，请填写完整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (question_list.get(j).Sub.get(k).Item.get(l).answer == 2) {
                        // Answer 2 needs evidence or a photo and, in addition, a non-empty
                        // improve_action.
                        if ((question_list.get(j).Sub.get(k).Item.get(l).evidence == null || question_list.get(j).Sub.get(k).Item.get(l).evidence.isEmpty()) &&
                                question_list.get(j).Sub.get(k).Item.get(l).imagePath.size() == 0) {
                            Toast.makeText(this, question_list.get(j).Sub.get(k).Item.get(l).Name + "题未填写完整，请填写完整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (question_list.get(j).Sub.get(k).Item.get(l).improve_action == null || question_list.get(j).Sub.get(k).Item.get(l).improve_action.isEmpty()) {
                            Toast.makeText(this, question_list.get(j).Sub.get(k).Item.get(l).Name + "题未填写完整，请填写完整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }

        // PostUtil reports back to this activity's onHttpSuccess or onHttpError.
        PostUtil mPostUtil = new PostUtil(this, this);

        // addtime is today's date, zero-padded as yyyy-MM-dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String data = simpleDateFormat.format(new Date());

        question_count = 0;

        // The header request carries the credentials, the inspection metadata, the score text and
        // nums (the item total counted in onCreate); the answers themselves follow in upload().
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", Data.u_id);
        map.put("pwd", Data.pwd);
        map.put("addtime", data);
        map.put("pid", Data.safeInspectData.getPid());
        map.put("score", String.valueOf(score.getScore()));
        map.put("mod_uid", Data.safeInspectData.getMod_uid() );

        // ty is sent only when the stored work type equals the text of R.string.wb, so the match
        // depends on the stored value and the current resources being in the same language.
        if (Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.wb))) {
            map.put("ty", Data.safeInspectData.getTy());
        }

        if (Data.safeInspectData.getWbjd() != null) {
            map.put("wbjd", Data.safeInspectData.getWbjd());
        }

        if (Data.safeInspectData.getWbjd_name() != null) {
            map.put("wbjd_name", Data.safeInspectData.getWbjd_name());
        }

        if (Data.safeInspectData.getAddress() != null) {
            map.put("address", Data.safeInspectData.getAddress());
        }

        if (Data.safeInspectData.getLatlng() != null) {
            map.put("lat_lng", Data.safeInspectData.getLatlng());
        }

        if (Data.safeInspectData.getIdc() != null) {
            map.put("idc", Data.safeInspectData.getIdc());
        }

        // patrol_id is always sent, even when the optional fields above are absent.
        map.put("patrol_id", String.valueOf(Data.safeInspectData.getPatrol_id()));

        map.put("nums", String.valueOf(num));

        // When any answer is 2 a deadline is required: if the label still shows the hint text,
        // submit stops before anything is posted.
        if (flag == 1) {
            if (tv_end_time.getText().toString().equals(getResources().getString(R.string.closing_date_hint))) {
                Toast.makeText(this, R.string.closing_date_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            map.put("modtime", tv_end_time.getText().toString());
        }

        // On success, onHttpSuccess stores l_id and starts the per-item uploads.
        mPostUtil.Post("AppSafetyIns-upSafetyInsbe", map);

        // The dialog is shown after the post call, which is why the later callbacks dismiss it
        // only if it exists and is showing.
        showDialog();

    }

    /**
     * 单道题提交
     */
    private void upload() {

        // Each item goes to this endpoint as its own form POST, all through a single OkHttpClient
        // created for this call.
        String url = Common.apiUri + "AppSafetyIns-upSafetyInsed";

        OkHttpClient okHttpClient = new OkHttpClient();
        // A single Request.Builder is reused: each iteration sets a new body with post(), and
        // build() captures it before the next iteration replaces it.
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        List<JsonPatrolQuestion> mQuestion_1 = Data.safeInspectData.getQuestion_1();
        List<JsonPatrolQuestion> mQuestion_2 = Data.safeInspectData.getQuestion_2();
        List<JsonPatrolQuestion> mQuestion_3 = Data.safeInspectData.getQuestion_3();
        List<JsonPatrolQuestion> mQuestion_4 = Data.safeInspectData.getQuestion_4();


        // Global positions 0..num-1 are split by the running part totals. With num_1 3, num_2 2,
        // num_3 4 and num_4 1, part 1 covers 0..2, part 2 covers 3..4, part 3 covers 5..8, and
        // part 4 covers position 9.
        final int THE_TOTAL = num;
        int mThe_total = num_1;
        int mThe_total_2 = num_1 + num_2;
        int mThe_total_3 = num_1 + num_2 + num_3;

        for (int j = 0; j < THE_TOTAL; j++) {
            // morder is the 1-based position sent to the server, and it is also the suffix of
            // every field key in this request.
            int morder = j + 1;
            // These counters are reset for every position so that each part's walk counts from its
            // first item.
            int temp_iterative_1 = 0;
            int temp_iterative_2 = 0;
            int temp_iterative_3 = 0;
            int temp_iterative_4 = 0;
            FormBody.Builder builder = new FormBody.Builder();
            // Every request repeats the credentials and the l_id from the header response.
            builder.add("u_id", Data.u_id);
            builder.add("pwd", Data.pwd);
            builder.add("l_id", l_id);
            builder.add("morder", String.valueOf(morder));


            if (j < mThe_total) {//第一大题
                // Walks part 1 in the same order as getNums and picks the item whose running count
                // equals morder.
                if (j < num_1) {
                    for (int x = 0; x < mQuestion_1.size(); x++) {
                        for (int y = 0; y < mQuestion_1.get(x).Sub.size(); y++) {
                            for (int z = 0; z < mQuestion_1.get(x).Sub.get(y).Item.size(); z++) {
                                JsonPatrolQuestionItem questionOneItem_1 = mQuestion_1.get(x).Sub.get(y).Item.get(z);
                                temp_iterative_1++;
                                // Part 1 sends the id, step 1, the answer, photos as
                                // answer_N_img_k, evidence_N and mod_N, but no title or level.
                                if (morder == temp_iterative_1) {
                                    builder.add("q_id_" + morder, String.valueOf(questionOneItem_1.Id));
                                    builder.add("step_" + morder, "1");

                                    if (questionOneItem_1.answer != 0) {
                                        builder.add("q_answer_" + morder, String.valueOf(questionOneItem_1.answer));
                                    }

                                    if (questionOneItem_1.imagePath.size() > 0) {
                                        for (int v = 0; v < questionOneItem_1.imagePath.size(); v++) {
                                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionOneItem_1.imagePath.get(v)));
                                        }
                                    }

                                    if (questionOneItem_1.evidence != null) {
                                        if (!questionOneItem_1.evidence.isEmpty()) {
                                            builder.add("evidence_" + morder, questionOneItem_1.evidence);
                                        }
                                    }

                                    if (questionOneItem_1.improve_action != null) {
                                        if (!questionOneItem_1.improve_action.isEmpty()) {
                                            builder.add("mod_" + morder, questionOneItem_1.improve_action);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (j > mThe_total - 1 && j < mThe_total_2) {//第二大题

                // Positions inside part 2 are counted from num_1: with num_1 3 and j 4, morder is
                // 5 and 5 - 3 = 2, so the second item of part 2 is sent.
                if (j - mThe_total < num_2) {
                    for (int x = 0; x < mQuestion_2.size(); x++) {
                        for (int y = 0; y < mQuestion_2.get(x).Sub.size(); y++) {
                            for (int z = 0; z < mQuestion_2.get(x).Sub.get(y).Item.size(); z++) {

                                JsonPatrolQuestionItem questionTwoItem = mQuestion_2.get(x).Sub.get(y).Item.get(z);
                                temp_iterative_2++;
                                if ((morder - mThe_total) == temp_iterative_2) {

                                    // Parts 2 to 4 also send q_title_N and, when the level is not
                                    // 0, level_N.
                                    builder.add("q_id_" + morder, String.valueOf(questionTwoItem.Id));
                                    builder.add("step_" + morder, "2");

                                    if (questionTwoItem.answer != 0) {
                                        builder.add("q_answer_" + morder, String.valueOf(questionTwoItem.answer));
                                    }

                                    if (questionTwoItem.Name != null) {
                                        builder.add("q_title_" + morder, String.valueOf(questionTwoItem.Name));
                                    }

                                    if (questionTwoItem.Level != 0) {
                                        builder.add("level_" + morder, String.valueOf(questionTwoItem.Level));
                                    }

                                    if (questionTwoItem.imagePath.size() > 0) {
                                        for (int v = 0; v < questionTwoItem.imagePath.size(); v++) {
                                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionTwoItem.imagePath.get(v)));
                                        }
                                    }

                                    if (questionTwoItem.evidence != null) {
                                        if (!questionTwoItem.evidence.isEmpty()) {
                                            builder.add("evidence_" + morder, questionTwoItem.evidence);
                                        }
                                    }

                                    if (questionTwoItem.improve_action != null) {
                                        if (!questionTwoItem.improve_action.isEmpty()) {
                                            builder.add("mod_" + morder, questionTwoItem.improve_action);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {

                    JsonPatrolQuestionItem questionTwoItem = mQuestion_2.get(j - mThe_total).Sub.get(0).Item.get(0);

                    if (questionTwoItem.Name.isEmpty()) {
                        mQuestion_2.remove(j - mThe_total);
                        continue;
                    }

                    if (questionTwoItem.Name != null) {
                        builder.add("q_title_" + morder, String.valueOf(questionTwoItem.Name));
                    }

                    builder.add("q_id_" + morder, "0");
                    builder.add("step_" + morder, "2");

                    if (questionTwoItem.answer != 0) {
                        builder.add("q_answer_" + morder, String.valueOf(questionTwoItem.answer));
                    }

                    if (questionTwoItem.imagePath.size() > 0) {
                        for (int v = 0; v < questionTwoItem.imagePath.size(); v++) {
                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionTwoItem.imagePath.get(v)));
                        }
                    }

                    if (!questionTwoItem.evidence.isEmpty()) {
                        builder.add("evidence_" + morder, questionTwoItem.evidence);
                    }

                    if (!questionTwoItem.improve_action.isEmpty()) {
                        builder.add("mod_" + morder, questionTwoItem.improve_action);
                    }

                    if (questionTwoItem.Level != 0) {
                        builder.add("level_" + morder, String.valueOf(questionTwoItem.Level));
                    }
                }

            } else if (j > mThe_total_2 - 1 && j < mThe_total_3) {//第三大题

                // Part 3 positions are offset by num_1 + num_2; for example, with 3 and 2, morder
                // 7 picks the second item of part 3.
                if (j - mThe_total_2 < num_3) {

                    for (int x = 0; x < mQuestion_3.size(); x++) {
                        for (int y = 0; y < mQuestion_3.get(x).Sub.size(); y++) {
                            for (int z = 0; z < mQuestion_3.get(x).Sub.get(y).Item.size(); z++) {

                                JsonPatrolQuestionItem questionThreeItem = mQuestion_3.get(x).Sub.get(y).Item.get(z);
                                temp_iterative_3++;
                                // The step value for this part is 3; the fields are the same as in
                                // part 2.
                                if ((morder - mThe_total_2) == temp_iterative_3) {

                                    builder.add("q_id_" + morder, String.valueOf(questionThreeItem.Id));
                                    builder.add("step_" + morder, "3");

                                    if (questionThreeItem.answer != 0) {
                                        builder.add("q_answer_" + morder, String.valueOf(questionThreeItem.answer));
                                    }

                                    if (questionThreeItem.Name != null) {
                                        builder.add("q_title_" + morder, String.valueOf(questionThreeItem.Name));
                                    }

                                    if (questionThreeItem.Level != 0) {
                                        builder.add("level_" + morder, String.valueOf(questionThreeItem.Level));
                                    }

                                    if (questionThreeItem.imagePath.size() > 0) {
                                        for (int v = 0; v < questionThreeItem.imagePath.size(); v++) {
                                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionThreeItem.imagePath.get(v)));
                                        }
                                    }

                                    if (questionThreeItem.evidence != null) {
                                        if (!questionThreeItem.evidence.isEmpty()) {
                                            builder.add("evidence_" + morder, questionThreeItem.evidence);
                                        }
                                    }

                                    if (questionThreeItem.improve_action != null) {
                                        if (!questionThreeItem.improve_action.isEmpty()) {
                                            builder.add("mod_" + morder, questionThreeItem.improve_action);
                                        }
                                    }

                                }

                            }
                        }
                    }
                } else {
                    JsonPatrolQuestionItem questionThreeItem = mQuestion_3.get(j - mThe_total_2).Sub.get(0).Item.get(0);

                    if (questionThreeItem.Name.isEmpty()) {
                        mQuestion_3.remove(j - mThe_total_2);
                        continue;
                    }

                    if (questionThreeItem.Name != null) {
                        builder.add("q_title_" + morder, String.valueOf(questionThreeItem.Name));
                    }

                    builder.add("q_id_" + morder, "0");
                    builder.add("step_" +morder, "3");

                    if (questionThreeItem.answer != 0) {
                        builder.add("q_answer_" + morder, String.valueOf(questionThreeItem.answer));
                    }

                    if (questionThreeItem.imagePath.size() > 0) {
                        for (int v = 0; v < questionThreeItem.imagePath.size(); v++) {
                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionThreeItem.imagePath.get(v)));
                        }
                    }

                    if (!questionThreeItem.evidence.isEmpty()) {
                        builder.add("evidence_" + morder, questionThreeItem.evidence);
                    }

                    if (!questionThreeItem.improve_action.isEmpty()) {
                        builder.add("mod_" + morder, questionThreeItem.improve_action);
                    }

                    if (questionThreeItem.Level != 0) {
                        builder.add("level_" + morder, String.valueOf(questionThreeItem.Level));
                    }

                }

            } else if (j > mThe_total_3 - 1 && j < THE_TOTAL) {//第四大题

                // Part 4 positions are offset by the sum of the first three part counts, with step
                // 4.
                if (j - mThe_total_3 < num_4) {
                    for (int x = 0; x < mQuestion_4.size(); x++) {
                        for (int y = 0; y < mQuestion_4.get(x).Sub.size(); y++) {
                            for (int z = 0; z < mQuestion_4.get(x).Sub.get(y).Item.size(); z++) {

                                JsonPatrolQuestionItem questionFourItem = mQuestion_4.get(x).Sub.get(y).Item.get(z);
                                temp_iterative_4++;
                                if ((morder - mThe_total_3) == temp_iterative_4) {
                                    builder.add("q_id_" + morder, String.valueOf(questionFourItem.Id));
                                    builder.add("step_" + morder, "4");

                                    if (questionFourItem.answer != 0) {
                                        builder.add("q_answer_" + morder, String.valueOf(questionFourItem.answer));
                                    }

                                    if (questionFourItem.Name != null) {
                                        builder.add("q_title_" + morder, String.valueOf(questionFourItem.Name));
                                    }

                                    if (questionFourItem.Level != 0) {
                                        builder.add("level_" + morder, String.valueOf(questionFourItem.Level));
                                    }

                                    if (questionFourItem.imagePath.size() > 0) {
                                        for (int v = 0; v < questionFourItem.imagePath.size(); v++) {
                                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionFourItem.imagePath.get(v)));
                                        }
                                    }

                                    if (questionFourItem.evidence != null) {
                                        if (!questionFourItem.evidence.isEmpty()) {
                                            builder.add("evidence_" + morder, questionFourItem.evidence);
                                        }
                                    }

                                    if (questionFourItem.improve_action != null) {
                                        if (!questionFourItem.improve_action.isEmpty()) {
                                            builder.add("mod_" + morder, questionFourItem.improve_action);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    JsonPatrolQuestionItem questionFourItem = mQuestion_4.get(j - mThe_total_3).Sub.get(0).Item.get(0);

                    if (questionFourItem.Name.isEmpty()) {
                        mQuestion_4.remove(j - mThe_total_3);
                        continue;
                    }

                    if (questionFourItem.Name != null) {
                        builder.add("q_title_" + morder, String.valueOf(questionFourItem.Name));
                    }

                    builder.add("q_id_" + morder, "0");
                    builder.add("step_" + morder, "4");

                    if (questionFourItem.answer != 0) {
                        builder.add("q_answer_" + morder, String.valueOf(questionFourItem.answer));
                    }

                    if (questionFourItem.imagePath.size() > 0) {
                        for (int v = 0; v < questionFourItem.imagePath.size(); v++) {
                            builder.add("answer_" + morder + "_img_" + (v + 1), Common.getBase64FromUrl(questionFourItem.imagePath.get(v)));
                        }
                    }

                    if (!questionFourItem.evidence.isEmpty()) {
                        builder.add("evidence_" + morder, questionFourItem.evidence);
                    }

                    if (!questionFourItem.improve_action.isEmpty()) {
                        builder.add("mod_" + morder, questionFourItem.improve_action);
                    }

                    if (questionFourItem.Level != 0) {
                        builder.add("level_" + morder, String.valueOf(questionFourItem.Level));
                    }

                }

            }

            // The form body holds only the fields of this one item plus the credentials and l_id.
            RequestBody mRequestBody = builder.build();

            // Wraps the body so that the upload progress of this request is reported; the listener
            // writes to the dialog views bound in showDialog().
            RequestBody countingRequestBody = ProgressHelper.withProgress(mRequestBody, new ProgressUIListener() {
                //开始上传时调用
                @Override
                public void onUIProgressStart(long totalBytes) {
                    // Once bytes start flowing, the initial text is hidden and the count and speed
                    // labels are shown.
                    super.onUIProgressStart(totalBytes);

                    tv_show.setVisibility(View.GONE);
                    tv_all.setVisibility(View.VISIBLE);
                    tv_speed.setVisibility(View.VISIBLE);
                }

                //进度改变的时候调用
                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                    //更新进度
                    pb_progress.setProgress((int) (100 * percent));


                    // The bar shows the percent of the current request, while the label shows
                    // completed responses out of all requests, for example 3/10.
                    tv_all.setText(changeNums + "/" + THE_TOTAL);

                    // speed is multiplied by 1000 and divided by 1024 twice before being labelled
                    // MB/s; for example, 2048 becomes about 1.95.
                    tv_speed.setText(speed * 1000 / 1024 / 1024 + " MB/s");

                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();


                }

            });

            requestBuilder.post(countingRequestBody);

            okhttp3.Callback uploadCallback = new okhttp3.Callback() {
                // A transport failure of any one request calls deleteUpLoad() with l_id and closes
                // the dialog; nothing here cancels the other requests already queued.
                @Override
                public void onFailure(Call call, IOException e) {

                    e.printStackTrace();

                    deleteUpLoad();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read once as text; OkHttp runs this callback off the main
                    // thread.
                    String data_show = response.body().string();

                    JsonSubmitData jsonSubmitData = new JsonSubmitData();
                    Gson gson = new Gson();
                    jsonSubmitData = gson.fromJson(data_show, JsonSubmitData.class);

                    // A body that parses to null leaves data_upload null, and
                    // Integer.parseInt(null) throws NumberFormatException, so this case takes the
                    // same failure path as non-numeric data.
                    String data_upload = jsonSubmitData == null ? null : jsonSubmitData.getData();

                    // The counter is incremented before the data is checked, so failed responses
                    // also advance the progress label.
                    changeNums++;

                    int uploaded;
                    try {
                        uploaded = Integer.parseInt(data_upload);
                    } catch (NumberFormatException e) {
                        deleteUpLoad();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    }

                    // The server's data is read as the number of items it has received. Completion
                    // is detected when that number equals num, not from changeNums, since queued
                    // requests may be answered in any order.
                    if (uploaded == num) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // A submitted draft is removed from the saved list by its index, and the
                        // list is written out again.
                        if (Data.position != null) {
                            Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                            editor.apply();
                        }


                        // Passes the "ok" extra to the main screen and finishes this page.
                        Intent intent = new Intent(SafeInspectThreeActivity.this, MainActivityAZ.class);
                        intent.putExtra("ok", "ok");
                        startActivity(intent);
                        finish();
                    }
                }
            };

            // enqueue sends the request asynchronously, so the loop queues all num requests
            // without waiting for any reply.
            Call mCall = okHttpClient.newCall(requestBuilder.build());
            mCall.enqueue(uploadCallback);
        }
    }

    /**
     * 上传失败 删除上传记录
     */
    private void deleteUpLoad() {
        // Both callbacks are empty, so the outcome of this request is ignored.
        GetUtil mGetUtil = new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int what, String json, String method) {


            }

            @Override
            public void onHttpError(int what, int responseCode, String errorMessage) {

            }
        });

        // Sends the credentials and the l_id from the header response as a GET to
        // AppMember-getMyTeach.
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", Data.u_id);
        map.put("pwd", Data.pwd);
        map.put("l_id", l_id);

        mGetUtil.Get("AppMember-getMyTeach", map);
    }


    //post接口回调
    @Override
    public void onHttpSuccess(int what, String json, String method) {
        JsonSubmitData jsonSubmitData = new JsonSubmitData();
        // Parses the header response: result 1 means the header was accepted, and data carries the
        // l_id that ties the per-item uploads together.
        jsonSubmitData = gson.fromJson(json, JsonSubmitData.class);

        if (jsonSubmitData.result == 1) {
            l_id = jsonSubmitData.getData();
            // Connectivity is checked again before the per-item uploads start.
            if (NetUtils.isConnected(this)) {
                upload();
            } else {
                Toast.makeText(SafeInspectThreeActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other result closes the dialog and shows the server's msg.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
        }
    }

    //post接口回调
    @Override
    public void onHttpError(int what, int responseCode, String errorMessage) {
        // A failed header POST closes the dialog and shows the error message.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    //显示进度条
    public void showDialog() {
        // Each call creates a new dialog in this field and rebinds the progress view fields to its
        // layout, and the upload listeners then update those views.
        dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        //提示框加载布局
        View v = inflater.inflate(R.layout.common_dialog, null);

        pb_progress = (ProgressBar) v.findViewById(R.id.pb_progress);
        tv_all = (TextView) v.findViewById(R.id.tv_all);
        tv_speed = (TextView) v.findViewById(R.id.tv_speed);
        tv_show = (TextView) v.findViewById(R.id.tv_show);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog content is as wide as the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.addContentView(v, params);

        // Neither a touch outside nor Back can close the dialog; only the response and failure
        // paths dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
