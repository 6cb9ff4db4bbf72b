/*
 * Drives a form for recording one project work status: it loads the project list from the server
 * or restores a saved draft, lets the user pick a project and a status, attach up to three
 * work-evidence photos and up to three stop photos, and then save, continue or submit. All form
 * values live in the shared static Data.projectData.getData() object, not in this fragment, so
 * other screens reading Data see the same edits. Setup runs in onViewCreated in a fixed order:
 * static state, then views, listeners and data. The form then either loads through requestData or
 * is restored from Data, and user actions go through onClick. Saving writes Data.saveDataList to
 * SharedPreferences as JSON, and submitting posts the form through PostUtil.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.xunda.activity.MapViewActivity;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonCallNameData;
import com.example.xunda.model.JsonProjectDevice;
import com.example.xunda.model.JsonProjectInfo;
import com.example.xunda.model.JsonProjectInfoData;
import com.example.xunda.model.JsonProjectList;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Handles every click itself through onClick, switching on the view id. The two PopupWindow fields
 * are rebuilt on each show, so their listeners capture the id of the view that opened them.
 */
public class ProjectInfoFragment extends Fragment implements View.OnClickListener {

    private Button btn_next, btn_conservation, btn_submit;
    private LinearLayout ll_project_state, ll_project_address, ll_project_teamleader, ll_project_manager;
    private RelativeLayout rl_project_name;
    private LinearLayout ll_camera_show, ll_project_upload;
    // 拍照
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three;
    private TakePictureManager pictureManager;
    /**
     * Project names, in the same order as projectLists, so index i in one matches index i in the
     * other. It stays null until requestData succeeds, and while it is null or empty the
     * project-name picker shows a toast instead of opening.
     */
    private ArrayList<String> list;
    private TextView tv_project_time, tv_project_state, tv_project_name;
    /**
     * Shared backing array for the choice popup. It holds the work_state strings or the project
     * names, depending on which popup was built last, and selectAndSet indexes into it.
     */
    private String[] work_state_array;
    private TextView tv_project_adress;
    private PopupWindow popupWindow_photo;
    private PopupWindow popupWindow_evaluate;
    private SharedPreferences sp;
    private Gson gson;
    /**
     * Index of the saved draft being edited, as a string from the launching intent's "position"
     * extra; null means a new entry.
     */
    private String position;
    /**
     * Used only when no saved list exists yet: the first draft is put here and this list becomes
     * Data.saveDataList.saveDataList.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();
    private JsonSaveData saveData = new JsonSaveData();
    private ArrayList<JsonProjectList> projectLists;
    private ArrayList<String> devNoList;
    private ArrayList<String> floorList;
    private ArrayList<String> stopList;
    private ArrayList<String> tyList;
    /**
     * Id of the first team of the selected project. callNameData sends it as the "tid" parameter.
     */
    private String leader_id;
    private TextView tv_project_area, tv_project_company, tv_project_department;
    private TextView tv_project_manager, tv_project_teamleader;
    private ArrayList<JsonProjectDevice> dev_list;
    private View v_line;
    private EditText et_start_ev, et_stop_ev;
    /**
     * Copied from the "Language" preference. Only the exact value "chinese" selects "cn" in
     * requests; any other value, including the empty default, selects "en".
     */
    private String language;
    private ImageView iv_nogo_one, iv_nogo_two, iv_nogo_three;
    private LinearLayout ll_nogo_show;
    private LinearLayout ll_change_submit;
    private View v_line2;
    private TextView tv_project_Initiator;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        // Reads the same "UserInfo" preferences file that the save and submit paths write
        // "saveDataList" into.
        sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        language = sp.getString("Language", "");

        // Clears the static draft index first, so an index left over from an earlier screen cannot
        // make a new entry overwrite or delete a saved draft.
        Data.position=null;
        position = getActivity().getIntent().getStringExtra("position");
        Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        if (position != null) {
            // Restores the draft's project data from the persisted JSON list, using the intent
            // index. For example, position "2" picks the third saved draft. Data.position is set
            // only on this path, so the save and submit code knows to update or remove that entry.
            Data.projectData = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class).
                    saveDataList.get(Integer.parseInt(position)).getProjectData();
            Data.position=position;
        }
        // Parses the whole saved list again into the shared static field. If nothing was ever
        // saved this is what leaves Data.saveDataList null, which the save button treats as the
        // "create the list" case.
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);


        // 实例化
        pictureManager = new TakePictureManager(this);
        // The order matters: initEvent needs the views that initUI finds, and initData fills those
        // views and may trigger text-watcher callbacks that write back into Data.
        initUI(view);
        initEvent();
        initData();
    }

    /**
     * Binds every view field from the inflated layout. This must run before any other method
     * touches a view field.
     */
    private void initUI(View view) {
        ll_change_submit = (LinearLayout) view.findViewById(R.id.ll_change_submit);
        ll_project_state = (LinearLayout) view.findViewById(R.id.ll_project_state);
        rl_project_name = (RelativeLayout) view.findViewById(R.id.rl_project_name);
        ll_project_address = (LinearLayout) view.findViewById(R.id.ll_project_address);
        ll_project_teamleader = (LinearLayout) view.findViewById(R.id.ll_project_teamleader);
        ll_project_manager = (LinearLayout) view.findViewById(R.id.ll_project_manager);
        ll_camera_show = (LinearLayout) view.findViewById(R.id.ll_camera_show);
        ll_project_upload = (LinearLayout) view.findViewById(R.id.ll_project_upload);
        ll_nogo_show = (LinearLayout) view.findViewById(R.id.ll_nogo_show);
        v_line = view.findViewById(R.id.v_line);
        v_line2 = view.findViewById(R.id.v_line2);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_conservation = (Button) view.findViewById(R.id.btn_conservation);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        tv_project_area = (TextView) view.findViewById(R.id.tv_project_area);
        tv_project_company = (TextView) view.findViewById(R.id.tv_project_company);
        tv_project_department = (TextView) view.findViewById(R.id.tv_project_department);
        tv_project_Initiator = (TextView) view.findViewById(R.id.tv_project_Initiator);
        tv_project_manager = (TextView) view.findViewById(R.id.tv_project_manager);
        tv_project_teamleader = (TextView) view.findViewById(R.id.tv_project_teamleader);
        tv_project_adress = (TextView) view.findViewById(R.id.tv_project_adress);
        tv_project_time = (TextView) view.findViewById(R.id.tv_project_time);
        tv_project_state = (TextView) view.findViewById(R.id.tv_project_state);
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        iv_camera_one = (ImageView) view.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view.findViewById(R.id.iv_camera_three);
        iv_nogo_one = (ImageView) view.findViewById(R.id.iv_nogo_one);
        iv_nogo_two = (ImageView) view.findViewById(R.id.iv_nogo_two);
        iv_nogo_three = (ImageView) view.findViewById(R.id.iv_nogo_three);
        et_start_ev = (EditText) view.findViewById(R.id.et_start_ev);
        et_stop_ev = (EditText) view.findViewById(R.id.et_stop_ev);

    }

    /**
     * Adding photos goes through the six photo slots as well as the buttons, the status row, the
     * name row and the address row. Only the manager and team-leader rows get no listener.
     */
    private void initEvent() {
        btn_next.setOnClickListener(this);
        ll_project_state.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_project_address.setOnClickListener(this);
        rl_project_name.setOnClickListener(this);
        iv_camera_one.setOnClickListener(this);
        iv_camera_three.setOnClickListener(this);
        iv_camera_two.setOnClickListener(this);
        iv_nogo_one.setOnClickListener(this);
        iv_nogo_two.setOnClickListener(this);
        iv_nogo_three.setOnClickListener(this);

        // Mirrors the evidence text into the shared form data on every edit. While getData() is
        // null the edit is dropped. Clearing the field stores an empty string, not null.
        et_start_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null check matters because on a new entry the form object is filled only
                // after requestData's response arrives.
                if (Data.projectData.getData() != null) {
                    Data.projectData.getData().setStartEv(s.toString());
                }
            }
        });
        // Same mirroring as above, for the stop text that the stop-status validation checks.
        et_stop_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Data.projectData.getData() != null) {
                    Data.projectData.getData().setStopEv(s.toString());
                }
            }
        });
    }

    /**
     * Sets the defaults: today's date, the first work_state entry and the initiator's name. It
     * then chooses between restoring a draft (position given and draft data present) and fetching
     * a fresh project list.
     */
    private void initData() {
        work_state_array = getResources().getStringArray(R.array.work_state);
        // 获取系统的日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        // 显示系统时间
        tv_project_time.setText(date);
        // The first work_state entry is the default status. Submit validation treats index 1 as
        // the status that needs stop evidence.
        tv_project_state.setText(work_state_array[0]);
        // Data.staffInfo was parsed from the "staffInfo" preference in onViewCreated and must be
        // set before this runs.
        tv_project_Initiator.setText(Data.staffInfo.Tname);

        if (position != null && Data.projectData.getData() != null) {//已发起未完成的
            JsonProjectInfo data = Data.projectData.getData();
            // Restoring a draft replaces its saved project time with today's date.
            Data.projectData.getData().setProjectTime(tv_project_time.getText().toString());

            tv_project_area.setText(data.getArea());
            tv_project_company.setText(data.getCompany());
            tv_project_department.setText(data.getSubcontractor());
            tv_project_name.setText(Data.projectData.getData().getProjectName());
            tv_project_teamleader.setText(Data.projectData.getData().getTeamLeader());
            tv_project_state.setText(Data.projectData.getData().getProjectStatus());
            et_stop_ev.setText(Data.projectData.getData().getStopEv());
            et_start_ev.setText(Data.projectData.getData().getStartEv());
            //停工时隐藏下一步，显示提交
            if ("停工".equals(tv_project_state.getText().toString()) || "NO GO".equals(tv_project_state.getText().toString())) {
                btn_next.setVisibility(View.GONE);
                ll_change_submit.setVisibility(View.VISIBLE);
                ll_nogo_show.setVisibility(View.VISIBLE);
                v_line2.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.VISIBLE);
                ll_change_submit.setVisibility(View.GONE);
                ll_nogo_show.setVisibility(View.GONE);
                v_line2.setVisibility(View.GONE);
            }
            // Writes the displayed status back so the form data matches the label shown after
            // restore.
            if (Data.projectData.getData() != null) {
                Data.projectData.getData().setProjectStatus(tv_project_state.getText().toString());
            }
            //工作照片显示
            ArrayList<String> startPhoto = Data.projectData.getData().startPhoto;
            if (startPhoto.size() == 1) {//显示一张
                Glide.with(getContext()).load(startPhoto.get(0)).skipMemoryCache(true).into(iv_camera_one);
                iv_camera_two.setVisibility(View.VISIBLE);
                iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                iv_camera_three.setVisibility(View.GONE);
            } else if (startPhoto.size() == 2) {
                Glide.with(getContext()).load(startPhoto.get(0)).skipMemoryCache(true).into(iv_camera_one);
                iv_camera_two.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(startPhoto.get(1)).skipMemoryCache(true).into(iv_camera_two);
                iv_camera_three.setVisibility(View.VISIBLE);
            } else if (startPhoto.size() == 3) {
                Glide.with(getContext()).load(startPhoto.get(0)).skipMemoryCache(true).into(iv_camera_one);
                iv_camera_two.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(startPhoto.get(1)).skipMemoryCache(true).into(iv_camera_two);
                iv_camera_three.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(startPhoto.get(2)).skipMemoryCache(true).into(iv_camera_three);
            }
            // Same slot-filling rule for the stop photos.
            ArrayList<String> stopPhoto = Data.projectData.getData().stopPhoto;
            if (stopPhoto.size() == 1) {//显示一张
                Glide.with(getContext()).load(stopPhoto.get(0)).skipMemoryCache(true).into(iv_nogo_one);
                iv_nogo_two.setVisibility(View.VISIBLE);
                iv_nogo_two.setBackgroundResource(R.mipmap.camera_add);
                iv_nogo_three.setVisibility(View.GONE);
            } else if (stopPhoto.size() == 2) {
                Glide.with(getContext()).load(stopPhoto.get(0)).skipMemoryCache(true).into(iv_nogo_one);
                iv_nogo_two.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(stopPhoto.get(1)).skipMemoryCache(true).into(iv_nogo_two);
                iv_nogo_three.setVisibility(View.VISIBLE);
            } else if (stopPhoto.size() == 3) {
                Glide.with(getContext()).load(stopPhoto.get(0)).skipMemoryCache(true).into(iv_nogo_one);
                iv_nogo_two.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(stopPhoto.get(1)).skipMemoryCache(true).into(iv_nogo_two);
                iv_nogo_three.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(stopPhoto.get(2)).skipMemoryCache(true).into(iv_nogo_three);
            }
            //工作见证页面是否显示
            projectLists = data.getList() != null ? data.getList() : new ArrayList<JsonProjectList>();
            ArrayList<String> listTo = new ArrayList<String>();
            for (int i = 0; i < projectLists.size(); i++) {
                listTo.add(projectLists.get(i).getName());
            }
            // Finds the saved project by name and rebuilds the derived fields from the stored
            // list: manager, address, first-team leader id and the per-device lists.
            for (int i = 0; i < projectLists.size(); i++) {
                if (Data.projectData.getData().getProjectName() != null &&
                        Data.projectData.getData().getProjectName().equals(listTo.get(i))) {//显示在项目名称上的
                    Data.projectData.getData().setProjectName(listTo.get(i));
                    Data.projectData.getData().setHas_work(projectLists.get(i).getHas_work());
                    tv_project_manager.setText(projectLists.get(i).getProject_manager());
                    tv_project_adress.setText(projectLists.get(i).getAddress());
                    // Reads index 0 of getTeam(), so the matching project is expected to have at
                    // least one team. The name-picker path checks this with getTeam().size() > 0.
                    leader_id = projectLists.get(i).getTeam().get(0).getId();
                    dev_list = projectLists.get(i).getTeam().get(0).getDev();
                    devNoList = new ArrayList<>();
                    floorList = new ArrayList<>();
                    stopList = new ArrayList<>();
                    tyList = new ArrayList<>();
                    // Builds four parallel lists from the device entries, so index j in each
                    // refers to the same device. With no device list all four stay empty.
                    if (dev_list != null) {//设备代号
                        for (int j = 0; j < dev_list.size(); j++) {
                            devNoList.add(dev_list.get(j).getNo());
                            floorList.add(dev_list.get(j).getFloor());
                            stopList.add(dev_list.get(j).getStation());
                            tyList.add(dev_list.get(j).getLadder_ty());
                        }
                    }
                    // The same devNoList instance is stored as both the selected and the full
                    // device-id list.
                    Data.projectData.getData().setDeviceId(devNoList);
                    Data.projectData.getData().setAllDeviceId(devNoList);
                    Data.projectData.getData().setProjectFloor(floorList);
                    Data.projectData.getData().setProjectStop(stopList);
                    Data.projectData.getData().setProject_ty(tyList);
                    // has_work at or below zero shows the work-evidence photo section. Example: 0
                    // shows it and 3 hides it. Submit checks the same rule before requiring
                    // evidence.
                    if (projectLists.get(i).getHas_work() <= 0) {
                        ll_camera_show.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.VISIBLE);
                    } else {
                        ll_camera_show.setVisibility(View.GONE);
                        v_line.setVisibility(View.GONE);
                    }

                }

            }

        } else {//添加
            // New entry: without a connection nothing is fetched, so `list` stays null and the
            // project-name picker is unusable until the screen is reopened.
            if (NetUtils.isConnected(getActivity())) {
                requestData();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 拍照
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the picture manager first, so its success callbacks fire before
        // the address handling below.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
        //获取地址
        if (requestCode == 3 && data != null) {
            String address = data.getStringExtra("address");
            String latlng = data.getStringExtra("LatLng");
            tv_project_adress.setText(address);
            if (Data.projectData.getData() != null) {
                Data.projectData.getData().setProjectAddress(address);
                Data.projectData.getData().setLatlng(latlng);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Both stay null when there is no form data. Every photo slot then opens the picker
        // instead of the delete dialog.
        ArrayList<String> startPhoto = null;
        ArrayList<String> stopPhoto = null;

        if (Data.projectData.getData() != null) {
            startPhoto = Data.projectData.getData().startPhoto;
            stopPhoto = Data.projectData.getData().stopPhoto;
        }

        switch (v.getId()) {
            // A slot with a photo (index below the list size) asks to delete it, and an empty slot
            // opens the camera/album choice. Example: with 2 start photos, slot two deletes index
            // 1 and slot three opens the picker.
            case R.id.iv_camera_one://点击进入相册或相机
                if (startPhoto != null && startPhoto.size() >= 1) {//已有照片时删除
                    deletePhoto(0, 1);
                } else {
                    popupWindowAdapter_config(iv_camera_one);
                }
                break;
            case R.id.iv_camera_two:
                if (startPhoto != null && startPhoto.size() >= 2) {
                    deletePhoto(1, 1);
                } else {
                    popupWindowAdapter_config(iv_camera_two);
                }
                break;
            case R.id.iv_camera_three:
                if (startPhoto != null && startPhoto.size() >= 3) {
                    deletePhoto(2, 1);
                } else {
                    popupWindowAdapter_config(iv_camera_three);
                }
                break;
            // The stop-photo slots follow the same rule, with type 2 selecting the stop list in
            // deletePhoto.
            case R.id.iv_nogo_one:
                if (stopPhoto != null && stopPhoto.size() >= 1) {
                    deletePhoto(0, 2);
                } else {
                    popupWindowAdapter_config(iv_nogo_one);
                }
                break;
            case R.id.iv_nogo_two:
                if (stopPhoto != null && stopPhoto.size() >= 2) {
                    deletePhoto(1, 2);
                } else {
                    popupWindowAdapter_config(iv_nogo_two);
                }
                break;
            case R.id.iv_nogo_three:
                if (stopPhoto != null && stopPhoto.size() >= 3) {
                    deletePhoto(2, 2);
                } else {
                    popupWindowAdapter_config(iv_nogo_three);
                }
                break;
            case R.id.ll_project_state:
                popupWindowAdapter_patrolObserve_config(v, ll_project_state);
                break;
            case R.id.rl_project_name:
                // The project picker is usable only after requestData has filled `list`. Otherwise
                // the user is told there are no projects.
                if (list != null && list.size() != 0) {
                    popupWindowAdapter_patrolObserve_config(v, rl_project_name);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_project_address://跳转地图
                startActivityForResult(new Intent(getActivity(), MapViewActivity.class), 3);
                break;
            // Goes on to the next page only when the displayed name equals a name in the project
            // list.
            case R.id.btn_next://下一步
                if (Data.projectData.getData() != null && Data.projectData.getData().getList() != null) {
                    int lh = Data.projectData.getData().getList().size();
                    boolean is = true;
                    // The toast shows only when the last index is reached with no match before it.
                    // Example: with 3 projects and a match at index 1, is becomes false and no
                    // toast appears at i == 2. An empty list shows nothing at all.
                    for (int i = 0; i < lh; i++) {
                        if (tv_project_name.getText().toString().equals
                                (Data.projectData.getData().getList().get(i).getName())) {
                            // The static switchFragment value tells InstallMeetingFragment which
                            // page to show when it handles the posted ThreeEvent.
                            InstallMeetingFragment.switchFragment = "2";
                            ThreeEvent threeEvent = new ThreeEvent("ThreeEvent");
                            EventBus.getDefault().post(threeEvent);
                            is = false;
                        } else {
                            if (i == lh - 1 && is) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.choice_name),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                }
                break;
            // Saves the current form as a draft with moduleID 4. There are three cases: with no
            // saved list, it creates one holding this draft; when editing a draft, it overwrites
            // that entry in place; otherwise it appends the draft.
            case R.id.btn_conservation://保存
                SharedPreferences.Editor editor = sp.edit();
                //----------添加---------
                saveData.setProjectData(Data.projectData);
                // The timestamp is set on the new-draft object only. The edit-in-place branch
                // keeps the entry's earlier time.
                saveData.time = System.currentTimeMillis();
                saveData.moduleID = 4;
                Intent intent1;
                if (Data.saveDataList == null) {
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent1 = new Intent(getActivity(), MainActivityAZ.class);
                } else if (Data.position != null) {
                    // Data.position is the string index set in onViewCreated. For example, "1"
                    // replaces the second saved draft. After saving, the app returns to
                    // NoTreatmentActivity with extra "index" 2.
                    Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 4;
                    Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).setProjectData(Data.projectData);
                    intent1 = new Intent(getActivity(), NoTreatmentActivity.class);
                    intent1.putExtra("index", 2);
                } else {
                    Data.saveDataList.saveDataList.add(saveData);
                    intent1 = new Intent(getActivity(), MainActivityAZ.class);
                }
                // Persists the whole list, not only this draft, as JSON under the same key
                // onViewCreated reads. apply writes asynchronously, and the activity is finished
                // right after.
                editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                editor.apply();
                Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                startActivity(intent1);
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // Checks run in order and the first failure shows its toast. Order: a project is
                // selected, a team leader is set, an address is set, stop evidence is present for
                // the second work_state entry, and work evidence is present when has_work is at or
                // below zero.
                if (NetUtils.isConnected(getActivity())) {
                    String[] workState = getActivity().getResources().getStringArray(R.array.work_state);
                    if (Data.projectData.getData() == null || Data.projectData.getData().getProjectId() == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                    } else if (Data.projectData.getData().getTeamLeaderId() == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                    } else if (Data.projectData.getData().getProjectAddress() == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.address_), Toast.LENGTH_SHORT).show();
                    } else if (Data.projectData.getData().getProjectStatus().equals(workState[1]) &&
                            Data.projectData.getData().stopPhoto.size() == 0 && Data.projectData.getData().getStopEv() == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.upload), Toast.LENGTH_SHORT).show();
                    } else if (Data.projectData.getData().getHas_work() <= 0 &&
                            Data.projectData.getData().startPhoto.size() == 0 && Data.projectData.getData().getStartEv() == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.upload_), Toast.LENGTH_SHORT).show();
                    } else {
                        submit();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    // 删除照片
    private void deletePhoto(final int number, final int type) {//number为照片下标
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getActivity().getResources().getString(R.string.commit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    ArrayList<String> startPhoto = Data.projectData.getData().startPhoto;
                    // remove(int) removes by index, not by value, because number is an int.
                    startPhoto.remove(number);
                    // With no photos left, slot one goes back to the camera icon and the other
                    // slots are hidden. The add icon then appears only after a new photo is added.
                    if (startPhoto.size() == 0) {
                        iv_camera_one.setImageDrawable(null);
                        iv_camera_one.setBackgroundResource(R.mipmap.camera);
                        iv_camera_two.setVisibility(View.GONE);
                        iv_camera_three.setVisibility(View.GONE);
                    } else if (startPhoto.size() == 1) {
                        Glide.with(getContext()).load(startPhoto.get(0)).skipMemoryCache(true).into(iv_camera_one);
                        iv_camera_two.setImageDrawable(null);
                        iv_camera_three.setVisibility(View.GONE);
                        iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                    } else if (startPhoto.size() == 2) {
                        Glide.with(getContext()).load(startPhoto.get(0)).skipMemoryCache(true).into(iv_camera_one);
                        Glide.with(getContext()).load(startPhoto.get(1)).skipMemoryCache(true).into(iv_camera_two);
                        iv_camera_three.setImageDrawable(null);
                        iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                    }
                } else {
                    ArrayList<String> stopPhoto = Data.projectData.getData().stopPhoto;
                    stopPhoto.remove(number);
                    if (stopPhoto.size() == 0) {
                        iv_nogo_one.setImageDrawable(null);
                        iv_nogo_one.setBackgroundResource(R.mipmap.camera);
                        iv_nogo_two.setVisibility(View.GONE);
                        iv_nogo_three.setVisibility(View.GONE);
                    } else if (stopPhoto.size() == 1) {
                        Glide.with(getContext()).load(stopPhoto.get(0)).skipMemoryCache(true).into(iv_nogo_one);
                        iv_nogo_two.setImageDrawable(null);
                        iv_nogo_three.setVisibility(View.GONE);
                        iv_nogo_two.setBackgroundResource(R.mipmap.camera_add);
                    } else if (stopPhoto.size() == 2) {
                        Glide.with(getContext()).load(stopPhoto.get(0)).skipMemoryCache(true).into(iv_nogo_one);
                        Glide.with(getContext()).load(stopPhoto.get(1)).skipMemoryCache(true).into(iv_nogo_two);
                        iv_nogo_three.setImageDrawable(null);
                        iv_nogo_three.setBackgroundResource(R.mipmap.camera_add);
                    }
                }
            }
        });
        // Cancel does nothing, so the photo list stays as it was.
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    // 拍照的PopupWindow
    private void initPopupWindow(final int id) {
        View popupWindow = LayoutInflater.from(getActivity()).
                inflate(R.layout.popupwindow_choice_item_two, null);
        ListView listView = (ListView) popupWindow.findViewById(R.id.lv_choice);
        String[] photoType = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(), photoType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                switch (id) {
                    case R.id.iv_camera_one:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_one);//显示
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        // Appends at the end, not at the slot index, so list order
                                        // matches slot order only when slots are filled left to
                                        // right.
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }

                        break;
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_two);//显示
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }

                        break;
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    // The third slot reveals no further slot, which caps each list
                                    // at three photos through this UI.
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_three);//显示
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_three);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().startPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        }
                        break;
                    case R.id.iv_nogo_one:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_one);//显示
                                    iv_nogo_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_one);
                                    iv_nogo_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }

                        break;
                    case R.id.iv_nogo_two:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_two);//显示
                                    iv_nogo_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_two);
                                    iv_nogo_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }

                        break;
                    case R.id.iv_nogo_three:
                        if (position == 0) {
                            // 用系统相机拍照
                            pictureManager.startTakeWayByCarema();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_three);//显示
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());//添加照片
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        } else {
                            // 从系统相册选取
                            pictureManager.startTakeWayByAlbum();
                            // 设置拍照回调监听
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_nogo_three);
                                    if (Data.projectData.getData() != null) {
                                        Data.projectData.getData().stopPhoto.add(imgUri.toString());
                                    }
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });

                        }
                        break;
                }
                // The chooser closes after any item choice, whatever the camera or album step does
                // afterwards.
                popupWindow_photo.dismiss();
            }
        });
        //创建窗口
        popupWindow_photo = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_photo.update();
        //设置窗口可以被点击
        popupWindow_photo.setTouchable(true);
        //设置窗口的触摸监听
        popupWindow_photo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置焦点
        popupWindow_photo.setFocusable(true);
        //设置背景
        ColorDrawable colorDrawable = new ColorDrawable(0x7DC0C0C0);
        popupWindow_photo.setBackgroundDrawable(colorDrawable);
        //解决被键盘遮挡
        popupWindow_photo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //添加触摸消失
        popupWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_photo != null && popupWindow_photo.isShowing()) {
                    popupWindow_photo.dismiss();
                    popupWindow_photo = null;
                }
                return false;
            }
        });
    }

    // 拍照的popupWindow
    private void popupWindowAdapter_config(ImageView iv) {
        if (popupWindow_photo != null && popupWindow_photo.isShowing()) {
            popupWindow_photo.dismiss();
        } else {
            initPopupWindow(iv.getId());
            popupWindow_photo.showAtLocation(iv, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Toggles the list popup for the status row or the name row. `v` supplies the id that selects
     * the content, and `adapter_v` is the anchor for showAtLocation.
     */
    private void popupWindowAdapter_patrolObserve_config(View v, View adapter_v) {
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_evaluate(v.getId());
            popupWindow_evaluate.showAtLocation(adapter_v, Gravity.BOTTOM, 0, 0);
        }
    }

    //状态Adapter与设置
    private void setPopupWindow_evaluate(final int id) {
        View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView listView = (ListView) popupWindow.findViewById(R.id.lv_choice);
        switch (id) {
            case R.id.ll_project_state://状态
                work_state_array = getResources().getStringArray(R.array.work_state);
                break;
            case R.id.rl_project_name://项目名称

                // Copies `list` into an array. The caller checks that `list` is non-null and
                // non-empty before this path is reached.
                String[] array = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                work_state_array = array;
                break;
        }
        PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(), work_state_array);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                switch (id) {
                    case R.id.ll_project_state://点击了状态
                        // Safe to index work_state_array here only because this popup just
                        // reloaded it with the status strings.
                        selectAndSet(position);

                        break;
                    case R.id.rl_project_name://点击了项目名称，获取数据
                        // Shows the chosen name, then finds it in `list` and reads the same index
                        // of projectLists, which requestData built in the same order.
                        tv_project_name.setText(work_state_array[position]);
                        for (int i = 0; i < list.size(); i++) {
                            if (tv_project_name.getText().toString().equals(list.get(i)) &&
                                    projectLists.get(i).getTeam().size() > 0) {
                                dev_list = projectLists.get(i).getTeam().get(0).getDev();
                                leader_id = projectLists.get(i).getTeam().get(0).getId();
                                // Copies the chosen project into the shared form data: its name,
                                // id, address, first-team leader and has_work. It also rebuilds
                                // the device lists the same way initData does.
                                Data.projectData.getData().setProjectName(tv_project_name.getText().toString());
                                Data.projectData.getData().setProjectId(projectLists.get(i).getId());
                                Data.projectData.getData().setProjectAddress(projectLists.get(i).getAddress());
                                Data.projectData.getData().setTeamLeader(projectLists.get(i).getTeam().get(0).getTname());
                                Data.projectData.getData().setTeamLeaderId(projectLists.get(i).getTeam().get(0).getId());
                                Data.projectData.getData().setHas_work(projectLists.get(i).getHas_work());
                                tv_project_manager.setText(projectLists.get(i).getProject_manager());
                                tv_project_adress.setText(projectLists.get(i).getAddress());
                                tv_project_teamleader.setText(projectLists.get(i).getTeam().get(0).getTname());
                                devNoList = new ArrayList<>();
                                floorList = new ArrayList<>();
                                stopList = new ArrayList<>();
                                tyList = new ArrayList<>();
                                if (dev_list != null) {//设备代号
                                    for (int j = 0; j < dev_list.size(); j++) {
                                        devNoList.add(dev_list.get(j).getNo());
                                        floorList.add(dev_list.get(j).getFloor());
                                        stopList.add(dev_list.get(j).getStation());
                                        tyList.add(dev_list.get(j).getLadder_ty());
                                    }
                                }
                                Data.projectData.getData().setDeviceId(devNoList);
                                Data.projectData.getData().setAllDeviceId(devNoList);
                                Data.projectData.getData().setProjectFloor(floorList);
                                Data.projectData.getData().setProjectStop(stopList);
                                Data.projectData.getData().setProject_ty(tyList);
                                if (projectLists.get(i).getHas_work() <= 0) {//工作见证是否显示
                                    ll_camera_show.setVisibility(View.VISIBLE);
                                    v_line.setVisibility(View.VISIBLE);
                                } else {
                                    ll_camera_show.setVisibility(View.GONE);
                                    v_line.setVisibility(View.GONE);
                                }
                                // Marks that the project was picked here. requestData resets this
                                // to false when it loads a new form.
                                Data.projectData.getData().setProjectIsChanged(true);//标记项目已更改
                            }
                        }


                        break;
                }

                popupWindow_evaluate.dismiss();
            }
        });
        //创建窗口
        popupWindow_evaluate = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_evaluate.update();
        //设置窗口可以被点击
        popupWindow_evaluate.setTouchable(true);
        //设置窗口的触摸监听
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置焦点
        popupWindow_evaluate.setFocusable(true);
        //设置背景
        ColorDrawable colorDrawable = new ColorDrawable(0x7DC0C0C0);
        popupWindow_evaluate.setBackgroundDrawable(colorDrawable);
        //解决被键盘遮挡
        popupWindow_evaluate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //添加触摸消失
        popupWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nulls the field after dismissing, so the next toggle builds a fresh popup.
                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }


    //状态设置
    private void selectAndSet(int position) {
        tv_project_state.setText(work_state_array[position]);
        //停工时隐藏下一步，显示提交
        if ("停工".equals(tv_project_state.getText().toString()) || "NO GO".equals(tv_project_state.getText().toString())) {
            btn_next.setVisibility(View.GONE);
            ll_change_submit.setVisibility(View.VISIBLE);
            ll_nogo_show.setVisibility(View.VISIBLE);
            v_line2.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            ll_change_submit.setVisibility(View.GONE);
            ll_nogo_show.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        }
        if (Data.projectData.getData() != null) {
            Data.projectData.getData().setProjectStatus(tv_project_state.getText().toString());
        }
    }

    /**
     * Fetches the employee list for the team in leader_id and stores it on Data.projectData only
     * when the response result is 1. Errors are ignored.
     */
    private void callNameData() {
        GetUtil get = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestID, String data, String serverTime) {
                // A null body is skipped. The new instance created first is replaced by the parsed
                // one.
                if (data != null) {
                    JsonCallNameData callNameData = new JsonCallNameData();
                    callNameData = gson.fromJson(data, JsonCallNameData.class);
                    if (callNameData.result == 1) {
                        Data.projectData.setCallNameData(callNameData);
                    }
                }
            }

            @Override
            public void onHttpError(int requestID, int errorCode, String message) {
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        params.put("tid", leader_id);
        if (language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        // The first argument is the endpoint name passed to GetUtil.Get, with the credentials from
        // Data, the leader id and the language code.
        get.Get("AppMtg-getEmpList", params);
    }

    /**
     * Loads the project list for a new entry. On result 1 it replaces the shared form data with
     * the response, copies in the status and date shown on screen, and fills the header fields and
     * `list`.
     */
    private void requestData() {
        GetUtil get = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestID, String data, String serverTime) {
                // The body is parsed without a null check, and any result other than 1 is ignored
                // without a message.
                JsonProjectInfoData projectInfoData = gson.fromJson(data, JsonProjectInfoData.class);
                if (projectInfoData.result == 1) {

                    JsonProjectInfo dataList = projectInfoData.getData();
                    Data.projectData.setData(dataList);
                    // The server data replaces the form object, so the default status and date set
                    // earlier in initData are copied into it here.
                    Data.projectData.getData().setProjectStatus(tv_project_state.getText().toString());
                    Data.projectData.getData().setProjectTime(tv_project_time.getText().toString());
                    Data.projectData.getData().setProjectIsChanged(false);

                    tv_project_area.setText(dataList.getArea());
                    tv_project_company.setText(dataList.getCompany());
                    tv_project_department.setText(dataList.getSubcontractor());
                    // A missing project list leaves `list` unset, so the name picker stays blocked
                    // and the user is told why.
                    if (dataList.getList() != null) {
                        projectLists = dataList.getList();
                        list = new ArrayList<>();
                        for (int i = 0; i < projectLists.size(); i++) {
                            list.add(projectLists.get(i).getName());

                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onHttpError(int requestID, int errorCode, String message) {
            }
        });
        // Same credential and language parameters as callNameData, without a team id.
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        get.Get("AppMtg-getProjectList", params);
    }

    /**
     * Posts the form. The date is added as "addtime", project and team-leader ids as pid and tid,
     * a status flag, each photo as a numbered parameter, and the address, both texts and the
     * coordinates. On result 1 any draft being edited is removed and the list is saved again.
     */
    private void submit() {
        PostUtil post = new PostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestID, String data, String serverTime) {
                JsonSubmitData submitData = new JsonSubmitData();
                submitData = gson.fromJson(data, JsonSubmitData.class);
                if (submitData.result == 1) {
                    // On success it shows a toast, deletes the edited draft from the saved list by
                    // index and opens MainActivityAZ. This fragment's activity is not finished
                    // here.
                    Toast.makeText(getActivity(), getResources().getString(R.string.tjcg), Toast.LENGTH_SHORT).show();
                    if (Data.position != null) {
                        // Data.position is parsed to an int, so this removes by index. Example:
                        // "0" removes the first saved draft and moves the others down by one.
                        Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                        editor.apply();
                    }
                    Intent intent = new Intent(getActivity(), MainActivityAZ.class);
                    startActivity(intent);
                } else {
                    // Shows the server's msg when the result is not 1. Transport errors show the
                    // message passed to onHttpError.
                    Toast.makeText(getActivity(), submitData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(int requestID, int errorCode, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        // "addtime" is the submit date in the same yyyy-MM-dd form as the date label, not the
        // saved project time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String data = format.format(new Date());
        params.put("addtime", data);//添加时间
        params.put("pid", Data.projectData.getData().getProjectId());
        params.put("tid", Data.projectData.getData().getTeamLeaderId());
        // Either no-go label sends status "0" and any other status sends "1". The labels match the
        // ones selectAndSet and initData test.
        if ("停工".equals(Data.projectData.getData().getProjectStatus())
                || "NO GO".equals(Data.projectData.getData().getProjectStatus())) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }
        // Photo parameters are numbered from 1 in list order. Example: two stop photos give
        // nogo_pic_1 and nogo_pic_2. Each value is what Common.getBase64FromUrl returns for the
        // stored URI string.
        for (int i = 0; i < Data.projectData.getData().stopPhoto.size(); i++) {//停工照片
            ArrayList<String> stopPhoto = Data.projectData.getData().stopPhoto;
            params.put("nogo_pic_" + (i + 1), Common.getBase64FromUrl(stopPhoto.get(i)));
        }
        for (int i = 0; i < Data.projectData.getData().startPhoto.size(); i++) {//工作见证照片
            ArrayList<String> startPhoto = Data.projectData.getData().startPhoto;
            params.put("work_evidence_pic_" + (i + 1), Common.getBase64FromUrl(startPhoto.get(i)));
        }
        // These four values go as they are and may be null, for example when no location was
        // picked on the map and only the project address was set.
        params.put("address", Data.projectData.getData().getProjectAddress());
        params.put("evidence_content", Data.projectData.getData().getStartEv());
        params.put("nogo_content", Data.projectData.getData().getStopEv());
        params.put("lat_lng", Data.projectData.getData().getLatlng());
        post.Post("AppMtg-upMtg", params);
    }

}
