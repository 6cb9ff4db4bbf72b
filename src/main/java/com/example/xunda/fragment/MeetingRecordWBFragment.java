/*
 * Shows the device records of a maintenance meeting as a list and lets the user add, edit, delete,
 * save as a draft, or submit them. Project data is shared through static fields on Data.
 * Data.position is set only when an existing draft is opened, and it decides whether records load
 * from that draft and whether saving overwrites or appends. Each row is held in two parallel
 * lists: list, which holds device numbers for the adapter, and recordList, which holds the full
 * records. Edits come back from EvaluateEditActivity through onActivityResult and are copied into
 * Data.projectData. A save writes the whole draft list to SharedPreferences as JSON, and a submit
 * checks the data and then posts a flat key/value map.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingWBActivity;
import com.example.xunda.activity.EvaluateEditActivity;
import com.example.xunda.activity.MainActivityAZ;
import com.example.xunda.activity.NoTreatmentActivity;
import com.example.xunda.adapter.WBRecordAdapter;
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.model.JsonWBCallNameInfo;
import com.example.xunda.model.JsonWBRecordinfo;
import com.example.xunda.model.WBsteps;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.widget.MaxLengthList;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MeetingRecordWBFragment extends Fragment implements View.OnClickListener {
    /**
     * Device numbers shown by WBRecordAdapter; index i always matches recordList index i, so every
     * add, remove or set must touch both lists.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Full record for each row, parallel to list; it can become the very same object as the record
     * list inside Data.projectData (see onActivityResult).
     */
    private ArrayList<JsonWBRecordinfo> recordList = new ArrayList<>();
    private WBRecordAdapter adapter;
    private ListView lv_wb_jsa;
    private Button btn_back,btn_conservation,btn_submit;
    private LinearLayout ll_record_add;
    private Gson gson;
    private SharedPreferences sp;
    /**
     * Used only when no draft list has been saved yet, to start the first one.
     */
    private List<JsonSaveData> saveDataList = new ArrayList<>();
    /**
     * Entry that a save adds when this is a new draft rather than an edit of an existing one.
     */
    private JsonSaveData saveData = new JsonSaveData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with attachToRoot false, because the fragment manager adds the returned view to the
     * container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meeting_record_wb, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Data.position is static, so it is cleared first; otherwise a value left by an earlier
        // screen would make a new draft act as an edit of an old one.
        Data.position = null;
        String str = getActivity().getIntent().getStringExtra("position");
        // The stored JSON is read on every open, so Data.staffInfo reflects what is in preferences
        // now; Gson returns null when the stored string is empty.
        Data.staffInfo = gson.fromJson(sp.getString("staffInfo", ""), JsonStaffInfo.class);
        if (str != null){
            Data.position = str;
        }
        // When nothing has been saved, the "" default parses to null, which is the case the save
        // branch checks for to create the list.
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList",""), JsonSaveDataList.class);
        // Order matters: initUI must find the ListView and add the footer before initData sets the
        // adapter, since older Android versions reject addFooterView after setAdapter.
        initUI(view);
        initEvent();
        initData();

    }

    /**
     * Fills the two parallel lists, binds the adapter and sets up the row click and long-click
     * handlers.
     */
    private void initData() {
        // When editing a draft that has records, each record's device number and the record itself
        // go into the lists; otherwise one empty row is shown so there is always something to tap.
        if (Data.position != null){
            if (Data.projectData.getWbData().getData().getRecordList() != null){
                ArrayList<JsonWBRecordinfo> recordinfos = Data.projectData.getWbData().getData().getRecordList();
                for (int i = 0; i < recordinfos.size(); i++) {
                    list.add(recordinfos.get(i).getDeviceNum());
                    recordList.add(recordinfos.get(i));
                }
            }else {
                list.add("");
                recordList.add(new JsonWBRecordinfo());
            }
        }else {
            list.add("");
            recordList.add(new JsonWBRecordinfo());
        }
        adapter = new WBRecordAdapter(getActivity(),list);
        lv_wb_jsa.setAdapter(adapter);
        // A tap opens the editor for that row with request code 3, which onActivityResult matches;
        // it is allowed only once a project with a project number is chosen, otherwise a toast
        // asks for one.
        lv_wb_jsa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Data.projectData.getWbData()!=null && Data.projectData.getWbData().getData().getProjectNum()!=null){
                    Intent intent = new Intent(getActivity(), EvaluateEditActivity.class);
                    intent.putExtra("stepNum",list.get(i));
                    intent.putExtra("stepPosition",i);
                    startActivityForResult(intent, 3);
                }else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.project_wb),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Deletion is offered only while more than one row exists, so the list never drops to zero
        // rows; returning true consumes the long press so the tap handler does not fire too.
        lv_wb_jsa.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.size()>1) {
                    deleteItem(position);
                }
                return true;
            }
        });
    }

    private void initEvent() {
        ll_record_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_conservation.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Asks for confirmation, then removes the row at position from both parallel lists and, when
     * editing a draft, from the stored record list.
     */
    private void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                list.remove(position);
                recordList.remove(position);
                if (Data.position != null) {
                    ArrayList<JsonWBRecordinfo> records = Data.projectData.getWbData().getData().getRecordList();
                    // The identity check matters. After onActivityResult's else branch, the stored
                    // list is recordList itself, and removing from it again would delete a second
                    // row. The size check skips rows that were added but never edited, because
                    // these exist only locally.
                    if (records != null && records != recordList && position < records.size()) {
                        records.remove(position);
                    }
                }
                adapter.notifyDataSetChanged();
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
     * The add-row control sits in a list footer, so it scrolls below the last record.
     */
    private void initUI(View view) {
        lv_wb_jsa = (ListView) view.findViewById(R.id.lv_wb_jsa);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_conservation = (Button) view.findViewById(R.id.btn_conservation);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_foot_view_sb, null);
        lv_wb_jsa.addFooterView(footView);
        ll_record_add = (LinearLayout) footView.findViewById(R.id.ll_record_add);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the footer add control and the back, save and submit buttons.
        switch (view.getId()){
            case R.id.ll_record_add:
                // A new row is empty in both lists. It reaches Data.projectData only after it is
                // edited and returns through onActivityResult.
                list.add("");
                recordList.add(new JsonWBRecordinfo());
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_back:
                // Sets both static switchFragment flags to "2" before posting ThreeEvent, so
                // subscribers reading them on the event see the new value.
                MaintenanceMeetingFragment.switchFragment = "2";
                ClassMeetingWBActivity.switchFragment = "2";
                EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                break;
            case R.id.btn_conservation:
                // Saves the current project as a draft with moduleID 7 and then leaves this
                // screen. There are three cases: no saved list yet, where a new one is created;
                // editing an existing draft, where the entry at Data.position is overwritten; and
                // a new draft, where an entry is appended.
                SharedPreferences.Editor editors = sp.edit();
                saveData.setProjectData(Data.projectData);
                saveData.time = System.currentTimeMillis();
                saveData.moduleID = 7;
                Intent intent1 = null;
                if (Data.saveDataList == null) {
                    saveDataList.add(saveData);
                    Data.saveDataList = new JsonSaveDataList();
                    Data.saveDataList.saveDataList = saveDataList;
                    intent1 = new Intent(getActivity(), MainActivityAZ.class);
                }else {
                    if (Data.position != null){
                        // Data.position is the draft's index as a string, for example "2" updates
                        // saveDataList.get(2) in place instead of adding a duplicate.
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).moduleID = 7;
                        Data.saveDataList.saveDataList.get(Integer.parseInt(Data.position)).setProjectData(Data.projectData);
                        intent1 = new Intent(getActivity(), NoTreatmentActivity.class);
                        intent1.putExtra("index",2);
                    }else {
                        Data.saveDataList.saveDataList.add(saveData);
                        intent1 = new Intent(getActivity(), MainActivityAZ.class);
                    }
                }
                // The whole draft list is serialized again under "saveDataList", the same key
                // onViewCreated reads; apply writes it asynchronously.
                editors.putString("saveDataList",gson.toJson(Data.saveDataList));
                editors.apply();
                Toast.makeText(getActivity(), getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
                startActivity(intent1);
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // Validation runs only when a connection exists, and the request is built only if
                // every check passes.
                if (NetUtils.isConnected(getActivity())) {
                    if (getSumit()) {
                        submit();
                    }
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Checks the data in a fixed order and stops at the first failure, showing its message and
     * returning false. For example, a project with no address fails here even if its records are
     * also empty. The call-name checks are the last link of the else-if chain, while the record
     * checks below always run when nothing earlier failed.
     */
    private Boolean getSumit() {
        String[] work_state = getActivity().getResources().getStringArray(R.array.work_state);
        if (Data.projectData.getWbData().getData().getProjectId() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Data.projectData.getWbData().getData().getTeamLeaderId() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Data.projectData.getWbData().getData().getProjectAddress() == null){
            Toast.makeText(getActivity(), getResources().getString(R.string.address_), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Data.projectData.getWbData().getData().getProjectStatus().equals(work_state[1])
                && Data.projectData.getWbData().getData().stopPhoto.size() == 0 && Data.projectData.getWbData().getData().getStopEv() == null){
            Toast.makeText(getActivity(), getResources().getString(R.string.upload), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Data.projectData.getWbData().getData().getHas_work() <= 0 && Data.projectData.getWbData().getData().startPhoto.size() == 0 && Data.projectData.getWbData().getData().getStartEv() == null){
            Toast.makeText(getActivity(), getResources().getString(R.string.assessment), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (Data.projectData.getWbCallNameData() != null && Data.projectData.getWbCallNameData().getData() !=null){
            List<JsonWBCallNameInfo> wbCallNameInfos = Data.projectData.getWbCallNameData().getData();
            // Every call-name entry needs at least one photo, a non-empty name and a non-empty ID
            // value.
            for (int i = 0; i < wbCallNameInfos.size(); i++) {
                if (wbCallNameInfos.get(i).imagePath.size() == 0){
                    Toast.makeText(getActivity(), getResources().getString(R.string.photos), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (wbCallNameInfos.get(i).getName() == null || wbCallNameInfos.get(i).getName().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.name), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (wbCallNameInfos.get(i).getIdc() == null || wbCallNameInfos.get(i).getIdc().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.IDC), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        ArrayList<JsonWBRecordinfo> recordinfoArrayList = Data.projectData.getWbData().getData().getRecordList();
        // A null record list fails at once; each record needs a step, device number, station and
        // task. A missing station reuses the device-number message.
        if (recordinfoArrayList != null){
            for (int i = 0; i < recordinfoArrayList.size(); i++) {
                if (recordinfoArrayList.get(i).getStep() == null || recordinfoArrayList.get(i).getStep().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.schedule), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (recordinfoArrayList.get(i).getDeviceNum() == null || recordinfoArrayList.get(i).getDeviceNum().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.elevater), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (recordinfoArrayList.get(i).getStation() == null || recordinfoArrayList.get(i).getStation().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.elevater), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (recordinfoArrayList.get(i).getTask() == null || recordinfoArrayList.get(i).getTask().equals("")){
                    Toast.makeText(getActivity(), getResources().getString(R.string.task), Toast.LENGTH_SHORT).show();
                    return false;
                }
                ArrayList<WBsteps> wBsteps = recordinfoArrayList.get(i).getStepList();
                // For each step, every pair needs at least one side filled: safety text or voice,
                // step text or voice, and process text or at least one image.
                for (int j = 0; j < wBsteps.size(); j++) {
                    if (wBsteps.get(j).getSafe_content().equals("") && wBsteps.get(j).getSafe_voice().equals("")){
                        Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (wBsteps.get(j).getStep_content().equals("") && wBsteps.get(j).getStep_voice().equals("")){
                        Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (wBsteps.get(j).getProcess_content().equals("") && wBsteps.get(j).process_Img.size()==0){
                        Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }else {
            Toast.makeText(getActivity(), getResources().getString(R.string.filling), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a flat map of form fields and posts it to "AppMtg-upModMtg"; the callback handles the
     * reply. Indexed keys are 1-based throughout.
     */
    private void submit() {
        PostUtil postUtil = new PostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int what, String response, String msg) {
                JsonSubmitData jsonSubmitData = new JsonSubmitData();
                jsonSubmitData = gson.fromJson(response, JsonSubmitData.class);
                // A result of 1 means success. An edited draft is then removed from the saved list
                // at Data.position and the list is persisted again, so the submitted draft no
                // longer appears among saved ones.
                if (jsonSubmitData.result == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.tjcg), Toast.LENGTH_SHORT).show();
                    if (Data.position != null) {
                        Data.saveDataList.saveDataList.remove(Integer.parseInt(Data.position));
                        SharedPreferences.Editor editors = sp.edit();
                        editors.putString("saveDataList", gson.toJson(Data.saveDataList));
                        editors.apply();
                    }
                    Intent intent = new Intent(getActivity(), MainActivityAZ.class);
                    startActivity(intent);
                } else {
                    // On failure the server's msg is shown and nothing local changes, so the user
                    // can retry.
                    Toast.makeText(getActivity(), jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onHttpError(int what, int responseCode, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", Data.u_id);
        map.put("pwd", Data.pwd);
        // addtime carries only the current date in yyyy-MM-dd form, not the time.
        map.put("addtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        map.put("pid", Data.projectData.getWbData().getData().getProjectId());//项目ID
        // Either stop-status label, in Chinese or English, sends status "0"; any other value,
        // including null, sends "1". For example "NO GO" gives "0".
        if ("停工".equals(Data.projectData.getWbData().getData().getProjectStatus()) || "NO GO".equals(Data.projectData.getWbData().getData().getProjectStatus())) {
            map.put("status", "0");
        } else {
            map.put("status", "1");
        }
        map.put("address", Data.projectData.getWbData().getData().getProjectAddress());
        map.put("evidence_content", Data.projectData.getWbData().getData().getStartEv());//证据

        map.put("nogo_content", Data.projectData.getWbData().getData().getStopEv());
        map.put("lat_lng",Data.projectData.getWbData().getData().getLatlng());

        // Photos are sent as Base64 text under numbered keys, for example two start photos give
        // work_evidence_pic_1 and work_evidence_pic_2.
        if(Data.projectData.getWbData().getData().startPhoto.size()>0){
            for(int i=0;i<Data.projectData.getWbData().getData().startPhoto.size();i++){
                ArrayList<String> wb_xian = Data.projectData.getWbData().getData().startPhoto;
                map.put("work_evidence_pic_"+(i+1), Common.getBase64FromUrl(wb_xian.get(i)));
            }
        }
        if(Data.projectData.getWbData().getData().stopPhoto.size()>0){
            for(int i=0;i<Data.projectData.getWbData().getData().stopPhoto.size();i++){
                ArrayList<String> wb_xian = Data.projectData.getWbData().getData().stopPhoto;
                map.put("nogo_pic_"+(i+1), Common.getBase64FromUrl(wb_xian.get(i)));//NOGO照片
            }
        }


        // The null checks sit in the loop condition, so no call-name fields are added when that
        // data is absent. Person i gets name_i, idc_i and pic_i_j for each photo j.
        for (int i = 0; Data.projectData.getWbCallNameData() != null && Data.projectData.getWbCallNameData().getData() != null && i < Data.projectData.getWbCallNameData().getData().size(); i++) {
            String namestr = Data.projectData.getWbCallNameData().getData().get(i).getName();
            String idcstr = Data.projectData.getWbCallNameData().getData().get(i).getIdc();
            String key1 = "name_" + (i + 1);
            String key2 = "idc_" + (i + 1);
            map.put(key1,namestr);
            map.put(key2,idcstr);
            MaxLengthList<String> imgstr = Data.projectData.getWbCallNameData().getData().get(i).imagePath;
            for (int j = 0; j < imgstr.size(); j++) {
                String keyimg = "pic_" + (i + 1)+"_"+(j+1);
                map.put(keyimg, Common.getBase64FromUrl(imgstr.get(j)));
            }
        }
        // For record i, floor_i always carries the single project floor, while no_i, speed_i and
        // task_i come from the record; speed_i holds the record's step value.
        for (int i = 0; i < Data.projectData.getWbData().getData().getRecordList().size(); i++) {
            String key_no = "no_" + (i + 1);
            map.put(key_no, Data.projectData.getWbData().getData().getRecordList().get(i).getDeviceNum());
            String key_floor = "floor_" + (i + 1);
            map.put(key_floor, Data.projectData.getWbData().getData().getProject_floor());
            String key_speed = "speed_" + (i + 1);
            map.put(key_speed, Data.projectData.getWbData().getData().getRecordList().get(i).getStep());
            String key_task = "task_" + (i + 1);
            map.put(key_task, Data.projectData.getWbData().getData().getRecordList().get(i).getTask());
            if (Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().size()>0){
                for (int j = 0; j < Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().size(); j++) {
                    // Step keys nest both indexes, for example the third step of the second record
                    // gives step_2_task_3_content.
                    String key1 = "step_" + (i + 1)+"_task_"+(j+1)+"_content";//任务描述
                    map.put(key1, Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).getStep_content());
                    String key11 = "step_" + (i + 1)+"_task_"+(j+1)+"_mp3";
                    // If a voice file cannot be encoded, the exception is only printed and that
                    // _mp3 key is left out; the rest of the request is still built.
                    try {
                        map.put(key11, Common.encodeBase64File(Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).getStep_voice()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String key2 = "step_" + (i + 1)+"_measures_"+(j+1)+"_content";
                    map.put(key2, Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).getSafe_content());
                    String key22 = "step_" + (i + 1)+"_measures_"+(j+1)+"_mp3";
                    try {
                        map.put(key22, Common.encodeBase64File(Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).getSafe_voice()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String key3 = "step_" + (i + 1)+"_imp_"+(j+1)+"_content";
                    map.put(key3, Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).getProcess_content());
                    // Each process image adds one key, for example the first image of step 3 in
                    // record 2 is step_2_imp_3_img_1.
                    if(Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).process_Img!=null) {
                        for (int k = 0; k < Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).process_Img.size(); k++) {
                            String key33 = "step_" + (i + 1)+"_imp_"+(j+1)+"_img_"+(k+1);
                            map.put(key33, Common.getBase64FromUrl(Data.projectData.getWbData().getData().getRecordList().get(i).getStepList().get(j).process_Img.get(k)));
                        }
                    }
                }
            }
        }
        postUtil.Post("AppMtg-upModMtg", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && data != null){
            JsonWBRecordinfo recordinfo = (JsonWBRecordinfo) data.getSerializableExtra("stepData");
            // The row index defaults to 0 when the extra is missing, so that case overwrites the
            // first row.
            int position = data.getIntExtra("position",0);
            list.set(position,recordinfo.getDeviceNum());
            recordList.set(position,recordinfo);
            adapter.notifyDataSetChanged();
            // An existing stored entry at that index is replaced in place. Otherwise the whole
            // local recordList becomes the stored list, and from then on the two are one object,
            // which deleteItem relies on.
            if (Data.projectData.getWbData().getData().getRecordList() != null && position < Data.projectData.getWbData().getData().getRecordList().size() && Data.projectData.getWbData().getData().getRecordList().get(position) != null){
                Data.projectData.getWbData().getData().getRecordList().set(position,recordinfo);
            }else {
                // This repeats the set made above, so recordList already holds the record when it
                // is handed to setRecordList.
                recordList.set(position,recordinfo);
                Data.projectData.getWbData().getData().setRecordList(recordList);
            }
            // Devices already used by a row are removed from the full id list. For example, all
            // ids [A, B, C] with rows [B, ""] leaves [A, C] as the free devices.
            if (Data.projectData.getWbData().getData().getDeviceId() != null){
                ArrayList<String> allIdList = Data.projectData.getWbData().getData().getAllDeviceId();
                ArrayList<String> deviceList = new ArrayList<>();
                deviceList.addAll(allIdList);
                deviceList.removeAll(list);
                Data.projectData.getWbData().getData().setDeviceId(deviceList);
            }
        }
    }
}
