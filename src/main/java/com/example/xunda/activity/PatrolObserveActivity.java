/*
 * Collects the first page of a patrol observation: the observer fields are filled from the stored
 * staff record, while the inspected person and the work site are searched on the server as the
 * user types and picked from a bottom popup list. Business type and the remote-area answer are
 * picked from string-array resources. All input is kept in the static Data.patrolObserveData,
 * which is shared with PatrolObserveTwoActivity. onCreate resets that shared record or loads a
 * saved draft, requests the question list for new records, then runs initUI before initEvent.
 */
package com.example.xunda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonPatrolObserveData;
import com.example.xunda.model.JsonPatrolObservePersonData;
import com.example.xunda.model.JsonPatrolQuestionContent;
import com.example.xunda.model.JsonPatrolQuestionData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSiteData;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.ResultBase;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 巡检管理主界面
 */
public class PatrolObserveActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,HttpCallback {

    /**
     * Observer fields come from Data.staffInfo; the tour_* views show the chosen inspected person,
     * and the two black-or-grey views show popup choices.
     */
    private TextView tv_watch_name, tv_watch_area, tv_people_id
            , tv_tour_area, tv_tour_company, tv_remote_areas, tv_business_type, tv_watch_company;
    private Button btn_next;
    private EditText et_tour_name, et_site_name;
    private LinearLayout ll_people_id, ll_remote_areas, ll_remote_areas_explain, ll_business_type;
    private PopupWindow popupWindow_patrolObserve;
    /**
     * Strings backing the popup that is open now; the item click handler indexes into it by row
     * position, so it must match the adapter's list.
     */
    private String[] patrol_observe_array;
    /**
     * Parallel arrays from the person search: index i in each describes the same row, and
     * person[i] has the form name-ID that the item click splits on "-".
     */
    private String[] person_id, person, area, company;
    /**
     * Site names from the site search, one per popup row.
     */
    private String[] site;
    /**
     * Server ids of the sites, in the same order as site.
     */
    private String[] site_id;
    private String option, timeNow;
    /**
     * edit_id is 1 after the person field gets focus and 2 after the site field gets focus. flag
     * and flag1 are set to 1 just before the code writes a picked person or site, so the text
     * watcher does not start a new search.
     */
    private int edit_id, flag1, flag;
    private Gson gson;
    /**
     * Question content from the getPatrolQuestion response; it is only read in onHttpSuccess.
     */
    private JsonPatrolQuestionContent patrolQustionContent;

    /**
     * Must run after initUI, because it uses the views that initUI looks up.
     */
    private void initEvent() {
        // 按钮点击事件
        btn_next.setOnClickListener(this);
        // Opens the person ID row; onClick has no case for this id, so a tap does nothing there.
        ll_people_id.setOnClickListener(this);
        // 点击是否异地
        ll_remote_areas.setOnClickListener(this);
        // 异地解释点击事件
        ll_remote_areas_explain.setOnClickListener(this);
        // 业务类型点击事件
        ll_business_type.setOnClickListener(this);
        // 工点名称选中
        et_site_name.setOnClickListener(this);
        // 巡观人焦点监听
        et_tour_name.setOnFocusChangeListener(this);
        // 工点名称焦点监听
        et_site_name.setOnFocusChangeListener(this);
        // Both fields share this one watcher, and it decides which search to run from edit_id (the
        // field that last got focus), not from the text that changed.
        et_tour_name.addTextChangedListener(this);
        et_site_name.addTextChangedListener(this);
    }

    /**
     * Fills every view before initEvent adds the text watchers, so restoring a draft with setText
     * starts no search.
     */
    private void initUI() {
        // 后退按钮
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.xsgc);
        // 工具箱
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText(R.string.Safety_kit);
        LinearLayout ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatrolObserveActivity.this, AssessmentActivity.class);
                intent.putExtra("safety", "3");
                startActivity(intent);
            }
        });
        // 巡观人
        tv_watch_name = (TextView) findViewById(R.id.tv_watch_name);
        // 巡观时间
        TextView tv_watch_time = (TextView) findViewById(R.id.tv_watch_time);
        // 巡观所属公司
        tv_watch_company = (TextView) findViewById(R.id.tv_watch_company);
        // 巡观所属区域
        tv_watch_area = (TextView) findViewById(R.id.tv_watch_area);
        // 巡检人姓名输入框
        et_tour_name = (EditText) findViewById(R.id.et_tour_name);
        // 巡检人号码
        tv_people_id = (TextView) findViewById(R.id.tv_people_id);
        // 巡检人区域
        tv_tour_area = (TextView) findViewById(R.id.tv_tour_area);
        // 巡检人所属公司
        tv_tour_company = (TextView) findViewById(R.id.tv_tour_company);
        // 工点名称输入框
        et_site_name = (EditText) findViewById(R.id.et_site_name);
        // 业务类型
        tv_business_type = (TextView) findViewById(R.id.tv_business_type);
        // 异地作业
        tv_remote_areas = (TextView) findViewById(R.id.tv_remote_areas);
        ll_people_id = (LinearLayout) findViewById(R.id.ll_people_id);
        //业务类型
        ll_business_type = (LinearLayout) findViewById(R.id.ll_business_type);
        ll_remote_areas = (LinearLayout) findViewById(R.id.ll_remote_areas);
        ll_remote_areas_explain = (LinearLayout) findViewById(R.id.ll_remote_areas_explain);
        // 巡观人填写为本人,获取巡观时间
        tv_watch_name.setText(Data.staffInfo.Tname);
        // Date only, as year-month-day, for example 2-digit month and day joined by hyphens; this
        // string becomes addtime when Next is pressed.
        timeNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 显示巡观时间
        tv_watch_time.setText(timeNow);
        tv_watch_area.setText(Data.staffInfo.Area);
        tv_watch_company.setText(Data.staffInfo.Company);

        btn_next = (Button) findViewById(R.id.btn_next);
        // A non-null position means a saved draft was loaded in onCreate, so its values are shown
        // in dark text. A new record leaves the area and company in grey.
        if (Data.position != null) {
            et_tour_name.setText(Data.patrolObserveData.tour_name);// 巡检人姓名
            et_site_name.setText(Data.patrolObserveData.site_name);// 工点名称
            // Stored tour_idc may already be the masked text read from tv_people_id when the draft
            // was saved, and it is masked again here for display.
            tv_people_id.setText(Common.HideID(Data.patrolObserveData.tour_idc));// 巡检人号码
            tv_tour_area.setText(Data.patrolObserveData.tour_area);// 巡检人区域
            tv_tour_company.setText(Data.patrolObserveData.tour_company);// 巡检人所属公司
            tv_business_type.setText(Data.patrolObserveData.tour_business_type);
            tv_business_type.setTextColor(Color.parseColor("#333333"));
            tv_remote_areas.setText(Data.patrolObserveData.tour_remote_area);
            tv_remote_areas.setTextColor(Color.parseColor("#333333"));// 异地作业
        } else {
            tv_tour_area.setTextColor(Color.parseColor("#999999"));// 巡检人区域
            tv_tour_company.setTextColor(Color.parseColor("#999999"));// 巡检人所属公司
        }
        // The site search sends tour_id as pid, so the site field cannot take focus until a person
        // has been picked. Picking a person turns focus back on.
        if (Data.patrolObserveData.tour_id == null) {
            et_site_name.setFocusable(false);
            et_site_name.setFocusableInTouchMode(false);
        }
    }

    /**
     * Only a new record (no draft position) asks for the question list, sending lang cn for the
     * chinese setting and en for any other. The reply comes to this activity's onHttpSuccess,
     * because the activity is passed as the callback.
     */
    private void initView() {

        if (Data.position == null) {
            GetUtil util = new GetUtil(this, this);
            HashMap<String, String> map = new HashMap<>();
            map.put("u_id", Data.u_id);
            map.put("pwd", Data.pwd);
            if (Data.language.equals("chinese")) {
                map.put("lang", "cn");
            } else {
                map.put("lang", "en");
            }
            util.Get("AppPatrol-getPatrolQuestion", map);

        }
    }

    /**
     * Closes any popup still showing, builds a new one for the tapped view's id and shows it at
     * the bottom of the window.
     */
    private void popupWindowAdapter_patrolObserve_config(View view) {

        if (popupWindow_patrolObserve != null && popupWindow_patrolObserve.isShowing()) {
            popupWindow_patrolObserve.dismiss();
        }
        setPopupWindow_patrolObserve(view.getId());
        popupWindow_patrolObserve.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies the picked string into option and shows it in dark text, replacing the grey hint
     * color.
     */
    private void selectAndSet(int position, TextView tv) {
        option = patrol_observe_array[position];
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(option);
    }

    /**
     * The id decides both which array fills the list and what a row click updates. The person and
     * site cases use arrays filled by the last search reply, so they are only opened from those
     * reply handlers. An id outside the four cases leaves patrol_observe_array as it was.
     */
    private void setPopupWindow_patrolObserve(final int id) {
        View layout = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView listView = (ListView) layout.findViewById(R.id.lv_choice);
        switch (id) {
            case R.id.ll_business_type:// 业务类型
                patrol_observe_array = getResources().getStringArray(R.array.businessType);
                break;
            case R.id.ll_remote_areas:// 是否异地
                patrol_observe_array = getResources().getStringArray(R.array.yesOrNo);
                break;
            case R.id.et_tour_name: // 巡检人
                patrol_observe_array = person;
                break;
            case R.id.et_site_name: // 工点名称
                patrol_observe_array = site;
                break;
        }

        PopupWindowAdapter adapter = new PopupWindowAdapter(this, patrol_observe_array);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                switch (id) {
                    case R.id.ll_business_type:// 业务类型
                        selectAndSet(position, tv_business_type);
                        break;
                    case R.id.ll_remote_areas: // 是否异地
                        selectAndSet(position, tv_remote_areas);
                        break;
                    case R.id.et_tour_name: // 巡检人
                        // Setting flag to 1 before setText means the onTextChanged call fired by
                        // setText skips the search. afterTextChanged then resets flag to 0, so the
                        // user's next edit searches again. For example, picking row 2 stores
                        // person_id[2] as tour_id and shows the name part of person[2].
                        option = patrol_observe_array[position];
                        flag = 1;
                        Data.patrolObserveData.tour_id = person_id[position];
                        et_tour_name.setText(option.split("-")[0]);
                        // Index 1 of the split is the ID part after the first "-", which is masked
                        // again for display.
                        tv_people_id.setText(Common.HideID(option.split("-")[1]));
                        tv_people_id.setTextColor(Color.parseColor("#333333"));
                        tv_tour_area.setText(area[position]);
                        tv_tour_area.setTextColor(Color.parseColor("#333333"));
                        tv_tour_company.setText(company[position]);
                        tv_tour_company.setTextColor(Color.parseColor("#333333"));
                        // A person now exists, so the site field can take focus and its search has
                        // a pid to send.
                        et_site_name.setFocusable(true);
                        et_site_name.setFocusableInTouchMode(true);
                        break;
                    case R.id.et_site_name: // 工点名称
                        option = patrol_observe_array[position];
                        // Same guard as flag for the person field. The chosen site_id is what Next
                        // checks, not only the typed name.
                        flag1 = 1;
                        Data.patrolObserveData.site_id = site_id[position];
                        et_site_name.setText(option);
                        break;
                }
                popupWindow_patrolObserve.dismiss();
            }
        });// listview事件
        // The popup fills the window, and its semi-transparent grey background dims the screen
        // behind the list.
        popupWindow_patrolObserve = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow_patrolObserve.update();
        popupWindow_patrolObserve.setTouchable(true);

        // Returning false lets every touch reach the popup's own views as usual.
        popupWindow_patrolObserve.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Focus lets the popup take input and key events while it is showing.
        popupWindow_patrolObserve.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_patrolObserve.setBackgroundDrawable(dw);
        popupWindow_patrolObserve.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the layout, outside a list row, closes the popup and clears the field; the
        // next open builds a new one. Returning false passes the touch on.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_patrolObserve != null && popupWindow_patrolObserve.isShowing()) {
                    popupWindow_patrolObserve.dismiss();
                    popupWindow_patrolObserve = null;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_observe);
        // The static draft is reset on every start, so values from an earlier screen do not carry
        // over. The question list is created empty so later pages can add to it.
        Data.position = null;
        Data.patrolObserveData = new JsonPatrolObserveData();
        Data.patrolObserveData.patrolAddedQuestionList = new ArrayList<>();
        gson = new Gson();
        SharedPreferences sp = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        // 获取员工信息
        Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        String position = getIntent().getStringExtra("position");
        if (position != null) {
            Data.position = position;
            // The position extra is a decimal index into the saved draft list; that entry's
            // patrolObserveData replaces the empty record.
            Data.patrolObserveData = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class).saveDataList.get(Integer.parseInt(Data.position)).patrolObserveData;
        }
        // Without a network the question request is skipped and only a toast is shown; the form
        // still opens.
        if (NetUtils.isConnected(this)) {
            initView();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
        initUI();
        initEvent();
    }

    /**
     * Both buttons only close the dialog; it shows the remote-area note and nothing more.
     */
    private void showExplain() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.explain));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Runs after onTextChanged for the same edit, so a pick's flag stays 1 for that edit only and
     * is cleared here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (edit_id) {
            case 1:
                flag = 0;
                break;
            case 2:
                flag1 = 0;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_business_type:
                popupWindowAdapter_patrolObserve_config(view);
                break;
            case R.id.ll_remote_areas:
                // 是否为异地作业
                popupWindowAdapter_patrolObserve_config(view);
                break;
            case R.id.ll_remote_areas_explain:
                // 异地作业解释
                showExplain();
                break;
            // The site field is not focusable before a person is picked, so a tap only shows the
            // hint to enter the person first.
            case R.id.et_site_name:
                if (Data.patrolObserveData.tour_id == null) {
                    Toast.makeText(PatrolObserveActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_next:
                // Observer fields and the date are written to the shared record before any check,
                // so they stay set even when a check below stops the step.
                Data.patrolObserveData.watch_name = tv_watch_name.getText().toString();
                Data.patrolObserveData.watch_company = tv_watch_company.getText().toString();
                Data.patrolObserveData.watch_area = tv_watch_area.getText().toString();
                Data.patrolObserveData.addtime = timeNow;
                if (!et_tour_name.getText().toString().isEmpty()) {
                    Data.patrolObserveData.tour_name = et_tour_name.getText().toString();
                } else {
                    Toast.makeText(PatrolObserveActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores the text shown in the view, so the ID saved is the masked form.
                Data.patrolObserveData.tour_idc = tv_people_id.getText().toString();
                Data.patrolObserveData.tour_area = tv_tour_area.getText().toString();
                Data.patrolObserveData.tour_company = tv_tour_company.getText().toString();
                // Needs a site picked from the search, not just typed. Typing after a pick clears
                // flag1 but keeps site_id, while an empty search reply sets site_id to null.
                if (Data.patrolObserveData.site_id == null || et_site_name.getText().toString().isEmpty()) {
                    Toast.makeText(PatrolObserveActivity.this, R.string.gdmc_hint, Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    Data.patrolObserveData.site_name = et_site_name.getText().toString();
                    // Business type and remote area are copied without checks, so an untouched row
                    // stores its hint text.
                    Data.patrolObserveData.tour_business_type = tv_business_type.getText().toString();
                    Data.patrolObserveData.tour_remote_area = tv_remote_areas.getText().toString();
                }
                // The next page gets nothing through the intent; it reads Data.patrolObserveData.
                intent = new Intent(PatrolObserveActivity.this, PatrolObserveTwoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFoucs) {
        switch (view.getId()) {
            case R.id.et_tour_name:
                edit_id = 1;
                break;
            case R.id.et_site_name:
                edit_id = 2;
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (edit_id) {
            case 1:
                // Every non-empty change to the person text that was not made by a pick sends one
                // search request for the whole text. For example, typing three characters sends
                // three requests, and each reply that arrives opens the popup again.
                if (text.toString().length() > 0 && flag == 0) {
                    if (NetUtils.isConnected(this)) {
                        PostUtil util = new PostUtil(PatrolObserveActivity.this, new HttpCallback() {
                            @Override
                            public void onHttpError(int urlCode, int responseCode, String strError) {
                            }

                            @Override
                            public void onHttpSuccess(int urlCode, String result, String strError) {
                                // Only result 1 with a non-null list rebuilds the four parallel
                                // arrays and opens the popup. Other replies and errors change
                                // nothing.
                                JsonPatrolObservePersonData data = gson.fromJson(result, JsonPatrolObservePersonData.class);
                                if (data.result == 1) {
                                    if (data.getData() != null) {
                                        person_id = new String[data.getData().size()];
                                        person = new String[data.getData().size()];
                                        area = new String[data.getData().size()];
                                        company = new String[data.getData().size()];
                                        for (int i = 0; i < data.getData().size(); i++) {
                                            person_id[i] = data.getData().get(i).getId();
                                            person[i] = data.getData().get(i).getTname() + "-" + Common.HideID(data.getData().get(i).getIdc());
                                            area[i] = data.getData().get(i).getArea();
                                            company[i] = data.getData().get(i).getCompany();
                                        }
                                        popupWindowAdapter_patrolObserve_config(et_tour_name);
                                    }
                                }
                            }
                        });
                        HashMap<String, String> map = new HashMap<>();
                        map.put("u_id", Data.u_id);
                        map.put("pwd", Data.pwd);
                        // Language goes in the URL query here, while the question GET sends it as
                        // a map entry.
                        map.put("name", text.toString());
                        if (Data.language.equals("chinese")) {
                            util.Post("AppPatrol-getPersonList?lang=cn", map);
                        } else {
                            util.Post("AppPatrol-getPersonList?lang=en", map);
                        }
                    } else {
                        Toast.makeText(PatrolObserveActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                // Same rule as the person search, guarded by flag1; pid narrows the sites to those
                // of the chosen person.
                if (text.toString().length() > 0 && flag1 == 0) {
                    if (NetUtils.isConnected(this)) {
                        PostUtil util = new PostUtil(PatrolObserveActivity.this, new HttpCallback() {
                            @Override
                            public void onHttpError(int urlCode, int responseCode, String strError) {
                            }

                            @Override
                            public void onHttpSuccess(int urlCode, String result, String strError) {
                                // 请求成功,获取工点数据
                                JsonSiteData jsonSiteData = gson.fromJson(result, JsonSiteData.class);
                                // 无数据则不弹出选择框
                                if (jsonSiteData.result == 1) {
                                    // A null list means no site matched, so site_id is cleared and
                                    // Next then refuses to continue.
                                    if (jsonSiteData.getData() == null) {
                                        //数据为空，提示目标项目不存在
                                        Toast.makeText(PatrolObserveActivity.this, R.string.not_exist, Toast.LENGTH_SHORT).show();
                                        // 讲数据制空,下面点下一个按钮时会判断
                                        Data.patrolObserveData.site_id = null;
                                    } else {

                                        // A non-null list refills site and site_id in reply order
                                        // and opens the popup. An empty list opens an empty popup.
                                        site_id = new String[jsonSiteData.getData().size()];
                                        site = new String[jsonSiteData.getData().size()];
                                        for (int i = 0; i < jsonSiteData.getData().size(); i++) {
                                            site_id[i] = jsonSiteData.getData().get(i).getId();
                                            site[i] = jsonSiteData.getData().get(i).getName();
                                        }
                                        popupWindowAdapter_patrolObserve_config(et_site_name);
                                    }
                                }
                            }
                        });
                        HashMap<String, String> map = new HashMap<>();
                        map.put("u_id", Data.u_id);
                        map.put("pwd", Data.pwd);
                        map.put("pid", Data.patrolObserveData.tour_id);
                        map.put("name", text.toString());
                        if (Data.language.equals("chinese")) {
                            util.Post("AppPatrol-getProjectList?lang=cn", map);
                        } else {
                            util.Post("AppPatrol-getProjectList?lang=en", map);
                        }
                    } else {
                        Toast.makeText(PatrolObserveActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    @Override
    public void onHttpError(int urlCode, int responseCode, String strError) {
    }

    /**
     * Handles only the question list reply started in initView, since the two searches use their
     * own callbacks. It reads result first through ResultBase and parses the full type only when
     * result is 1.
     */
    @Override
    public void onHttpSuccess(int urlCode, String result, String strError) {
        gson = new Gson();
        ResultBase resultBase = gson.fromJson(result, ResultBase.class);
        if (resultBase.result == 1) {
            JsonPatrolQuestionData data = gson.fromJson(result, JsonPatrolQuestionData.class);
            patrolQustionContent = data.getData();
            // The question list is stored only when at least one question has a non-empty Sub
            // list, because the assignment sits inside the inner loop. Each pass stores the same
            // list.
            for (int i =0; i<patrolQustionContent.Question.size(); i++)
            {
                for (int j =0; j<patrolQustionContent.Question.get(i).Sub.size(); j++)
                {
                    Data.patrolObserveData.patrolQuestions = patrolQustionContent.Question;
                }
            }
            // The patrol id is stored whenever result is 1, even when no question list was stored.
            Data.patrolObserveData.patrol_id = patrolQustionContent.Id;
        }
    }
}
