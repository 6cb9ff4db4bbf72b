/*
 * Shows an inspection record whose answer items need improvement, lets the user attach photos and
 * text to each open item, and posts the result. onCreate parses the record JSON from the Intent,
 * initUI turns stored picture paths into full URLs and binds the list, and initView fills the
 * header. Row taps from the adapter arrive in onItemClick and onItemLongClick, which store the row
 * view, its answer index and its three camera ImageViews in fields. The photo-source popup and the
 * delete dialog read those fields later, so a tap must set them first. Each picked photo is
 * appended as a Uri string to the item's Submit_Pic list, which the footer button converts into
 * base64 form fields for PostUtil; onHttpSuccess closes the screen when the server returns result
 * 1.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.Map;

/**
 * Acts as its own HTTP callback for PostUtil and as both click helpers for SafeInspectGJAdapter,
 * so every network reply and row tap comes back into this class.
 */
public class NGFEActivityGJ extends BaseActivity implements HttpCallback,ListItemClickHelp,ListItemLongClickHelp{
    private PostUtil postUtil;
    private Gson gson;
    private ImageLoader imageLoader;
    //列表头部
    private TextView tv_name,tv_time,tv_project_name,tv_project_place,tv_score;
    /**
     * Parsed once in onCreate and edited in place: initUI rewrites its picture lists, photo picks
     * append to Submit_Pic, deletions remove from it, and the submit button reads it back.
     */
    private JsonPendingDetailInfo ngfeInfo;
    //popupwindow
    private PopupWindow popupWindow_ngfeGJ;
    /**
     * Needs both onActivityResult and onRequestPermissionsResult forwarded to it, as done further
     * down, so the camera and album flows can finish.
     */
    private TakePictureManager pictureManager;
    //当前图片所属条目下标
    private int location;
    /**
     * Holds the tapped row's parent view, not an ImageView; the popup looks up the row's three
     * camera slots inside it.
     */
    private View imageView;
    private Button btn_ok;
    /**
     * Set from the tapped row on every click or long click, so deletePhoto changes the slots of
     * the row that was pressed last.
     */
    private ImageView iv_camera_one,iv_camera_two,iv_camera_three;
    /**
     * 创建popupwindow
     */
    private void initPopupWindow_ngfeGJ(final int photo_id, final int loaction) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two,null);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.lv_choice);
        String[] strings = getResources().getStringArray(R.array.photoType);
        listView.setAdapter(new PopupWindowAdapter(this,strings));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slots are looked up again from the stored row view when the choice is made,
                // so they belong to the row that opened the popup.
                final ImageView iv_camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                final ImageView iv_camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                final ImageView iv_camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                // Each slot has the same two branches: list position 0 starts the camera, and any
                // other position opens the album. The three slots differ only in which ImageView
                // shows the image and which later slot is made visible.
                switch (photo_id){
                    case R.id.iv_camera_one:
                        //选择拍照
                        if (position == 0){
                            pictureManager.startTakeWayByCarema();
                            // The listener is replaced on every pick, so only the most recent
                            // choice receives the result that comes back through onActivityResult.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_one);
                                    // Filling the first slot reveals the second one, so photos are
                                    // added one slot at a time.
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        //选择相册图片
                        else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                    break;
                    case R.id.iv_camera_two:
                        //选择拍照
                        if (position == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_two);
                                    // Filling the second slot reveals the third, the last one.
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        //选择相册图片
                        else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_three:
                        //选择拍照
                        if (position == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    // Nothing is revealed after the third slot, so a row shows at
                                    // most three submitted photos.
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_three);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        //选择相册图片
                        else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean compress, File file, Uri imageUri) {
                                    Glide
                                            .with(NGFEActivityGJ.this)
                                            .load(imageUri)
                                            .into(iv_camera_three);
                                    //把图片添加到该条目对象的Submit_Pic集合中
                                    ngfeInfo.getAnswer().get(loaction).getSubmit_Pic().add(imageUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                }
                // Closes the popup as soon as a source is chosen; the image itself arrives later
                // through the callback.
                popupWindow_ngfeGJ.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the
        // translucent background set below dims the screen behind the list.
        popupWindow_ngfeGJ = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow_ngfeGJ.update();
        popupWindow_ngfeGJ.setTouchable(true);
        // Returning false lets every touch go on to the popup content as normal.
        popupWindow_ngfeGJ.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A focusable popup takes key and touch focus, which also lets the back key close it.
        popupWindow_ngfeGJ.setFocusable(true);
        // The alpha byte 0x7D (125 of 255) makes the gray background semi-transparent.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置半透明背景
        popupWindow_ngfeGJ.setBackgroundDrawable(dw);
        // 设置软键盘模式
        popupWindow_ngfeGJ.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 触摸弹窗视图时关闭弹窗
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nulling the field after dismissal makes popupWindow_ngfeGJ_config build a new
                // popup on the next tap instead of reusing this one.
                if (popupWindow_ngfeGJ != null) {
                    if (popupWindow_ngfeGJ.isShowing()) {
                        popupWindow_ngfeGJ.dismiss();
                        popupWindow_ngfeGJ = null;
                    }
                }
                return false;
            }
        };
        popupWindow_view.setOnTouchListener(listener);
    }
    /**
     * 初始化UI
     */
    private void initUI() {
        // Header and footer views are inflated without a parent because ListView.addHeaderView and
        // addFooterView attach them.
        final LayoutInflater from = LayoutInflater.from(this);
        View header = from.inflate(R.layout.view_header_improve_ngfe, null, false);
        View footer = from.inflate(R.layout.view_footer_submit,null,false);
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is Activity.RESULT_OK, so the calling screen gets OK even when the user only
                // goes back.
                setResult(-1);
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.gjxd);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_time = (TextView) header.findViewById(R.id.tv_time);
        tv_project_name = (TextView) header.findViewById(R.id.tv_project);
        tv_project_place = (TextView) header.findViewById(R.id.tv_place);
        tv_score = (TextView) header.findViewById(R.id.tv_score);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        // Headers and footers are added before setAdapter at the end of this method.
        lv_list.addHeaderView(header);
        lv_list.addFooterView(footer);
        //提交改进项
        Button btn_close = (Button) footer.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and no request is built.
                if (!NetUtils.isConnected(NGFEActivityGJ.this)){
                    Toast.makeText(NGFEActivityGJ.this, NGFEActivityGJ.this.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }else {
                    String lang;
                    // Any language value other than "chinese" falls back to "en" in the query
                    // string.
                    if (Data.language.equals("chinese")){
                        lang = "cn";
                    }else {
                        lang = "en";
                    }
                    Map<String,String> map = new HashMap<>();
                    map.put("u_id",Data.u_id);
                    map.put("pwd",Data.pwd);
                    // Credentials and the record id go with every submission, and per-item fields
                    // are added to the same map below.
                    map.put("pid",ngfeInfo.getId());
                    //项目id集合字符串
                    String ids_full = null ;
                    for (int i = 0; i < ngfeInfo.getAnswer().size(); i++) {
                        JsonAnswerItem jsonAnswerItem = ngfeInfo.getAnswer().get(i);
                        // Items whose Submit_Status is "1" are skipped entirely; every other item
                        // must carry text or at least one photo.
                        if (!jsonAnswerItem.getSubmit_Status().equals("1")){
                            //提交内容和照片都为空时提示并停止提交
                            if (jsonAnswerItem.getSubmit_Content().isEmpty() && jsonAnswerItem.getSubmit_Pic().size() == 0){
                                Toast.makeText(NGFEActivityGJ.this, getResources().getString(R.string.improvement), Toast.LENGTH_SHORT).show();
                                // A single empty open item stops the whole submission, and nothing
                                // is posted even if earlier items were filled.
                                return;
                            }
                            ids_full += ","+ngfeInfo.getAnswer().get(i).getId() ;
                            //把提交的照片转成base64字符串
                            if (jsonAnswerItem.getSubmit_Pic().size() > 0){
                                for (int j = 0; j < jsonAnswerItem.getSubmit_Pic().size(); j++) {
                                    //服务端提交格式："pic_"+ 改进项id + "_"+序号
                                    String key = "pic_"+jsonAnswerItem.getId()+"_"+(j+1);
                                    //网络图片先取位图再转换
                                    if (jsonAnswerItem.getSubmit_Pic().get(j).contains("http")){
                                        Bitmap bitmap = imageLoader.getBitmap(jsonAnswerItem.getSubmit_Pic().get(j));
                                        String bitmapToBase64 = Common.getBase64FromBitmap(bitmap);
                                        map.put(key,bitmapToBase64);
                                    }else{
                                        String bitmapToBase64 = Common.getBase64FromUrl(jsonAnswerItem.getSubmit_Pic().get(j));
                                        map.put(key,bitmapToBase64);
                                    }
                                }
                            }
                            //不为空提交内容,key为"info_项目id"
                            if (!jsonAnswerItem.getSubmit_Content().isEmpty()){
                                // Text is sent under info_<id>, for example info_7, and is left
                                // out when empty, since a photo alone is enough to pass the check
                                // above.
                                map.put("info_"+ jsonAnswerItem.getId(),jsonAnswerItem.getSubmit_Content());
                            }
                        }
                    }
                    //如果改进项id不空，去掉拼接时开头的"null,"
                    if (ids_full != null){
                        // Index 5 is the length of "null,", so "null,12,15" becomes "12,15". n_id
                        // is sent only if at least one open item was found.
                        ids_full = ids_full.substring(5,ids_full.length());
                        map.put("n_id",ids_full);
                    }
                    //发送提交请求
                    postUtil.Post("AppHandle-upMyNgfeModInfo?lang="+lang,map);
                }
            }
        });
        //构造图片url集合
        for (int i = 0; i < ngfeInfo.getAnswer().size(); i++) {
            if (ngfeInfo.getAnswer().get(i).getPic().size() != 0){
                List<String> strings = new ArrayList<>();
                for (int j = 0; j < ngfeInfo.getAnswer().get(i).getPic().size(); j++) {
                    String url = Common.imgUri + ngfeInfo.getAnswer().get(i).getPic().get(j);
                    strings.add(url);
                }
                ngfeInfo.getAnswer().get(i).setPic(strings);
            }
                if (ngfeInfo.getAnswer().get(i).getSubmit_Pic().size() != 0){
                    List<String> strings1 = new ArrayList<>();
                    for (int j = 0; j < ngfeInfo.getAnswer().get(i).getSubmit_Pic().size(); j++) {
                        String url1 = Common.imgUri + ngfeInfo.getAnswer().get(i).getSubmit_Pic().get(j);
                        strings1.add(url1);
                    }
                    // Replacing Submit_Pic with a new ArrayList gives the picker and deletePhoto a
                    // list they can append to and remove from.
                    ngfeInfo.getAnswer().get(i).setSubmit_Pic(strings1);
                }
        }
        // This activity is passed as both click helpers, so taps on the photo slots in each row
        // reach onItemClick and onItemLongClick.
        lv_list.setAdapter(new SafeInspectGJAdapter(this,ngfeInfo,this,this));
    }

    /**
     * Must run after initUI, which assigns these header TextViews.
     */
    private void initView() {
        tv_name.setText(ngfeInfo.getSubmit_name());
        // Shows only the text before the first space of addtime, or the whole string if it has no
        // space.
        tv_time.setText(ngfeInfo.getAddtime().split(" ")[0]);
        tv_project_name.setText(ngfeInfo.getProject_name());
        tv_project_place.setText(ngfeInfo.getProject_Address());
        tv_score.setText(ngfeInfo.getScore());
    }
    /**
     * 显示或关闭选择照片方式的弹窗
     */
    private void popupWindow_ngfeGJ_config(View v,int location) {
        // 判断popWindow是否关闭
        if (null != popupWindow_ngfeGJ && popupWindow_ngfeGJ.isShowing()) {
            popupWindow_ngfeGJ.dismiss();
        } else {
            initPopupWindow_ngfeGJ(v.getId(),location);
            popupWindow_ngfeGJ.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * 拍照/相册回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the camera or album result so pictureManager can call the listener registered
        // in the popup.
        pictureManager.attachToActivityForResult(requestCode,resultCode,intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngfeactivity_gj);
        postUtil = new PostUtil(this,this);
        gson = new Gson();
        imageLoader = new ImageLoader(this);
        pictureManager = new TakePictureManager(this);
        //得到界面传过来的数据
        String ngfeInfo_json = getIntent().getStringExtra("ngfeInfo");
        // ngfeInfo has to be parsed before initUI, which reads its answer list, and initUI has to
        // run before initView, which uses the header views it creates.
        ngfeInfo = gson.fromJson(ngfeInfo_json, JsonPendingDetailInfo.class);
        initUI();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so a camera or album request waiting on a permission can go
        // ahead or report failure.
        pictureManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onHttpSuccess(int values, String result, String msg) {
        // The reply body is parsed into JsonSubmitData; result 1 means success, and the server's
        // msg is shown in both cases.
        JsonSubmitData jsonSubmitData = gson.fromJson(result, JsonSubmitData.class);
        //如果提交成功
        if (jsonSubmitData.result == 1) {
            Toast.makeText(NGFEActivityGJ.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
            // Returns RESULT_OK so the caller can refresh, then closes this screen.
            setResult(-1);
            finish();
            //如果提交不成功
        } else {
            Toast.makeText(NGFEActivityGJ.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(int errorNo, int type, String strMsg) {

    }

    /**
     * 条目照片点击事件
     */
    @Override
    public void onItemClick(View parentView, View view, int location, int photo_id) {
        // Stores the row and its answer index before anything else, because the popup and
        // deletePhoto read these fields later.
        imageView = parentView;
        this.location = location;
        iv_camera_one = (ImageView) parentView.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) parentView.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) parentView.findViewById(R.id.iv_camera_three);
        final ImageView imageView = (ImageView) parentView.findViewById(photo_id);
        Intent intent = new Intent(NGFEActivityGJ.this,PreviewActivity.class);
        // Counts the submitted photos for this item and stays 0 when the list is null; it decides
        // whether a tapped slot previews a photo or opens the picker.
        int mp_map_size = 0;
        if (ngfeInfo.getAnswer().get(this.location).getSubmit_Pic() != null){
            mp_map_size = ngfeInfo.getAnswer().get(this.location).getSubmit_Pic().size();
        }
        //如果点击的是获取到照片的0下标
        if (photo_id == R.id.iv_camera_one_improve) {
            intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getPic().get(0));
            startActivity(intent);
        }else if (photo_id == R.id.iv_camera_two_improve){
            intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getPic().get(1));
            startActivity(intent);
        }else if (photo_id == R.id.iv_camera_three_improve){
            intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getPic().get(2));
            startActivity(intent);
        }else {
            // A slot with a photo opens the preview, and an empty slot opens the popup. For
            // example, with two submitted photos, tapping slot two previews index 1, while tapping
            // slot three opens the popup to add a third photo.
            if (mp_map_size != 0 && photo_id == R.id.iv_camera_one){
                intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getSubmit_Pic().get(0));
                startActivity(intent);
            }else if ((mp_map_size == 2 || mp_map_size == 3) && photo_id == R.id.iv_camera_two){
                intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getSubmit_Pic().get(1));
                startActivity(intent);
            }else if (mp_map_size == 3 && photo_id == R.id.iv_camera_three){
                intent.putExtra("preview_path",ngfeInfo.getAnswer().get(this.location).getSubmit_Pic().get(2));
                startActivity(intent);
            }else {
                // Passes the looked-up slot view, so the popup gets both its id and a view to
                // anchor on.
                popupWindow_ngfeGJ_config(imageView,location);
            }
        }
    }
    @Override
    public void onItemLongClick(final View parentView, View view, final int location, int photo_id) {
        imageView = parentView;
        this.location = location;
        iv_camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
        int mp_map_size = 0;
        if (ngfeInfo.getAnswer().get(this.location).getSubmit_Pic() != null){
            mp_map_size = ngfeInfo.getAnswer().get(this.location).getSubmit_Pic().size();
        }
        if (mp_map_size != 0 && photo_id == R.id.iv_camera_one){
            deletePhoto(0);
        }else if ((mp_map_size == 2 || mp_map_size == 3) && photo_id == R.id.iv_camera_two){
            deletePhoto(1);
        }else if (mp_map_size == 3 && photo_id == R.id.iv_camera_three){
            deletePhoto(2);
        }
    }
    /**
     * 从条目中的submit_pic中删除该照片
     * @param location 照片在submit_pic中的下标
     */
    private void deletePhoto(final int location){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //删除照片
                ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().remove(location);
                // The slots are redrawn from the list after removal. For example, deleting index 0
                // of three photos moves the remaining two into slots one and two and turns slot
                // three back into an add button.
                if (ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().size() == 0){
                    //清空第一个imageview照片，添加背景图
                    iv_camera_one.setImageDrawable(null);
                    // With no photos left, slot one shows the camera image again and the later
                    // slots are hidden until a new photo is added.
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);
                } else if (ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().size() == 1){
                    //重新显示剩余照片
                    Glide.with(NGFEActivityGJ.this).load(ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().get(0)).into(iv_camera_one);
                    //清空第二个imageview照片，隐藏第三个imageview
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    //添加背景
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                }else if (ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().size() == 2){
                    //重新显示剩余照片
                    Glide.with(NGFEActivityGJ.this).load(ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().get(0)).into(iv_camera_one);
                    Glide.with(NGFEActivityGJ.this).load(ngfeInfo.getAnswer().get(NGFEActivityGJ.this.location).getSubmit_Pic().get(1)).into(iv_camera_two);
                    //清空第三个imageview照片，添加背景图
                    iv_camera_three.setImageDrawable(null);
                    //添加背景
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Cancel does nothing, so the list and the slots stay unchanged.
        Dialog dialog = builder.create();
        dialog.show();
    }
}
