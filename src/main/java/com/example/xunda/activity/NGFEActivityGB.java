/*
 * Shows one inspection record, passed in as JSON in the Intent extra "ngfeInfo", as a list with a
 * detail header and a footer holding a close button. onCreate parses the record, then initUI
 * builds the header, footer and adapter and rewrites each answer's picture names into full image
 * addresses, and initView fills the header fields. The close button posts a close request through
 * PostUtil, and onHttpSuccess either finishes with RESULT_OK or shows the server message. Tapping
 * a picture in a row opens PreviewActivity with that picture's full address.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.SafeInspectGBAdapter;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 不合格已处理
 *
 */
public class NGFEActivityGB extends BaseActivity implements HttpCallback,
		ListItemClickHelp {
	// 提交人
	private TextView tv_name;
	// 时间
	private TextView tv_time;
	// 检查对象
	private TextView tv_object;
	// 项目
	private TextView tv_project;
	// 部位
	private TextView tv_place;
	// 评分
	private TextView tv_score;
	/**
	 * One instance parses both the incoming record and each HTTP reply.
	 */
	private Gson gson;
	/**
	 * Parsed in onCreate; initUI replaces its picture lists with prefixed copies, so the adapter
	 * and onItemClick read full addresses.
	 */
	private JsonPendingDetailInfo ngfeInfo;
	/**
	 * This activity is passed as the callback as well, so replies arrive in onHttpSuccess and
	 * onHttpError.
	 */
	private PostUtil poster;

	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view_header = inflater.inflate(
				R.layout.view_header_close_ngfe, null, false);
		View view_footer = inflater.inflate(R.layout.view_footer_close, null,
				false);
		LinearLayout ll_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
		TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.jcgb);
		tv_name = (TextView) view_header.findViewById(R.id.tv_name);
		tv_time = (TextView) view_header.findViewById(R.id.tv_time);
		tv_object = (TextView) view_header.findViewById(R.id.tv_object);
		tv_project = (TextView) view_header.findViewById(R.id.tv_project);
		tv_place = (TextView) view_header.findViewById(R.id.tv_place);
		tv_score = (TextView) view_header.findViewById(R.id.tv_score);
		ListView lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.addHeaderView(view_header);
		lv_list.addFooterView(view_footer);
		Button btn_close = (Button) view_footer.findViewById(R.id.btn_close);
		// The close button shows only when the record status is exactly "2"; any other status
		// hides it.
		if (ngfeInfo.getStatus().equals("2")) {
			btn_close.setVisibility(View.VISIBLE);
		} else {
			btn_close.setVisibility(View.GONE);
		}
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!NetUtils.isConnected(NGFEActivityGB.this)) {
					//判断网络设备
					Toast.makeText(
							NGFEActivityGB.this,
							NGFEActivityGB.this.getResources().getString(
									R.string.network), Toast.LENGTH_SHORT)
							.show();
				} else {
					String lang = null;
					HashMap params = new HashMap<>();
					// Any answer whose Submit_Status is "2" stops the close with the
					// R.string.still toast before anything is posted. The same parameters are
					// written again on each pass.
					for (int i = 0; i < ngfeInfo.getAnswer().size(); i++) {
						if (ngfeInfo.getAnswer().get(i).getSubmit_Status()
								.equals("2")) {
							Toast.makeText(
									NGFEActivityGB.this,
									NGFEActivityGB.this.getResources()
											.getString(R.string.still),
									Toast.LENGTH_SHORT).show();
							return;
						}
						params.put("u_id", Data.u_id);
						params.put("pwd", Data.pwd);
						params.put("n_id", ngfeInfo.getId());
						params.put("ty", "1");
						// "chinese" maps to "cn"; every other language setting sends "en".
						lang = Data.language.equals("chinese") ? "cn" : "en";
					}
					// The reply is handled in onHttpSuccess, which closes the screen on success.
					poster.Post("AppHandle-closeMyNgfe?lang=" + lang, params);
				}
			}
		});
		// 构造新的集合，转换地址，
		for (int i = 0; i < ngfeInfo.getAnswer().size(); i++) {
			// Each picture name gets Common.imgUri in front; for example a name "a.jpg" becomes
			// Common.imgUri + "a.jpg". Empty lists are left as they are. This runs once, before
			// setAdapter, so rows and previews both use the prefixed values.
			if (ngfeInfo.getAnswer().get(i).getPic().size() != 0) {
				List<String> list = new ArrayList<>();
				for (int j = 0; j < ngfeInfo.getAnswer().get(i).getPic().size(); j++) {
					list.add(Common.imgUri
							+ ngfeInfo.getAnswer().get(i).getPic().get(j));
				}
				ngfeInfo.getAnswer().get(i).setPic(list);
			}
				if (ngfeInfo.getAnswer().get(i).getSubmit_Pic().size() != 0) {
					List<String> list1 = new ArrayList<>();
					for (int j = 0; j < ngfeInfo.getAnswer().get(i)
							.getSubmit_Pic().size(); j++) {
						list1.add(Common.imgUri
								+ ngfeInfo.getAnswer().get(i).getSubmit_Pic()
										.get(j));
					}
					ngfeInfo.getAnswer().get(i).setSubmit_Pic(list1);
				}
		}
		lv_list.setAdapter(new SafeInspectGBAdapter(NGFEActivityGB.this,
				ngfeInfo, NGFEActivityGB.this));
	}

	private void initView() {
		tv_name.setText(ngfeInfo.getSubmit_name());
		// Only the text before the first space is shown; for example "day time" gives "day", and a
		// value with no space is shown whole.
		tv_time.setText((ngfeInfo.getAddtime().split(" ")[0]));
		tv_object.setText(ngfeInfo.getCheck_name());
		tv_project.setText(ngfeInfo.getProject_name());
		tv_place.setText(ngfeInfo.getProject_Address());
		tv_score.setText(ngfeInfo.getScore());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ngfeactivity_gb);
		poster = new PostUtil(NGFEActivityGB.this, NGFEActivityGB.this);
		gson = new Gson();
		// 获取上个界面传来的实体类对象
		ngfeInfo = gson.fromJson(this.getIntent().getStringExtra("ngfeInfo"),
				JsonPendingDetailInfo.class);
		// initUI must run before initView, because the header TextViews that initView fills are
		// found in initUI.
		initUI();
		initView();
	}

	@Override
	public void onHttpSuccess(int index, String object, String endwith) {
		JsonSubmitData JSD = gson.fromJson(object, JsonSubmitData.class);
		// A result of 1 means the record was closed; for any other result the server's msg is
		// shown and the screen stays open.
		if (JSD.result == 1) {
			Toast.makeText(NGFEActivityGB.this,
					this.getResources().getString(R.string.Closed),
					Toast.LENGTH_SHORT).show();
			// Returns RESULT_OK to the caller, as the back button in the title bar also does.
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(NGFEActivityGB.this, JSD.msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onHttpError(int index, int error, String object) {

	}

	@Override
	public void onItemClick(View v, View childView, int position,
			int flag) {
		Intent intent = new Intent(NGFEActivityGB.this,
				PreviewActivity.class);
		// flag is the id of the tapped image. The plain camera ids pick the inspector pictures at
		// index 0 to 2, and the improve ids pick the submitter's correction pictures; the chosen
		// index must exist in that list. A flag matching no case starts the preview without a
		// preview_path extra.
		switch (flag) {
		// 检查人图片
		case R.id.iv_camera_one:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getPic().get(0));
			break;
		case R.id.iv_camera_two:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getPic().get(1));
			break;
		case R.id.iv_camera_three:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getPic().get(2));
			break;
		// 提交人整改图片
		case R.id.iv_camera_one_improve:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getSubmit_Pic().get(0));
			break;
		case R.id.iv_camera_two_improve:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getSubmit_Pic().get(1));
			break;
		case R.id.iv_camera_three_improve:
			intent.putExtra("preview_path", ngfeInfo.getAnswer().get(position)
					.getSubmit_Pic().get(2));
			break;
		}
		startActivity(intent);
	}
}
