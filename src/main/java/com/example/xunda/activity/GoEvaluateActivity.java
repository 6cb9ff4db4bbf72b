/*
 * Builds the header of an evaluation record (evaluator, evaluated person and project) in the
 * shared Data.jsonNGFEData, then passes control to StaffEvaluateActivity. onCreate either starts a
 * new record or restores a saved draft, chosen by the "position" extra, and then runs initUI,
 * initEvent and initData in that order. initData fills the screen and starts requestData when an
 * assessed_id extra is present. onLoadData fetches the question lists, but only for new records.
 * Project choice goes through a searchable popup that keeps four parallel arrays aligned with its
 * rows, and btn_next checks the fields and turns the visible texts back into codes before moving
 * on.
 */
package com.example.xunda.activity;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopSearchAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonCarefulData;
import com.example.xunda.model.JsonMyProjectData;
import com.example.xunda.model.JsonMyProjectInfo;
import com.example.xunda.model.JsonNGFEData;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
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
import java.util.Map;

/**
 * Acts as its own click listener: initEvent registers it on four views and onClick branches on the
 * view id.
 */
public class GoEvaluateActivity extends BaseActivity implements OnClickListener{
	private LinearLayout ll_title_right;
	private LinearLayout ll_areas;
	private LinearLayout ll_campany;
	private LinearLayout ll_project_type;
	private Button btn_next;	
	private TextView tv_assessment_name,tv_assessment_time,tv_assessment_area,tv_assessment_company;
	private TextView tv_assessed_name,tv_assessed_ID,tv_assessed_company,tv_assessed_department,tv_assessed_person,tv_project_address,tv_project_name;
	private LinearLayout ll_project_notification;
	private TextView tv_project_notification,tv_project_type;
	private PopupWindow popupWindow,popupWindow_evaluate;
	private TextView tv_choose_company,tv_region;
	/**
	 * Index of a saved draft, passed as a string extra; null means a new record is being made.
	 */
	private String position;
	/**
	 * name_array, name_id_array, address_array and ty_array are filled together in requestData,
	 * and the same index in each of them describes the same project.
	 */
	private String[] name_array;
	/**
	 * Each _copy array is the one whose indices match the rows now shown in the search popup: it
	 * is either the full array or a filtered one built from the search text.
	 */
	private String[] name_copy;
	private String[] name_id_array;
	private String[] name_id_copy;
	private String[] address_array;
	private String[] address_copy;
	private String[] ty_array;
	private String[] ty_copy;
	/**
	 * Items of the list popup now on screen; selectAndSet reads from it by row position, so it
	 * must match that popup's adapter.
	 */
	private String[] patrol_observe_array;
	/**
	 * Taken from the assessed_id extra and sent to the server as "pid".
	 */
	private String assessedId;
	private RelativeLayout rl_project;
	/**
	 * Last successful project response; the rl_project branch of setPopupWindow_evaluate scans its
	 * list.
	 */
	private JsonMyProjectInfo myProjectInfo;
	private String Area_Id;
	private String language;
	private Gson gson;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_evaluate);
		// Shared static state is reset first, so a draft position or record left over from an
		// earlier screen cannot carry into this one.
		Data.position=null;
		Data.jsonNGFEData=new JsonNGFEData();
		Intent intent=getIntent();
		position=intent.getStringExtra("position");
		gson=new Gson();
		SharedPreferences preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Data.u_id=preferences.getString("u_id", "");
		Data.pwd=preferences.getString("pwd", "");
		language=preferences.getString("Language", "");
		// initData reads Tname, Company and Area from this object, so the "staffInfo" preference
		// must hold valid JSON before the screen opens.
		Data.staffInfo=gson.fromJson(preferences.getString("staffInfo", ""), JsonStaffInfo.class);
		if (position!=null) {
			String staffInfoString = preferences.getString("saveDataList", "");
			// Parses the whole saved list and picks the entry by the parsed position; a
			// non-numeric or out-of-range position throws here.
			Data.jsonNGFEData=gson.fromJson(staffInfoString, JsonSaveDataList.class).saveDataList.get(Integer.parseInt(position)).getJsonNGFEData();
			Data.position=position;
		}
		
		// initUI must run before initEvent and initData, because both use the view fields it
		// assigns.
		initUI();
		
		initEvent();	
		initData();
		// Question lists are fetched only when a network is present; otherwise a toast is shown
		// and the record gets no question items.
		if (NetUtils.isConnected(this)) {
			onLoadData();
		}else {
			Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initEvent() {
		ll_title_right.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		ll_project_notification.setOnClickListener(this);
		rl_project.setOnClickListener(this);
	}
	
	
	private void initUI() {
		LinearLayout ll_title_back2=(LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_back2.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitleName=(TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText(R.string.ygpg);
		
		TextView tvTitleRight=(TextView) findViewById(R.id.tv_title_right);
		tvTitleRight.setText(R.string.pgsm);
		
		ll_title_right=(LinearLayout) findViewById(R.id.ll_title_right);
		ll_areas=(LinearLayout) findViewById(R.id.ll_areas);
		ll_campany=(LinearLayout) findViewById(R.id.ll_campany);
		rl_project=(RelativeLayout) findViewById(R.id.rl_project);
		ll_project_type=(LinearLayout) findViewById(R.id.ll_project_type);
		ll_project_notification=(LinearLayout) findViewById(R.id.ll_project_notification);
		btn_next=(Button) findViewById(R.id.btn_next);
		
		tv_assessment_name=(TextView) findViewById(R.id.tv_assessment_name);
		tv_assessment_time=(TextView) findViewById(R.id.tv_assessment_time);
		tv_assessment_area=(TextView) findViewById(R.id.tv_assessment_area);
		tv_assessment_company=(TextView) findViewById(R.id.tv_assessment_company);
		
		tv_assessed_name=(TextView) findViewById(R.id.tv_assessed_name);
		tv_assessed_ID=(TextView) findViewById(R.id.tv_assessed_ID);
		tv_assessed_company=(TextView) findViewById(R.id.tv_assessed_company);
		tv_assessed_department=(TextView) findViewById(R.id.tv_assessed_department);
		tv_assessed_person=(TextView) findViewById(R.id.tv_assessed_person);
		tv_project_notification=(TextView) findViewById(R.id.tv_project_notification);
		tv_project_type=(TextView) findViewById(R.id.tv_project_type);
		tv_choose_company=(TextView) findViewById(R.id.tv_choose_company);
		tv_region=(TextView) findViewById(R.id.tv_region);
		tv_project_name=(TextView) findViewById(R.id.et_project_name);
		tv_project_address=(TextView) findViewById(R.id.et_project_address);
		
		
		
	}
	private void initData() {
		// The pattern yyyy-MM-dd gives a four-digit year and a two-digit month and day; the same
		// string is saved as the record's addtime for new records.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
		String addtime=sdf.format(date);
		tv_assessment_time.setText(addtime);
		tv_assessment_name.setText(Data.staffInfo.Tname);
		tv_assessment_company.setText(Data.staffInfo.Company);
		tv_assessment_area.setText(Data.staffInfo.Area);
		Intent intent=getIntent();
		tv_assessed_name.setText(intent.getStringExtra("name"));
		tv_assessed_ID.setText(Common.HideID(intent.getStringExtra("idc")));
		tv_assessed_company.setText(intent.getStringExtra("company"));
		tv_assessed_department.setText(intent.getStringExtra("department"));
		tv_assessed_person.setText(intent.getStringExtra("assessed_to"));
		// The project list is requested only when an assessed_id extra exists, so without it
		// name_array stays null and the project picker shows only a toast.
		if (intent.getStringExtra("assessed_id")!=null) {
			assessedId=intent.getStringExtra("assessed_id");
			if (NetUtils.isConnected(this)) {
				requestData();
			}else {
				Toast.makeText(this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
			}
			
		}
		// For a new record, the intent extras are copied into the shared record so that later
		// screens can read them.
		if (Data.position==null) {
			Data.jsonNGFEData.setTid(intent.getStringExtra("assessed_id"));
			Data.jsonNGFEData.setAssessed_name(intent.getStringExtra("name"));
			Data.jsonNGFEData.setAddtime(addtime);
			Data.jsonNGFEData.setAssessed_id(intent.getStringExtra("idc"));
			Data.jsonNGFEData.setAssessed_company(intent.getStringExtra("company"));
			Data.jsonNGFEData.setAssessed_department(intent.getStringExtra("department"));
			Data.jsonNGFEData.setAssessed_to(intent.getStringExtra("assessed_to"));
		}
		// For a restored draft, the stored values replace the extra-based texts that were set
		// above.
		if (Data.position!=null) {
			tv_project_address.setText(Data.jsonNGFEData.getProject_address());
			tv_project_name.setText(Data.jsonNGFEData.getProject_name());
			tv_assessed_name.setText(Data.jsonNGFEData.getAssessed_name());
			tv_assessed_ID.setText(Data.jsonNGFEData.getAssessed_id());
			tv_assessed_company.setText(Data.jsonNGFEData.getAssessed_company());
			tv_assessed_department.setText(Data.jsonNGFEData.getAssessed_department());
			tv_assessed_person.setText(Data.jsonNGFEData.getAssessed_to());
			tv_region.setText(Data.jsonNGFEData.getArea_name());
			tv_choose_company.setText(Data.jsonNGFEData.getCampany_name());
			// Codes "1", "2" and "3" map to entries 0, 1 and 2 of dtlx; any other code leaves the
			// type text as it is, though the text colour still changes.
			String[] lx = getResources().getStringArray(R.array.dtlx);
			if ("1".equals(Data.jsonNGFEData.getProject_type())) {
				tv_project_type.setText(lx[0]);
			}else if ("2".equals(Data.jsonNGFEData.getProject_type())) {
				tv_project_type.setText(lx[1]);
			}else if ("3".equals(Data.jsonNGFEData.getProject_type())) {
				tv_project_type.setText(lx[2]);
			}
			tv_project_type.setTextColor(Color.parseColor("#333333"));
			String[] festatus = getResources().getStringArray(R.array.yesOrNo);
			// Code "0" shows yesOrNo[0] and "1" shows yesOrNo[1]; the btn_next branch of onClick
			// reverses this mapping.
			if ("0".equals(Data.jsonNGFEData.getProject_notification())){
				tv_project_notification.setText(festatus[0]);
			} else if ("1".equals(Data.jsonNGFEData.getProject_notification())){
				tv_project_notification.setText(festatus[1]);
			}
			tv_project_notification.setTextColor(Color.parseColor("#333333"));
	}
	}

	private void onLoadData() {
		// Restored drafts keep the question lists stored with them, so the request is skipped for
		// them.
		if (Data.position==null) {
			//注意事项
			GetUtil getUtil=new GetUtil(this,new HttpCallback() {
				
				@Override
				public void onHttpSuccess(int arg0, String catogery, String u_id) {
					JsonCarefulData data=new JsonCarefulData();
					data=new Gson().fromJson(catogery, JsonCarefulData.class);
					List<JsonPatrolQuestionChildrenContent> attention_SubItem;
					List<JsonPatrolQuestionItem> itemlist=new ArrayList<JsonPatrolQuestionItem>();
					// Any result other than 1 leaves the record unchanged and shows nothing.
					if (data.result==1) {
						List<JsonPatrolQuestion> patrol_attention_list=data.getData().getMatters_attention();
						for (int i = 0; i < patrol_attention_list.size(); i++) {
							attention_SubItem=patrol_attention_list.get(i).Sub;
							for (int j = 0; j < attention_SubItem.size(); j++) {
								itemlist.addAll(attention_SubItem.get(j).Item);
							}
						}
						
						Data.jsonNGFEData.setHigh_day(data.getData().getDay_h());
						Data.jsonNGFEData.setMid_day(data.getData().getDay_m());
						Data.jsonNGFEData.setLow_day(data.getData().getDay_l());
						Data.jsonNGFEData.setPatrolQuestionItemList(itemlist);
						Data.jsonNGFEData.setCareful_count(Data.jsonNGFEData.getPatrolQuestionItemList().size());
						Data.jsonNGFEData.setPatrol_id(data.getData().getId());
						//评估内容
						List<JsonPatrolQuestionItem> evlist=new ArrayList<JsonPatrolQuestionItem>();
						// The assessment questions are kept twice: once as the nested list and
						// once flattened into evItemList, whose size becomes the evaluate count.
						List<JsonPatrolQuestion> patrol_evaluate_list=data.getData().getAssessment_attention();
						Data.jsonNGFEData.setQuestionList(patrol_evaluate_list);
						for (int i = 0; i < patrol_evaluate_list.size(); i++) {
							attention_SubItem=patrol_evaluate_list.get(i).Sub;
							for (int j = 0; j < attention_SubItem.size(); j++) {
								evlist.addAll(attention_SubItem.get(j).Item);
							}
						}
						Data.jsonNGFEData.setEvItemList(evlist);
						Data.jsonNGFEData.setEvalute_count(Data.jsonNGFEData.getEvItemList().size());
						
						Data.jsonNGFEData.setPatrol_id(data.getData().getId());
						
					}
					
				}
				
				@Override
				public void onHttpError(int arg0, int arg1, String arg2) {
					Toast.makeText(GoEvaluateActivity.this, arg2, Toast.LENGTH_SHORT).show();
				}
			});
			Map<String,String> map=new HashMap<String,String>();
			map.put("u_id", Data.u_id);
			map.put("pwd", Data.pwd);
			// Sends "cn" only when the Language preference is exactly "chinese"; every other
			// value, including the empty default, sends "en".
			if (language.equals("chinese")) {
				map.put("lang", "cn");
			} else {
				map.put("lang", "en");
			}
			getUtil.Get("AppNGFE-getNGFEQuestion", map);
		}
	}
	//评估提示窗口
	private void popupWindowAdapter_patrolObserve_config(View view) {
		// Acts as a toggle: a popup that is showing is dismissed; otherwise a new popup is built
		// for this view's id and shown at the bottom.
		if (popupWindow_evaluate!=null&&popupWindow_evaluate.isShowing()) {
			popupWindow_evaluate.dismiss();
		}else {
			setPopupWindow_evaluate(view.getId());
			popupWindow_evaluate.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		
	}
	/**
	 * Rebuilding on every open means the popup reflects the current project arrays. Callers must
	 * make sure name_array is non-null, because setPopupWindow_multiple passes it to
	 * Arrays.asList.
	 */
	private void popupWindow_config(View view) {
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
		}else {
			setPopupWindow_multiple(view.getId());
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		
	}
	private void requestData() {
		PostUtil postUtil=new PostUtil(this, new HttpCallback() {
			
			@Override
			public void onHttpSuccess(int arg0, String catogery, String arg2) {
				// A null body is ignored; a body with result other than 1 also changes nothing.
				if (catogery!=null) {
					JsonMyProjectData jsonData=new JsonMyProjectData();
					jsonData=gson.fromJson(catogery, JsonMyProjectData.class);
					if (jsonData.result==1) {
						myProjectInfo = jsonData.getData();
						// Region and company are written to the screen and to the shared record
						// together, so a draft restored later shows the same values.
						tv_region.setText(myProjectInfo.getArea());
						Data.jsonNGFEData.setArea_name(myProjectInfo.getArea());
						tv_choose_company.setText(myProjectInfo.getCompany());
						Data.jsonNGFEData.setCampany_name(myProjectInfo.getCompany());
						//数据填充
						if (myProjectInfo.getList()!=null) {
							// Builds four arrays of the list's size. For example, with 3 projects
							// each array has length 3, and name_array[1], address_array[1] and
							// ty_array[1] all belong to the second project.
							name_array=new String[myProjectInfo.getList().size()];
							name_id_array=new String[myProjectInfo.getList().size()];
							address_array=new String[myProjectInfo.getList().size()];
							ty_array=new String[myProjectInfo.getList().size()];
							for (int i = 0; i < myProjectInfo.getList().size(); i++) {
								name_array[i]=myProjectInfo.getList().get(i).getName();
								name_id_array[i]=myProjectInfo.getList().get(i).getId();
								address_array[i]=myProjectInfo.getList().get(i).getAddress();
								ty_array[i]=myProjectInfo.getList().get(i).getLadder_ty();
							}	
							// At first the copies point to the full arrays, so positions in the
							// unfiltered popup index them directly.
							name_copy=name_array;
							name_id_copy=name_id_array;
							address_copy=address_array;
							ty_copy=ty_array;

						}else {
							// Without a project list name_array keeps its old value, which is null
							// on first load, so tapping the project row shows this same toast.
							Toast.makeText(GoEvaluateActivity.this, getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
						}
						
						
					}
				}
			}
			
			@Override
			public void onHttpError(int arg0, int arg1, String arg2) {
			
			}
		});
			Map<String, String> map_params=new HashMap<String, String>();
			// The request is sent only when credentials and assessedId are all non-null; otherwise
			// no request is made and nothing is shown.
			if (Data.u_id!=null&&Data.pwd!=null) {
				map_params.put("u_id", Data.u_id);
				map_params.put("pwd", Data.pwd);
				if (assessedId!=null) {
					map_params.put("pid", assessedId);
					if (language.equals("chinese")) {
						map_params.put("lang", "cn");
					} else {
						map_params.put("lang", "en");
					}
					postUtil.Post("AppNGFE-getMyProject", map_params);
				}			
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_project:
			// The project picker opens only after requestData has filled name_array.
			if (name_array!=null) {
				popupWindow_config(rl_project);
			}else {
				Toast.makeText(GoEvaluateActivity.this, getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.ll_project_notification:
			popupWindowAdapter_patrolObserve_config(ll_project_notification);
			break;
		case R.id.ll_title_right:
			Intent intent_p=new Intent(GoEvaluateActivity.this,EvaluateStatementActivity.class);
			startActivity(intent_p);
			break;
		case R.id.btn_next:
			// The name must be non-empty and must differ from the srxmmc string that the field can
			// hold as a prompt. Only the name is saved at this point; the address is saved after
			// its own check.
			if (getResources().getString(R.string.srxmmc).equals(tv_project_name.getText().toString())||tv_project_name.getText().toString().isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.srxmmc), Toast.LENGTH_SHORT).show();
				return;
			}else {
				Data.jsonNGFEData.setProject_name(tv_project_name.getText().toString());
			}
			
			// The address gets the same check against srxmdd, and a failure stops before any type
			// or notification code is written.
			if (getResources().getString(R.string.srxmdd).equals(tv_project_address.getText().toString())||tv_project_address.getText().toString().isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.srxmdd), Toast.LENGTH_SHORT).show();
				return;
			}
			String[] project_arr=getResources().getStringArray(R.array.dtlx);
			// Turns the type text back into codes "1" to "3" by matching it against dtlx; a text
			// that matches nothing leaves the record's earlier type code in place.
			if (project_arr[0].equals(tv_project_type.getText().toString())) {
				Data.jsonNGFEData.setProject_type("1");
			}else if (project_arr[1].equals(tv_project_type.getText().toString())){
				Data.jsonNGFEData.setProject_type("2");
			}else if (project_arr[2].equals(tv_project_type.getText().toString())) {
				Data.jsonNGFEData.setProject_type("3");
			}
			String[] festatus = getResources().getStringArray(R.array.yesOrNo);
			// Turns the notification text back into "1" or "0"; this runs even when no popup
			// choice was made, so a restored draft's text still sets the code.
			if (festatus[1].equals(tv_project_notification.getText().toString())){
				Data.jsonNGFEData.setProject_notification("1");
			}else if (festatus[0].equals(tv_project_notification.getText().toString())) {
				Data.jsonNGFEData.setProject_notification("0");
			}
			Data.jsonNGFEData.setProject_address(tv_project_address.getText().toString());
			Intent intent=new Intent(GoEvaluateActivity.this,StaffEvaluateActivity.class);
			// The position goes forward only for restored drafts, so the next screen can tell
			// which saved entry it is editing.
			if (Data.position!=null) {
				intent.putExtra("position", position);
			}
			// REORDER_TO_FRONT brings an instance of StaffEvaluateActivity that is already in the
			// task to the front instead of starting a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void selectAndSet(int position,TextView textView) {
		// Takes the label at the tapped row from the array that backs the list now shown and
		// paints it dark grey.
		String value = patrol_observe_array[position];
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(value);
	}
	private void setPopupWindow_evaluate(final int id) {
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
		ListView lv_choice =  (ListView) popupWindow_view.findViewById(R.id.lv_choice);
		//添加数据
		switch (id) {
		case R.id.ll_project_notification:
			patrol_observe_array=getResources().getStringArray(R.array.yesOrNo);
			break;
		case R.id.rl_project:
			patrol_observe_array=name_array;
			break;
		default:
			break;
		}
		PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter(this, patrol_observe_array);
		lv_choice.setAdapter(popupWindowAdapter);
		lv_choice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				switch (id) {
				case R.id.ll_project_notification:
					selectAndSet(position,tv_project_notification);
					// The record's notification code is updated here only if a project list has
					// loaded; otherwise only the text changes and a toast is shown, and btn_next
					// later derives the code from that text.
					if (name_array!=null) {
						if (patrol_observe_array[1].equals(tv_project_notification.getText().toString())) {
							Data.jsonNGFEData.setProject_notification("1");
						}else if (patrol_observe_array[0].equals(tv_project_notification.getText().toString())) {
							Data.jsonNGFEData.setProject_notification("0");
						}
					}else {
						Toast.makeText(GoEvaluateActivity.this, getResources().getString(R.string.project_), Toast.LENGTH_SHORT).show();
					}	
					
					break;
				case R.id.rl_project:
					tv_project_name.setText(name_array[position]);
					// Matches projects by name, not by row, and every match overwrites the
					// address, id and type, so with duplicate names the last matching entry wins.
					for (int i = 0; i < myProjectInfo.getList().size(); i++) {
						if (myProjectInfo.getList().get(i).getName().equals(tv_project_name.getText().toString())) {
							tv_project_address.setText(myProjectInfo.getList().get(i).getAddress());
							Data.jsonNGFEData.setProject_address(myProjectInfo.getList().get(i).getAddress());								
							Data.jsonNGFEData.setProject_id(myProjectInfo.getList().get(i).getId());	
							String[] lx = getResources().getStringArray(R.array.dtlx);
							if ("1".equals(myProjectInfo.getList().get(i).getLadder_ty())) {
								tv_project_type.setText(lx[0]);
							}else if ("2".equals(myProjectInfo.getList().get(i).getLadder_ty())) {
								tv_project_type.setText(lx[1]);
							}else if ("3".equals(myProjectInfo.getList().get(i).getLadder_ty())) {
								tv_project_type.setText(lx[2]);
							}
							Data.jsonNGFEData.setProject_type(myProjectInfo.getList().get(i).getLadder_ty());
						}
					}
					break;
				default:
					break;
				}
				
				// The popup closes after any row is tapped, in every branch.
				popupWindow_evaluate.dismiss();
			}
		});
		// A full-screen popup; drawPopupWindow gives it a see-through background and keyboard
		// focus.
		popupWindow_evaluate = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		drawPopupWindow(popupWindow_evaluate);
		// Touches that reach the root view, meaning those the list does not use, dismiss the popup
		// and clear the field, so the next toggle builds a new one.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow_evaluate!=null&&popupWindow_evaluate.isShowing()) {
					popupWindow_evaluate.dismiss();
					popupWindow_evaluate=null;
				}
				return false;
			}
		});
		
	}
	private void setPopupWindow_multiple(final int id) {
		// Builds the searchable project popup: a list of names above a search box whose text
		// filters that list.
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_search_real, null);
		final ListView lv_choice = (ListView) popupWindow_view.findViewById(R.id.lv_multiple);
		AutoCompleteTextView etSearch = (AutoCompleteTextView) popupWindow_view.findViewById(R.id.et_project_search);
		final List<String> stringListlist = new ArrayList<String>();
		// A snapshot of the names; in the filter loop its index i lines up with name_id_array,
		// address_array and ty_array.
		stringListlist.addAll(Arrays.asList(name_array));
		// Resets the copies to the full arrays so that positions match the unfiltered list shown
		// when the popup opens.
		name_copy=name_array;
		name_id_copy=name_id_array;
		address_copy=address_array;
		ty_copy=ty_array;
		final PopSearchAdapter popupWindowAdapter = new PopSearchAdapter(this, stringListlist);
		lv_choice.setAdapter(popupWindowAdapter);
		lv_choice.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position indexes the _copy arrays, which the text listener keeps in step with
				// the adapter now in use. For example, with names A1, B2 and A3 and the query "A",
				// name_copy holds A1 and A3, so tapping row 1 picks A3 with its id, address and
				// type.
				tv_project_name.setText(name_copy[position]);
				tv_project_address.setText(address_copy[position]);	
				Data.jsonNGFEData.setProject_address(address_copy[position]);
				Data.jsonNGFEData.setProject_id(name_id_copy[position]);
				String[] lx = getResources().getStringArray(R.array.dtlx);
				if ("1".equals(ty_copy[position])) {
					tv_project_type.setText(lx[0]);
				}else if ("2".equals(ty_copy[position])) {
					tv_project_type.setText(lx[1]);
				}else if ("3".equals(ty_copy[position])) {
					tv_project_type.setText(lx[2]);
				}
				Data.jsonNGFEData.setProject_type(ty_copy[position]);
				popupWindow.dismiss();
				// After a choice the copies go back to the full arrays, ready for the next time
				// the popup opens.
				name_copy=name_array;
				name_id_copy=name_id_array;
				address_copy=address_array;
				ty_copy=ty_array;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Keeps names that contain the typed text as a substring, matched case-sensitively
				// by String.contains; null names are skipped, and the id, address and type at the
				// same index are collected with each kept name.
				if (s.length()>0) {
					List<String> namelist = new ArrayList<String>();
					List<String> idlist=new ArrayList<String>();
					List<String> addrlist=new ArrayList<String>();
					List<String> typelist=new ArrayList<String>();
					for (int i = 0; i < stringListlist.size(); i++) {
						if (stringListlist.get(i)!=null) {
							if (stringListlist.get(i).contains(s)) {
								namelist.add(stringListlist.get(i));	
								idlist.add(name_id_array[i]);
								addrlist.add(address_array[i]);
								typelist.add(ty_array[i]);
							}
						}		
					}
					// The filtered lists become arrays of equal length, so a filtered row position
					// indexes all four of them.
					String[] namearr=new String[namelist.size()];
					String[] idarr=new String[namelist.size()];
					String[] addrarr=new String[namelist.size()];
					String[] typearr=new String[namelist.size()];
					for (int i = 0; i < namelist.size(); i++) {
						namearr[i]=namelist.get(i);
						idarr[i]=idlist.get(i);
						addrarr[i]=addrlist.get(i);
						typearr[i]=typelist.get(i);
					}
					name_copy=namearr;
					name_id_copy=idarr;
					address_copy=addrarr;
					ty_copy=typearr;
					// A new adapter holding only the matching names is set on every change to the
					// search text.
					PopSearchAdapter popupWindowAdapter = new PopSearchAdapter(GoEvaluateActivity.this, namelist);				
					lv_choice.setAdapter(popupWindowAdapter);
				}else {
					// An empty query restores the full arrays and the full name list.
					name_copy=name_array;
					name_id_copy=name_id_array;
					address_copy=address_array;
					ty_copy=ty_array;
					PopSearchAdapter popupWindowAdapter_copy = new PopSearchAdapter(GoEvaluateActivity.this, stringListlist);	
					lv_choice.setAdapter(popupWindowAdapter_copy);
				}
				popupWindowAdapter.notifyDataSetChanged();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		drawPopupWindow(popupWindow);
		popupWindow_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow!=null&&popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow=null;
				}
				return false;
			}
		});
	}
	private void drawPopupWindow(PopupWindow window) {
		// Shared setup for both popups. Focus is needed so the search box can take keyboard input,
		// and the interceptor returns false so touches continue to their normal targets.
		window.update();
		window.setTouchable(true);
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		window.setFocusable(true);
		// An ARGB colour whose alpha of 0x7d makes the grey about half transparent, so the screen
		// behind stays visible.
		ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
		window.setBackgroundDrawable(dw);
		// ADJUST_RESIZE lets the popup shrink when the keyboard opens, so the list above the
		// search box stays reachable.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
	}
}
