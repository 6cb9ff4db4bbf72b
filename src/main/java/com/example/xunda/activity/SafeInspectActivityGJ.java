/*
 * Lets the user record improvements for one pending safety-inspection record and submit them.
 * onCreate decodes the record from the "safeInspectInfo" intent extra as JSON, initUI prefixes
 * stored image paths and hands the record to SafeInspectGJAdapter, and initView fills the header.
 * The adapter's click and long-click callbacks store the clicked row, its item index and its three
 * camera slots in fields. They then open a preview, a camera-or-album popup, or a delete dialog,
 * and all of these act on those stored fields. Photo results reach TakePictureManager through the
 * forwarded activity and permission results, and its callbacks append image URIs to the item's
 * Submit_Pic list. The footer button checks every unfinished item, builds a map of text and Base64
 * images, and posts it; onHttpSuccess closes the screen when the server reports success.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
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

/**
 * 安全巡检（改进）
 */
public class SafeInspectActivityGJ extends BaseActivity implements HttpCallback, ListItemClickHelp, ListItemLongClickHelp {

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_project;
    private TextView tv_place;
    private TextView tv_score;

    /**
     * Record decoded in onCreate; photo callbacks and deletePhoto change its answer lists in
     * place, and the submit handler reads those same lists, so on-screen state and posted data
     * come from this one object.
     */
    private JsonPendingDetailInfo safeInspectInfo;

    private PostUtil postUtil;
    private Button btn_ok;
    /**
     * Whole improvement row of the item last clicked or long-clicked; the popup's item listener
     * looks up the camera slots inside it when an option is chosen.
     */
    private View imageView;
    /**
     * Index into getAnswer() of the item last clicked or long-clicked; deletePhoto reads it when
     * the user confirms, so the callbacks must set it before the dialog opens.
     */
    private int location;
    /**
     * Rebuilt on every open by initPopupWindow_safeInspect and set to null when the user touches
     * its content view, which makes popupWindow_safeInspectGJ_config build a new one next time.
     */
    private PopupWindow popupWindow_safeInspectGJ;
    /**
     * Camera slots of the row last clicked; deletePhoto redraws these after removing a picture.
     */
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;


    /**
     * Created in onCreate before any click can happen; it only works if onActivityResult and
     * onRequestPermissionsResult forward their results to it.
     */
    private TakePictureManager pictureManager;

    /**
     * 初始化popupWindow
     *
     * @param loaction                                                        当前第几个条目
     * @param photo_id(新增第一张图片R.id.iv_camera_one、第二张R.id.iv_camera_two、第三张R.id.iv_camera_three） 指定当前照相机id
     */
    private void initPopupWindow_safeInspect(int photo_id, int loaction) {
        View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv = (ListView) v.findViewById(R.id.lv_choice);

        // The option list comes from the photoType array; the listener treats position 0 as the
        // camera and every other position as the album.
        String[] gj_content = getResources().getStringArray(R.array.photoType);
        lv.setAdapter(new PopupWindowAdapter(this, gj_content));
        //给listView添加监听
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolved from the stored row, so the picture goes into the slots of the item
                // whose click opened this popup.
                final ImageView iv_camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                final ImageView iv_camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                final ImageView iv_camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);

                // photo_id picks the slot. A success loads the image into that slot, shows the
                // next slot (one reveals two, two reveals three, three reveals none), and adds the
                // URI to the item. For example, filling empty slot one on an item with no pictures
                // gives a Submit_Pic size of 1, and slot two appears as the add button.
                switch (photo_id) {
                    case R.id.iv_camera_one:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            // The listener is set on the same manager that receives the forwarded
                            // activity results, so it is in place before the picture comes back.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    // skipMemoryCache(true) makes Glide decode the new image again
                                    // instead of reusing a bitmap already held in its memory
                                    // cache.
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    // The URI is appended to the end of the list, not placed at
                                    // the slot's index, so list order follows the order in which
                                    // pictures were added.
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_three);
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCutPicture, File imgFile, Uri imgUri) {
                                    Glide.with(SafeInspectActivityGJ.this).load(imgUri).skipMemoryCache(true).into(iv_camera_three);
                                    safeInspectInfo.getAnswer().get(loaction).getSubmit_Pic().add(imgUri.toString());
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                }
                // The popup closes as soon as an option is picked, before the picture is returned.
                popupWindow_safeInspectGJ.dismiss();
            }
        });
        // The popup fills the whole window, and its background drawable tints everything behind
        // the option list.
        popupWindow_safeInspectGJ = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow_safeInspectGJ.update();
        popupWindow_safeInspectGJ.setTouchable(true);
        popupWindow_safeInspectGJ.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截,popupWindow.dismiss失效
            }
        });
        //获取焦点
        popupWindow_safeInspectGJ.setFocusable(true);
        //设置背景
        ColorDrawable cd = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safeInspectGJ.setBackgroundDrawable(cd);
        //软键盘弹出时调整布局
        popupWindow_safeInspectGJ.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //点击popupWindow以外的地方让popupWindow消失
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the popup's root view closes it and clears the field. Returning false
                // leaves the touch unconsumed.
                if (popupWindow_safeInspectGJ != null && popupWindow_safeInspectGJ.isShowing()) {
                    popupWindow_safeInspectGJ.dismiss();
                    popupWindow_safeInspectGJ = null;
                }
                return false;
            }
        });

    }

    /**
     * 删除照片
     */
    private void deletePhoto(final int position) {
        // position is an index into the Submit_Pic list of the item at location; nothing changes
        // until the user confirms.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SafeInspectActivityGJ.this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After removing the entry, the slots are redrawn from what is left in the list,
                // so slot n always shows list entry n-1.
                safeInspectInfo.getAnswer().get(location).getSubmit_Pic().remove(position);
                // With no pictures left, slot one goes back to the plain camera icon and the other
                // two slots are hidden.
                if (safeInspectInfo.getAnswer().get(location).getSubmit_Pic().size() == 0) {
                    iv_camera_one.setImageDrawable(null);
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);
                } else if (safeInspectInfo.getAnswer().get(location).getSubmit_Pic().size() == 1) {
                    // Example: with 2 pictures, deleting index 0 leaves one; slot one reloads the
                    // former second picture, slot two becomes the add button, and slot three is
                    // hidden.
                    Glide.with(SafeInspectActivityGJ.this).load(safeInspectInfo.getAnswer().get(location).getSubmit_Pic().get(0)).skipMemoryCache(true).into(iv_camera_one);
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (safeInspectInfo.getAnswer().get(location).getSubmit_Pic().size() == 2) {
                    // Example: with 3 pictures, deleting index 1 leaves two; slots one and two
                    // reload list entries 0 and 1, and slot three is cleared to the add button.
                    Glide.with(SafeInspectActivityGJ.this).load(safeInspectInfo.getAnswer().get(location).getSubmit_Pic().get(0)).skipMemoryCache(true).into(iv_camera_one);
                    Glide.with(SafeInspectActivityGJ.this).load(safeInspectInfo.getAnswer().get(location).getSubmit_Pic().get(1)).skipMemoryCache(true).into(iv_camera_two);
                    iv_camera_three.setImageDrawable(null);
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //把拍照/相册的结果交给pictureManager处理
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_inspect_gj);

        postUtil = new PostUtil(this, this);
        Gson gson = new Gson();
        pictureManager = new TakePictureManager(this);
        // The extra must hold a JsonPendingDetailInfo in JSON form; initUI and initView
        // dereference the result without a null check.
        safeInspectInfo = gson.fromJson(getIntent().getStringExtra("safeInspectInfo"), JsonPendingDetailInfo.class);

        // initUI must run first, because it finds the header TextViews that initView writes to.
        initUI();
        initView();
    }

    /**
     * 初始化UI
     */
    private void initUI() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are inflated without a parent and attached to the list, so they scroll
        // with the items.
        View headerView = inflater.inflate(R.layout.view_header_improve_safeinspect, null, false);
        View footerView = inflater.inflate(R.layout.view_footer_submit, null, false);

        //返回
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.gjxd);

        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_type = (TextView) headerView.findViewById(R.id.tv_type);
        tv_project = (TextView) headerView.findViewById(R.id.tv_project);
        tv_place = (TextView) headerView.findViewById(R.id.tv_place);
        tv_score = (TextView) headerView.findViewById(R.id.tv_score);

        ListView lv_ok = (ListView) findViewById(R.id.lv_list);
        // Header and footer are added before setAdapter is called further down.
        lv_ok.addHeaderView(headerView);
        lv_ok.addFooterView(footerView);
        /**
         * 提交改进事件
         */
        Button btn_close = (Button) footerView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network connection, only a toast is shown and nothing is sent.
                if (!NetUtils.isConnected(SafeInspectActivityGJ.this)) {
                    Toast.makeText(SafeInspectActivityGJ.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                } else {
                    String lageage = "";
                    // Any language setting other than "chinese" sends "en".
                    if (Data.language.equals("chinese")) {
                        lageage = "cn";
                    } else {
                        lageage = "en";
                    }

                    // Every request carries the user's id and password and the record id; the loop
                    // below adds per-item fields.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("u_id", Data.u_id);
                    map.put("pwd", Data.pwd);
                    map.put("pid", safeInspectInfo.getId());
                    String pids = null;
                    // Items whose Submit_Status is "1" are skipped. Every other item must have
                    // text or at least one picture, and the first one that has neither stops the
                    // whole submission with a toast.
                    for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
                        JsonAnswerItem answerItem = safeInspectInfo.getAnswer().get(i);
                        if (!answerItem.getSubmit_Status().equals("1")) {
                            if (answerItem.getSubmit_Content() == null && answerItem.getSubmit_Pic().size() == 0) {
                                Toast.makeText(SafeInspectActivityGJ.this, getResources().getString(R.string.improvement), Toast.LENGTH_SHORT).show();
                                return;
                            } else if ("".equals(answerItem.getSubmit_Content()) && answerItem.getSubmit_Pic().size() == 0) {
                                Toast.makeText(SafeInspectActivityGJ.this, getResources().getString(R.string.improvement), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // pids以"null,"开头，提交时截掉前5个字符
                                pids += "," + safeInspectInfo.getAnswer().get(i).getId();
                                if (answerItem.getSubmit_Content() != null && !answerItem.getSubmit_Content().isEmpty()) {
                                    // Text is sent under info_<item id>, and only when it is
                                    // non-empty.
                                    map.put("info_" + answerItem.getId(), answerItem.getSubmit_Content());
                                }
                                if (answerItem.getSubmit_Pic().size() > 0) {
                                    for (int picIndex = 0; picIndex < answerItem.getSubmit_Pic().size(); picIndex++) {
                                        String imgUri = answerItem.getSubmit_Pic().get(picIndex);
                                        // Entries containing "http" are loaded as bitmaps through
                                        // ImageLoader before encoding; the rest are local URIs
                                        // from the picture manager and are encoded from their
                                        // location. Keys are 1-based, so the second picture of
                                        // item 12 is sent as pic_12_2.
                                        if (imgUri.contains("http")) {
                                            ImageLoader imageLoader = new ImageLoader(SafeInspectActivityGJ.this);
                                            Bitmap bitmap = imageLoader.getBitmap(imgUri);
                                            map.put("pic_" + answerItem.getId() + "_" + (picIndex + 1), Common.getBase64FromBitmap(bitmap));
                                        } else {
                                            map.put("pic_" + answerItem.getId() + "_" + (picIndex + 1), Common.getBase64FromUrl(safeInspectInfo.getAnswer().get(i).getSubmit_Pic().get(picIndex)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // pids stays null when every item has status "1", and then si_id is left out.
                    // Example: unfinished items 7 and 9 build "null,7,9", and substring(5) sends
                    // "7,9".
                    if (pids != null) {
                        map.put("si_id", pids.substring(5, pids.length()));
                    }

                    // The reply comes back through onHttpSuccess or onHttpError on this activity,
                    // which was passed to PostUtil in onCreate.
                    postUtil.Post("AppHandle-upMySafetyInsModInfo?lang=" + lageage, map);
                }
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);

        // Stored Pic paths get Common.imgUri as a prefix so the adapter and the preview can load
        // them. An empty list is left as it is, and a non-empty list is replaced with a new one.
        for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
            if (safeInspectInfo.getAnswer().get(i).getPic().size() != 0) {
                List<String> picArr = new ArrayList<>();
                for (int i1 = 0; i1 < safeInspectInfo.getAnswer().get(i).getPic().size(); i1++) {
                    picArr.add(Common.imgUri + safeInspectInfo.getAnswer().get(i).getPic().get(i1));
                }
                safeInspectInfo.getAnswer().get(i).setPic(picArr);
            }
        }

        // Submit_Pic entries that came from the server get the same prefix, so on submit they
        // follow the "http" branch if the prefixed value contains it.
        for (int i = 0; i < safeInspectInfo.getAnswer().size(); i++) {
            if (safeInspectInfo.getAnswer().get(i).getSubmit_Pic().size() != 0) {
                List<String> picArr = new ArrayList<>();
                for (int i1 = 0; i1 < safeInspectInfo.getAnswer().get(i).getSubmit_Pic().size(); i1++) {
                    picArr.add(Common.imgUri + safeInspectInfo.getAnswer().get(i).getSubmit_Pic().get(i1));
                }
                safeInspectInfo.getAnswer().get(i).setSubmit_Pic(picArr);
            }
        }

        // This activity is passed as both the click helper and the long-click helper, so the
        // adapter's slot taps end up in onItemClick and onItemLongClick.
        SafeInspectGJAdapter adapter = new SafeInspectGJAdapter(this, safeInspectInfo, this, this);
        lv_ok.setAdapter(adapter);
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_name.setText(safeInspectInfo.getSubmit_name());
        // Only the text before the first space of Addtime is shown; a value with no space is shown
        // whole.
        tv_time.setText(safeInspectInfo.getAddtime().split(" ")[0]);
        tv_type.setText(safeInspectInfo.getCheck_ty());
        tv_project.setText(safeInspectInfo.getProject_name());
        tv_place.setText(safeInspectInfo.getProject_Address());
        tv_score.setText(safeInspectInfo.getScore());
    }

    /**
     * 管理改进照相机
     */
    private void popupWindow_safeInspectGJ_config(View v, int loaction) {
        // Acts as a toggle: a showing popup is closed; otherwise a new one is built for this slot
        // and item and shown at the bottom, anchored to the tapped slot.
        if (popupWindow_safeInspectGJ != null && popupWindow_safeInspectGJ.isShowing()) {
            popupWindow_safeInspectGJ.dismiss();
        } else {
            initPopupWindow_safeInspect(v.getId(), loaction);
            popupWindow_safeInspectGJ.showAtLocation(v,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onHttpError(int what, int state, String msg) {

    }

    @Override
    public void onHttpSuccess(int what, String json, String msg) {
        Gson gson = new Gson();
        // A result of 1 shows the server message, returns RESULT_OK to the caller and closes the
        // screen; any other result only shows the message, so the user can change the items and
        // submit again.
        JsonSubmitData jsonSubmitData = gson.fromJson(json, JsonSubmitData.class);
        if (jsonSubmitData.result == 1) {
            Toast.makeText(SafeInspectActivityGJ.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(SafeInspectActivityGJ.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
        }
    }

    //点击图片的回调
    @Override
    public void onItemClick(View safeInspectGJView, View v, int location, int photo_id) {
        //改进的整个布局
        this.imageView = safeInspectGJView;
        //当前第几个条目
        this.location = location;
        // The row, the item index and the slots are stored before anything else, because the popup
        // listener and deletePhoto read these fields later.
        iv_camera_one = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_three);

        Intent intent = new Intent(this, PreviewActivity.class);

        ImageView ic_camera = (ImageView) safeInspectGJView.findViewById(photo_id);
        // picNum is the count of improvement pictures already added, taken as 0 when the list is
        // null; it decides which submit slots count as filled.
        int picNum = 0;

        if (safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic() != null) {
            picNum = safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic().size();
        }

        // The three *_improve slots preview entries 0 to 2 of the item's Pic list; these always
        // open a preview, never the popup.
        if (photo_id == R.id.iv_camera_one_improve) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getPic().get(0));
            startActivity(intent);
        } else if (photo_id == R.id.iv_camera_two_improve) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getPic().get(1));
            startActivity(intent);
        } else if (photo_id == R.id.iv_camera_three_improve) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getPic().get(2));
            startActivity(intent);
        } else if (picNum != 0 && photo_id == R.id.iv_camera_one) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic().get(0));
            startActivity(intent);
        } else if ((picNum == 2 || picNum == 3) && photo_id == R.id.iv_camera_two) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic().get(1));
            startActivity(intent);
        } else if (picNum == 3 && photo_id == R.id.iv_camera_three) {
            intent.putExtra("preview_path", safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic().get(2));
            startActivity(intent);
        } else {
            // Empty submit slots, and any other id, open or close the camera/album popup for this
            // item.
            popupWindow_safeInspectGJ_config(ic_camera, location);
        }

    }

    /**
     * 删除图片回调
     */
    @Override
    public void onItemLongClick(View safeInspectGJView, View v, int location, int photo_id) {
        //改进的整个布局
        this.imageView = safeInspectGJView;
        //当前第几个条目
        this.location = location;
        // Stored the same way as in onItemClick, because deletePhoto reads location and redraws
        // these slots.
        iv_camera_one = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) safeInspectGJView.findViewById(R.id.iv_camera_three);
        int picNum = 0;

        if (safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic() != null) {
            picNum = safeInspectInfo.getAnswer().get(this.location).getSubmit_Pic().size();
        }

        // Only filled slots can be deleted, using the same picNum test as onItemClick; the slot's
        // position maps directly to the list index passed to deletePhoto, and long presses on
        // empty slots do nothing.
        if (picNum != 0 && photo_id == R.id.iv_camera_one) {
            deletePhoto(0);
        } else if ((picNum == 2 || picNum == 3) && photo_id == R.id.iv_camera_two) {
            deletePhoto(1);
        } else if (picNum == 3 && photo_id == R.id.iv_camera_three) {
            deletePhoto(2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //把权限申请结果交给pictureManager处理
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
