/*
 * Shows the second group of inspection questions, held in the shared Data.safeInspectData, as a
 * list in which each item can get a priority level and up to three photos. The list adapter
 * reports taps back through onItemClick, which stores the tapped row's view and its question, sub
 * and item indexes in fields. The popup chooser, the delete dialog and the photo callbacks all
 * read those fields later, at the moment they run. A footer row appends new blank questions, and
 * the back and next buttons post EventBus events that switch to the neighbouring step. Photo
 * capture is handed to a TakePictureManager, which needs this fragment's permission and activity
 * results passed on to it.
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
import com.example.xunda.info.FirstEvent;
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
 * Serves as the click listener for the two navigation buttons and as the adapter's inner-click
 * helper, so the adapter is built with this fragment as its callback.
 */
public class ExamineFragment extends Fragment implements View.OnClickListener,InnerListItemClickHelp{

    private Button btn_back;
    private Button btn_next;
    /**
     * The single chooser popup, rebuilt on every open. It is set to null when its background is
     * touched, and the toggle checks for that.
     */
    private PopupWindow popupWindow_safeInspect;
    /**
     * Adapter over question_2 itself, so every change made to that list here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private SafeInspectAdapter adapter;
    /**
     * Strings shown in the current popup, kept so the popup's item handler can turn a list
     * position back into its text.
     */
    private String[] safe_inspect_array;
    /**
     * Level label of the row whose grade area was last tapped; the grade choice writes its text
     * here.
     */
    private TextView tv_action_grade;
    /**
     * Indexes of the last tapped entry: main_id into question_2, sub_id into that question's Sub
     * list, and item_id into that Sub's Item list. Every later lookup of imagePath or Level goes
     * through these three.
     */
    private int main_id;
    private int sub_id;
    private int item_id;
    /**
     * Photo slots of the last tapped row. The plain set serves entries before question_2_count and
     * the below set serves later ones, as the choice in deletePhoto shows.
     */
    private ImageView iv_camera_one;
    private ImageView iv_camera_two;
    private ImageView iv_camera_three;
    private ImageView iv_camera_one_below;
    private ImageView iv_camera_two_below;
    private ImageView iv_camera_three_below;
    /**
     * Created with this fragment, which forwards permission and activity results to it.
     */
    private TakePictureManager pictureManager;
    /**
     * Row view from the last tap; deletePhoto searches it again to find the slots to reset.
     */
    private View imageView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_examine, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before initUI so it exists before any row can be tapped.
        pictureManager = new TakePictureManager(this);
        // initEvent must come after initUI, because the buttons it wires are looked up there.
        initUI(view);
        initEvent();
    }

    /**
     * 初始化UI
     * */
    private void initUI(View view) {

        // The footer holding the add button is inflated without a parent and added before
        // setAdapter, which older platform versions require for footers.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.view_footer_add,null,false);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.addFooterView(view1);
        // The count passed with the list separates the entries present before any footer adds from
        // the ones the footer appends after them.
        adapter = new SafeInspectAdapter(getActivity(),Data.safeInspectData.getQuestion_2(),this,Data.safeInspectData.getQuestion_2_count());
        lv_list.setAdapter(adapter);
        // Tapping the footer's add area appends a new entry to the shared list.
        LinearLayout ll_add = (LinearLayout) view1.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Allows at most ten added entries. With a count of 5 and a size of 14, the difference
            // is 9, so one more entry is added (size 15). The next tap sees 10, which is over 9,
            // so it only shows the toast.
            int size = Data.safeInspectData.getQuestion_2().size();
            if ((size - Data.safeInspectData.getQuestion_2_count())>9){
                Toast.makeText(getContext(),R.string.zdzntjst,Toast.LENGTH_SHORT).show();
            }else {
                // The new entry gets exactly one Sub holding one Item, so a row for it has an item
                // to store a level and photos in.
                JsonPatrolQuestion jsonPatrolQuestion = new JsonPatrolQuestion();
                JsonPatrolQuestionChildrenContent childrenContent = new JsonPatrolQuestionChildrenContent();
                JsonPatrolQuestionItem jsonPatrolQuestionItem = new JsonPatrolQuestionItem();
                childrenContent.Item.add(jsonPatrolQuestionItem);
                jsonPatrolQuestion.Sub.add(childrenContent);
                Data.safeInspectData.getQuestion_2().add(jsonPatrolQuestion);
                // Refreshes the list so the appended entry shows up as a new row.
                adapter.notifyDataSetChanged();
            }
            }
        });
        // Only looked up here; their listeners are attached in initEvent.
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager was built with this fragment, so permission results it asked for arrive here
        // and must be handed on for it to see them.
        pictureManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first; the manager then gets the same request code, result code and
        // data for the camera or album screen it started.
        super.onActivityResult(requestCode, resultCode, data);
        //将拍照或者相册的代码返回值实现回调
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    /**
     * Handles only the back and next buttons; any other id matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                //跳转到FirstFragment
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                break;
            // The static flag is set before the post, so a subscriber that runs during the post
            // can already read the new value.
            case R.id.btn_next:
                //跳转到TwoFragment
                SafeInspectTwoActivity.fragmentShow = "2";
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                break;

        }
    }

    /**
     * The adapter calls this with the row view, the id of the tapped child and the three indexes;
     * child_id decides between the grade popup, deleting a photo and adding one.
     */
    @Override
    public void onItemClick(View v,View topView, int parentPosition,int child_id,int childrenPosition, int itemId) {
        // Saved because the dialog, popup and photo callbacks run after this method returns and
        // read these fields instead of their own copies.
        imageView = v;
        main_id = parentPosition;
        sub_id = childrenPosition;
        item_id = itemId;
        // All six slots are looked up on every tap, so the callbacks below can draw into whichever
        // set the tapped slot belongs to.
        iv_camera_one = (ImageView) v.findViewById(R.id.iv_camera_one);
        iv_camera_two = (ImageView) v.findViewById(R.id.iv_camera_two);
        iv_camera_three = (ImageView) v.findViewById(R.id.iv_camera_three);
        iv_camera_one_below = (ImageView) v.findViewById(R.id.iv_camera_one_below);
        iv_camera_two_below = (ImageView) v.findViewById(R.id.iv_camera_two_below);
        iv_camera_three_below = (ImageView) v.findViewById(R.id.iv_camera_three_below);
        // Number of photos already stored for the tapped item; it decides whether a slot tap
        // deletes or adds.
        int selectPhotoCount = Data.safeInspectData.getQuestion_2().get(parentPosition).Sub.get(childrenPosition).Item.get(itemId).imagePath.size();

        // A slot whose 1-based number is at most the photo count already shows a photo, so tapping
        // it asks to delete the photo at that number minus one; otherwise it opens the source
        // chooser. Example: with 2 photos, tapping slot two deletes index 1, and tapping slot
        // three opens the chooser.
        switch (child_id){
            case R.id.ll_action_grade:
                // The grade label is captured here so the level handler in the popup can write the
                // picked text into it.
                LinearLayout ll_action_grade = (LinearLayout) v.findViewById(R.id.ll_action_grade);
                tv_action_grade = (TextView) v.findViewById(R.id.tv_action_grade);
                popupWindowAdapter_safeInspect_config(ll_action_grade);
                break;
            case R.id.iv_camera_one:
                if (selectPhotoCount>=1){
                    deletePhoto(0);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_one);
                break;
            case R.id.iv_camera_two:
                if (selectPhotoCount>=2) {
                    deletePhoto(1);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_two);
                break;
            case R.id.iv_camera_three:
                if (selectPhotoCount>=3) {
                    deletePhoto(2);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_three);
                break;
            case R.id.iv_camera_one_below:
                if (selectPhotoCount>=1) {
                    deletePhoto(0);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_one_below);
                break;
            case R.id.iv_camera_two_below:
                if (selectPhotoCount>=2) {
                    deletePhoto(1);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_two_below);
                break;
            case R.id.iv_camera_three_below:
                if (selectPhotoCount>=3) {
                    deletePhoto(2);
                    return;
                }
                popupWindowAdapter_safeInspect_config(iv_camera_three_below);
                break;
        }
    }

    /**
     * 显示或关闭选择弹窗
     * */
    private void popupWindowAdapter_safeInspect_config(View view) {
        // Works as a toggle. A showing popup is closed; otherwise a fresh one is built for this
        // view's id, which its item handler later switches on, and shown at the bottom of the
        // window.
        if (popupWindow_safeInspect != null && popupWindow_safeInspect.isShowing()) {
            popupWindow_safeInspect.dismiss();
        } else {
            initPopupWindow_safeInspect(view.getId());
            popupWindow_safeInspect.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 是否删除图片
     * */
    private void deletePhoto(final int position) {
        // Asks before deleting. Nothing changes until the confirm button is pressed, and position
        // is the photo index picked in onItemClick.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getResources().getString(R.string.delete));
        alertDialog.setTitle(R.string.Notes);
        alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImageView camera_one;
                ImageView camera_two;
                ImageView camera_three;
                // Entries before question_2_count use the plain slots and later ones use the below
                // slots, so the reset targets the set that the row actually shows.
                if (main_id < Data.safeInspectData.getQuestion_2_count()){
                    camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one);
                    camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two);
                    camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three);
                } else {
                    camera_one = (ImageView) imageView.findViewById(R.id.iv_camera_one_below);
                    camera_two = (ImageView) imageView.findViewById(R.id.iv_camera_two_below);
                    camera_three = (ImageView) imageView.findViewById(R.id.iv_camera_three_below);
                }

                // The photo is removed from the model first and the list is refreshed; the direct
                // view changes after that match the slots to the remaining count. Example: with 3
                // photos, deleting index 0 leaves 2, so only slot three is cleared and shows the
                // add image.
                MaxLengthList<String> imagePath = Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath;
                imagePath.remove(position);
                adapter.notifyDataSetChanged();
                // With 0 left, the first slot goes back to the camera image and slots two and
                // three are hidden. With 1 left, slot two becomes the add slot and slot three
                // hides. With 2 left, slot three becomes the add slot.
                if (imagePath.size()==0){
                    camera_one.setImageDrawable(null);
                    camera_one.setBackgroundResource(R.mipmap.camera);
                    camera_two.setVisibility(View.GONE);
                    camera_three.setVisibility(View.GONE);
                } else if (imagePath.size()==1){
                    camera_two.setImageDrawable(null);
                    camera_three.setVisibility(View.GONE);
                    camera_two.setBackgroundResource(R.mipmap.camera_add);
                }else if (imagePath.size()==2){
                    camera_three.setImageDrawable(null);
                    camera_three.setBackgroundResource(R.mipmap.camera_add);
                }

            }
        });
        // Cancel has an empty handler, so the dialog just closes and the photo stays.
        alertDialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is built and shown anew on every delete request.
        alertDialog.create().show();
    }

    /**
     * Builds a new full-screen popup that lists either priority levels or photo sources, depending
     * on the id of the view that opened it, and wires its choice handler; the caller shows it.
     */
    private void initPopupWindow_safeInspect(final int view_id) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_popupwindow = (ListView) inflate.findViewById(R.id.lv_choice);

        // Only the grade area gets the priority list; every photo slot gets the source list.
        if (view_id == R.id.ll_action_grade) {
            safe_inspect_array = getResources().getStringArray(R.array.priority);
        } else {
            safe_inspect_array = getResources().getStringArray(R.array.photoType);
        }
        lv_popupwindow.setAdapter(new PopupWindowAdapter(getActivity(), safe_inspect_array));
        lv_popupwindow.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                switch (view_id){
                    case R.id.ll_action_grade:
                        // The level is chosen by comparing the picked text with the low and mid
                        // strings: low gives 1, mid gives 2, and any other text gives 3. What
                        // counts is which strings the priority array holds, not their order.
                        String string = safe_inspect_array[position];
                        tv_action_grade.setText(string);
                        if (string.equals(getResources().getString(R.string.low))){
                            Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).Level = 1;
                        }else if (string.equals(getResources().getString(R.string.mid))){
                            Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).Level = 2;
                        }else {
                            Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).Level = 3;
                        }
                        break;
                    case R.id.iv_camera_one:
                        // Position 0 of the source list starts the camera and any other position
                        // starts the album; the success callback is registered on the manager
                        // right after.
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    // The new photo is shown in the tapped slot, slot two becomes
                                    // visible as the next add target, and the URI string is
                                    // appended to imagePath at main_id, sub_id and item_id as
                                    // those fields stand when this runs. skipMemoryCache makes
                                    // Glide load the image again instead of reusing a copy it
                                    // holds in memory.
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    // The album path updates the model and views exactly as the
                                    // camera path does.
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }


                        break;
                    // Same as slot one, one place further on: a photo here reveals slot three.
                    case R.id.iv_camera_two:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    // Slot three has no next slot to reveal, so only its image and the stored path
                    // change.
                    case R.id.iv_camera_three:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }

                        break;
                    // The below slots repeat the same three cases for entries at or past
                    // question_2_count.
                    case R.id.iv_camera_one_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_one_below);
                                    iv_camera_two_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }


                        break;
                    // A photo in the second below slot reveals the third below slot, as with the
                    // plain set.
                    case R.id.iv_camera_two_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_two_below);
                                    iv_camera_three_below.setVisibility(View.VISIBLE);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                    // Like slot three, the last below slot reveals nothing and only stores the
                    // path.
                    case R.id.iv_camera_three_below:
                        if (position == 0) {
                            pictureManager.startTakeWayByCarema();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();//判断什么方式
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isCrop,File file, Uri outPutUri) {
                                    Glide.with(getContext()).load(outPutUri).skipMemoryCache(true).into(iv_camera_three_below);
                                    Data.safeInspectData.getQuestion_2().get(main_id).Sub.get(sub_id).Item.get(item_id).imagePath.add(outPutUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        }
                        break;
                }
                // Closes the chooser after any choice, including the grade one.
                popupWindow_safeInspect.dismiss();
            }
        });
        // Full-window size, so the background covers the screen and a touch anywhere can reach the
        // root view's listener below.
        popupWindow_safeInspect = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safeInspect.update();
        // Touchable, so list taps reach the choice handler.
        popupWindow_safeInspect.setTouchable(true);
        popupWindow_safeInspect.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // Focusable, so the popup takes key events such as back while it is showing.
        popupWindow_safeInspect.setFocusable(true);
        // A non-null background drawable lets the popup handle outside touches and the back key on
        // older platform versions.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        //设置 PopupWindow 的背景
        popupWindow_safeInspect.setBackgroundDrawable(dw);

        //设置 PopupWindow 的输入法模式
        popupWindow_safeInspect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the root layout closes the popup and clears the field, so the next toggle
        // builds a new popup instead of checking the old one.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow_safeInspect != null && popupWindow_safeInspect.isShowing()) {
                    popupWindow_safeInspect.dismiss();
                    popupWindow_safeInspect = null;
                }
                return false;  // 这里如果返回true的话，touch事件将被拦截,拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
    }
}
