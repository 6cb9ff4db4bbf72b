/*
 * Edits the device entries of one meeting record and then either stores the record as a local
 * draft or posts it to the server. Each entry holds a device id, its floor and stop, a status
 * text, a written note, one voice clip and up to three photos. onViewCreated loads staff data, the
 * stored drafts and, when the intent carries a position, that draft's project into the static Data
 * holder. initLoadData then fills eight parallel lists, one slot per entry in jsaList. The row
 * adapter and the popups write unsaved edits into SparseArrays keyed by row position. saveData
 * merges those into the lists and rebuilds jsaList, and the save and submit buttons both call it
 * first. Recording runs in its own popup, with a background counter that drives a Handler on the
 * UI thread.
 */
package com.example.xunda.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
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
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonCallNameInfo;
import com.example.xunda.model.JsonJSAinfo;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.RecorderUtil;
import com.example.xunda.uitls.RoundProgressBar;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the footer add button and the three bottom buttons
 * all go through one onClick switch on the view id.
 */
public class MeetingRecordFragment extends Fragment implements View.OnClickListener {
    /*定义界面部件*/
    private RoundProgressBar roundProgressBar;

    /**
     * Root view returned by onCreateView; onViewCreated gets the same view as its parameter.
     */
    private View view;
    private ListView lv_jsa;
    private Button btn_conservation, btn_back, btn_submit;
    private LinearLayout ll_record_add, ll_step_show;
    /**
     * These views and the camera and voice fields below are reassigned on every getView call, so
     * they point at the views of the row bound most recently, not at the row a popup was opened
     * for.
     */
    private TextView tv_jsa_contract, tv_jsa_station, tv_jsa_build;

    /**
     * Used only when no stored draft list exists yet; the new record is then wrapped into a fresh
     * JsonSaveDataList.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();
    /**
     * Record that the save button appends for a new entry; for an existing draft only the stored
     * entry at Data.position is updated.
     */
    private JsonSaveData saveData = new JsonSaveData();

    private JSAAdapter adapter;
    /**
     * Choices shown by the single-choice popup; its item listener reads this same array with the
     * clicked index, so it must not change while the popup is open.
     */
    private String[] jsa_array;
    private PopupWindow popupWindow_evaluate;
    private TakePictureManager pictureManager;
    private ArrayList<JsonJSAinfo> jsaList;
    private SharedPreferences sp;
    private Gson gson;
    /**
     * Number of ticked boxes in the multi-select popup; reset to 0 each time a row's status area
     * is tapped.
     */
    private int checked = 0;
    private ImageView iv_jsa_camera_one, iv_jsa_camera_two, iv_jsa_camera_three, iv_step_voice;
    private MediaPlayer player;


    /**
     * Device ids still free to choose, taken from the project when a row's device area is tapped;
     * floor, stop and ty below hold one value per device in the full id list, not in this filtered
     * one.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> floor = new ArrayList<>();
    private ArrayList<String> stop = new ArrayList<>();
    private ArrayList<String> ty = new ArrayList<>();

    /*定义SparseArray*/
    private SparseArray<String> sp_write = new SparseArray<>();
    /**
     * Each sparse array holds edits not yet saved, keyed by row position; getView shows these in
     * place of the list values, and saveData copies them into the matching lists.
     */
    private SparseArray<String> sp_num = new SparseArray<>();
    private SparseArray<String> sp_status = new SparseArray<>();
    private SparseArray<String> sp_floor = new SparseArray<>();
    private SparseArray<String> sp_stop = new SparseArray<>();
    private SparseArray<String> sp_voice = new SparseArray<>();
    private SparseArray<String> sp_time = new SparseArray<>();
    private SparseArray<ArrayList<String>> sp_photo = new SparseArray<>();

    /*定义list*/
    private ArrayList<String> num_list = new ArrayList<>();
    /**
     * Parallel lists with one slot per jsaList entry; addPagers appends a slot to each of them, so
     * every index must stay aligned with jsaList when rows are added or removed.
     */
    private ArrayList<String> write_list = new ArrayList<>();
    private ArrayList<String> floor_list = new ArrayList<>();
    private ArrayList<String> stop_list = new ArrayList<>();
    private ArrayList<String> voice_list = new ArrayList<>();
    private ArrayList<String> time_list = new ArrayList<>();
    private ArrayList<String> status_list = new ArrayList<>();
    private ArrayList<ArrayList<String>> photo_list = new ArrayList<>();
    /**
     * The chronometer and popup of the recording dialog currently built by showPop.
     */
    private Chronometer voice_time;
    private PopupWindow voicewindow;

    /**
     * True while not recording; the start button flips it to begin recording and flips it back to
     * stop.
     */
    private boolean flag = true;
    /**
     * Toggles play and stop of the recording preview inside the record popup.
     */
    private boolean playFlag = true;
    /**
     * Loop condition for the counting thread; clearing it ends the thread after its current sleep.
     */
    private boolean threadFlag = false;
    private RecorderUtil recorderUtil = new RecorderUtil();
    /**
     * "1" selects the elevator_type1 status choices, anything else elevator_type2; it is set from
     * ty when a device is picked.
     */
    private String choose_ty="1";
    /**
     * Toggles play and stop of a row's saved clip; the completion listener sets it back to true.
     */
    private boolean step_playFlag = true;
    /**
     * Seconds counted by the recording thread, shown on the round progress bar, up to 300.
     */
    private int progress;
    /**
     * Free text from the multi-select popup, kept so the next popup starts with it already filled
     * in.
     */
    private String other = "";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_meeting_record, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //共享文件存取对象
        sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        //通过gson对象可以将数据再存和取出
        gson = new Gson();
        // Cleared first so an index from an earlier editing session does not carry over; it is set
        // again below only when this launch reopens a draft.
        Data.position = null;
        // String index into the stored draft list, present only when the screen was opened to edit
        // a draft.
        String position = getActivity().getIntent().getStringExtra("position");
        Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);

        if (position != null) {
            // Parses the stored draft list and uses the project of the entry at that index as the
            // current project; this needs the key to hold a list with at least position + 1
            // entries.
            Data.projectData = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class).saveDataList.get(Integer.parseInt(position)).getProjectData();
            Data.position = position;
        }

        // The whole draft list is kept in Data.saveDataList, so saving and a successful submit can
        // change it and write it back under the same key.
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);

        // The picture manager is bound to this fragment; onActivityResult and
        // onRequestPermissionsResult forward to it, so its callbacks fire here.
        pictureManager = new TakePictureManager(this);
        /*init 界面*/
        initUI(view);
        /*init 事件*/
        initEvent();
        /*init 数据*/
        initLoadData();
    }

    private void initUI(View view) {
        lv_jsa = (ListView) view.findViewById(R.id.lv_jsa);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_conservation = (Button) view.findViewById(R.id.btn_conservation);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        //处理listview添加footview步骤
        View footView_meeting = LayoutInflater.from(this.getActivity()).inflate(R.layout.adapter_foot_view_sb, null);
        // The footer is added here, before initLoadData sets the adapter, so the add button always
        // sits under the last row.
        lv_jsa.addFooterView(footView_meeting);
        ll_record_add = (LinearLayout) footView_meeting.findViewById(R.id.ll_record_add);
    }

    private void initEvent() {
        ll_record_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    private void initLoadData() {
        // Draft branch: the stored entries are shown. Otherwise one blank row is created. In both
        // cases jsaList.size() equals the slot count of every parallel list.
        if (Data.position != null && Data.projectData.getData().getJsaInfo() != null) {
            jsaList = Data.projectData.getData().getJsaInfo();
            // addPagers runs once per entry because List.set below needs each slot to exist; a set
            // on a missing slot would throw.
            for (int a = 0; a < jsaList.size(); a++) {
                addPagers(jsaList);
            }
            for (int a = 0; a < jsaList.size(); a++) {
                num_list.set(a, jsaList.get(a).getDeviceId());
                // sp_num is seeded as well, so stored device ids count as taken when another row
                // opens the device picker.
                sp_num.put(a, jsaList.get(a).getDeviceId());
                status_list.set(a, jsaList.get(a).getStatus());
                write_list.set(a, jsaList.get(a).getContent());
                floor_list.set(a, jsaList.get(a).getFloor());
                stop_list.set(a, jsaList.get(a).getStop());
                time_list.set(a, jsaList.get(a).getTime());
                voice_list.set(a, jsaList.get(a).getMp3());
                // Assigns the entry's own list object, so photos added through photo_list land in
                // that same JsonJSAinfo until saveData replaces it.
                photo_list.set(a, jsaList.get(a).imgPath);
            }
        } else {
            // New record: one empty slot in each list plus one blank entry gives the user a single
            // row to start with.
            jsaList = new ArrayList<>();
            addPagers(jsaList);
            JsonJSAinfo jsaInfo = new JsonJSAinfo();
            jsaList.add(jsaInfo);
        }
        // Data.projectData is used here without a null check, so it must already be set, either by
        // an earlier screen or by the draft branch in onViewCreated.
        if (Data.projectData.getData() != null) {
            Data.projectData.getData().setJsaInfo(jsaList);
        }

        adapter = new JSAAdapter();
        lv_jsa.setAdapter(adapter);

    }

    /**
     * Appends one blank slot to every parallel list; each caller adds a JsonJSAinfo to jsaList
     * right after, so the sizes stay equal.
     */
    private void addPagers(ArrayList<JsonJSAinfo> jsaList) {
        num_list.add("");
        status_list.add("");
        write_list.add("");
        floor_list.add("");
        stop_list.add("");
        time_list.add("");
        voice_list.add("");
        photo_list.add(new ArrayList<String>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results come back to the fragment; forwarding them lets the picture
        // manager call the success listener set in the photo popup.
        super.onActivityResult(requestCode, resultCode, data);
        //部分页面的返回结果需要返回碎片中
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code used by reqestRecord; only the first result, RECORD_AUDIO, is
        // checked. Granting does not open the recorder, so the user has to tap the mic again.
        if(requestCode ==2){
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), getResources().getString(R.string.recording), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_record_add:
                // Slot first, then the entry, then a redraw, so getView never reads a slot index
                // that does not exist yet.
                addPagers(jsaList);
                JsonJSAinfo jsaInfo = new JsonJSAinfo();
                jsaList.add(jsaInfo);
                adapter.notifyDataSetChanged();
                break;

            case R.id.btn_back:
                // The shared flag is written before the post, so it is already set when any
                // subscriber runs.
                InstallMeetingFragment.switchFragment = "2";
                EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                break;

            case R.id.btn_conservation:
                // Row edits are merged into jsaList first, because the project data serialized
                // below holds that list.
                saveData();
                SharedPreferences.Editor editor = sp.edit();
                saveData.setProjectData(Data.projectData);
                saveData.time = System.currentTimeMillis();

                // Module id 4 is also written onto an existing draft below, so reopened drafts
                // carry the same tag.
                saveData.moduleID = 4;

                Intent intent1 = null;
                // Three cases. With no stored list, a new list holding this record is created and
                // the app goes to MainActivityAZ. When editing a draft, that stored entry gets the
                // current project in place and NoTreatmentActivity opens with index 2. Otherwise
                // the record is appended.
                if (Data.saveDataList == null) {
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent1 = new Intent(getActivity(), MainActivityAZ.class);
                } else {
                    if (Data.position != null) {
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 4;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).setProjectData(Data.projectData);
                        intent1 = new Intent(getActivity(), NoTreatmentActivity.class);
                        intent1.putExtra("index", 2);
                    } else {
                        Data.saveDataList.saveDataList.add(saveData);
                        intent1 = new Intent(getActivity(), MainActivityAZ.class);
                    }
                }
                // The whole list is written back under the key that onViewCreated reads; apply
                // writes in the background.
                editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                editor.apply();
                Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                startActivity(intent1);
                // The host activity is finished, so back from the next screen does not return to
                // this form.
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // saveData runs before the checks because getSumit reads the rows from the project
                // data, not from the views.
                saveData();
                if (NetUtils.isConnected(getActivity())) {
                    // getSumit shows its own toast for the first field that fails, so only success
                    // needs handling here.
                    if (getSumit()) {
                        submit();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }


    //弹出拍照框
    private void popupWindowAdapter_patrolObserve_config(View view, final int position) {
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_evaluate(view.getId(), position);
            popupWindow_evaluate.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    //弹出多选框
    private void popupWindow_config(LinearLayout view, final int position) {
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_multiple(view.getId(), position);
            popupWindow_evaluate.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    //弹出准备录音框
    private void reqestRecord(final int position) {
        //未获得录音权限时动态申请
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            showPop(position);
        }
    }

    //弹出拍照选择框
    private void setPopupWindow_evaluate(final int id, final int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_choice);
        switch (id) {
            case R.id.iv_jsa_camera_one:
                jsa_array = getResources().getStringArray(R.array.photoType);
                break;
            case R.id.iv_jsa_camera_two:
                jsa_array = getResources().getStringArray(R.array.photoType);
                break;
            case R.id.iv_jsa_camera_three:
                jsa_array = getResources().getStringArray(R.array.photoType);
                break;
            case R.id.ll_jsa_contract:
                // The free ids are copied into the array the item listener indexes; with none
                // free, the popup still opens, empty, after a toast.
                if (list.size() > 0) {
                    String[] strings = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                       strings[i]=list.get(i);
                    }
                    jsa_array =strings;
                } else {
                    jsa_array = new String[]{};
                    Toast.makeText(getActivity(), getResources().getString(R.string.Device), Toast.LENGTH_SHORT).show();
                }
                break;
        }

        listView.setAdapter(new PopupWindowAdapter(getActivity(), jsa_array));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                switch (id) {
                    case R.id.ll_jsa_contract:
                        // k indexes the full device list because floor, stop and ty run parallel
                        // to it. Example: all ids [A, B, C], B taken by another row, choices [A,
                        // C]; tapping C (i = 1) gives k = 2, so floor.get(2) and stop.get(2) are
                        // used.
                        int k = Data.projectData.getData().getAllDeviceId().indexOf(jsa_array[i]);//楼层、站数按全部设备排列
                        String station = "";
                        if(stop!=null && floor!=null && ty!=null){
                            choose_ty=ty.get(k);
                            station = floor.get(k) + getResources().getString(R.string.Floor) + stop.get(k) + getResources().getString(R.string.Stop);
                        }
                        // The text views are those of the last bound row, so the choice is also
                        // stored in sp_num, sp_floor and sp_stop under this row's position; the
                        // redraw that follows then shows it on the correct row.
                        tv_jsa_station.setText(station);
                        tv_jsa_contract.setText(jsa_array[i]);
                        sp_num.put(position, jsa_array[i]);
                        sp_floor.put(position, floor.get(k));
                        sp_stop.put(position, stop.get(k));
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_jsa_camera_one:
                        // Index 0 of the photoType choices starts the camera; any other index
                        // opens the album.
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            // The listener is set after the capture starts; the result arrives
                            // later through onActivityResult, so the listener is in place before
                            // it fires.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_one);
                                    // Filling the first slot reveals the second; the third slot
                                    // does the same for nothing further.
                                    iv_jsa_camera_two.setVisibility(View.VISIBLE);
                                    // The URI string is appended to the list of the row captured
                                    // as position, not of the last bound row, so the data stays
                                    // with the right entry even if the image view differs.
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_one);
                                    iv_jsa_camera_two.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_jsa_camera_two:
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_two);
                                    iv_jsa_camera_three.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_two);
                                    iv_jsa_camera_three.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_jsa_camera_three:
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_three);
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCameraSuccessful, File source, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_jsa_camera_three);
                                    photo_list.get(position).add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int type, List<String> rejectedPermissions) {

                                }
                            });
                        }
                        break;
                }
                // The popup closes after every choice; camera and album results come back later
                // through the callback.
                popupWindow_evaluate.dismiss();
            }

        });

        popupWindow_evaluate = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_evaluate.update();
        popupWindow_evaluate.setTouchable(true);
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_evaluate.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x7dc0c0c0);
        popupWindow_evaluate.setBackgroundDrawable(cd);
        popupWindow_evaluate.setSoftInputMode(16);
        // A touch on the dimmed area dismisses the popup and clears the field, so the next toggle
        // builds a fresh popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }

    //弹出多选框
    private void setPopupWindow_multiple(final int id, final int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_multiple, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_multiple);
        Button btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        final LinearLayout ll_input = (LinearLayout) contentView.findViewById(R.id.ll_input);
        final CheckBox cb_multiple = (CheckBox) contentView.findViewById(R.id.cb_multiple);
        final EditText et_multiple = (EditText) contentView.findViewById(R.id.et_multiple);

        cb_multiple.setChecked(false);
        // Free text from the previous confirm is put back, so it is not lost when the popup is
        // reopened.
        if(other!=null && !other.equals("")){
            et_multiple.setText(other);
        }

        // This local list hides the field of the same name; the field stays the device id list.
        final ArrayList<String> list = new ArrayList<>();

        final String[] strings;

        if (choose_ty.equals("1")){
            strings = getResources().getStringArray(R.array.elevator_type1);
            ll_input.setVisibility(View.VISIBLE);
        }else {
            strings = getResources().getStringArray(R.array.elevator_type2);
            ll_input.setVisibility(View.VISIBLE);
        }

        // Tapping anywhere on the input line toggles the checkbox that decides whether the free
        // text is used.
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_multiple.isChecked()){
                    cb_multiple.setChecked(false);
                }else {
                    cb_multiple.setChecked(true);
                }
            }
        });

        list.addAll(Arrays.asList(strings));
        // Selection state is read and written through the static MultipleAdapter.getIsSelected, so
        // the confirm handler and the item listener see the same map.
        final MultipleAdapter multipleAdapter = new MultipleAdapter(list, getActivity());
        listView.setAdapter(multipleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder comes from the tag MultipleAdapter set on the row, which gives direct
                // access to that row's checkbox.
                MultipleAdapter.ViewHolder holder = (MultipleAdapter.ViewHolder) view.getTag();
                holder.cb_multiple.toggle();
                MultipleAdapter.getIsSelected().put(position, holder.cb_multiple.isChecked());
                if (holder.cb_multiple.isChecked()) {
                    // The count follows every toggle; reaching 3 shows a warning toast.
                    checked += 1;
                } else {
                    checked -= 1;
                }
                if (checked == 3) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.three), Toast.LENGTH_SHORT).show();
                }
                // Past three, the item just ticked is cleared in the selection map, the count
                // drops back and the list is redrawn, so the tick is taken back.
                if (checked > 3) {
                    for (int i = 0; i < list.size(); i++) {
                        if (MultipleAdapter.getIsSelected().get(position)) {
                            MultipleAdapter.getIsSelected().put(position, false);
                        }
                    }
                    checked -= 1;
                    multipleAdapter.notifyDataSetChanged();
                }

            }
        });


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected items are joined with "、" after each one. Example: X and Z selected, no
                // free text gives "X、Z" once the trailing mark is cut. With free text "Y" and the
                // box ticked it gives "X、Z、Y". If the box is unticked, the text view is left as it
                // was.
                String string = "";
                for (int i = 0; i < list.size(); i++) {
                    if (MultipleAdapter.getIsSelected().get(i)) {
                        string = string + list.get(i) + "、";
                    }
                }
                // Free text is stored even when its box is unticked, so it is prefilled next time.
                other = et_multiple.getText().toString().trim();
                if (!string.isEmpty() || !other.isEmpty()) {
                    if (other.equals("")) {
                        tv_jsa_build.setText(string.substring(0, string.length() - 1));
                    } else {
                        if (cb_multiple.isChecked()) {
                            tv_jsa_build.setText(string + other);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The value is read back from the text view, so whatever it shows, even when
                // unchanged, becomes this row's status.
                sp_status.put(position, tv_jsa_build.getText().toString());
                popupWindow_evaluate.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow_evaluate.dismiss();
            }
        });

        popupWindow_evaluate = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_evaluate.update();
        popupWindow_evaluate.setTouchable(true);
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_evaluate.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x7dc0c0c0);
        popupWindow_evaluate.setBackgroundDrawable(cd);
        popupWindow_evaluate.setSoftInputMode(16);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }

    //判断能否提交
    private Boolean getSumit() {
        final String[] stringArray = getActivity().getResources().getStringArray(R.array.work_state);

        if (Data.projectData.getData().getProjectId() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Data.projectData.getData().getTeamLeaderId() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Data.projectData.getData().getProjectAddress() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.address_), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Data.projectData.getData().getProjectStatus().equals(stringArray[1])&&(Data.projectData.getData().stopPhoto.size() == 0&&Data.projectData.getData().getStopEv()==null)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.upload), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Data.projectData.getData().getHas_work() > 0 || (Data.projectData.getData().startPhoto.size() != 0 || Data.projectData.getData().getStartEv()!=null)) {
            List<JsonCallNameInfo> callNameData = Data.projectData.getCallNameData().getData();
            for (int a = 0; a < Data.projectData.getCallNameData().getData().size(); a++) {
                if (callNameData.get(a).imagePath.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.photos), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (callNameData.get(a).getName() == null || callNameData.get(a).getName().equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (callNameData.get(a).getIdc() == null || callNameData.get(a).getIdc().equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.IDC), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            ArrayList<JsonJSAinfo> jsaInfo = Data.projectData.getData().getJsaInfo();

            for (int a = 0; a < jsaInfo.size(); a++) {
                if (jsaInfo.get(a).getStatus() == null || jsaInfo.get(a).getStatus().equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (jsaInfo.get(a).getDeviceId() == null || jsaInfo.get(a).getDeviceId().equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                    return false;
                } else if(jsaInfo.get(a).getMp3().equals("") && jsaInfo.get(a).getContent().equals("") && jsaInfo.get(a).imgPath.size()==0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.upload_), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    //保存方法
    private void saveData() {
        //第一种情况
        if (Data.position != null) {
            // The row count is taken from jsaList, so every parallel list must hold at least that
            // many slots or the rebuild below throws.
            int size = jsaList.size();
            for (int i = 0; i < sp_num.size(); i++) {
                // keyAt gives the row position an edit was made at; set needs that slot to exist,
                // so the sparse keys must stay below the list size.
                num_list.set(sp_num.keyAt(i), sp_num.valueAt(i));
            }
            for (int i = 0; i < sp_floor.size(); i++) {
                floor_list.set(sp_floor.keyAt(i), sp_floor.valueAt(i));
            }
            for (int i = 0; i < sp_stop.size(); i++) {
                stop_list.set(sp_stop.keyAt(i), sp_stop.valueAt(i));
            }
            for (int i = 0; i < sp_status.size(); i++) {
                status_list.set(sp_status.keyAt(i), sp_status.valueAt(i));
            }
            for (int i = 0; i < sp_write.size(); i++) {
                write_list.set(sp_write.keyAt(i), sp_write.valueAt(i));
            }
            for (int i = 0; i < sp_voice.size(); i++) {
                voice_list.set(sp_voice.keyAt(i), sp_voice.valueAt(i));
            }
            for (int i = 0; i < sp_photo.size(); i++) {
                photo_list.set(sp_photo.keyAt(i), sp_photo.valueAt(i));
            }
            for (int i = 0; i < sp_time.size(); i++) {
                time_list.set(sp_time.keyAt(i), sp_time.valueAt(i));
            }

            for (int i = 0; i < size; i++) {
                JsonJSAinfo jsaInfo = new JsonJSAinfo();
                jsaInfo.setDeviceId(num_list.get(i));
                jsaInfo.setStatus(status_list.get(i));
                jsaInfo.setFloor(floor_list.get(i));
                jsaInfo.setStop(stop_list.get(i));
                jsaInfo.setContent(write_list.get(i));
                jsaInfo.setMp3(voice_list.get(i));
                jsaInfo.setTime(time_list.get(i));
                // The new entry takes the slot's list object itself, so the photo list stays
                // shared between photo_list and jsaList.
                jsaInfo.imgPath = photo_list.get(i);
                jsaList.set(i, jsaInfo);
            }
        } else {
            //第二种情况
            int size = jsaList.size();
            for (int i = 0; i < sp_num.size(); i++) {
                num_list.set(sp_num.keyAt(i), sp_num.valueAt(i));
            }
            for (int i = 0; i < sp_floor.size(); i++) {
                floor_list.set(sp_floor.keyAt(i), sp_floor.valueAt(i));
            }
            for (int i = 0; i < sp_stop.size(); i++) {
                stop_list.set(sp_stop.keyAt(i), sp_stop.valueAt(i));
            }
            for (int i = 0; i < sp_status.size(); i++) {
                status_list.set(sp_status.keyAt(i), sp_status.valueAt(i));
            }
            for (int i = 0; i < sp_write.size(); i++) {
                write_list.set(sp_write.keyAt(i), sp_write.valueAt(i));
            }
            for (int i = 0; i < sp_voice.size(); i++) {
                voice_list.set(sp_voice.keyAt(i), sp_voice.valueAt(i));
            }
            for (int i = 0; i < sp_photo.size(); i++) {
                photo_list.set(sp_photo.keyAt(i), sp_photo.valueAt(i));
            }
            for (int i = 0; i < sp_time.size(); i++) {
                time_list.set(sp_time.keyAt(i), sp_time.valueAt(i));
            }

            for (int i = 0; i < size; i++) {
                JsonJSAinfo jsaInfo = new JsonJSAinfo();
                jsaInfo.setDeviceId(num_list.get(i));
                jsaInfo.setStatus(status_list.get(i));
                jsaInfo.setFloor(floor_list.get(i));
                jsaInfo.setStop(stop_list.get(i));
                jsaInfo.setContent(write_list.get(i));
                jsaInfo.setMp3(voice_list.get(i));
                jsaInfo.setTime(time_list.get(i));
                jsaInfo.imgPath = photo_list.get(i);
                jsaList.set(i, jsaInfo);
            }
        }
        // The rebuilt list is put back on the project, where the save button serializes it and
        // getSumit and submit read it.
        Data.projectData.getData().setJsaInfo(jsaList);
    }

    /*定义内部类jsa适配器*/
    public class JSAAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jsaList.size();
        }

        @Override
        public Object getItem(int i) {
            return jsaList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Row whose voice clip was just deleted; on its next bind the mic button is shown and this
         * resets to -1.
         */
        private int showPosition = -1;

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The recycled view is ignored and a new row is inflated each time, so the row-view
            // fields always end up pointing at the row bound last.
            view = LinearLayout.inflate(getActivity(), R.layout.jsa_adapter, null);
            iv_jsa_camera_one = (ImageView) view.findViewById(R.id.iv_jsa_camera_one);
            iv_jsa_camera_two = (ImageView) view.findViewById(R.id.iv_jsa_camera_two);
            iv_jsa_camera_three = (ImageView) view.findViewById(R.id.iv_jsa_camera_three);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_jsa_delete);
            LinearLayout ll_jsa_contract = (LinearLayout) view.findViewById(R.id.ll_jsa_contract);
            LinearLayout ll_jsa_build = (LinearLayout) view.findViewById(R.id.ll_jsa_build);
            LinearLayout ll_jsa_explain = (LinearLayout) view.findViewById(R.id.ll_jsa_explain);
            TextView tv_jsa_equipment = (TextView) view.findViewById(R.id.tv_jsa_equipment);
            tv_jsa_contract = (TextView) view.findViewById(R.id.tv_jsa_contract);
            tv_jsa_station = (TextView) view.findViewById(R.id.tv_jsa_station);
            final TextView tv_explain = (TextView) view.findViewById(R.id.tv_explain);
            tv_jsa_build = (TextView) view.findViewById(R.id.tv_jsa_build);
            iv_step_voice = (ImageView) view.findViewById(R.id.tv_voice);
            final EditText et_write = (EditText) view.findViewById(R.id.et_write);
            ll_step_show = (LinearLayout) view.findViewById(R.id.ll_step_show);
            RelativeLayout rl_step_show = (RelativeLayout) view.findViewById(R.id.rl_step_show);
            final ImageView iv_step_voice_play = (ImageView) view.findViewById(R.id.iv_step_show);
            final TextView voice_text = (TextView) view.findViewById(R.id.voice_text);
            ImageView iv_step_delete = (ImageView) view.findViewById(R.id.iv_step_delete);
            // Same list object as this row's photo_list slot, so the slot taps below compare
            // against the current photo count.
            final ArrayList<String> imgPathList = photo_list.get(position);

                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_animation);
                iv_step_voice_play.setBackgroundDrawable(animationDrawable);

            // Rows are labelled from 1, so position 0 shows as 1.
            tv_jsa_equipment.setText(getActivity().getResources().getString(R.string.drsgsb) + " " + (position + 1));
            if (write_list.get(position) != null) {
                et_write.setText(write_list.get(position));
            }
            // The saved value is set first and the sparse edit after it, so an unsaved device
            // choice shows in place of the stored one.
            if (num_list.get(position) != null) {
                tv_jsa_contract.setText(num_list.get(position));
            }
            if (sp_num.get(position) != null) {
                tv_jsa_contract.setText(sp_num.get(position));
            }

            if (status_list.get(position) != null) {
                tv_jsa_build.setText(status_list.get(position));
            }
            if (sp_status.get(position) != null) {
                tv_jsa_build.setText(sp_status.get(position));
            }
            // New slots hold empty strings rather than null, so a fresh row still gets the two
            // unit labels with nothing between them.
            if (floor_list.get(position) != null && stop_list.get(position) != null) {
                String station = floor_list.get(position) + getActivity().getResources().getString(R.string.Floor) + stop_list.get(position) + getActivity().getResources().getString(R.string.Stop);
                tv_jsa_station.setText(station);
            }
            if (sp_floor.get(position) != null && sp_stop.get(position) != null) {
                String station = sp_floor.get(position) + getActivity().getResources().getString(R.string.Floor) + sp_stop.get(position) + getActivity().getResources().getString(R.string.Stop);
                tv_jsa_station.setText(station);
            }


            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed from jsaList and from each list that has a slot there.
                    // The sparse arrays are keyed by position, so they go through Common.removeRow
                    // with the new row count rather than a plain remove.
                    jsaList.remove(position);
                    if (num_list.size() > position) {
                        num_list.remove(position);
                    }
                    if (status_list.size() > position) {
                        status_list.remove(position);
                    }
                    if (voice_list.size() > position) {
                        voice_list.remove(position);
                    }
                    if (floor_list.size() > position) {
                        floor_list.remove(position);
                    }
                    if (photo_list.size() > position) {
                        photo_list.remove(position);
                    }
                    if (stop_list.size() > position) {
                        stop_list.remove(position);
                    }
                    if (write_list.size() > position) {
                        write_list.remove(position);
                    }
                    if (time_list.size() > position) {
                        time_list.remove(position);
                    }

                    Common.removeRow(sp_num, position, jsaList.size());
                    Common.removeRow(sp_status, position, jsaList.size());
                    Common.removeRow(sp_voice, position, jsaList.size());
                    Common.removeRow(sp_floor, position, jsaList.size());
                    Common.removeRow(sp_photo, position, jsaList.size());
                    Common.removeRow(sp_stop, position, jsaList.size());
                    Common.removeRow(sp_time, position, jsaList.size());
                    Common.removeRow(sp_write, position, jsaList.size());
                    adapter.notifyDataSetChanged();
                }
            });


            ll_jsa_contract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Device ids already picked in rows are removed from the project's full list,
                    // this row's own id included. The rest becomes both the project's device list
                    // and the choices for the picker. Floor, stop and type lists are refreshed at
                    // the same time.
                    if (Data.projectData.getData() != null && Data.projectData.getData().getDeviceId() != null) {

                        ArrayList<String> datas = new ArrayList<>();
                        for (int i = 0 ;i < sp_num.size();i++){
                            if (sp_num.get(i)!=null && !sp_num.get(i).equals("")){
                                datas.add(sp_num.get(i));
                            }
                        }

                        ArrayList<String> deviceId = Data.projectData.getData().getAllDeviceId();
                        ArrayList<String> list = new ArrayList<String>();
                        list.addAll(deviceId);

                        list.removeAll(datas);
                        Data.projectData.getData().setDeviceId(list);
                        ArrayList<String> deviceId1 = Data.projectData.getData().getDeviceId();
                        MeetingRecordFragment.this.list = deviceId1;
                        floor = Data.projectData.getData().getProjectFloor();
                        stop = Data.projectData.getData().getProjectStop();
                        ty = Data.projectData.getData().getProject_ty();

                    }
                    popupWindowAdapter_patrolObserve_config(ll_jsa_contract, position);
                }
            });
            ll_jsa_build.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is reset because each status popup starts from a new view.
                    checked = 0;
                    popupWindow_config(ll_jsa_build, position);
                }
            });
            iv_jsa_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A filled slot asks to delete that photo; an empty one opens the camera/album
                    // chooser. Example: with one photo, slot one asks to delete index 0 and slot
                    // two opens the chooser.
                    if (imgPathList.size() >= 1) {
                        deletePhoto(0, position);
                    } else {
                        popupWindowAdapter_patrolObserve_config(iv_jsa_camera_one, position);
                    }
                }
            });
            iv_jsa_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgPathList.size() >= 2) {
                        deletePhoto(1, position);
                    } else {
                        popupWindowAdapter_patrolObserve_config(iv_jsa_camera_two, position);
                    }
                }
            });
            iv_jsa_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgPathList.size() >= 3) {
                        deletePhoto(2, position);
                    } else {
                        popupWindowAdapter_patrolObserve_config(iv_jsa_camera_three, position);
                    }

                }
            });
            iv_step_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reqestRecord(position);
                }
            });

            // A new recording in sp_voice or a stored path in voice_list swaps the mic button for
            // the playback bar.
            if (sp_voice.get(position) != null) {
                iv_step_voice.setVisibility(View.GONE);
                ll_step_show.setVisibility(View.VISIBLE);
            }
            if (jsaList != null) {
                if (voice_list.get(position) != null && !voice_list.get(position).equals("")) {
                    iv_step_voice.setVisibility(View.GONE);
                    ll_step_show.setVisibility(View.VISIBLE);
                    voice_text.setText(time_list.get(position));
                }
            }

            iv_step_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unsaved recording is dropped from sp_voice and sp_time. Otherwise a
                    // stored path is cleared to an empty string, which the save path then writes
                    // as no recording. showPosition makes the redraw show the mic for this row.
                    if (sp_voice.size() > 0 && sp_voice.get(position) != null && sp_time.get(position) != null) {
                        showPosition = position;
                        sp_voice.remove(position);
                        sp_time.remove(position);
                        iv_step_voice.setVisibility(View.VISIBLE);
                        ll_step_show.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }else if(jsaList != null){
                        if (voice_list.get(position) != null && !voice_list.get(position).equals("")) {
                            showPosition = position;
                            iv_step_voice.setVisibility(View.VISIBLE);
                            ll_step_show.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            voice_list.set(position,"");
                        }
                    }
                }
            });
            rl_step_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unsaved recording is played first; when there is none, the stored path
                    // is used. step_playFlag decides whether a tap starts or stops playback and
                    // the animation.
                    if(sp_voice.get(position) != null && recorderUtil!=null){
                        if (step_playFlag) {
                            if (animationDrawable!=null && !animationDrawable.isRunning()){
                                animationDrawable.start();
                            }
                            step_playFlag = false;

                            playPrepare_file(sp_voice.get(position));
                            startPlay(animationDrawable);
                        } else {
                            if (animationDrawable!=null && animationDrawable.isRunning()){
                                animationDrawable.stop();
                            }
                            step_playFlag = true;
                            stopPlay();
                        }
                    }
                    if(jsaList != null){
                        if (voice_list.get(position) != null && !voice_list.get(position).equals("")) {
                            if (step_playFlag) {
                                if (animationDrawable!=null && !animationDrawable.isRunning()){
                                    animationDrawable.start();
                                }
                                step_playFlag = false;

                                playPrepare_file(voice_list.get(position));
                                startPlay(animationDrawable);
                            } else {
                                if (animationDrawable!=null && animationDrawable.isRunning()){
                                    animationDrawable.stop();
                                }
                                step_playFlag = true;
                                stopPlay();
                            }

                        }
                    }
                }
            });

            ll_jsa_explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_explain.getVisibility() == View.GONE) {
                        tv_explain.setVisibility(View.VISIBLE);
                    } else {
                        tv_explain.setVisibility(View.GONE);
                    }
                }
            });


            // One photo fills slot one and shows slot two. Two photos fill two slots and show the
            // third. Three fill all. Any other count clears the images and hides slots two and
            // three.
            if (imgPathList.size() == 1) {
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(0))).skipMemoryCache(true).into(iv_jsa_camera_one);
                iv_jsa_camera_two.setVisibility(View.VISIBLE);


            } else if (imgPathList.size() == 2) {
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(0))).skipMemoryCache(true).into(iv_jsa_camera_one);
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(1))).skipMemoryCache(true).into(iv_jsa_camera_two);
                iv_jsa_camera_one.setVisibility(View.VISIBLE);
                iv_jsa_camera_two.setVisibility(View.VISIBLE);
                iv_jsa_camera_three.setVisibility(View.VISIBLE);
            } else if (imgPathList.size() == 3) {
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(0))).skipMemoryCache(true).into(iv_jsa_camera_one);
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(1))).skipMemoryCache(true).into(iv_jsa_camera_two);
                Glide.with(getContext()).load(Uri.parse(imgPathList.get(2))).skipMemoryCache(true).into(iv_jsa_camera_three);
                iv_jsa_camera_one.setVisibility(View.VISIBLE);
                iv_jsa_camera_two.setVisibility(View.VISIBLE);
                iv_jsa_camera_three.setVisibility(View.VISIBLE);
            } else {
                iv_jsa_camera_one.setImageDrawable(null);
                iv_jsa_camera_two.setImageDrawable(null);
                iv_jsa_camera_three.setImageDrawable(null);
                iv_jsa_camera_two.setVisibility(View.GONE);
                iv_jsa_camera_three.setVisibility(View.GONE);
            }

            // Every change is stored under this row's position. The watcher is added after the
            // saved note was set above, so that value is not copied into sp_write, but the setText
            // from sp_write below does pass through it.
            et_write.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sp_write.put(position, editable.toString());
                }
            });

            if (sp_write.get(position) != null) {
                et_write.setText(sp_write.get(position));
            }

            // A new recording's length replaces the stored time label set earlier in getView.
            if(sp_time.get(position) != null){
                voice_text.setText(sp_time.get(position));
            }

            // Applied last so it wins over the voice checks above for the row whose clip was just
            // deleted.
            if (showPosition == position){
                iv_step_voice.setVisibility(View.VISIBLE);
                ll_step_show.setVisibility(View.GONE);
                showPosition = -1;
            }
            return view;
        }
    }

    /**
     * Opens the recording popup for one row. Start toggles recording and the counting thread.
     * Cancel discards the recording. OK stops recording and stores the file path and length for
     * the row. Play stops recording and toggles playback of it.
     */
    private void showPop(final int position) {
        progress=0;
        threadFlag = true;

        View view = getActivity().getLayoutInflater().inflate(R.layout.voice_pop, null);
        Button voice_cancle = (Button) view.findViewById(R.id.voice_cancle);
        Button voice_start = (Button) view.findViewById(R.id.voice_start);
        Button voice_ok = (Button) view.findViewById(R.id.voice_ok);
        Button voice_play = (Button) view.findViewById(R.id.voice_play);
        voice_time = (Chronometer) view.findViewById(R.id.voice_time);
         roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);

        // Matches the 300-tick limit in startThread; each tick is about one second.
        roundProgressBar.setMax(300);


        voice_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    threadFlag = true;

                    // The base is set to now so the chronometer counts from zero for each take.
                    voice_time.setBase(SystemClock.elapsedRealtime());
                    recorderUtil.startRecording();
                    voice_time.start();

                    startThread();
                } else {
                    flag = true;
                    progress=0;
                    threadFlag = false;
                    voice_time.stop();
                    recorderUtil.stopRecording();
                }
            }
        });

        voice_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorderUtil.cancelRecording();
                progress=0;
                threadFlag = false;
                voice_time.stop();
                voicewindow.dismiss();
            }
        });


        voice_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorderUtil.stopRecording();
                if(recorderUtil.getFilePath() != null){
                    threadFlag = false;
                    progress=0;
                    // These are the views of the last bound row, but the path and time go into
                    // sp_voice and sp_time under this row's position, so the redraw shows the clip
                    // on the correct row.
                    iv_step_voice.setVisibility(View.GONE);
                    ll_step_show.setVisibility(View.VISIBLE);
                    sp_voice.put(position, recorderUtil.getFilePath());
                    // Length label in seconds; for example an interval of 12 gives "12s".
                    String str = recorderUtil.getTimeInterval()+"s";
                    sp_time.put(position, str);
                    adapter.notifyDataSetChanged();
                }

                voicewindow.dismiss();
            }
        });
        voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording and the counter are stopped first, so playback always uses a finished
                // file.
                flag = true;
                progress=0;
                threadFlag = false;
                voice_time.stop();
                recorderUtil.stopRecording();
                if(recorderUtil.getFilePath()!=null){
                    if (playFlag) {
                        playFlag = false;
                        recorderUtil.playPrepare();
                        recorderUtil.startPlay();
                        voice_play.setBackgroundResource(R.mipmap.voice_play);
                    } else {
                        playFlag = true;
                        recorderUtil.stopPlay();
                        voice_play.setBackgroundResource(R.mipmap.voice_stop);
                    }
                }
            }
        });

        voicewindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        voicewindow.update();
        voicewindow.setTouchable(true);
        voicewindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x7dc0c0c0);
        voicewindow.setBackgroundDrawable(cd);
        voicewindow.setSoftInputMode(16);
        voicewindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks before deleting photo i of the row. On confirm the photo is removed, the list is
     * redrawn, and the slot images are reset from the remaining count. Example: three photos,
     * delete index 0, two remain, so slot three is cleared and gets the add icon.
     */
    private void deletePhoto(final int i, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> list = photo_list.get(position);
                list.remove(i);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    iv_jsa_camera_one.setImageDrawable(null);
                    iv_jsa_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_jsa_camera_two.setVisibility(View.GONE);
                    iv_jsa_camera_three.setVisibility(View.GONE);
                } else if (list.size() == 1) {
                    iv_jsa_camera_two.setImageDrawable(null);
                    iv_jsa_camera_three.setVisibility(View.GONE);
                    iv_jsa_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (list.size() == 2) {
                    iv_jsa_camera_three.setImageDrawable(null);
                    iv_jsa_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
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
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages from the counting thread are handled there. what 0 updates the progress bar; any
     * other value stops the chronometer and shows a toast.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新UI
           if (msg.what==0){
               roundProgressBar.setProgress(progress);

           }else {
               voice_time.stop();
               Toast.makeText(getActivity(),getResources().getString(R.string.Record),Toast.LENGTH_LONG).show();
           }
        }
    };

    /**
     * Each pass adds 1 to progress, posts message 0 and sleeps for one second. Once progress
     * reaches 300 (about five minutes), it posts message 1 and clears threadFlag, which ends the
     * loop.
     */
    private void startThread() {

        new Thread(new Runnable(){
            public void run() {
                while (threadFlag) {
                    if (progress >= 300 ) {
                        handler.sendEmptyMessage(1);
                        threadFlag = false;
                    } else {
                        progress++;
                        handler.sendEmptyMessage(0);
                        SystemClock.sleep(1000);
                    }
                }
            }
        }).start();
    }

    //准备播放录音文件
    public void playPrepare_file(String path){
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts only if the player is not already playing. On completion the row animation stops,
     * step_playFlag goes back to true and the player is released.
     */
    public void startPlay(final AnimationDrawable animationDrawable) {
        if (!player.isPlaying()) {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animationDrawable!=null && animationDrawable.isRunning()){

                        animationDrawable.stop();
                        step_playFlag = true;
                        if (player!=null){
                            player.stop();
                            player.release();
                        }
                    }

                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    // Returning false makes MediaPlayer also call the completion listener after an
                    // error, which resets the animation and the flag.
                    return false;
                }
            });
        }
    }
    public void stopPlay() {
        // Only a playing player is stopped and released; one that already finished was released by
        // its completion listener.
        if (player!=null && player.isPlaying()) {
            player.stop();
            player.release();
        }
    }

    /*提交数据*/
    private void submit() {
        PostUtil postUtil = new PostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int tag, String json, String msg) {
                JsonSubmitData submitData = new JsonSubmitData();
                submitData = gson.fromJson(json, JsonSubmitData.class);
                if (submitData.result == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.tjcg), Toast.LENGTH_SHORT).show();
                    if (Data.position != null) {
                        Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("saveDataList", gson.toJson(Data.saveDataList));
                        editor.apply();
                    }
                    Intent intent = new Intent(getActivity(), MainActivityAZ.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), submitData.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onHttpError(int tag, int httpCode, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("u_id", Data.u_id);
        hashMap.put("pwd", Data.pwd);
        // Only the date is sent, with no time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        hashMap.put("addtime", date);
        hashMap.put("pid", Data.projectData.getData().getProjectId());
        hashMap.put("tid", Data.projectData.getData().getTeamLeaderId());
        // status is "0" when the project status equals either of the two stop labels, otherwise
        // "1".
        if ("停工".equals(Data.projectData.getData().getProjectStatus()) || "NO GO".equals(Data.projectData.getData().getProjectStatus())) {
            hashMap.put("status", "0");
        } else {
            hashMap.put("status", "1");
        }
        hashMap.put("address", Data.projectData.getData().getProjectAddress());
        hashMap.put("evidence_content", Data.projectData.getData().getStartEv());
        hashMap.put("nogo_content", Data.projectData.getData().getStopEv());
        hashMap.put("lat_lng", Data.projectData.getData().getLatlng());
        // Numbered keys start at 1, so the first stop photo is sent as nogo_pic_1; every photo is
        // sent as Base64 from its path.
        for (int i = 0; i < Data.projectData.getData().stopPhoto.size(); i++) {
            hashMap.put("nogo_pic_" + (i+1), Common.getBase64FromUrl(Data.projectData.getData().stopPhoto.get(i)));
        }
        for (int i = 0; i < Data.projectData.getData().startPhoto.size(); i++) {
            hashMap.put("work_evidence_pic_" + (i+1), Common.getBase64FromUrl(Data.projectData.getData().startPhoto.get(i)));
        }
        if (Data.projectData.getCallNameData().getData() != null) {
            for (int i = 0; i < Data.projectData.getCallNameData().getData().size(); i++) {
                String name = Data.projectData.getCallNameData().getData().get(i).getName();
                String idc = Data.projectData.getCallNameData().getData().get(i).getIdc();
                String n = "name_" + (i+1);
                String idc1 = "idc_" + (i+1);
                hashMap.put(n, name);
                hashMap.put(idc1, idc);
                MaxLengthList<String> imagePath = Data.projectData.getCallNameData().getData().get(i).imagePath;
                for (int j = 0; j < imagePath.size(); j++) {
                    // Key is pic_<person>_<photo>; for example the first photo of the second
                    // person is pic_2_1.
                    hashMap.put("pic_" + (i+1) + "_" + (j+1), Common.getBase64FromUrl(imagePath.get(j)));
                }
            }
        }
        for (int i = 0; i < Data.projectData.getData().getJsaInfo().size(); i++) {
            hashMap.put("no_" + (i+1), Data.projectData.getData().getJsaInfo().get(i).getDeviceId());
            hashMap.put("step_" + (i+1), Data.projectData.getData().getJsaInfo().get(i).getStatus());
            // Every row is sent with type 2.
            hashMap.put("type_" + (i+1), "2");
            if (Data.projectData.getData().getJsaInfo().get(i).imgPath!=null &&
                    Data.projectData.getData().getJsaInfo().get(i).imgPath.size()>0){
                for (int j = 0; j < Data.projectData.getData().getJsaInfo().get(i).imgPath.size(); j++) {
                    // Key is dev_<row>_img_<photo>; for example row 1's second photo is
                    // dev_1_img_2.
                    hashMap.put("dev_" + (i+1) + "_img_" + (j+1), Common.getBase64FromUrl(Data.projectData.getData().getJsaInfo().get(i).imgPath.get(j)));
                }
            }
            if (Data.projectData.getData().getJsaInfo().get(i).getContent()!=null){
                hashMap.put("content_" + (i+1), Data.projectData.getData().getJsaInfo().get(i).getContent());
            }
            if (Data.projectData.getData().getJsaInfo().get(i).getMp3()!=null){
                String mp3 = "mp3_"+(i+1);
                // The recording file is sent Base64-encoded; if encoding throws, the error is
                // printed and that row's mp3 key is left out.
                try {
                    String encodeBase64File = Common.encodeBase64File(Data.projectData.getData().getJsaInfo().get(i).getMp3());
                    hashMap.put(mp3, encodeBase64File);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The action name selects the server handler; the outcome arrives in the callback defined
        // at the top of this method.
        postUtil.Post("AppMtg-upMtg", hashMap);
    }

}
