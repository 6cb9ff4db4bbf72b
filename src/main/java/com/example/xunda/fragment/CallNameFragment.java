/*
 * Runs the roll-call step of a meeting form: a ListView of attendees, each row with a name, an ID
 * number and up to three photos. Rows come either from a saved draft picked by the "position"
 * intent extra, or from the "AppMtg-getEmpList" request when the shared project data is flagged as
 * changed. Rows live in the list field, which is usually the same object as Data.projectData's
 * call-name data. Names and IDs picked in PersonSearchActivity are parked in two SparseArrays
 * keyed by row index and copied into the row models when getView runs. Photos go through
 * TakePictureManager and a popup that chooses camera or album, and the back and next buttons set
 * InstallMeetingFragment.switchFragment and post a ThreeEvent on EventBus.
 */
package com.example.xunda.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.R;
import com.example.xunda.activity.PersonSearchActivity;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonCallNameData;
import com.example.xunda.model.JsonCallNameInfo;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.GetUtil;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.MaxLengthList;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:点名
 */
public class CallNameFragment extends Fragment implements View.OnClickListener {
    private Button btn_back; // 返回
    private Button btn_next; // 下一步
    /**
     * Backing rows for the adapter; getCallNameData().setData(list) and the list assignments in
     * requestData keep this list and the shared call-name data as one object.
     */
    private List<JsonCallNameInfo> list = new ArrayList<JsonCallNameInfo>(); // 存储返回列表的数据
    private ListView listview; // 列表
    private CallNameAdapter adapter; // 适配器
    /**
     * Footer row that appends a blank attendee; it is set up in initUI and wired in initEvent.
     */
    private LinearLayout ll_callname_add; // 增加点击事件
    /**
     * Camera/album chooser; rebuilt on each open by initPopupWindow_safePatrolTwo and set to null
     * when its root view is touched.
     */
    private PopupWindow popupWindow_safePatrolTwo; // PopupWindow
    /**
     * Reassigned on every getView call, so after layout these fields hold the photo views of the
     * row built last; the popup callbacks and deletePhoto draw into them.
     */
    private ImageView iv_callname_camera_one, iv_callname_camera_two, iv_callname_camera_three; // 拍照
    private TakePictureManager pictureManager; // 照片
    /**
     * Intent extra holding the index into the saved "saveDataList"; null means a fresh entry
     * rather than a reopened draft.
     */
    private String position; // 已保存进入
    /**
     * Names returned by PersonSearchActivity, keyed by row index; they stay here until getView
     * copies them into the row model.
     */
    private SparseArray<String> sp_name = new SparseArray<String>(); // 保存名字List
    /**
     * ID numbers keyed by row index, filled both by PersonSearchActivity results and by typing in
     * the ID field.
     */
    private SparseArray<String> sp_idc = new SparseArray<String>(); // 保存身份证List
    /**
     * Row index for the photo being taken; the picture callbacks read it when they fire, not the
     * position captured when the popup was built.
     */
    private int imagePosition; // 圖片的position
    private Gson gson; // Gson
    private String language; // 语言

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_name,container,false);
    }

    @Override
     public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reads the login and draft data from the "UserInfo" preferences before any view work,
        // because initLoadData depends on Data.projectData being set.
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        SharedPreferences preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        language = preferences.getString("Language","");
        // 登陆数据
        String staffInfo = preferences.getString("staffInfo", "");
        // Replaces the shared staff record with the stored JSON; requestData later uses its Tname
        // and Idc for the single-row fallback list.
        Data.staffInfo = gson.fromJson(staffInfo, JsonStaffInfo.class);

        // position不为空就代表是已保存过进入
        Data.position = null;
        position = getActivity().getIntent().getStringExtra("position");
        if (position != null) {
            // 获取saveDataList数据,后用于下面方法
            String saveDataList = preferences.getString("saveDataList", "");
            JsonSaveDataList dataList = gson.fromJson(saveDataList, JsonSaveDataList.class);
            // The extra is a decimal string index. For example, "2" selects the third saved entry,
            // and its project data becomes the shared Data.projectData.
            Data.projectData = dataList.saveDataList.get(Integer.parseInt(position)).getProjectData();
            // 把对应的position送到全局中
            Data.position = position;
        }
        //初始化照片
        pictureManager = new TakePictureManager(this);
        // Order matters: initEvent needs the views found by initUI, and initLoadData sets the
        // adapter on the list view that initUI prepared.
        initUI(view);
        initEvent();
        initLoadData();
    }

    private void initUI(View view) {
        listview = (ListView)view.findViewById(R.id.lv_callname_list);
        btn_back = (Button)view.findViewById(R.id.btn_back);
        btn_next = (Button)view.findViewById(R.id.btn_next);

        //添加布局
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_foot_view,null);
        // The footer is added before initLoadData calls setAdapter, the order older ListView
        // versions require for header and footer views.
        listview.addFooterView(foot);
        ll_callname_add = (LinearLayout)foot.findViewById(R.id.ll_callname_add);
    }

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_callname_add.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void initLoadData() {
        // A reopened draft loads only from local data and never hits the network. If the draft has
        // no call-name data, list keeps its previous contents.
        if (position != null) {
            if(Data.projectData.getCallNameData()!= null){
                list = Data.projectData.getCallNameData().getData();
            }
            adapter = new CallNameAdapter();
            listview.setAdapter(adapter);
        } else {
            // A fresh entry fetches only when the project is flagged as changed. Otherwise nothing
            // is reloaded and the current list and adapter stay as they are, which is what happens
            // when onHiddenChanged re-runs this after a successful fetch.
            if ((Data.projectData.getData() != null && Data.projectData.getData().isProjectIsChanged())) {
                //网络是否连接
                if (NetUtils.isConnected(getActivity())) {
                    requestData();  //走更新的入口加载数据
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picture manager first; the camera and album callbacks
        // registered in the popup depend on this forwarding.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);

        //选中名字后返回
        if (requestCode== 3&&data !=null){
            String name = data.getStringExtra("name");
            String idc = data.getStringExtra("idc");
            int pos = data.getIntExtra("position", -1);
            // A result without a position extra gets the -1 default and is dropped, so no row
            // picks up a stray name.
            if (pos!=-1){
                sp_name.put(pos,name);
                sp_idc.put(pos,idc);
                // Only the SparseArrays are updated here; the redraw triggered by this call is
                // what copies the name and ID into the row model.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back: //返回
                // The value written to the shared static tells the receiver of ThreeEvent which
                // step to show; back writes "1" and next writes "3".
                InstallMeetingFragment.switchFragment = "1";
                EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                break;
            case R.id.btn_next: //下一步
                InstallMeetingFragment.switchFragment = "3";
                EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                break;
            case R.id.ll_callname_add: //增加点名人员
                // Rows can be added only once call-name data exists, whether from the network
                // fetch or a draft that has some.
                if (Data.projectData.getCallNameData() != null) {
                    JsonCallNameInfo info = new JsonCallNameInfo();
                    // Empty name and ID make the new row eligible for the tap-to-search on its
                    // name field, which requires an empty ID.
                    info.setName("");
                    info.setIdc("");
                    info.imagePath = new MaxLengthList<String>();
                    list.add(info);
                    adapter.notifyDataSetChanged();
                    // Re-sets the list into the shared data so both keep referring to the same
                    // rows after the append.
                    Data.projectData.getCallNameData().setData(list);
                }
                break;
        }
    }


    /**
     * 點名列表适配器
     */
    public class CallNameAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // A null list shows zero rows instead of throwing, though the add handler and getView
            // still call list methods directly.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The convertView argument is ignored; a new row view is inflated on every call.
            View adapterView = View.inflate(getActivity(), R.layout.call_name_adapter,null);
            final TextView tvName = (TextView)adapterView.findViewById(R.id.et_callname_name);
            RelativeLayout rl_idc = (RelativeLayout)adapterView.findViewById(R.id.rl_callname_idc);
            LinearLayout ll_photo = (LinearLayout)adapterView.findViewById(R.id.ll_callname_photo);
            final EditText et_idc = (EditText)adapterView.findViewById(R.id.et_callname_idc);
            iv_callname_camera_one = (ImageView)adapterView.findViewById(R.id.iv_callname_camera_one);
            iv_callname_camera_two = (ImageView)adapterView.findViewById(R.id.iv_callname_camera_two);
            iv_callname_camera_three = (ImageView)adapterView.findViewById(R.id.iv_callname_camera_three);
            ImageView iv_delete = (ImageView)adapterView.findViewById(R.id.iv_callname_delete);

            // The ID field starts read-only; the check below unlocks it only in one case.
            et_idc.setFocusable(false);
            et_idc.setFocusableInTouchMode(false);
            tvName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Opens the person search only on finger-up and only for a row whose stored ID
                    // is empty, so rows that already have an ID cannot be re-picked. Returning
                    // false lets the text view handle the touch as usual.
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP && list != null&&list.get(position).getIdc().equals("")){
                        Intent intent = new Intent(getActivity(),PersonSearchActivity.class);
                        intent.putExtra("position",position);
                        startActivityForResult(intent,3);
                    }
                    return false;
                }
            });


            if(list != null){
                // Typing an ID is allowed only after a name was picked but no ID came back with
                // it. For example, a search result with a name and a null idc leaves sp_idc empty
                // at that index, so the field becomes editable.
                if(sp_name.get(position) != null&&sp_idc.get(position) == null){
                    et_idc.setFocusable(true);
                    et_idc.setFocusableInTouchMode(true);
                }
            }
            // With no pending pick, a row loaded from a draft or the server shows its stored
            // values, but only when both name and ID are non-empty; the ID is shown through
            // Common.HideID rather than raw.
            if(list != null&&sp_name.get(position)==null){
                if(!list.get(position).getName().equals("")&&sp_idc.get(position) == null&&!list.get(position).getIdc().equals("")){
                    tvName.setText(list.get(position).getName());
                    et_idc.setText(Common.HideID(list.get(position).getIdc()));
                }
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing a row shifts every later row down by one. Both SparseArrays are
                    // keyed by row index, so each is passed with the removed index and the new
                    // size to Common.removeRow.
                    list.remove(position);
                    Common.removeRow(sp_name, position, list.size());
                    Common.removeRow(sp_idc, position, list.size());
                    adapter.notifyDataSetChanged();
                }
            });
            // A pending ID is shown through Common.HideID, while the raw value is written into the
            // shared row model.
            if(sp_idc.get(position) !=null){
                et_idc.setText(Common.HideID(sp_idc.get(position)));
                Data.projectData.getCallNameData().getData().get(position).setIdc(sp_idc.get(position));
            }
            // The watcher is attached after the setText calls above, so the masked text placed
            // there is not written back into sp_idc. Only later edits by the user are stored.
            et_idc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    sp_idc.put(position,s.toString());
                }
            });

            // A picked name overrides the stored one and is written into the shared row model.
            // This assumes call-name data is present whenever a pick exists.
            if(sp_name.get(position)!=null){
                tvName.setText(sp_name.get(position));
                Data.projectData.getCallNameData().getData().get(position).setName(sp_name.get(position));
            }
            // Slot one holds a photo once imagePath has at least one entry. Tapping a filled slot
            // asks to delete that photo; tapping an empty slot opens the camera/album chooser.
            iv_callname_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Data.projectData.getCallNameData() != null){
                        if (Data.projectData.getCallNameData().getData().get(position).imagePath.size() >= 1) {
                            deletePhoto(0,position);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_one,position);
                        }
                    }
                }
            });

            // Slot two is filled only at two or more photos. For example, with one photo, tapping
            // slot two opens the chooser to add the second.
            iv_callname_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Data.projectData.getCallNameData() != null){
                        if (Data.projectData.getCallNameData().getData().get(position).imagePath.size() >= 2) {
                            deletePhoto(1, position);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_two,position);
                        }
                    }
                }
            });

            // Slot three is filled only at three or more photos; otherwise it opens the chooser.
            iv_callname_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Data.projectData.getCallNameData() != null){
                        if (Data.projectData.getCallNameData().getData().get(position).imagePath.size() >= 3) {
                            deletePhoto(2,position);
                        } else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_three,position);
                        }
                    }
                }
            });

            //判断照片显示
            if (list.get(position).imagePath.size() == 1) {
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
            }else if (list.get(position).imagePath.size() == 2) {
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                Glide.with(getContext()).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_callname_camera_two);
                iv_callname_camera_one.setVisibility(View.VISIBLE);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
                iv_callname_camera_three.setVisibility(View.VISIBLE);
            } else if (list.get(position).imagePath.size() == 3) {
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                Glide.with(getContext()).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_callname_camera_two);
                Glide.with(getContext()).load(list.get(position).imagePath.get(2)).skipMemoryCache(true).into(iv_callname_camera_three);
                iv_callname_camera_one.setVisibility(View.VISIBLE);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
                iv_callname_camera_three.setVisibility(View.VISIBLE);
            } else {
                iv_callname_camera_one.setImageDrawable(null);
                iv_callname_camera_two.setImageDrawable(null);
                iv_callname_camera_three.setImageDrawable(null);
                iv_callname_camera_two.setVisibility(View.GONE);
                iv_callname_camera_three.setVisibility(View.GONE);
            }
            return adapterView;
        }
    }


    /**
     * Acts as a toggle: closes the chooser if it is showing, otherwise builds a new one and shows
     * it at the bottom of the window, anchored to the tapped slot.
     */
    private void popupWindowAdapter_safePatrolTwo_config(ImageView iv_id, int position) {
        if (popupWindow_safePatrolTwo != null && popupWindow_safePatrolTwo.isShowing()) {
            popupWindow_safePatrolTwo.dismiss();
        } else {
            initPopupWindow_safePatrolTwo(iv_id.getId(), position);
            popupWindow_safePatrolTwo.showAtLocation(iv_id, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds the chooser from the photoType string array. The first entry starts the camera and
     * any other entry starts the album. The slot's view id decides which ImageView field the
     * result is drawn into and which next slot is revealed.
     */
    private void initPopupWindow_safePatrolTwo(final int iv_id, final int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_choice);
        String[] photoTitle = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter popupAdapter = new PopupWindowAdapter(getActivity(),photoTitle);
        listView.setAdapter(popupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //相机
                switch (iv_id) {
                    case R.id.iv_callname_camera_one:
                        // Saved in a field because the picture callback fires later; the photo is
                        // appended to whichever row was last chosen.
                        imagePosition = position;
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            // The callback is registered right after the capture starts. Its
                            // successful method draws the image into the current slot field,
                            // reveals slot two, appends the URI string to the row's imagePath and
                            // refreshes the list, so getView redraws every row from the data.
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_one);
                                    iv_callname_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Album pick for slot one; the success handling matches the camera
                            // branch.
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_one);
                                    iv_callname_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case R.id.iv_callname_camera_two:
                        // Slot two follows the same flow, except that success reveals slot three.
                        imagePosition = position;
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }
                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_two);
                                    iv_callname_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Album pick for slot two, with the same success handling as its
                            // camera branch.
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }

                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_two);
                                    iv_callname_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case R.id.iv_callname_camera_three:
                        // Slot three is the last one, so success reveals no further slot.
                        imagePosition = position;
                        if (i == 0) {
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }

                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_three);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Album pick for slot three, with the same success handling as its
                            // camera branch.
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void failed(int errorCode, List<String> cameraPermissions) {

                                }

                                @Override
                                public void successful(boolean isCrop, File imgFile, Uri imageUri) {
                                    Glide.with(getContext()).load(imageUri).skipMemoryCache(true).into(iv_callname_camera_three);
                                    if (Data.projectData.getCallNameData() != null) {
                                        Data.projectData.getCallNameData().getData().get(imagePosition).imagePath.add(imageUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                }
                // Dismisses on every item tap, including after the camera or album has been
                // launched.
                popupWindow_safePatrolTwo.dismiss();
            }
        });
        // Full-screen and focusable, so the chooser takes all touches until it is dismissed.
        popupWindow_safePatrolTwo = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_safePatrolTwo.update();
        popupWindow_safePatrolTwo.setTouchable(true);
        popupWindow_safePatrolTwo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow_safePatrolTwo.setFocusable(true); //点击其它地方弹框转态变为隐藏
        ColorDrawable cd = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safePatrolTwo.setBackgroundDrawable(cd);
        popupWindow_safePatrolTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Any touch on the chooser's root view dismisses it and drops the reference; the next slot
        // tap builds a new chooser.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picture manager can carry on with a capture once camera or storage
        // permissions are granted.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 删除照片
     *
     */
    private void deletePhoto(final int i, final int position) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setMessage(getResources().getString(R.string.delete));
        normalDialog.setTitle(R.string.Notes);
        normalDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Edits the shared row model directly. This is the same list the adapter reads
                // when list and the call-name data are one object.
                MaxLengthList<String> imagePath = Data.projectData.getCallNameData().getData().get(position).imagePath;
                imagePath.remove(i);
                adapter.notifyDataSetChanged();
                // Resets the slot fields to match the remaining count. For example, deleting one
                // of two photos leaves size 1, so slot two is cleared back to the add icon and
                // slot three is hidden. These fields point at the last row built, and the refresh
                // above redraws each row from the data anyway.
                if (imagePath.size() == 0) {
                    iv_callname_camera_one.setImageDrawable(null);
                    iv_callname_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_callname_camera_two.setVisibility(View.GONE);
                    iv_callname_camera_three.setVisibility(View.GONE);
                } else if (imagePath.size() == 1) {
                    iv_callname_camera_two.setImageDrawable(null);
                    iv_callname_camera_three.setVisibility(View.GONE);
                    iv_callname_camera_two.setBackgroundResource(R.mipmap.camera_add);
                } else if (imagePath.size() == 2) {
                    iv_callname_camera_three.setImageDrawable(null);
                    iv_callname_camera_three.setBackgroundResource(R.mipmap.camera_add);
                }
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.create().show();
    }


    /**
     * 获取点名列表
     */

    private void requestData() {
        GetUtil getUtil = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int what, String result, String path) {
                if (result != null) {
                    // The changed flag is cleared on any non-null reply, so initLoadData will not
                    // fetch again until the project changes. An error reply leaves the flag set,
                    // and the next showing retries.
                    Data.projectData.getData().setProjectIsChanged(false);
                    JsonCallNameData jsonCallNameData = new JsonCallNameData();
                    jsonCallNameData = gson.fromJson(result, JsonCallNameData.class);
                    // A result code of 1 with data uses the server list, except when the project's
                    // has_work is 0. In that case, and also for any failed or empty reply, the
                    // list becomes a single row for the logged-in staff member's Tname and Idc.
                    if (jsonCallNameData.result == 1 && jsonCallNameData.getData() != null) {
                        //利用data全局来接受和存储点名数据
                        Data.projectData.setCallNameData(jsonCallNameData);
                        if(Data.projectData.getCallNameData()!= null){
                            if(Data.projectData.getData().getHas_work() == 0){
                                List<JsonCallNameInfo> callNameInfoList = new ArrayList<JsonCallNameInfo>();
                                JsonCallNameInfo callNameInfo = new JsonCallNameInfo();
                                callNameInfo.setName(Data.staffInfo.Tname);
                                callNameInfo.setIdc(Data.staffInfo.Idc);
                                callNameInfoList.add(callNameInfo);
                                // list and the shared call-name data are set to the same new list,
                                // so edits through either one stay in step.
                                list = callNameInfoList;
                                JsonCallNameData callNameInfoData = new JsonCallNameData();
                                callNameInfoData.setData(callNameInfoList);
                                Data.projectData.setCallNameData(callNameInfoData);
                            }else{
                                list = Data.projectData.getCallNameData().getData();
                            }
                        }
                        // A new adapter is set here because the first load on a fresh entry sets
                        // none in initLoadData.
                        adapter = new CallNameAdapter();
                        listview.setAdapter(adapter);
                    } else {
                        List<JsonCallNameInfo> callNameInfoList = new ArrayList<JsonCallNameInfo>();
                        JsonCallNameInfo callNameInfo = new JsonCallNameInfo();
                        callNameInfo.setName(Data.staffInfo.Tname);
                        callNameInfo.setIdc(Data.staffInfo.Idc);
                        callNameInfoList.add(callNameInfo);
                        list = callNameInfoList;
                        JsonCallNameData callNameInfoData = new JsonCallNameData();
                        callNameInfoData.setData(callNameInfoList);
                        Data.projectData.setCallNameData(callNameInfoData);
                        adapter = new CallNameAdapter();
                        listview.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onHttpError(int what, int code, String path) {


            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);

        if (Data.projectData.getData() != null && Data.projectData.getData().getTeamLeaderId() != null) {
            params.put("tid", Data.projectData.getData().getTeamLeaderId());
            params.put("pid", Data.projectData.getData().getProjectId());

            // Any stored language other than "chinese", including the empty default, requests
            // English.
            if(language.equals("chinese")){
                params.put("lang","cn");
            }else{
                params.put("lang","en");
            }
            // The login credentials, team leader id, project id and language go to the
            // "AppMtg-getEmpList" endpoint.
            getUtil.Get("AppMtg-getEmpList", params);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.choice_name), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-runs the load each time the fragment is shown again, which picks up a project change
        // or re-reads a reopened draft.
        if (!hidden) {
            initLoadData();
        }
    }
}
