/*
 * Shows the signed-in staff member's profile and lets them replace their avatar. onCreate restores
 * the staff record from the "UserInfo" preferences into the shared Data.staffInfo before initUI
 * fills the views from it. Tapping the photo row opens a bottom popup offering camera or album.
 * Each choice checks runtime permissions first and, once they are granted now or later in
 * onRequestPermissionsResult, starts an activity for result. onActivityResult turns the returned
 * image into a URI for changeAvatar, which Base64-encodes the file and posts it. onHttpSuccess
 * then stores the returned face name, rebuilds the avatar URL, saves the record back to
 * preferences and reloads the image. The phone and password rows open other screens.
 */
package com.example.xunda.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    /**
     * These codes serve both startActivityForResult and requestPermissions; the album permission
     * request uses the literal 2 instead.
     */
    private static final int ALBUM_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private ImageView iv_headimg;   //头像
    /**
     * Built fresh each time it is shown; a touch on its root view dismisses it and sets it to
     * null, so the next tap rebuilds it.
     */
    private PopupWindow popupWindow_personal;	//弹出框控件
    private SharedPreferences sp;
    private Gson gson;

    private RelativeLayout rl_photograph;
    private RelativeLayout rl_phone;    //我的电话
    private RelativeLayout rl_password; //修改密码

    //拍照存放文件操作
    private File fileName;
    /**
     * Output target handed to the camera; onActivityResult reads the photo back through fileName,
     * not through this URI.
     */
    private Uri imageUri;

    /**
     * 上传所选图片作为头像
     * @param DaoQiuUri
     */
    private void changeAvatar(Uri DaoQiuUri) {
        // A null URI does nothing, so no request is sent.
        if (DaoQiuUri != null) {
            String DaoQiuImgPath = null;
            // Queries the media store for the DATA column to turn a content URI into a filesystem
            // path, then rewraps it as a file URI. If the cursor is null, the URI's own path is
            // used as it is.
            Cursor DaoQiuCur = managedQuery(DaoQiuUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (DaoQiuCur != null) {
                int column_index = DaoQiuCur
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                DaoQiuCur.moveToFirst();
                DaoQiuImgPath = DaoQiuCur.getString(column_index);
                DaoQiuUri = Uri.fromFile(new File(DaoQiuImgPath));
            }
            final String path = DaoQiuUri.getPath();
            String encodedString = null;
            try {
                // If encoding throws, the trace is printed, encodedString stays null, and the post
                // still goes out with that value.
                encodedString = Common.encodeBase64File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This activity is the callback, so the reply arrives in onHttpSuccess under the url
            // "AppMember-setFace".
            PostUtil postUtil = new PostUtil(PersonalCenterActivity.this,this);
            HashMap<String, String> params = new HashMap<>();
            params.put("u_id", Data.u_id);
            params.put("pwd", Data.pwd);
            params.put("face", encodedString);
            postUtil.Post("AppMember-setFace", params);
        }
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        // Only CAMERA is checked, but all three permissions are requested. The answer comes back
        // under CAMERA_REQUEST_CODE, where only the first grant result is tested.
        if (ContextCompat.checkSelfPermission(PersonalCenterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PersonalCenterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
        }else{
            openCamera();
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        rl_photograph.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_password.setOnClickListener(this);
    }

    /**
     * 初始化弹窗
     * @param pwid
     */
    private void initPopupWindow_personal(int pwid) {
        // The popup fills the screen, and its list items come from R.array.photoType. The pwid
        // argument is not read.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two,null);
        ListView lv_choice=(ListView)view.findViewById(R.id.lv_choice);
        String items[] = null;
        items = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter=new PopupWindowAdapter(PersonalCenterActivity.this, items);
        lv_choice.setAdapter(adapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 takes a photo and every other row picks from the album. The popup is
                // dismissed after either choice, even while a permission dialog is showing.
                switch (position) {
                    case 0://拍照
                        checkCameraPermission();
                        break;
                    default://从相册选择
                        if (ContextCompat.checkSelfPermission(PersonalCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PersonalCenterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }else{
                            openAlbum();
                        }
                        break;
                }
                popupWindow_personal.dismiss();
            }
        });

        popupWindow_personal = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow_personal.update();
        popupWindow_personal.setTouchable(true);
        popupWindow_personal.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_personal.setFocusable(true);
        // A semi-transparent grey background dims the screen behind the choice list.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_personal.setBackgroundDrawable(dw);
        popupWindow_personal
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the popup's root view dismisses it and clears the field. Returning
        // false lets the touch carry on being dispatched.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_personal != null && popupWindow_personal.isShowing()) {
                    popupWindow_personal.dismiss();
                    popupWindow_personal = null;
                }
                return false;
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        LinearLayout ll_title_go_back=(LinearLayout)findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title_name=(TextView)findViewById(R.id.tv_title_name);
        iv_headimg=(ImageView) findViewById(R.id.iv_headimg);

        TextView tv_name=(TextView)findViewById(R.id.tv_name);
        TextView tv_position=(TextView)findViewById(R.id.tv_position);
        TextView tv_uplead=(TextView)findViewById(R.id.tv_uplead);
        TextView tv_phone=(TextView)findViewById(R.id.tv_phone);
        TextView tv_idc=(TextView)findViewById(R.id.tv_idc);

        tv_title_name.setText(R.string.grzx);
        rl_photograph=(RelativeLayout)findViewById(R.id.rl_photograph);
        rl_phone=(RelativeLayout)findViewById(R.id.rl_phone);
        rl_password=(RelativeLayout)findViewById(R.id.rl_password);

        // Without a restored staff record, the views keep their layout defaults.
        if(Data.staffInfo!=null){
            // Memory and disk caches are off, so an avatar replaced at the same URL is fetched
            // again rather than shown from cache.
            Glide.with(this)
                    .load(Data.staffInfo.Avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(iv_headimg);

            tv_name.setText(Data.staffInfo.Tname);
            tv_position.setText(Data.staffInfo.Position);
            tv_uplead.setText(Data.staffInfo.Up_lead);
            tv_phone.setText(Data.staffInfo.Phone);
            // The id number goes through Common.HideID before it is displayed.
            tv_idc.setText(Common.HideID(Data.staffInfo.Idc));
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent(
                "android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The directory from TakePictureManager is created if it is missing. Each photo gets a
        // millisecond-timestamp name, so earlier shots are kept.
        File path = new File(TakePictureManager.generateFile(this));
        if (!path.exists()) {
            path.mkdirs();
        }
        // 指定要将照片输出的文件
        fileName = new File(path, System.currentTimeMillis() + ".xundaImg");
        // An existing file of that name is deleted; otherwise an empty file is created for the
        // camera to write into.
        if (!fileName.exists()) {
            try {
                fileName.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            fileName.delete();
        }
        //兼容7.0 生成uri
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this,
                    "com.example.xunda.fileprovider",fileName);
        } else {
            imageUri = Uri.fromFile(fileName);
        }
        // 创建意图
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //兼容7.0
        if(Build.VERSION.SDK_INT >= 24){
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // The camera writes the full-size image to imageUri rather than returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 将文件放置在Uri中
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * 设置弹窗
     * @param statusView
     */
    private void setPopupWindow_ueReport(View statusView){
        // Works as a toggle: a tap while the popup is showing dismisses it; otherwise the popup is
        // rebuilt and shown at the bottom.
        if (popupWindow_personal!=null && popupWindow_personal.isShowing()) {
            popupWindow_personal.dismiss();
        }else{
            initPopupWindow_personal(statusView.getId());
            popupWindow_personal.showAtLocation(statusView, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is ignored; any other result code proceeds.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:  //相册回复回调
                    changeAvatar(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:  //相机回复回调
                    Uri photoUri;
                    // On API 24 and above, the file is mapped to a media-store content URI so that
                    // the query in changeAvatar can resolve its path. Older versions pass a plain
                    // file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = TakePictureManager.getImageContentUri(PersonalCenterActivity.this, new File(fileName.toURI()));
                    } else {
                        photoUri = Uri.fromFile(fileName);
                    }
                    changeAvatar(photoUri);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_photograph:

                setPopupWindow_ueReport(rl_photograph);
                break;
            case R.id.rl_phone:
                startActivity(new Intent(PersonalCenterActivity.this, MyPhoneActivity.class));
                break;
            case R.id.rl_password:
                startActivity(new Intent(PersonalCenterActivity.this, PasswordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The key "staffInfo" in "UserInfo" holds the staff record as JSON, and onHttpSuccess
        // writes it back there after an avatar change.
        sp=getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        gson = new Gson();
        String staffInfoStr=sp.getString("staffInfo",null);
        // If nothing is stored, Data.staffInfo keeps whatever value it already had.
        if(staffInfoStr!=null){
            Data.staffInfo=gson.fromJson(staffInfoStr,JsonStaffInfo.class);
        }
        initUI();
        initEvent();
    }

    @Override
    public void onHttpSuccess(int tag, String json, String url) {
        // Replies are dispatched by url because this activity is the callback for its own
        // requests; only setFace is handled.
        switch (url) {
            case "AppMember-setFace":
                JsonSubmitData data = gson.fromJson(json, JsonSubmitData.class);
                if (data.result==1) {
                    // The server returns the new face name, and the avatar URL is Common.imgUri
                    // followed by that name.
                    Data.staffInfo.Face=data.getData();
                    Data.staffInfo.Avatar= Common.imgUri+Data.staffInfo.Face;

                    // The record is saved back so the new avatar survives the next onCreate
                    // reload; commit writes synchronously.
                    SharedPreferences.Editor editor=sp.edit();
                    editor.remove("staffInfo");
                    editor.putString("staffInfo",gson.toJson(Data.staffInfo));
                    editor.commit();

                    // Caches are skipped so the new image is fetched rather than an old cached
                    // copy.
                    Glide.with(PersonalCenterActivity.this)
                            .load(Common.imgUri+data.getData())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(iv_headimg);
                    Toast.makeText(PersonalCenterActivity.this, getResources().getString(R.string.modify_s), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(PersonalCenterActivity.this, getResources().getString(R.string.modify_f), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(int tag, int code, String json) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Case 2 is the album storage request; in both cases only the first grant result decides
        // whether to proceed.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }  else {
                    Toast.makeText(this, "CAMERA PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                }else{
                    Toast.makeText(this, "ALBUM PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
