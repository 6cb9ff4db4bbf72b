/*
 * First step of a maintenance pre-shift meeting form. It fills the JsonWBInfo at
 * Data.projectData.getWbData().getData(), either from the server or from a saved draft, and lets
 * the user pick a project, a status, an address and up to three photos in each of two photo
 * groups. onViewCreated loads the user info and, when the intent carries a draft position, that
 * draft's project data; it then binds the views, attaches the listeners and fills the data, in
 * that order. Every edit writes straight into the shared info object rather than into fields of
 * the fragment. The next button only advances once a project id is set.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingWBActivity;
import com.example.xunda.activity.MapViewActivity;
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonProjectClasser;
import com.example.xunda.model.JsonProjectDevice;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonWBData;
import com.example.xunda.model.JsonWBInfo;
import com.example.xunda.model.JsonWBList;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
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
 * 检维修班前会：项目信息
 */
public class ProjectInfoWBFragment extends Fragment implements View.OnClickListener {

    private Button btn_next;
    private LinearLayout ll_project_state, ll_project_address, ll_camera_show, ll_nogo_show;
    private RelativeLayout rl_project_name;
    private TextView tv_project_area, tv_project_company, tv_project_time, tv_project_Initiator;
    private TextView tv_project_name, tv_project_no, tv_project_manager, tv_project_teamleader;
    private TextView tv_project_adress, tv_project_state;
    private EditText et_start_ev, et_stop_ev;
    /**
     * Three slots each, indexed the same way as the startPhoto and stopPhoto lists they show.
     */
    private ImageView[] iv_camera, iv_nogo; // 工作见证照片、停工照片
    private TakePictureManager pictureManager;
    /**
     * Filled from R.array.work_state in initData. Index 0 is the default state, and index 1 is the
     * state that reveals the stop-photo group.
     */
    private String[] work_state_array;
    private Gson gson;
    /**
     * Read from SharedPreferences. "chinese" selects the cn language parameter; any other value
     * selects en.
     */
    private String language;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_info_wb, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        SharedPreferences sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        language = sp.getString("Language", "");
        // Restores the staff info from the JSON stored under staffInfo. initData reads its Tname,
        // so this must run first.
        Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        // Cleared first so a draft position left by an earlier screen is not taken as current;
        // only the intent extra below can set it again.
        Data.position = null;
        String position = getActivity().getIntent().getStringExtra("position");
        // position is the draft's index, as a decimal string, into the saved draft list. For "2",
        // the third saved draft's project data becomes Data.projectData.
        if (position != null) {// 草稿
            Data.projectData = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class).
                    saveDataList.get(Integer.parseInt(position)).getProjectData();
            Data.position = position;
        }
        // Created before initEvent, since photo clicks and the result and permission callbacks all
        // forward to it.
        pictureManager = new TakePictureManager(this);
        // initUI must come first, because initEvent and initData both use the views it looks up.
        initUI(view);
        initEvent();
        initData();
    }

    private void initUI(View view) {
        btn_next = (Button) view.findViewById(R.id.btn_next);
        ll_project_state = (LinearLayout) view.findViewById(R.id.ll_project_state);
        ll_project_address = (LinearLayout) view.findViewById(R.id.ll_project_address);
        ll_camera_show = (LinearLayout) view.findViewById(R.id.ll_camera_show);
        ll_nogo_show = (LinearLayout) view.findViewById(R.id.ll_nogo_show);
        rl_project_name = (RelativeLayout) view.findViewById(R.id.rl_project_name);
        tv_project_area = (TextView) view.findViewById(R.id.tv_project_area);
        tv_project_company = (TextView) view.findViewById(R.id.tv_project_company);
        tv_project_time = (TextView) view.findViewById(R.id.tv_project_time);
        tv_project_Initiator = (TextView) view.findViewById(R.id.tv_project_Initiator);
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        tv_project_no = (TextView) view.findViewById(R.id.tv_project_no);
        tv_project_manager = (TextView) view.findViewById(R.id.tv_project_manager);
        tv_project_teamleader = (TextView) view.findViewById(R.id.tv_project_teamleader);
        tv_project_adress = (TextView) view.findViewById(R.id.tv_project_adress);
        tv_project_state = (TextView) view.findViewById(R.id.tv_project_state);
        et_start_ev = (EditText) view.findViewById(R.id.et_start_ev);
        et_stop_ev = (EditText) view.findViewById(R.id.et_stop_ev);
        iv_camera = new ImageView[]{(ImageView) view.findViewById(R.id.iv_camera_one),
                (ImageView) view.findViewById(R.id.iv_camera_two), (ImageView) view.findViewById(R.id.iv_camera_three)};
        iv_nogo = new ImageView[]{(ImageView) view.findViewById(R.id.iv_nogo_one),
                (ImageView) view.findViewById(R.id.iv_nogo_two), (ImageView) view.findViewById(R.id.iv_nogo_three)};
    }

    private void initEvent() {
        btn_next.setOnClickListener(this);
        ll_project_state.setOnClickListener(this);
        ll_project_address.setOnClickListener(this);
        rl_project_name.setOnClickListener(this);
        for (int i = 0; i < 3; i++) {
            iv_camera[i].setOnClickListener(this);
            iv_nogo[i].setOnClickListener(this);
        }
        et_start_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // info() is null until project data exists, so anything typed before a fetch or
                // draft load is not stored.
                if (info() != null) {
                    info().setStartEv(s.toString());
                }
            }
        });
        et_stop_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (info() != null) {
                    info().setStopEv(s.toString());
                }
            }
        });
    }

    /**
     * 当前的检维修项目数据
     */
    private JsonWBInfo info() {
        // Returns null when no WB data has been stored yet, such as before the request succeeds.
        // Callers either check for null themselves or run only after onClick or initData has
        // checked.
        return Data.projectData.getWbData() == null ? null : Data.projectData.getWbData().getData();
    }

    private void initData() {
        work_state_array = getResources().getStringArray(R.array.work_state);
        // Today's date is always shown and, for a draft, overwrites the saved project time below.
        tv_project_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Starts in the first state; a draft with a saved status replaces it through setState.
        tv_project_state.setText(work_state_array[0]);
        tv_project_Initiator.setText(Data.staffInfo.Tname);
        // The draft branch needs both a draft position and loaded WB data. Otherwise fresh data is
        // requested, but only when a network is available.
        if (Data.position != null && info() != null) {// 已保存的草稿
            JsonWBInfo info = info();
            // The draft's project time is replaced with today's date, so reopening a draft dates
            // it to the current day.
            info.setProjectTime(tv_project_time.getText().toString());
            tv_project_area.setText(info.getArea());
            tv_project_company.setText(info.getCompany());
            // Setting these texts fires the watchers, which write the same values back into info.
            et_start_ev.setText(info.getStartEv());
            et_stop_ev.setText(info.getStopEv());
            if (info.getProjectStatus() != null) {
                setState(info.getProjectStatus());
            }
            // Relies on info's project list and id. It shows nothing if the list is null or no
            // project id matches.
            showProject();
            if (info.getProjectAddress() != null) {
                tv_project_adress.setText(info.getProjectAddress());
            }
            // startPhoto and stopPhoto must be non-null lists, since showPhotos reads their size.
            showPhotos(info.startPhoto, iv_camera);
            showPhotos(info.stopPhoto, iv_nogo);
        } else if (NetUtils.isConnected(getActivity())) {
            requestData();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取检维修项目列表
     */
    private void requestData() {
        GetUtil get = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int requestID, String data, String api) {
                // The response is stored only when result is 1 and data is present. Any other
                // reply, or onHttpError, leaves the screen without project data, so onClick keeps
                // showing the project_ toast.
                JsonWBData wbData = gson.fromJson(data, JsonWBData.class);
                if (wbData.result == 1 && wbData.getData() != null) {
                    // Replaces any WB data Data.projectData held; from here on, info() is
                    // non-null.
                    Data.projectData.setWbData(wbData);
                    JsonWBInfo info = wbData.getData();
                    // Copies the status and date currently on screen into the fresh info and
                    // clears its changed flag.
                    info.setProjectStatus(tv_project_state.getText().toString());
                    info.setProjectTime(tv_project_time.getText().toString());
                    info.setProjectIsChanged(false);
                    tv_project_area.setText(info.getArea());
                    tv_project_company.setText(info.getCompany());
                    // An empty or missing project list still stores the data but shows the
                    // project_ toast.
                    if (info.getList() == null || info.getList().size() == 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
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
        // "chinese" gives lang=cn; any other stored value, including the empty default, gives en.
        if (language.equals("chinese")) {
            params.put("lang", "cn");
        } else {
            params.put("lang", "en");
        }
        get.Get("AppMtg-getModProjectList", params);
    }

    /**
     * 选中项目：保存项目、组长和设备信息
     */
    private void selectProject(JsonWBList project) {
        // Called only from the project picker, after onClick has checked that info is non-null.
        JsonWBInfo info = info();
        info.setProjectName(project.getBulid_name());
        info.setProjectId(project.getId());
        info.setProjectNum(project.getProject_no());
        info.setProjectAddress(project.getBulid_address());
        info.setHas_work(project.getHas_work());
        ArrayList<String> devNoList = new ArrayList<>();
        ArrayList<String> floorList = new ArrayList<>();
        ArrayList<String> stopList = new ArrayList<>();
        ArrayList<String> tyList = new ArrayList<>();
        // Only the first team entry is treated as the leader. Its devices fill four parallel
        // lists, so index i in each list refers to the same device. With no team, the leader id is
        // cleared and all four lists are set empty.
        if (project.getTeam() != null && project.getTeam().size() > 0) {
            JsonProjectClasser leader = project.getTeam().get(0);
            info.setTeamLeaderId(leader.getId());
            if (leader.getDev() != null) {// 设备代号
                for (JsonProjectDevice dev : leader.getDev()) {
                    devNoList.add(dev.getNo());
                    floorList.add(dev.getFloor());
                    stopList.add(dev.getStation());
                    tyList.add(dev.getLadder_ty());
                }
            }
        } else {
            info.setTeamLeaderId(null);
        }
        // The device lists are replaced, not merged, so picking another project drops the previous
        // project's devices.
        info.setDeviceId(devNoList);
        info.setAllDeviceId(devNoList);
        info.setProjectFloor(floorList);
        info.setProjectStop(stopList);
        info.setProject_ty(tyList);
        info.setProjectIsChanged(true);// 标记项目已更改，点名重新获取人员
        tv_project_adress.setText(project.getBulid_address());
        // showProject looks the project up again by id in info's list, so the name, number,
        // manager and leader shown come from that list entry.
        showProject();
    }

    /**
     * 显示所选项目
     */
    private void showProject() {
        JsonWBInfo info = info();
        if (info.getList() == null) {
            return;
        }
        for (JsonWBList project : info.getList()) {
            // Every entry is compared by id using equals, so getId must not return null.
            if (project.getId().equals(info.getProjectId())) {
                tv_project_name.setText(project.getBulid_name());
                tv_project_no.setText(project.getProject_no());
                tv_project_manager.setText(project.getProject_manage());
                if (project.getTeam() != null && project.getTeam().size() > 0) {
                    tv_project_teamleader.setText(project.getTeam().get(0).getTname());
                } else {
                    tv_project_teamleader.setText("");
                }
                // 工作见证是否显示
                ll_camera_show.setVisibility(project.getHas_work() <= 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置状态，停工时显示停工照片
     */
    private void setState(String state) {
        tv_project_state.setText(state);
        // Only the second work_state entry shows the stop-photo group. Choosing entry 0 hides it
        // even when stop photos exist, and those photos stay in info.
        ll_nogo_show.setVisibility(state.equals(work_state_array[1]) ? View.VISIBLE : View.GONE);
        if (info() != null) {
            info().setProjectStatus(state);
        }
    }

    /**
     * 显示照片：已有的照片，其后一个添加按钮
     */
    private void showPhotos(ArrayList<String> photos, ImageView[] ivs) {
        // With two photos in three slots, slots 0 and 1 show images and slot 2 becomes the add
        // button. With no photos, slot 0 shows the camera icon and slots 1 and 2 are hidden. With
        // three photos, all slots show images and no add button remains.
        for (int i = 0; i < ivs.length; i++) {
            if (i < photos.size()) {
                ivs[i].setVisibility(View.VISIBLE);
                // skipMemoryCache makes Glide reload from the URI instead of reusing a bitmap
                // cached in memory.
                Glide.with(getContext()).load(photos.get(i)).skipMemoryCache(true).into(ivs[i]);
            } else if (i == photos.size()) {
                ivs[i].setVisibility(View.VISIBLE);
                // Clears any image left in a slot after a photo is removed, so the background icon
                // shows through.
                ivs[i].setImageDrawable(null);
                ivs[i].setBackgroundResource(i == 0 ? R.mipmap.camera : R.mipmap.camera_add);
            } else {
                ivs[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击照片：已有则删除，否则拍照或从相册选取
     */
    private void clickPhoto(final ArrayList<String> photos, final ImageView[] ivs, final int index) {
        // An index inside the list means a filled slot, so the tap offers deletion. An index equal
        // to the size is the add slot; slots beyond it are hidden and cannot be tapped.
        if (index < photos.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.delete));
            builder.setTitle(R.string.Notes);
            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // photos is the list inside info, so the removal updates the stored data
                    // directly. showPhotos then shifts the later photos one slot to the left.
                    photos.remove(index);
                    showPhotos(photos, ivs);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancle), null);
            builder.create().show();
            return;
        }
        new AlertDialog.Builder(getActivity()).setItems(R.array.photoType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entry 0 of photoType starts the camera; any other entry opens the album.
                if (which == 0) {
                    pictureManager.startTakeWayByCarema();
                } else {
                    pictureManager.startTakeWayByAlbum();
                }
                // The listener is set after the take call. Its result arrives later through the
                // forwarded activity or permission callbacks, so the listener is in place by the
                // time successful runs.
                pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                        // The URI is stored as a string, and showPhotos loads it with Glide from
                        // that string.
                        photos.add(imgUri.toString());
                        showPhotos(photos, ivs);
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {
                    }
                });
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        JsonWBInfo info = info();
        // All clicks, including the photo slots, need loaded project data.
        if (info == null) {// 项目数据未获取
            Toast.makeText(getActivity(), getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
            return;
        }
        // Photo slots are matched by view reference before the id switch, and each match returns
        // once handled.
        for (int i = 0; i < 3; i++) {
            if (v == iv_camera[i]) {
                clickPhoto(info.startPhoto, iv_camera, i);
                return;
            } else if (v == iv_nogo[i]) {
                clickPhoto(info.stopPhoto, iv_nogo, i);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.ll_project_state:// 状态
                new AlertDialog.Builder(getActivity()).setItems(work_state_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setState(work_state_array[which]);
                    }
                }).show();
                break;
            case R.id.rl_project_name:// 项目名称
                // Names are listed in the same order as projects, so the dialog's index equals the
                // list index.
                final ArrayList<JsonWBList> projects = info.getList();
                if (projects == null || projects.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
                    break;
                }
                String[] names = new String[projects.size()];
                for (int i = 0; i < projects.size(); i++) {
                    names[i] = projects.get(i).getBulid_name();
                }
                new AlertDialog.Builder(getActivity()).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectProject(projects.get(which));
                    }
                }).show();
                break;
            case R.id.ll_project_address:// 跳转地图
                // Request code 3 is the one onActivityResult checks before reading the address and
                // LatLng extras.
                startActivityForResult(new Intent(getActivity(), MapViewActivity.class), 3);
                break;
            case R.id.btn_next:// 下一步：成员点名
                // A project must be chosen first; otherwise the choice_name toast shows and
                // nothing changes.
                if (info.getProjectId() == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                } else {
                    // The static flags are set before posting, so they already hold "2" when the
                    // event is delivered.
                    MaintenanceMeetingFragment.switchFragment = "2";
                    ClassMeetingWBActivity.switchFragment = "2";
                    EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to pictureManager first, including the map result; code 3 is then
        // handled here.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
        // 获取地址
        if (requestCode == 3 && data != null) {
            String address = data.getStringExtra("address");
            tv_project_adress.setText(address);
            // Without loaded project data, the address is shown but not stored.
            if (info() != null) {
                info().setProjectAddress(address);
                info().setLatlng(data.getStringExtra("LatLng"));
            }
        }
    }
}
