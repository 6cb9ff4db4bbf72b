package com.example.xunda.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.xunda.R;
import com.example.xunda.activity.RankingListActivity;

public class UnitFragment extends Fragment implements View.OnClickListener{
	private String language;
	private  LinearLayout ll_all;
	private String ty ; //排行参数

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_unit, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		language = sp.getString("Language", "");
		initUI(view);
		initEvent();
	}
	private void initUI(View v){
		ll_all = (LinearLayout) v.findViewById(R.id.ll_all);
		ImageView iv_unit = (ImageView) v.findViewById(R.id.iv_unit);
		ImageView iv_unit_en = (ImageView) v.findViewById(R.id.iv_unit_en);
		if("chinese".equals(language)){
			iv_unit.setVisibility(View.VISIBLE);
			iv_unit_en.setVisibility(View.GONE);
		}else{
			iv_unit.setVisibility(View.GONE);
			iv_unit_en.setVisibility(View.VISIBLE);
		}
	}
	private void initEvent(){
		ll_all.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_all:
                Intent intent = new Intent(getActivity(),RankingListActivity.class);
                intent.putExtra("ty","2");
                startActivity(intent);
                break;
        }
	}
}
