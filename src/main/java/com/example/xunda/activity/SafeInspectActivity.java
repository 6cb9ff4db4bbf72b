/*
 * Collects the header of a safety inspection form (work type, elevator type, region, company,
 * project, and either team details or maintenance details), then opens SafeInspectTwoActivity. The
 * form lives in the static Data.safeInspectData, which onCreate resets and then may fill from a
 * saved draft in the "UserInfo" preferences or from a JsonMakerInfo extra. Lookup lists come from
 * the server: GetUtil replies arrive in onHttpSuccess by request name, while project and worker
 * searches started by text edits use PostUtil with their own inline callbacks. Replies fill
 * parallel String arrays that feed one of two popups, and item clicks copy the chosen values into
 * the views and Data.safeInspectData. typeView switches the visible rows for each work type, and
 * empty clears dependent fields as a cascade.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.a_2;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopSearchAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonAreaData;
import com.example.xunda.model.JsonCompanyData;
import com.example.xunda.model.JsonCompanyInfo;
import com.example.xunda.model.JsonMakerInfo;
import com.example.xunda.model.JsonPatrolQuestionData;
import com.example.xunda.model.JsonSafeInspectData;
import com.example.xunda.model.JsonSafePatrolPersonData;
import com.example.xunda.model.JsonSafeProject;
import com.example.xunda.model.JsonSafeProjectData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click listener for every selectable row, and the text watcher and focus
 * listener for tv_wb_name. It is also the HttpCallback for every GetUtil request, so all GET
 * replies go through onHttpSuccess.
 */
public class SafeInspectActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, HttpCallback {
    /**
     * flag gates the worker-name search in onTextChanged: 0 lets a non-empty edit post a search, 1
     * skips it. typeView sets it per work type, a draft restore and a worker pick set it to 1, and
     * afterTextChanged puts it back to 0 after every edit.
     */
    private int flag, edit_id;
    private GetUtil getUtil;
    private HashMap<String, String> map;
    private PopupWindow popupWindow_work, popupWindow_evaluate;
    /**
     * Index of the chosen work type, in the order of R.array.sglx. 0 matches R.string.install, 1
     * matches R.string.wb and 2 matches R.string.dxgz, which is the mapping initUI uses. typeView
     * reads it to pick the visible rows.
     */
    private int work_type_position = 0;
    private LinearLayout ll_work_type, ll_elevator_type, ll_region, ll_branch_office, ll_project_people, ll_project_unit,
            ll_team_leader, ll_people_id, ll_phone_number, ll_project_address, ll_maintenance_type, ll_supervisor,
            ll_supervisor_phone, ll_worker_name, ll_company, ll_project_name, ll_areas, ll_watch_type;
    private TextView tv_work_type, tv_elevator_type, tv_region, tv_company,
            tv_project_person, tv_idc, tv_phone, tv_project_unit, tv_team_leader,
            tv_wb_person, tv_wb_phone, tv_repair_type, tv_wb_name, tv_address;
    private Button btn_next;

    /**
     * Array currently bound to popupWindow_work. selectAndSet indexes into it, so it must be the
     * same array the adapter was given for the popup that is open.
     */
    private String[] safe_inspect_array;
    /**
     * project_person is parallel to project_name. idc and phone are parallel to class_name, so a
     * team-leader pick at index i reads idc[i] and phone[i].
     */
    private String[] project_person, idc, phone;
    /**
     * id is the area id sent as "aid" for the company list, cId is the company id, pId is the
     * project id, and phoneNum keeps the number to dial while a CALL_PHONE permission request is
     * pending.
     */
    private String option, id, cId, pId, phoneNum;

    private Gson gson;
    private JsonMakerInfo makerInfo;

    /**
     * Area picker built in initOptionPicker and given its data in the getMyArea reply.
     */
    private a_2 pvOptions;
    /**
     * Top-level area names. Index i here lines up with companyInfosList.get(i) and aid[i].
     */
    private List<String> innerAreaData;
    // 每个区域下所有公司 String List
    private List<List<String>> companyInfosList;
    /**
     * Codes that onActivityResult checks for a region result.
     */
    private static final int requestCode_region = 101, resultCode_region = 102;

    /**
     * Stays true until the first successful project search after a makerInfo prefill. That first
     * reply fills the arrays without opening the project list.
     */
    private boolean makerFlag = true;
    private EditText tv_project_name;
    /**
     * True while the project name has been set by code rather than typed, so the project watcher
     * skips its search. The watcher reads it in onTextChanged before afterTextChanged clears it,
     * so only one change event is skipped.
     */
    private boolean project_name_isSelected = false;
    /**
     * timeNow is today's date as yyyy-MM-dd, set in initUI and written as the add time on Next.
     * position is the draft index passed in the intent, or null for a new inspection.
     */
    private String timeNow, position;

    /**
     * Parallel arrays built from server replies. Within one group, the same index refers to the
     * same item, e.g. companyId[i] belongs to companys[i].
     */
    private String[] companyId, companys, project_name, units, subcontractor, project_id, areas,
            project_phone, person_id, person, class_name, class_id, project_address, person_phone, has_work,
            team_leaders;

    /**
     * aid[i][j] is the id of sub-area j of area i. When area i has no sub-areas, aid[i] has one
     * slot holding the area's own id.
     */
    private String[][] aid;
    /**
     * Last project search result. Units and team leaders are rebuilt from it for the project whose
     * name is in tv_project_name.
     */
    private List<JsonSafeProject> projectList;

    /**
     * Steps run in order: reset shared state, restore any draft, build the picker, bind the views,
     * attach listeners, load data, then typeView. typeView must come last because it reads
     * work_type_position and the views set up by initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect);
        gson = new Gson();
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Staff info is parsed from stored JSON. initUI checks it for null before filling the
        // inspector fields.
        Data.staffInfo = gson.fromJson(sharedPreferences.getString("staffInfo", ""), JsonStaffInfo.class);
        // Clearing the shared position and form data keeps a previous inspection's values out of
        // this one.
        Data.position = null;
        Data.safeInspectData = new JsonSafeInspectData();
        position = getIntent().getStringExtra("position");
        if (position != null) {
            Data.position = position;
            // Restores draft number position from the stored saveDataList JSON. The extra must be
            // a decimal index within that list, or parseInt or get throws.
            Data.safeInspectData = gson.fromJson(sharedPreferences.getString("saveDataList", ""), JsonSaveDataList.class).saveDataList.get(Integer.parseInt(position)).safeInspectData;
            // Both guards start set so that restoring the worker name and the project name does
            // not fire their search watchers.
            flag = 1;
            project_name_isSelected = true;
        }
        makerInfo = (JsonMakerInfo) getIntent().getSerializableExtra("makerInfo");
        initOptionPicker();
        initUI();
        initEvent();
        // Only the question load depends on the connection check; typeView runs either way.
        if (NetUtils.isConnected(this)) {
            initData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }
        typeView();
    }

    /**
     * Only a new inspection fetches the question set, because a restored draft already carries its
     * questions in Data.safeInspectData. The reply is handled under "AppSafetyIns-getQuestion" in
     * onHttpSuccess.
     */
    private void initData() {
        if (Data.position == null) {
            getUtil = new GetUtil(this, this);
            map = new HashMap<>();
            map.put("u_id", Data.u_id);
            map.put("pwd", Data.pwd);
            // Every request maps the app language the same way: "chinese" sends lang=cn and
            // anything else sends en.
            if (Data.language.equals("chinese")) {
                map.put("lang", "cn");
            } else {
                map.put("lang", "en");
            }
            getUtil.Get("AppSafetyIns-getQuestion", map);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initUI() {
        findViewById(R.id.ll_title_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title_name);
        tv_title.setText(R.string.aqjc);
        TextView tv_title_right = findViewById(R.id.tv_title_right);
        tv_title_right.setText(R.string.No_need);
        // The title's right action opens AssessmentActivity with safety=1 instead of filling this
        // form.
        findViewById(R.id.ll_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeInspectActivity.this, AssessmentActivity.class);
                intent.putExtra("safety", "1");
                startActivity(intent);
            }
        });
        ll_work_type = findViewById(R.id.ll_work_type);
        ll_elevator_type = findViewById(R.id.ll_elevator_type);
        ll_region = findViewById(R.id.ll_region);
        ll_branch_office = findViewById(R.id.ll_branch_office);
        ll_project_name = findViewById(R.id.ll_project_name);
        ll_project_people = findViewById(R.id.ll_project_people);
        ll_project_unit = findViewById(R.id.ll_project_unit);
        ll_team_leader = findViewById(R.id.ll_team_leader);
        ll_people_id = findViewById(R.id.ll_people_id);
        ll_phone_number = findViewById(R.id.ll_phone_number);
        ll_project_address = findViewById(R.id.ll_project_address);
        ll_maintenance_type = findViewById(R.id.ll_maintenance_type);
        ll_supervisor = findViewById(R.id.ll_supervisor);
        ll_supervisor_phone = findViewById(R.id.ll_supervisor_phone);
        ll_worker_name = findViewById(R.id.ll_worker_name);
        ll_areas = findViewById(R.id.ll_areas);
        ll_company = findViewById(R.id.ll_company);
        ll_watch_type = findViewById(R.id.ll_watch_type);
        TextView tv_inspect_name = findViewById(R.id.tv_inspect_name);
        TextView tv_inspect_time = findViewById(R.id.tv_inspect_time);
        TextView tv_inspect_company = findViewById(R.id.tv_inspect_company);
        TextView tv_inspect_area = findViewById(R.id.tv_inspect_area);
        tv_work_type = findViewById(R.id.tv_work_type);
        tv_elevator_type = findViewById(R.id.tv_elevator_type);
        tv_region = findViewById(R.id.tv_region);
        tv_company = findViewById(R.id.tv_company);
        tv_project_name = findViewById(R.id.tv_project_name);
        tv_project_person = findViewById(R.id.tv_project_person);
        tv_idc = findViewById(R.id.tv_idc);
        tv_phone = findViewById(R.id.tv_phone);
        tv_project_unit = findViewById(R.id.tv_project_unit);
        tv_team_leader = findViewById(R.id.tv_team_leader);
        tv_wb_person = findViewById(R.id.tv_wb_person);
        tv_wb_phone = findViewById(R.id.tv_wb_phone);
        tv_repair_type = findViewById(R.id.tv_repair_type);
        tv_wb_name = findViewById(R.id.tv_wb_name);
        tv_address = findViewById(R.id.tv_address);
        btn_next = findViewById(R.id.btn_next);
        String[] elevatorType = getResources().getStringArray(R.array.dtlx);
        // The default elevator type is entry 2 of R.array.dtlx, the same entry ladder_ty "3"
        // selects below.
        tv_elevator_type.setText(elevatorType[2]);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeNow = simpleDateFormat.format(new Date());
        if (Data.staffInfo != null) {
            tv_inspect_name.setText(Data.staffInfo.Tname);
            tv_inspect_time.setText(timeNow);
            tv_inspect_company.setText(Data.staffInfo.Company);
            tv_inspect_area.setText(Data.staffInfo.Area);
        }
        String workType = getResources().getString(R.string.install);
        if (makerInfo != null) {
            // ty "1", "2" and "3" select work type positions 0, 1 and 2. Any other value leaves
            // the layout text in place and work_type_position at 0, and that text is still stored
            // on the next line.
            switch (makerInfo.getTy()) {
                case "1":
                    tv_work_type.setText(workType);
                    work_type_position = 0;
                    break;
                case "2":
                    tv_work_type.setText(getResources().getString(R.string.wb));
                    work_type_position = 1;
                    break;
                case "3":
                    tv_work_type.setText(getResources().getString(R.string.dxgz));
                    work_type_position = 2;
                    break;
            }
            Data.safeInspectData.setWork_type(tv_work_type.getText().toString());

            String[] elevatorType1 = getResources().getStringArray(R.array.dtlx);
            // ladder_ty "1" to "3" map to R.array.dtlx entries 0 to 2. Other values keep the
            // default set above.
            switch (makerInfo.getLadder_ty()) {
                case "1":
                    tv_elevator_type.setText(elevatorType1[0]);
                    break;
                case "2":
                    tv_elevator_type.setText(elevatorType1[1]);
                    break;
                case "3":
                    tv_elevator_type.setText(elevatorType1[2]);
                    break;
            }
            Data.safeInspectData.setElevator_type(tv_elevator_type.getText().toString());
            id = makerInfo.getArea_id();
            pId = makerInfo.getId();
            cId = makerInfo.getCompany_id();
            Data.safeInspectData.setC_id(cId);
            Data.safeInspectData.setPid(pId);
            // Requests projects for the prefilled type, mode and company over GET, so the reply
            // goes to onHttpSuccess by request name.
            getUtil = new GetUtil(this, this);
            map = new HashMap<>();
            map.put("u_id", Data.u_id);
            map.put("pwd", Data.pwd);
            map.put("ty", makerInfo.getTy());
            map.put("mode", makerInfo.getLadder_ty());
            map.put("cid", cId);
            if (Data.language.equals("chinese")) {
                map.put("lang", "cn");
            } else {
                map.put("lang", "en");
            }
            getUtil.Get("AppSafetyIns-getProject", map);
            tv_region.setText(makerInfo.getArea_name());
            tv_company.setText(makerInfo.getCompany_name());
            // initEvent has not yet attached the project-name watcher, so this setText starts no
            // search.
            tv_project_name.setText(makerInfo.getName());
            tv_project_person.setText(makerInfo.getManager_tname());
            tv_address.setText(makerInfo.getAddress());
            // The maintenance supervisor fields are filled from the same manager name and phone as
            // the project person.
            tv_wb_person.setText(makerInfo.getManager_tname());
            tv_wb_phone.setText(makerInfo.getManager_phone());
            Data.safeInspectData.setRegion(makerInfo.getArea_name());
            Data.safeInspectData.setCompany(makerInfo.getCompany_name());
            Data.safeInspectData.setProject_name(makerInfo.getName());
            Data.safeInspectData.setProject_person(makerInfo.getManager_tname());
            Data.safeInspectData.setAddress(makerInfo.getAddress());
            Data.safeInspectData.setWbjd(makerInfo.getManager_tname());
            Data.safeInspectData.setWbjd_phone(makerInfo.getManager_phone());

        }
        // For a draft, the work type position is recovered by comparing the stored text with the
        // localized strings. Text that matches none of them leaves position 0. Example: a stored
        // R.string.wb text gives 1.
        if (Data.position != null) {
            tv_work_type.setText(Data.safeInspectData.getWork_type());
            tv_elevator_type.setText(Data.safeInspectData.getElevator_type());
            if (Data.safeInspectData.getWork_type().equals(workType)) {
                work_type_position = 0;
            } else if (Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.wb))) {
                work_type_position = 1;
            } else if (Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.dxgz))) {
                work_type_position = 2;
            }
        }
    }

    // 控件添加事件
    private void initEvent() {
        ll_work_type.setOnClickListener(this);
        ll_elevator_type.setOnClickListener(this);
        ll_region.setOnClickListener(this);
        ll_company.setOnClickListener(this);
        ll_branch_office.setOnClickListener(this);
        ll_project_people.setOnClickListener(this);
        ll_project_unit.setOnClickListener(this);
        ll_watch_type.setOnClickListener(this);
        ll_team_leader.setOnClickListener(this);
        ll_people_id.setOnClickListener(this);
        ll_phone_number.setOnClickListener(this);
        ll_project_address.setOnClickListener(this);
        ll_maintenance_type.setOnClickListener(this);
        ll_supervisor.setOnClickListener(this);
        ll_supervisor_phone.setOnClickListener(this);
        ll_worker_name.setOnClickListener(this);
        // The activity itself handles worker-name edits, so typing here can post the getFixPerson
        // search in onTextChanged.
        tv_wb_name.setOnFocusChangeListener(this);
        tv_wb_name.addTextChangedListener(this);
        btn_next.setOnClickListener(this);
        // Typing a project name posts a project search, and a successful reply opens the
        // searchable project list.
        tv_project_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (NetUtils.isConnected(SafeInspectActivity.this)) {
                    // A search runs only for non-empty text that was not just set by code.
                    // Clearing the field, for example through empty(3), sends nothing.
                    if (s.length() != 0 && !project_name_isSelected) {
                        // A company must be chosen first because its id is sent as cid.
                        if (tv_company.getText().toString().isEmpty()) {
                            Toast.makeText(SafeInspectActivity.this, getResources().getString(R.string.choice_company), Toast.LENGTH_SHORT).show();
                        } else {
                            String type = tv_work_type.getText().toString();
                            String elevatorType = tv_elevator_type.getText().toString();
                            PostUtil postUtil = new PostUtil(SafeInspectActivity.this, new HttpCallback() {
                                @Override
                                public void onHttpSuccess(int type, String body, String requestName) {
                                    JsonSafeProjectData jsonSafeProjectData = gson.fromJson(body, JsonSafeProjectData.class);
                                    // Only result 1 is used. Any other result, and any HTTP error,
                                    // leaves the previous arrays and shows nothing.
                                    if (jsonSafeProjectData.result == 1) {
                                        projectList = jsonSafeProjectData.getData();
                                        if (projectList != null) {
                                            //projectList解析
                                            project_id = new String[projectList.size()];
                                            project_name = new String[projectList.size()];
                                            project_phone = new String[projectList.size()];
                                            project_person = new String[projectList.size()];
                                            project_address = new String[projectList.size()];
                                            has_work = new String[projectList.size()];
                                            //遍历所有项目
                                            for (int a = 0; a < projectList.size(); a++) {
                                                project_id[a] = projectList.get(a).getId();
                                                project_name[a] = projectList.get(a).getProject_name();
                                                project_phone[a] = projectList.get(a).getProject_phone();
                                                project_person[a] = projectList.get(a).getProject_person();
                                                project_address[a] = projectList.get(a).getAddress();
                                                has_work[a] = projectList.get(a).getWork();
                                                //分包商
                                                subcontractor = new String[projectList.get(a).getSubcontractor().size()];
                                                //遍历所有分包商
                                                for (int b = 0; b < projectList.get(a).getSubcontractor().size(); b++) {
                                                    subcontractor[b] = projectList.get(a).getSubcontractor().get(b).getName();
                                                    class_id = new String[projectList.get(a).getSubcontractor().get(b).getTeam().size()];
                                                    class_name = new String[projectList.get(a).getSubcontractor().get(b).getTeam().size()];
                                                    idc = new String[projectList.get(a).getSubcontractor().get(b).getTeam().size()];
                                                    phone = new String[projectList.get(a).getSubcontractor().get(b).getTeam().size()];
                                                    //遍历分包商下所有班组
                                                    for (int c = 0; c < projectList.get(a).getSubcontractor().get(b).getTeam().size(); c++) {
                                                        class_id[c] = projectList.get(a).getSubcontractor().get(b).getTeam().get(c).getId();
                                                        class_name[c] = projectList.get(a).getSubcontractor().get(b).getTeam().get(c).getTname();
                                                        idc[c] = projectList.get(a).getSubcontractor().get(b).getTeam().get(c).getIdc();
                                                        phone[c] = projectList.get(a).getSubcontractor().get(b).getTeam().get(c).getPhone();
                                                    }
                                                }
                                            }
                                            // The first reply after a makerInfo prefill only fills
                                            // the arrays. Every later reply toggles the project
                                            // list.
                                            if (makerInfo != null && makerFlag) {
                                                makerFlag = false;
                                            } else {
                                                popupWindow_config(ll_project_name);
                                            }
                                        } else {
                                            Toast.makeText(SafeInspectActivity.this, getResources().getString(R.string.No_project), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(int type, int resultCode, String error) {

                                }
                            });
                            // This reassigns the shared map field, which the other requests also
                            // overwrite before each call.
                            map = new HashMap<>();
                            map.put("u_id", Data.u_id);
                            map.put("pwd", Data.pwd);
                            // Maps the displayed work type to ty: install sends 1, wb sends 2, and
                            // any other text sends 3. Example: the R.string.dxgz text gives "3".
                            if (type.equals(getResources().getString(R.string.install))) {
                                map.put("ty", String.valueOf(1));
                            } else if (type.equals(getResources().getString(R.string.wb))) {
                                map.put("ty", String.valueOf(2));
                            } else {
                                map.put("ty", String.valueOf(3));
                            }
                            // Maps the elevator text the same way: elevator sends 1, Escalator
                            // sends 2, and anything else sends 3, which covers the default third
                            // entry.
                            if (elevatorType.equals(getResources().getString(R.string.elevator))) {
                                map.put("mode", String.valueOf(1));
                            } else if (elevatorType.equals(getResources().getString(R.string.Escalator))) {
                                map.put("mode", String.valueOf(2));
                            } else {
                                map.put("mode", String.valueOf(3));
                            }
                            // A new inspection sends the company id picked or prefilled in this
                            // session. A draft sends the company id stored in the draft.
                            if (position == null) {
                                map.put("cid", cId);
                            } else {
                                map.put("cid", Data.safeInspectData.getC_id());
                            }
                            if (Data.language.equals("chinese")) {
                                map.put("lang", "cn");
                            } else {
                                map.put("lang", "en");
                            }
                            map.put("name", s.toString());
                            postUtil.Post("AppSafetyIns-getProject", map);
                        }
                    }
                } else {
                    Toast.makeText(SafeInspectActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing here means a programmatic setText skips exactly one search, and the
                // user's next keystroke searches again.
                project_name_isSelected = false;
            }
        });
    }

    /*选择或输入文字后，赋值给文本框*/
    private void selectAndSet(int position, TextView tv_text) {
        // Reads from safe_inspect_array, so position must come from the popup that array was bound
        // to.
        option = safe_inspect_array[position];
        tv_text.setText(option);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_work_type:
                setPopupWindow_safeInspect(ll_work_type);
                break;
            case R.id.ll_elevator_type:
                setPopupWindow_safeInspect(ll_elevator_type);
                break;
            // Loads the area tree. The reply in onHttpSuccess fills the area picker.
            case R.id.ll_region:
                if (NetUtils.isConnected(this)) {
                    getUtil = new GetUtil(this, this);
                    map = new HashMap<>();
                    map.put("u_id", Data.u_id);
                    map.put("pwd", Data.pwd);
                    if (Data.language.equals("chinese")) {
                        map.put("lang", "cn");
                    } else {
                        map.put("lang", "en");
                    }
                    getUtil.Get("AppSafetyIns-getMyArea", map);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_company:
                if (NetUtils.isConnected(this)) {
                    // The region text still equal to its prompt means no region has been picked,
                    // so no area id exists to send.
                    if (tv_region.getText().toString().equals(getResources().getString(R.string.choice_region))) {
                        Toast.makeText(this, getResources().getString(R.string.choice_region), Toast.LENGTH_SHORT).show();
                    } else {
                        getUtil = new GetUtil(this, this);
                        map = new HashMap<>();
                        map.put("u_id", Data.u_id);
                        map.put("pwd", Data.pwd);
                        map.put("aid", id);
                        if (Data.language.equals("chinese")) {
                            map.put("lang", "cn");
                        } else {
                            map.put("lang", "en");
                        }
                        getUtil.Get("AppSafetyIns-getCompanyList", map);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
                break;
            // Units are looked up by the project name, so the list needs a project first. Team
            // leader below has the same requirement.
            case R.id.ll_project_unit:
                if (tv_project_name.getText().toString().equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                } else {
                    setPopupWindow_safeInspect(ll_project_unit);
                }
                break;
            case R.id.ll_team_leader:
                if (tv_project_name.getText().toString().equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
                } else {
                    setPopupWindow_safeInspect(ll_team_leader);
                }
                break;
            case R.id.ll_phone_number:
                // The number is kept in phoneNum so onRequestPermissionsResult can dial it after a
                // grant. Request code 1 is shared with the supervisor phone row.
                phoneNum = tv_phone.getText().toString();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                else
                    call(phoneNum);
                break;
            case R.id.ll_project_address:
                // Request code 3 is read in onActivityResult, which takes the returned address and
                // LatLng.
                Intent addressIntent = new Intent(this, MapViewActivity.class);
                startActivityForResult(addressIntent, 3);
                break;
            case R.id.ll_watch_type:
                setPopupWindow_safeInspect(ll_watch_type);
                break;
            case R.id.ll_supervisor_phone:
                phoneNum = tv_wb_phone.getText().toString();
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                else
                    call(phoneNum);
                break;
            // Checks required fields top to bottom. Each gap shows a toast and breaks out of the
            // switch without navigating. Fields validated before the gap are already written to
            // Data.safeInspectData.
            case R.id.btn_next:
                Data.safeInspectData.setAddtime(timeNow);
                Data.safeInspectData.setWork_type(tv_work_type.getText().toString());
                Data.safeInspectData.setElevator_type(tv_elevator_type.getText().toString());
                if (tv_region.getText().toString().isEmpty()) {
                    Toast.makeText(this, R.string.choice_region, Toast.LENGTH_SHORT).show();
                } else {
                    Data.safeInspectData.setRegion(tv_region.getText().toString());
                    if (tv_company.getText().toString().isEmpty()) {
                        Toast.makeText(this, R.string.choice_company, Toast.LENGTH_SHORT).show();
                    } else {
                        Data.safeInspectData.setCompany(tv_company.getText().toString());
                        if (tv_project_name.getText().toString().isEmpty()) {
                            Toast.makeText(this, R.string.choice_name, Toast.LENGTH_SHORT).show();
                        } else {
                            Data.safeInspectData.setProject_name(tv_project_name.getText().toString());
                            Data.safeInspectData.setProject_person(tv_project_person.getText().toString());
                            // Install and dxgz inspections also require a unit and a team leader.
                            // The ID is stored as the raw text shown in tv_idc.
                            if (tv_work_type.getText().toString().equals(getResources().getString(R.string.install)) || tv_work_type.getText().toString().equals(getResources().getString(R.string.dxgz))) {
                                if (tv_project_unit.getText().toString().isEmpty()) {
                                    Toast.makeText(this, R.string.choice_unit, Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    Data.safeInspectData.setUnit(tv_project_unit.getText().toString());
                                    if (tv_team_leader.getText().toString().isEmpty()) {
                                        Toast.makeText(this, R.string.choice_leader, Toast.LENGTH_SHORT).show();
                                        break;
                                    } else {
                                        Data.safeInspectData.setTeam_leader(tv_team_leader.getText().toString());
                                        Data.safeInspectData.setIdc(tv_idc.getText().toString());
                                    }
                                }
                            }
                            // wb inspections require an address and a worker. Mod_uid is set only
                            // by picking a team leader or a worker from a popup list, so a typed
                            // name with no pick is rejected.
                            if (tv_work_type.getText().toString().equals(getResources().getString(R.string.wb))) {
                                Data.safeInspectData.setTy(tv_repair_type.getText().toString());
                                if (tv_address.getText().toString().isEmpty()) {
                                    Toast.makeText(this, R.string.choice_address, Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    Data.safeInspectData.setAddress(tv_address.getText().toString());
                                    Data.safeInspectData.setWbjd(tv_wb_person.getText().toString());
                                    if (tv_wb_name.getText().toString().isEmpty() || Data.safeInspectData.getMod_uid() == null) {
                                        Toast.makeText(this, R.string.choice_worker, Toast.LENGTH_SHORT).show();
                                        break;
                                    } else {
                                        Data.safeInspectData.setWbjd_name(tv_wb_name.getText().toString());
                                    }
                                }
                            }
                            Data.safeInspectData.setPhone(tv_phone.getText().toString());
                            // Later screens read the form from Data.safeInspectData, so nothing is
                            // passed in the intent.
                            Intent intent = new Intent(SafeInspectActivity.this, SafeInspectTwoActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /*选择的页面与变量关联*/
    private void initPopupWindow_safeInspect(final int id_number) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView listView = contentView.findViewById(R.id.lv_choice);
        switch (id_number) {
            // Company names come from the latest getCompanyList reply, parallel to companyId.
            case R.id.ll_company:
                safe_inspect_array = companys;
                break;
            case R.id.ll_project_name:
                safe_inspect_array = project_name;
                break;
            case R.id.ll_project_unit:
                // Gathers the subcontractors of every project whose name equals the text. Two
                // projects with the same name and two subcontractors each give four entries.
                if (projectList != null) {
                    List<String> list_units = new ArrayList<>();
                    for (int b = 0; b < projectList.size(); b++) {
                        if (projectList.get(b).getProject_name() != null) {
                            if (projectList.get(b).getProject_name().equals(tv_project_name.getText().toString())) {
                                for (int c = 0; c < projectList.get(b).getSubcontractor().size(); c++) {
                                    list_units.add(projectList.get(b).getSubcontractor().get(c).getName());
                                }
                            }
                        }
                    }
                    // The array is rebuilt here so it replaces the one left over from the project
                    // search.
                    subcontractor = new String[list_units.size()];
                    for (int i = 0; i < list_units.size(); i++) {
                        subcontractor[i] = list_units.get(i);
                    }
                    safe_inspect_array = subcontractor;
                }
                break;
            case R.id.ll_team_leader:
                // Collects the teams of the chosen unit under the chosen project into four lists
                // filled in one pass. After copying, class_name[i], class_id[i], idc[i] and
                // phone[i] all describe the same team.
                if (projectList != null) {
                    List<String> list_class_name = new ArrayList<>();
                    List<String> list_class_id = new ArrayList<>();
                    List<String> list_leader_phone = new ArrayList<>();
                    List<String> list_leader_idc = new ArrayList<>();
                    for (int b = 0; b < projectList.size(); b++) {
                        if (projectList.get(b).getProject_name().equals(tv_project_name.getText().toString())) {
                            for (int c = 0; c < projectList.get(b).getSubcontractor().size(); c++) {
                                if (projectList.get(b).getSubcontractor().get(c).getName().equals(tv_project_unit.getText().toString())) {
                                    for (int d = 0; d < projectList.get(b).getSubcontractor().get(c).getTeam().size(); d++) {
                                        list_class_name.add(projectList.get(b).getSubcontractor().get(c).getTeam().get(d).getTname());
                                        list_class_id.add(projectList.get(b).getSubcontractor().get(c).getTeam().get(d).getId());
                                        list_leader_phone.add(projectList.get(b).getSubcontractor().get(c).getTeam().get(d).getPhone());
                                        list_leader_idc.add(projectList.get(b).getSubcontractor().get(c).getTeam().get(d).getIdc());
                                    }
                                }
                            }
                        }
                    }
                    class_name = new String[list_class_name.size()];
                    class_id = new String[list_class_name.size()];
                    idc = new String[list_class_name.size()];
                    phone = new String[list_class_name.size()];
                    for (int i = 0; i < list_class_name.size(); i++) {
                        class_name[i] = list_class_name.get(i);
                        class_id[i] = list_class_id.get(i);
                        idc[i] = list_leader_idc.get(i);
                        phone[i] = list_leader_phone.get(i);
                    }
                    safe_inspect_array = class_name;
                }
                break;
            case R.id.ll_elevator_type:
                safe_inspect_array = getResources().getStringArray(R.array.dtlx);
                break;
            case R.id.ll_work_type:
                safe_inspect_array = getResources().getStringArray(R.array.sglx);
                break;
            case R.id.ll_watch_type:
                safe_inspect_array = getResources().getStringArray(R.array.wblx);
                break;
            // The worker list is person, built from the last getFixPerson reply as "name-idc"
            // strings.
            case R.id.tv_wb_name:
                safe_inspect_array = person;
                break;
        }
        listView.setAdapter(new PopupWindowAdapter(this, safe_inspect_array));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (id_number) {
                    case R.id.ll_company:
                        // A company pick stores its id and clears the project and everything after
                        // it with empty(3), keeping region and company.
                        cId = companyId[position];
                        Data.safeInspectData.setC_id(cId);
                        selectAndSet(position, tv_company);
                        empty(3);
                        break;
                    case R.id.ll_project_unit:
                        if (projectList != null) {
                            selectAndSet(position, tv_project_unit);
                            // empty(5) clears the address, the team leader and the fields below
                            // them, keeping the unit just chosen.
                            empty(5);
                        }
                        break;
                    case R.id.ll_team_leader:
                        if (projectList != null) {
                            selectAndSet(position, tv_team_leader);
                            empty(6);
                            // The ID is passed through Common.HideID before display. The unchanged
                            // phone fills tv_phone.
                            tv_idc.setText(Common.HideID(idc[position]));
                            tv_phone.setText(phone[position]);
                            // For install, the leader's phone also becomes the supervisor phone
                            // and the stored phone.
                            if (tv_work_type.getText().toString().equals(getResources().getString(R.string.install))) {
                                tv_wb_phone.setText(phone[position]);
                                Data.safeInspectData.setPhone(phone[position]);
                            }
                            // The team id becomes Mod_uid, which the Next check for wb inspections
                            // also accepts.
                            Data.safeInspectData.setMod_uid(class_id[position]);
                        }
                        break;
                    case R.id.ll_work_type:
                        selectAndSet(position, tv_work_type);
                        // Changing the work type reruns typeView, which switches rows and clears
                        // or restores fields for the new type.
                        work_type_position = position;
                        typeView();
                        break;
                    case R.id.ll_elevator_type:
                        selectAndSet(position, tv_elevator_type);
                        break;
                    case R.id.ll_watch_type:
                        selectAndSet(position, tv_repair_type);
                        break;
                    case R.id.tv_wb_name:
                        // flag is set before setText so that inserting the chosen name does not
                        // start another worker search. afterTextChanged resets it.
                        flag = 1;
                        option = safe_inspect_array[position];
                        // Entries are "name-idc", so only the part before the first '-' is shown.
                        // Example: "A-123" shows "A".
                        tv_wb_name.setText(option.split("-")[0]);
                        Data.safeInspectData.setMod_uid(person_id[position]);
                        break;
                }
                // The popup closes after every pick, whatever the row.
                popupWindow_work.dismiss();
            }
        });

        popupWindow_work = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_work.update();                           //更新
        popupWindow_work.setTouchable(true);                 //点击可用
        popupWindow_work.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_work.setFocusable(true);                 //焦点可用
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);  //设置背景颜色
        popupWindow_work.setBackgroundDrawable(dw);
        // The popup may need the keyboard, and the window resizes for it instead of being covered.
        popupWindow_work.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow_work.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the content outside the list dismisses the popup and nulls the field, so the
        // next setPopupWindow_safeInspect builds a fresh one.
        contentView.setOnTouchListener(new View.OnTouchListener() {//点击区域外关闭
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((popupWindow_work != null) && popupWindow_work.isShowing()) {
                    popupWindow_work.dismiss();
                    popupWindow_work = null;
                }
                return false;
            }
        });
    }

    // 显示选择弹窗，已显示时关闭
    private void setPopupWindow_safeInspect(View id) {
        // Toggles the popup: if it is showing, it only dismisses; otherwise it rebuilds the list
        // for this row and shows it from the bottom of the row's window.
        if (popupWindow_work != null && popupWindow_work.isShowing()) {
            popupWindow_work.dismiss();
        } else {
            initPopupWindow_safeInspect(id.getId());
            popupWindow_work.showAtLocation(id, Gravity.BOTTOM, 0, 0);
        }
    }

    private void setPopupWindow_multiple(int id) {
        // Builds the searchable project list from project_name. Item index i maps to
        // project_id[i], project_person[i] and the other project arrays.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_search, null);
        ListView listView = contentView.findViewById(R.id.lv_multiple);
        List<String> list_name = new ArrayList<>();
        list_name.addAll(Arrays.asList(project_name));
        listView.setAdapter(new PopSearchAdapter(this, list_name));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before setText so the project watcher does not search again for
                // the chosen name.
                project_name_isSelected = true;
                pId = project_id[position];
                Data.safeInspectData.setPid(pId);
                tv_project_name.setText(project_name[position]);
                // empty(4) runs before the new values are written. It clears the unit and the
                // fields below it, and then the branches below refill the person, address or phone
                // for the current type.
                empty(4);
                // Unit and team leader rows are hidden when the project's work flag is "1" or the
                // type is wb. Otherwise they are shown.
                if (has_work[position].equals("1") || tv_work_type.getText().toString().equals(getResources().getString(R.string.wb))) {
                    ll_project_unit.setVisibility(View.GONE);
                    ll_team_leader.setVisibility(View.GONE);
                } else {
                    ll_project_unit.setVisibility(View.VISIBLE);
                    ll_team_leader.setVisibility(View.VISIBLE);
                }
                // install sets only the project person. dxgz also sets the supervisor phone. Any
                // other type, such as wb, fills the supervisor person, address and phone instead.
                if (tv_work_type.getText().toString().equals(getResources().getString(R.string.install))) {
                    tv_project_person.setText(project_person[position]);
                } else if (tv_work_type.getText().toString().equals(getResources().getString(R.string.dxgz))) {
                    tv_project_person.setText(project_person[position]);
                    tv_wb_phone.setText(project_phone[position]);
                    Data.safeInspectData.setWbjd_phone(project_phone[position]);
                } else {
                    tv_wb_person.setText(project_person[position]);
                    tv_address.setText(project_address[position]);
                    tv_wb_phone.setText(project_phone[position]);
                    Data.safeInspectData.setWbjd_phone(project_phone[position]);
                }
                popupWindow_evaluate.dismiss();
            }
        });

        popupWindow_evaluate = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_evaluate.update();                           //更新
        popupWindow_evaluate.setTouchable(true);                 //点击可用
        popupWindow_evaluate.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_evaluate.setFocusable(true);                 //焦点可用
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_evaluate.setBackgroundDrawable(dw);
        popupWindow_evaluate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnTouchListener(new View.OnTouchListener() {//点击区域外关闭
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((popupWindow_evaluate != null) && popupWindow_evaluate.isShowing()) {
                    popupWindow_evaluate.dismiss();
                    popupWindow_evaluate = null;
                }
                return false;
            }
        });
    }

    private void popupWindow_config(View view) {
        // Same toggle as setPopupWindow_safeInspect: an open list is dismissed, otherwise it is
        // rebuilt and shown.
        if (popupWindow_evaluate != null && popupWindow_evaluate.isShowing()) {
            popupWindow_evaluate.dismiss();
        } else {
            setPopupWindow_multiple(view.getId());
            popupWindow_evaluate.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_region) {
            // The region branch reads the "name" extra from data, so a matching result code must
            // come with an intent.
            if (resultCode == resultCode_region) {
                tv_region.setTextColor(Color.parseColor("#333333"));
                tv_region.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 3) {
            // Request 3 comes from the address row. A null intent leaves the address and LatLng
            // unchanged.
            if (data != null) {
                String strAddress = data.getStringExtra("address");
                String LatLng = data.getStringExtra("LatLng");
                tv_address.setText(strAddress);
                Data.safeInspectData.setLatlng(LatLng);
            }
        }
    }

    /*维保人员输入框内容变化*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Searches workers only for non-empty text with flag 0. typeView sets flag 0 only for work
        // type 1, so searches also need wb and a user edit.
        if (s.toString().length() > 0 && flag == 0) {
            PostUtil postUtil = new PostUtil(this, new HttpCallback() {
                @Override
                public void onHttpSuccess(int type, String body, String requestName) {
                    JsonSafePatrolPersonData jsonSafePatrolPersonData = gson.fromJson(body, JsonSafePatrolPersonData.class);
                    if (jsonSafePatrolPersonData.result == 1) {
                        if (jsonSafePatrolPersonData.getData() != null) {
                            person_id = new String[jsonSafePatrolPersonData.getData().size()];
                            person = new String[jsonSafePatrolPersonData.getData().size()];
                            person_phone = new String[jsonSafePatrolPersonData.getData().size()];
                            for (int a = 0; a < jsonSafePatrolPersonData.getData().size(); a++) {
                                person_id[a] = jsonSafePatrolPersonData.getData().get(a).getId();
                                // Each entry is shown as "name-idc", which the pick handler splits
                                // back to the name.
                                person[a] = jsonSafePatrolPersonData.getData().get(a).getTname() + "-" + jsonSafePatrolPersonData.getData().get(a).getIdc();
                                person_phone[a] = jsonSafePatrolPersonData.getData().get(a).getPhone();
                            }
                            // setPopupWindow_safeInspect toggles, so if the list is already open
                            // when a reply arrives, this call closes it.
                            setPopupWindow_safeInspect(tv_wb_name);
                        }
                    }
                }

                @Override
                public void onHttpError(int type, int resultCode, String error) {

                }
            });
            HashMap<String, String> map = new HashMap<>();
            map.put("u_id", Data.u_id);
            map.put("pwd", Data.pwd);
            // ty is 2 when the repair type equals entry 1 of R.array.wblx, and 1 for anything
            // else, including an empty field.
            if (tv_repair_type.getText().toString().equals(getResources().getStringArray(R.array.wblx)[1])) {
                map.put("ty", String.valueOf(2));
            } else {
                map.put("ty", String.valueOf(1));
            }
            map.put("name", s.toString());
            if (Data.language.equals("chinese")) {
                // Unlike the other requests, this one sends the language in the request name's
                // query string rather than in the map.
                postUtil.Post("AppSafetyIns-getFixPerson?lang=cn", map);
            } else {
                postUtil.Post("AppSafetyIns-getFixPerson?lang=en", map);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit of tv_wb_name ends with flag 0, so a pick's programmatic setText skips a
        // single search.
        flag = 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus of tv_wb_name.
        edit_id = 1;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from the two call rows. A grant dials the saved phoneNum, and a denial or
        // empty result shows a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(phoneNum);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.call), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    private void call(String s) {
        // The tel: URI with ACTION_DIAL opens the dialer with the number filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setView() {
        // Region and company are set before the project name, so the project watcher's company
        // check sees the company. With a draft, project_name_isSelected stops the search. With a
        // makerInfo prefill, a search is posted, and makerFlag keeps its first reply from opening
        // the list.
        tv_region.setText(Data.safeInspectData.getRegion());
        tv_company.setText(Data.safeInspectData.getCompany());
        tv_project_name.setText(Data.safeInspectData.getProject_name());
        tv_project_person.setText(Data.safeInspectData.getProject_person());
        tv_project_unit.setText(Data.safeInspectData.getUnit());
        tv_team_leader.setText(Data.safeInspectData.getTeam_leader());
        tv_wb_phone.setText(Data.safeInspectData.getPhone());
        tv_wb_person.setText(Data.safeInspectData.getWbjd());
        tv_wb_name.setText(Data.safeInspectData.getWbjd_name());
        tv_repair_type.setText(Data.safeInspectData.getTy());
        tv_address.setText(Data.safeInspectData.getAddress());
        tv_idc.setText(Common.HideID(Data.safeInspectData.getIdc()));
        tv_phone.setText(Data.safeInspectData.getPhone());
        // tv_wb_phone was set from getPhone above. This later call replaces it with the stored
        // supervisor phone.
        tv_wb_phone.setText(Data.safeInspectData.getWbjd_phone());
    }

    private void empty(int i) {
        // Cases fall through, so empty(n) clears level n and every later level. Example: empty(3)
        // clears the project name, person and supervisor phone, then the unit, address, team
        // leader, repair type, ID, phone and supervisor person, but keeps region and company.
        switch (i) {
            case 1:
                tv_region.setText("");
            case 2:
                tv_company.setText("");
            case 3:
                // Setting an empty project name fires the watcher, but zero length starts no
                // search.
                tv_project_name.setText("");
                tv_project_person.setText("");
                tv_wb_phone.setText("");
            case 4:
                tv_project_unit.setText("");
            case 5:
                tv_address.setText("");
                tv_team_leader.setText("");
            case 6:
                tv_repair_type.setText("");
                tv_idc.setText("");
                tv_phone.setText("");
                tv_wb_person.setText("");
                break;
        }
    }

    private void typeView() {
        // For each type, typeView sets flag, restores from Data when a draft or prefill has the
        // same work type (otherwise it clears everything with empty(1)), and then sets row
        // visibility. Because of the short-circuit, getWork_type is read only when a draft or
        // makerInfo exists.
        if (work_type_position == 0) {
            flag = 1;
            if (Data.position != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.install))) {
                setView();
            } else if (makerInfo != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.install))) {
                setView();
            } else {
                // empty(1) clears every field, region included.
                empty(1);
            }
            ll_project_people.setVisibility(View.VISIBLE);
            ll_project_unit.setVisibility(View.VISIBLE);
            ll_team_leader.setVisibility(View.VISIBLE);
            ll_people_id.setVisibility(View.VISIBLE);
            ll_phone_number.setVisibility(View.VISIBLE);
            ll_project_address.setVisibility(View.GONE);
            ll_maintenance_type.setVisibility(View.GONE);
            ll_supervisor.setVisibility(View.GONE);
            ll_supervisor_phone.setVisibility(View.GONE);
            ll_worker_name.setVisibility(View.GONE);
        } else if (work_type_position == 1) {
            // Only the wb type enables the worker-name search.
            flag = 0;
            if (Data.position != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.wb))) {
                setView();
            } else if (makerInfo != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.wb))) {
                setView();
            } else {
                empty(1);
            }
            ll_project_people.setVisibility(View.GONE);
            ll_project_unit.setVisibility(View.GONE);
            ll_team_leader.setVisibility(View.GONE);
            ll_people_id.setVisibility(View.GONE);
            ll_phone_number.setVisibility(View.GONE);
            ll_project_address.setVisibility(View.VISIBLE);
            ll_maintenance_type.setVisibility(View.VISIBLE);
            ll_supervisor.setVisibility(View.VISIBLE);
            ll_supervisor_phone.setVisibility(View.VISIBLE);
            ll_worker_name.setVisibility(View.VISIBLE);
        } else if (work_type_position == 2) {
            flag = 1;
            if (Data.position != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.dxgz))) {
                setView();
            } else if (makerInfo != null && Data.safeInspectData.getWork_type().equals(getResources().getString(R.string.dxgz))) {
                setView();
            } else {
                empty(1);
            }
            ll_project_people.setVisibility(View.VISIBLE);
            ll_project_unit.setVisibility(View.VISIBLE);
            ll_team_leader.setVisibility(View.VISIBLE);
            ll_people_id.setVisibility(View.VISIBLE);
            // dxgz hides the team phone row but shows the supervisor phone row.
            ll_phone_number.setVisibility(View.GONE);
            ll_project_address.setVisibility(View.GONE);
            ll_maintenance_type.setVisibility(View.GONE);
            ll_supervisor.setVisibility(View.GONE);
            ll_supervisor_phone.setVisibility(View.VISIBLE);
            ll_worker_name.setVisibility(View.GONE);
        }
    }

    private void initOptionPicker() {
        pvOptions = new a_2.a(SafeInspectActivity.this, new a_2.b() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx;
                if (companyInfosList.get(options1).size() == 0) {
                    tx = innerAreaData.get(options1);
                    // This branch runs only when an area's list is empty, which the getMyArea
                    // reply produces only if every sub-area entry was null.
                    id = aid[options1][0];
                } else {
                    tx = innerAreaData.get(options1) + companyInfosList.get(options1).get(option2);
                    id = aid[options1][option2];
                }
                tv_region.setText(tx);
                // empty(2) clears the company and everything after it, keeping the region just
                // set.
                empty(2);
            }
        }).a(getResources().getString(R.string.choice_region))
                .g(20)
                .h(Color.GRAY)
                .a(0, 1)
                .d(Color.WHITE)
                .e(Color.WHITE)
                .f(Color.RED)
                .b(Color.RED)
                .a(Color.RED)
                .i(Color.BLACK)
                .a(false)
                .a("", "", "")
                .c(0x66000000)
                .a();
    }

    @Override
    public void onHttpSuccess(int type, String body, String requestName) {
        // Handles replies to the GetUtil requests by request name. Names without a case, such as
        // the getProject request sent during prefill, fall through with no effect.
        gson = new Gson();
        switch (requestName) {
            case "AppSafetyIns-getQuestion":
                JsonPatrolQuestionData patrolQuestionData = gson.fromJson(body, JsonPatrolQuestionData.class);
                // Stores the four question lists, their sizes and the patrol id. A result other
                // than 1 leaves the form's questions as they were.
                if (patrolQuestionData.result == 1) {
                    Data.safeInspectData.setQuestion_1(patrolQuestionData.getData().Question_1);
                    Data.safeInspectData.setQuestion_2(patrolQuestionData.getData().Question_2);
                    Data.safeInspectData.setQuestion_3(patrolQuestionData.getData().Question_3);
                    Data.safeInspectData.setQuestion_4(patrolQuestionData.getData().Question_4);
                    Data.safeInspectData.setPatrol_id(patrolQuestionData.getData().Id);
                    Data.safeInspectData.setQuestion_1_count(patrolQuestionData.getData().Question_1.size());
                    Data.safeInspectData.setQuestion_2_count(patrolQuestionData.getData().Question_2.size());
                    Data.safeInspectData.setQuestion_3_count(patrolQuestionData.getData().Question_3.size());
                    Data.safeInspectData.setQuestion_4_count(patrolQuestionData.getData().Question_4.size());
                }
                break;
            case "AppSafetyIns-getMyArea":
                // Any exception while parsing or building the area lists ends this case without
                // passing data to the picker.
                try {
                    JsonAreaData jsonAreaData = gson.fromJson(body, JsonAreaData.class);
                    if (jsonAreaData.result == 1) { // 成功
                        innerAreaData = new ArrayList<>();
                        companyInfosList = new ArrayList<>();
                        // One row per area. The rows are sized per area below.
                        aid = new String[jsonAreaData.getData().size()][];
                        List<String> companyData;
                        for (int i = 0; i < jsonAreaData.getData().size(); i++) {
                            innerAreaData.add(jsonAreaData.getData().get(i).getName());
                            companyData = new ArrayList<>();
                            if (jsonAreaData.getData().get(i).getSub() != null && jsonAreaData.getData().get(i).getSub().size() > 0) {
                                aid[i] = new String[jsonAreaData.getData().get(i).getSub().size()];
                                for (int j = 0; j < jsonAreaData.getData().get(i).getSub().size(); j++) {
                                    // Null sub-area entries are skipped in both aid and
                                    // companyData.
                                    if (jsonAreaData.getData().get(i).getSub().get(j) != null) {
                                        aid[i][j] = jsonAreaData.getData().get(i).getSub().get(j).getId();
                                        companyData.add(jsonAreaData.getData().get(i).getSub().get(j).getName());
                                    }
                                }
                            } else {
                                // An area with no sub-areas gets one slot with its own id and a ""
                                // placeholder. The picker callback then maps option2 0 back to
                                // aid[i][0].
                                aid[i] = new String[1];
                                aid[i][0] = jsonAreaData.getData().get(i).getId();
                                companyData.add("");
                            }
                            companyInfosList.add(companyData);
                        }
                        pvOptions.a(innerAreaData, companyInfosList);
                        if (pvOptions != null) {
                            pvOptions.e();
                        }
                    }
                } catch (Exception e) {
                    e.getCause();
                }
                break;
            case "AppSafetyIns-getCompanyList":
                JsonCompanyData companyData = gson.fromJson(body, JsonCompanyData.class);
                // Company ids and names are built in parallel so that a pick at index i stores
                // companyId[i]. The list then opens through the toggle.
                if (companyData.result == 1) {
                    List<JsonCompanyInfo> companyInfos = companyData.getData();
                    companyId = new String[companyInfos.size()];
                    companys = new String[companyInfos.size()];
                    for (int i = 0; i < companyInfos.size(); i++) {
                        companyId[i] = companyInfos.get(i).getId();
                        companys[i] = companyInfos.get(i).getName();
                    }
                    setPopupWindow_safeInspect(ll_company);
                }
                break;
        }
    }


    /**
     * GET errors are ignored, with no toast and no state change.
     */
    @Override
    public void onHttpError(int type, int resultCode, String error) {

    }
}
