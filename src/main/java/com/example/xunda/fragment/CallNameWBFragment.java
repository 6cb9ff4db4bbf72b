/*
 * Shows the roll-call step of a meeting form: a list of people, each row with a name, a masked ID
 * number and up to three photos, plus back, next and add-row controls. Row data lives in the
 * shared static Data.projectData, and the list field is pointed at that same list when data is
 * loaded, fetched or extended. onViewCreated reads preferences, may restore a saved project, then
 * calls initUI, initEvent and initLoadData in that order. A person chosen in PersonSearchActivity
 * comes back through onActivityResult into two per-row override arrays that getView applies.
 * Photos go through a chooser popup and TakePictureManager, and their URIs are appended to the
 * row's imagePath.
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
import com.example.xunda.activity.ClassMeetingWBActivity;
import com.example.xunda.activity.PersonSearchActivity;
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.info.ThreeEvent;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonWBCallNameData;
import com.example.xunda.model.JsonWBCallNameInfo;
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

public class CallNameWBFragment extends Fragment implements View.OnClickListener {
    private Gson gson;
    private ListView listview;
    /**
     * Rows shown by the adapter; null until data is loaded, which getCount reports as zero rows.
     * The loading paths and the add-row click also store this list in Data.projectData's call-name
     * data, so edits made through it reach the shared model.
     */
    private List<JsonWBCallNameInfo> list;
    private WBCallNameAdapter adapter;
    /**
     * Name picked for each row from PersonSearchActivity, keyed by adapter position; getView
     * copies it into the row model and shows it in preference to the stored name.
     */
    private SparseArray<String> sp_name = new SparseArray<String>();
    /**
     * ID for each row, keyed by adapter position; filled both by a person-search result and by
     * typing in the row's ID field, and shown masked by getView.
     */
    private SparseArray<String> sp_idc = new SparseArray<String>();
    private String language;
    /**
     * Intent extra set when a saved entry is reopened; it is parsed as an index into the saved
     * list, and when non-null, stored data is shown instead of fetching from the server.
     */
    private String position;
    private Button btn_back, btn_next;
    private LinearLayout ll_callname_add;
    /**
     * Reassigned on every getView call, so these refer to the photo views of the row built last;
     * the photo callbacks and deletePhoto change these views directly, and the adapter refresh
     * then redraws every row from its imagePath.
     */
    private ImageView iv_callname_camera_one,iv_callname_camera_two,iv_callname_camera_three;
    private TakePictureManager pictureManager;
    /**
     * Row that the pending photo belongs to, set before the camera or album is opened so the later
     * callback appends the URI to that row.
     */
    private int imagePosition;

    /**
     * Current photo-source chooser; rebuilt on each opening, and set to null when closed by
     * touching its content area.
     */
    private PopupWindow popupWindow_safePatrolTwo;

    /**
     * Depends on initUI having found these views first; on a null field, setOnClickListener
     * throws.
     */
    private void initEvent(){
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_callname_add.setOnClickListener(this);
    }

    /**
     * Picks the data source. For a reopened saved entry the stored rows are shown as they are;
     * otherwise the server is asked only when the project-changed flag is set, so returning to
     * this step with the same project keeps the current rows. Runs at view creation and each time
     * the fragment is shown again.
     */
    private void initLoadData() {
        if (position!=null){
            if (Data.projectData.getWbCallNameData() != null) {
                list = Data.projectData.getWbCallNameData().getData();
            }

            adapter = new WBCallNameAdapter();
            listview.setAdapter(adapter);
        }else {
            // The flag is cleared in requestData's success callback, so a failed or skipped
            // request leaves it set and the next showing tries again.
            if (Data.projectData.getWbData().getData().isProjectIsChanged()){
                if (NetUtils.isConnected(getActivity())){
                    requestData();
                }else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.network),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a full-screen chooser listing the entries of R.array.photoType. Picking index 0 opens
     * the camera and any other index opens the album. iv_id decides which photo slot shows the
     * image and which next slot becomes visible, and position is the row the photo is added to.
     */
    private void initPopupWindow_safePatrolTwo(final int iv_id,final int position){
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_choice_item_two , null);
        ListView popupwindow_list = (ListView) contentView.findViewById(R.id.lv_choice);

        String temp[] = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter popupWindowAdapter = new PopupWindowAdapter(getActivity(),temp );
        popupwindow_list.setAdapter(popupWindowAdapter);
        popupwindow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v,
                                    final int i, long index) {
                // Slot one reveals slot two after a photo arrives and slot two reveals slot three,
                // so the user fills slots left to right; slot three reveals nothing.
                switch (iv_id) {
                    case R.id.iv_callname_camera_one:
                        // Stored in the field because the callback only receives the image, not
                        // the row it was taken for.
                        imagePosition = position;
                        if (i == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    // skipMemoryCache(true) keeps Glide from serving an older
                                    // in-memory image for the same URI.
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_one);
                                    iv_callname_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        // The URI goes to the end of imagePath whatever slot was
                                        // tapped, so slot order is the order photos were added;
                                        // nothing is stored when no call-name data exists.
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    // Redraws the rows so every row's slots are rebuilt from its
                                    // imagePath again.
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_one);
                                    iv_callname_camera_two.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_callname_camera_two:
                        imagePosition = position;
                        if (i == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_two);
                                    iv_callname_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_two);
                                    iv_callname_camera_three.setVisibility(View.VISIBLE);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;

                    case R.id.iv_callname_camera_three:
                        imagePosition = position;
                        if (i == 0){
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_three);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSuccessful, File imgFile, Uri imgUri) {
                                    Glide.with(getContext()).load(imgUri).skipMemoryCache(true).into(iv_callname_camera_three);
                                    if (Data.projectData.getWbCallNameData() != null) {
                                        Data.projectData.getWbCallNameData().getData().get(imagePosition).imagePath.add(imgUri.toString());
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermission) {

                                }
                            });
                        }
                        break;

                }
                // Closes the chooser right after any choice; the picture result arrives later
                // through the callback set above.
                popupWindow_safePatrolTwo.dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the translucent background cover the whole screen
        // behind the choice list.
        popupWindow_safePatrolTwo = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_safePatrolTwo.update();
        popupWindow_safePatrolTwo.setTouchable(true);
        // Returning false leaves every touch to normal handling; the interceptor takes none.
        popupWindow_safePatrolTwo.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // A focusable popup takes input focus, so the back key closes it.
        popupWindow_safePatrolTwo.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow_safePatrolTwo.setBackgroundDrawable(dw);
        popupWindow_safePatrolTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch on the dimmed area dismisses the chooser and clears the field, so the next slot
        // tap builds a new one; returning false lets the list still get its own touches.
        contentView.setOnTouchListener(new View.OnTouchListener() {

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
     * The footer is added before initLoadData calls setAdapter; older Android versions only accept
     * footers added before the adapter is set.
     */
    private void initUI(View view){
        listview = (ListView) view.findViewById(R.id.lv_callname_list);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_next = (Button) view.findViewById(R.id.btn_next);

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_foot_view,null);
        listview.addFooterView(footView);
        // The add-row control lives in the footer, so it sits below the last row.
        ll_callname_add = (LinearLayout) footView.findViewById(R.id.ll_callname_add);

    }

    /**
     * Toggles the chooser: a tap while it is open closes it, otherwise a new one is built for this
     * slot and row and shown at the bottom of the tapped view's window.
     */
    private void popupWindowAdapter_safePatrolTwo_config(ImageView iv ,int position) {
        if (popupWindow_safePatrolTwo != null &&
                popupWindow_safePatrolTwo.isShowing()) {
            popupWindow_safePatrolTwo.dismiss();
        } else {
            initPopupWindow_safePatrolTwo(iv.getId(),position);
            popupWindow_safePatrolTwo.showAtLocation(iv, Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Fetches the people list for the current team leader and project. A reply with result 1 and
     * data is stored; when has_work is 0 it is replaced by one row for the signed-in staff member,
     * and any other reply gets that same one-row list. A null result and HTTP errors leave
     * everything unchanged.
     */
    private void requestData(){
        GetUtil getUtil = new GetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int taskId, String result, String tag) {
                if (result != null){
                    // Cleared as soon as any non-null reply arrives, before parsing, so later
                    // showings do not refetch.
                    Data.projectData.getWbData().getData().setProjectIsChanged(false);
                    JsonWBCallNameData data = new JsonWBCallNameData();
                    data = gson.fromJson(result,JsonWBCallNameData.class);
                    if (data.result == 1&&data.getData()!=null){
                        Data.projectData.setWbCallNameData(data);
                        if (Data.projectData.getWbCallNameData()!=null){
                            // Worked example: with has_work 0 the list becomes one row whose name
                            // is Data.staffInfo.Tname and whose idc is Data.staffInfo.Idc, and
                            // that list replaces the server data in the shared model.
                            if (Data.projectData.getWbData().getData().getHas_work() == 0){
                                ArrayList<JsonWBCallNameInfo> list = new ArrayList<JsonWBCallNameInfo>();
                                JsonWBCallNameInfo jsonWBCallNameInfo = new JsonWBCallNameInfo();
                                jsonWBCallNameInfo.setName(Data.staffInfo.Tname);
                                jsonWBCallNameInfo.setIdc(Data.staffInfo.Idc);
                                list.add(jsonWBCallNameInfo);
                                // The qualified name is needed because the local list hides the
                                // field.
                                CallNameWBFragment.this.list = list;
                                JsonWBCallNameData jsonWBCallNameData = new JsonWBCallNameData();
                                jsonWBCallNameData.setData(list);
                                Data.projectData.setWbCallNameData(jsonWBCallNameData);
                            }else {
                                CallNameWBFragment.this.list = Data.projectData.getWbCallNameData().getData();
                            }
                        }
                        // A new adapter is set on each successful load, so the rows are rebuilt
                        // from the new list.
                        adapter = new WBCallNameAdapter();
                        listview.setAdapter(adapter);
                    }else {
                        ArrayList<JsonWBCallNameInfo> list = new ArrayList<JsonWBCallNameInfo>();
                        JsonWBCallNameInfo jsonWBCallNameInfo = new JsonWBCallNameInfo();
                        jsonWBCallNameInfo.setName(Data.staffInfo.Tname);
                        jsonWBCallNameInfo.setIdc(Data.staffInfo.Idc);
                        list.add(jsonWBCallNameInfo);
                        CallNameWBFragment.this.list = list;
                        JsonWBCallNameData jsonWBCallNameData = new JsonWBCallNameData();
                        jsonWBCallNameData.setData(list);
                        Data.projectData.setWbCallNameData(jsonWBCallNameData);
                        adapter = new WBCallNameAdapter();
                        listview.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onHttpError(int taskId, int error, String msg) {

            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", Data.u_id);
        params.put("pwd", Data.pwd);
        // Without a team leader id no request is sent and a toast asks the user to choose one; the
        // changed flag stays set.
        if (Data.projectData.getWbData().getData().getTeamLeaderId()!=null){
            params.put("tid",Data.projectData.getWbData().getData().getTeamLeaderId());
            params.put("pid",Data.projectData.getWbData().getData().getProjectId());
            // Any language value other than "chinese", including the empty default, asks for
            // English.
            if (language.equals("chinese")){
                params.put("lang","cn");
            }else {
                params.put("lang","en");
            }
            getUtil.Get("AppMtg-getModEmpList",params);
        }else {
            Toast.makeText(getActivity(),getResources().getString(R.string.choice_name),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation, then removes photo i from the row's imagePath and resets the slot
     * views for the new count. Example: with two photos, deleting index 0 leaves one, so slot two
     * is cleared back to the add icon and slot three is hidden, and the redraw shows the remaining
     * photo in slot one. The cancel button only closes the dialog.
     */
    private void deletePhoto(final int i, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MaxLengthList<String> imagePath;
                imagePath = Data.projectData.getWbCallNameData().getData().get(position).imagePath;
                imagePath.remove(i);
                adapter.notifyDataSetChanged();

                // The count after removal decides which slot becomes the empty one: 0 resets slot
                // one to the camera icon and hides the others, 1 clears slot two, 2 clears slot
                // three.
                if (imagePath.size() == 0){
                    iv_callname_camera_one.setImageDrawable(null);
                    iv_callname_camera_one.setBackgroundResource(R.mipmap.camera);
                    iv_callname_camera_two.setVisibility(View.GONE);
                    iv_callname_camera_three.setVisibility(View.GONE);
                }else if (imagePath.size() == 1){
                    iv_callname_camera_two.setImageDrawable(null);
                    iv_callname_camera_three.setVisibility(View.GONE);
                    iv_callname_camera_two.setBackgroundResource(R.mipmap.camera_add);
                }else if (imagePath.size() == 2){
                    iv_callname_camera_three.setImageDrawable(null);
                    iv_callname_camera_three.setBackgroundResource(R.mipmap.camera_add);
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

    /**
     * The picture manager was built with this fragment, so permission answers reach it only
     * through this forward.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every result goes to the picture manager first so camera and album returns reach its
     * callbacks. Request code 3 is the person search started from a row's name; its name, idc and
     * row index are stored in the override arrays and shown on the next redraw. A missing position
     * extra reads as -1 and the result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);

        if (requestCode == 3){
            if (data != null){
                String name = data.getStringExtra("name");
                String idc = data.getStringExtra("idc");
                int positon = data.getIntExtra("position",-1);
                if (positon != -1){
                    sp_name.put(positon, name);
                    sp_idc.put(positon, idc);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_name_wb, container, false);
        return view;
    }

    /**
     * Order matters: staff info is parsed before any request because the fallback row uses it, and
     * the picture manager and views exist before initLoadData can build rows. Data.position is
     * reset first so a new form does not keep the index of an earlier saved entry.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gson = new Gson();
        SharedPreferences sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        language = sp.getString("Language","");
        String staff = sp.getString("staffInfo","");
        Data.staffInfo = gson.fromJson(staff,JsonStaffInfo.class);

        Data.position = null;
        position = getActivity().getIntent().getStringExtra("position");
        // Reopening a saved entry swaps Data.projectData for the stored project at that index; the
        // extra must parse as an integer or Integer.parseInt throws.
        if (position!=null){
            String jsonCollectDataList = sp.getString("saveDataList", "");
            JsonSaveDataList saveDataLists = gson.fromJson(jsonCollectDataList,JsonSaveDataList.class);
            Data.projectData = saveDataLists.saveDataList.get(Integer.parseInt(position)).getProjectData();
            Data.position = position;
        }

        pictureManager = new TakePictureManager(this);
        initUI(view);
        initEvent();
        initLoadData();
    }

    /**
     * When the fragment is shown again after being hidden, a project change made in another step
     * triggers a new fetch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initLoadData();
        }

    }

    /**
     * Back and next write the target step ("1" or "3") into both static switchFragment fields
     * before posting ThreeEvent, so the step is already set when a subscriber reads it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                MaintenanceMeetingFragment.switchFragment="1";
                ClassMeetingWBActivity.switchFragment="1";
                ThreeEvent threeEvent1= new ThreeEvent("ThreeEvent");
                EventBus.getDefault().post(threeEvent1);
                break;

            case R.id.btn_next:
                MaintenanceMeetingFragment.switchFragment="3";
                ClassMeetingWBActivity.switchFragment="3";
                ThreeEvent threeEvent = new ThreeEvent("ThreeEvent");
                EventBus.getDefault().post(threeEvent);
                break;

            // Appends a blank row with an empty name and idc and a fresh photo list, and stores
            // the list back into the shared model; an empty idc means tapping the name opens the
            // person search. Nothing happens before call-name data exists.
            case R.id.ll_callname_add:
                if (Data.projectData.getWbCallNameData() != null){
                    JsonWBCallNameInfo jsonWBCallNameInfo = new JsonWBCallNameInfo();
                    jsonWBCallNameInfo.setName("");
                    jsonWBCallNameInfo.setIdc("");
                    jsonWBCallNameInfo.imagePath = new MaxLengthList<>();
                    list.add(jsonWBCallNameInfo);
                    Data.projectData.getWbCallNameData().setData(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds one row view per person from list, the override arrays and each row's imagePath, and
     * wires the name, delete and photo-slot handlers for that row.
     */
    public class WBCallNameAdapter extends BaseAdapter {
        private int clickTemp = -1;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused, so each call
            // rebinds all listeners and reassigns the three photo fields.
            View inflate = LinearLayout.inflate(getActivity(), R.layout.call_name_adapter,
                    null);
            TextView name = (TextView) inflate.findViewById(R.id.et_callname_name);
            RelativeLayout rl_idc = (RelativeLayout) inflate.findViewById(R.id.rl_callname_idc);
            LinearLayout ll_photo = (LinearLayout) inflate.findViewById(R.id.ll_callname_photo);
            EditText et_idc = (EditText) inflate.findViewById(R.id.et_callname_idc);
            iv_callname_camera_one = (ImageView) inflate.findViewById(R.id.iv_callname_camera_one);
            iv_callname_camera_two = (ImageView) inflate.findViewById(R.id.iv_callname_camera_two);
            iv_callname_camera_three = (ImageView) inflate.findViewById(R.id.iv_callname_camera_three);
            ImageView delete = (ImageView) inflate.findViewById(R.id.iv_callname_delete);

            // The ID field starts read-only; below it becomes editable only when a name was picked
            // but no ID came with it.
            et_idc.setFocusable(false);
            et_idc.setFocusableInTouchMode(false);

            // On finger release, a row with an empty idc opens the person search with its index,
            // and the reply comes back as request code 3; returning false leaves normal touch
            // handling in place.
            name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && list != null){
                        if (list.get(position).getIdc().equals("")){
                            Intent intent = new Intent(getActivity(), PersonSearchActivity.class);
                            intent.putExtra("position",position);
                            startActivityForResult(intent, 3);
                        }
                    }
                    return false;
                }
            });

            if (list != null){
                if (sp_name.get(position)!=null){
                    if (sp_idc.get(position)==null){
                        et_idc.setFocusable(true);
                        et_idc.setFocusableInTouchMode(true);
                    }
                }
                // Shows stored data only when there is no override for the row and the model holds
                // both a name and an idc. Example: a server row with a name and an ID shows both,
                // the ID passed through Common.HideID, and the row is marked with
                // setTextEnable(1).
                if (sp_name.get(position)==null){
                    if (!list.get(position).getName().equals("")){
                        if (sp_idc.get(position)==null){
                            if (!list.get(position).getIdc().equals("")){
                                name.setText(list.get(position).getName());
                                et_idc.setText(Common.HideID(list.get(position).getIdc()));
                                list.get(position).setTextEnable(1);
                            }
                        }
                    }
                }
            }

            // Removes this row, then passes the removed index and the new row count to
            // Common.removeRow for both override arrays, whose keys are row positions.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.remove(position);
                    Common.removeRow(sp_name, position, list.size());
                    Common.removeRow(sp_idc, position, list.size());
                    adapter.notifyDataSetChanged();
                }
            });

            // The raw ID is kept in sp_idc and written into the shared model, while the field
            // shows only the masked form.
            if (sp_idc.get(position) != null) {
                et_idc.setText(Common.HideID(sp_idc.get(position)));
                Data.projectData.getWbCallNameData().getData().get(position).setIdc(sp_idc.get(position));
            }
            // The watcher is added after every setText call in this method, so the masked text put
            // into the field above never overwrites the raw ID; only later user edits are stored.
            et_idc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    sp_idc.put(position, editable.toString());
                }
            });

            // A picked name replaces the shown name and is copied into the shared row model.
            if (sp_name.get(position) != null) {
                name.setText(sp_name.get(position));
                Data.projectData.getWbCallNameData().getData().get(position).setName(sp_name.get(position));
            }

            // A slot that already holds a photo asks to delete it; an empty slot opens the
            // chooser. Example: with one photo, tapping slot one offers deletion of index 0, while
            // slot two (size not >= 2) opens the chooser.
            iv_callname_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Data.projectData.getWbCallNameData() != null) {
                        if (Data.projectData.getWbCallNameData().getData().get(position).imagePath.size() >= 1){
                            deletePhoto(0, position);
                        }else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_one,position);
                        }
                    }
                }
            });

            // Slot two holds index 1, so it counts as filled only when at least two photos exist.
            iv_callname_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Data.projectData.getWbCallNameData() != null) {
                        if (Data.projectData.getWbCallNameData().getData().get(position).imagePath.size() >= 2){
                            deletePhoto(1, position);
                        }else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_two,position);
                        }
                    }
                }
            });

            // Slot three holds index 2 and counts as filled only with three photos.
            iv_callname_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Data.projectData.getWbCallNameData() != null) {
                        if (Data.projectData.getWbCallNameData().getData().get(position).imagePath.size() >= 3){
                            deletePhoto(2, position);
                        }else {
                            popupWindowAdapter_safePatrolTwo_config(iv_callname_camera_three,position);
                        }
                    }
                }
            });

            // Draws the slots from the photo count: one photo fills slot one and shows slot two as
            // the add slot, two or three photos fill those slots and show all three, and any other
            // count clears the images and hides slots two and three.
            if (list.get(position).imagePath.size() == 1){
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
            }else if (list.get(position).imagePath.size() == 2){
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                Glide.with(getContext()).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_callname_camera_two);
                iv_callname_camera_one.setVisibility(View.VISIBLE);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
                iv_callname_camera_three.setVisibility(View.VISIBLE);
            }else if (list.get(position).imagePath.size() == 3){
                Glide.with(getContext()).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_callname_camera_one);
                Glide.with(getContext()).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_callname_camera_two);
                Glide.with(getContext()).load(list.get(position).imagePath.get(2)).skipMemoryCache(true).into(iv_callname_camera_three);
                iv_callname_camera_one.setVisibility(View.VISIBLE);
                iv_callname_camera_two.setVisibility(View.VISIBLE);
                iv_callname_camera_three.setVisibility(View.VISIBLE);
            }else {
                iv_callname_camera_one.setImageDrawable(null);
                iv_callname_camera_two.setImageDrawable(null);
                iv_callname_camera_three.setImageDrawable(null);
                iv_callname_camera_two.setVisibility(View.GONE);
                iv_callname_camera_three.setVisibility(View.GONE);
            }
            return inflate;
        }
    }
}
