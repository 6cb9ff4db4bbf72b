/*
 * Screen for querying member lists: the user picks a branch, then optionally a unit, a type and a
 * team-leader name, and a search posts these as filters and lists the matching members with a
 * count. Branch and unit choices are fetched over HTTP, and the returned names fill the shared
 * safe_patrol_array, which one bottom popup shows. Parallel id arrays turn the chosen row into
 * companyId or unitId. A branch must be chosen before searching or typing a leader name triggers a
 * lookup, because both checks test tv_branches for text. The flag field keeps a name chosen from
 * the popup from starting another lookup.
 */
package com.example.xunda.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.EvaluatePeopleAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonBranchData;
import com.example.xunda.model.JsonMemberData;
import com.example.xunda.model.JsonMemberInfo;
import com.example.xunda.model.JsonUnitData;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.ListViewForScrollView;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Implements HttpCallback as well, but each request in onClick and the popup builds its own
 * anonymous callback, so the activity-level callbacks are not registered there.
 */
public class NGFEActivity extends BaseActivity implements OnClickListener, HttpCallback {
    private Button btn_search;
    private LinearLayout ll_branches, ll_units, ll_type, ll_team_leader;
    //NGFE隐藏
    private RelativeLayout rl_show;
    /**
     * Divider shown and hidden together with rl_show when the type changes.
     */
    private View v_show;
    private GetUtil g;
    private PostUtil p;
    private PopupWindow popupWindow_safePatrol;
    /**
     * safe_patrol_array holds the labels of whichever popup is being built; cid_array and
     * sid_array are index-aligned with it for branch and unit lists, so a clicked row position
     * maps straight to an id.
     */
    private String[] safe_patrol_array, cid_array, sid_array;
    /**
     * Empty until a unit is picked, so a search before that sends an empty sid filter.
     */
    private String unitId = "", team_leader_name = "";
    private ListViewForScrollView lv_list;
    private EvaluatePeopleAdapter adapter;
    /**
     * person feeds the team-leader popup from typed-name lookups; person_array is filled when a
     * unit is chosen.
     */
    private String[] person, person_array;
    private EditText tv_team_leader;
    private TextView tv_type, tv_branches, tv_units, tv_members, tv_members_en;
    /**
     * Member-list filter value sent as "ty"; starts at "2", the same value set when any type row
     * other than the first is picked.
     */
    private String ty = "2";
    /**
     * Last clicked view, kept so async branch and unit callbacks can pass its id to the popup
     * builder, which uses that id to choose the list and click action.
     */
    private View view;
    private LinearLayout ll_english, ll_chinese;
    private HashMap<String, String> map;
    private String companyId, language;
    private Gson gson;
    /**
     * Set true just before a popup choice writes into the leader field, so the resulting text
     * change skips the lookup; afterTextChanged resets it.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngfe);

        // Language is read once here; any value other than "chinese", including the empty default,
        // sends "en" in requests.
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        gson = new Gson();
        language = sp.getString("Language", "");
        initUI();
        initEvent();
    }


    /**
     * Wires the clickable rows and the search button to onClick, and turns edits of the leader
     * field into live member lookups.
     */
    private void initEvent() {

        ll_branches.setOnClickListener(this);
        ll_units.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        tv_team_leader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; with no network it only shows a toast and skips the
                // request.
                if (!NetUtils.isConnected(NGFEActivity.this)) {
                    Toast.makeText(NGFEActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if(!flag){
                        // A lookup needs a chosen branch; an empty leader field sends nothing and
                        // shows no toast.
                        if (!tv_branches.getText().toString().equals("")) {
                            if (!tv_team_leader.getText().toString().equals("")) {

                                p = new PostUtil(NGFEActivity.this, new HttpCallback() {
                                    @Override
                                    public void onHttpSuccess(int type, String content, String name) {
                                        JsonMemberData data = new JsonMemberData();
                                        data = gson.fromJson(content, JsonMemberData.class);
                                        // Only result == 1 is handled; any other result or an HTTP
                                        // error leaves the popup unshown.
                                        if (data.result == 1) {

                                            List<JsonMemberInfo> data1 = data.getData();
                                            if (data1 != null) {
                                                // Rebuilds person with the returned names, in order,
                                                // as the list for the leader popup.
                                                person = new String[data1.size()];
                                                for (int i = 0; i < data1.size(); i++) {
                                                    person[i] = data1.get(i).getTname();
                                                }
                                                // The leader field is passed as the view, so the
                                                // popup builder gets R.id.tv_team_leader and shows
                                                // person.
                                                setPopupWindowAdapter_safePatrol_config(tv_team_leader, ll_team_leader);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onHttpError(int type, int error_code, String content) {

                                    }
                                });


                                // Same filters as the search button, with the text typed so far as
                                // name, so the popup offers matches as the user types.
                                map = new HashMap<>();
                                map.put("u_id", Data.u_id);
                                map.put("pwd", Data.pwd);
                                map.put("ty", ty);
                                map.put("cid", companyId);
                                map.put("sid", unitId);
                                map.put("name", tv_team_leader.getText().toString().trim());
                                if (language.equals("chinese")) {
                                    map.put("lang", "cn");
                                } else {
                                    map.put("lang", "en");
                                }
                                p.Post("AppNGFE-getMemberList", map);
                            }
                        } else {
                            Toast.makeText(NGFEActivity.this, getResources().getString(R.string.branch), Toast.LENGTH_SHORT).show();

                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so flag covers exactly one change
                // made by selectAndSet.
                flag = false;
            }
        });
    }


    /**
     * Binds the views, sets the title and back action, and hides both count rows until a search
     * returns members.
     */
    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NGFEActivity.this.finish();
            }
        });

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.ngfe);

        ll_english = (LinearLayout) findViewById(R.id.ll_english);
        ll_chinese = (LinearLayout) findViewById(R.id.ll_chinese);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_branches = (LinearLayout) findViewById(R.id.ll_branches);

        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        v_show = (View) findViewById(R.id.v_show);

        ll_units = (LinearLayout) findViewById(R.id.ll_units);
        ll_team_leader = (LinearLayout) findViewById(R.id.ll_team_leader);

        tv_branches = (TextView) findViewById(R.id.tv_branches);
        tv_units = (TextView) findViewById(R.id.tv_units);
        tv_team_leader = (EditText) findViewById(R.id.tv_team_leader);
        tv_members = (TextView) findViewById(R.id.tv_members);
        tv_members_en = (TextView) findViewById(R.id.tv_members_en);
        tv_type = (TextView) findViewById(R.id.tv_type);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the screen scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        lv_list = (ListViewForScrollView) findViewById(R.id.lv_list);
        btn_search = (Button) findViewById(R.id.btn_search);

        // Both count rows start hidden; the search callback shows the one matching the language.
        ll_chinese.setVisibility(View.GONE);
        ll_english.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Stored for the async callbacks below, which run after onClick has returned.
        view = v;
        switch (v.getId()) {

            // Branch row: fetches the branch list and shows it in the popup once it arrives.
            case R.id.ll_branches:
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(NGFEActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    return;
                }
                g = new GetUtil(this, new HttpCallback() {
                    @Override
                    public void onHttpSuccess(int type, String content, String name) {

                        JsonBranchData data = new JsonBranchData();
                        data = gson.fromJson(content, JsonBranchData.class);
                        if (data.result == 1) {

                            // Both arrays are sized from the same list, so a row index is valid in
                            // each; e.g. three branches give indexes 0 to 2 in names and ids.
                            safe_patrol_array = new String[data.getData().size()];
                            cid_array = new String[data.getData().size()];
                            for (int i = 0; i < data.getData().size(); i++) {
                                safe_patrol_array[i] = data.getData().get(i).getName();
                                cid_array[i] = data.getData().get(i).getId();
                            }
                            // Always true right after the allocation above, so any result == 1
                            // response opens the popup, even an empty one.
                            if (safe_patrol_array != null) {
                                setPopupWindowAdapter_safePatrol_config(view, ll_branches);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(int type, int error_code, String content) {
                        // A failed request clears the shared labels so an old list is not reused.
                        safe_patrol_array = null;
                    }
                });
                map = new HashMap<>();
                map.put("u_id", Data.u_id);
                map.put("pwd", Data.pwd);
                if (language.equals("chinese")) {
                    map.put("lang", "cn");
                } else {
                    map.put("lang", "en");
                }
                g.Get("AppNGFE-getCompany", map);

                break;


            // Unit row: fetches units for the current companyId, so it should follow a branch
            // choice; before that companyId is still unset.
            case R.id.ll_units:
                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(NGFEActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    return;
                }
                g = new GetUtil(this, new HttpCallback() {
                    @Override
                    public void onHttpSuccess(int type, String content, String name) {
                        JsonUnitData data = new JsonUnitData();
                        data = gson.fromJson(content, JsonUnitData.class);
                        if (data.result == 1) {

                            // Same index pairing as the branch case, using sid_array for unit ids.
                            safe_patrol_array = new String[data.getData().size()];
                            sid_array = new String[data.getData().size()];
                            for (int i = 0; i < data.getData().size(); i++) {
                                safe_patrol_array[i] = data.getData().get(i).getName();
                                sid_array[i] = data.getData().get(i).getId();
                            }
                            if (safe_patrol_array != null) {
                                setPopupWindowAdapter_safePatrol_config(view, ll_units);
                            }

                        }
                    }

                    @Override
                    public void onHttpError(int type, int error_code, String content) {
                        safe_patrol_array = null;
                    }
                });
                map = new HashMap<>();
                map.put("u_id", Data.u_id);
                map.put("pwd", Data.pwd);
                map.put("cid", companyId);
                if (language.equals("chinese")) {
                    map.put("lang", "cn");
                } else {
                    map.put("lang", "en");
                }
                g.Get("AppNGFE-getSubcontractor", map);

                break;
            // Type row needs no request; the popup loads its labels from the staff string array
            // resource.
            case R.id.ll_type:

                setPopupWindowAdapter_safePatrol_config(v, ll_type);
                break;
            // Search: posts every current filter and fills the result list.
            case R.id.btn_search:

                if (!NetUtils.isConnected(this)) {
                    Toast.makeText(NGFEActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!tv_branches.getText().toString().equals("")) {


                        p = new PostUtil(this, new HttpCallback() {
                            @Override
                            public void onHttpSuccess(int type, String content, String name) {
                                JsonMemberData data = new JsonMemberData();
                                data = gson.fromJson(content, JsonMemberData.class);
                                // A new adapter is set on each successful search, replacing the
                                // previous result list.
                                if (data.result == 1) {
                                    List<JsonMemberInfo> data1 = data.getData();
                                    adapter = new EvaluatePeopleAdapter(NGFEActivity.this, data1);
                                    lv_list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Only a non-empty list shows a count; e.g. three members give
                                    // "3名" in the Chinese row or "3" in the English row. An empty
                                    // list leaves the rows as they were.
                                    if (data1 != null) {
                                        if (data1.size() > 0) {
                                            if ("chinese".equals(language)) {
                                                tv_members.setText(data1.size() + "名");
                                                ll_chinese.setVisibility(View.VISIBLE);

                                            } else {
                                                tv_members_en.setText(data1.size() + "");
                                                ll_english.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }


                                }

                            }

                            @Override
                            public void onHttpError(int type, int error_code, String content) {

                            }
                        });

                        // ty, cid, sid and the trimmed leader text are the filters; sid stays
                        // empty while no unit is chosen.
                        map = new HashMap<>();
                        map.put("u_id", Data.u_id);
                        map.put("pwd", Data.pwd);
                        map.put("ty", ty);
                        map.put("cid", companyId);
                        map.put("sid", unitId);
                        map.put("name", tv_team_leader.getText().toString().trim());
                        if (language.equals("chinese")) {
                            map.put("lang", "cn");
                        } else {
                            map.put("lang", "en");
                        }
                        p.Post("AppNGFE-getMemberList", map);

                    } else {
                        Toast.makeText(NGFEActivity.this, getResources().getString(R.string.branch), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Applies popup row position to tv and records its meaning: mode 1 stores the branch id from
     * cid_array, 2 the unit id from sid_array, anything else the label as leader name. Example:
     * mode 2 at position 1 shows safe_patrol_array[1] and sets unitId to sid_array[1].
     */
    private void selectAndSet(int position, TextView tv, int flag) {
        String text = safe_patrol_array[position];
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.text_black));
        if (flag == 1) {
            companyId = cid_array[position];
        } else if (flag == 2) {
            unitId = sid_array[position];
        } else {
            team_leader_name = text;
        }

    }

    /**
     * Works as a toggle: if the popup is open it is only closed; otherwise a new popup is built
     * for v's id and shown at the bottom, anchored to ll's window.
     */
    private void setPopupWindowAdapter_safePatrol_config(View v, LinearLayout ll) {
        if (popupWindow_safePatrol != null && popupWindow_safePatrol.isShowing()) {
            popupWindow_safePatrol.dismiss();
        } else {
            setPopupWindow_safePatrol(v.getId());
            popupWindow_safePatrol.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds the choice popup for the row id. Type and leader ids load their own labels here;
     * branch and unit ids use the labels the fetch callback just put in safe_patrol_array.
     */
    private void setPopupWindow_safePatrol(final int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_choice);

        switch (id) {
            case R.id.ll_type:
                safe_patrol_array = getResources().getStringArray(R.array.staff);
                break;
            case R.id.tv_team_leader:
                safe_patrol_array = person;
                break;
            default:
                break;
        }
        // The adapter gets the array as it is now, so every popup shows the labels loaded for it.
        lv.setAdapter(new PopupWindowAdapter(this, safe_patrol_array));
        // 选中条目后按弹窗来源更新对应字段

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // id is captured from the builder, so each popup's clicks act on the row that
                // opened it.
                switch (id) {

                    case R.id.ll_type:
                        // The first type row sets ty "1" and hides the rl_show block; every other
                        // row sets "2" and shows it.
                        if (position == 0) {
                            //人事
                            ty="1";
                            rl_show.setVisibility(View.GONE);
                            v_show.setVisibility(View.GONE);
                        } else {
                            //非人事
                            ty="2";
                            rl_show.setVisibility(View.VISIBLE);
                            v_show.setVisibility(View.VISIBLE);

                        }

                        tv_type.setText(safe_patrol_array[position]);
                        break;
                    case R.id.ll_branches:
                        // A new branch clears unit, leader name and person_array, since those
                        // belong to the old branch.
                        companyId = cid_array[position];

                        tv_branches.setText(safe_patrol_array[position]);
                        tv_units.setText("");
                        tv_team_leader.setText("");
                        unitId = "";
                        team_leader_name = "";
                        person_array = null;
                        break;
                    case R.id.ll_units:

                        // With no network the click returns before dismiss, so the popup stays
                        // open.
                        if (!NetUtils.isConnected(NGFEActivity.this)) {
                            Toast.makeText(NGFEActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            selectAndSet(position, tv_units, 2);
                            // Clearing the field here goes through the text watcher, which sends
                            // no request for empty text.
                            team_leader_name = "";
                            tv_team_leader.setText("");
                            p = new PostUtil(NGFEActivity.this, new HttpCallback() {
                                @Override
                                public void onHttpSuccess(int type, String content, String name) {
                                    JsonMemberData data = new JsonMemberData();
                                    data = gson.fromJson(content, JsonMemberData.class);
                                    if (data.result == 1) {
                                        List<JsonMemberInfo> data1 = data.getData();
                                        if (data1 == null) {
                                            return;
                                        }
                                        // Fills person_array with member names for the new unit; a
                                        // null list leaves the previous array untouched.
                                        person_array = new String[data1.size()];
                                        for (int i = 0; i < data1.size(); i++) {
                                            person_array[i] = data1.get(i).getTname();
                                        }
                                    }

                                }

                                @Override
                                public void onHttpError(int type, int error_code, String content) {

                                }
                            });

                            // Unlike the other member queries, this one sends no ty or lang and an
                            // empty name, asking for the unit's members without a name filter.
                            map = new HashMap<>();
                            map.put("u_id", Data.u_id);
                            map.put("pwd", Data.pwd);
                            map.put("cid", companyId);
                            map.put("sid", unitId);
                            map.put("name", "");
                            p.Post("AppNGFE-getMemberList", map);
                        }

                        break;
                    case R.id.tv_team_leader:
                        // Must be set before selectAndSet writes the name, or the text change
                        // would start a new lookup and reopen the popup.
                        flag = true;
                        selectAndSet(position, tv_team_leader, 3);
                        break;
                    default:
                        break;
                }
                // Closes the popup after any row, except on the network-failure return above.
                popupWindow_safePatrol.dismiss();
            }
        });
        // Full-screen popup, so the translucent background covers the activity behind the list.
        popupWindow_safePatrol = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        popupWindow_safePatrol.update();
        popupWindow_safePatrol.setTouchable(true);
        // Returning false lets every touch through to the popup content.
        popupWindow_safePatrol.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        //设置监听返回键
        popupWindow_safePatrol.setFocusable(true);

        // ARGB value: alpha 0x7D, 125 of 255, over light grey, giving a half-transparent dim
        // layer.
        ColorDrawable dd = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safePatrol.setBackgroundDrawable(dd);
        popupWindow_safePatrol.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // A touch that reaches the popup's root view dismisses it and nulls the field, so the next
        // toggle builds a new popup instead of only closing this one.
        view.setOnTouchListener(new OnTouchListener() {

            @Override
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
     * Activity-level handler: reads a branch list into safe_patrol_array with names only, leaving
     * cid_array unchanged, then toggles the popup anchored to the branch row using the last
     * clicked view.
     */
    @Override
    public void onHttpSuccess(int type, String content, String name) {
        com.google.gson.Gson gson = new Gson();
        JsonBranchData data = new JsonBranchData();
        data = gson.fromJson(content, JsonBranchData.class);
        if (data.result == 1) {

            safe_patrol_array = new String[data.getData().size()];
            for (int i = 0; i < data.getData().size(); i++) {
                safe_patrol_array[i] = data.getData().get(i).getName();
            }
            // view must be set by an earlier onClick here, since its id picks the popup contents.
            setPopupWindowAdapter_safePatrol_config(view, ll_branches);
        }
    }

    /**
     * Errors passed to the activity itself are ignored.
     */
    @Override
    public void onHttpError(int type, int error_code, String content) {

    }
}
