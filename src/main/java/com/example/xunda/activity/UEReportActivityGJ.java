/*
 * Displays one UE record passed in as JSON, lets the user attach up to three improvement-evidence
 * photos and a text note, and posts them to the server. onCreate parses the "ueInfo" extra,
 * prefixes every stored picture path with Common.imgUri, then runs initUI, initView and initEvent
 * in that order: views are looked up, filled from ueInfo, and only then given listeners. The
 * submit_pic list inside ueInfo is the single shared state. Picture callbacks append to it,
 * long-press deletion removes from it, the text watcher writes submit_info, and the submit button
 * reads both. A reply with result 1 in onHttpSuccess closes the screen with RESULT_OK.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.model.JsonUEAnswerInfo;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.ImageLoader;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, long-click, text-change and HTTP listener, so each handler switches on
 * the view id or uses the single request this screen sends.
 */
public class UEReportActivityGJ extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, TextWatcher, HttpCallback {

    // 工具类
    private TakePictureManager pictureManager;
    /**
     * Rebuilt on each open in initPopupWindow_UEReportGJ so its item handler captures the tapped
     * slot's id; the outside-touch handler sets it to null after dismissing.
     */
    private PopupWindow popupWindow_UEReportGJ;
    /**
     * One Intent to PreviewActivity reused for every preview tap; each tap overwrites the
     * "preview_path" extra before starting it.
     */
    private Intent intent;
    /**
     * Loads remote images into views and hands back their bitmaps when the photos are
     * Base64-encoded for submission.
     */
    private ImageLoader imageLoader;
    // 组件声明
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_witness;
    private TextView tv_event_type;
    private TextView tv_event_obj;
    private TextView tv_event_place;
    private TextView tv_actor;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_equipment;
    private TextView tv_unit;
    private TextView tv_happen;
    private TextView tv_reason_title;
    private TextView tv_reason;
    private ImageView iv_photo_one;
    private ImageView iv_photo_two;
    private ImageView iv_photo_three;
    private LinearLayout ll_photo;
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;
    private EditText et_improve_evidence;
    private Button btn_ok;
    private View v_line;
    // 数据封装
    private JsonUEAnswerInfo ueInfo; // ue信息封装对象
    /**
     * Requires the launching intent to carry a "ueInfo" JSON extra whose picPath and submit_pic
     * lists are non-null, because both are iterated without checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uereport_activity_gj);

        Gson gson = new Gson();
        // 图片加载工具类
        imageLoader = new ImageLoader(this);
        intent = new Intent(this, PreviewActivity.class);

        // 拍照工具类
        pictureManager = new TakePictureManager(this);

        // The record is parsed once here and kept in ueInfo for the life of the screen; every
        // later read and edit goes through that object.
        ueInfo = gson.fromJson(getIntent().getStringExtra("ueInfo"),
                JsonUEAnswerInfo.class);

        // Replaces each stored relative path with Common.imgUri plus the path, so later code can
        // treat these entries as loadable addresses, for example by passing them straight to
        // ImageLoader and PreviewActivity.
        List<String> picPath = new ArrayList<>();
        for (int i = 0; i < ueInfo.getPicPath().size(); i++) {
            picPath.add(Common.imgUri + ueInfo.getPicPath().get(i));
        }
        ueInfo.setPicPath(picPath);

        // Same prefixing for evidence pictures already on the server. Later code tells these apart
        // from newly picked local URIs by whether the string contains "http".
        List<String> submitPic = new ArrayList<>();
        for (int i = 0; i < ueInfo.getSubmit_pic().size(); i++) {
            submitPic.add(Common.imgUri + ueInfo.getSubmit_pic().get(i));
        }
        ueInfo.setSubmit_pic(submitPic);

        // initView reads the views that initUI looks up, and initEvent attaches listeners only
        // after initView has filled them, so the setText in initView does not reach
        // afterTextChanged.
        initUI();
        initView();
        initEvent();
    }

    /**
     * Looks up every view the screen uses and wires the title bar; this must run before initView
     * and initEvent, which dereference these fields.
     */
    private void initUI() {
        // 标题栏控制
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        // Back in the title bar also returns RESULT_OK, the same code a successful submit returns.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.gjxd);
        // 组件控制
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_witness = (TextView) findViewById(R.id.tv_witness);
        tv_event_type = (TextView) findViewById(R.id.tv_event_type);
        tv_event_obj = (TextView) findViewById(R.id.tv_event_obj);
        tv_event_place = (TextView) findViewById(R.id.tv_event_place);
        tv_actor = (TextView) findViewById(R.id.tv_actor);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_equipment = (TextView) findViewById(R.id.tv_equipment);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_happen = (TextView) findViewById(R.id.tv_happen);
        tv_reason_title = (TextView) findViewById(R.id.tv_reason_title);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        iv_photo_one = (ImageView) findViewById(R.id.iv_photo_one);
        iv_photo_two = (ImageView) findViewById(R.id.iv_photo_two);
        iv_photo_three = (ImageView) findViewById(R.id.iv_photo_three);

        iv_camera_one = (ImageView) findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) findViewById(R.id.iv_camera_three);

        et_improve_evidence = (EditText) findViewById(R.id.et_improve_evidence);
        v_line = findViewById(R.id.v_line);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * Copies ueInfo into the read-only views and sets how many photo and evidence slots are
     * visible, based on the list sizes.
     */
    private void initView() {
        tv_name.setText(ueInfo.getSubmit_name());
        tv_time.setText(ueInfo.getAddtime());
        tv_witness.setText(ueInfo.getWitness());
        tv_event_type.setText(ueInfo.getEvent_type());
        // Event object "1" shows one label; any other value, including values other than "0",
        // shows the other. Sex is handled the same way: "0" gives one label and everything else
        // the other.
        if (ueInfo.getEvent_object().equals("1")) {
            tv_event_obj.setText(R.string.xsdx_hint);
        } else {
            tv_event_obj.setText(R.string.schindler_no);
        }
        tv_event_place.setText(ueInfo.getEvent_place());
        tv_actor.setText(ueInfo.getParty());
        if (ueInfo.getSex().equals("0")) {
            tv_sex.setText(R.string.nan);
        } else {
            tv_sex.setText(R.string.nv);
        }
        tv_age.setText(ueInfo.getAge());
        tv_equipment.setText(ueInfo.getEquipment());
        tv_unit.setText(ueInfo.getUnit());
        tv_happen.setText(ueInfo.getHappen());
        // Only status "3" reveals the divider, reason title and reason text, and fills the reason
        // from submit_back_info.
        if (ueInfo.getStatus().equals("3")) {
            v_line.setVisibility(View.VISIBLE);
            tv_reason_title.setVisibility(View.VISIBLE);
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText(ueInfo.getSubmit_back_info());
        }
        // Record photos: sizes 1 to 3 each have a case that fills that many slots and hides the
        // rest. Any other non-empty size matches no case, so the row stays visible and no image is
        // loaded. An empty or null list hides the whole row.
        if (ueInfo.getPicPath() != null && !ueInfo.getPicPath().isEmpty()) {
            switch (ueInfo.getPicPath().size()) {
                case 1:
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(0),
                            iv_photo_one);
                    iv_photo_two.setVisibility(View.GONE);
                    iv_photo_three.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_photo_two.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(0),
                            iv_photo_one);
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(1),
                            iv_photo_two);
                    iv_photo_three.setVisibility(View.GONE);
                    break;
                case 3:
                    iv_photo_two.setVisibility(View.VISIBLE);
                    iv_photo_three.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(0),
                            iv_photo_one);
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(1),
                            iv_photo_two);
                    imageLoader.DisplayImage(ueInfo.getPicPath().get(2),
                            iv_photo_three);
                    break;
            }
        } else {
            ll_photo.setVisibility(View.GONE);
        }
        // Evidence slots: with n existing pictures, slots 1 to n show images and the next slot is
        // made visible as the add target. With 1 picture, slot one is loaded and slot two
        // revealed.
        if (ueInfo.getSubmit_pic().size() != 0) {
            switch (ueInfo.getSubmit_pic().size()) {
                case 1:
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(0),
                            iv_camera_one);
                    iv_camera_two.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_camera_two.setVisibility(View.VISIBLE);
                    iv_camera_three.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(0),
                            iv_camera_one);
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(1),
                            iv_camera_two);
                    break;
                case 3:
                    iv_camera_two.setVisibility(View.VISIBLE);
                    iv_camera_three.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(0),
                            iv_camera_one);
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(1),
                            iv_camera_two);
                    imageLoader.DisplayImage(ueInfo.getSubmit_pic().get(2),
                            iv_camera_three);
                    break;
            }
        }
        // Pre-fills the evidence text with submit_info when submit_back_info is non-null. The text
        // watcher is not attached yet, so this does not write back into ueInfo.
        if (ueInfo.getSubmit_back_info() != null) {
            et_improve_evidence.setText(ueInfo.getSubmit_info());
        }
    }

    /**
     * Record photo slots only take taps, which open a preview. Evidence slots also take long
     * presses, which delete. The text field mirrors its content into ueInfo through
     * afterTextChanged.
     */
    private void initEvent() {
        iv_photo_one.setOnClickListener(this);
        iv_photo_two.setOnClickListener(this);
        iv_photo_three.setOnClickListener(this);
        iv_camera_one.setOnClickListener(this);
        iv_camera_two.setOnClickListener(this);
        iv_camera_three.setOnClickListener(this);
        iv_camera_one.setOnLongClickListener(this);
        iv_camera_two.setOnLongClickListener(this);
        iv_camera_three.setOnLongClickListener(this);
        et_improve_evidence.addTextChangedListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submits only with a connection. Sends u_id, pwd and ue_id, plus optional info and
            // one Base64 image per evidence picture, to AppHandle-upMyUeModInfo.
            case R.id.btn_ok://提交
                if (NetUtils.isConnected(this)) {
                    PostUtil post = new PostUtil(this, this);
                    HashMap<String, String> params = new HashMap<>();
                    // 基础参数
                    params.put("u_id", Data.u_id);
                    params.put("pwd", Data.pwd);
                    params.put("ue_id", ueInfo.getId());
                    // Blocks submission only when there are no pictures and submit_info is null.
                    // Once the text watcher has run, submit_info is a string (possibly empty), so
                    // this check passes; the info parameter is then left out below.
                    if (ueInfo.getSubmit_pic().size() == 0
                            && ueInfo.getSubmit_info() == null) {
                        Toast.makeText(this, "请提交改进证据", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (ueInfo.getSubmit_info() != null && !ueInfo.getSubmit_info().isEmpty()) {
                            params.put("info", ueInfo.getSubmit_info());
                        }
                        // Keys are numbered from 1 in list order: two pictures give pic_1 and
                        // pic_2.
                        if (ueInfo.getSubmit_pic().size() > 0) {
                            for (int i = 0; i < ueInfo.getSubmit_pic().size(); i++) {
                                String key = "pic_" + (i + 1);
                                String pic = ueInfo.getSubmit_pic().get(i);
                                // Entries containing "http" are server pictures already shown by
                                // imageLoader, so their cached bitmap is encoded. Other entries
                                // are URI strings added by the picture callbacks and are encoded
                                // from that path.
                                if (pic.contains("http")) {
                                    pic = Common
                                            .getBase64FromBitmap(imageLoader
                                                    .getBitmap(ueInfo
                                                            .getSubmit_pic()
                                                            .get(i)));
                                } else {
                                    pic = Common
                                            .getBase64FromUrl(ueInfo
                                                    .getSubmit_pic().get(i));
                                }
                                params.put(key, pic);
                            }
                        }
                        // The lang query value is "cn" when Data.language equals "chinese" and
                        // "en" for every other value. The response arrives in onHttpSuccess.
                        post.Post("AppHandle-upMyUeModInfo?lang="+(Data.language.equals("chinese")?"cn":"en"),
                                params);
                    }

                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.network),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Record photo slots are only visible when the list has an entry at that index, so
            // each tap previews the matching prefixed path.
            case R.id.iv_photo_one:
                intent.putExtra("preview_path",
                        ueInfo.getPicPath().get(0));
                startActivity(intent);
                break;
            case R.id.iv_photo_two:
                intent.putExtra("preview_path",
                        ueInfo.getPicPath().get(1));
                startActivity(intent);
                break;
            case R.id.iv_photo_three:
                intent.putExtra("preview_path",
                        ueInfo.getPicPath().get(2));
                startActivity(intent);
                break;
            // An evidence slot previews its picture once the list holds one at that index, and
            // otherwise opens the camera/album chooser. For example, slot two with one picture in
            // the list opens the chooser.
            case R.id.iv_camera_one://照片
                if (ueInfo.getSubmit_pic().size() >= 1) {
                    intent.putExtra("preview_path",
                            ueInfo.getSubmit_pic().get(0));
                    startActivity(intent);
                } else {
                    popupWindow_UEReportGJ_config(iv_camera_one);
                }
                break;
            case R.id.iv_camera_two:
                if (ueInfo.getSubmit_pic().size() >= 2) {
                    intent.putExtra("preview_path",
                            ueInfo.getSubmit_pic().get(1));
                    startActivity(intent);
                } else {
                    popupWindow_UEReportGJ_config(iv_camera_two);
                }
                break;
            case R.id.iv_camera_three://照片
                if (ueInfo.getSubmit_pic().size() >= 3) {
                    intent.putExtra("preview_path",
                            ueInfo.getSubmit_pic().get(2));
                    startActivity(intent);
                } else {
                    popupWindow_UEReportGJ_config(iv_camera_three);
                }
                break;
        }
    }

    /**
     * UEReportGJ配置PopupWindow
     */
    private void popupWindow_UEReportGJ_config(View v) {
        if (popupWindow_UEReportGJ != null && popupWindow_UEReportGJ.isShowing()) {
            popupWindow_UEReportGJ.dismiss();
        } else {
            initPopupWindow_UEReportGJ(v.getId());
            popupWindow_UEReportGJ.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 初始化UEReportGJ的PopupWindow
     */
    private void initPopupWindow_UEReportGJ(int photo_id) {
        @SuppressLint("InflateParams") View PopUpView = LayoutInflater.from(
                this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) PopUpView.findViewById(R.id.lv_choice);
        String[] choiceType = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, choiceType);
        lv_choice.setAdapter(adapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // photo_id is the id of the slot tapped in onClick; it decides which ImageView
                // shows the new picture and which next slot is revealed.
                switch (photo_id) {
                    case R.id.iv_camera_one:
                        if (position == 0) {
                            // 相机拍摄
                            pictureManager.startTakeWayByCarema();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            // Shows the picked image in slot one, reveals slot two
                                            // as the next add target, and appends the URI string
                                            // to submit_pic; submission later encodes it with
                                            // getBase64FromUrl.
                                            iv_camera_one.setImageURI(imageUri);
                                            iv_camera_two.setVisibility(View.VISIBLE);
                                            // The URI is appended at the end of the list rather
                                            // than stored at this slot's index, so list order
                                            // follows pick order.
                                            ueInfo.getSubmit_pic().add(imageUri.toString());

                                        }

                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {
                                        }
                                    });
                        } else {
                            // 相册选择
                            pictureManager.startTakeWayByAlbum();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            iv_camera_one.setImageURI(imageUri);
                                            iv_camera_two.setVisibility(View.VISIBLE);
                                            ueInfo.getSubmit_pic().add(imageUri.toString());
                                        }
                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {

                                        }
                                    });
                        }
                        break;
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            // 相机拍摄
                            pictureManager.startTakeWayByCarema();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            // Same as slot one, but fills slot two and reveals
                                            // slot three.
                                            iv_camera_two.setImageURI(imageUri);
                                            iv_camera_three.setVisibility(View.VISIBLE);
                                            ueInfo.getSubmit_pic().add(imageUri.toString());
                                        }

                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {

                                        }
                                    });
                        } else {
                            // 相册选择
                            pictureManager.startTakeWayByAlbum();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            iv_camera_two.setImageURI(imageUri);
                                            iv_camera_three.setVisibility(View.VISIBLE);
                                            ueInfo.getSubmit_pic().add(imageUri.toString());
                                        }
                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {

                                        }
                                    });
                        }
                        break;
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            // 相机拍摄
                            pictureManager.startTakeWayByCarema();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            // Slot three is the last one, so no further slot is
                                            // revealed.
                                            iv_camera_three.setImageURI(imageUri);
                                            ueInfo.getSubmit_pic().add(imageUri.toString());
                                        }

                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {

                                        }
                                    });
                        } else {
                            // 相册选择
                            pictureManager.startTakeWayByAlbum();
                            pictureManager
                                    .setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                        @Override
                                        public void successful(boolean isCamera, File imageFile, Uri imageUri) {
                                            iv_camera_three.setImageURI(imageUri);
                                            ueInfo.getSubmit_pic().add(imageUri.toString());
                                        }
                                        @Override
                                        public void failed(int errorCode, List<String> deniedPermissions) {

                                        }
                                    });
                        }
                        break;
                }
                // Closes the chooser as soon as an item is chosen, before the camera or album
                // result comes back.
                popupWindow_UEReportGJ.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen, so any touch outside
        // the list lands on PopUpView's touch handler below.
        popupWindow_UEReportGJ = new PopupWindow(PopUpView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_UEReportGJ.update();
        popupWindow_UEReportGJ.setTouchable(true);
        // Returning false means the interceptor consumes nothing; touches reach the popup content
        // normally.
        popupWindow_UEReportGJ.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable lets the popup take focus and key input while it is open.
        popupWindow_UEReportGJ.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_UEReportGJ.setBackgroundDrawable(dw);
        popupWindow_UEReportGJ.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在ListView外围布局上也设置一个watch事件，用于在点击ListView之外部分时，自动关闭Popup
        PopUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_UEReportGJ != null
                        && popupWindow_UEReportGJ.isShowing()) {
                    popupWindow_UEReportGJ.dismiss();
                    popupWindow_UEReportGJ = null;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_one://长按照片
                deletePhoto(0);
                break;
            case R.id.iv_camera_two:
                deletePhoto(1);
                break;
            case R.id.iv_camera_three:
                deletePhoto(2);
                break;
        }
        return true;
    }
    /**
     * 删除照片
     *
     * @param i 要删除的照片下标
     */
    private void deletePhoto(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources()
                .getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(
                getResources()
                        .getString(
                                R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        // Guards against a long press on a slot with no picture behind it, such as
                        // an empty add slot, which would otherwise throw from remove.
                        if (i >= ueInfo.getSubmit_pic().size()) {
                            return;
                        }
                        // remove(int) shifts later entries down, so the slots are redrawn
                        // afterwards. With three pictures, deleting index 0 leaves two: slot three
                        // is reset to the add icon, and slots one and two are reloaded with the
                        // former second and third pictures.
                        ueInfo.getSubmit_pic().remove(i);
                        // With none left, slot one returns to the camera icon and the other two
                        // slots are hidden, which restores the empty-state layout.
                        if (ueInfo.getSubmit_pic().size() == 0) {
                            iv_camera_one
                                    .setImageDrawable(null);
                            iv_camera_one
                                    .setBackgroundResource(R.mipmap.camera);
                            iv_camera_two
                                    .setVisibility(View.GONE);
                            iv_camera_three
                                    .setVisibility(View.GONE);
                        } else if (ueInfo.getSubmit_pic().size() == 1) {
                            iv_camera_two
                                    .setImageDrawable(null);
                            iv_camera_three
                                    .setVisibility(View.GONE);
                            iv_camera_two
                                    .setBackgroundResource(R.mipmap.camera_add);
                        } else if (ueInfo.getSubmit_pic()
                                .size() == 2) {
                            iv_camera_three
                                    .setImageDrawable(null);
                            iv_camera_three
                                    .setBackgroundResource(R.mipmap.camera_add);
                        }
                        // Redraws the first two slots from the shifted list. Slot three only ever
                        // needs clearing here, because after a removal the list holds at most two
                        // entries.
                        if (ueInfo.getSubmit_pic().size() > 0) {
                            showSubmitPic(ueInfo.getSubmit_pic().get(0), iv_camera_one);
                        }
                        if (ueInfo.getSubmit_pic().size() > 1) {
                            showSubmitPic(ueInfo.getSubmit_pic().get(1), iv_camera_two);
                        }
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Chooses the loader by origin: strings containing "http" go through imageLoader, and anything
     * else is parsed as a local content or file URI.
     */
    private void showSubmitPic(String path, ImageView view) {
        if (path.contains("http")) {
            imageLoader.DisplayImage(path, view);
        } else {
            view.setImageURI(Uri.parse(path));
        }
    }

    /**
     * pictureManager requests camera and storage permissions itself, so the grant result has to be
     * forwarded to it for the capture to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给拍照工具类处理权限结果
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera and album results return to this activity, and pictureManager turns them into calls
     * on the listener set in the chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给拍照工具类处理返回结果
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onHttpSuccess(int id, String result, String method) {
        Gson gson = new Gson();
        JsonSubmitData submitData = gson.fromJson(result, JsonSubmitData.class);
        if (submitData.result == 1) {
            Toast.makeText(this, submitData.msg, Toast.LENGTH_SHORT)
                    .show();
            setResult(RESULT_OK);
            finish();
        } else {
            //显示错误
            Toast.makeText(this, submitData.msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onHttpError(int id, int errorCode, String reason) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        ueInfo.setSubmit_info(str);
    }
}
