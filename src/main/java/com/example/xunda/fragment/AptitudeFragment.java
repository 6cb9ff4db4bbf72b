/*
 * Shows the first inspection question group from the shared Data.safeInspectData in a list and
 * manages up to three photos per checklist item. The adapter reports taps inside a row to
 * onItemClick, which records the row view and its three indices in fields. Those fields must be
 * set before deletePhoto or the picker popup runs, because both act on them later. A filled slot
 * opens a delete prompt, and an empty slot opens a popup that starts a camera or album capture
 * through TakePictureManager. The capture result loads into the slot with Glide and is added to
 * the item's imagePath list, and the back and next buttons post EventBus events.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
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
import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.activity.SafeInspectTwoActivity;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.adapter.SafeInspectAdapter;
import com.example.xunda.info.FirstEvent;
import com.example.xunda.info.TwoEvent;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Serves as click handler for the buttons and as the adapter's inner-item callback. It also
 * implements the picture callback, but each capture registers its own anonymous listener on
 * pictureManager instead.
 */
public class AptitudeFragment extends Fragment implements View.OnClickListener, InnerListItemClickHelp, TakePictureManager.takePictureCallBackListener {


    private SafeInspectAdapter adapter;
    private Button btn_next, btn_back;
    /**
     * The row view from the most recent onItemClick. The delete dialog looks up the slot views
     * again from this row when it is confirmed.
     */
    private View imageView;
    /**
     * Slot views of the last tapped row, captured in onItemClick. The asynchronous capture
     * callbacks load into these, so they refer to whichever row was tapped last when the result
     * arrives.
     */
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three;
    /**
     * Rebuilt on every open by initPopupWindow_safeInspect. It is set back to null when a touch on
     * its root view closes it.
     */
    private PopupWindow popupWindow_safeInspect;
    private int main_id; //一级
    private int sub_id; //二级
    private int item_id; //三级
    private TakePictureManager pictureManager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to this fragment. Activity results and permission results reach it only through
        // the two forwarding overrides near the end.
        pictureManager = new TakePictureManager(this);
        //Bitmap缓存部分
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大可用内存值的1/8作为缓存的大小。
        int cacheSize = maxMemory / 8;
        // Costs each entry by its bitmap size in KB rather than counting entries. A 1024×1024
        // ARGB_8888 bitmap is 4194304 bytes and so counts as 4096.
        LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 重写此方法来衡量每张图片的大小，默认返回图片数量。
                return bitmap.getByteCount() / 1024;
            }
        };
        // initUI must run before initEvent, because initEvent dereferences the button fields that
        // initUI assigns.
        initUI(view);
        initEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aptitude,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void initUI(View view){
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        // Passes this fragment as the inner click helper so that taps on camera slots inside a row
        // come back to onItemClick. The adapter reads the same question_1 list that the photo code
        // below changes, so notifyDataSetChanged redraws from the updated data.
        adapter = new SafeInspectAdapter(getActivity(), Data.safeInspectData.getQuestion_1(),this,Data.safeInspectData.getQuestion_1_count());
        lv_list.setAdapter(adapter);

        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_back:
                // The back and next buttons only post events, so whoever subscribes to FirstEvent
                // or TwoEvent performs the actual navigation.
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                break;
            case R.id.btn_next:
                // The shared static on the host activity is set before the post, so it is already
                // in place when TwoEvent is handled.
                SafeInspectTwoActivity.fragmentShow = "2";
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                break;
        }

    }

    @Override
    public void onItemClick(View itemView,View parent, int p, int photo_id,int sub_id, int Item_id) {
        // These four fields record which row and which item are being edited. Every later dialog
        // and capture callback reads them instead of taking parameters.
        imageView = itemView;
        main_id = p;
        this.sub_id = sub_id;
        item_id = Item_id;

        iv_camera_one = (ImageView) itemView.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) itemView.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) itemView.findViewById(R.id.iv_camera_three);

        // The list is reached through three levels: the main question at p, then the Sub entry at
        // sub_id, then the Item at item_id. Its size decides what a slot tap does.
        MaxLengthList<String> list = Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;
        int count = list.size();

        // A slot holds a photo when the list has more entries than the slot's zero-based position.
        // For example, with count 1, tapping slot one asks to delete index 0, while tapping slot
        // two opens the picker.
        switch (photo_id){
            case R.id.iv_camera_one:
                if(count >= 1){
                    deletePhoto(0);
                }else {
                    popupWindowAdapter_safeInspect_config(iv_camera_one);
                }
                break;
            case R.id.iv_camera_two:
                if(count >= 2){
                    deletePhoto(1);
                }else {
                    popupWindowAdapter_safeInspect_config(iv_camera_two);
                }
                break;
            case R.id.iv_camera_three:
                if(count >= 3){
                    deletePhoto(2);
                }else {
                    popupWindowAdapter_safeInspect_config(iv_camera_three);
                }
                break;
        }

    }


    /**
     * Asks for confirmation, then removes the photo at index which from the current item's list.
     * Cancel does nothing.
     */
    private void deletePhoto(final int which){
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setMessage(getResources().getString(R.string.delete)); // 信息
        ad.setTitle(R.string.Notes); // 标题

        ad.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { // 确定后删除该照片
            @Override
            public void onClick(DialogInterface dialog, int i) {
                ImageView iv_camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                ImageView iv_camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                ImageView iv_camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                // The list is looked up again when the dialog is confirmed, using the fields as
                // they are at that moment.
                MaxLengthList<String> list = Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;

                // Removing by index shifts any later paths down one place, so slot positions stay
                // packed from the front.
                list.remove(which);
                adapter.notifyDataSetChanged();

                // Resets the slots to match the new size. At 0 the first slot shows the plain
                // camera icon and the rest are hidden. At 1 the second slot becomes the add icon
                // and the third is hidden. At 2 only the third slot becomes the add icon. For
                // example, deleting index 0 from two photos leaves size 1, which clears slot two
                // and hides slot three.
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

            }
        });
        ad.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.create().show();// 显示对话框

    }

    /**
     * Works as a toggle. If a popup is already showing, this tap only dismisses it; otherwise a
     * fresh popup is built for the tapped slot's id and shown at the bottom.
     */
    private void popupWindowAdapter_safeInspect_config(View weiget){
        if (popupWindow_safeInspect != null && popupWindow_safeInspect.isShowing()) {
            popupWindow_safeInspect.dismiss();
        } else {
            initPopupWindow_safeInspect(weiget.getId());
            popupWindow_safeInspect.showAtLocation(weiget, Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Builds a full-screen chooser listing the photoType strings. The chosen row and the captured
     * photo_id together decide how the capture is started and which slot receives the result.
     */
    private void initPopupWindow_safeInspect(final int photo_id) {
        //定义PopuWindow的布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);

        ListView lv_choice = (ListView) popupView.findViewById(R.id.lv_choice);
        String[] pictureType = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter popupAdapter = new PopupWindowAdapter(getActivity(),pictureType);
        lv_choice.setAdapter(popupAdapter);


        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 starts the camera and any other row starts the album. Each case loads into
                // its own slot, and slots one and two also reveal the next slot so the user can
                // add another photo.
                switch (photo_id){
                    case R.id.iv_camera_one:
                        if(position == 0){
                            pictureManager.startTakeWayByCarema();
                            // The listener is registered right after the capture starts. The
                            // outcome reaches the manager later, through onActivityResult or
                            // onRequestPermissionsResult, so it finds this listener already in
                            // place.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    // skipMemoryCache makes Glide read the bitmap fresh from the
                                    // URI instead of reusing a cached image. The URI string is
                                    // then added to the item's list, and the adapter redraws the
                                    // row from it.
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_two:
                        if(position == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_three:
                        if(position == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    // The third slot is the last one, so unlike the other cases
                                    // nothing further is revealed after it is filled.
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> msg) {

                                }

                                @Override
                                public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_1().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                }
                // The popup closes as soon as a choice is made, while the capture goes on
                // independently of it.
                popupWindow_safeInspect.dismiss();
            }
        });

        // MATCH_PARENT in both dimensions makes the popup cover the whole window, so its
        // translucent background acts as a dimmed backdrop.
        popupWindow_safeInspect = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safeInspect.update();
        popupWindow_safeInspect.setTouchable(true);
        popupWindow_safeInspect.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });
        // Focusable lets the popup take key input and touches for as long as it is shown.
        popupWindow_safeInspect.setFocusable(true);

        // Semi-transparent grey background, in ARGB order with the alpha byte first.
        ColorDrawable dw = new ColorDrawable(0X7DC0C0C0);
        popupWindow_safeInspect.setBackgroundDrawable(dw); // 设置 PopupWindow 背景
        popupWindow_safeInspect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Touches that no list row consumes reach this root view. The handler closes the popup and
        // clears the field, so the next slot tap builds a new popup.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow_safeInspect != null && popupWindow_safeInspect.isShowing()) {
                    popupWindow_safeInspect.dismiss();
                    popupWindow_safeInspect = null;
                }
                return false;
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picture manager can finish a camera or album request and call the
        // listener registered for it.
        pictureManager.attachToActivityForResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picture manager can continue a capture once the user has answered a
        // permission request.
        pictureManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * The empty callbacks satisfy the interface; results arrive through the listeners set in the
     * popup handler instead.
     */
    @Override
    public void successful(boolean isCrop, File outPutFile, Uri outPutUri) {

    }

    @Override
    public void failed(int errorCode, List<String> msg) {

    }
}
