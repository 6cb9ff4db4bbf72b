/*
 * Shows one pending UE record, passed as JSON in the "ueInfo" extra, as read-only fields with up
 * to three original photos and up to three evidence photos. It lets the user close the record or
 * send it back with a reason. onCreate rewrites every photo path to a full address, and initUI and
 * initView then fill and hide views according to the record's status and contents. onClick checks
 * the network, status and reason, then posts through PostUtil with this activity as the
 * HttpCallback. onHttpSuccess matches the reply to the action and, on result 1, ends with
 * RESULT_OK.
 */
package com.example.xunda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.model.JsonPendingUEInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UEReportActivityGB extends BaseActivity implements View.OnClickListener,
        TextWatcher, HttpCallback {

    private TextView tv_name, tv_time, tv_witness, tv_object, tv_place,
            tv_happen, tv_type, tv_party, tv_sex, tv_age, tv_unit,
            tv_equipment, tv_punish, tv_back, tv_improve_evidence,
            tv_improve_evidence_title;
    private EditText et_back;
    private Button btn_close, btn_back, btn_cancel, btn_confirm;
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three,
            iv_camera_one_improve, iv_camera_two_improve, iv_camera_three_improve;
    private View v_line, v_line_one, v_line_two;
    private LinearLayout ll_back_input, ll_photo, ll_photo_improve;

    private LinearLayout ll_back;

    /**
     * The record parsed in onCreate. initView reads it, afterTextChanged writes the back reason
     * into it, and onClick and onHttpSuccess read and update it.
     */
    private JsonPendingUEInfo ueInfo;
    /**
     * A single preview Intent reused by every thumbnail click; each click overwrites its
     * "preview_path" extra before starting PreviewActivity.
     */
    private Intent intent;

    /**
     * Every button and thumbnail routes to onClick, and et_back edits go to afterTextChanged.
     */
    private void initEvent() {
        btn_close.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        et_back.addTextChangedListener(this);
        iv_camera_one.setOnClickListener(this);
        iv_camera_two.setOnClickListener(this);
        iv_camera_three.setOnClickListener(this);
        iv_camera_one_improve.setOnClickListener(this);
        iv_camera_two_improve.setOnClickListener(this);
        iv_camera_three_improve.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect_gb);

        Gson gson = new Gson();
        intent = new Intent(this, PreviewActivity.class);

        // The status checks, field filling and photo loops below all need this parsed record to be
        // non-null.
        String list = getIntent().getStringExtra("ueInfo");
        ueInfo = gson.fromJson(list, JsonPendingUEInfo.class);

        // Prefixes each path with Common.imgUri so that Glide in initView and the previews in
        // onClick both get full addresses. For example, a path "a.jpg" becomes Common.imgUri +
        // "a.jpg".
        List<String> li = new ArrayList<String>();
        for (int i = 0; i < ueInfo.getPicPath().size(); i++) {
            li.add(Common.imgUri + ueInfo.getPicPath().get(i));
        }
        ueInfo.setPicPath(li);

        List<String> l = new ArrayList<String>();
        for (int j = 0; j < ueInfo.getSubmit_pic().size(); j++) {
            l.add(Common.imgUri + ueInfo.getSubmit_pic().get(j));
        }
        ueInfo.setSubmit_pic(l);

        // initUI reads ueInfo's status and finds the views that initView fills, so ueInfo must be
        // parsed first and initUI must run before initView.
        initUI();
        initView();
        initEvent();
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title back button reports RESULT_OK, just like a successful close or
                // send-back in onHttpSuccess.
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.jcgb);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_witness = (TextView) findViewById(R.id.tv_witness);
        tv_object = (TextView) findViewById(R.id.tv_object);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_happen = (TextView) findViewById(R.id.tv_happen);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_party = (TextView) findViewById(R.id.tv_party);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_equipment = (TextView) findViewById(R.id.tv_equipment);
        et_back = (EditText) findViewById(R.id.et_back);
        tv_punish = (TextView) findViewById(R.id.tv_punish);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back_input = (LinearLayout) findViewById(R.id.ll_back_input);

        tv_improve_evidence_title = (TextView) findViewById(R.id.tv_improve_evidence_title);
        tv_improve_evidence = (TextView) findViewById(R.id.tv_improve_evidence);
        iv_camera_one = (ImageView) findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) findViewById(R.id.iv_camera_three);
        iv_camera_one_improve = (ImageView) findViewById(R.id.iv_camera_one_improve);
        iv_camera_two_improve = (ImageView) findViewById(R.id.iv_camera_two_improve);
        iv_camera_three_improve = (ImageView) findViewById(R.id.iv_camera_three_improve);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_improve = (LinearLayout) findViewById(R.id.ll_photo_improve);
        v_line = findViewById(R.id.v_line);
        v_line_one = findViewById(R.id.v_line_one);//分割线1
        v_line_two = findViewById(R.id.v_line_two);//分割线2


        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_close = (Button) findViewById(R.id.btn_close);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // The rl_back area is shown only for status "2", which is the same status btn_close
        // requires before it posts.
        if (ueInfo.getStatus().equals("2")) {
            rl_back.setVisibility(View.VISIBLE);
        } else {
            rl_back.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the record's fields into the views and hides any section whose data is empty, so only
     * filled parts are shown.
     */
    private void initView() {
        tv_name.setText(ueInfo.getSubmit_name());
        tv_time.setText(ueInfo.getAddtime());
        tv_witness.setText(ueInfo.getWitness());
        // Only the code "1" maps to xsdx_hint; any other value shows schindler_no.
        if (ueInfo.getEvent_object().equals("1")) {
            tv_object.setText(R.string.xsdx_hint);
        } else {
            tv_object.setText(R.string.schindler_no);
        }
        tv_place.setText(ueInfo.getEvent_place());
        tv_happen.setText(ueInfo.getHappen());
        tv_type.setText(ueInfo.getEvent_type());
        tv_party.setText(ueInfo.getParty());
        // Only "0" shows nan; any other value shows nv. The punish field below follows the same
        // rule, with "0" showing no.
        if (ueInfo.getSex().equals("0")) {
            tv_sex.setText(R.string.nan);
        } else {
            tv_sex.setText(R.string.nv);
        }
        tv_age.setText(ueInfo.getAge());
        tv_unit.setText(ueInfo.getUnit());
        tv_equipment.setText(ueInfo.getEquipment());

        if (ueInfo.getPunish().equals("0")) {
            tv_punish.setText(R.string.no);
        } else {
            tv_punish.setText(R.string.yes);
        }

        // A missing or empty back reason hides the whole ll_back block; otherwise the reason is
        // shown with its divider.
        if (ueInfo.getSubmit_back_info() != null
                && !ueInfo.getSubmit_back_info().isEmpty()) {
            tv_back.setText(ueInfo.getSubmit_back_info());
            v_line_one.setVisibility(View.VISIBLE);
        } else {
            ll_back.setVisibility(View.GONE);
        }

        //判断是否显示整改证据
        if (ueInfo.getSubmit_info().isEmpty() && ueInfo.getSubmit_pic().size() == 0) {
            // The whole evidence section is hidden only when both the text and the photos are
            // empty; when just one is empty, the blocks below hide that part alone.
            v_line_two.setVisibility(View.GONE);
            tv_improve_evidence_title.setVisibility(View.GONE);
            tv_improve_evidence.setVisibility(View.GONE);
            ll_photo_improve.setVisibility(View.GONE);
        }

        if (!ueInfo.getSubmit_info().isEmpty()) {
            tv_improve_evidence.setText(ueInfo.getSubmit_info());
            v_line.setVisibility(View.VISIBLE);
        } else {
            tv_improve_evidence.setVisibility(View.GONE);
        }
        // Shows at most the first three photos and hides unused slots. For example, two paths fill
        // slots one and two and hide slot three. An empty list hides ll_photo entirely.
        if (ueInfo.getPicPath().size() != 0) {
            v_line.setVisibility(View.VISIBLE);
            if (ueInfo.getPicPath().size() == 1) {
                Glide.with(this).load(ueInfo.getPicPath().get(0)).skipMemoryCache(true).into(iv_camera_one);
                iv_camera_two.setVisibility(View.GONE);
                iv_camera_three.setVisibility(View.GONE);
            } else if (ueInfo.getPicPath().size() == 2) {
                Glide.with(this).load(ueInfo.getPicPath().get(0)).skipMemoryCache(true).into(iv_camera_one);
                Glide.with(this).load(ueInfo.getPicPath().get(1)).skipMemoryCache(true).into(iv_camera_two);
                iv_camera_three.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(ueInfo.getPicPath().get(0)).skipMemoryCache(true).into(iv_camera_one);
                Glide.with(this).load(ueInfo.getPicPath().get(1)).skipMemoryCache(true).into(iv_camera_two);
                Glide.with(this).load(ueInfo.getPicPath().get(2)).skipMemoryCache(true).into(iv_camera_three);
            }
        } else {
            ll_photo.setVisibility(View.GONE);
        }

        // Uses the same one-to-three slot rule for the evidence photos, and hides ll_photo_improve
        // when the list is empty.
        if (ueInfo.getSubmit_pic().size() != 0) {
            if (ueInfo.getSubmit_pic().size() == 1) {
                Glide.with(this).load(ueInfo.getSubmit_pic().get(0)).skipMemoryCache(true).into(iv_camera_one_improve);
                iv_camera_two_improve.setVisibility(View.GONE);
                iv_camera_three_improve.setVisibility(View.GONE);
            } else if (ueInfo.getSubmit_pic().size() == 2) {
                Glide.with(this).load(ueInfo.getSubmit_pic().get(0)).skipMemoryCache(true).into(iv_camera_one_improve);
                Glide.with(this).load(ueInfo.getSubmit_pic().get(1)).skipMemoryCache(true).into(iv_camera_two_improve);
                iv_camera_three_improve.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(ueInfo.getSubmit_pic().get(0)).skipMemoryCache(true).into(iv_camera_one_improve);
                Glide.with(this).load(ueInfo.getSubmit_pic().get(1)).skipMemoryCache(true).into(iv_camera_two_improve);
                Glide.with(this).load(ueInfo.getSubmit_pic().get(2)).skipMemoryCache(true).into(iv_camera_three_improve);
            }
        } else {
            ll_photo_improve.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Mirrors every edit of et_back into ueInfo, which the btn_confirm check and the "info" field
     * read.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ueInfo.setSubmit_back_info(s.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Nothing is built or sent when the device is offline; only a toast is shown.
                if (!NetUtils.isConnected(UEReportActivityGB.this)) {
                    Toast.makeText(UEReportActivityGB.this,
                            getResources().getString(R.string.network),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String language;

                // Only "chinese" selects "cn"; any other language setting sends "en" as the lang
                // query value.
                if (Data.language.equals("chinese")) {
                    language = "cn";
                } else {
                    language = "en";
                }
                PostUtil postUtil = new PostUtil(this, this);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("u_id", Data.u_id);
                map.put("pwd", Data.pwd);
                map.put("ue_id", ueInfo.getId());
                // Only status "2" reaches the close request; for any other status, the
                // already-built map is dropped after the toast.
                if (!ueInfo.getStatus().equals("2")) {
                    Toast.makeText(this, getResources().getString(R.string.still),
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The action name before "?" is what onHttpSuccess matches to handle the reply.
                postUtil.Post("AppHandle-closeMyUe?lang=" + language, map);
                break;
            case R.id.btn_back:
                // Status "1" is refused with improve_no; any other status opens the reason input
                // and its divider.
                if (ueInfo.getStatus().equals("1")) {
                    Toast.makeText(this, getResources().getString(R.string.improve_no),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ll_back_input.setVisibility(View.VISIBLE);
                    v_line_one.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel:
                // Hides the input but keeps its text, so ueInfo still holds the typed reason.
                ll_back_input.setVisibility(View.GONE);
                v_line_one.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                if (!NetUtils.isConnected(UEReportActivityGB.this)) {
                    Toast.makeText(UEReportActivityGB.this,
                            getResources().getString(R.string.network),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String s;
                if (Data.language.equals("chinese")) {
                    s = "cn";
                } else {
                    s = "en";
                }
                PostUtil util = new PostUtil(this, this);
                HashMap<String, String> mMap = new HashMap<String, String>();
                mMap.put("u_id", Data.u_id);
                mMap.put("pwd", Data.pwd);
                mMap.put("ue_id", ueInfo.getId());
                mMap.put("submit_id", ueInfo.getSubmit_id());
                // A null or empty reason stops the request before it is posted.
                if (ueInfo.getSubmit_back_info() == null
                        || ueInfo.getSubmit_back_info().isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.reason),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                mMap.put("info", ueInfo.getSubmit_back_info());

                util.Post("AppHandle-backMyUeModInfo?lang=" + s, mMap);
                break;
            case R.id.iv_camera_one_improve:
                // Each thumbnail is visible only when its index exists, because initView hides the
                // unused slots, so these get() calls stay in range for tappable views.
                intent.putExtra("preview_path", ueInfo.getSubmit_pic().get(0));
                startActivity(intent);
                break;
            case R.id.iv_camera_two_improve:
                intent.putExtra("preview_path", ueInfo.getSubmit_pic().get(1));
                startActivity(intent);
                break;
            case R.id.iv_camera_three_improve:
                intent.putExtra("preview_path", ueInfo.getSubmit_pic().get(2));
                startActivity(intent);
                break;
            case R.id.iv_camera_one:
                intent.putExtra("preview_path", ueInfo.getPicPath().get(0));
                startActivity(intent);
                break;
            case R.id.iv_camera_two:
                intent.putExtra("preview_path", ueInfo.getPicPath().get(1));
                startActivity(intent);
                break;
            case R.id.iv_camera_three:
                intent.putExtra("preview_path", ueInfo.getPicPath().get(2));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(int index, String arg, String flag) {
        // Parses the reply as JsonSubmitData, then acts on the action named in the flag.
        Gson gson = new Gson();
        JsonSubmitData submit = gson.fromJson(arg, JsonSubmitData.class);
        // Keeps the text before the first "?". For example, "AppHandle-closeMyUe?lang=cn" becomes
        // "AppHandle-closeMyUe".
        String end = flag.substring(0, flag.indexOf("?"));
        switch (end) {
            case "AppHandle-backMyUeModInfo":
                // A result of 1 counts as success; any other result shows the server's msg and
                // keeps the screen open.
                if (submit.result == 1) {
                    // Marks the local record as status "3" before returning RESULT_OK and closing
                    // the screen.
                    ueInfo.setStatus("3");
                    Toast.makeText(this, R.string.returned, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    this.finish();
                } else {
                    Toast.makeText(this, submit.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case "AppHandle-closeMyUe":
                if (submit.result == 1) {
                    Toast.makeText(this, getResources().getString(R.string.Closed),
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    this.finish();
                } else {
                    Toast.makeText(this, submit.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(int arg0, int arg1, String arg2) {

    }
}
