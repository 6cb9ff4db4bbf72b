/*
 * Drives one page of a safety-inspection flow: it shows the entries of the shared
 * Data.safeInspectData question-3 list, each entry with up to three photo slots and a priority
 * grade, plus a footer that appends new entries and back/next buttons. The list adapter reports
 * taps through onItemClick, which stores the tapped row view and its main/sub/item indices in
 * fields; the chooser popup, the picture callbacks and the delete dialog all read those fields
 * later, so they act on the most recently tapped row. Camera and album results come back through
 * onActivityResult and onRequestPermissionsResult, which hand them to the TakePictureManager built
 * in onViewCreated; its success callbacks append the image URI to the item's imagePath and refresh
 * the adapter. Navigation sets SafeInspectTwoActivity.fragmentShow and posts a TwoEvent on
 * EventBus.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.activity.SafeInspectTwoActivity;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.adapter.SafeInspectAdapter;
import com.example.xunda.info.TwoEvent;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 安全检查和隐患fragment
 */
public class ManageFragment extends Fragment implements View.OnClickListener, InnerListItemClickHelp {
    /**
     * Built in initUI over the live question-3 list; every edit to that list here is followed by
     * notifyDataSetChanged on it so the rows rebind.
     */
    private SafeInspectAdapter adapter;
    /**
     * Row view of the last tapped list item, not an ImageView; deletePhoto looks up the photo
     * slots inside it when the dialog is confirmed.
     */
    private View imageView;
    /**
     * Recreated on every open by initPopupWindow_safeInspect and set to null when its root view is
     * touched, so it must be null-checked before use.
     */
    private PopupWindow popupWindow_safeInspect;
    /**
     * Choices shown in the current popup; the grade branch indexes it by the tapped position, so
     * it must be the same array the popup adapter was given.
     */
    private String[] safe_inspect_array;
    /**
     * Assigned only when the grade row is tapped, which happens before the grade popup can be
     * opened, so the grade branch always has the row's text view.
     */
    private TextView tv_action_grade;
    private Button btn_back, btn_next;
    /**
     * Reassigned from the tapped row on every onItemClick; the picture callbacks load images into
     * whichever views these hold when the result arrives.
     */
    private ImageView iv_camera_one, iv_camera_two, iv_camera_three, iv_camera_one_below, iv_camera_two_below, iv_camera_three_below;
    /**
     * Created in onViewCreated; the result and permission overrides forward to it, so it has to
     * exist before any picture request is started.
     */
    private TakePictureManager pictureManager;
    /**
     * Indices into getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id), the item whose
     * photos and grade this fragment edits.
     */
    private int main_id, sub_id, item_id;


    /**
     * Asks for confirmation, then removes the photo at position (0, 1 or 2) from the current
     * item's imagePath and resets the slot views to match the new count.
     */
    private void deletePhoto(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ImageView iv_one, iv_two, iv_three;
                // Entries whose index is below getQuestion_3_count use the upper slot set; entries
                // appended from the footer sit at or after that count and use the _below slots.
                if (main_id < Data.safeInspectData.getQuestion_3_count()) {
                    iv_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                    iv_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                    iv_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                } else {
                    iv_one = (ImageView) imageView.findViewById(R.id.iv_camera_one_below);
                    iv_two = (ImageView) imageView.findViewById(R.id.iv_camera_two_below);
                    iv_three = (ImageView) imageView.findViewById(R.id.iv_camera_three_below);
                }

                // Fetched when the dialog is confirmed, using the index fields as they stand at
                // that moment rather than when the dialog was opened.
                MaxLengthList<String> imagePath_list = Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;
                // onItemClick only calls this when the list holds more than position entries, so
                // the index is in range; the later entries shift down by one.
                imagePath_list.remove(position);
                adapter.notifyDataSetChanged();
                // The remaining count decides the reset: 0 shows the camera icon on slot one and
                // hides the other two; 1 clears slot two to an add icon and hides slot three; 2
                // clears slot three to an add icon.
                if (imagePath_list.size() == 0) {
                    iv_one.setImageDrawable(null);
                    iv_one.setBackgroundResource(R.mipmap.camera);
                    iv_two.setVisibility(View.GONE);
                    iv_three.setVisibility(View.GONE);
                } else if (imagePath_list.size() == 1) {
                    iv_two.setImageDrawable(null);
                    iv_three.setVisibility(View.GONE);
                    iv_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (imagePath_list.size() == 2) {
                    iv_three.setImageDrawable(null);
                    iv_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        // Cancel only closes the dialog; nothing is removed.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Builds a full-screen chooser popup whose list and click handling depend on view_id, the id
     * of the view that opened it; the id is captured by the item listener, which is why the popup
     * is rebuilt for each open.
     */
    private void initPopupWindow_safeInspect(final int view_id) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_itemChoice_one = (ListView) popupView
                .findViewById(R.id.lv_choice);
        // The grade row gets the priority choices; every photo slot gets the photo-source choices,
        // whose first row is read as camera and any other row as album.
        if (view_id == R.id.ll_action_grade) {
            safe_inspect_array = getResources().getStringArray(R.array.priority);
        } else {
            safe_inspect_array = getResources().getStringArray(R.array.photoType);

        }
        lv_itemChoice_one.setAdapter(new PopupWindowAdapter(getActivity(), safe_inspect_array));
        lv_itemChoice_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Each camera case follows one pattern: start the camera (position 0) or the
                // album, register a callback that shows the image in the tapped slot, reveals the
                // next slot, stores the URI string and refreshes the list.
                switch (view_id) {
                    case R.id.iv_camera_one:
                        if (position == 0) {
                            //打开相机requestCode设置了值的话，回调在onActivityResult方法中
                            pictureManager.startTakeWayByCarema();
                            // The picture result arrives later through onActivityResult, which
                            // forwards to pictureManager; failures are ignored, so the slot simply
                            // stays unchanged.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    // skipMemoryCache makes Glide reload from the URI instead of
                                    // reusing a cached bitmap for that URI.
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);
                                    // Filling slot one reveals slot two, so the user can only add
                                    // photos in order.
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        } else {
                            //打开相册requestCode设置了值的话，回调在onActivityResult方法中
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    // Same flow for the second slot; a success here reveals the third slot.
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);

                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    // Third slot: the last one, so a success reveals nothing further.
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    // The _below cases repeat the upper ones for entries appended from the footer.
                    case R.id.iv_camera_one_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_two_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);

                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);

                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    case R.id.iv_camera_three_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three_below);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCompress, File imageFile, Uri imageUri) {
                                    Glide.with(getContext())
                                            .load(imageUri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three_below);
                                    //添加图片路径到imagePath_list中
                                    Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(imageUri.toString());

                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;
                    // Shows the picked text in the row and saves a numeric level on the item.
                    case R.id.ll_action_grade:
                        String string = safe_inspect_array[position];
                        tv_action_grade.setText(string);

                        // The picked text is compared with the low and mid strings: low gives 1,
                        // mid gives 2, and any other choice gives 3.
                        int level = 1;
                        if (string.equals(getResources().getString(R.string.low))) {
                            level = 1;
                        } else if (string.equals(getResources().getString(R.string.mid))) {
                            level = 2;
                        } else {
                            level = 3;
                        }
                        Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).Level = level;

                        break;
                }
                // Closes the popup after every pick, including a view_id that matches no case.
                popupWindow_safeInspect.dismiss();
            }
        });
        // Covers the whole window, so its background colour fills the screen behind the choice
        // list.
        popupWindow_safeInspect = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safeInspect.update();
        popupWindow_safeInspect.setTouchable(true);
        // Returning false lets every touch continue to the popup's own handling.
        popupWindow_safeInspect.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable so the popup takes input focus from the fragment's window while it is shown.
        popupWindow_safeInspect.setFocusable(true);
        // A ColorDrawable from an ARGB int, here a colour that is partly transparent.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safeInspect.setBackgroundDrawable(dw);
        popupWindow_safeInspect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the popup's root view dismisses it and clears the field, so the
        // next open starts from a fresh popup; returning false leaves the event unconsumed.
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

    /**
     * Wires the list with an add-entry footer and the shared adapter, and finds the navigation
     * buttons; initEvent attaches their listeners afterwards.
     */
    private void initUI(View view) {

        View view_footer = LayoutInflater.from(getContext()).inflate(R.layout.view_footer_add, null, false);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        // The footer is added before setAdapter, which ListView on older platform versions
        // requires.
        lv_list.addFooterView(view_footer);
        // The adapter receives this fragment as its item-click listener and the original entry
        // count, which it can use to separate original entries from added ones.
        adapter = new SafeInspectAdapter(getActivity(), Data.safeInspectData.getQuestion_3(), this, Data.safeInspectData.getQuestion_3_count());
        LinearLayout ll_add = (LinearLayout) view_footer.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows at most ten appended entries: with count 5 and size 14 the difference is
                // 9 and one more is added; at size 15 the difference is 10 and only the toast
                // appears.
                if (Data.safeInspectData.getQuestion_3().size() - Data.safeInspectData.getQuestion_3_count() > 9) {
                    Toast.makeText(getContext(), R.string.zdzntjst, Toast.LENGTH_SHORT).show();

                } else {
                    // A new entry holds one sub with one item, so onItemClick can always reach
                    // Sub.get(0).Item.get(0) on it.
                    JsonPatrolQuestion jsonPatrolQuestion = new JsonPatrolQuestion();
                    JsonPatrolQuestionChildrenContent jsonPatrolQuestionChildrenContent2 = new JsonPatrolQuestionChildrenContent();
                    JsonPatrolQuestionItem jsonPatrolQuestionItem2 = new JsonPatrolQuestionItem();
                    jsonPatrolQuestionChildrenContent2.Item.add(jsonPatrolQuestionItem2);
                    jsonPatrolQuestion.Sub.add(jsonPatrolQuestionChildrenContent2);
                    Data.safeInspectData.getQuestion_3().add(jsonPatrolQuestion);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        lv_list.setAdapter(adapter);
        // Only found here; initEvent must run after this or it would dereference null buttons.
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);

    }

    /**
     * Toggles the chooser: a showing popup is closed, otherwise a new one is built for v's id and
     * shown.
     */
    private void popupWindowAdapter_safeInspect_config(View v) {
        if (popupWindow_safeInspect != null
                && popupWindow_safeInspect.isShowing()) {
            popupWindow_safeInspect.dismiss();
        } else {
            initPopupWindow_safeInspect(v.getId());
            // Anchored to v's window at the bottom; with full-screen size the offsets have no
            // visible effect.
            popupWindow_safeInspect.showAtLocation(v, Gravity.BOTTOM, 0,
                    0);
        }
    }

    /**
     * 重写onActivityResult，获得拍照或者相册的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera and album results to pictureManager, which in turn calls the listener
        // registered by the popup.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);

    }

    /**
     * Back and next store the page to show in the activity's static fragmentShow and post a
     * TwoEvent so its subscribers can switch pages.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // "2" for back and "4" for next.
                SafeInspectTwoActivity.fragmentShow = "2";
                TwoEvent event = new TwoEvent("TwoEvent");
                EventBus.getDefault().post(event);
                break;
            case R.id.btn_next:
                SafeInspectTwoActivity.fragmentShow = "4";
                TwoEvent event2 = new TwoEvent("TwoEvent");
                EventBus.getDefault().post(event2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain lv_list, btn_back and btn_next, which initUI looks up.
        return inflater.inflate(R.layout.fragment_manage, container, false);
    }

    /**
     * Called by the adapter for taps inside a row; it records the row and its indices first,
     * because every later step reads them from fields.
     */
    @Override
    public void onItemClick(View view_item, View footer, int main_id, int view_id, int sub_id, int item_id) {
        this.imageView = view_item;
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.item_id = item_id;

        iv_camera_one = (ImageView) view_item.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view_item.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view_item.findViewById(R.id.iv_camera_three);
        iv_camera_one_below = (ImageView) view_item.findViewById(R.id.iv_camera_one_below);
        iv_camera_two_below = (ImageView) view_item.findViewById(R.id.iv_camera_two_below);
        iv_camera_three_below = (ImageView) view_item.findViewById(R.id.iv_camera_three_below);
        // The number of photos already stored decides whether a tap deletes or adds.
        int size = Data.safeInspectData.getQuestion_3().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.size();

        // Tapping slot n (1 to 3) deletes photo n-1 if at least n photos exist, otherwise opens
        // the chooser; for example with 2 photos, tapping slot two deletes index 1 and tapping
        // slot three opens the chooser.
        switch (view_id) {

            case R.id.iv_camera_one:
                if (size >= 1) {
                    deletePhoto(0);
                } else {
                    popupWindowAdapter_safeInspect_config(iv_camera_one);
                }

                break;
            case R.id.iv_camera_two:
                if (size >= 2) {
                    deletePhoto(1);
                } else {
                    popupWindowAdapter_safeInspect_config(iv_camera_two);
                }

                break;
            case R.id.iv_camera_three:
                if (size >= 3) {
                    deletePhoto(2);
                } else {
                    popupWindowAdapter_safeInspect_config(iv_camera_three);
                }

                break;
            case R.id.iv_camera_one_below:
                if (size >= 1) {
                    deletePhoto(0);
                } else {

                    popupWindowAdapter_safeInspect_config(iv_camera_one_below);
                }

                break;
            case R.id.iv_camera_two_below:
                if (size >= 2) {
                    deletePhoto(1);
                } else {
                    popupWindowAdapter_safeInspect_config(iv_camera_two_below);
                }

                break;
            case R.id.iv_camera_three_below:
                if (size >= 3) {
                    deletePhoto(2);
                } else {
                    popupWindowAdapter_safeInspect_config(iv_camera_three_below);
                }

                break;
            case R.id.ll_action_grade:

                // The grade row itself anchors the popup, and its id becomes the popup's view_id.
                LinearLayout ll = (LinearLayout) view_item.findViewById(R.id.ll_action_grade);
                tv_action_grade = (TextView) view_item.findViewById(R.id.tv_action_grade);
                popupWindowAdapter_safeInspect_config(ll);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to pictureManager, which asks for them before starting the
        // camera or album.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pictureManager is created before initUI and initEvent so it exists before any list tap
        // can start a picture request.
        pictureManager = new TakePictureManager(this);
        initUI(view);
        initEvent();
    }
}
