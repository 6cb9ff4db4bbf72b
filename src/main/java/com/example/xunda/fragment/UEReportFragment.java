/*
 * Shows and handles an on-site event report form inside a support-library Fragment. Fields start
 * empty or are prefilled from the shared Data.ueReportData, and Data.position tells which case
 * applies. Values are chosen through single-choice popups, a multi-select popup for equipment, a
 * city list and a handler search that are fetched from the server, and up to three photo slots.
 * Save writes the form back into Data.ueReportData and stores the whole draft list as JSON in the
 * "UserInfo" preferences. Submit checks the required fields and posts them to "AppUe-upUE", and
 * onHttpSuccess then removes the submitted draft. The popups share ue_array, and the flag field
 * keeps the handler TextWatcher from reacting to text the picker sets.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.adapter.MultipleAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonCompanyData;
import com.example.xunda.model.JsonNormalData;
import com.example.xunda.model.JsonSafePatrolPersonData;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves as the click listener for every form control, and onHttpSuccess/onHttpError
 * receive only the submit response. The city and handler lookups pass their own anonymous
 * HttpCallback instances instead.
 */
public class UEReportFragment extends Fragment implements View.OnClickListener,HttpCallback{
    /**
     * Holds the text of the most recent single-choice or handler pick; selectAndSet and the
     * handler branch of the popup listener overwrite it.
     */
    private String option;//选择的选项
    private LinearLayout ll_event_type;//选择事件类型
    private TextView tv_event_type;//显示事件类型

    private LinearLayout ll_event_obj;//选择被检查对象
    private TextView tv_event_obj;//显示被检查对象

    private LinearLayout ll_sex;//选择性别
    private TextView tv_sex;//显示性别

    private LinearLayout ll_isPunish;//选择是否当场处罚
    private TextView tv_isPunish;//显示是否当场处罚

    private LinearLayout ll_isImprove;//选择是否当场整改
    private TextView tv_isImprove;//显示是否当场整改

    private LinearLayout ll_equipment;//选择伤亡器具
    private TextView tv_equipment;//显示伤亡器具

    private TextView tv_event_time;//事件时间
    private TextView tv_name;//显示上报人姓名
    private TextView tv_actor;//处理人

    private EditText et_event_witness;//证人
    private EditText et_event_place;//事件地点
    private EditText et_event_company;//当事人单位
    private EditText et_event_name;//当事人姓名
    private EditText et_event_age;//当事人年龄
    private EditText et_event_actor;//处理人
    private EditText et_event_reason;//发生经过
    private ImageView iv_camera_one;//照相
    private ImageView iv_camera_two;//照相
    private ImageView iv_camera_three;//照相

    private Button btn_conservation;//保存
    private Button btn_submit;//提交

    /**
     * Built anew on every open and set to null when its content view is touched, so
     * setPopupWindow_ueReport checks for null before calling isShowing.
     */
    private PopupWindow popupWindow_ueReport;//通用选择popwindow
    /**
     * Rebuilt by setPopupWindow_multiple on every open, and nulled by a touch on its content view
     * in the same way as the single-choice window.
     */
    private PopupWindow popupWindow_evaluate;//选择伤亡器具popwindow

    /**
     * Options currently listed by the single-choice popup. The row listener indexes it with the
     * clicked position, so it must be the same array that was handed to the adapter. Opening
     * another popup replaces it.
     */
    private String[] ue_array;//所选的数组
    /**
     * city_id and city are parallel arrays filled by getCity, so index i of one belongs to index i
     * of the other; the city picker reads both at the clicked position.
     */
    private String[] city_id;//城市id
    private String[] city;//城市
    /**
     * person_id and person are parallel arrays filled by the handler lookup. Entry i of person is
     * the name, a "-", then the Common.HideID value of that person's idc. The picker shows only
     * the part before the first "-" and stores person_id at the same index.
     */
    private String[] person_id;//姓名id
    private String[] person;//姓名

    private TakePictureManager pictureManager;
    private RelativeLayout rl_choose_city;//选择地点
    private TextView tv_event_city;//显示选择的地点

    /**
     * Goes up or down by one each time a multi-select row is toggled, and keeps its count across
     * rebuilds of the multi-select popup.
     */
    private int checked;//选择物品器具条目数

    /**
     * Set to 1 just before the handler picker writes its choice into et_event_actor. The
     * TextWatcher then skips a new lookup and keeps mod_uid, and afterTextChanged puts it back to
     * 0, so only that one programmatic change is exempt.
     */
    private int flag=0;//标记 处理人
    private SimpleDateFormat dateFormat;//时间格式
    /**
     * Formatted once in initUI and shown as the event time. Save stores this first value as
     * addtime, while submit formats the current time again right before posting.
     */
    private String timeNow;//现在的时间
    private SharedPreferences sp;//登录信息

    /**
     * Used only when no stored draft list exists yet; it then becomes the list inside the new
     * JsonSaveDataList.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();//保存的数据集合
    /**
     * Wrapper for this report in the draft list. Save fills in the report, a millisecond timestamp
     * and moduleID 5.
     */
    private JsonSaveData saveData = new JsonSaveData();//保存的数据
    private Gson gson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ue_report, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The order matters: gson and sp must exist before Save can be tapped. pictureManager is
        // built with this fragment, whose result and permission callbacks forward to it. initUI
        // has to find the views before getActor and initEvent use them.
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        pictureManager = new TakePictureManager(this);
        initUI(view);
        // The watcher is attached after initUI may already have filled in the stored handler name,
        // so prefilling a draft does not start a handler lookup.
        getActor();
        initEvent();
    }

    //删除对话框
    private void deletePhoto(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确认删除后移除照片并刷新显示
                Data.ueReportData.imagePath.remove(position);
                // No photos left: slot one goes back to the camera background and the other two
                // slots are hidden, as on a fresh form.
                if(Data.ueReportData.imagePath.size()==0){
                    iv_camera_one.setImageDrawable(null);
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);
                }else if(Data.ueReportData.imagePath.size()==1){
                    iv_camera_one.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(0)));
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                }else if(Data.ueReportData.imagePath.size()==2){
                    iv_camera_one.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(0)));
                    iv_camera_two.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(1)));
                    iv_camera_three.setImageDrawable(null);
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });

        // Cancel does nothing besides closing the dialog; the photo and its path stay.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    //初始化控件
    private void initUI(View view){

        // Pattern gives year-month-day with a 24-hour time down to seconds. The same formatter is
        // reused on submit, so saved and sent times share one format.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeNow = dateFormat.format(new Date());

        rl_choose_city = (RelativeLayout) view.findViewById(R.id.rl_choose_city);//选择城市
        tv_event_city = (TextView) view.findViewById(R.id.tv_event_city);//显示城市

        ll_event_type = (LinearLayout) view.findViewById(R.id.ll_event_type);//选择事件类型
        ll_event_obj = (LinearLayout) view.findViewById(R.id.ll_event_obj);//选择被检查对象
        ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);//选择性别
        ll_equipment = (LinearLayout) view.findViewById(R.id.ll_equipment);//选择伤亡器具
        ll_isImprove = (LinearLayout) view.findViewById(R.id.ll_isImprove);//选择是否当场整改
        ll_isPunish = (LinearLayout) view.findViewById(R.id.ll_isPunish);//选择是否当场处罚

        tv_name = (TextView) view.findViewById(R.id.tv_name);//显示上报人姓名
        tv_event_type = (TextView) view.findViewById(R.id.tv_event_type);//显示事件类型
        tv_event_obj = (TextView) view.findViewById(R.id.tv_event_obj);//显示被检查对象
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);//显示性别
        tv_equipment = (TextView) view.findViewById(R.id.tv_equipment);//显示伤亡器具
        tv_actor = (TextView) view.findViewById(R.id.tv_actor);//处理人
        tv_isImprove = (TextView) view.findViewById(R.id.tv_isImprove);//显示是否当场整改
        tv_isPunish = (TextView) view.findViewById(R.id.tv_isPunish);//显示是否当场处罚
        tv_event_time = (TextView) view.findViewById(R.id.tv_event_time);//事件时间

        et_event_witness = (EditText) view.findViewById(R.id.et_event_witness);//证人
        et_event_place = (EditText) view.findViewById(R.id.et_event_place);//事件地点
        et_event_company = (EditText) view.findViewById(R.id.et_event_company);//当事人单位
        et_event_name = (EditText) view.findViewById(R.id.et_event_name);//当事人姓名
        et_event_age = (EditText) view.findViewById(R.id.et_event_age);//当事人年龄
        et_event_actor = (EditText) view.findViewById(R.id.et_event_actor);//处理人
        et_event_reason = (EditText) view.findViewById(R.id.et_event_reason);//发生经过

        iv_camera_one = (ImageView) view.findViewById(R.id.iv_camera_one);//照相
        iv_camera_two = (ImageView) view.findViewById(R.id.iv_camera_two);//照相
        iv_camera_three = (ImageView) view.findViewById(R.id.iv_camera_three);//照相

        btn_conservation = (Button) view.findViewById(R.id.btn_conservation);//保存
        btn_submit = (Button) view.findViewById(R.id.btn_submit);//提交

        tv_event_time.setText(timeNow);//事件发生时间
        // The handler label starts in #999999, the color this class uses for inactive fields.
        // selectAndSet or the has_mod branch below switch it to #333333, the color used for
        // filled-in fields.
        tv_actor.setTextColor(Color.parseColor("#999999"));
        tv_name.setText(Data.staffInfo.Tname);//上报人姓名

        // A non-null Data.position means the form was opened from a stored draft.
        // Data.ueReportData then holds its values, and the position string is the index into
        // Data.saveDataList that Save and onHttpSuccess use.
        if(Data.position!=null){//传递过来的有数据

            // Only witness is null-checked here; every other stored field goes straight into
            // setText.
            if(Data.ueReportData.witness!=null){
                et_event_witness.setText(Data.ueReportData.witness);//证人
            }

            tv_event_type.setText(Data.ueReportData.event_type);
            tv_event_type.setTextColor(Color.parseColor("#333333"));//事件类型

            tv_event_city.setText(Data.ueReportData.city);
            tv_event_city.setTextColor(Color.parseColor("#333333"));//事件城市

            tv_event_obj.setText(Data.ueReportData.event_object);
            tv_event_obj.setTextColor(Color.parseColor("#333333"));//被检查对象

            et_event_place.setText(Data.ueReportData.event_place);//事件地点

            et_event_name.setText(Data.ueReportData.party);//当事人姓名

            tv_sex.setText(Data.ueReportData.sex);
            tv_sex.setTextColor(Color.parseColor("#333333"));//性别

            et_event_age.setText(Data.ueReportData.age);//年龄

            et_event_company.setText(Data.ueReportData.unit);//当事单位

            tv_equipment.setText(Data.ueReportData.equipment);
            tv_equipment.setTextColor(Color.parseColor("#333333"));//伤亡器具

            et_event_reason.setText(Data.ueReportData.happen);//发生经过

            tv_isImprove.setText(Data.ueReportData.has_mod);
            tv_isImprove.setTextColor(Color.parseColor("#333333"));//是否当场整改

            // The stored has_mod text is compared with the "no" string. Any other value, including
            // "yes", makes the handler input editable and restores mod_name. mod_uid is not
            // touched here, and submit reads it from Data.ueReportData.
            String no = getResources().getString(R.string.no);//否
            if(Data.ueReportData.has_mod.equals(no)){//不整改
                et_event_actor.setTextColor(Color.parseColor("#999999"));
                et_event_actor.setFocusable(false);
                et_event_actor.setFocusableInTouchMode(false);
            }else{
                tv_actor.setTextColor(Color.parseColor("#333333"));
                et_event_actor.setTextColor(Color.parseColor("#333333"));
                et_event_actor.setFocusable(true);
                et_event_actor.setFocusableInTouchMode(true);
                et_event_actor.setText(Data.ueReportData.mod_name);//处理人
            }

            tv_isPunish.setText(Data.ueReportData.punish);
            tv_isPunish.setTextColor(Color.parseColor("#333333"));//是否当场处罚

            // One more slot than the number of photos is shown, up to three, so the next empty
            // slot is visible. For example, one photo shows slot two as the add slot. With zero
            // photos nothing changes and the layout defaults remain.
            if(Data.ueReportData.imagePath.size()==1){
                iv_camera_one.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(0)));//设置图片
                iv_camera_two.setVisibility(View.VISIBLE);
            }else if(Data.ueReportData.imagePath.size()==2){
                iv_camera_one.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(0)));//设置图片
                iv_camera_two.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(1)));//设置图片
                iv_camera_one.setVisibility(View.VISIBLE);
                iv_camera_two.setVisibility(View.VISIBLE);
                iv_camera_three.setVisibility(View.VISIBLE);
            }else if(Data.ueReportData.imagePath.size()==3){
                iv_camera_one.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(0)));//设置图片
                iv_camera_two.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(1)));//设置图片
                iv_camera_three.setImageURI(Uri.parse(Data.ueReportData.imagePath.get(2)));//设置图片
                iv_camera_one.setVisibility(View.VISIBLE);
                iv_camera_two.setVisibility(View.VISIBLE);
                iv_camera_three.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置控件的点击监听
    private void initEvent(){

        // The handler EditText gets no click listener; its picker is opened from the TextWatcher
        // lookup added in getActor.
        rl_choose_city.setOnClickListener(this);

        ll_event_type.setOnClickListener(this);
        ll_event_obj.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_equipment.setOnClickListener(this);
        ll_isImprove.setOnClickListener(this);//当场整改
        ll_isPunish.setOnClickListener(this);//当场处罚

        iv_camera_one.setOnClickListener(this);
        iv_camera_two.setOnClickListener(this);
        iv_camera_three.setOnClickListener(this);

        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_choose_city://点击选择城市

                // The city list is requested from the server on every tap, and the popup opens
                // from the response callback, not from here.
                getCity();

                break;

            case R.id.ll_event_type:

                // The tapped view's id decides, inside popupWindow_ueUpReport, which option array
                // is listed and which field the choice fills.
                setPopupWindow_ueReport(view);

                break;

            case R.id.ll_event_obj:

                setPopupWindow_ueReport(view);

                break;

            case R.id.ll_sex:

                setPopupWindow_ueReport(view);

                break;

            case R.id.ll_equipment://伤亡器具

                // Equipment uses the multi-select popup, so several items can be chosen.
                popupWindow_config(view);

                break;

            case R.id.ll_isPunish://当场处罚

                setPopupWindow_ueReport(view);

                break;

            case R.id.ll_isImprove://当场整改

                setPopupWindow_ueReport(view);

                break;

            case R.id.iv_camera_one:
                // Slot n holds photo n-1. Tapping a slot that already has a photo offers to delete
                // it, and tapping an empty slot opens the camera/album choice. For example, slot
                // two counts as filled once two paths exist.
                if(Data.ueReportData.imagePath.size()>=1){
                    deletePhoto(0);
                }else{
                    setPopupWindow_ueReport(iv_camera_one);
                }

                break;

            case R.id.iv_camera_two:
                if(Data.ueReportData.imagePath.size()>=2){
                    deletePhoto(1);
                }else{
                    setPopupWindow_ueReport(iv_camera_two);
                }

                break;

            case R.id.iv_camera_three:
                if(Data.ueReportData.imagePath.size()>=3){
                    deletePhoto(2);
                }else{
                    setPopupWindow_ueReport(iv_camera_three);
                }

                break;

            case R.id.btn_conservation://保存
                // Copies each field's current text into the shared report as it is shown, so a
                // field that was never chosen is stored with its displayed text.
                Data.ueReportData.addtime = timeNow;
                Data.ueReportData.witness = et_event_witness.getText().toString();
                Data.ueReportData.city = tv_event_city.getText().toString();
                Data.ueReportData.event_type = tv_event_type.getText().toString();
                Data.ueReportData.event_object = tv_event_obj.getText().toString();
                Data.ueReportData.event_place = et_event_place.getText().toString();
                Data.ueReportData.party = et_event_name.getText().toString();
                Data.ueReportData.sex = tv_sex.getText().toString();
                Data.ueReportData.age = et_event_age.getText().toString();
                Data.ueReportData.unit = et_event_company.getText().toString();
                Data.ueReportData.equipment = tv_equipment.getText().toString();
                Data.ueReportData.happen = et_event_reason.getText().toString();
                Data.ueReportData.has_mod = tv_isImprove.getText().toString();
                Data.ueReportData.mod_name = et_event_actor.getText().toString();
                Data.ueReportData.punish = tv_isPunish.getText().toString();

                SharedPreferences.Editor editor = sp.edit();
                // Reads the stored list again on every save so drafts written by other screens are
                // kept. With no stored value the default "" is parsed, and Gson returns null for
                // empty input, which leads to the first-save branch.
                Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);//获取保存的数据
                saveData.ueReport = Data.ueReportData;
                saveData.time = System.currentTimeMillis();
                // The new entry gets moduleID 5; the edit-draft branch below also sets 5 on the
                // existing entry it replaces.
                saveData.moduleID = 5;
                Intent intent;
                // There are three outcomes. With no stored list, a new one is created with this
                // entry and MainActivityAZ opens. When opened from a draft, the report at that
                // index is replaced in place and NoTreatmentActivity opens with extra index 2.
                // Otherwise the entry is appended and MainActivityAZ opens.
                if(Data.saveDataList==null){//第一次保存
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent = new Intent(getContext(), MainActivityAZ.class);
                }else {
                    if(Data.position!=null){//未保存页面过来
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 5;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).ueReport = Data.ueReportData;
                        intent = new Intent(getContext(), NoTreatmentActivity.class);
                        intent.putExtra("index", 2);
                    }else{//不是从未保存页面过来
                        Data.saveDataList.saveDataList.add(saveData);
                        intent = new Intent(getContext(), MainActivityAZ.class);
                    }
                }

                // The whole list is serialized again under the same key; apply writes it in the
                // background.
                editor.putString("saveDataList",gson.toJson(Data.saveDataList));
                editor.apply();
                Toast.makeText(getContext(),R.string.bccg,Toast.LENGTH_SHORT).show();
                // The next activity is started first, and then the back press removes this screen.
                startActivity(intent);
                getActivity().onBackPressed();

                break;

            case R.id.btn_submit:

                PostUtil postUtil = new PostUtil(getContext(),this);
                HashMap<String,String> map = new HashMap<>();

                // Text fields are checked in a fixed order. The first one that is empty or still
                // equals its hint string shows that hint as a toast and stops the submit. The
                // request is built only once every check passes.
                if(tv_event_city.getText().toString().equals(getResources().getString(R.string.choose_city))||
                        tv_event_city.getText().toString().isEmpty()){//判断城市
                    Toast.makeText(getContext(),R.string.choose_city,Toast.LENGTH_SHORT).show();
                }else if(et_event_witness.getText().toString().equals(getResources().getString(R.string.witness_hint))||
                        et_event_witness.getText().toString().isEmpty()){//证人
                    Toast.makeText(getContext(),R.string.witness_hint,Toast.LENGTH_SHORT).show();
                }else if(et_event_place.getText().toString().equals(getResources().getString(R.string.sjdd_hint))||
                        et_event_place.getText().toString().isEmpty()){//事件地点
                    Toast.makeText(getContext(),R.string.sjdd_hint,Toast.LENGTH_SHORT).show();
                }else if(et_event_name.getText().toString().equals(getResources().getString(R.string.dsr_hint))||
                        et_event_name.getText().toString().isEmpty()){//当事人
                    Toast.makeText(getContext(),R.string.dsr_hint,Toast.LENGTH_SHORT).show();
                }else if(et_event_age.getText().toString().equals(getResources().getString(R.string.age_hint))||
                        et_event_age.getText().toString().isEmpty()){//当事人年龄
                    Toast.makeText(getContext(),R.string.age_hint,Toast.LENGTH_SHORT).show();
                }else if(et_event_company.getText().toString().equals(getResources().getString(R.string.the_unit_hint))||
                        et_event_company.getText().toString().isEmpty()){//当事人单位
                    Toast.makeText(getContext(),R.string.the_unit_hint,Toast.LENGTH_SHORT).show();
                }else if(et_event_reason.getText().toString().equals(getResources().getString(R.string.fshs_hint))||
                        et_event_reason.getText().toString().isEmpty()){//发生经过
                    Toast.makeText(getContext(),R.string.fshs_hint,Toast.LENGTH_SHORT).show();
                }else{

                    // The time is formatted again here, so addtime on submit is the moment of
                    // sending, unlike Save, which keeps the time the form opened.
                    timeNow = dateFormat.format(new Date());

                    map.put("u_id",Data.u_id);
                    map.put("pwd",Data.pwd);
                    map.put("addtime",timeNow);
                    map.put("witness",et_event_witness.getText().toString());
                    // The city is sent by the id that the city picker stored in the shared report,
                    // not by the displayed name.
                    map.put("Cid",Data.ueReportData.city_id);
                    map.put("event_type",tv_event_type.getText().toString());
                    // The displayed text is turned into codes: "1" when it equals the xsdx_hint
                    // string, "2" for any other text.
                    if(tv_event_obj.getText().toString().equals(getResources().getString(R.string.xsdx_hint))){
                        map.put("event_object","1");
                    }else{
                        map.put("event_object","2");
                    }

                    map.put("event_place",et_event_place.getText().toString());
                    map.put("party",et_event_name.getText().toString());
                    // Sex is sent as "0" only when the text equals the nan string, and "1"
                    // otherwise.
                    if(tv_sex.getText().toString().equals(getResources().getString(R.string.nan))){
                        map.put("sex","0");
                    }else{
                        map.put("sex","1");
                    }

                    map.put("age",et_event_age.getText().toString());
                    map.put("unit",et_event_company.getText().toString());
                    map.put("equipment",tv_equipment.getText().toString());
                    map.put("happen",et_event_reason.getText().toString());

                    // At least one photo is needed. break leaves the switch, so nothing is posted.
                    if(Data.ueReportData.imagePath.size()==0){
                        Toast.makeText(getContext(),"请上传证据照片",Toast.LENGTH_SHORT).show();
                        break;
                    }else{
                        // Each stored path becomes a key from img_1 up, in the order the photos
                        // were added. For example, two photos give img_1 and img_2, each holding
                        // the Base64 text from Common.getBase64FromUrl.
                        for(int i=0;i<Data.ueReportData.imagePath.size();i++){

                            map.put("img_"+(i+1), Common.getBase64FromUrl(Data.ueReportData.imagePath.get(i)));

                        }
                    }

                    // punish is "1" only when the text matches the yes string exactly.
                    if(tv_isPunish.getText().toString().equals(getResources().getString(R.string.yes))){
                        map.put("punish","1");
                    }else{
                        map.put("punish","0");
                    }

                    // If on-site improvement is yes, the handler needs both text and a mod_uid.
                    // mod_uid is set only by picking from the handler list and is cleared by
                    // typing, so a typed name that was never picked blocks the submit here.
                    if(tv_isImprove.getText().toString().equals(getResources().getString(R.string.yes))){
                        map.put("has_mod","1");
                        if(et_event_actor.getText().toString().equals(getResources().getString(R.string.action_name_hint))||
                                et_event_actor.getText().toString().isEmpty()||Data.ueReportData.mod_uid==null){
                            Toast.makeText(getContext(),R.string.action_name_hint,Toast.LENGTH_SHORT).show();
                            break;
                        }else{
                            map.put("mod_uid",Data.ueReportData.mod_uid);
                        }
                    }else{
                        map.put("has_mod","0");

                    }

                    // The reply goes to this fragment's onHttpSuccess or onHttpError, because
                    // PostUtil was built with this as its callback.
                    postUtil.Post("AppUe-upUE",map);

                }

                break;

            default:

                break;

        }
    }


    //选择伤亡器具
    private void popupWindow_config(View view) {
        // Acts as a toggle: tapping while the multi-select popup is showing closes it; otherwise a
        // fresh one is built and shown at the bottom.
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
            return;
        } else {

            setPopupWindow_multiple(view.getId());
            popupWindow_evaluate.showAtLocation(
                    view, Gravity.BOTTOM, 0, 0);
        }
    }


    //popupwindow配置
    private void popupWindow_ueUpReport(final int id){

        // Builds a new single-choice popup but does not show it; setPopupWindow_ueReport does
        // that. The id is captured by the row listener, so the same switch key chooses both the
        // options and the field the choice goes to.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);

        ListView listView= (ListView) popupView.findViewById(R.id.lv_choice);

        switch (id){

            case R.id.ll_event_type://事件类型

                ue_array = getResources().getStringArray(R.array.eventType);

                break;

            case R.id.ll_event_obj://被检查对象

                ue_array = getResources().getStringArray(R.array.eventObj);

                break;

            case R.id.ll_sex://性别

                ue_array = getResources().getStringArray(R.array.sex);

                break;

            case R.id.ll_equipment://设备器具

                ue_array = getResources().getStringArray(R.array.equipment);

                break;

            case R.id.ll_isImprove://是否当场整改

                ue_array = getResources().getStringArray(R.array.yesOrNo);

                break;

            case R.id.ll_isPunish://是否当场处罚

                ue_array = getResources().getStringArray(R.array.yesOrNo);

                break;

            case R.id.iv_camera_one://照相

                ue_array = getResources().getStringArray(R.array.photoType);

                break;

            case R.id.iv_camera_two://照相

                ue_array = getResources().getStringArray(R.array.photoType);

                break;

            case R.id.iv_camera_three://照相

                ue_array = getResources().getStringArray(R.array.photoType);

                break;

            case R.id.et_event_actor://处理人

                // Handler and city options come from the arrays filled by their server lookups,
                // which open this popup only after filling them.
                ue_array = person;

                break;

            case R.id.rl_choose_city://选择城市

                ue_array = city;

                break;

            default:
                break;
        }

        // The adapter gets the array chosen above, and the row positions it reports index into
        // that same ue_array.
        listView.setAdapter(new PopupWindowAdapter(getActivity(),ue_array));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long itemId) {

                switch (id){

                    case R.id.ll_event_type://事件类型

                        selectAndSet(position,tv_event_type);

                        break;

                    case R.id.ll_event_obj://被检查对象

                        selectAndSet(position,tv_event_obj);

                        break;

                    case R.id.ll_sex://性别

                        selectAndSet(position,tv_sex);

                        break;

                    case R.id.ll_equipment://伤亡器具

                        selectAndSet(position,tv_equipment);

                        break;

                    case R.id.ll_isImprove://是否当场整改

                        selectAndSet(position,tv_isImprove);

                        break;

                    case R.id.ll_isPunish://是否当场处罚

                        selectAndSet(position,tv_isPunish);

                        break;

                    case R.id.iv_camera_one://照相

                        // Row 0 starts the camera and any other row the album. The success
                        // callback loads the image with Glide without memory caching, shows the
                        // next slot, and appends the URI string, so the paths stay in slot order.
                        if(position==0){//拍照
                            pictureManager.startTakeWayByCarema();
                            // The listener is registered right after the capture starts and
                            // replaces any listener set before on pictureManager.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);

                                    iv_camera_two.setVisibility(View.VISIBLE);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                // Failures, including denied permissions, are ignored: no path is
                                // added and the slot stays empty.
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }else{//相册

                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);

                                    iv_camera_two.setVisibility(View.VISIBLE);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }

                        break;

                    case R.id.iv_camera_two://照相

                        if(position==0){//拍照
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);

                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }else{//相册

                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);

                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }

                        break;

                    // Slot three has no next slot to show; at most three photo slots are
                    // available.
                    case R.id.iv_camera_three://照相

                        if(position==0){//拍照
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }else{//相册

                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {//图片回调

                                    Glide.with(getContext())
                                            .load(imgUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);

                                    Data.ueReportData.imagePath.add(imgUri.toString());

                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {//图片回调

                                }
                            });

                        }

                        break;

                    case R.id.et_event_actor://处理人

                        // flag is set before setText so the watcher neither starts another lookup
                        // nor clears mod_uid. Only the part before the first "-" is shown; for
                        // example "A-1" shows as "A".
                        option = ue_array[position];
                        flag=1;
                        et_event_actor.setText(option.split("-")[0]);
                        Data.ueReportData.mod_uid = person_id[position];//修改人员ID

                        break;

                    case R.id.rl_choose_city://选择城市

                        // Unlike the other single choices, which only change text, the city pick
                        // writes both name and id into the shared report right away.
                        tv_event_city.setTextColor(Color.parseColor("#333333"));
                        tv_event_city.setText(ue_array[position]);
                        Data.ueReportData.city = ue_array[position];
                        Data.ueReportData.city_id = city_id[position];

                        break;

                    default:
                        break;
                }

                // Any row choice closes the popup, whatever the case above did.
                popupWindow_ueReport.dismiss();

            }
        });

        // The window fills the screen, and being focusable with a background drawable lets outside
        // touches and Back close it.
        popupWindow_ueReport = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_ueReport.update();

        popupWindow_ueReport.setTouchable(true);

        popupWindow_ueReport.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow_ueReport.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_ueReport.setBackgroundDrawable(dw);

        popupWindow_ueReport.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the popup's own view closes it and clears the field, so the next
        // open builds a new one. Returning false lets the touch continue to other handlers.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow_ueReport != null && popupWindow_ueReport.isShowing()) {
                    popupWindow_ueReport.dismiss();
                    popupWindow_ueReport = null;
                }
                return false;
            }
        });
    }


    /**
     * Writes the chosen option into the given field, then rechecks whether the handler input can
     * be edited. It does this after every single choice, not only the improvement one, and the
     * input is enabled only while tv_isImprove shows the yes_one string.
     */
    private void selectAndSet(int position,TextView textView){

        option = ue_array[position];
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(option);

        if(tv_isImprove.getText().equals(getResources().getString(R.string.yes_one))){//如果整改
            tv_actor.setTextColor(Color.parseColor("#333333"));
            et_event_actor.setFocusable(true);
            et_event_actor.setFocusableInTouchMode(true);
        }else{
            tv_actor.setTextColor(Color.parseColor("#999999"));
            et_event_actor.setFocusable(false);
            et_event_actor.setFocusableInTouchMode(false);
        }
    }

    //设置popupwindow
    private void setPopupWindow_ueReport(View view) {

        // Acts as a toggle: while the popup is showing a tap closes it; otherwise a new popup is
        // built for the view's id and shown at the bottom.
        if (popupWindow_ueReport != null && popupWindow_ueReport.isShowing()) {
            popupWindow_ueReport.dismiss();
            return;
        } else {

            popupWindow_ueUpReport(view.getId());
            popupWindow_ueReport.showAtLocation(
                    view, Gravity.BOTTOM, 0, 0);
        }
    }

    //获取城市
    private void getCity() {
        // Sends the login credentials to "AppUe-getCityList". On result 1 with data, it fills the
        // parallel id/name arrays in server order and then opens the city picker. Result 0, other
        // results and network errors show nothing.
        GetUtil getUtil = new GetUtil(getContext(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int code, String body, String message) {
                JsonCompanyData jsonStaffData = gson.fromJson(body,JsonCompanyData.class);
                switch (jsonStaffData.result){

                    case 1: //成功

                        // A null data list leaves the earlier arrays as they were and opens no
                        // popup.
                        if(jsonStaffData.getData()!=null){
                            city_id = new String[jsonStaffData.getData().size()];
                            city = new String[jsonStaffData.getData().size()];
                            for(int i=0;i<jsonStaffData.getData().size();i++){
                                city_id[i] = jsonStaffData.getData().get(i).getId();
                                city[i] = jsonStaffData.getData().get(i).getName();

                            }
                            setPopupWindow_ueReport(rl_choose_city);
                        }

                        break;

                    case 0:
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onHttpError(int code, int type, String error) {

            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd",Data.pwd);
        if(Data.language.equals("chinese")){
            params.put("lang", "cn");
        }else{
            params.put("lang", "cn");
        }

        getUtil.Get("AppUe-getCityList", params);
    }


    //获取当前的处理人
    private void getActor(){

        // Each non-empty text change not made by the picker posts the typed text as name to
        // "AppUe-getModPerson". The lang query value follows Data.language. Every keystroke sends
        // its own request, and each successful reply opens the picker again.
        et_event_actor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length()>0&&flag==0){

                    PostUtil postUtil = new PostUtil(getContext(), new HttpCallback() {
                        @Override
                        public void onHttpSuccess(int code, String body, String message) {
                            JsonSafePatrolPersonData jsonCompanyPersonData = gson.fromJson(body,JsonSafePatrolPersonData.class);
                            switch (jsonCompanyPersonData.result){

                                case 1: //成功

                                    // The arrays are replaced only when data is present. The
                                    // picker is anchored to the handler field, and its choice is
                                    // handled by the et_event_actor case above.
                                    if(jsonCompanyPersonData.getData()!=null){
                                        person_id = new String[jsonCompanyPersonData.getData().size()];
                                        person = new String[jsonCompanyPersonData.getData().size()];
                                        for(int i=0;i<jsonCompanyPersonData.getData().size();i++){
                                            person_id[i] = jsonCompanyPersonData.getData().get(i).getId();
                                            person[i] = jsonCompanyPersonData.getData().get(i).getTname()+"-"+ Common.HideID(jsonCompanyPersonData.getData().get(i).getIdc());
                                        }
                                        setPopupWindow_ueReport(et_event_actor);
                                    }

                                    break;

                                case 0:
                                    break;
                                default:
                                    break;

                            }
                        }

                        @Override
                        public void onHttpError(int code, int type, String error) {

                        }
                    });

                    HashMap<String,String> map = new HashMap<>();

                    map.put("u_id",Data.u_id);
                    map.put("pwd",Data.pwd);
                    map.put("name",s.toString());

                    if(Data.language.equals("chinese")){
                        postUtil.Post("AppUe-getModPerson?lang=cn",map);
                    }else{
                        postUtil.Post("AppUe-getModPerson?lang=en",map);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit. A typed change clears mod_uid, so
                // submit demands a fresh pick. flag is reset either way, so only the one
                // programmatic setText is exempt.
                if(flag==0){//手动输入未选择人员
                    Data.ueReportData.mod_uid = null;
                }
                flag=0;
            }
        });
    }


    //设置多选
    private void setPopupWindow_multiple(int id) {

        // Builds the equipment multi-select popup. The list and adapter are new on each call, so
        // earlier checks are not shown again. Only ll_equipment supplies options; any other id
        // leaves the list empty.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_multiple, null);

        ListView lv_multiple = (ListView) popupView.findViewById(R.id.lv_multiple);
        Button btn_confirm = (Button) popupView.findViewById(R.id.btn_confirm);
        Button btn_cancle = (Button) popupView.findViewById(R.id.btn_cancle);

        final ArrayList<String> multipleList = new ArrayList<>();

        switch (id) {

            case R.id.ll_equipment://伤亡器具

                multipleList.addAll(Arrays.asList(getResources().getStringArray(R.array.equipment)));//设置选项数组
                break;

        }

        final MultipleAdapter adapter = new MultipleAdapter(multipleList, getActivity());
        lv_multiple.setAdapter(adapter);

        lv_multiple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the row's ViewHolder from its tag, flips its checkbox, and records the new
                // state in the adapter's map under the row position, which confirm reads later.
                MultipleAdapter.ViewHolder holder = (MultipleAdapter.ViewHolder) view.getTag();//获取当前view
                holder.cb_multiple.toggle();//将checkbox的选中状况记录下来
                adapter.getIsSelected().put(position, holder.cb_multiple.isChecked());//调整选定条目
                if (holder.cb_multiple.isChecked() == true) {
                    checked++;
                } else {
                    checked--;
                }
            }

        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins the checked options in list order with "、" and drops the trailing
                // separator. For example, with rows 0 and 2 checked, "A、C、" becomes "A、C". If
                // nothing is checked, the field keeps its previous text.
                String result = "";
                for (int i = 0; i < multipleList.size(); i++) {
                    if (adapter.getIsSelected().get(i)) {
                        result += multipleList.get(i) + "、";
                    }
                }
                if (!result.equals("")) {
                    tv_equipment.setText(result.substring(0, result.length() - 1));//去除最后一个字符
                    tv_equipment.setTextColor(Color.parseColor("#333333"));
                }

                popupWindow_evaluate.dismiss();

            }
        });

        // Cancel closes the popup without changing tv_equipment.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_evaluate.dismiss();
            }
        });

        popupWindow_evaluate = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_evaluate.update();
        popupWindow_evaluate.setTouchable(true);
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Focusable with a background drawable, so outside touches and Back close it, as with the
        // single-choice window.
        popupWindow_evaluate.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        //设置弹出窗体的背景
        popupWindow_evaluate.setBackgroundDrawable(dw);

        popupWindow_evaluate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch on the popup's own view closes it and nulls the field, so popupWindow_config
        // builds a new one next time.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and album results to pictureManager, which then calls the listener
        // registered in the photo branches.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to pictureManager as well, since it asks for camera and storage
        // access on this fragment's behalf.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onHttpSuccess(int code, String body, String message) {
        // A local Gson is used here and hides the field of the same name.
        Gson gson = new Gson();
        JsonNormalData data = gson.fromJson(body, JsonNormalData.class);
        // On result 1 a success toast shows. If the form came from a draft, that entry is removed
        // by index and the shortened list is written back, and then the screen closes. Any other
        // result shows the failure toast and keeps the form as it is.
        if (data.result==1) {
            Toast.makeText(getContext(),R.string.bgcg,Toast.LENGTH_SHORT).show();
            if(Data.position!=null){
                Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("saveDataList",gson.toJson(Data.saveDataList));
                editor.apply();
            }
            getActivity().onBackPressed();

        } else {
            Toast.makeText(getContext(),R.string.bgsb,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network errors give no feedback, and the form stays open with its input.
     */
    @Override
    public void onHttpError(int code, int type, String msg) {

    }
}
