/*
 * Shows the shared question_4 inspection list in a ListView, lets the user attach up to three
 * photos and a priority grade to each item, and appends blank questions from a list footer. The
 * adapter gets this fragment as its InnerListItemClickHelp, so a click in a row reaches
 * onItemClick with the row view, the clicked view id and the main/sub/item indices. onItemClick
 * stores those indices and the row in fields and then opens either a delete dialog or a choice
 * popup. The popup listener, the TakePictureManager callbacks and the delete dialog all read those
 * fields later, so onItemClick must run first. Any change to the data is written into
 * Data.safeInspectData and then redrawn through adapter.notifyDataSetChanged.
 */
package com.example.xunda.fragment;

import android.app.ActionBar;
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.example.xunda.activity.SafeInspectThreeActivity;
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
 * Also acts as the list's inner click handler. Camera and album results only reach
 * TakePictureManager because this fragment forwards its activity-result and permission callbacks
 * to it.
 */
public class InformationFragment extends Fragment implements View.OnClickListener, InnerListItemClickHelp {
    private Button btn_back;
    private Button btn_next;
    /**
     * Wraps the same question_4 list object that the footer appends to. Calling
     * notifyDataSetChanged after any change to that list is what makes the change show on screen.
     */
    private SafeInspectAdapter adapter;
    /**
     * Only one popup is kept at a time. It is rebuilt on each show, and it is set to null when a
     * touch on its content dismisses it.
     */
    private PopupWindow popupWindow_safeInspect;
    /**
     * Set only when the grade row is clicked. The priority branch of the popup listener writes the
     * chosen text into it.
     */
    private TextView tv_action_grade;
    /**
     * The six camera slot views are looked up again from the clicked row on every onItemClick, so
     * photo callbacks always draw into the most recently clicked row.
     */
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;
    private ImageView iv_camera_one_below;
    private ImageView iv_camera_two_below;
    private ImageView iv_camera_three_below;
    /**
     * Holds whichever string array the popup is currently showing. The popup listener indexes it
     * by the clicked position.
     */
    private String[] safe_inspect_array;
    /**
     * Created in onViewCreated, and the result forwarding below depends on it. A null here would
     * fail in onActivityResult.
     */
    private TakePictureManager pictureManager;
    /**
     * These three fields index question_4, then Sub, then Item. They are read when a callback or
     * dialog fires, not at click time, so they always refer to the last clicked item.
     */
    private int main_id;
    private int sub_id;
    private int item_id;
    /**
     * The row view from the last onItemClick. deletePhoto looks up its slot views from this row.
     */
    private View imageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager is created before initUI so that it exists before any row click can use it.
        pictureManager = new TakePictureManager(this);
        initUI(view);
        // Must follow initUI, because btn_next and btn_back are only assigned there.
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results arrive here and are handed to the manager. The manager then
        // calls the listener that was registered when the capture started.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission answers are passed on so the manager can continue or report the
        // denial.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initEvent() {
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    private void initUI(View view) {
        // Inflated without a parent because the ListView takes it as a footer.
        View addlayout = LayoutInflater.from(getContext()).inflate(R.layout.view_footer_add, null, false);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        // The footer is added before setAdapter, which is the order that older ListView versions
        // require.
        lv_list.addFooterView(addlayout);
        // The adapter receives the shared question list and question_4_count. In this file that
        // count splits the list into leading entries and entries added from the footer.
        adapter = new SafeInspectAdapter(getActivity(), Data.safeInspectData.getQuestion_4(), this, Data.safeInspectData.getQuestion_4_count());
        LinearLayout ll_add = (LinearLayout) addlayout.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is allowed only while the surplus beyond the count is 9 or less. For
                // example, with a count of 5, a size of 14 gives 9, so the add goes ahead and the
                // size becomes 15. The next tap gives 10, so a toast is shown instead. This caps
                // the surplus at 10.
                if (Data.safeInspectData.getQuestion_4().size() - Data.safeInspectData.getQuestion_4_count() <= 9) {
                    // A new question gets one sub-content holding one empty item, so indices 0/0/0
                    // exist for its row before any photo or grade is set.
                    JsonPatrolQuestion safeInspectMain = new JsonPatrolQuestion();

                    JsonPatrolQuestionChildrenContent safeInspectChildrenContent = new JsonPatrolQuestionChildrenContent();

                    JsonPatrolQuestionItem safeInspectItem = new JsonPatrolQuestionItem();
                    safeInspectChildrenContent.Item.add(safeInspectItem);
                    safeInspectMain.Sub.add(safeInspectChildrenContent);
                    Data.safeInspectData.getQuestion_4().add(safeInspectMain);

                    // The new entry is already in the shared list, so this is enough for the new
                    // row to appear.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), R.string.zdzntjst, Toast.LENGTH_SHORT).show();
                }
            }
        });
        lv_list.setAdapter(adapter);

        // The buttons come from the fragment layout, not from the footer.
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Moves to the next inspection screen. Nothing here saves or checks the data
                // first.
                startActivity(new Intent(getActivity(), SafeInspectThreeActivity.class));
                break;
            case R.id.btn_back:
                // The static flag is set before the event is posted, so any subscriber that reads
                // it sees "1".
                SafeInspectTwoActivity.fragmentShow = "1";
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view2, View v, int main_id, int view_id, int sub_id, int item_id) {
        // Saves the row and the indices first. Every path below, and every later callback, depends
        // on them.
        imageView = view2;
        this.main_id = main_id;
        this.sub_id = sub_id;
        this.item_id = item_id;
        iv_camera_one = (ImageView) view2.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) view2.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) view2.findViewById(R.id.iv_camera_three);
        iv_camera_one_below = (ImageView) view2.findViewById(R.id.iv_camera_one_below);
        iv_camera_two_below = (ImageView) view2.findViewById(R.id.iv_camera_two_below);
        iv_camera_three_below = (ImageView) view2.findViewById(R.id.iv_camera_three_below);
        // The number of photos already stored for this item decides what a slot tap does.
        int size = Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.size();
        // Slot n (counting from 1) counts as filled when size is at least n. For example, with
        // size 2, tapping slot two asks to delete index 1, while tapping slot three opens the
        // photo source popup. The "_below" slots behave the same way as the top ones.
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
            // The grade row shows the priority popup. tv_action_grade is captured so the chosen
            // text can be shown in it.
            case R.id.ll_action_grade:
                LinearLayout ll_action_grade = (LinearLayout) view2.findViewById(R.id.ll_action_grade);
                tv_action_grade = (TextView) view2.findViewById(R.id.tv_action_grade);
                popupWindowAdapter_safeInspect_config(ll_action_grade);

                break;
            default:
                break;
        }
    }

    private void popupWindowAdapter_safeInspect_config(View view) {
        // Acts as a toggle. If the popup is already showing it is only dismissed, otherwise a
        // fresh popup is built for the anchor view's id and shown at the bottom.
        if (popupWindow_safeInspect != null && popupWindow_safeInspect.isShowing()) {
            popupWindow_safeInspect.dismiss();
        } else {
            initPopupWindow_safeInspect(view.getId());
            popupWindow_safeInspect.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initPopupWindow_safeInspect(final int view_id) {

        View popupWindow_view_safeInspect = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) popupWindow_view_safeInspect.findViewById(R.id.lv_choice);

        // The grade row gets the priority array, and every camera slot gets the photoType array.
        // The listener below relies on the same id to interpret the chosen position.
        if (view_id == R.id.ll_action_grade) {
            safe_inspect_array = getResources().getStringArray(
                    R.array.priority);
        } else {
            safe_inspect_array = getResources().getStringArray(
                    R.array.photoType);
        }

        lv_choice.setAdapter(new PopupWindowAdapter(getActivity(),
                safe_inspect_array));
        lv_choice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // view_id is captured as final, so each built popup knows which anchor it serves.
                switch (view_id) {
                    case R.id.ll_action_grade:
                        // The chosen text is compared with the low and mid strings. Low gives 1,
                        // mid gives 2, and any other entry gives 3. So picking the first entry, if
                        // it equals the low string, stores Level 1.
                        String grade = safe_inspect_array[position];
                        tv_action_grade.setText(grade);
                        int level;
                        if (grade.equals(getResources().getString(R.string.low))) {
                            level = 1;
                        } else if (grade.equals(getResources().getString(R.string.mid))) {
                            level = 2;
                        } else {
                            level = 3;
                        }
                        // Writes to the item picked by the stored indices, not to the row the text
                        // view belongs to.
                        Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).Level = level;
                        break;
                    case R.id.iv_camera_one:
                        // Position 0 starts the camera and any other position opens the album. The
                        // same rule holds for every slot below.
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            // Registers the callback for this capture. Each new capture registers
                            // its own callback.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    // Memory caching is skipped, so a new image at a reused URI is
                                    // not drawn from stale cache.
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    // Filling slot one reveals slot two, so slots fill in order.
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    // The URI string is appended to the item's photo list. Its new
                                    // size then decides whether the slots count as filled in
                                    // onItemClick.
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    // The failure callbacks in this method are empty, so a denied
                                    // permission or a cancelled pick changes nothing.
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {

                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    // The third slot reveals nothing after it, since three photos is the most this
                    // screen offers.
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    // The below slots repeat the top-slot logic against their own views.
                    // deletePhoto chooses between the two sets by comparing main_id with
                    // question_4_count.
                    case R.id.iv_camera_one_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    case R.id.iv_camera_two_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    case R.id.iv_camera_three_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCamera, File file, Uri uri) {
                                    Glide.with(getContext()).load(uri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(uri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int lodinTimer, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    default:
                        break;
                }


                // Runs after every choice, including camera and album choices, so the popup closes
                // before the picker returns.
                popupWindow_safeInspect.dismiss();
            }
        });

        // The popup fills the whole screen. Its list shows the choices, and the root view catches
        // touches around it.
        popupWindow_safeInspect = new PopupWindow(popupWindow_view_safeInspect,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        popupWindow_safeInspect.update();

        // The interceptor returns false, so touches are not consumed here and go on to the popup's
        // views.
        popupWindow_safeInspect.setTouchable(true);
        popupWindow_safeInspect.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // Focusable is needed so the popup's list can take input and key events.
        popupWindow_safeInspect.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safeInspect.setBackgroundDrawable(dw);
        popupWindow_safeInspect
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touching the popup content dismisses it and clears the field, so the next configure call
        // builds a fresh popup instead of toggling.
        popupWindow_view_safeInspect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Guards against a second touch after the popup has already been cleared.
                if (popupWindow_safeInspect != null) {
                    if (popupWindow_safeInspect.isShowing()) {
                        popupWindow_safeInspect.dismiss();
                        popupWindow_safeInspect = null;
                    }
                }
                // Returns false so the touch is not consumed here.
                return false;
            }
        });
    }

    /**
     * Asks for confirmation before removing photo index item, which is 0 to 2, from the item
     * chosen by the stored indices.
     */
    private void deletePhoto(final int item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImageView iv_one;
                ImageView iv_two;
                ImageView iv_three;
                // Entries below question_4_count use the top slot views, and later entries use the
                // below slots. This matches the two sets that onItemClick handles.
                if (main_id < Data.safeInspectData.getQuestion_4_count()) {
                    iv_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                    iv_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                    iv_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                } else {
                    iv_one = (ImageView) imageView.findViewById(R.id.iv_camera_one_below);
                    iv_two = (ImageView) imageView.findViewById(R.id.iv_camera_two_below);
                    iv_three = (ImageView) imageView.findViewById(R.id.iv_camera_three_below);
                }

                // The list is fetched again at confirm time, so it reflects any photos added since
                // the dialog opened.
                MaxLengthList<String> list = Data.safeInspectData.getQuestion_4().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;
                // Removal is by index, so the photos after it shift down one place. For example,
                // removing index 0 from three photos leaves two photos at indices 0 and 1.
                list.remove(item);
                adapter.notifyDataSetChanged();
                // The slots are reset by the new size. With 0 photos, slot one shows the camera
                // icon and the other two are hidden.
                if (list.size() == 0) {
                    iv_one.setImageDrawable(null);
                    iv_one.setBackgroundResource(R.mipmap.camera);
                    iv_two.setVisibility(View.GONE);
                    iv_three.setVisibility(View.GONE);
                } else if (list.size() == 1) {
                    iv_two.setImageDrawable(null);
                    iv_three.setVisibility(View.GONE);
                    iv_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (list.size() == 2) {
                    iv_three.setImageDrawable(null);
                    iv_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });

        // Cancel does nothing, so the dialog closes and the photo list stays as it was.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

}
