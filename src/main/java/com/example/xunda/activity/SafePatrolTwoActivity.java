/*
 * Drives the second step of a safety patrol: a list of patrol questions held in the shared
 * Data.safePatrolData, where each item can get up to three photos in an upper and a lower row of
 * slots and a risk level. Row taps from SafePatrolTwoAdapter arrive in onItemClick, which stores
 * the tapped item's indices and slot views in fields and then opens a delete dialog or a bottom
 * popup. The popup's choices either start the camera or album through TakePictureManager, whose
 * callbacks append the image URI, or set the item's Level. The next button gathers the items
 * answered 2 that have a Name and opens the third step.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.adapter.SafePatrolTwoAdapter;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.TakePictureManager;

import java.io.File;
import java.util.List;

public class SafePatrolTwoActivity extends BaseActivity implements View.OnClickListener, InnerListItemClickHelp {
    private Button btn_back, btn_next;                      //返回 下一步

    // 风险等级
    private PopupWindow popupWindow_safePatrolTwo;          //相册或拍照选择
    /**
     * Holds the choices shown in the popup currently open: either the priority array or the
     * photoType array, picked in initPopupWindow_safePatrolTwo by the id of the view that opened
     * it. The ll_action_grade branch reads it by the clicked position, so it must match the
     * adapter built from it.
     */
    private String[] safe_patrol_two_array;                   //相册或拍照项目数组
    /**
     * Created once in initUI; every change to the shared patrol data in this class is followed by
     * notifyDataSetChanged on it so the rows are bound again.
     */
    private SafePatrolTwoAdapter adapter;

    //拍照图片
    private int main_id, sub_id, item_id;                   //保存问题项条目，列表里个条，和具体的条目
    /**
     * Slot views of the last tapped row, looked up in onItemClick; the upper and lower rows both
     * read and write the same imagePath list of the selected item.
     */
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three, iv_camera_one_below, iv_camera_two_below, iv_camera_three_below;
    /**
     * Only assigned when the risk-level area of a row is tapped, before the level popup opens; the
     * ll_action_grade branch of the popup writes into it.
     */
    private TextView tv_action_grade;

    /**
     * Built in onCreate with this activity; camera, album and permission results reach it through
     * onActivityResult and onRequestPermissionsResult below.
     */
    private TakePictureManager pictureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_patrol_two);
        // Created before initUI so it already exists when any row tap can start a capture.
        pictureManager = new TakePictureManager(this);
        initUI();
        initEvent();
    }

    private void initUI() {
        // Inflated without a parent; it is used only as the list footer that holds the add button.
        View footer = LayoutInflater.from(this).inflate(R.layout.view_footer_add, null, false);

        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置TITLE
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.aqxs);

        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        //添加底部
        lv_list.addFooterView(footer);
        // The activity is passed twice: as the context and as the InnerListItemClickHelp listener,
        // so row taps come back to onItemClick. question_count is the number of questions present
        // before any were added here.
        adapter = new SafePatrolTwoAdapter(this, this,
                Data.safePatrolData.question_count);
        // The footer is added before setAdapter, which older ListView versions require.
        lv_list.setAdapter(adapter);
        //添加监听
        LinearLayout ll_add = (LinearLayout) footer.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /****************** 点击新增，自动添加一项保护措施 ******************/
                //现在除去初始化的题以外已经添加了多少问题项
                int currentSize = Data.safePatrolData.patrolQuestion.size()
                        - Data.safePatrolData.question_count;
                //如果添加超过十项，提示错误
                if (currentSize > 9) {
                    //提示最多添加10项
                    Toast.makeText(SafePatrolTwoActivity.this, R.string.zdzntjst,
                            Toast.LENGTH_SHORT).show();
                } else {
                    //创建一个问题类对象
                    JsonPatrolQuestion jsonPatrolQuestion = new JsonPatrolQuestion();
                    //问题里的项的内容
                    JsonPatrolQuestionChildrenContent sub = new JsonPatrolQuestionChildrenContent();
                    //问题的项
                    JsonPatrolQuestionItem item = new JsonPatrolQuestionItem();
                    // Each new question is built with one Sub holding one empty Item, so the row
                    // has an item for onItemClick to index at sub 0, item 0.
                    sub.Item.add(item);
                    jsonPatrolQuestion.Sub.add(sub);
                    // Appended to the shared list, so the new question is also seen by the next
                    // step and by the adapter, which is then told to refresh.
                    Data.safePatrolData.patrolQuestion.add(jsonPatrolQuestion);
                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    private void initEvent() {
        // 返回、下一步
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * 风险等级或拍照方式选择弹窗
     */
    private void initPopupWindow_safePatrolTwo(final int view_id) {
        // A new popup view is inflated on every open, so the list and its click handler always
        // belong to the view id passed in.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lsv_show = (ListView) view.findViewById(R.id.lv_choice);
        // The risk-level area gets the priority array; every photo slot gets the photoType array,
        // where position 0 starts the camera and any other position opens the album.
        if (view_id == R.id.ll_action_grade) {
            // 风险等级
            safe_patrol_two_array = getResources().getStringArray(R.array.priority);
        } else {
            //拍照或相册
            safe_patrol_two_array = getResources().getStringArray(R.array.photoType);
        }
        lsv_show.setAdapter(new PopupWindowAdapter(this, safe_patrol_two_array));
        lsv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view_id is the id of the view that opened the popup, captured as final, so one
                // handler serves all six photo slots and the level area.
                switch (view_id) {
                    case R.id.iv_camera_one:
                        // Position 0 of the photoType list starts the camera; any other position
                        // opens the album. The listener is set right after starting, and the
                        // result reaches it later through onActivityResult.
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    // Shows the second upper slot once the first has a photo, so
                                    // photos are added left to right.
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    // The URI is appended to the item chosen by the stored
                                    // main_id, sub_id and item_id, at the end of the list, so its
                                    // index matches the slot order checked in onItemClick.
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;

                    case R.id.iv_camera_two:
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;

                    // The third slot is the last in its row, so a success only shows the image and
                    // stores the URI; no further slot is revealed.
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;

                    // The lower row works like the upper row but uses its own views; it appends to
                    // the same imagePath list of the selected item.
                    case R.id.iv_camera_one_below:
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;

                    case R.id.iv_camera_two_below:
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;


                    case R.id.iv_camera_three_below:
                        if (position == 0) {
                            //打开照相机，获取图片路径
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            //从相册获取
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File file, Uri uri) {
                                    //展示图片
                                    Glide.with(SafePatrolTwoActivity.this).load(uri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;

                    case R.id.ll_action_grade:
                        //获取数组里的值，设置textView
                        String string = safe_patrol_two_array[position];
                        tv_action_grade.setText(string);
                        //根据等级设置Level
                        int level = 0;
                        //如果等于低
                        if (string.equals(getResources().getString(R.string.low))) {
                            //level=1
                            level = 1;
                        } else if (string.equals(getResources().getString(R.string.mid))) {
                            //level=2
                            level = 2;
                        } else {
                            level = 3;
                        }
                        // Stores the level on the item selected by the stored indices; the text
                        // view above only shows it.
                        Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).Level = level;
                        break;
                }
                // Runs after any choice, so the popup closes whether a capture was started or a
                // level set.
                popupWindow_safePatrolTwo.dismiss();
            }
        });
        // The popup fills the whole screen, so its translucent background covers the activity
        // behind it.
        popupWindow_safePatrolTwo = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safePatrolTwo.update();
        popupWindow_safePatrolTwo.setTouchable(true);
        popupWindow_safePatrolTwo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's own views.
                return false;
            }
        });
        // A focusable popup takes the key and touch focus while it is shown.
        popupWindow_safePatrolTwo.setFocusable(true);
        ColorDrawable color = new ColorDrawable(Color.parseColor("#7dc0c0c0"));
        popupWindow_safePatrolTwo.setBackgroundDrawable(color);
        popupWindow_safePatrolTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches that reach the root of the popup layout rather than being handled by the list
        // close the popup and clear the field; the next open builds a new one.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
                    popupWindow_safePatrolTwo.dismiss();
                    popupWindow_safePatrolTwo = null;
                }
                return false;
            }
        });
    }

    /**
     * 开启 相册或拍照选择 popupWindow
     */
    private void popupWindowAdapter_safePatrolTwo_config(final View view) {
        // If a popup is already showing it is only dismissed, so a tap while it is open closes it
        // instead of opening a second one.
        if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
            popupWindow_safePatrolTwo.dismiss();
        } else {
            // The popup is built from the tapped view's id and anchored to that view at the bottom
            // of the screen.
            initPopupWindow_safePatrolTwo(view.getId());
            popupWindow_safePatrolTwo.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //返回的数据是整份错误答案（包括Name鉴别人用）
                Data.safePatrolQuestionNoItems.clear();
                // Walks every question, every Sub and every Item, in list order, so the result
                // keeps the order shown on screen.
                for (int i = 0; i < Data.safePatrolData.patrolQuestion.size(); i++) {
                    JsonPatrolQuestion jsonPatrolQuestion = Data.safePatrolData.patrolQuestion.get(i);
                    for (int j = 0; j < jsonPatrolQuestion.Sub.size(); j++) {
                        JsonPatrolQuestionChildrenContent jpqcc = jsonPatrolQuestion.Sub.get(j);
                        for (int k = 0; k < jpqcc.Item.size(); k++) {
                            //如果答案为2（错误）且有问题措施
                            JsonPatrolQuestionItem jpqItem = jpqcc.Item.get(k);
                            // Items without a Name are left out even when their answer is 2.
                            if (jpqItem.answer == 2 && jpqItem.Name != null) {
                                //添加进错误问题List
                                Data.safePatrolQuestionNoItems.add(jpqItem);
                            }
                        }
                    }
                }
                // The next step reads its items from Data.safePatrolQuestionNoItems, filled just
                // above.
                startActivity(new Intent(SafePatrolTwoActivity.this, SafePatrolThreeActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, View v, int main_id, int view_id, int sub_id, int item_id) {
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.item_id = item_id;
        // The number of stored photos decides whether a tapped slot already holds a photo: slot n
        // is filled when size is at least n.
        int size = Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.size();
        // The slot views are looked up in the tapped row each time, so the photo callbacks and
        // deletePhoto update the views of this row.
        iv_camera_one = (ImageView) view.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view.findViewById(R.id.iv_camera_three);
        iv_camera_one_below = (ImageView) view.findViewById(R.id.iv_camera_one_below);
        iv_camera_two_below = (ImageView) view.findViewById(R.id.iv_camera_two_below);
        iv_camera_three_below = (ImageView) view.findViewById(R.id.iv_camera_three_below);

        switch (view_id) {
            case R.id.iv_camera_one://拍照弹窗确定
                // With size 1, tapping the first slot opens the delete dialog for index 0; with
                // size 0 it opens the camera or album popup instead.
                if (size >= 1) {
                    deletePhoto(0, 1);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_one);
                }
                break;
            case R.id.iv_camera_two://拍照弹窗确定
                // With size 1, tapping the second slot gives 1 >= 2 as false, so the popup opens
                // to add a second photo; with size 2 or more it asks to delete index 1.
                if (size >= 2) {
                    deletePhoto(1, 1);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_two);
                }
                break;
            case R.id.iv_camera_three://拍照弹窗确定
                if (size >= 3) {
                    deletePhoto(2, 1);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_three);
                }
                break;
            // The lower row checks the same size as the upper row, because both use one imagePath
            // list, and passes 2 so deletePhoto resets the lower views.
            case R.id.iv_camera_one_below:
                if (size >= 1) {
                    deletePhoto(0, 2);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_one_below);
                }
                break;
            case R.id.iv_camera_two_below:
                if (size >= 2) {
                    deletePhoto(1, 2);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_two_below);
                }
                break;
            case R.id.iv_camera_three_below:
                if (size >= 3) {
                    deletePhoto(2, 2);
                } else {
                    popupWindowAdapter_safePatrolTwo_config(iv_camera_three_below);
                }
                break;
            case R.id.ll_action_grade:
                //风险等级弹窗确定
                LinearLayout ll_risk_grade = (LinearLayout) view.findViewById(R.id.ll_action_grade);
                // The text view is kept in a field because the popup's level branch writes the
                // chosen level into it later.
                tv_action_grade = (TextView) view.findViewById(R.id.tv_action_grade);
                //风险等级弹窗
                popupWindowAdapter_safePatrolTwo_config(ll_risk_grade);
                break;
        }
    }

    /**
     * 删除照片
     *
     * @param position      要删除的图片下标
     * @param one_two_three 1为上排图片，其他为下排图片
     */
    private void deletePhoto(final int position, final int one_two_three) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete));

        builder.setTitle(R.string.Notes);

        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除列表信息
                        List<String> list = Data.safePatrolData.patrolQuestion.get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;
                        // Removing by index shifts later photos down by one; with three photos,
                        // deleting index 0 leaves two, now at indices 0 and 1.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        //一
                        if (one_two_three == 1) {
                            if (list.size() == 0) {
                                iv_camera_one.setImageDrawable(null);
                                iv_camera_one.setBackgroundResource(R.mipmap.camera);
                                iv_camera_two.setVisibility(View.GONE);
                                iv_camera_three.setVisibility(View.GONE);
                            } else if (list.size() == 1) {
                                iv_camera_two.setImageDrawable(null);
                                iv_camera_three.setVisibility(View.GONE);
                                iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                            } else if (list.size() == 2) {
                                iv_camera_three.setImageDrawable(null);
                                iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                            }
                        } else {
                            if (list.size() == 0) {
                                iv_camera_one_below.setImageDrawable(null);
                                iv_camera_one_below.setBackgroundResource(R.mipmap.camera);
                                iv_camera_two_below.setVisibility(View.GONE);
                                iv_camera_three_below.setVisibility(View.GONE);
                            } else if (list.size() == 1) {
                                iv_camera_two_below.setImageDrawable(null);
                                iv_camera_three_below.setVisibility(View.GONE);
                                iv_camera_two_below.setBackgroundResource(R.mipmap.camera_add);
                            } else if (list.size() == 2) {
                                iv_camera_three_below.setImageDrawable(null);
                                iv_camera_three_below.setBackgroundResource(R.mipmap.camera_add);
                            }
                        }
                    }
                });
        // Cancel only closes the dialog; the data and the views stay as they were.
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 创建
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so that camera and album captures reach the listener set
        // in the popup.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission answer so TakePictureManager can go on with the capture or
        // report failure to the listener.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
