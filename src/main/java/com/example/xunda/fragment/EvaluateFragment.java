/*
 * Displays a three-level list of evaluation questions from Data.jsonNGFEData, manages up to three
 * photos per item, and moves the user back or on in the evaluation flow. EvaluatedAdapter renders
 * the rows and reports taps on a row's three camera slots through InnerListItemClickHelp. A filled
 * slot opens a delete confirmation, and an empty one opens a popup offering camera or album
 * capture through TakePictureManager. A captured URI is shown in the slot with Glide and appended
 * to the item's imagePath list, and the adapter is refreshed. The tap handlers store the item's
 * three indices in fields that the later dialog and capture callbacks read. Activity and
 * permission results are forwarded to pictureManager so captures can complete.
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

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.activity.StaffEvaluateActivity;
import com.example.xunda.activity.StaffEvaluateTwoActivity;
import com.example.xunda.adapter.EvaluatedAdapter;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.info.TwoEvent;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class EvaluateFragment extends Fragment implements View.OnClickListener {
    private ListView lv_list;
    private Button btn_back;
    private Button btn_next;
    private EvaluatedAdapter evaluateAdapter;
    private PopupWindow popupWindow_safePatrolTwo;
    private View imageView;
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;
    /**
     * Indices of the question, its Sub entry and the Item whose photo the delete dialog removes;
     * set on every slot tap and read when the user confirms.
     */
    private int deleteFirst;
    private int deleteSecond;
    private int deleteThird;
    /**
     * Indices of the item that receives the next captured photo; copied when an option is chosen
     * because the capture result is handled in a separate callback.
     */
    private int imagePosition;
    private int imageSecond;
    private int imageThird;
    private int type = 1;
    /**
     * Created in onViewCreated; onActivityResult and onRequestPermissionsResult call into it, so
     * it must exist before any capture is started.
     */
    private TakePictureManager pictureManager;
    private File fileName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initData so the adapter callbacks can use it; it takes this fragment, and
        // the overrides at the end of the class forward results to it.
        this.pictureManager = new TakePictureManager(this);
        initUI(view);
        initEvent();
        initData();
    }

    private void initUI(View view) {
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    private void initData() {
        // The callback receives the row view, the tapped view, the question position, the tapped
        // ImageView's id, and the Sub and Item indices.
        evaluateAdapter = new EvaluatedAdapter(getActivity(), new InnerListItemClickHelp() {//三级菜单适配器
            @Override
            public void onItemClick(View convertView, View view, final int position, int imageView_id, int secondPosition, int thirdPosition) {
                deleteFirst = position;
                deleteSecond = secondPosition;
                deleteThird = thirdPosition;
                iv_camera_one = (ImageView) convertView.findViewById(R.id.iv_camera_one);
                iv_camera_two = (ImageView) convertView.findViewById(R.id.iv_camera_two);
                iv_camera_three = (ImageView) convertView.findViewById(R.id.iv_camera_three);
                // Path from question to the item's photo list: the question at position, its Sub
                // entry at secondPosition, then the Item at thirdPosition; the cast assumes the
                // question entry is a JsonPatrolQuestion.
                MaxLengthList<String> imagePath = ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(position)).Sub.get(secondPosition).Item.get(thirdPosition).imagePath;
                switch (imageView_id) {
                    case R.id.iv_camera_one://拍照
                        // A slot counts as filled when the list already holds a photo for its
                        // index, so slot n deletes index n-1 and otherwise starts a capture. With
                        // two paths stored, tapping slot two deletes index 1, while tapping slot
                        // three opens the capture popup.
                        if (imagePath.size() >= 1) {
                            deletePhoto(0);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_one, position, secondPosition, thirdPosition);
                        }
                        break;
                    case R.id.iv_camera_two:
                        if (imagePath.size() >= 2) {
                            deletePhoto(1);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_two, position, secondPosition, thirdPosition);
                        }
                        break;
                    case R.id.iv_camera_three:
                        if (imagePath.size() >= 3) {
                            deletePhoto(2);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_camera_three, position, secondPosition, thirdPosition);
                        }
                        break;
                }
            }
        });
        lv_list.setAdapter(evaluateAdapter);
    }

    /**
     * Acts as a toggle: a popup that is showing is only dismissed; otherwise a new popup is built
     * for this slot and item and shown at the bottom of the window that holds the tapped view.
     */
    private void popupWindowAdapter_safePatrolTwo_config(final ImageView v, final int position, final int second, final int third) {
        if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
            popupWindow_safePatrolTwo.dismiss();
        } else {
            initPopupWindow_safePatrolTwo(v.getId(), position, second, third);
            popupWindow_safePatrolTwo.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * imageFlag is the zero-based index to remove; the item is located through deleteFirst,
     * deleteSecond and deleteThird, so these must have been set by the slot tap that opened this
     * dialog.
     */
    private void deletePhoto(final int imageFlag) {//删除照片
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MaxLengthList<String> imagePath = ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(deleteFirst)).Sub.get(deleteSecond).Item.get(deleteThird).imagePath;
                // Removing by index shifts later photos down, so deleting index 0 from [a, b]
                // leaves [b]; notifyDataSetChanged lets the adapter redraw the remaining images in
                // order.
                imagePath.remove(imageFlag);
                evaluateAdapter.notifyDataSetChanged();
                // Resets the slot visuals to match the new count. With 0 photos, slot one shows
                // the camera icon and slots two and three hide; with 1, slot two becomes the add
                // icon and slot three hides; with 2, slot three becomes the add icon.
                if (imagePath.size() == 0) {
                    iv_camera_one.setImageDrawable(null);
                    iv_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_camera_two.setVisibility(View.GONE);
                    iv_camera_three.setVisibility(View.GONE);
                } else if (imagePath.size() == 1) {
                    iv_camera_two.setImageDrawable(null);
                    iv_camera_three.setVisibility(View.GONE);
                    iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (imagePath.size() == 2) {
                    iv_camera_three.setImageDrawable(null);
                    iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        // Cancel only closes the dialog and leaves the photo list untouched.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Builds the capture popup for one slot, identified by iv_id, and one item; position, second
     * and third are captured by the click listener and copied into the image index fields when an
     * option is chosen.
     */
    private void initPopupWindow_safePatrolTwo(final int iv_id, final int position, final int second, final int third) {
        View safePatrolTwo = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);

        ListView listView;
        listView = (ListView) safePatrolTwo.findViewById(R.id.lv_choice);
        // Options come from the photoType string array; index 0 starts the camera and every other
        // index opens the album.
        String[] data = getResources().getStringArray(R.array.photoType);
        listView.setAdapter(new PopupWindowAdapter(getActivity(), data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // The three cases differ only in which ImageView shows the photo and which slot is
                // revealed next: slot one reveals slot two, slot two reveals slot three, and slot
                // three reveals nothing.
                switch (iv_id) {
                    case R.id.iv_camera_one:
                        imagePosition = position;
                        imageSecond = second;
                        imageThird = third;
                        // The listener is set right after the capture is launched; pictureManager
                        // is fed the outcome through the onActivityResult forwarding below.
                        if (p == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {
                                    // skipMemoryCache(true) keeps Glide from serving a bitmap
                                    // already held in memory for this URI, so an image written
                                    // again at the same location is decoded afresh.
                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    // Only the URI string is stored; when the question list is
                                    // null the slot still shows the photo, but nothing is added.
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {
                                }
                            });
                        } else {
                            // The album path repeats the camera path's success handling for this
                            // slot, launched through startTakeWayByAlbum instead.
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {

                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_camera_two:
                        imagePosition = position;
                        imageSecond = second;
                        imageThird = third;
                        if (p == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {
                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {

                                }
                            });

                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {
                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_camera_three:
                        imagePosition = position;
                        imageSecond = second;
                        imageThird = third;
                        if (p == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {
                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);
                                    // Slot three is the last one, so filling it makes no further
                                    // slot visible.
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File fileName, Uri uri) {
                                    Glide.with(getContext())
                                            .load(uri)
                                            .skipMemoryCache(true)
                                            .into(iv_camera_three);
                                    if (Data.jsonNGFEData.getQuestionList()!= null) {
                                        ((JsonPatrolQuestion) Data.jsonNGFEData.getQuestionList().get(imagePosition)).Sub.get(imageSecond).Item.get(imageThird).imagePath.add(uri.toString());
                                    }
                                    evaluateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int what, List<String> grantPermissions) {

                                }
                            });
                        }
                        break;
                }
                // Runs for every slot and every option once the capture has been launched and its
                // listener set.
                popupWindow_safePatrolTwo.dismiss();
            }
        });

        // MATCH_PARENT in both directions makes the popup cover the window, with the option list
        // laid over the tinted background set below; setFocusable lets it take key input such as
        // the back key.
        popupWindow_safePatrolTwo = new PopupWindow(safePatrolTwo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow_safePatrolTwo.update();
        popupWindow_safePatrolTwo.setTouchable(true);
        // Returning false passes each touch on to the popup's normal handling.
        popupWindow_safePatrolTwo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_safePatrolTwo.setFocusable(true);
        //Optional : Setting a background for the popup window
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safePatrolTwo.setBackgroundDrawable(dw);

        // Lets the popup resize when a soft keyboard appears.
        popupWindow_safePatrolTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Touching the popup content closes it
        safePatrolTwo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Nulling the field makes the next slot tap build a fresh popup rather than toggle
                // this one; returning false leaves the touch for the view's own handling.
                if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
                    popupWindow_safePatrolTwo.dismiss();
                    popupWindow_safePatrolTwo = null;
                }
                return false;
            }
        });
    }




    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                // The static field is set before TwoEvent is posted on the default EventBus, so a
                // subscriber reading it during delivery sees "1".
                StaffEvaluateActivity.fragmentShow = "1";
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                break;
            case R.id.btn_next:
                // Started with startActivity, not for a result, so this fragment does not reload
                // anything when that activity returns.
                intent = new Intent(getActivity(), StaffEvaluateTwoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is handed to pictureManager, which
        // completes the camera or album captures started above.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so pictureManager can proceed once the user answers its permission request;
        // the failed callbacks set above do nothing.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
