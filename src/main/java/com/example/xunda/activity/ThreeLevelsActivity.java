/*
 * Shows a paged list of three-level safety education tasks for the logged-in user, and lets the
 * user fill in each row's education date and up to three photos before submitting that row.
 * inLoadData posts the stored credentials, the chosen level (ty), the page number and a name
 * filter, and puts the parsed rows into alllist, which ThreeLevelsAdapter renders. Pull-down,
 * search and level selection all reset page to 1 before reloading, while pull-up advances it.
 * Tapping an empty photo slot opens a camera or album popup, and the TakePictureManager listener
 * appends the picked image URI to that row's imagePath. The activity forwards activity results and
 * permission results to the manager. A successful submit removes the row from alllist and passes
 * sp_time, the removed position and the new size to Common.removeRow.
 */
package com.example.xunda.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.DatePicker;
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
import com.example.xunda.adapter.PopupWindowAdapter;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.model.JsonTrainData;
import com.example.xunda.model.JsonTrainList;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.example.xunda.uitls.TakePictureManager;
import com.example.xunda.widget.PullToRefreshBase;
import com.example.xunda.widget.PullToRefreshListView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 三级教育
 */
public class ThreeLevelsActivity extends BaseActivity {

    /**
     * Image views of the row most recently built by getView. Each getView call reassigns all
     * three, and the photo listeners and deletePhoto act on whichever views these fields hold at
     * that moment.
     */
    private ImageView iv_company_one, iv_company_two, iv_company_three;
    private PullToRefreshListView listview;
    /**
     * Current page requested from the server. Pull-down, search and level change set it to 1, and
     * pull-up increments it. The response callback reads it again to choose between replacing and
     * appending.
     */
    private int page = 1;//页码
    private PopupWindow popupWindow_photo;
    private ThreeLevelsAdapter adapter;
    private RelativeLayout rl_select_train;
    private TextView tv_select_train;
    /**
     * Rows from the latest response only. On a page-1 load alllist is pointed at this same list,
     * so both fields name one object until the next response reassigns list.
     */
    private ArrayList<JsonTrainList> list = new ArrayList<JsonTrainList>();
    private PopupWindow popupWindow_safePatrol;
    /**
     * Rows the adapter renders. Per-row edits such as photo URIs and education time are stored on
     * these objects, and submit reads them back from here.
     */
    private ArrayList<JsonTrainList> alllist = new ArrayList<>();
    /**
     * Search text kept in step with the name field by the text watcher. Refreshes and level
     * changes therefore reuse whatever was typed, even if search was never pressed.
     */
    private String name = "";
    /**
     * Picked education dates as text, keyed by adapter position. getView shows the entry for its
     * own position.
     */
    private SparseArray<String> sp_time = new SparseArray<>();//时间
    /**
     * Language preference read in onCreate. The date picker compares it to "chinese" to choose the
     * default locale.
     */
    private String language;

    /**
     * Runs the camera or album flow. It receives the forwarded onActivityResult and
     * onRequestPermissionsResult calls.
     */
    private TakePictureManager pictureManager;
    /**
     * Level code sent as "level", starting at "1". The level popup sets it to "1", "2" or "3".
     */
    private String ty = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_levels);
        pictureManager = new TakePictureManager(this);
        // The credentials are copied into the shared Data fields because inLoadData and submit
        // read Data.u_id and Data.pwd, not the preferences.
        SharedPreferences spf = getSharedPreferences("UserInfo", MODE_PRIVATE);
        Data.u_id = spf.getString("u_id", "");
        Data.pwd = spf.getString("pwd", "");
        language = spf.getString("Language", "chinese");
        // initUI must run first, because it assigns rl_select_train, which initEvent then attaches
        // its listener to.
        initUI();
        initEvent();
        // Without a connection the first page is not requested, and the list stays empty until a
        // pull or a search triggers another load.
        if (NetUtils.isConnected(ThreeLevelsActivity.this)) {

            inLoadData("");
        } else {
            Toast.makeText(ThreeLevelsActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
        }

    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.threetask);

        rl_select_train = (RelativeLayout) findViewById(R.id.rl_select_train);
        tv_select_train = (TextView) findViewById(R.id.tv_select_train);
        final TextView tv_level_search = (TextView) findViewById(R.id.tv_level_search);
        final EditText et_levels_name = (EditText) findViewById(R.id.et_levels_name);

        et_levels_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the final text is needed, so the other two watcher callbacks stay empty.
                name = s.toString();
            }
        });

        listview = (PullToRefreshListView) findViewById(R.id.lv_three_levels);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                inLoadData(name);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, and inLoadData reads the new
                // value both for the request and in its callback.
                page++;
                inLoadData(name);
            }
        });
        adapter = new ThreeLevelsAdapter();
        listview.setAdapter(adapter);

        tv_level_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name and page are updated before the empty check. An empty field shows a toast
                // and sends nothing, yet a later refresh still uses the empty filter from page 1.
                String names = et_levels_name.getText().toString();
                name = names;
                page = 1;
                if (!names.isEmpty()) {

                    inLoadData(names);
                } else {
                    Toast.makeText(ThreeLevelsActivity.this, getResources().getString(R.string.write_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initEvent() {
        // Tapping the level selector toggles the level popup, so a second tap while it is showing
        // closes it.
        rl_select_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPopupWindowAdapter_config(rl_select_train);

            }
        });

    }

    /**
     * Requests one page for the current level and page with the given name filter, and merges the
     * parsed rows into alllist when the callback runs.
     */
    private void inLoadData(String add_name) {
        //1.创建PostUtil对象
        PostUtil postUtil = new PostUtil(ThreeLevelsActivity.this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int urlId, String json, String mes) {
                // A null body returns before onRefreshComplete, so a running pull indicator is not
                // stopped on this path.
                if (json == null) {
                    return;
                }
                JsonTrainData data = new JsonTrainData();
                Gson gson = new Gson();
                // The JsonTrainData created above is replaced by the parsed object.
                data = gson.fromJson(json, JsonTrainData.class);
                // Any result other than 1 leaves alllist untouched but still ends the refresh
                // below.
                if (data.result == 1) {
                    //得到服务器返回的数组
                    list = data.getData();
                    // page is read when the response arrives, not when the request was sent, so a
                    // page change in between decides which branch runs.
                    if (page == 1) {
                        alllist.clear();
                        // alllist is cleared and then pointed at the returned list, so the adapter
                        // renders the server's list object directly.
                        alllist = list;
                        adapter.notifyDataSetChanged();
                    } else {
                        //如果原来绑定的数据大于10条没有更多，就用加载到数组刷新
                        if (alllist.size() >= 10) {
                            alllist.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
                // Stops the pull indicator for every parsed response, whatever its result.
                listview.onRefreshComplete();
            }

            @Override
            public void onHttpError(int page, int urlId, String urlString) {
                // A failed request only ends the refresh, leaving the list and page as they were.
                listview.onRefreshComplete();
            }
        });
        //2.创建Map集合
        Map<String, String> maps = new HashMap<>();
        maps.put("u_id", Data.u_id);
        maps.put("pwd", Data.pwd);
        maps.put("level", ty);//ty = 1 公司   ty = 2 部门   ty = 3 班组
        maps.put("page", String.valueOf(page));
        // The page size of 10 is the same figure the append check in the callback uses.
        maps.put("pagesize", "10");
        maps.put("name", add_name);
        // Chooses "cn" or "en" from the shared Data.language, not from the language field read in
        // onCreate.
        if (Data.language.equals("chinese")) {
            maps.put("lang", "cn");
        } else {
            maps.put("lang", "en");
        }

        //3.请求
        postUtil.Post("AppMember-getMyTeachList", maps);
    }

    /**
     * 显示或关闭选择图片来源的弹窗
     *
     * @param position
     */
    private void popupWindowAdapter_config(ImageView iv_id, int position) {
        // Toggles the photo-source popup for one image slot. A popup that is showing is dismissed.
        // Otherwise a new one is built for this slot and row, and shown at the bottom of the
        // slot's window.
        if (popupWindow_photo != null && popupWindow_photo.isShowing()) {
            popupWindow_photo.dismiss();
        } else {

            initPopupWindow(iv_id.getId(), position);
            popupWindow_photo.showAtLocation(iv_id, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 弹出窗口的内容设置，iv_id 用于区分点击的图片
     *
     * @param iv_id
     * @param position
     */
    private void initPopupWindow(final int iv_id, final int position) {
        // Builds a fresh popup on each call, listing the photoType entries. The clicked slot id
        // and the row position are captured so the picture listener knows where the image belongs.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) popupView.findViewById(R.id.lv_choice);
        final String[] items_str = getResources().getStringArray(R.array.photoType);
        PopupWindowAdapter adapter_popupWindow = new PopupWindowAdapter(this, items_str);
        lv_choice.setAdapter(adapter_popupWindow);

        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_item, long id) {

                // The slot's view id picks which image view shows the result and which next slot
                // to reveal. Item 0 starts the camera, and any other item starts the album.
                switch (iv_id) {
                    case R.id.iv_company_one:
                        if (position_item == 0) {
                            //相机
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    // A successful pick shows the image in slot one, reveals slot
                                    // two and records the URI string on the captured row.
                                    // notifyDataSetChanged then rebuilds the rows from imagePath.
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_one);

                                    iv_company_two.setVisibility(View.VISIBLE);
                                    // position was captured when the popup was opened, so the URI
                                    // is stored on that row.
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            // The album branch mirrors the camera branch for slot one.
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_one);

                                    iv_company_two.setVisibility(View.VISIBLE);
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }



                            });

                        }
                        break;
                    case R.id.iv_company_two:
                        if (position_item == 0) {
                            //相机
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    // An image in slot two reveals slot three.
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_two);
                                    iv_company_three.setVisibility(View.VISIBLE);
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_two);
                                    iv_company_three.setVisibility(View.VISIBLE);
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }



                            });
                        }
                        break;
                    case R.id.iv_company_three:
                        if (position_item == 0) {
                            //相机
                            pictureManager.startTakeWayByCarema();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    // Slot three is the last one, so nothing further is revealed.
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_three);
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }
                            });
                        } else {
                            pictureManager.startTakeWayByAlbum();
                            pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                                @Override
                                public void successful(boolean isSmallPicture, File file, Uri imageUri) {
                                    Glide.with(ThreeLevelsActivity.this).load(imageUri).skipMemoryCache(true).into(iv_company_three);
                                    alllist.get(position).imagePath.add(imageUri.toString());
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failed(int errorCode, List<String> deniedPermissions) {

                                }



                            });
                        }
                        break;
                }
                // The popup closes right after the choice is made, and the picture result is
                // handled later by the listener.
                popupWindow_photo.dismiss();

            }
        });
        // The window is full-screen, and the touch listener on the popup layout below closes it.
        popupWindow_photo = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_photo.update();
        popupWindow_photo.setTouchable(true);
        // Returning false leaves every touch to normal handling.
        popupWindow_photo.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Focusable so that the popup's list takes input while it is showing.
        popupWindow_photo.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_photo.setBackgroundDrawable(dw);
        popupWindow_photo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup view closes it and clears the field, so the next slot tap
                // builds a new popup instead of toggling the old one.
                if (popupWindow_photo != null && popupWindow_photo.isShowing()) {
                    popupWindow_photo.dismiss();
                    popupWindow_photo = null;
                }

                return false;
            }
        });

    }


    //适配器
    public class ThreeLevelsAdapter extends BaseAdapter {

        /**
         * Renders alllist. getView inflates a new row on every call and rebinds every listener, so
         * row state is kept in the alllist items and in sp_time, not in the views.
         */
        @Override
        public int getCount() {
            // A null list counts as empty.
            return alllist == null ? 0 : alllist.size();
        }

        @Override
        public Object getItem(int position) {
            return alllist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a fresh row.
            View view = LinearLayout.inflate(ThreeLevelsActivity.this, R.layout.three_levels_adapter, null);
            final TextView tv_company_date = (TextView) view.findViewById(R.id.tv_company_date);
            TextView tv_company_person = (TextView) view.findViewById(R.id.tv_company_person);
            TextView tv_for_level = (TextView) view.findViewById(R.id.tv_for_level);
            final TextView tv_company_time = (TextView) view.findViewById(R.id.tv_company_time);
            TextView sumit_company = (TextView) view.findViewById(R.id.sumit_company);
            // These assignments overwrite the activity's image-view fields with this row's views.
            iv_company_one = (ImageView) view.findViewById(R.id.iv_company_one);
            iv_company_two = (ImageView) view.findViewById(R.id.iv_company_two);
            iv_company_three = (ImageView) view.findViewById(R.id.iv_company_three);

            LinearLayout ll_company_time = (LinearLayout) view.findViewById(R.id.ll_company_time);

            if (alllist.get(position) != null) {
                // Level 1, 2 or 3 selects the company, department or team label. Any other value
                // leaves the layout's default text.
                switch (alllist.get(position).getLevel()) {
                    case 1:
                        tv_for_level.setText(getResources().getString(R.string.Corporatelevel));
                        break;
                    case 2:
                        tv_for_level.setText(getResources().getString(R.string.Departmentlevel));
                        break;
                    case 3:
                        tv_for_level.setText(getResources().getString(R.string.Teamlevel));
                        break;
                }
            }

            // The name and date are set only when present; otherwise the layout text is kept.
            if (alllist.get(position).getTname() != null) {
                tv_company_person.setText(alllist.get(position).getTname());
            }
            if (alllist.get(position).getTime() != null) {
                tv_company_date.setText(alllist.get(position).getTime());
            }

            //给控件时间添加时间点击
            ll_company_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens on today's date, whatever date may already have been picked
                    // for the row.
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ThreeLevelsActivity.this,
                            DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            //用户选择日期后将日期显示到选择控件上

                            StringBuffer date = new StringBuffer();
                            // DatePicker months start at 0, hence month + 1. For example, month 0
                            // and day 5 give "year-1-5", with no zero padding.
                            date.append(year).append("-").append(month + 1).append("-").append(dayOfMonth);
                            // The date goes both to sp_time, for display, and to the row's
                            // eduTime, which submit sends as "time".
                            sp_time.put(position, String.valueOf(date));

                            alllist.get(position).setEduTime(String.valueOf(date));
                            adapter.notifyDataSetChanged();
                        }
                    }, mYear, mMonth, mDay);
                    // The process-wide default locale is set after the dialog has been constructed
                    // and just before it is shown.
                    if (language.equals("chinese")) {
                        Locale.setDefault(Locale.CHINESE);
                    } else {
                        Locale.setDefault(Locale.ENGLISH);
                    }
                    datePickerDialog.show();
                }
            });


            //提交
            sumit_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断网络是否连接
                    if (!NetUtils.isConnected(ThreeLevelsActivity.this)) {
                        Toast.makeText(ThreeLevelsActivity.this, getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                    } else {

                        // The callback is built before the fields are checked. If a check below
                        // fails, Post is never called.
                        PostUtil postUtil = new PostUtil(ThreeLevelsActivity.this, new HttpCallback() {
                            @Override
                            public void onHttpSuccess(int page, String json, String urlString) {

                                JsonSubmitData jsonSubmitData = new Gson().fromJson(json, JsonSubmitData.class);
                                // Result 1 means the submit was accepted. The row then leaves
                                // alllist, Common.removeRow receives sp_time, the removed position
                                // and the new size, and the list redraws.
                                if (jsonSubmitData.result == 1) {

                                    Toast.makeText(ThreeLevelsActivity.this, getResources().getString(R.string.tjcg), Toast.LENGTH_SHORT).show();
                                    //清除现在的控件内容
                                    alllist.remove(position);
                                    Common.removeRow(sp_time, position, alllist.size());
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // Otherwise the server's msg is shown and the row stays in the
                                    // list.
                                    Toast.makeText(ThreeLevelsActivity.this, jsonSubmitData.msg, Toast.LENGTH_SHORT).show();
                                }


                            }

                            @Override
                            public void onHttpError(int page, int urlID, String urlString) {

                            }
                        });

                        // Sets the language field to "cn" or "en" from Data.language. The date
                        // picker reads this same field.
                        if (Data.language.equals("chinese")) {
                            language = "cn";
                        } else {
                            language = "en";
                        }
                        //参数
                        Map<String, String> maps = new HashMap<>();
                        maps.put("u_id", Data.u_id);
                        maps.put("pwd", Data.pwd);

                        // The checks run in the order id, education time, photos. The first one
                        // missing stops the submit before anything is sent.
                        if (alllist.get(position).getId() != null) {

                            maps.put("id", alllist.get(position).getId());

                        } else {
                            Toast.makeText(ThreeLevelsActivity.this, "", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (alllist.get(position).getEduTime() != null) {

                            maps.put("time", alllist.get(position).getEduTime());

                        } else {
                            Toast.makeText(ThreeLevelsActivity.this, R.string.education, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Photos are sent as pic_1, pic_2 and so on in imagePath order, each
                        // converted by Common.getBase64FromUrl. For example, two photos give pic_1
                        // and pic_2.
                        if (alllist.get(position).imagePath.size() > 0) {

                            for (int i = 0; i < alllist.get(position).imagePath.size(); i++) {
                                maps.put("pic_" + (i + 1),
                                        Common.getBase64FromUrl(alllist.get(position).imagePath.get(i)));
                            }

                        } else {
                            Toast.makeText(ThreeLevelsActivity.this, R.string.upload_photos, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The row's own level is sent here, not the filter value ty.
                        maps.put("level", String.valueOf(alllist.get(position).getLevel()));

                        // The request is sent only after all three checks have passed.
                        postUtil.Post("AppMember-upMyTeach?", maps);
                    }
                }
            });


            iv_company_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A filled slot asks to delete its photo, and an empty slot opens the picker.
                    // For example, with one photo, tapping slot two finds size 1, which is less
                    // than 2, so the picker opens.
                    if (alllist.get(position).imagePath.size() >= 1) {
                        deletePhoto(0, position);
                    } else {
                        popupWindowAdapter_config(iv_company_one, position);
                    }

                }
            });

            iv_company_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alllist.get(position).imagePath.size() >= 2) {
                        deletePhoto(1, position);
                    } else {
                        popupWindowAdapter_config(iv_company_two, position);
                    }

                }
            });

            iv_company_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alllist.get(position).imagePath.size() >= 3) {
                        deletePhoto(2, position);
                    } else {
                        popupWindowAdapter_config(iv_company_three, position);
                    }
                }
            });


            // The photo count decides which slots show. One photo fills slot one and reveals slot
            // two. Two or three photos show all three slots. Any other count, including zero,
            // clears all the images and hides slots two and three.
            if (alllist.get(position).imagePath.size() == 1) {

                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_company_one);
                iv_company_two.setVisibility(View.VISIBLE);

            } else if (alllist.get(position).imagePath.size() == 2) {
                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_company_one);
                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_company_two);
                iv_company_one.setVisibility(View.VISIBLE);
                iv_company_two.setVisibility(View.VISIBLE);
                iv_company_three.setVisibility(View.VISIBLE);
            } else if (alllist.get(position).imagePath.size() == 3) {
                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(0)).skipMemoryCache(true).into(iv_company_one);
                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(1)).skipMemoryCache(true).into(iv_company_two);
                Glide.with(ThreeLevelsActivity.this).load(alllist.get(position).imagePath.get(2)).skipMemoryCache(true).into(iv_company_three);
                iv_company_one.setVisibility(View.VISIBLE);
                iv_company_two.setVisibility(View.VISIBLE);
                iv_company_three.setVisibility(View.VISIBLE);
            } else {
                iv_company_one.setImageDrawable(null);
                iv_company_two.setImageDrawable(null);
                iv_company_three.setImageDrawable(null);
                iv_company_two.setVisibility(View.GONE);
                iv_company_three.setVisibility(View.GONE);
            }

            // A date is shown only if one was picked and stored in sp_time; otherwise the layout's
            // default text stays.
            if (sp_time.get(position) != null) {
                tv_company_time.setText(sp_time.get(position));
            }


            return view;
        }
    }

    //删除图片的点击事件
    private void deletePhoto(final int imageViewIndex, final int position) {
        // Asks for confirmation, then removes the photo at imageViewIndex from the row's
        // imagePath, so any later photos move up one index.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<String> iamegUrl = alllist.get(position).imagePath;
                iamegUrl.remove(imageViewIndex);
                // The remaining count resets the slot backgrounds. With none left, slot one gets
                // the camera icon and the other slots are hidden. With one left, slot two is
                // cleared to the add icon and slot three is hidden. With two left, slot three is
                // cleared to the add icon. Each branch ends with a refresh that redraws from
                // imagePath.
                if (iamegUrl.size() == 0) {
                    iv_company_one.setImageDrawable(null);
                    iv_company_one.setBackgroundResource(R.mipmap.camera);
                    iv_company_two.setVisibility(View.GONE);
                    iv_company_three.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (iamegUrl.size() == 1) {
                    iv_company_two.setImageDrawable(null);
                    iv_company_three.setVisibility(View.GONE);
                    iv_company_two.setBackgroundResource(R.mipmap.camera_add);
                    adapter.notifyDataSetChanged();

                } else if (iamegUrl.size() == 2) {
                    iv_company_three.setImageDrawable(null);
                    iv_company_three.setBackgroundResource(R.mipmap.camera_add);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Cancel does nothing more, and the dialog closes on its own.
        builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }


    /**
     * Toggles the level popup the same way the photo popup is toggled.
     */
    private void setPopupWindowAdapter_config(RelativeLayout rl_select_train) {
        if (popupWindow_safePatrol != null && popupWindow_safePatrol.isShowing()) {
            popupWindow_safePatrol.dismiss();
        } else {
            setPopupWindow();
            popupWindow_safePatrol.showAtLocation(rl_select_train, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Lists the levels array. A pick shows the chosen label, maps the index to ty and reloads page
     * 1 with the current name filter.
     */
    private void setPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item_two, null);
        ListView lv_choice = (ListView) popupView.findViewById(R.id.lv_choice);
        final String[] items_str = getResources().getStringArray(R.array.levels);
        PopupWindowAdapter adapter_popupWindow = new PopupWindowAdapter(this, items_str);
        lv_choice.setAdapter(adapter_popupWindow);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_select_train.setText(items_str[position]);

                // Index 0 gives "1", index 1 gives "2", and any later index gives "3".
                if (position == 0) {
                    // 0是公司
                    ty = "1";
                } else if (position == 1) {
                    //1是部门
                    ty = "2";
                } else {
                    //其他班组
                    ty = "3";
                }
                // The page is reset so that the response replaces the list instead of appending to
                // it.
                page = 1;
                inLoadData(name);

                popupWindow_safePatrol.dismiss();
            }
        });
        popupWindow_safePatrol = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow_safePatrol.update();
        popupWindow_safePatrol.setTouchable(true);
        popupWindow_safePatrol.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupWindow_safePatrol.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindow_safePatrol.setBackgroundDrawable(dw);
        popupWindow_safePatrol.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // As with the photo popup, a touch on the view dismisses the window and clears the
                // field.
                if (popupWindow_safePatrol != null && popupWindow_safePatrol.isShowing()) {
                    popupWindow_safePatrol.dismiss();
                    popupWindow_safePatrol = null;
                }

                return false;
            }
        });

    }

    /**
     * Forwards every activity result to pictureManager for the camera and album flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);

    }
    /**
     * Permission results are forwarded to pictureManager as well.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

}
