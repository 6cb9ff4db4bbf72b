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
import android.widget.ListView;

import com.example.xunda.R;
import com.example.xunda.activity.ClassMeetingActivity;
import com.example.xunda.activity.GoEvaluateActivity;
import com.example.xunda.activity.PatrolObserveActivity;
import com.example.xunda.activity.SafeInspectActivity;
import com.example.xunda.activity.SafePatrolActivity;
import com.example.xunda.activity.UEReportActivity;
import com.example.xunda.adapter.NoImproveAdapter;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.uitls.Data;
import com.google.gson.Gson;

import java.util.Comparator;
import java.util.Iterator;

public class NoImproveFragment extends Fragment {
	private ListView lv_list;
	private NoImproveAdapter adapter;
	private Intent intent;
	private SharedPreferences sp;
	private Gson gson;



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_no_improve, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		gson=new Gson();
        Data.saveDataList = gson.fromJson(sp.getString("saveDataList", ""), JsonSaveDataList.class);

		init(view);
		initData();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init(View view){
		lv_list = (ListView) view.findViewById(R.id.lv_list);

		adapter = new NoImproveAdapter(getActivity(), Data.saveDataList);
		lv_list.setAdapter(adapter);

	}


		private void initData(){
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
                    if (Data.saveDataList.saveDataList.get(position).moduleID==1) {
						intent = new Intent(getActivity(), SafeInspectActivity.class);
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 2){
						intent = new Intent(getActivity(), SafePatrolActivity.class);
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 3){
						intent = new Intent(getActivity(), PatrolObserveActivity.class);
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 4){
						intent = new Intent(getActivity(), ClassMeetingActivity.class);
						intent.putExtra("meetingtype","4");
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 7){
						intent = new Intent(getActivity(), ClassMeetingActivity.class);
						intent.putExtra("meetingtype","7");
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 5){
						intent = new Intent(getActivity(), UEReportActivity.class);
					}else if (Data.saveDataList.saveDataList.get(position).moduleID == 6){
						intent = new Intent(getActivity(), GoEvaluateActivity.class);
					}
					intent.putExtra("position", String.valueOf(position));
					getActivity().startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final AlertDialog dialog; // 创建对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(R.string.delete));    // 设置参数
				builder.setTitle(R.string.Notes);
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Data.saveDataList.saveDataList.size()>position){
							Iterator<JsonSaveData> iterator = Data.saveDataList.saveDataList.iterator();
							JsonSaveData selected = Data.saveDataList.saveDataList.get(position);
							while (iterator.hasNext()){
								JsonSaveData json = iterator.next();
								if (json.equals(selected))
									iterator.remove();
							}
							adapter.notifyDataSetChanged();
							SharedPreferences.Editor sharedata = sp.edit();
							sharedata.putString("saveDataList", gson.toJson(Data.saveDataList));
							sharedata.commit();

						}
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancle), new  DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				dialog= builder.create();
				dialog.show();
				return true;
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		adapter.notifyDataSetChanged();

	}

	class ListComparator implements Comparator<JsonSaveData>{

		@Override
		public int compare(JsonSaveData friend1, JsonSaveData friend2) {
			return (friend1.time < friend2.time)? 1 : -1;
		}

	}
}
