/*
 * Shows one pending safety-patrol record, passed in as JSON, and lets the user attach an
 * improvement note and up to three photos to each answer before posting them back. onCreate parses
 * the record. initUI builds the list with a header of record details and a submit footer, turns
 * stored picture names into full paths and hands the record to SafeInspectGJAdapter, and initView
 * fills the header texts. Row taps and long presses arrive through the adapter callbacks, which
 * save the row and answer index, then preview a picture, open the camera/album chooser popup or
 * confirm a deletion. The answers' Submit_Pic lists are the shared state: picker callbacks append
 * to them, the delete dialog removes from them, and the submit button encodes them; the reply
 * lands in onHttpSuccess.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.Interface.ListItemLongClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.adapter.SafeInspectGJAdapter;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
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
 * 安全巡检--隐患改进
 */
public class SafePatrolActivityGJ extends BaseActivity implements HttpCallback, ListItemClickHelp, ListItemLongClickHelp {
    /**
     * Sends the submit request; it is built with this activity as both context and HttpCallback,
     * so replies come back to onHttpSuccess or onHttpError.
     */
    private PostUtil postUtil;

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_project;
    private TextView tv_place;
    private TextView tv_evaluate;

    private Button btn_ok;

    private Gson gson;

    /**
     * Starts camera or album picks; it relies on this activity forwarding onActivityResult and
     * onRequestPermissionsResult to it, as done further down.
     */
    private TakePictureManager pictureManager; // 拍照工具类

    /**
     * Parsed once in onCreate and shared with the adapter; the Submit_Pic list of each answer is
     * edited in place by the picker and delete flows and read again on submit.
     */
    private JsonPendingDetailInfo safePatrolInfo; // 安全巡检信息

    /**
     * Rebuilt on every open; the content touch listener may set it back to null after dismissing,
     * which popupWindow_safePatrolGJ_config allows for by checking for null first.
     */
    private PopupWindow popupWindow_safePatrolGJ; // 安全巡检popupWindow

    /**
     * Row view of the most recent tap or long press; the popup item handler looks up the three
     * camera slots inside it.
     */
    private View imageView;

    /**
     * Camera slots of the last tapped or long-pressed row, reassigned on each of those callbacks
     * and redrawn by deletePhoto.
     */
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;

    /**
     * Index into safePatrolInfo.getAnswer() of the last tapped or long-pressed row, used by
     * deletePhoto and the preview lookups.
     */
    private int location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_patrol_activity_gj);

        postUtil = new PostUtil(this, this);

        gson = new Gson();

        pictureManager = new TakePictureManager(this);

        // Must run before initUI and initView, which both read this record.
        safePatrolInfo = gson.fromJson(getIntent().getStringExtra("safePatrolInfo"), JsonPendingDetailInfo.class);

        initUI();

        // Runs after initUI because the header TextViews are only looked up there.
        initView();
    }

    private void initUI() {
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Header and footer are inflated without a parent because the ListView takes them as extra
        // rows rather than as children of this layout.
        final View headerView = mInflater.inflate(R.layout.view_header_improve_safepatrol, null, false);

        View footView = mInflater.inflate(R.layout.view_footer_submit, null, false);

        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取控件
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name); // 名称
        tv_title_name.setText(R.string.gjxd);

        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_project = (TextView) headerView.findViewById(R.id.tv_project);
        tv_place = (TextView) headerView.findViewById(R.id.tv_place);
        tv_evaluate = (TextView) headerView.findViewById(R.id.tv_evaluate);

        btn_ok = (Button) findViewById(R.id.btn_ok); // 确认修改

        // Header and footer are added here, before setAdapter at the end of this method; older
        // Android versions reject a header view added after the adapter is set.
        ListView lv_list = (ListView) findViewById(R.id.lv_list);

        // 设置头布局
        lv_list.addHeaderView(headerView);

        // 设置脚布局
        lv_list.addFooterView(footView);

        // 确认改进
        Button btn_submit = (Button) footView.findViewById(R.id.btn_close);
        // Validates every answer, then builds one parameter map and posts it; nothing is sent if
        // any answer has neither text nor pictures.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so no pictures are encoded while offline.
                if (NetUtils.isConnected(SafePatrolActivityGJ.this)) {
                    String language_format;

                    // Any language setting other than "chinese" selects the English reply.
                    if (Data.language.equals("chinese")) {
                        language_format = "cn";
                    } else {
                        language_format = "en";
                    }
                    // Request fields are the credentials from Data, pid for the record,
                    // pic_<answerId>_<n> and info_<answerId> for each answer, and sp_id listing
                    // the answer ids.
                    HashMap params = new HashMap<>();
                    params.put("u_id", Data.u_id);
                    params.put("pwd", Data.pwd);
                    params.put("pid", safePatrolInfo.getId());

                    // Appending to a null String yields the text "null", so answers with ids 3 and
                    // 7 build "null,3,7".
                    String id = null; // 记录每一项的ID，以 "null," 开头
                    // 获取答案上传的数据
                    for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
                        JsonAnswerItem answerItem = safePatrolInfo.getAnswer().get(i);

                        id += "," + answerItem.getId();

                        // The first answer with neither text nor pictures stops the submit with a
                        // toast; the map built so far is simply discarded.
                        if (answerItem.getSubmit_Content().isEmpty() && answerItem.getSubmit_Pic().size() == 0) { // 如果什么内容都未输入
                            Toast.makeText(SafePatrolActivityGJ.this, getResources().getString(R.string.improvement), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (answerItem.getSubmit_Pic().size() > 0) {
                            // 图片---提交到服务器的图片
                            for (int j = 0; j < answerItem.getSubmit_Pic().size(); j++) {
                                String str = answerItem.getSubmit_Pic().get(j);

                                // Entries containing "http" are loaded into a bitmap through
                                // ImageLoader before Base64 encoding; any other entry, such as a
                                // URI string added by the picker callbacks, is encoded by
                                // Common.getBase64FromUrl.
                                if (str.contains("http")) {
                                    // Picture numbers are 1-based, so the second picture of answer
                                    // 7 is sent under the key pic_7_2.
                                    params.put("pic_" + answerItem.getId() + "_" + (j + 1), Common.getBase64FromBitmap(new ImageLoader(SafePatrolActivityGJ.this).getBitmap(str)));
                                } else {
                                    params.put("pic_" + answerItem.getId() + "_" + (j + 1), Common.getBase64FromUrl(answerItem.getSubmit_Pic().get(j)));
                                }
                            }
                        }

                        if (!answerItem.getSubmit_Content().isEmpty()) { // 改进描述
                            params.put("info_" + answerItem.getId(), answerItem.getSubmit_Content()); // 改进描述
                        }
                    }

                    // 问题id，去掉开头的 "null,"
                    if (id != null) {
                        // Dropping the first five characters removes "null,", so "null,3,7"
                        // becomes "3,7"; id stays null only when there are no answers, and then
                        // sp_id is left out.
                        params.put("sp_id", id.substring(5, id.length()));
                    }

                    // The language goes in the query string; the server reply is handled in
                    // onHttpSuccess.
                    postUtil.Post("AppHandle-upMySafetyPatrolModInfo?lang=" + language_format, params);
                } else {
                    Toast.makeText(SafePatrolActivityGJ.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 修改请求图片之为全路径
        for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
            // Server pictures arrive as bare names; prefixing Common.imgUri here, before the
            // adapter is created below, lets the adapter and the preview screen use them directly.
            if (safePatrolInfo.getAnswer().get(i).getPic().size() != 0) {
                List<String> list = new ArrayList<>(); // 将集合中的图片更换为完整的路径
                for (int j = 0; j < safePatrolInfo.getAnswer().get(i).getPic().size(); j++) {
                    list.add(Common.imgUri + safePatrolInfo.getAnswer().get(i).getPic().get(j));
                }

                safePatrolInfo.getAnswer().get(i).setPic(list);
            }
        }

        // 修改改进图片之为全路径---修改过的图片
        for (int i = 0; i < safePatrolInfo.getAnswer().size(); i++) {
            // Previously submitted improvement pictures get the same prefix, so on submit they go
            // through the bitmap branch whenever the prefixed path contains "http".
            if (safePatrolInfo.getAnswer().get(i).getSubmit_Pic().size() != 0) {
                List<String> list = new ArrayList<>(); // 将集合中的图片更换为完整的路径
                for (int j = 0; j < safePatrolInfo.getAnswer().get(i).getSubmit_Pic().size(); j++) {
                    list.add(Common.imgUri + safePatrolInfo.getAnswer().get(i).getSubmit_Pic().get(j));
                }

                safePatrolInfo.getAnswer().get(i).setSubmit_Pic(list);
            }
        }

        // Passes the activity as both the click and the long-click helper, so taps inside a row
        // reach onItemClick and long presses reach onItemLongClick.
        lv_list.setAdapter(new SafeInspectGJAdapter(this, safePatrolInfo, this, this));
    }

    /**
     * 初始化UI数据
     */
    private void initView() {
        tv_name.setText(safePatrolInfo.getSubmit_name());
        // Keeps only the text before the first space of the add time, dropping a time-of-day part;
        // a value with no space is shown whole.
        tv_time.setText(safePatrolInfo.getAddtime().split(" ")[0]);
        tv_project.setText(safePatrolInfo.getProject_name());
        tv_place.setText(safePatrolInfo.getProject_Address());
        tv_evaluate.setText(safePatrolInfo.getEvaluate());
    }

    /**
     * 打开安全巡检popupWinow
     */
    private void popupWindow_safePatrolGJ_config(View view, int loaction) {
        // Acts as a toggle: a showing popup is dismissed, otherwise a fresh one is built for the
        // tapped view and shown at the bottom of the screen.
        if (popupWindow_safePatrolGJ != null && popupWindow_safePatrolGJ.isShowing()) {
            popupWindow_safePatrolGJ.dismiss();
        } else {
            initPopupWindow_safePatrolGJ(view.getId(), loaction);
            popupWindow_safePatrolGJ.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 安全巡检popuwindow
     */
    private void initPopupWindow_safePatrolGJ(final int photo_id, final int loaction) {
        // 加载popupwindow布局
        View contentView = LayoutInflater.from(SafePatrolActivityGJ.this).
                inflate(R.layout.popupwindow_choice_item_two, null);

        // 设置popupwindow信息
        ListView lv_choice = (ListView) contentView.findViewById(R.id.lv_choice);
        // Item 0 of this array starts the camera and any other item starts the album, following
        // the position checks below.
        String[] mItems = getResources().getStringArray(R.array.photoType);
        lv_choice.setAdapter(new PopupWindowAdapter(SafePatrolActivityGJ.this, mItems));

        // 条目点击事件
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These locals shadow the fields and are read again from the row saved in
                // imageView, so the picked photo lands in the row that opened the popup.
                ImageView iv_camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                ImageView iv_camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                ImageView iv_camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                // photo_id is the tapped view's id; each slot case shows the picked image in that
                // slot and, for the first two, reveals the next slot, so slots fill in order.
                switch (photo_id) {
                    case R.id.iv_camera_one:
                        if (position == 0) {
                            // The picture result comes back later through onActivityResult, which
                            // is forwarded to pictureManager, so setting the listener right after
                            // starting still precedes the callback.
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    // Same as the first slot but shows the image in slot two and reveals slot
                    // three; the URI is appended to the end of the answer's Submit_Pic list, not
                    // stored at a slot index.
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    // The last slot reveals nothing further, so the interface offers at most three
                    // improvement pictures per answer.
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_three);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccess, File file, Uri uri) {
                                    Glide.with(SafePatrolActivityGJ.this).load(uri).skipMemoryCache(true).into(iv_camera_three);

                                    // 将上传的图片路径添加至集合中
                                    safePatrolInfo.getAnswer().get(loaction).getSubmit_Pic().add(uri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                }
                // The popup closes as soon as an item is chosen, before any picture result
                // returns.
                popupWindow_safePatrolGJ.dismiss();
            }
        });
        // Full-screen window, so the translucent background covers the activity and the touch
        // listener below can see taps across the whole area.
        popupWindow_safePatrolGJ = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_safePatrolGJ.update();
        popupWindow_safePatrolGJ.setTouchable(true);
        // Returning false lets each touch continue to the window's normal handling.
        popupWindow_safePatrolGJ.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_safePatrolGJ.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_safePatrolGJ.setBackgroundDrawable(dw);
        popupWindow_safePatrolGJ.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches that reach the content view itself dismiss the popup and clear the field, so the
        // next open builds a new window.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow_safePatrolGJ != null && popupWindow_safePatrolGJ.isShowing()) {
                    popupWindow_safePatrolGJ.dismiss();
                    popupWindow_safePatrolGJ = null;

                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands camera and album results to pictureManager, which then calls the listener set in
        // the popup handler.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission answers so pictureManager can continue or fail a pick that was
        // waiting on a permission.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 删除图片
     */
    private void deletePhoto(final int position) {
        // Acts on the answer in location and on the slot fields set by onItemLongClick, so it must
        // be called after that callback has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(SafePatrolActivityGJ.this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is a picture index from 0 to 2; later pictures shift down by one, so
                // the slots are redrawn from the list that remains.
                safePatrolInfo.getAnswer().get(location).getSubmit_Pic().remove(position);

                // Example: removing index 0 from three pictures leaves two, which are reloaded
                // into slots one and two while slot three becomes an empty add slot; an empty list
                // restores the camera icon and hides the later slots.
                if (safePatrolInfo.getAnswer().get(location).getSubmit_Pic().size() == 0) {
                    iv_camera_one.setImageDrawable(null);
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);
                } else if (safePatrolInfo.getAnswer().get(location).getSubmit_Pic().size() == 1) {
                    Glide.with(SafePatrolActivityGJ.this).load(safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(0)).skipMemoryCache(true).into(iv_camera_one);
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (safePatrolInfo.getAnswer().get(location).getSubmit_Pic().size() == 2) {
                    Glide.with(SafePatrolActivityGJ.this).load(safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(0)).skipMemoryCache(true).into(iv_camera_one);
                    Glide.with(SafePatrolActivityGJ.this).load(safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(1)).skipMemoryCache(true).into(iv_camera_two);
                    iv_camera_three.setImageDrawable(null);
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        // Cancel leaves the picture list unchanged.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Adapter callback for taps inside a row: view is the row, position the answer index and
     * viewId the tapped child. The _improve ids open a preview of an original picture; improvement
     * slots show a preview when filled and otherwise open the picker.
     */
    @Override
    public void onItemClick(View view, View v, int position, int viewId) {
        // 记录图层id
        imageView = view;
        // Saved for deletePhoto and the popup handler, which act on the row tapped last.
        location = position;

        iv_camera_one = (ImageView) view.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view.findViewById(R.id.iv_camera_three);

        Intent intent = new Intent(this, PreviewActivity.class);
        // Despite its name this is whichever child was tapped; it anchors the popup, and its id
        // selects the slot case in the picker handler.
        ImageView iv_camera_one_improve = (ImageView) view.findViewById(viewId);
        // Stays 0 when Submit_Pic is null, so every improvement slot then opens the picker.
        int sizeImprove = 0;

        if (safePatrolInfo.getAnswer().get(location).getSubmit_Pic() != null) {
            sizeImprove = safePatrolInfo.getAnswer().get(location).getSubmit_Pic().size();
        }

        switch (viewId) {
            case R.id.iv_camera_one_improve:
                // Preview paths are the full paths built in initUI.
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getPic().get(0));
                startActivity(intent);
                break;
            case R.id.iv_camera_two_improve:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getPic().get(1));
                startActivity(intent);
                break;
            case R.id.iv_camera_three_improve:
                intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getPic().get(2));
                startActivity(intent);
                break;
            case R.id.iv_camera_one:
                // A slot counts as filled when the list holds at least that slot's number of
                // pictures: slot one needs 1, slot two 2, slot three 3.
                if (sizeImprove >= 1) {
                    intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(0));
                    startActivity(intent);
                } else {
                    popupWindow_safePatrolGJ_config(iv_camera_one_improve, position);
                }
                break;
            case R.id.iv_camera_two:
                if (sizeImprove >= 2) {
                    intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(1));
                    startActivity(intent);
                } else {
                    popupWindow_safePatrolGJ_config(iv_camera_one_improve, position);
                }
                break;
            case R.id.iv_camera_three:
                if (sizeImprove == 3) {
                    intent.putExtra("preview_path", safePatrolInfo.getAnswer().get(location).getSubmit_Pic().get(2));
                    startActivity(intent);
                } else {
                    popupWindow_safePatrolGJ_config(iv_camera_one_improve, position);
                }
                break;
            default:
                // Any other tapped id also opens the picker anchored to that view.
                popupWindow_safePatrolGJ_config(iv_camera_one_improve, position);
                break;
        }
    }

    /**
     * A long press on a filled improvement slot asks to delete that picture; empty slots and any
     * other ids are ignored.
     */
    @Override
    public void onItemLongClick(View view, View v, int position, int viewId) {
        imageView = view;
        location = position;

        iv_camera_one = (ImageView) view.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view.findViewById(R.id.iv_camera_three);

        int size = 0;

        // Reads the answer by position directly; location holds the same value, set just above.
        if (safePatrolInfo.getAnswer().get(position).getSubmit_Pic() != null) {
            size = safePatrolInfo.getAnswer().get(position).getSubmit_Pic().size();
        }

        switch (viewId) {
            case R.id.iv_camera_one:
                if (size >= 1) {
                    deletePhoto(0);
                }
                break;
            case R.id.iv_camera_two:
                if (size >= 2) {
                    deletePhoto(1);
                }
                break;
            case R.id.iv_camera_three:
                if (size == 3) {
                    deletePhoto(2);
                }
                break;
        }
    }

    @Override
    public void onHttpSuccess(int requestType, String returnJson, String tag) {
        // A result of 1 means the server accepted the update; the server's message is shown in
        // both cases.
        JsonSubmitData data = gson.fromJson(returnJson, JsonSubmitData.class);
        if (data.result == 1) {
            Toast.makeText(SafePatrolActivityGJ.this, data.msg, Toast.LENGTH_SHORT).show();
            // RESULT_OK signals success to the launching screen before this one closes.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(SafePatrolActivityGJ.this, data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(int requestType, int errorType, String errorMsg) {

    }
}
