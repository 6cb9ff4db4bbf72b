/*
 * Shows five module entries, each with a count badge, and keeps the counts current from the
 * server. On view creation it stores the saved language in Data.language, then sends an
 * "AppHandle-getModNums" request through GetUtil with this fragment as the callback. onHttpSuccess
 * parses the reply with Gson and writes each count into its badge, using a red background for any
 * count other than "0" and gray for "0". Tapping an entry opens ImproveActionActivity for a result
 * with a moduleId from 1 to 5. A returned result code of -1 triggers the same count request again.
 */
package com.example.xunda.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.ImproveActionActivity;
import com.example.xunda.model.JsonModNumData;
import com.example.xunda.model.JsonModNumInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 整改措施Fragment
 */

public class ImproveActionFragment extends Fragment implements View.OnClickListener, HttpCallback {
    /**
     * Clickable module entries; all five go to one activity and are told apart by the moduleId
     * extra.
     */
    private RelativeLayout rl_aqjc, rl_aqxs, rl_xsgc, rl_uebg, rl_ngfe;
    /**
     * Badges whose text and background are set from the server counts.
     */
    private TextView tv_aqjc_num, tv_aqxs_num, tv_xsgc_num, tv_ue_num, tv_ngfe_num;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_improve_action, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, which reads Data.language; the empty default does not equal
        // "chinese", so it leads to "en".
        Data.language = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Language", "");

        // initUI comes first so that the badge and entry fields exist before the listeners are
        // attached or the reply is written into them.
        initUI(view);
        initData();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other code, including a cancel (0), leaves the counts as
        // they are.
        if (resultCode == -1) {
            initData();
        }
    }

    //获取数据
    private void initData() {
        // Passes this fragment as the callback, so the reply arrives in onHttpSuccess or
        // onHttpError.
        GetUtil getUtil = new GetUtil(getContext(), this);

        HashMap<String, String> params = new HashMap<>();
        // Credentials come from the shared static Data fields.
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        // Only the exact string "chinese" selects "cn"; any other value, including the empty
        // default, sends "en".
        if (Data.language.equals("chinese")){
            params.put("lang","cn");
        }else {
            params.put("lang","en");
        }

        // The method name must match the case label in onHttpSuccess, or the reply is dropped.
        getUtil.Get("AppHandle-getModNums",params);
    }

    //初始化UI
    private void initUI(View view) {
        rl_aqjc = (RelativeLayout) view.findViewById(R.id.rl_aqjc);
        rl_aqxs = (RelativeLayout) view.findViewById(R.id.rl_aqxs);
        rl_xsgc = (RelativeLayout) view.findViewById(R.id.rl_xsgc);
        rl_uebg = (RelativeLayout) view.findViewById(R.id.rl_uebg);
        rl_ngfe = (RelativeLayout) view.findViewById(R.id.rl_ngfe);
        tv_aqjc_num = (TextView) view.findViewById(R.id.tv_aqjc_num);
        tv_aqxs_num = (TextView) view.findViewById(R.id.tv_aqxs_num);
        tv_xsgc_num = (TextView) view.findViewById(R.id.tv_xsgc_num);
        tv_ue_num = (TextView) view.findViewById(R.id.tv_ue_num);
        tv_ngfe_num = (TextView) view.findViewById(R.id.tv_ngfe_num);
    }

    //给RelativeLayout添加事件
    private void initEvent() {
        rl_aqjc.setOnClickListener(this);
        rl_aqxs.setOnClickListener(this);
        rl_xsgc.setOnClickListener(this);
        rl_uebg.setOnClickListener(this);
        rl_ngfe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single target activity serves all five modules; the extra added below selects which
        // one.
        Intent intent = new Intent(getActivity(), ImproveActionActivity.class);
        switch (v.getId()){
            case R.id.rl_aqjc:
                intent.putExtra("moduleId","1");//安全检查
                break;
            case R.id.rl_aqxs:
                intent.putExtra("moduleId","2");//安全巡视
                break;
            case R.id.rl_xsgc:
                intent.putExtra("moduleId","3");//巡视观察
                break;
            case R.id.rl_uebg:
                intent.putExtra("moduleId","4");//UE报告
                break;
            case R.id.rl_ngfe:
                intent.putExtra("moduleId","5");//NG/FE处理
                break;
        }
        // Request code 0 is not checked in onActivityResult, so any result from any request is
        // handled the same way.
        startActivityForResult(intent,0);
    }

    @Override
    public void onHttpSuccess(int requestId, String result, String method) {
        Gson gson = new Gson();

        // Dispatches on the method name passed to GetUtil; replies for any other method are
        // ignored.
        switch (method) {
            case "AppHandle-getModNums":
                JsonModNumData modNumData = gson.fromJson(result, JsonModNumData.class);
                // A result other than 1 leaves every badge unchanged.
                if (modNumData.result == 1) {
                    JsonModNumInfo modNumInfo = modNumData.getData();
                    // Compares strings, not numbers: "3" gets the red background and "0" gets
                    // gray, while "00" would still count as nonzero.
                    if (!modNumInfo.getAqjc_nums().equals("0")) {
                        tv_aqjc_num.setBackgroundResource(R.mipmap.red_circular);
                    }else {
                        tv_aqjc_num.setBackgroundResource(R.mipmap.gray_circle);
                    }

                    if (!modNumInfo.getAqxs_nums().equals("0")) {
                        tv_aqxs_num.setBackgroundResource(R.mipmap.red_circular);
                    }else {
                        tv_aqxs_num.setBackgroundResource(R.mipmap.gray_circle);
                    }

                    if (!modNumInfo.getXsgc_nums().equals("0")) {
                        tv_xsgc_num.setBackgroundResource(R.mipmap.red_circular);
                    }else {
                        tv_xsgc_num.setBackgroundResource(R.mipmap.gray_circle);
                    }

                    if (!modNumInfo.getUe_nums().equals("0")) {
                        tv_ue_num.setBackgroundResource(R.mipmap.red_circular);
                    }else {
                        tv_ue_num.setBackgroundResource(R.mipmap.gray_circle);
                    }

                    if (!modNumInfo.getNgfe_nums().equals("0")) {
                        tv_ngfe_num.setBackgroundResource(R.mipmap.red_circular);
                    }else {
                        tv_ngfe_num.setBackgroundResource(R.mipmap.gray_circle);
                    }

                    // The count text is set after the background, so a badge shows the number on
                    // whichever color was chosen above.
                    tv_aqjc_num.setText(modNumInfo.getAqjc_nums());
                    tv_aqxs_num.setText(modNumInfo.getAqxs_nums());
                    tv_xsgc_num.setText(modNumInfo.getXsgc_nums());
                    tv_ue_num.setText(modNumInfo.getUe_nums());
                    tv_ngfe_num.setText(modNumInfo.getNgfe_nums());
                }
                break;
        }
    }

    /**
     * Errors are ignored, so the badges keep their previous values.
     */
    @Override
    public void onHttpError(int requestId, int errorId, String errorMsg) {

    }
}
