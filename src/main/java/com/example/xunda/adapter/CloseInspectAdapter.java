/*
 * Shows a list of pending rectification records as rows of number, status and three label/value
 * pairs. The constructor takes the record list and an integer id from one JsonPendingInfo, and
 * that id decides which labels and record fields fill the rows. getView fills rows from a
 * ViewHolder kept in each row's tag. A tap on a row's container goes to the ListItemClickHelp
 * callback with the row position.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPendingInfo;
import com.example.xunda.model.JsonPendingList;

import java.util.List;

public class CloseInspectAdapter extends BaseAdapter {
	private Context context;
	private List<JsonPendingList> list;
	private ListItemClickHelp callback;
	/**
	 * Set once in the constructor. Only the values 1, 2, 4 and 5 change the label/value views; any
	 * other value leaves them as the layout inflated them.
	 */
	private int id;

	public CloseInspectAdapter(Context context, JsonPendingInfo JsonLightInfo, ListItemClickHelp callback) {
		this.context = context;
		this.list = JsonLightInfo.getImproveList();
		this.id = JsonLightInfo.getId();
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null record list gives zero rows, so getView never indexes into it.
		return list != null ?  list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no data object through getItem; click handlers get only the position and
		// must look up the record themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder=null;
		// The anonymous click listener below can capture only a final local, so the row view is
		// copied here in both branches.
		final View finalConvertView;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LinearLayout.inflate(context, R.layout.adapter_close_inspect, null);
			holder.ll_all = (LinearLayout)convertView.findViewById(R.id.ll_all);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			holder.tv_project = (TextView)convertView.findViewById(R.id.tv_project);
			holder.tv_project_cotent = (TextView)convertView.findViewById(R.id.tv_project_content);
			holder.tv_project_cotent = (TextView)convertView.findViewById(R.id.tv_project_content);
			holder.tv_jcsj = (TextView)convertView.findViewById(R.id.tv_jcsj);
			holder.tv_jcsj_content = (TextView)convertView.findViewById(R.id.tv_jcsj_content);
			holder.tv_gjsj = (TextView)convertView.findViewById(R.id.tv_gjsj);
			holder.tv_gjsj_content = (TextView)convertView.findViewById(R.id.tv_gjsj_content);
			holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);

			finalConvertView = convertView;
			// The holder is stored in the tag so a recycled row skips the findViewById calls on
			// the next getView.
			convertView.setTag(holder);
		}else {
			finalConvertView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are numbered from one, so position 0 shows "1".
		holder.tv_num.setText(String.valueOf(position+1));
		// The status string is compared with equals, so it must not be null. "1", "2" and "3" pick
		// their own labels, only "2" is drawn in red, and any other value is shown as closed.
		if (list.get(position).getStatus().equals("1")){
			holder.tv_state.setText(R.string.uncommitted);
			holder.tv_state.setTextColor(Color.parseColor("#333333"));
		}else if(list.get(position).getStatus().equals("2")){
			holder.tv_state.setText(R.string.Submitted);
			holder.tv_state.setTextColor(Color.parseColor("#dc0000"));
		}else if(list.get(position).getStatus().equals("3")){
			holder.tv_state.setText(R.string.Returned);
			holder.tv_state.setTextColor(Color.parseColor("#333333"));
		}else{
			holder.tv_state.setText(R.string.isClosed);
			holder.tv_state.setTextColor(Color.parseColor("#333333"));
		}
		// Each id uses the same three rows with its own labels. Ids 1, 2 and 5 put the record's
		// addtime and modtime in the second and third values, while id 4 puts addtime and
		// event_place there.
		if (id == 1){
			holder.tv_project.setText(R.string.jcxm);//项目名称
			holder.tv_project_cotent.setText(list.get(position).getProject_name());
			holder.tv_jcsj.setText(R.string.jcsj);//检查时间
			holder.tv_jcsj_content.setText(list.get(position).getAddtime());
			holder.tv_gjsj.setText(R.string.gjsx);//整改时限
			holder.tv_gjsj_content.setText(list.get(position).getModtime());
		}else if (id ==2){
			holder.tv_project.setText(R.string.patrol_name_two);
			holder.tv_project_cotent.setText(list.get(position).getSubmit_name());
			holder.tv_jcsj.setText(R.string.xssj);//巡视时间
			holder.tv_jcsj_content.setText(list.get(position).getAddtime());
			holder.tv_gjsj.setText(R.string.gjsx);//整改时限
			holder.tv_gjsj_content.setText(list.get(position).getModtime());
		}else if (id == 4){
			holder.tv_project.setText(R.string.action_name);
			holder.tv_project_cotent.setText(list.get(position).getMod_name());
			holder.tv_jcsj.setText(R.string.sjsj);
			holder.tv_jcsj_content.setText(list.get(position).getAddtime());
			holder.tv_gjsj.setText(R.string.sjdd2);
			holder.tv_gjsj_content.setText(list.get(position).getEvent_place());
		}else if (id == 5){
			holder.tv_project.setText(R.string.pgr);
			holder.tv_project_cotent.setText(list.get(position).getSubmit_name());
			holder.tv_jcsj.setText(R.string.pgsj);
			holder.tv_jcsj_content.setText(list.get(position).getAddtime());
			holder.tv_gjsj.setText(R.string.gjsx);//整改时限
			holder.tv_gjsj_content.setText(list.get(position).getModtime());
		}


		// A fresh listener is set on every bind because rows are recycled, so the captured
		// position always matches the record now shown.
		holder.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// R.id.ll_all is passed as the clicked view id so the callback can tell a tap on
				// the container from taps it may handle from other views.
				callback.onItemClick(finalConvertView, parent, position, R.id.ll_all);
			}
		});
		return convertView;
	} 
    
	class ViewHolder {
		LinearLayout ll_all;
		/** 编号 */
    	TextView tv_num;
    	TextView tv_project;
    	TextView tv_project_cotent;
    	TextView tv_jcsj;
    	TextView tv_jcsj_content;
    	TextView tv_gjsj;
    	TextView tv_gjsj_content;
    	TextView tv_state = null;
	    ImageView iv_light;
	}

}
