/*
 * Collects the basic details of a safety patrol into the shared Data.safePatrolData record, then
 * hands over to SafePatrolTwoActivity. The record is either new or restored from a saved list.
 * onCreate resets the shared state, loads staff info and any saved draft from SharedPreferences,
 * binds the views, and fetches the question set only for a new record. Typing in the name or site
 * field sends a server search, and the results fill a popup list at the bottom of the screen.
 * Picking a person stores patrol_pid, which the site search needs. Next checks the fields in order
 * and writes them into the record.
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
import android.view.View.OnFocusChangeListener;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonPatrolQuestionData;
import com.example.xunda.model.JsonSafePatrolData;
import com.example.xunda.model.JsonSafePatrolPersonData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonSiteData;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * function:安全巡视——基础信息页面
 * 
 */
public class SafePatrolActivity extends BaseActivity implements
		TextWatcher, OnClickListener, OnFocusChangeListener,
		HttpCallback {

	private LinearLayout ll_title_go_back, ll_staff, ll_people_id,
			ll_business_type;
	private TextView tv_title_name, tv_staff,tv_people_id, tv_business_type, tv_watch_name,
			tv_watch_time, tv_watch_company, tv_watch_area;
	private EditText et_obj_name,  et_obj_age, et_obj_year_business,
			et_obj_year_xunda, et_obj_site;
	private Button btn_next;
	/**
	 * position is the saved-list index taken from the intent, or null for a new record. option
	 * holds the text of the last row picked in a popup.
	 */
	private String position, option;
	/**
	 * edit_id tells the text watcher which field to search for: 1 is the name field and 2 is the
	 * site field. A popup pick sets flag or flag1 to 1 just before it fills its field, so the text
	 * change caused by setText does not start another search. afterTextChanged clears the flag
	 * again.
	 */
	private int edit_id, flag = 0, flag1 = 0;
	private PopupWindow popupWindow_safePatrol;
	private PopupWindowAdapter popupWindowAdapter_safePatrol;
	/**
	 * The popup's onItemClick indexes this array by row, so it must stay the array the current
	 * adapter was built from.
	 */
	private String[] safe_patrol_array;
	private SimpleDateFormat dateFormat;
	private String timeNow;
	private Gson gson;
	/**
	 * person_id and person are parallel arrays built by the name search, and site_id and site are
	 * built the same way by the site search. The label at index i belongs to the id at index i.
	 */
	private String[] person_id;
	private String[] person;
	private String[] site_id;
	private String[] site;
	private JsonPatrolQuestionData patrolQuestionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_patrol);
		// Resets the shared static state so nothing from an earlier patrol carries over.
		// Data.position stays null unless a draft is restored below.
		Data.position = null;
		Data.safePatrolData = new JsonSafePatrolData();
		gson = new Gson();
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// The staff JSON must be loaded before initUI, which reads Tname, Area and Company from
		// it.
		Data.staffInfo = gson.fromJson(
				sharedPreferences.getString("staffInfo", ""),
				JsonStaffInfo.class);

		// A "position" extra selects a saved draft, and its safePatrolData replaces the fresh
		// record. For example, "2" takes the third entry of saveDataList.
		position = getIntent().getStringExtra("position");
		if (position != null) {
			Data.position = position;
			Data.safePatrolData = gson
					.fromJson(
							sharedPreferences.getString("saveDataList", ""),
							JsonSaveDataList.class).saveDataList
					.get(Integer.parseInt(position)).safePatrolData;
		}

		// initUI must run first, because initEvent attaches listeners to the views it binds. The
		// question fetch runs only when a network is present.
		initUI();
		initEvent();
		if(NetUtils.isConnected(SafePatrolActivity.this)){
			initView();
		}else{
			Toast.makeText(SafePatrolActivity.this,getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Focus listeners set edit_id and the text watchers start the searches. The site field also
	 * takes clicks, so it can show a prompt while it cannot take focus.
	 */
	private void initEvent() {
		btn_next.setOnClickListener(this);
		ll_staff.setOnClickListener(this);
		ll_people_id.setOnClickListener(this);
		ll_business_type.setOnClickListener(this);
		et_obj_site.setOnClickListener(this);
		et_obj_name.setOnFocusChangeListener(this);
		et_obj_site.setOnFocusChangeListener(this);
		et_obj_name.addTextChangedListener(this);
		et_obj_site.addTextChangedListener(this);
	}

	private void initUI() {
		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 备注点击跳转到评估页面
		TextView tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		tvTitleRight.setText(R.string.Note);
		LinearLayout llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
		// The right-hand title item opens AssessmentActivity with the extra "safety" set to "2".
		llTitleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SafePatrolActivity.this,
						AssessmentActivity.class);
				intent.putExtra("safety", "2");
				startActivity(intent);
			}
		});

		ll_staff = (LinearLayout) findViewById(R.id.ll_staff);
		ll_people_id = (LinearLayout) findViewById(R.id.ll_people_id);
		ll_business_type = (LinearLayout) findViewById(R.id.ll_business_type);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.aqxs);
		tv_staff = (TextView) findViewById(R.id.tv_staff);
		tv_business_type = (TextView) findViewById(R.id.tv_business_type);
		tv_watch_name = (TextView) findViewById(R.id.tv_watch_name);
		tv_watch_time = (TextView) findViewById(R.id.tv_watch_time);
		tv_watch_company = (TextView) findViewById(R.id.tv_watch_company);
		tv_watch_area = (TextView) findViewById(R.id.tv_watch_area);
		tv_watch_name.setText(Data.staffInfo.Tname);
		// The date is formatted once here, and Next stores this same timeNow string as addtime.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeNow = dateFormat.format(new Date());
		tv_watch_time.setText(timeNow);
		tv_watch_area.setText(Data.staffInfo.Area);
		tv_watch_company.setText(Data.staffInfo.Company);
		et_obj_name = (EditText) findViewById(R.id.et_obj_name);
		ll_people_id = (LinearLayout) findViewById(R.id.ll_people_id);
		tv_people_id = (TextView) findViewById(R.id.tv_people_id);
		et_obj_age = (EditText) findViewById(R.id.et_obj_age);
		tv_business_type = (TextView) findViewById(R.id.tv_business_type);
		et_obj_year_business = (EditText) findViewById(R.id.et_obj_year_business);
		et_obj_year_xunda = (EditText) findViewById(R.id.et_obj_year_xunda);
		et_obj_site = (EditText) findViewById(R.id.et_obj_site);
		btn_next = (Button) findViewById(R.id.btn_next);
		// A restored draft refills the fields. A ty of 1 or 2 selects one of the two staff labels,
		// and any other value keeps the layout's default text. The ID is shown through
		// Common.HideID.
		if(Data.position != null){
			if(Data.safePatrolData.ty == 1){
				tv_staff.setText(R.string.sjdx_hint);
			}else if(Data.safePatrolData.ty == 2){
				tv_staff.setText(R.string.subcontract);
			}
			tv_staff.setTextColor(Color.parseColor("#333333"));
			et_obj_name.setText(Data.safePatrolData.patrol_name);
			tv_people_id.setText(Common.HideID(Data.safePatrolData.patrol_idc));
			tv_people_id.setTextColor(Color.parseColor("#333333"));
			et_obj_age.setText(Data.safePatrolData.age);
			tv_business_type.setText(Data.safePatrolData.business_type);
			tv_business_type.setTextColor(Color.parseColor("#333333"));
			et_obj_year_business.setText(Data.safePatrolData.elevator_exp_year);
			et_obj_year_xunda.setText(Data.safePatrolData.schindler_exp_year);
			et_obj_site.setText(Data.safePatrolData.place_name);
		}
		// The site search sends patrol_pid, so the site field cannot take focus until a person is
		// picked from the name popup. That pick makes it focusable again.
		if(Data.safePatrolData.patrol_pid == null){
			et_obj_site.setFocusable(false);
			et_obj_site.setFocusableInTouchMode(false);
		}	
	}

	/**
	 * Only a new record asks for the question set, because a restored draft already carries one.
	 * The reply arrives in this activity's onHttpSuccess. lang is "cn" when Data.language is
	 * "chinese" and "en" otherwise.
	 */
	private void initView() {
		if(Data.position == null){
			GetUtil util = new GetUtil(SafePatrolActivity.this, SafePatrolActivity.this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("u_id", Data.u_id);
			params.put("pwd", Data.pwd);
			if (Data.language.equals("chinese")) {
				params.put("lang", "cn");
			} else {
				params.put("lang", "en");
			}
			util.Get("AppSafetyPatrol-getSafetyPatrolQuestion", params);
		}	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			Data.safePatrolData.person = tv_watch_name.getText().toString();
			// ty comes from comparing the label with the string resources, so the check follows
			// the current language. A label matching neither resource leaves ty unchanged.
			if(tv_staff.getText().toString().equals(getResources().getString(R.string.sjdx_hint))){
				Data.safePatrolData.ty = 1;
			}else if(tv_staff.getText().toString().equals(getResources().getString(R.string.subcontract))){
				Data.safePatrolData.ty = 2;
			}	
			// Each empty required field shows a toast and leaves the switch. Values checked before
			// it have already been written into the shared record, so a rejected Next can leave
			// the record partly updated.
			if (et_obj_name.getText().toString().isEmpty()) {
				Toast.makeText(this,R.string.write_name,Toast.LENGTH_SHORT).show();
				break;
			}
			Data.safePatrolData.patrol_name = et_obj_name.getText().toString();
			Data.safePatrolData.addtime = timeNow;
			// The stored ID is the displayed text, which is the form returned by Common.HideID.
			Data.safePatrolData.patrol_idc = tv_people_id.getText().toString();
			if (et_obj_age.getText().toString().isEmpty()) {
				Toast.makeText(this,R.string.age_hint,Toast.LENGTH_SHORT).show();
				break;
			}
			Data.safePatrolData.age = et_obj_age.getText().toString();
			Data.safePatrolData.business_type = tv_business_type.getText().toString();
			if (et_obj_year_business.getText().toString().isEmpty()) {
				Toast.makeText(this,R.string.hygznx_hint,Toast.LENGTH_SHORT).show();
				break;
			}
			Data.safePatrolData.elevator_exp_year = et_obj_year_business.getText().toString();
			if (et_obj_year_xunda.getText().toString().isEmpty()) {
				Toast.makeText(this,R.string.xdgznx_hint,Toast.LENGTH_SHORT).show();
				break;
			}
			Data.safePatrolData.schindler_exp_year = et_obj_year_xunda.getText().toString();
			// A site must have been picked from the popup, so place_id is set, and the field must
			// be non-empty. Typing a site name without picking it is rejected.
			if (Data.safePatrolData.place_id == null || et_obj_site.getText().toString().isEmpty()) {
				Toast.makeText(this, R.string.gdmc_hint,Toast.LENGTH_SHORT).show();
				break;
			}
			Data.safePatrolData.place_name = et_obj_site.getText().toString();
			startActivity(new Intent(SafePatrolActivity.this,SafePatrolTwoActivity.class));
			break;
		case R.id.ll_staff:
			setPopupWindowAdapter_safePatrol_config(ll_staff);
			break;
		case R.id.ll_business_type:
			setPopupWindowAdapter_safePatrol_config(ll_business_type);
			break;
		// While no person has been picked, clicking the site field only shows the write_name
		// prompt.
		case R.id.et_obj_site:
			if(Data.safePatrolData.patrol_pid == null){
				Toast.makeText(this, R.string.write_name,Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	// 初始化下拉框
	private void setPopupWindowAdapter_safePatrol_config(View view) {
		// Each call toggles the popup. If it is showing, the call dismisses it. Otherwise the call
		// builds a new popup for this view's id and shows it at the bottom.
		if (popupWindow_safePatrol != null && popupWindow_safePatrol.isShowing()) {
			popupWindow_safePatrol.dismiss();
		} else {
			setPopupWindow_safePatrol(view.getId());
			// 设置PopupWindow显示在底部
			popupWindow_safePatrol.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	// 设置下拉框
	private void setPopupWindow_safePatrol(final int id) {
		// 初始化popupWindow的布局文件
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_choice_item_two, null);
		// 初始化popupWindow的listView
		ListView listView = (ListView) view.findViewById(R.id.lv_choice);
		// The staff and business-type rows use fixed string arrays. The name and site fields use
		// the arrays from their latest search.
		switch (id) {
		case R.id.ll_staff:
			safe_patrol_array = getResources().getStringArray(R.array.staff);
			break;
		case R.id.ll_business_type:
			safe_patrol_array = getResources()
					.getStringArray(R.array.businessType);
			break;
		case R.id.et_obj_name:			
			safe_patrol_array = person;
			break;
		case R.id.et_obj_site:
			safe_patrol_array = site;
			break;
		}
		// 初始化adapter
		popupWindowAdapter_safePatrol = new PopupWindowAdapter(this,
				safe_patrol_array);
		listView.setAdapter(popupWindowAdapter_safePatrol);

		// listView注册点击事件，按触发的控件处理选中项
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long rowId) {
				// id is captured from the enclosing call, so one listener serves all four sources
				// and writes to the matching field.
				switch (id) {
				case R.id.ll_staff:
					selectAndSet(position, tv_staff);
					break;
				case R.id.ll_business_type:
					selectAndSet(position, tv_business_type);
					break;
				case R.id.et_obj_name:
					// The label was built by the name search as Tname + "-" + the hidden ID. Index
					// 0 of the split is the name and index 1 is the ID part.
					option = safe_patrol_array[position];
					// The flag is set before setText, so onTextChanged skips the search for this
					// programmatic change.
					flag = 1;
					Data.safePatrolData.patrol_pid = person_id[position];
					et_obj_name.setText(option.split("-")[0]);
					tv_people_id.setText(Common.HideID(option.split("-")[1]));
					tv_people_id.setTextColor(Color.parseColor("#333333"));
					// A person is now chosen and patrol_pid is set, so the site field can take
					// focus and search.
					et_obj_site.setFocusable(true);
					et_obj_site.setFocusableInTouchMode(true);
					break;
				case R.id.et_obj_site:
					option = safe_patrol_array[position];
					flag1 = 1;
					// place_id is the id paired with the picked row. Next requires it.
					Data.safePatrolData.place_id = site_id[position];
					et_obj_site.setText(option);
					break;
				}
				popupWindow_safePatrol.dismiss();
			}
		});

		// 创建一个PopuWidow对象
		popupWindow_safePatrol = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The popup is a full-screen window, and touching its content outside the list dismisses
		// it.
		popupWindow_safePatrol.update();
		// 使其可触摸
		popupWindow_safePatrol.setTouchable(true);
		// 设置PopupWindow的触摸拦截，不拦截任何事件
		popupWindow_safePatrol.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch reach the popup content normally.
				return false;
			}
		});
		// 使其获得焦点
		popupWindow_safePatrol.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
		// 设置弹出窗体的背景
		popupWindow_safePatrol.setBackgroundDrawable(dw);
		// 设置软件盘布局
		popupWindow_safePatrol.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A touch on the content view dismisses the popup and clears the field, so the next config
		// call builds a fresh one.
		view.setOnTouchListener(new OnTouchListener() {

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
	 * Copies the picked row's text into tv and switches it to the dark color used for filled
	 * values.
	 */
	private void selectAndSet(int position, TextView tv) {
		option = safe_patrol_array[position];
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(option);
	}

	// 占位函数
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every non-empty change sends a new request. For example, typing "abc" can send three
		// requests, and each reply opens the popup through the toggle.
		switch (edit_id) {
		case 1:
			if (s.toString().length() > 0 && flag == 0) {
				if(NetUtils.isConnected(SafePatrolActivity.this)){
					PostUtil util = new PostUtil(SafePatrolActivity.this, new HttpCallback() {	
						@Override
						public void onHttpSuccess(int requestType, String result, String requestUrl) {
							JsonSafePatrolPersonData personData;
							personData = gson.fromJson(result, JsonSafePatrolPersonData.class);	
							// Only result 1 with data rebuilds the arrays. Any other reply leaves
							// the previous arrays in place.
							if (personData.result == 1 && personData.getData() != null) {															
								person_id = new String[personData.getData().size()];
								person = new String[personData.getData().size()];
								for (int i = 0; i < personData.getData().size(); i++) {
									person_id[i] = (personData.getData().get(i)).getId();
									person[i] = (personData.getData().get(i)).getTname() +"-"+Common.HideID((personData.getData().get(i)).getIdc());
								}
								// The config call toggles, so a reply that arrives while the popup
								// is still open closes it instead of refreshing it.
								setPopupWindowAdapter_safePatrol_config(et_obj_name);
							}
						}						
						@Override
						public void onHttpError(int requestType, int error, String errorGroup) {							
						}
					});
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("u_id", Data.u_id);
					params.put("pwd", Data.pwd);
					// ty is "1" only when the staff label equals sjdx_hint. Any other text,
					// including the untouched placeholder, sends "2".
					if(tv_staff.getText().toString().equals(getResources().getString(R.string.sjdx_hint))){
						params.put("ty",String.valueOf(1));
					}else{
						params.put("ty",String.valueOf(2));
					}				
					params.put("name", s.toString());
					if (Data.language.equals("chinese")) {
						util.Post("AppSafetyPatrol-getPatrolPreson?lang=cn", params);
					} else {
						util.Post("AppSafetyPatrol-getPatrolPreson?lang=en", params);
					}
				}else{
					Toast.makeText(SafePatrolActivity.this,getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
				}				
			}
			break;
		case 2:
			if (s.toString().length() > 0 && flag1 == 0) {
				if(NetUtils.isConnected(SafePatrolActivity.this)){
					PostUtil util = new PostUtil(SafePatrolActivity.this, new HttpCallback() {	
						@Override
						public void onHttpSuccess(int requestType, String result, String requestUrl) {
							JsonSiteData siteData;
							siteData = gson.fromJson(result,
									JsonSiteData.class);	
							if (siteData.result == 1) {	
								// A successful reply with no data means no matching site. place_id
								// is cleared, so Next rejects the form until a site is picked.
								if(siteData.getData() == null){
									Toast.makeText(SafePatrolActivity.this, getResources().getString(R.string.not_exist),Toast.LENGTH_SHORT).show();
									Data.safePatrolData.place_id = null;
								}else{
									site_id = new String[siteData.getData().size()];
									site = new String[siteData.getData().size()];
									for (int i = 0; i < siteData.getData().size(); i++) {
										site_id[i] = (siteData.getData().get(i)).getId();
										site[i] = (siteData.getData().get(i)).getName();
									}
									setPopupWindowAdapter_safePatrol_config(et_obj_site);
								}								
							}
						}							
						@Override
						public void onHttpError(int requestType, int error, String errorGroup) {							
						}
					});
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("u_id", Data.u_id);
					params.put("pwd", Data.pwd);
					// The chosen person's pid limits the site search to that person's sites.
					params.put("pid",Data.safePatrolData.patrol_pid);
					params.put("name", s.toString());
					if (Data.language.equals("chinese")) {
						util.Post("AppSafetyPatrol-getProjectList?lang=cn", params);
					} else {
						util.Post("AppSafetyPatrol-getProjectList?lang=en", params);
					}
				}else{
					Toast.makeText(SafePatrolActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
				}			
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged runs after onTextChanged for the same edit. Clearing the flag here
		// means a suppressed search is skipped for only one change.
		switch (edit_id) {
		case 1:
			flag = 0;
			break;
		case 2:
			flag1 = 0;
			break;
		}
	}

	// et_obj_name,et_obj_site焦点改变
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// edit_id is set both when a field gains focus and when it loses it, so it names the last
		// of the two fields involved in a focus change.
		switch (v.getId()) {
		case R.id.et_obj_name:
			edit_id = 1;
			break;
		case R.id.et_obj_site:
			edit_id = 2;
			break;
		}
	}

	@Override
	public void onHttpSuccess(int requestType, String result, String requestUrl) {
		// Only the question-set request uses this callback. The name and site searches have their
		// own callbacks.
		patrolQuestionData = new Gson().fromJson(result,JsonPatrolQuestionData.class);
		// On result 1, the code stores the questions and patrol_id. question_count is the number
		// of top-level questions. specific_count counts every Item under every Sub. For example,
		// one question with subs holding 3 and 2 items, plus another with 4 items, gives 9.
		if(patrolQuestionData.result == 1){
			Data.safePatrolData.patrolQuestion = patrolQuestionData.getData().Question;
			// 总题数
			Data.safePatrolData.question_count = Data.safePatrolData.patrolQuestion.size();	
			// 总小题数
			Data.safePatrolData.specific_count = 0;
			for (int i = 0; i <Data.safePatrolData.question_count; i++) {
				for (int j = 0; j < Data.safePatrolData.patrolQuestion.get(i).Sub.size(); j++) {
					for (int k = 0; k < Data.safePatrolData.patrolQuestion.get(i).Sub.get(j).Item.size(); k++) {
						Data.safePatrolData.specific_count++;
					}
				}
			}
			// 安全巡视id
			Data.safePatrolData.patrol_id = String.valueOf(patrolQuestionData.getData().Id);
		}
	}

	/**
	 * Failures are ignored, so the question fields of a new record stay unset.
	 */
	@Override
	public void onHttpError(int requestType, int error, String errorGroup) {		
	}
}
