/*
 * Edits one work record for a device: device number, chosen work items, station, today's task, and
 * a growing list of step rows, each with step text and a voice note, safety text and a voice note,
 * and process text with up to three photos. Each step row owns the slot at the same index in
 * several parallel lists, which addList and the delete button keep equal in length. Text typed and
 * voice notes recorded in the rows go first into SparseArrays keyed by row index. saveData merges
 * those into the parallel lists, builds one WBsteps per row into recordinfo and returns it to the
 * caller together with the record position. An empty stepNum extra starts a blank record; any
 * other value, null included, loads the record at stepPosition from Data.projectData.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.example.xunda.R;
import com.example.xunda.adapter.MultipleAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonWBRecordinfo;
import com.example.xunda.model.WBsteps;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.ListViewForScrollView;
import com.example.xunda.uitls.RecorderUtil;
import com.example.xunda.uitls.RoundProgressBar;
import com.example.xunda.uitls.TakePictureManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for creating or editing one record; it listens to its own title-bar and header clicks
 * through onClick, and hosts three inner adapters that draw the step, safety and photo rows.
 */
public class EvaluateEditActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_right;
    private TextView tv_edit_num;
    private TextView tv_edit_step;
    private TextView tv_edit_station;
    private LinearLayout ll_add_step2;
    private LinearLayout ll_delete_step;
    private LinearLayout ll_edit_num;
    private LinearLayout ll_edit_step;
    private EditText et_today_work;
    private ListViewForScrollView lv_list1;
    private ListViewForScrollView lv_list2;
    private ListViewForScrollView lv_list3;
    /**
     * Device ids, floors, stops and device types read from Data.projectData in initData. floor,
     * stop and ty are indexed by a device's position in the full device id list, not by its
     * position in list_projectNo.
     */
    private ArrayList<String> list_projectNo = new ArrayList<>();
    private ArrayList<String> floor = new ArrayList<>();
    private ArrayList<String> stop = new ArrayList<>();
    private ArrayList<String> ty = new ArrayList<>();
    /**
     * These three lists hold only empty strings; their sizes alone give the row counts of the
     * three ListViews, so they must grow and shrink together with the per-row lists below.
     */
    private ArrayList<String> list1 = new ArrayList<>();
    private ArrayList<String> list2 = new ArrayList<>();
    private ArrayList<String> list3 = new ArrayList<>();
    /**
     * Record being built and returned to the caller; header fields are written into it as the user
     * picks or types them, and the step list is replaced wholesale in saveData.
     */
    private JsonWBRecordinfo recordinfo = new JsonWBRecordinfo();
    private StepAdapter adapter1;
    private StepsAdapter adapter2;
    private StepsPhotoAdapter adapter3;
    /**
     * Goes up and down with each tick in the work-item list, is reset to 0 before that popup
     * opens, and the item-click handler keeps it at most 3.
     */
    private int checked = 0;//用于记录弹出框选中的数量：3种步骤
    /**
     * Text typed into each row, keyed by row index. Only rows the user has touched have an entry;
     * saveData copies every entry over the same index of step_content, safe_content and
     * process_content respectively.
     */
    private SparseArray<String> step_1 = new SparseArray<>();//步骤
    private SparseArray<String> step_2 = new SparseArray<>();//安全
    private SparseArray<String> step_3 = new SparseArray<>();//步骤父

    /**
     * Recordings made during this visit, keyed by row index: RecorderUtil file paths and their
     * lengths as strings such as "12s". An entry here makes the row show its playback control
     * instead of the record button, and saveData writes the entries over step_voice, step_time,
     * safe_voice and safe_time.
     */
    private SparseArray<String> sp_step = new SparseArray<>();//步骤语音
    private SparseArray<String> sp_step_time = new SparseArray<>();//步骤时间
    private SparseArray<String> sp_safe = new SparseArray<>();//安全
    private SparseArray<String> sp_safe_time = new SparseArray<>();//安全时间
    /**
     * Per-row values, one entry per row at the same index. addList appends an empty string to
     * each, initData fills them from the saved record in edit mode, and the delete button only
     * ever removes the last index.
     */
    private ArrayList<String> step_content = new ArrayList<>();
    private ArrayList<String> step_voice = new ArrayList<>();
    private ArrayList<String> step_time = new ArrayList<>();
    private ArrayList<String> safe_content = new ArrayList<>();
    private ArrayList<String> safe_voice = new ArrayList<>();
    private ArrayList<String> safe_time = new ArrayList<>();
    private ArrayList<String> process_content = new ArrayList<>();
    /**
     * One list of image URI strings per row; the photo adapter reads its size to decide which
     * camera slot adds and which deletes.
     */
    private ArrayList<ArrayList<String>> photo_list = new ArrayList<>();

    /**
     * Choices shown in the device popup; the item-click handler reads the picked string back by
     * list position.
     */
    private String[] jsa_array;
    /**
     * Last free text typed in the work-item popup's other field; kept across popups so the field
     * is refilled the next time it opens.
     */
    private String other;
    private Chronometer voice_time;
    /**
     * Seconds ticked by the recording thread; the thread writes it and the handler copies it into
     * the round progress bar.
     */
    private int progress;
    /**
     * Record button toggle: true means the next press starts recording, false means it stops.
     */
    private boolean flag = true;
    /**
     * Preview toggle inside the recording popup; true means the next press starts playback of the
     * fresh recording.
     */
    private boolean playFlag = true;
    /**
     * Loop condition of the ticker thread started by startThread; clearing it ends the loop after
     * the current one-second sleep.
     */
    private boolean threadFlag = false;
    /**
     * Playback toggles shared by every row of the step list and of the safety list; true means a
     * tap on a row's playback area starts playing. startPlay's completion listener sets them back
     * to true.
     */
    private boolean step_playFlag = true;
    private boolean safe_playFlag = true;
    private PopupWindow popupWindow_evaluate;
    private PopupWindow voicewindow;
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                roundProgressBar.setProgress(progress);
            } else {
                voice_time.stop();
                Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.Record), Toast.LENGTH_LONG).show();

            }
        }
    };
    private RoundProgressBar roundProgressBar;
    /**
     * One recorder shared by every row; the row and list a recording belongs to come only from the
     * arguments given to showPop.
     */
    private RecorderUtil recorderUtil = new RecorderUtil();

    private PopupWindow popupWindow_photo;
    /**
     * Reassigned on every getView call, so these always point at the views of the row an adapter
     * built most recently, which need not be the row the user is acting on.
     */
    private ImageView iv_step_voice;
    private ImageView iv_step_voice_2;
    private ImageView iv_step_camera_one;
    private ImageView iv_step_camera_two;
    private ImageView iv_step_camera_three;
    /**
     * Player for recordings tapped in the rows; playPrepare_file replaces it on each start and
     * sets it to null when preparation fails.
     */
    private MediaPlayer player;
    private LinearLayout ll_step_show;
    /**
     * An empty string selects the new-record path in initData and saveData; null or any other
     * value selects the edit path.
     */
    private String stepNum;
    /**
     * Device type of the picked device; "1" selects the elevator_type1 list in the work-item
     * popup, anything else elevator_type2.
     */
    private String choose_ty = "1";
    /**
     * Steps of the record being edited; stays null for a new record, and the adapters test it to
     * decide whether saved text and saved recordings should be shown.
     */
    private ArrayList<WBsteps> stepList;
    private LinearLayout ll_step_show_2;
    /**
     * Index of the record inside the shared record list; used for loading and sent back with the
     * result.
     */
    private int stepPosition;
    /**
     * Handles camera and album picks; it receives this activity's permission and activity results
     * through the forwarding overrides.
     */
    private TakePictureManager pictureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_edit);
        // The manager and the views must exist before initData, which binds adapters to the list
        // views and fills the header views.
        pictureManager = new TakePictureManager(this);
        initUI();
        initEvent();
        initData();
    }

    /**
     * Reads the launch extras, sizes every per-row list, fills them from the saved record in edit
     * mode, and then attaches the three adapters.
     */
    private void initData() {
        stepNum = getIntent().getStringExtra("stepNum");
        stepPosition = getIntent().getIntExtra("stepPosition", 0);
        // Only an empty string means a new record, which starts with a single blank row.
        if (stepNum != null && stepNum.equals("")) {
            addList();
        } else {
            // Edit path: the record at stepPosition in the shared project data supplies the header
            // texts and the steps.
            JsonWBRecordinfo jsonWBRecordinfo = Data.projectData.getWbData().getData().getRecordList().get(stepPosition);
            stepList = jsonWBRecordinfo.getStepList();
            // A record without steps closes the screen at once, before any adapter is attached.
            if (stepList == null) {
                finish();
                return;
            } else {
                // One addList call per saved step makes every per-row list long enough for the set
                // calls in the next loop, which would otherwise throw IndexOutOfBoundsException.
                for (int i = 0; i < stepList.size(); i++) {
                    addList();
                }
            }
            tv_edit_num.setText(jsonWBRecordinfo.getDeviceNum());
            tv_edit_step.setText(jsonWBRecordinfo.getStep());
            et_today_work.setText(jsonWBRecordinfo.getTask());
            tv_edit_station.setText(jsonWBRecordinfo.getStation());

            // Copies the header texts into the record that will be returned, so saving without
            // touching them keeps the loaded values.
            recordinfo.setDeviceNum(tv_edit_num.getText().toString());
            recordinfo.setStep(tv_edit_step.getText().toString());
            recordinfo.setTask(et_today_work.getText().toString());
            recordinfo.setStation(tv_edit_station.getText().toString());
            // recordinfo holds the same list object as stepList here, so the add button's append
            // to stepList also shows in it until saveData replaces the list.
            recordinfo.setStepList(stepList);
            for (int i = 0; i < stepList.size(); i++) {
                // Each saved step fills the same index of every parallel list.
                step_content.set(i, stepList.get(i).getStep_content());
                safe_content.set(i, stepList.get(i).getSafe_content());
                process_content.set(i, stepList.get(i).getProcess_content());//步骤
                // Missing voices become empty strings because the adapters and delete handlers
                // call equals on these values.
                if (stepList.get(i).getStep_voice() != null) {
                    step_voice.set(i, stepList.get(i).getStep_voice());
                } else {
                    step_voice.set(i, "");
                }

                if (stepList.get(i).getSafe_voice() != null) {
                    safe_voice.set(i, stepList.get(i).getSafe_voice());
                } else {
                    safe_voice.set(i, "");
                }
                step_time.set(i, stepList.get(i).getStep_time());
                safe_time.set(i, stepList.get(i).getSafe_time());
                // The row's photo slot points to the step's own process_Img list, so photos added
                // or removed on this screen change that list directly.
                photo_list.set(i, stepList.get(i).process_Img);
            }


        }

        // These lists feed the device popup and the station text; they are read on both paths.
        list_projectNo = Data.projectData.getWbData().getData().getDeviceId();
        floor = Data.projectData.getWbData().getData().getProjectFloor();
        stop = Data.projectData.getWbData().getData().getProjectStop();
        ty = Data.projectData.getWbData().getData().getProject_ty();
        // Adapters are created after the per-row lists are filled, so the first layout already
        // sees the right row count.
        adapter1 = new StepAdapter();
        adapter2 = new StepsAdapter();
        adapter3 = new StepsPhotoAdapter();
        lv_list1.setAdapter(adapter1);
        lv_list2.setAdapter(adapter2);
        lv_list3.setAdapter(adapter3);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_add_step2.setOnClickListener(this);
        ll_delete_step.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        ll_edit_num.setOnClickListener(this);//编号
        ll_edit_step.setOnClickListener(this);
        // Keeps the record's task in step with every edit, so saveData does not need to read the
        // field; setting the text in initData also passes through here.
        et_today_work.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                recordinfo.setTask(et_today_work.getText().toString());
            }
        });//当日工作
    }

    private void initUI() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_edit_num = (TextView) findViewById(R.id.tv_edit_num);
        tv_edit_step = (TextView) findViewById(R.id.tv_edit_step);
        tv_edit_station = (TextView) findViewById(R.id.tv_edit_station);
        ll_add_step2 = (LinearLayout) findViewById(R.id.ll_add_step2);
        ll_delete_step = (LinearLayout) findViewById(R.id.ll_delete_step);
        ll_edit_num = (LinearLayout) findViewById(R.id.ll_edit_num);
        ll_edit_step = (LinearLayout) findViewById(R.id.ll_edit_step);
        et_today_work = (EditText) findViewById(R.id.et_today_work);
        lv_list1 = (ListViewForScrollView) findViewById(R.id.lv_list1);
        lv_list2 = (ListViewForScrollView) findViewById(R.id.lv_list2);
        lv_list3 = (ListViewForScrollView) findViewById(R.id.lv_list3);
        // The title bar's right text serves as the save button handled in onClick.
        tv_title_right.setText(R.string.save);
    }

    /**
     * Appends one empty slot to every per-row list so they all stay the same length; the
     * SparseArrays are left alone because a missing key already means the row has no edit. Each
     * row gets a fresh photo list of its own.
     */
    private void addList() {
        list1.add("");
        list2.add("");
        list3.add("");
        step_content.add("");
        safe_content.add("");
        process_content.add("");
        step_voice.add("");
        safe_voice.add("");
        step_time.add("");
        safe_time.add("");
        ArrayList<String> list = new ArrayList<>();
        photo_list.add(list);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            // Adds a blank row at the end; in edit mode a blank WBsteps is also appended so
            // stepList and the per-row lists keep the same length.
            case R.id.ll_add_step2:
                addList();
                if (stepList != null) {
                    WBsteps wBsteps = new WBsteps();
                    stepList.add(wBsteps);
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                break;
            case R.id.ll_delete_step:
                // Index of the last row. With one row, line is 0 and nothing is removed, so at
                // least one row always stays.
                int line = list1.size() - 1;
                if (line > 0) {
                    if (stepList != null) {
                        // Only the last row is ever removed, so the keys of the other rows in the
                        // SparseArrays stay valid without renumbering.
                        stepList.remove(line);
                    }
                    list1.remove(line);
                    adapter1.notifyDataSetChanged();
                    list2.remove(line);
                    adapter2.notifyDataSetChanged();
                    list3.remove(line);
                    step_content.remove(line);
                    safe_content.remove(line);
                    process_content.remove(line);
                    step_voice.remove(line);
                    safe_voice.remove(line);
                    step_time.remove(line);
                    safe_time.remove(line);
                    photo_list.remove(line);
                    // SparseArray.remove on an absent key does nothing, so rows that were never
                    // edited are fine here.
                    step_1.remove(line);
                    step_2.remove(line);
                    step_3.remove(line);
                    sp_step.remove(line);
                    sp_step_time.remove(line);
                    sp_safe.remove(line);
                    sp_safe_time.remove(line);
                    adapter3.notifyDataSetChanged();
                }
                break;

            case R.id.ll_edit_num:
                popupWindowAdapter_patrolObserve_config(v, ll_edit_num);//编号
                break;
            case R.id.ll_edit_step:
                // The count restarts for the fresh popup that popupWindow_config builds.
                checked = 0;
                String num = tv_edit_num.getText().toString();
                // A device must be picked first, because the device's type decides which work-item
                // list the popup shows.
                if (tv_edit_num.getText() != null && !num.equals("")) {
                    popupWindow_config(ll_edit_step);//作业项目
                } else {
                    Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.sbhth_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_title_right:
                saveData();
                break;
        }
    }

    /**
     * Merges the SparseArray edits into the per-row lists by key, builds one WBsteps per row, and
     * hands the record back. Example: typing "A" in row 1 of the step list leaves step_1 = {1:
     * "A"}, so step_content[1] becomes "A" before row 1's WBsteps is built.
     */
    private void saveData() {
        // New-record path; both paths apply the same kinds of merge, and rows the user never
        // touched keep their empty or loaded values.
        if (stepNum != null && stepNum.equals("")) {
            for (int i = 0; i < step_1.size(); i++) {
                step_content.set(step_1.keyAt(i), step_1.valueAt(i));
            }
            for (int i = 0; i < step_2.size(); i++) {
                safe_content.set(step_2.keyAt(i), step_2.valueAt(i));
            }
            for (int i = 0; i < step_3.size(); i++) {
                process_content.set(step_3.keyAt(i), step_3.valueAt(i));
            }
            for (int i = 0; i < sp_safe.size(); i++) {
                safe_voice.set(sp_safe.keyAt(i), sp_safe.valueAt(i));
            }
            for (int i = 0; i < sp_step.size(); i++) {
                step_voice.set(sp_step.keyAt(i), sp_step.valueAt(i));
            }

            // Times are strings such as "12s" produced when a recording is accepted in showPop.
            for (int i = 0; i < sp_safe_time.size(); i++) {
                safe_time.set(sp_safe_time.keyAt(i), sp_safe_time.valueAt(i));
            }
            for (int i = 0; i < sp_step.size(); i++) {
                step_time.set(sp_step_time.keyAt(i), sp_step_time.valueAt(i));
            }
            // The list length comes from list1, which always has the same length as every per-row
            // list.
            ArrayList<WBsteps> mSteps = new ArrayList<>();
            for (int i = 0; i < list1.size(); i++) {
                WBsteps wbSteps = new WBsteps();
                wbSteps.setStep_content(step_content.get(i));
                wbSteps.setProcess_content(process_content.get(i));
                wbSteps.setSafe_content(safe_content.get(i));
                // The row's photo list is handed over as the same object, not a copy.
                wbSteps.process_Img = photo_list.get(i);
                wbSteps.setSafe_voice(safe_voice.get(i));
                wbSteps.setStep_voice(step_voice.get(i));
                wbSteps.setStep_time(step_time.get(i));
                wbSteps.setSafe_time(safe_time.get(i));
                mSteps.add(wbSteps);
            }
            recordinfo.setStepList(mSteps);
        } else {//编辑修改
            int size = list1.size();
            for (int i = 0; i < step_1.size(); i++) {
                step_content.set(step_1.keyAt(i), step_1.valueAt(i));
            }
            for (int i = 0; i < step_2.size(); i++) {
                safe_content.set(step_2.keyAt(i), step_2.valueAt(i));
            }
            for (int i = 0; i < step_3.size(); i++) {
                process_content.set(step_3.keyAt(i), step_3.valueAt(i));
            }
            for (int i = 0; i < sp_safe.size(); i++) {
                safe_voice.set(sp_safe.keyAt(i), sp_safe.valueAt(i));
            }
            for (int i = 0; i < sp_step.size(); i++) {
                step_voice.set(sp_step.keyAt(i), sp_step.valueAt(i));
            }

            for (int i = 0; i < sp_safe_time.size(); i++) {
                safe_time.set(sp_safe_time.keyAt(i), sp_safe_time.valueAt(i));
            }
            for (int i = 0; i < sp_step_time.size(); i++) {
                step_time.set(sp_step_time.keyAt(i), sp_step_time.valueAt(i));
            }
            ArrayList<WBsteps> mSteps = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                WBsteps wbSteps = new WBsteps();
                wbSteps.setStep_content(step_content.get(i));
                wbSteps.setProcess_content(process_content.get(i));
                wbSteps.setSafe_content(safe_content.get(i));
                wbSteps.process_Img = photo_list.get(i);
                wbSteps.setSafe_voice(safe_voice.get(i));
                wbSteps.setStep_voice(step_voice.get(i));
                wbSteps.setStep_time(step_time.get(i));
                wbSteps.setSafe_time(safe_time.get(i));
                mSteps.add(wbSteps);
            }
            recordinfo.setStepList(mSteps);
        }
        // The caller receives result code 3 with the record under "stepData" and its index under
        // "position".
        Intent intent = new Intent();
        intent.putExtra("stepData", recordinfo);
        intent.putExtra("position", stepPosition);
        setResult(3, intent);
        finish();
    }


    /**
     * Builds the full-screen single-choice popup used for the device number; the id argument
     * selects which list it shows and what a pick updates, and ll_edit_num is the only case
     * handled.
     */
    private void setPopupWindow_evaluate(final int id) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) contentView.findViewById(R.id.lv_choice);

        switch (id) {
            case R.id.ll_edit_num:
                // The device ids are copied into jsa_array so the item-click handler can read the
                // picked id by position.
                if (list_projectNo != null && list_projectNo.size() > 0) {
                    String[] prostr = new String[list_projectNo.size()];
                    for (int i = 0; i < list_projectNo.size(); i++) {
                        prostr[i] = list_projectNo.get(i);
                    }
                    jsa_array = prostr;
                } else {
                    // With no devices the popup still opens, just empty, after the toast.
                    jsa_array = new String[]{};
                    Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.Device), Toast.LENGTH_SHORT).show();
                }


                break;
        }
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, jsa_array);
        lv_choice.setAdapter(adapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

                switch (id) {
                    case R.id.ll_edit_num:
                        String projectNo = jsa_array[position];
                        tv_edit_num.setText(projectNo);
                        // Floor, stop and type are looked up by the device's position in the full
                        // device list rather than by the clicked position in list_projectNo.
                        int k = Data.projectData.getWbData().getData().getAllDeviceId().indexOf(projectNo);//楼层、站数按全部设备排列
                        String projectFloor = "";
                        if (stop != null && floor != null && ty != null) {
                            choose_ty = ty.get(k);
                            // Station text is floor, floor label, stop, stop label; for example
                            // floor "5" and stop "2" give "5" + Floor text + "2" + Stop text.
                            projectFloor = floor.get(k) + getResources().getString(R.string.Floor) + stop.get(k) + getResources().getString(R.string.Stop);
                        }
                        tv_edit_station.setText(projectFloor);
                        if (Data.projectData.getWbData() != null && Data.projectData.getWbData().getData() != null) {
                            // The station is also written into the shared project data, beside the
                            // copy in recordinfo.
                            Data.projectData.getWbData().getData().setProject_floor(projectFloor);//作业地点

                        }

                        recordinfo.setDeviceNum(tv_edit_num.getText().toString());
                        recordinfo.setStation(tv_edit_station.getText().toString());

                        break;


                }

                popupWindow_evaluate.dismiss();
            }
        });
        // Width and height -1 are MATCH_PARENT, so the popup covers the whole window and its root
        // acts as the dimmed backdrop.
        popupWindow_evaluate = new PopupWindow(contentView, -1, -1);
        popupWindow_evaluate.update();
        popupWindow_evaluate.setTouchable(true);
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });
        // Focusable lets the popup take key events, including back, while it shows.
        popupWindow_evaluate.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_evaluate.setBackgroundDrawable(dw);
        popupWindow_evaluate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the root view, outside any child that consumes it, closes the
        // popup; the field is cleared so the next toggle builds a new one.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }

    /**
     * Toggles the device popup: dismiss it when showing, otherwise build it and show it at the
     * bottom of the given layout.
     */
    private void popupWindowAdapter_patrolObserve_config(View v, LinearLayout patrolObserve) {
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_evaluate(v.getId());
            popupWindow_evaluate.showAtLocation(patrolObserve, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same toggle as above for the work-item popup; a fresh popup is built on every opening, so
     * earlier selections are not kept.
     */
    private void popupWindow_config(LinearLayout layout) {
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_multiple(layout.getId());
            popupWindow_evaluate.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds the full-screen multi-choice popup for work items: a checkbox list taken from one of
     * two string arrays by choose_ty, plus an other text field with its own checkbox. Confirm
     * writes the joined choice into tv_edit_step and recordinfo.
     */
    private void setPopupWindow_multiple(int id) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_multiple, null);
        ListView lv_multiple = (ListView) contentView.findViewById(R.id.lv_multiple);
        Button btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        LinearLayout ll_input = (LinearLayout) contentView.findViewById(R.id.ll_input);
        final CheckBox cb_multiple = (CheckBox) contentView.findViewById(R.id.cb_multiple);
        final EditText et_multiple = (EditText) contentView.findViewById(R.id.et_multiple);
        // The other checkbox always starts unchecked, even when the text field is refilled below.
        cb_multiple.setChecked(false);
        if (other != null && !other.equals("")) {
            et_multiple.setText(other);
        }
        final ArrayList<String> multipleList = new ArrayList<>();
        String[] checks1;
        // Both types show the other input row; only the string array differs.
        if (choose_ty.equals("1")) {
            checks1=this.getResources().getStringArray(R.array.elevator_type1);
            ll_input.setVisibility(View.VISIBLE);
        } else {
            checks1=this.getResources().getStringArray(R.array.elevator_type2);
            ll_input.setVisibility(View.VISIBLE);
        }
        // Tapping anywhere on the input row flips the other checkbox.
        ll_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_multiple.isChecked()) {
                    cb_multiple.setChecked(false);
                } else {
                    cb_multiple.setChecked(true);
                }
            }
        });
        multipleList.addAll(Arrays.asList(checks1));
        final MultipleAdapter multipleAdapter = new MultipleAdapter(multipleList, this);
        lv_multiple.setAdapter(multipleAdapter);
        lv_multiple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ViewHolder comes from the view's tag set by MultipleAdapter; the tap
                // flips its checkbox and records the new state in the adapter's selection map by
                // position.
                MultipleAdapter.ViewHolder holder = (MultipleAdapter.ViewHolder) view.getTag();
                holder.cb_multiple.toggle();
                multipleAdapter.getIsSelected().put(position, holder.cb_multiple.isChecked());
                if (holder.cb_multiple.isChecked()) {
                    checked++;
                } else {
                    checked--;
                }
                // The toast fires exactly when the third item is selected.
                if (checked == 3) {
                    Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.three), Toast.LENGTH_SHORT).show();
                }

                // A fourth selection is taken back: the clicked position is set to false in the
                // selection map, the count returns to 3, and the list is asked to redraw.
                if (checked > 3) {
                    for (int i = 0; i < multipleList.size(); i++) {
                        if (multipleAdapter.getIsSelected().get(position)) {
                            multipleAdapter.getIsSelected().put(position, false);
                        }
                    }
                    checked--;
                    multipleAdapter.notifyDataSetChanged();
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the selected items, each followed by "、"; for example picking "A" and "C"
                // gives "A、C、".
                String projectPro = "";
                for (int i = 0; i < multipleList.size(); i++) {
                    if (multipleAdapter.getIsSelected().get(i)) {
                        projectPro += multipleList.get(i) + "、";
                    }
                }

                // The other text is stored before the checks, so it survives into the next popup
                // even when confirm does nothing.
                other = et_multiple.getText().toString().trim();
                // Nothing is saved and the popup stays open when no item is selected and the other
                // text is empty or not ticked.
                if (projectPro.equals("") && (other.equals("") || !cb_multiple.isChecked())) {
                    return;
                }

                // The trailing separator is dropped: "A、C、" becomes "A、C". This path needs at
                // least one item selected, which the check above guarantees.
                if (other.equals("")) {
                    tv_edit_step.setText(projectPro.substring(0, projectPro.length() - 1));
                } else {
                    if (cb_multiple.isChecked()) {//如果钩选了，将其他也加进来
                        // With other ticked the trailing separator is kept as the joiner: "A、C、"
                        // plus "X" gives "A、C、X", or just "X" when no item is selected.
                        tv_edit_step.setText(projectPro + other);

                    } else {
                        tv_edit_step.setText(projectPro.substring(0, projectPro.length() - 1));
                    }
                }
                recordinfo.setStep(tv_edit_step.getText().toString());
                popupWindow_evaluate.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without touching tv_edit_step or recordinfo.
                popupWindow_evaluate.dismiss();
            }
        });
        popupWindow_evaluate = new PopupWindow(contentView, -1, -1);
        popupWindow_evaluate.update();
        popupWindow_evaluate.setTouchable(true);
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_evaluate.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_evaluate.setBackgroundDrawable(dw);
        popupWindow_evaluate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });

    }

    /**
     * Draws the step rows: a text field, a record button, and a playback area with an animation
     * and the recording length, for each row index.
     */
    class StepAdapter extends BaseAdapter {
        /**
         * Row whose recording was just deleted; the next getView for that row shows the record
         * button again and resets this to -1.
         */
        private int showPosition = -1;

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each redraw
            // attaches fresh listeners bound to the current position.
            View view = LinearLayout.inflate(EvaluateEditActivity.this, R.layout.adapter_steps, null);
            final EditText et_step = (EditText) view.findViewById(R.id.et_step);
            TextView tv_step = (TextView) view.findViewById(R.id.tv_step);
            final TextView voice_text = (TextView) view.findViewById(R.id.voice_text);
            iv_step_voice = (ImageView) view.findViewById(R.id.iv_step_voice);
            final ImageView iv_step_show = (ImageView) view.findViewById(R.id.iv_step_show);
            ImageView iv_step_delete = (ImageView) view.findViewById(R.id.iv_step_delete);
            ll_step_show = (LinearLayout) view.findViewById(R.id.ll_step_show);
            RelativeLayout rl_step_show = (RelativeLayout) view.findViewById(R.id.rl_step_show);
            // Voice animation set as the row's background; the playback handlers start and stop it
            // around playback.
            final AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_animation);
            iv_step_show.setBackgroundDrawable(animation);
            // Rows are numbered from 1, so row 0 is labelled with the step text followed by 1.
            tv_step.setText(getResources().getString(R.string.step2) + (position + 1));
            iv_step_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 sends the finished recording to the step list in showPop.
                    reqestRecord(1, position);
                }
            });

            if (stepList != null) {
                // The saved text is set before the TextWatcher is attached, so loading it does not
                // create a step_1 entry.
                et_step.setText(step_content.get(position));
            }

            // A recording made during this visit replaces the record button with the playback
            // area.
            if (sp_step.get(position) != null) {//判断当前位置的录音地址是否为空
                iv_step_voice.setVisibility(View.GONE);
                ll_step_show.setVisibility(View.VISIBLE);
            }
            if (stepList != null) {//编辑已有记录时显示已保存的录音
                // In edit mode a saved recording also shows the playback area and its saved
                // length.
                if (step_voice.get(position) != null && !step_voice.get(position).equals("")) {
                    iv_step_voice.setVisibility(View.GONE);
                    ll_step_show.setVisibility(View.VISIBLE);
                    voice_text.setText(step_time.get(position));
                }

            }

            iv_step_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A recording from this visit is dropped from both SparseArrays; otherwise, in
                    // edit mode, a saved recording is cleared in step_voice so saveData stores it
                    // empty. Either way showPosition makes the redraw show the record button for
                    // this row.
                    if (sp_step.get(position) != null) {
                        showPosition = position;
                        sp_step.remove(position);
                        sp_step_time.remove(position);
                        iv_step_voice.setVisibility(View.VISIBLE);
                        ll_step_show.setVisibility(View.GONE);
                        adapter1.notifyDataSetChanged();
                    } else if (stepList != null && !step_voice.get(position).equals("")) {
                        showPosition = position;
                        iv_step_voice.setVisibility(View.VISIBLE);
                        ll_step_show.setVisibility(View.GONE);
                        adapter1.notifyDataSetChanged();
                        step_voice.set(position, "");
                    }

                }
            });

            rl_step_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps toggle playback of this visit's recording with the shared step toggle:
                    // start the animation and player, or stop both.
                    if (sp_step.get(position) != null && recorderUtil != null) {
                        if (step_playFlag) {//开始
                            if (animation != null && !animation.isRunning()) {
                                animation.start();
                            }
                            step_playFlag = false;
                            playPrepare_file(sp_step.get(position));
                            startPlay(animation, 1);
                        } else {//停止
                            if (animation != null && animation.isRunning()) {
                                animation.stop();
                            }
                            step_playFlag = true;
                            stopPlay();
                        }
                    }

                    // In edit mode the same toggle applies to the saved recording of the row.
                    if (stepList != null) {
                        if (!step_voice.get(position).equals("")) {
                            if (step_playFlag) {
                                if (animation != null && !animation.isRunning()) {
                                    animation.start();
                                }
                                step_playFlag = false;
                                playPrepare_file(step_voice.get(position));
                                startPlay(animation, 1);
                            } else {
                                if (animation != null && animation.isRunning()) {
                                    animation.stop();
                                }
                                step_playFlag = true;
                                stopPlay();
                            }
                        }
                    }

                }
            });

            et_step.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the row's current text in step_1 under its index, which is
                    // what saveData and later redraws read.
                    step_1.put(position, s.toString());
                }
            });
            // Text typed earlier in this visit wins over the saved text set above.
            if (step_1.get(position) != null) {
                et_step.setText(step_1.get(position));
            }
            // The length of this visit's recording wins over the saved length.
            if (sp_step_time.get(position) != null) {
                voice_text.setText(sp_step_time.get(position));
            }

            // 修改后的删除或录音按钮处理
            if (showPosition == position) {
                iv_step_voice.setVisibility(View.VISIBLE);
                ll_step_show.setVisibility(View.GONE);
                showPosition = -1;
            }
            return view;
        }
    }

    /**
     * Draws the safety rows; it mirrors the step adapter but reads safe_content, safe_voice,
     * safe_time, sp_safe, sp_safe_time and step_2, and records with type 2.
     */
    class StepsAdapter extends BaseAdapter {
        /**
         * Row whose recording was just deleted; handled the same way as in the step adapter.
         */
        private int showPosition = -1;

        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LinearLayout.inflate(EvaluateEditActivity.this, R.layout.adapter_steps, null);
            final EditText et_step = (EditText) view.findViewById(R.id.et_step);
            TextView tv_step = (TextView) view.findViewById(R.id.tv_step);
            final TextView voice_text = (TextView) view.findViewById(R.id.voice_text);
            iv_step_voice_2 = (ImageView) view.findViewById(R.id.iv_step_voice);
            final ImageView iv_step_show = (ImageView) view.findViewById(R.id.iv_step_show);
            ImageView iv_step_delete = (ImageView) view.findViewById(R.id.iv_step_delete);
            ll_step_show_2 = (LinearLayout) view.findViewById(R.id.ll_step_show);
            RelativeLayout rl_step_show = (RelativeLayout) view.findViewById(R.id.rl_step_show);
            final AnimationDrawable animation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_animation);
            iv_step_show.setBackgroundDrawable(animation);
            tv_step.setText(getResources().getString(R.string.step2) + (position + 1));
            iv_step_voice_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 sends the finished recording to the safety list in showPop.
                    reqestRecord(2, position);
                }
            });
            if (stepList != null) {
                et_step.setText(safe_content.get(position));
            }

            if (sp_safe.get(position) != null) {
                iv_step_voice_2.setVisibility(View.GONE);
                ll_step_show_2.setVisibility(View.VISIBLE);
            }

            if (stepList != null) {
                // Relies on initData and addList having stored empty strings rather than null in
                // safe_voice.
                if (!safe_voice.get(position).equals("")) {
                    iv_step_voice_2.setVisibility(View.GONE);
                    ll_step_show_2.setVisibility(View.VISIBLE);
                    voice_text.setText(safe_time.get(position));
                }
            }

            iv_step_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops this visit's safety recording, or in edit mode clears the saved one,
                    // and forces the record button back on the redraw.
                    if (sp_safe.get(position) != null) {
                        showPosition = position;
                        sp_safe.remove(position);
                        sp_safe_time.remove(position);
                        iv_step_voice_2.setVisibility(View.VISIBLE);
                        ll_step_show_2.setVisibility(View.GONE);
                        adapter2.notifyDataSetChanged();
                    } else if (stepList != null && !safe_voice.get(position).equals("")) {
                        showPosition = position;
                        iv_step_voice_2.setVisibility(View.VISIBLE);
                        ll_step_show_2.setVisibility(View.GONE);
                        adapter2.notifyDataSetChanged();
                        safe_voice.set(position, "");
                    }
                }
            });

            rl_step_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback toggle for the safety list, driven by the shared safe toggle.
                    if (sp_safe.get(position) != null && recorderUtil != null) {
                        if (safe_playFlag) {//开始
                            if (animation != null && !animation.isRunning()) {
                                animation.start();
                            }
                            safe_playFlag = false;
                            playPrepare_file(sp_safe.get(position));
                            startPlay(animation, 2);
                        } else {//停止
                            if (animation != null && animation.isRunning()) {
                                animation.stop();
                            }
                            safe_playFlag = true;
                            stopPlay();
                        }
                    }

                    if (stepList != null) {
                        if (!safe_voice.get(position).equals("")) {
                            if (safe_playFlag) {
                                if (animation != null && !animation.isRunning()) {
                                    animation.start();
                                }
                                safe_playFlag = false;
                                playPrepare_file(safe_voice.get(position));
                                startPlay(animation, 2);
                            } else {
                                if (animation != null && animation.isRunning()) {
                                    animation.stop();
                                }
                                safe_playFlag = true;
                                stopPlay();
                            }
                        }
                    }

                }
            });

            et_step.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the row's text in step_2 under its index.
                    step_2.put(position, s.toString());
                }
            });
            if (step_2.get(position) != null) {
                et_step.setText(step_2.get(position));
            }
            if (sp_safe_time.get(position) != null) {
                voice_text.setText(sp_safe_time.get(position));
            }
            // 修改后的删除或录音按钮处理
            if (showPosition == position) {
                iv_step_voice_2.setVisibility(View.VISIBLE);
                ll_step_show_2.setVisibility(View.GONE);
                showPosition = -1;
            }
            return view;
        }
    }

    /**
     * Draws the process rows: a text field and three camera slots. A slot that already holds a
     * photo asks to delete it, and the next empty slot opens the camera-or-album chooser.
     */
    public class StepsPhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list3.size();
        }

        @Override
        public Object getItem(int position) {
            return list3.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LinearLayout.inflate(EvaluateEditActivity.this, R.layout.adapter_steps_photo, null);
            EditText et_step = (EditText) view.findViewById(R.id.et_step);
            TextView tv_step = (TextView) view.findViewById(R.id.tv_step);
            // These fields are reassigned for each row built, so popup and delete handlers act on
            // the most recently built row's slots, and the adapter refresh then redraws every row
            // from photo_list.
            iv_step_camera_one = (ImageView) view.findViewById(R.id.iv_step_camera_one);
            iv_step_camera_two = (ImageView) view.findViewById(R.id.iv_step_camera_two);
            iv_step_camera_three = (ImageView) view.findViewById(R.id.iv_step_camera_three);
            // The row's own photo list; click handlers read its size when tapped, so they see
            // photos added after the row was drawn.
            final ArrayList<String> imgPathList = photo_list.get(position);

            tv_step.setText(getResources().getString(R.string.step2) + (position + 1));
            iv_step_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot k deletes when the row has more than k photos and otherwise adds; for
                    // example with one photo, slot one deletes photo 0 and slot two opens the
                    // chooser.
                    if (imgPathList.size() >= 1) {
                        deletePhoto(0, position);
                    } else {
                        popupWindowAdapter_config(iv_step_camera_one, position);
                    }
                }
            });
            iv_step_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgPathList.size() >= 2) {
                        deletePhoto(1, position);
                    } else {
                        popupWindowAdapter_config(iv_step_camera_two, position);
                    }
                }
            });

            iv_step_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgPathList.size() >= 3) {
                        deletePhoto(2, position);
                    } else {
                        popupWindowAdapter_config(iv_step_camera_three, position);
                    }

                }
            });


            if (stepList != null) {
                et_step.setText(process_content.get(position));
            }
            et_step.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the row's process text in step_3 under its index.
                    step_3.put(position, s.toString().toString());
                }
            });

            if (step_3.get(position) != null) {
                et_step.setText(step_3.get(position));
            }


            // One photo fills slot one and shows slot two as the next add button; two photos fill
            // two slots and show all three; three fill all slots.
            if (imgPathList.size() == 1) {
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(0)).skipMemoryCache(true).into(iv_step_camera_one);
                iv_step_camera_two.setVisibility(View.VISIBLE);
            } else if (imgPathList.size() == 2) {
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(0)).skipMemoryCache(true).into(iv_step_camera_one);
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(1)).skipMemoryCache(true).into(iv_step_camera_two);
                iv_step_camera_one.setVisibility(View.VISIBLE);
                iv_step_camera_two.setVisibility(View.VISIBLE);
                iv_step_camera_three.setVisibility(View.VISIBLE);
            } else if (imgPathList.size() == 3) {
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(0)).skipMemoryCache(true).into(iv_step_camera_one);
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(1)).skipMemoryCache(true).into(iv_step_camera_two);
                Glide.with(EvaluateEditActivity.this).load(imgPathList.get(2)).skipMemoryCache(true).into(iv_step_camera_three);
                iv_step_camera_one.setVisibility(View.VISIBLE);
                iv_step_camera_two.setVisibility(View.VISIBLE);
                iv_step_camera_three.setVisibility(View.VISIBLE);
            } else {
                // With no photos the images are cleared and only slot one stays visible as the add
                // button.
                iv_step_camera_one.setImageDrawable(null);
                iv_step_camera_two.setImageDrawable(null);
                iv_step_camera_three.setImageDrawable(null);
                iv_step_camera_two.setVisibility(View.GONE);
                iv_step_camera_three.setVisibility(View.GONE);
            }
            return view;
        }
    }


    /**
     * Builds the full-screen chooser between camera (item 0) and album (any other item) for one
     * camera slot; id names the slot view and position the row whose photo list receives the
     * picked image.
     */
    private void initPopupWindow(final int id, final int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) contentView.findViewById(R.id.lv_choice);
        String[]stt=getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter = new PopupWindowAdapter(this,stt);
        lv_choice.setAdapter(adapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long itemId) {
                switch (id) {
                    case R.id.iv_step_camera_one:
                        if (position1 == 0) {
                            // The callback registered next is what receives the picked image;
                            // results reach the manager through the forwarded onActivityResult and
                            // permission callbacks.
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_one);
                                    iv_step_camera_two.setVisibility(View.VISIBLE);
                                    // The picked image's URI string is appended to the row's list,
                                    // so photo order follows the order of adding; the refresh
                                    // redraws every row from photo_list.
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_one);
                                    iv_step_camera_two.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_step_camera_two:
                        if (position1 == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_two);
                                    // After a second photo the third slot is shown as the next add
                                    // button.
                                    iv_step_camera_three.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_two);
                                    iv_step_camera_three.setVisibility(View.VISIBLE);
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_step_camera_three:
                        if (position1 == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_three);
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean take, File imageFile, Uri imageUri) {
                                    Glide.with(EvaluateEditActivity.this).load(imageUri).skipMemoryCache(true).into(iv_step_camera_three);
                                    photo_list.get(position).add(imageUri.toString());
                                    adapter3.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;


                }
                // The chooser closes as soon as a source is chosen; the image arrives later
                // through the callback.
                popupWindow_photo.dismiss();
            }
        });
        popupWindow_photo = new PopupWindow(contentView, -1, -1);
        popupWindow_photo.update();
        popupWindow_photo.setTouchable(true);
        popupWindow_photo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });
        popupWindow_photo.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_photo.setBackgroundDrawable(dw);
        popupWindow_photo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch reaching the root view closes the chooser and clears the field so the next tap
        // builds a new one.
        contentView.setOnTouchListener(new View.OnTouchListener() {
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

    /**
     * Toggles the photo chooser for one slot: dismiss it when showing, otherwise build it for that
     * slot and row and show it at the bottom.
     */
    private void popupWindowAdapter_config(ImageView v, int position) {
        if (popupWindow_photo != null && popupWindow_photo.isShowing()) {
            popupWindow_photo.dismiss();
        } else {
            initPopupWindow(v.getId(), position);
            popupWindow_photo.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Opens the recording popup for one row; type 1 targets the step list and anything else the
     * safety list. Start and stop, cancel, accept and preview all work through the shared
     * recorderUtil, and accepting stores the file path and length under position.
     */
    private void showPop(final int type, final int position) {
        progress = 0;
        threadFlag = true;
        int width = -1;
        int height = -1;
        View view = getLayoutInflater().inflate(R.layout.voice_pop, null);

        Button voice_cancle = (Button) view.findViewById(R.id.voice_cancle);
        Button voice_start = (Button) view.findViewById(R.id.voice_start);
        Button voice_ok = (Button) view.findViewById(R.id.voice_ok);
        final Button voice_play = (Button) view.findViewById(R.id.voice_play);
        voice_time = (Chronometer) view.findViewById(R.id.voice_time);

        roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        // The ticker adds 1 per second, so the bar fills after 300 ticks, about 300 seconds.
        roundProgressBar.setMax(300);
        voice_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is a field, so the start/stop state carries over between openings of this
                // popup.
                if (flag) {//开始
                    flag = false;
                    threadFlag = true;
                    // Setting the base to the current elapsed time makes the chronometer count
                    // from zero.
                    voice_time.setBase(SystemClock.elapsedRealtime());
                    recorderUtil.startRecording();
                    voice_time.start();
                    startThread();
                } else {//停止
                    flag = true;
                    progress = 0;
                    // Clearing threadFlag ends the ticker loop after its current sleep.
                    threadFlag = false;
                    voice_time.stop();
                    recorderUtil.stopRecording();
                }
            }

        });

        voice_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the recording and stores nothing for the row.
                recorderUtil.cancelRecording();
                progress = 0;
                threadFlag = false;
                voice_time.stop();
                voicewindow.dismiss();
            }
        });
        voice_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stops the recorder first, then stores the path and length only when
                // the recorder produced a file; the popup closes either way.
                recorderUtil.stopRecording();
                if (recorderUtil.getFilePath() != null) {
                    threadFlag = false;
                    progress = 0;
                    if (type == 1) {
                        iv_step_voice.setVisibility(View.GONE);
                        ll_step_show.setVisibility(View.VISIBLE);
                        sp_step.put(position, recorderUtil.getFilePath());
                        // Length is stored as whole text with an "s" suffix; a time interval of 12
                        // becomes "12s", shown later in the row.
                        String time = String.valueOf(recorderUtil.getTimeInterval()) + "s";
                        sp_step_time.put(position, time);
                        adapter1.notifyDataSetChanged();
                    } else {
                        iv_step_voice_2.setVisibility(View.GONE);
                        ll_step_show_2.setVisibility(View.VISIBLE);
                        sp_safe.put(position, recorderUtil.getFilePath());
                        String time = String.valueOf(recorderUtil.getTimeInterval()) + "s";
                        sp_safe_time.put(position, time);
                        adapter2.notifyDataSetChanged();
                    }

                }
                voicewindow.dismiss();
            }

        });

        voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorderUtil.getFilePath() != null) {
                    // Previewing ends any recording in progress first, so the file is complete
                    // before it is played.
                    flag = true;
                    progress = 0;
                    threadFlag = false;
                    voice_time.stop();
                    recorderUtil.stopRecording();

                    if (playFlag) {//开始
                        playFlag = false;
                        recorderUtil.playPrepare();
                        recorderUtil.startPlay();
                        voice_play.setBackgroundResource(R.mipmap.voice_play);
                    } else {//停止
                        playFlag = true;
                        recorderUtil.stopPlay();
                        voice_play.setBackgroundResource(R.mipmap.voice_stop);
                    }
                }
            }

        });

        // Width and height of -1 make the popup fill the window, like the other popups.
        voicewindow = new PopupWindow(view, width, height);
        voicewindow.update();
        voicewindow.setTouchable(true);
        voicewindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        voicewindow.setBackgroundDrawable(dw);
        voicewindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        voicewindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Background ticker for the recording popup: each pass adds 1 to progress, posts message 0 and
     * sleeps one second, until threadFlag is cleared. When progress reaches 300 it posts message 1
     * once and ends the loop.
     */
    private void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (threadFlag) {
                    if (progress >= 300) {
                        handler.sendEmptyMessage(1);
                        // 到达最大时长后只通知一次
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

    /**
     * On API 23 and later, a missing microphone permission triggers a request for microphone and
     * storage with request code 2 and the popup is not opened, so the user taps again after
     * granting.
     */
    private void reqestRecord(final int type, final int position) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                showPop(type, position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and stops the shared recorder so a recording in progress ends with the screen.
        if (recorderUtil != null) {
            recorderUtil.cancelRecording();
            recorderUtil.stopRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picture manager gets every permission result so it can handle its own requests.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the recording request from reqestRecord; only the first result, the microphone
        // permission, is checked.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.recording), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are handed to the picture manager, which then calls the
        // callback registered in initPopupWindow.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    /*------------------------------播放录音-----------------------------*/
    public void playPrepare_file(String filePath) {
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    /**
     * Starts the prepared player when it exists and is not already playing. On completion it stops
     * the animation, sets the toggle of the list named by type (1 for steps, otherwise safety)
     * back to true, and releases the player.
     */
    public void startPlay(final AnimationDrawable animation, final int type) {
        if (player != null && !player.isPlaying()) {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animation != null && animation.isRunning()) {
                        animation.stop();
                        if (type == 1) {
                            step_playFlag = true;
                        } else {
                            safe_playFlag = true;
                        }
                        if (player != null) {
                            player.stop();
                            player.release();
                        }

                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(EvaluateEditActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // the toast.
                    return false;
                }
            });
        }
    }

    /**
     * Only a player that is currently playing is stopped and released; the field keeps the
     * released object until the next playPrepare_file replaces it.
     */
    public void stopPlay() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
    }

    /**
     * Asks for confirmation, then removes photo index position from row clickPosition's list;
     * later photos move down, so deleting index 0 of [a, b, c] leaves [b, c]. The slot views are
     * adjusted to the new count and the photo adapter redraws every row from photo_list.
     */
    private void deletePhoto(final int position, final int clickPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EvaluateEditActivity.this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> imgPathList1 = photo_list.get(clickPosition);
                imgPathList1.remove(position);
                // The slot fields belong to the most recently built row; the refresh below redraws
                // the affected row from its list in any case.
                if (imgPathList1.size() == 0) {
                    iv_step_camera_one.setImageDrawable(null);
                    iv_step_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_step_camera_two.setVisibility(View.GONE);
                    iv_step_camera_three.setVisibility(View.GONE);
                } else if (imgPathList1.size() == 1) {
                    iv_step_camera_two.setImageDrawable(null);
                    iv_step_camera_three.setVisibility(View.GONE);
                    iv_step_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (imgPathList1.size() == 2) {
                    iv_step_camera_three.setImageDrawable(null);
                    iv_step_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
                adapter3.notifyDataSetChanged();
            }
        });
        // Cancel leaves the photo list unchanged.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
