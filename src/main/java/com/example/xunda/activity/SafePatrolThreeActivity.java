/*
 * Runs the third step of a safety patrol: it shows the patrol's questions, lets the user save the
 * whole patrol as a local draft, or validate it and submit it to the server. Most state lives in
 * the shared static Data holder, so the edits made here (closing date, evaluation text, per-item
 * type and priority) are seen by the earlier steps and by the save and submit code. Submitting
 * first posts a header request; when that succeeds, the returned id is used to send every question
 * item as its own form request. Each response bumps a counter, and when the server reports the
 * full item count, the draft is dropped and the main screen opens.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.adapter.SafePatrolAdapter;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonProblemData;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.MyListView;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as its own click listener, as the PostUtil callback for the header post and the
 * question-type lookup, and as the row callback for SafePatrolAdapter, which reports priority and
 * type taps through onItemClick.
 */
public class SafePatrolThreeActivity extends BaseActivity implements View.OnClickListener,HttpCallback,ListItemClickHelp{
    private PostUtil p;
    /**
     * Holds the first draft entry only when no draft list was stored before; after that the shared
     * Data.saveDataList list is used.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();
    /**
     * A single draft record reused by the save button; it is stamped with module 2 and the current
     * time on each save.
     */
    private JsonSaveData saveData = new JsonSaveData();
    private SharedPreferences sp;
    private Gson gson;
    //优先级/类型 点选
    private PopupWindow popupWindow_safePatrol;
    private String[] safe_patrol_array;
    private String option;
    private LinearLayout ll_type;
    private String language;
    private String l_id;
    private RelativeLayout rl_date_pick;
    private TextView tv_ty_name;
    private TextView tv_end_time;
    private EditText et_evaluate_remark;
    private Button btn_submit;
    private Button btn_conservation;
    private List<JsonPatrolQuestionItem> list;
    private ProgressBar pb_progress;
    private TextView tv_speed;
    private TextView tv_show;
    private TextView tv_all;
    private Dialog dialog;
    private Button btn_back;
    /**
     * Counts upload responses received so far; reset on each submit and shown in the progress
     * dialog as done/total.
     */
    private int changeNums = 0;
    /**
     * Number of items expected by the server; the upload is complete when a response reports this
     * same value.
     */
    private int nums = 0;


    /**
     * Sends a GET with the user credentials and the current l_id to the action below; both
     * callbacks are empty, so the reply is ignored. Called when an item upload fails.
     */
    private void deleteUpLoad(){
        GetUtil util=new GetUtil(this, new HttpCallback() {
            @Override
            public void onHttpError(int code, int resultCode, String errorMsg) {
            }

            @Override
            public void onHttpSuccess(int code, String resultCode, String resultMsg) {
            }
        });
        HashMap<String,String> params=new HashMap<>();
        params.put("u_id",Data.u_id);
        params.put("pwd",Data.pwd);
        params.put("l_id",l_id);
        util.Get("AppMember-getMyTeach",params);
    }

    /**
     * 设置监听
     */
    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        rl_date_pick.setOnClickListener(this);
        // Copies the evaluation text into the shared patrol data on every edit, so a draft saved
        // later keeps what was typed even before submit reads the field.
        et_evaluate_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Data.safePatrolData.evaluate=s.toString();
            }
        });
    }

    /**
     * 显示时间选择器
     */
    private void initPicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date; the chosen date is shown and stored in
        // Data.safePatrolData.Mod_time.
        DatePickerDialog d = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer b = new StringBuffer();
                // DatePicker months start at zero, so one is added; the parts are not zero-padded,
                // so month 2 and day 5 give year-3-5.
                b.append(year).append("-").append(month + 1).append("-")
                        .append(dayOfMonth);
                tv_end_time.setText(b);
                Data.safePatrolData.Mod_time=b.toString();
            }
        }, year, monthOfYear, dayOfMonth);
        // The default locale is switched from the stored language setting before the dialog is
        // shown.
        if (this.language.equals("chinese")) {
            Locale.setDefault(Locale.CHINESE);
        } else {
            Locale.setDefault(Locale.ENGLISH);
        }
        d.show();
    }

    /**
     * 设置点选窗口
     */
    private void initPopupWindowAdapter_safePatrol(LinearLayout layout, TextView tv, int position) {
        // Acts as a toggle: a tap while the popup is open only closes it, otherwise a fresh popup
        // is built for the tapped row and shown at the bottom of the layout.
        if (popupWindow_safePatrol != null
                && popupWindow_safePatrol.isShowing()) {
            popupWindow_safePatrol.dismiss();
        } else {
            setPopupWindow_safePatrol(layout.getId(),tv, position);
            popupWindow_safePatrol
                    .showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }
    }



    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.aqxs);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        rl_date_pick = (RelativeLayout) findViewById(R.id.rl_date_pick);
        tv_ty_name = (TextView) findViewById(R.id.tv_ty_name);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        View v_line= (View) findViewById(R.id.v_line);
        LinearLayout ll_action_option= (LinearLayout) findViewById(R.id.ll_action_option);
        // Restores a closing date kept from an earlier visit or a loaded draft.
        if(Data.safePatrolData.Mod_time!=null){
            tv_end_time.setText(Data.safePatrolData.Mod_time);
        }
        // Walks every item of every sub-group; if any item has answer 2, the action options are
        // hidden and the closing-date row and its divider are shown instead.
        for (int i=0;i<Data.safePatrolData.patrolQuestion.size();i++){
            for (int j=0;j<Data.safePatrolData.patrolQuestion.get(i).Sub.size();j++){
                for (int k=0;k<Data.safePatrolData.patrolQuestion.get(i).Sub.get(j).Item.size();k++){
                    if(Data.safePatrolData.patrolQuestion.get(i).Sub.get(j).Item.get(k).answer==2) {
                        ll_action_option.setVisibility(View.GONE);
                        rl_date_pick.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        et_evaluate_remark = (EditText) findViewById(R.id.et_evaluate_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_conservation = (Button) findViewById(R.id.btn_conservation);
        MyListView lv_list= (MyListView) findViewById(R.id.lv_list);
        // The adapter lists Data.safePatrolQuestionNoItems and reports row taps back to this
        // activity through ListItemClickHelp.
        SafePatrolAdapter adapter=new SafePatrolAdapter(this,Data.safePatrolQuestionNoItems,this);
        lv_list.setAdapter(adapter);
        et_evaluate_remark.setText(Data.safePatrolData.evaluate);
        btn_back = (Button) findViewById(R.id.btn_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_date_pick:
                initPicker();
                break;
            // Saves the patrol as a draft in three cases: with no stored drafts a new list is made
            // with this record; with Data.position set, that existing entry is overwritten and the
            // user goes to NoTreatmentActivity; otherwise the record is appended. The list is then
            // written as JSON under "saveDataList".
            case R.id.btn_conservation:
                SharedPreferences.Editor e = sp.edit();
                saveData.safePatrolData=Data.safePatrolData;
                saveData.time=System.currentTimeMillis();
                saveData.moduleID=2;
                Intent intent;
                String txt = "";
                if (Data.saveDataList == null) {
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent = new Intent(this, MainActivityAZ.class);
                }else {
                    if(Data.position!=null){
                        // Data.position is a string index into the draft list, so it is parsed
                        // before use; the same index is used again on successful submit to remove
                        // the draft.
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID=2;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).safePatrolData=Data.safePatrolData;
                        intent = new Intent(this, NoTreatmentActivity.class);
                        intent.putExtra("index", 2);
                    } else{
                        Data.saveDataList.saveDataList.add(saveData);
                        intent = new Intent(this, MainActivityAZ.class);
                    }
                }
                // A serialization error is only shown as a toast; the save, success message and
                // navigation still go ahead.
                try {
                    txt = new Gson().toJson(Data.saveDataList);
                } catch (Exception e2) {
                    Toast.makeText(this, e2.toString(), Toast.LENGTH_SHORT).show();
                }
                e.putString("saveDataList", txt);
                e.apply();
                Toast.makeText(this, R.string.bccg, Toast.LENGTH_SHORT).show();
                startActivity(intent);
                finish();
                break;
            // Submit checks the network, flattens all items, validates them, then posts the
            // header; items are only sent after the server answers it.
            case R.id.btn_submit:
                changeNums = 0;
                Boolean b;
                b = NetUtils.isConnected(this);
                if (!b) {
                    Toast.makeText(this,getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    Map<String, Object> map = new HashMap<>();
                    // Kept in a field because upload() later sends exactly these filtered items,
                    // in this order.
                    list = new ArrayList<>();
                    for(int i=0;i<Data.safePatrolData.patrolQuestion.size();i++){
                        for(int j=0;j<Data.safePatrolData.patrolQuestion.get(i).Sub.size();j++){
                            list.addAll(Data.safePatrolData.patrolQuestion.get(i).Sub.get(j).Item);
                        }
                    }
                    boolean go = false;
                    // Items with an empty Name are removed in place; i is stepped back so the item
                    // that moves into slot i is not skipped.
                    for (int i = 0; i < list.size(); i++) {//过滤空题目
                        if (list.get(i).Name.isEmpty()) {
                            list.remove(i);
                            i--;
                        } else {
                            // Answer 0 means unanswered and stops the submit with a message naming
                            // the item.
                            if (list.get(i).answer == 0) {
                                Toast.makeText(this, list.get(i).Name +
                                        getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // For answer 2, proof is required (evidence or at least one image),
                            // plus an improve action and a person. Items before specific_count
                            // fail only when evidence is null and there are no images, later items
                            // when evidence is empty and there are no images.
                            if (list.get(i).answer == 2) {
                                if(i<Data.safePatrolData.specific_count){
                                    if(list.get(i).evidence==null && list.get(i).imagePath.size()==0){
                                        Toast.makeText(this, list.get(i).Name +
                                                getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }else if(list.get(i).evidence.isEmpty() && list.get(i).imagePath.size() == 0){
                                    Toast.makeText(this, list.get(i).Name +
                                            getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if(list.get(i).improve_action == null || list.get(i).improve_action.isEmpty()) {
                                    Toast.makeText(this, list.get(i).Name +
                                            getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (list.get(i).person.isEmpty()) {
                                    Toast.makeText(this, list.get(i).Name +
                                            getResources().getString(R.string.Incomplete_), Toast.LENGTH_SHORT).show();
                                    return;
                                } else go = true;
                            }
                        }
                    }
                    // The date text still equal to the hint string means no date was picked, so
                    // the submit is stopped only when a closing date is required.
                    if (go && tv_end_time.getText().toString().equals(getResources().getString(R.string.closing_date_hint))) {
                        Toast.makeText(this, R.string.closing_date_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        Data.safePatrolData.Mod_time = tv_end_time.getText().toString();
                        Data.safePatrolData.evaluate = et_evaluate_remark.getText().toString();
                        HashMap<String,String> params=new HashMap<>();
                        params.put("u_id", Data.u_id);
                        params.put("pwd", Data.pwd);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date(System.currentTimeMillis());
                        String time=dateFormat.format(date).toString();
                        params.put("addtime",time);
                        params.put("ty",String.valueOf(Data.safePatrolData.ty));
                        params.put("patrol_pid",Data.safePatrolData.patrol_pid);
                        params.put("age",Data.safePatrolData.age);
                        params.put("business_type",Data.safePatrolData.business_type);
                        params.put("elevator_exp_year",Data.safePatrolData.elevator_exp_year);
                        params.put("schindler_exp_year",Data.safePatrolData.schindler_exp_year);

                        params.put("place_id",Data.safePatrolData.place_id);
                        params.put("patrol_id",Data.safePatrolData.patrol_id);
                        // nums is the item count after empty items were filtered out, matching
                        // what upload() will send.
                        params.put("nums",String.valueOf(list.size()));
                        if(Data.safePatrolData.evaluate!=null && !Data.safePatrolData.evaluate.isEmpty()){
                            params.put("evaluate",Data.safePatrolData.evaluate);
                        }
                        // The closing date is sent only when a real date was picked, not the hint
                        // text.
                        if(!Data.safePatrolData.Mod_time.equals(getResources().getString(R.string.closing_date_hint))){
                            params.put("modtime",Data.safePatrolData.Mod_time);
                        }
                        p.Post("AppSafetyPatrol-upSafetyPatrolbe",params);
                        // The dialog is built here, before any item upload starts, so the progress
                        // views used by upload() exist by then.
                        showDialog();//显示加载框
                    }
                    break;
                }
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_patrol_three);
        p = new PostUtil(this, this);
        gson = new Gson();
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        language = sp.getString("Language", "chinese");
        // Loads stored drafts into the shared holder; when nothing usable is stored,
        // Data.saveDataList can remain null, a case the save handler checks for.
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);
        initUI();
        initEvent();
    }

    @Override
    public void onHttpError(int code, int resultCode, String errorMsg) {
        // Any failed request closes the progress dialog, if shown, and shows the error text.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHttpSuccess(int code, String resultMsg, String resultCode) {
        if (resultCode.equals("AppSafetyPatrol-upSafetyPatrolbe")) {
            JsonSubmitData data = new JsonSubmitData();
            data = gson.fromJson(resultMsg, JsonSubmitData.class);
            // Result 1 means the header was accepted; its data is the id that every item request
            // must carry as l_id.
            if (data.result == 1) {
                l_id = data.getData();
                upload();
            } else {
                Toast.makeText(SafePatrolThreeActivity.this, data.msg, Toast.LENGTH_SHORT)
                        .show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else if (resultCode.equals("AppComm-getQuestionTy")) {
            JsonProblemData jsonProblemData=new JsonProblemData();
            jsonProblemData=gson.fromJson(resultMsg,JsonProblemData.class);
            Data.problemCategory=new ArrayList<>();
            if(jsonProblemData.result==1){
                for(int i=0;i<jsonProblemData.getData().size();i++){
                    Data.problemCategory.add(jsonProblemData.getData().get(i).getName());
                }
            }
            initPopupWindowAdapter_safePatrol((LinearLayout) adapterView.findViewById(R.id.ll_type),
                    (TextView) adapterView.findViewById(R.id.tv_ty_name),position_class);
        }
    }
    /**
     * Row view and position from the last row tap, kept so the category reply can open the popup
     * for that same row.
     */
    private View adapterView;
    private int position_class;
    @Override
    public void onItemClick(View adapterView, View v, int position, int operateID) {
        this.adapterView=adapterView;
        this.position_class=position;
        LinearLayout ll_priority= (LinearLayout) adapterView.findViewById(R.id.ll_priority);
        LinearLayout ll_type= (LinearLayout) adapterView.findViewById(R.id.ll_type);
        TextView tv_ty_name= (TextView) adapterView.findViewById(R.id.tv_ty_name);
        TextView tv_level= (TextView) adapterView.findViewById(R.id.tv_level);
        switch (operateID) {
            case R.id.ll_type:
                initPopupWindowAdapter_safePatrol(ll_type,tv_ty_name,position);
                break;
            case R.id.ll_priority:
                initPopupWindowAdapter_safePatrol(ll_priority,tv_level,position);
                break;
            default:
                break;
        }
    }

    /**
     * 点选窗口下设置
     */
    private void setPopupWindow_safePatrol(int id, TextView tv, int position) {
        //实例化点选PopupWindow视图
        final View parentPopupWindow = LayoutInflater.from(SafePatrolThreeActivity.this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) parentPopupWindow.findViewById(R.id.lv_choice);
        switch (id) {
            case R.id.ll_type:
                // Starts from the resource type list and replaces its entries one by one with the
                // loaded categories; the array keeps the resource's length.
                safe_patrol_array = getResources().getStringArray(R.array.lx);
                for (int i = 0; i < Data.problemCategory.size(); i++) {
                    safe_patrol_array[i] = Data.problemCategory.get(i);
                }
                break;
            case R.id.ll_priority:
                safe_patrol_array = getResources().getStringArray(R.array.priority);
                break;
            default:
                break;
        }
        PopupWindowAdapter parentAdapter = new PopupWindowAdapter(this, safe_patrol_array);
        lv_choice.setAdapter(parentAdapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long rowId) {
                // The choice updates the row label and writes it back to the matching
                // Data.safePatrolQuestionNoItems entry, then closes the popup.
                switch (id){
                    case R.id.ll_type:{
                        option = safe_patrol_array[which];
                        tv.setTextColor(Color.parseColor("#333333"));
                        tv.setText(option);
                        Data.safePatrolQuestionNoItems.get(position).Ty_name=option;
                        break;
                    }
                    case R.id.ll_priority:{
                        option = safe_patrol_array[which];
                        tv.setTextColor(Color.parseColor("#333333"));
                        tv.setText(option);
                        // Priority text maps to a number: the high string gives 3, the mid string
                        // 2, anything else 1.
                        if(option.equals(getResources().getString(R.string.high))){
                            Data.safePatrolQuestionNoItems.get(position).Level=3;
                        }else if(option.equals(getResources().getString(R.string.mid))){
                            Data.safePatrolQuestionNoItems.get(position).Level=2;
                        }else {
                            Data.safePatrolQuestionNoItems.get(position).Level=1;
                        }
                        break;
                    }
                    default:
                        break;
                }
                popupWindow_safePatrol.dismiss();
            }
        });
        // Full-screen popup with a translucent background; focusable so it can take input and be
        // dismissed.
        popupWindow_safePatrol = new PopupWindow(parentPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safePatrol.update();
        popupWindow_safePatrol.setTouchable(true);
        popupWindow_safePatrol.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_safePatrol.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        popupWindow_safePatrol.setBackgroundDrawable(dw);
        popupWindow_safePatrol.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch on the popup's root view closes it and clears the field, so the next row tap
        // builds a new popup.
        parentPopupWindow.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow_safePatrol != null && popupWindow_safePatrol.isShowing()) {
                    popupWindow_safePatrol.dismiss();
                    popupWindow_safePatrol = null;
                }
                return false;
            }
        });
    }

    /**
     * Sends one POST per item to the upload action, all queued at once on one client; the shared
     * request builder gets a new body before each build, so each call carries its own form.
     */
    private void upload(){
        String url = Common.apiUri + "AppSafetyPatrol-upSafetyPatroled";
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        JsonPatrolQuestionItem obj=new JsonPatrolQuestionItem();
        nums = list.size();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // Items are numbered from 1 in field names, so the third item (i = 2) sends morder 3,
            // q_id_3 and images answer_3_img_1, answer_3_img_2 and so on.
            int j = i + 1;
            FormBody.Builder b = new FormBody.Builder();
            b.add("u_id", Data.u_id);
            b.add("pwd", Data.pwd);
            b.add("l_id", l_id);
            b.add("morder", String.valueOf(j));
            // Items before specific_count are sent as fixed questions with id, answer and optional
            // evidence, action and person; later items also carry a title, level and type name.
            if (i < Data.safePatrolData.specific_count) {
                obj = list.get(i);
                if (obj.imagePath.size() > 0) {
                    for (int x = 0; x < obj.imagePath.size(); x++) {
                        // Each image path is converted to Base64 by Common and sent as its own
                        // form field.
                        b.add("answer_" + j+"_img_"+(x+1), Common.getBase64FromUrl(obj.imagePath.get(x)));
                    }
                }
                b.add("q_id_" + j, String.valueOf(obj.Id));
                b.add("step_" + j, "1");
                b.add("q_answer_" + j, String.valueOf(obj.answer));
                if(obj.evidence!=null){
                    b.add("evidence_" + j, obj.evidence);
                }
                if(obj.improve_action!=null){
                    b.add("mod_" + j, obj.improve_action);
                }
                if(obj.person!=null){
                    b.add("person_" + j, obj.person);
                }
            } else {
                obj = list.get(i);
                if(obj.Name!=null){
                    b.add("q_title_" + j, obj.Name);
                }
                b.add("level_" + j, String.valueOf(obj.Level));
                if(obj.Ty_name!=null){
                    b.add("q_ty_" + j, obj.Ty_name);
                }else {
                    // With no type chosen, the first entry of the resource type list is sent.
                    String [] list_lx = getResources().getStringArray(R.array.lx);
                    b.add("q_ty_" + j, list_lx [0]);
                }
                if (obj.imagePath.size() > 0) {
                    for (int x = 0; x < obj.imagePath.size(); x++) {
                        b.add("answer_" + j+"_img_"+(x+1), Common.getBase64FromUrl(obj.imagePath.get(x)));
                    }
                }
                b.add("q_id_" + j, String.valueOf(obj.Id));
                b.add("step_" + j, "1");
                b.add("q_answer_" + j, String.valueOf(obj.answer));
                if(obj.evidence!=null){
                    b.add("evidence_" + j, obj.evidence);
                }
                if(obj.improve_action!=null){
                    b.add("mod_" + j, obj.improve_action);
                }
                if(obj.person!=null){
                    b.add("person_" + j, obj.person);
                }
            }
            // Wraps the form so upload progress updates the dialog; a percent of 0.42 sets the bar
            // to 42.
            RequestBody body = ProgressHelper.withProgress(b.build(), new ProgressUIListener() {
                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                    pb_progress.setProgress((int) (100 * percent));
                    // Shows responses received over items sent, such as 2/5.
                    tv_all.setText(changeNums+"" + "/" + count);
                    // Shows speed times 1000 divided by 1024 twice, so a speed of 2048 shows about
                    // 1.95.
                    tv_speed.setText(((1000 * speed) / 1024 / 1024) + " MB/s");
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                }

                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    tv_show.setVisibility(View.GONE);
                    tv_all.setVisibility(View.VISIBLE);
                    tv_speed.setVisibility(View.VISIBLE);
                }
            });
            builder.post(body);

            mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    deleteUpLoad();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String resultStr = response.body().string();
                    JsonSubmitData data = new JsonSubmitData();
                    data = new Gson().fromJson(resultStr, JsonSubmitData.class);
                    // Every reply counts toward the progress text, whatever its content.
                    changeNums = changeNums + 1;
                    // The upload is treated as finished only when the server's data equals the
                    // expected item count; other replies just update the counter.
                    if (String.valueOf(nums).equals(data.getData())) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A submitted draft is removed from the stored list and the list is saved
                        // again so it no longer appears as pending.
                        if(Data.position!=null){
                            Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                            SharedPreferences.Editor e=sp.edit();
                            String txt=gson.toJson(Data.saveDataList);
                            e.putString("saveDataList", txt);
                            e.apply();
                        }
                        Intent intent = new Intent(SafePatrolThreeActivity.this, MainActivityAZ.class);
                        intent.putExtra("ok", "ok");
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Builds a non-cancelable dialog as wide as the screen and keeps its progress bar and labels
     * in fields for the upload listener.
     */
    public void showDialog() {
        dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.common_dialog, null);
        pb_progress = (ProgressBar) v.findViewById(R.id.pb_progress);
        tv_all = (TextView) v.findViewById(R.id.tv_all);
        tv_speed = (TextView) v.findViewById(R.id.tv_speed);
        tv_show = (TextView) v.findViewById(R.id.tv_show);

        //得到当前手机屏幕宽度
        int base_width = getResources().getDisplayMetrics().widthPixels;
        //填充布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(base_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(v, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


    }

}
