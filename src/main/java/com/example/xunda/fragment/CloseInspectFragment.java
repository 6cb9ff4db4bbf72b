/*
 * Shows four tappable rows, each with a badge holding a count fetched from the server, and opens
 * CloseInspectActivity for whichever row is tapped. onViewCreated reads the saved language into
 * Data.language, binds the views and click handlers, then requests "AppHandle-getCloseNums"
 * through GetUtil with the user id, password and a language code. GetUtil reports back to
 * onHttpSuccess, which fills the badges. Each row launches the activity for a result, and a result
 * code of -1 triggers the same request again so the counts are refreshed.
 */
package com.example.xunda.fragment;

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
import com.example.xunda.activity.CloseInspectActivity;
import com.example.xunda.model.JsonModNumData;
import com.example.xunda.model.JsonModNumInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class CloseInspectFragment extends Fragment implements View.OnClickListener, HttpCallback {
    private RelativeLayout rl_aqjc;
    private RelativeLayout rl_aqxs;
    private RelativeLayout rl_uebg;
    private RelativeLayout rl_ngfe;
    private TextView tv_aqjc_num;
    private TextView tv_aqxs_num;
    private TextView tv_ue_num;
    private TextView tv_ngfe_num;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_close_inspect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, which reads Data.language to choose the lang parameter; any
        // stored value other than "chinese", including the empty default for a missing key, leads
        // to "en".
        Data.language = this.getActivity().getSharedPreferences("UserInfo",0).getString("Language", "");
        initUI(view);
        initEvent();
        initData();
    }

    private void initUI(View view) {
        rl_aqjc = view.findViewById(R.id.rl_aqjc);
        rl_aqxs = view.findViewById(R.id.rl_aqxs);
        rl_uebg = view.findViewById(R.id.rl_uebg);
        rl_ngfe = view.findViewById(R.id.rl_ngfe);
        tv_aqjc_num = view.findViewById(R.id.tv_aqjc_num);
        tv_aqxs_num = view.findViewById(R.id.tv_aqxs_num);
        tv_ue_num = view.findViewById(R.id.tv_ue_num);
        tv_ngfe_num = view.findViewById(R.id.tv_ngfe_num);
    }

    private void initEvent() {
        rl_aqjc.setOnClickListener(this);
        rl_aqxs.setOnClickListener(this);
        rl_uebg.setOnClickListener(this);
        rl_ngfe.setOnClickListener(this);
    }

    /**
     * The fragment is passed as the HttpCallback, so the reply arrives in onHttpSuccess under the
     * same "AppHandle-getCloseNums" name used here; Data.u_id and Data.pwd must already be set.
     */
    private void initData() {
        GetUtil util = new GetUtil(getContext(), this);
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        if (Data.language.equals("chinese")) {
            params.put("lang", "cn");
        }else {
            params.put("lang", "en");
        }
        util.Get("AppHandle-getCloseNums", params);
    }

    @Override
    public void onClick(View view) {
        // Every row starts the same activity and only the "moduleId" extra differs, so adding a
        // row means adding a case here with its own id. A view id not listed still starts the
        // activity, without the extra.
        Intent intent = new Intent(this.getActivity(), CloseInspectActivity.class);
        switch (view.getId()) {
            case R.id.rl_aqjc:
                intent.putExtra("moduleId", "1");
                break;
            case R.id.rl_aqxs:
                intent.putExtra("moduleId", "2");
                break;
            case R.id.rl_uebg:
                intent.putExtra("moduleId", "4");
                break;
            case R.id.rl_ngfe:
                intent.putExtra("moduleId", "5");
                break;
        }
        // Request code 0 is not checked in onActivityResult; only the result code decides whether
        // the counts reload.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onHttpSuccess(int i, String json, String apiName) {
        Gson gson = new Gson();
        // Replies are dispatched by apiName; any other name is ignored.
        switch (apiName) {
            case "AppHandle-getCloseNums":
                JsonModNumData jsonModNumData = gson.fromJson(json, JsonModNumData.class);
                // Only result 1 updates the badges; otherwise they keep their previous text and
                // background.
                if (jsonModNumData.result == 1) {
                    JsonModNumInfo jsonModNumInfo = jsonModNumData.getData();
                    // Counts arrive as strings and are compared to "0" as text: "3" gets the red
                    // background and the text 3, while "0" gets the gray one and the text 0.
                    if (!jsonModNumInfo.getAqjc_nums().equals("0")) {
                        tv_aqjc_num.setBackgroundResource(R.mipmap.red_circular);
                    } else {
                        tv_aqjc_num.setBackgroundResource(R.mipmap.gray_circle);
                    }
                    if (!jsonModNumInfo.getAqxs_nums().equals("0")) {
                        tv_aqxs_num.setBackgroundResource(R.mipmap.red_circular);
                    } else {
                        tv_aqxs_num.setBackgroundResource(R.mipmap.gray_circle);
                    }
                    if (!jsonModNumInfo.getUe_nums().equals("0")) {
                        tv_ue_num.setBackgroundResource(R.mipmap.red_circular);
                    } else {
                        tv_ue_num.setBackgroundResource(R.mipmap.gray_circle);
                    }
                    if (!jsonModNumInfo.getNgfe_nums().equals("0")) {
                        tv_ngfe_num.setBackgroundResource(R.mipmap.red_circular);
                    } else {
                        tv_ngfe_num.setBackgroundResource(R.mipmap.gray_circle);
                    }
                    tv_aqjc_num.setText(jsonModNumInfo.getAqjc_nums());
                    tv_aqxs_num.setText(jsonModNumInfo.getAqxs_nums());
                    tv_ue_num.setText(jsonModNumInfo.getUe_nums());
                    tv_ngfe_num.setText(jsonModNumInfo.getNgfe_nums());
                }
        }
    }

    /**
     * Failures are not reported, so the badges stay as they were.
     */
    @Override
    public void onHttpError(int i, int i1, String s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; other result codes, such as a cancelled activity, leave the
        // counts unchanged.
        switch (resultCode) {
            case -1:
                initData();
        }
    }
}
