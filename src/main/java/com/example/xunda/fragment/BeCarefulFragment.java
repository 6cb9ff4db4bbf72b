/*
 * Runs one step of a staff evaluation flow: a list of items from BeCarefulAdapter, where each row
 * can hold up to three photos taken with the camera or picked from the album. The photos are
 * stored as URI strings in the imagePath of the matching item in the static Data.jsonNGFEData. On
 * view creation it reads the language and staff info from the "UserInfo" preferences. If the
 * hosting activity's intent carries a "position", it loads that saved record into
 * Data.jsonNGFEData. A tap on an empty photo slot opens a popup to choose the source, and a tap on
 * a filled slot asks to delete that photo. Camera and permission results come back through
 * onActivityResult and onRequestPermissionsResult to pictureManager, while the back and next
 * buttons post EventBus events that the host handles.
 */
package com.example.xunda.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.activity.StaffEvaluateActivity;
import com.example.xunda.adapter.BeCarefulAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.info.FirstEvent;
import com.example.xunda.info.TwoEvent;
import com.example.xunda.model.JsonCarefulData;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BeCarefulFragment 当心
 */

public class BeCarefulFragment extends Fragment implements View.OnClickListener {

    /**
     * Language setting read from preferences in onViewCreated; the value "chinese" selects the
     * "cn" request language, and anything else selects "en".
     */
    private String language;
    private ListView lv_list;
    private Button btn_back, btn_next;
    private BeCarefulAdapter beCarefulAdapter;
    /**
     * Popup currently offering camera or album; it is rebuilt for each slot tap and set to null
     * when its content area is touched.
     */
    private PopupWindow popupWindow_safePatrolTwo;
    /**
     * Photo slot views of the row last tapped, found in the adapter callback; the popup callbacks
     * and the delete dialog reuse them, so they always refer to that latest row.
     */
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three;
    /**
     * Built from this fragment in onViewCreated, before initData, because every photo callback and
     * both result forwarders use it.
     */
    private TakePictureManager pictureManager;
    /**
     * Item index that a pending picture is added to; it is set when a popup row is chosen and read
     * later in the success callback.
     */
    private int imagePosition;
    /**
     * Item index whose slot was tapped last; the delete dialog reads it only when the user
     * confirms.
     */
    private int deletePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The third argument is false, so the framework attaches the inflated view to container
        // itself.
        return inflater.inflate(R.layout.fragment_be_careful, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared on every entry so a new evaluation is not taken for a saved one; it gets a value
        // again below only when the intent carries a position.
        Data.position = null;
        Gson gson = new Gson();
        String position = getActivity().getIntent().getStringExtra("position");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        language = sharedPreferences.getString("Language", "");
        Data.staffInfo = gson.fromJson(sharedPreferences.getString("staffInfo", ""), JsonStaffInfo.class);
        //如果是从保存数据过来
        if (position != null) {
            // The extra is parsed as an index into the saved list, so "2" selects the third saved
            // record; a non-numeric value throws NumberFormatException and an out-of-range value
            // throws IndexOutOfBoundsException.
            Data.jsonNGFEData = gson.fromJson(sharedPreferences.getString("saveDataList", ""), JsonSaveDataList.class).saveDataList.get(Integer.parseInt(position)).getJsonNGFEData();
            Data.position = position;
        }
        // This must run before initData, since the adapter callback can open the popup, which
        // starts captures through this manager.
        pictureManager = new TakePictureManager(this);
        initUI(view);
        initEvent();
        initData();
    }

    /**
     * The casts assume the fragment_be_careful layout declares these ids as a ListView and two
     * Buttons.
     */
    private void initUI(View view) {
        lv_list = ((ListView) view.findViewById(R.id.lv_list));
        btn_back = ((Button) view.findViewById(R.id.btn_back));
        btn_next = ((Button) view.findViewById(R.id.btn_next));
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void initData() {
        // The adapter calls back with the row view, the item position and the id of the tapped
        // slot in which.
        beCarefulAdapter = new BeCarefulAdapter(getActivity(), new ListItemClickHelp() {
            @Override
            public void onItemClick(View item, View widget, int position, int which) {
                // The slot views are looked up inside the tapped row rather than the whole
                // fragment, so they belong to that list item.
                iv_camera_one = (ImageView) item.findViewById(R.id.iv_camera_one);
                iv_camera_two = (ImageView) item.findViewById(R.id.iv_camera_two);
                iv_camera_three = (ImageView) item.findViewById(R.id.iv_camera_three);
                deletePosition = position;
                // Slot k (0-based) counts as filled when imagePath.size() > k. For example, with 2
                // photos a tap on iv_camera_two deletes index 1, while a tap on iv_camera_three
                // opens the source popup.
                MaxLengthList<String> imagePath = Data.jsonNGFEData.getPatrolQuestionItemList().get(position).imagePath;
                // 已有图片则删除, 否则弹出取图方式选择
                switch (which) {
                    case R.id.iv_camera_one:
                        if (imagePath.size() >= 1) {
                            deletePhoto(0);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_one, position);
                        }
                        break;
                    case R.id.iv_camera_two:
                        if (imagePath.size() >= 2) {
                            deletePhoto(1);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_two, position);
                        }
                        break;
                    case R.id.iv_camera_three:
                        if (imagePath.size() >= 3) {
                            deletePhoto(2);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_three, position);
                        }
                        break;
                }
            }
        });
        // Rows are bound from the adapter's own data; this callback only reacts to slot taps.
        lv_list.setAdapter(beCarefulAdapter);
    }

    private void initLoadData() {
        if (Data.position == null) {
            GetUtil getUtil = new GetUtil(getContext(), new HttpCallback() {
                @Override
                public void onHttpError(int code, int type, String error) {

                }

                @Override
                public void onHttpSuccess(int code, String success, String extra) {
                    JsonCarefulData jsonCarefulData = new JsonCarefulData();
                    jsonCarefulData = new Gson().fromJson(success, JsonCarefulData.class);
                    if (jsonCarefulData.result == 1) {
                        List<JsonPatrolQuestionItem> jsonPatrolQuestionItems = new ArrayList<>();
                        List<JsonPatrolQuestion> jsonPatrolQuestions = jsonCarefulData.getData().getAssessment_attention();
                        //将json数据分别存储到Data的数据中
                        Data.jsonNGFEData.setQuestionList(jsonPatrolQuestions);
                        //汇总所有子项到jsonPatrolQuestionItems中
                        for (int i = 0; i < jsonPatrolQuestions.size(); i++) {
                            List<JsonPatrolQuestionChildrenContent> jsonPatrolQuestionChildrenContents = jsonPatrolQuestions.get(i).Sub;
                            for (int j = 0; j < jsonPatrolQuestionChildrenContents.size(); j++) {
                                List<JsonPatrolQuestionItem> item = jsonPatrolQuestionChildrenContents.get(j).Item;
                                jsonPatrolQuestionItems.addAll(item);
                            }
                        }
                        Data.jsonNGFEData.setEvItemList(jsonPatrolQuestionItems);
                        Data.jsonNGFEData.setEvalute_count(Data.jsonNGFEData.getEvItemList().size());
                        Data.jsonNGFEData.setPatrol_id(jsonCarefulData.getData().getId());
                    }
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("u_id", Data.u_id);
            params.put("pwd", Data.pwd);
            if (language.equals("chinese")) {
                params.put("lang", "cn");
            } else {
                params.put("lang", "en");
            }
            getUtil.Get("AppNGFE-getNGFEQuestion", params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the host back to the previous step by posting FirstEvent.
            case R.id.btn_back://返回按钮
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                break;
            case R.id.btn_next://下步按钮
                // Set before the post so the static value is already in place when TwoEvent is
                // handled.
                StaffEvaluateActivity.fragmentShow = "2";
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Asks for confirmation before removing the photo at index from the item at deletePosition.
     * After removal the remaining slots shift left, so the views of the stored row are reset from
     * the new count.
     */
    private void deletePhoto(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除?");
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deletePosition is read at confirm time, so it is the item of the latest slot
                // tap.
                MaxLengthList<String> imagePath = Data.jsonNGFEData.getPatrolQuestionItemList().get(deletePosition).imagePath;
                imagePath.remove(index);
                // Re-binds the list from the changed data. The direct view changes below handle
                // the row views already held in the fields.
                beCarefulAdapter.notifyDataSetChanged();
                // Example: an item with 3 photos loses index 1 and now has size 2, so only the
                // third slot is cleared and shows the add icon. With 0 left the first slot shows
                // the camera and the others hide; with 1 left the third slot hides and the second
                // shows the add icon.
                if (imagePath.size() == 0) {
                    //设置图片为空白、设置背景图为相机
                    iv_camera_one.setImageDrawable(null);
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);

                } else if (imagePath.size() == 1) {
                    //设置图片为空白、设置背景图为相机add
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (imagePath.size() == 2) {
                    //设置图片为空白、设置背景图为相机add
                    iv_camera_three.setImageDrawable(null);
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        // Cancel only closes the dialog and leaves the data unchanged.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    // 选择拍照或相册, 取图显示
    private void initPopupWindow_safePatrolTwo(final int iv_id, final int position) {
        // Builds a full-screen popup listing R.array.photoType. Row 0 starts the camera and any
        // other row starts the album. iv_id is the id of the tapped slot; it chooses which view
        // gets the picture and which next slot is revealed.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_choice_item_two, null);
        //设置ListView和适配器
        ListView choice = (ListView) contentView.findViewById(R.id.lv_choice);
        String[] data = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter = new PopupWindowAdapter(getActivity(),
                data);
        choice.setAdapter(adapter);
        choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {
                // Each case records the item, starts the capture and then registers the listener.
                // The result only reaches pictureManager later through onActivityResult, so the
                // listener is in place by then.
                switch (iv_id) {
                    case R.id.iv_camera_one:
                        imagePosition = position;
                        if (which == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    // skipMemoryCache(true) stops Glide from showing a bitmap held
                                    // in memory for this URI, so the image is loaded fresh.
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_one);
                                    // Filling the first slot reveals the second, so the user can
                                    // add one more photo.
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    // The URI is stored only when the item list exists; otherwise
                                    // the image is shown but not recorded.
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        // The URI string is appended after the existing ones, so
                                        // the photo's list index matches its slot while slots fill
                                        // in order.
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                // Failures and denied permissions are ignored, so the slot stays
                                // as it was.
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    // The album branch handles the result the same way as the
                                    // camera branch.
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_two:
                        imagePosition = position;
                        if (which == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_two);
                                    // Filling the second slot reveals the third.
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_three:
                        imagePosition = position;
                        if (which == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    // The third slot is the last one, so no further slot is
                                    // revealed.
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_three);
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_camera_three);
                                    if (Data.jsonNGFEData.getPatrolQuestionItemList() != null) {
                                        JsonPatrolQuestionItem jsonPatrolQuestionItem = Data.jsonNGFEData.getPatrolQuestionItemList().get(imagePosition);
                                        jsonPatrolQuestionItem.imagePath.add(imgUri.toString());
                                    }
                                    // 刷新UI
                                    beCarefulAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {
                                }
                            });
                        }
                        break;
                }
                // 消失
                popupWindow_safePatrolTwo.dismiss();
            }
        });
        // 创建一个PopuWindow对象
        popupWindow_safePatrolTwo = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Sized to match the parent in both directions, the popup covers the screen, and its
        // content view takes touches everywhere.
        popupWindow_safePatrolTwo.update();
        // 是否能够触摸
        popupWindow_safePatrolTwo.setTouchable(true);
        popupWindow_safePatrolTwo.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A focusable popup receives key events, so the back key can close it.
        popupWindow_safePatrolTwo.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        // 设置popWindow的半透明背景
        popupWindow_safePatrolTwo.setBackgroundDrawable(dw);
        // If a soft keyboard appears, the popup window resizes instead of being covered.
        popupWindow_safePatrolTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击内容区域时关闭popWindow
        contentView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the popup's full-screen content closes it and drops the reference, so
            // the next slot tap builds a new popup instead of taking the dismiss branch. Returning
            // false lets the touch continue to the views.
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
     * Toggles the popup. If one is showing, this tap only closes it; otherwise a new popup is
     * built for this slot and shown at the bottom of the window that holds the slot view.
     */
    private void popupWindowAdapter_safePatrolTwo_config(ImageView iv_id, int position) {
        if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
            // 如果不为空并且已经显示了
            // 就让这个窗体消失
            popupWindow_safePatrolTwo.dismiss();
        } else {
            // Only the view id is passed; the popup matches it against the slot ids and writes
            // into the row views stored in the fields.
            initPopupWindow_safePatrolTwo(iv_id.getId(), position);
            popupWindow_safePatrolTwo.showAtLocation(iv_id, Gravity.BOTTOM, 0, 0); //显示在屏幕底部
        }
    }

    /**
     * Camera and album results return to this fragment, because pictureManager was created with
     * it, and are handed on to pictureManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);  //获取拍照的文件
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers for the capture are passed to pictureManager, which uses them to
        // continue or fail the pending request.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
