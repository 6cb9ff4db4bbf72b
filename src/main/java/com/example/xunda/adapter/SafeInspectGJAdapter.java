/*
 * Renders the answer items of one pending inspection record as editable rows and submits each
 * row's improvement on its own. Each row shows the question, remark, required change, level and up
 * to three pictures from getPic, plus up to three picked photos and a text box that the user fills
 * in. Taps and long presses on the picture views are handed to the two callbacks with the row
 * position. The confirm button posts the row's text and Base64 photos to an endpoint chosen by the
 * record's module id. On success the row is dropped from the shared answer list, which the text
 * watcher also writes into.
 */
package com.example.xunda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.HttpCallback;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.Interface.ListItemLongClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.ImageLoader;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 安全巡检--检查结果--改进Adapter
 */
public class SafeInspectGJAdapter extends BaseAdapter {
    /**
     * Used for inflation, toasts, preferences and Glide; at submit success it is cast to Activity,
     * so it must be an Activity.
     */
    private Context context;
    /**
     * Answer rows taken from the record; the text watcher writes into it, the confirm button reads
     * from it and removes rows from it.
     */
    private List<JsonAnswerItem> list;
    private ListItemClickHelp callback;
    private ListItemLongClickHelp long_callback;
    private ImageLoader imageLoader;
    /**
     * Id of the whole record, sent as "pid" with every row submission.
     */
    private String id;
    /**
     * Whole record, kept for its module id, which selects the endpoint, and for the finish check
     * after a successful submit.
     */
    private JsonPendingDetailInfo info;

    public SafeInspectGJAdapter(Context context, JsonPendingDetailInfo list, ListItemClickHelp listItemClickHelp, ListItemLongClickHelp long_callback) {
        this.context = context;
        this.list = list.getAnswer();
        this.callback = listItemClickHelp;
        this.long_callback = long_callback;
        this.id = list.getId();
        this.info = list;
        // One loader serves both showing remote photos in setPhotoView and fetching their bitmaps
        // for Base64 encoding at submit.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null answer list gives an empty list view instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids shift when a submitted row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder and views are final so the listeners made below can capture them; each
        // listener is created only once per inflated row view.
        final ViewHolder holder;
        final View adapterView;
        // Captured so listener callbacks can pass the list view along with the row view.
        final View parentView = parent;
        if (convertView == null) {
            holder = new ViewHolder();
            adapterView = LinearLayout.inflate(context, R.layout.adapter_aqjc_gj, null);
            holder.tv_title = (TextView) adapterView.findViewById(R.id.tv_title);//标题
            holder.tv_remark = (TextView) adapterView.findViewById(R.id.tv_remark);//备注

            holder.tv_gjxd = (TextView) adapterView.findViewById(R.id.tv_gjxd);//改进信息--改进需要的条件
            holder.tv_level = (TextView) adapterView.findViewById(R.id.tv_level);//等级

            holder.tv_reason_title = (TextView) adapterView.findViewById(R.id.tv_reason_title);//退回原因title
            holder.tv_reason = (TextView) adapterView.findViewById(R.id.tv_reason);//退回原因

            holder.iv_camera_one = (ImageView) adapterView.findViewById(R.id.iv_camera_one);
            holder.iv_camera_two = (ImageView) adapterView.findViewById(R.id.iv_camera_two);
            holder.iv_camera_three = (ImageView) adapterView.findViewById(R.id.iv_camera_three);

            holder.iv_camera_one_improve = (ImageView) adapterView.findViewById(R.id.iv_camera_one_improve);
            holder.iv_camera_two_improve = (ImageView) adapterView.findViewById(R.id.iv_camera_two_improve);
            holder.iv_camera_three_improve = (ImageView) adapterView.findViewById(R.id.iv_camera_three_improve);

            holder.tv_evidence = (TextView) adapterView.findViewById(R.id.tv_evidence);//改进事由
            holder.ll_photo_improve = (LinearLayout) adapterView.findViewById(R.id.ll_photo_improve);
            holder.et_evidence = (EditText) adapterView.findViewById(R.id.et_evidence);//改进说明

            holder.iv_bhg = (ImageView) adapterView.findViewById(R.id.iv_bhg);//不合格图标
            holder.iv_back = (ImageView) adapterView.findViewById(R.id.iv_back);//退回图标
            holder.v_line = adapterView.findViewById(R.id.v_line);//分割线
            holder.rl_ok = (RelativeLayout) adapterView.findViewById(R.id.rl_ok);//确认修改按钮
            holder.btn_ok = (Button) adapterView.findViewById(R.id.btn_ok);//确认修改按钮
            holder.ll_photo = (LinearLayout) adapterView.findViewById(R.id.ll_photo);//相机组
            // The row position is kept as a tag on the title; each listener reads the tag when it
            // fires, so a recycled view acts on the row it currently shows, not the row it was
            // inflated for.
            holder.tv_title.setTag(position);
            holder.v_evidence = adapterView.findViewById(R.id.v_evidence);

            adapterView.setTag(holder);

            // Listeners are attached only when a view is inflated; reused views keep them and rely
            // on the updated title tag.
            holder.iv_camera_one_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_one_improve);
                }
            });
            holder.iv_camera_two_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_two_improve);
                }
            });
            holder.iv_camera_three_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_three_improve);
                }
            });
            holder.iv_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_one);
                }
            });
            holder.iv_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_two);
                }
            });
            holder.iv_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    callback.onItemClick(adapterView, parentView, location, R.id.iv_camera_three);
                }
            });
            // Long presses are wired only on the three picked-photo slots and return true to
            // consume the event, so no click follows.
            holder.iv_camera_one.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    long_callback.onItemLongClick(adapterView, parentView, location, R.id.iv_camera_one);
                    return true;
                }
            });
            holder.iv_camera_two.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    long_callback.onItemLongClick(adapterView, parentView, location, R.id.iv_camera_two);
                    return true;
                }
            });
            holder.iv_camera_three.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    long_callback.onItemLongClick(adapterView, parentView, location, R.id.iv_camera_three);
                    return true;
                }
            });

            // Copies every edit into the item at the current tag position, so typed text survives
            // scrolling and is what the confirm button sends.
            holder.et_evidence.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getView sets the tag before it calls setText on this box, so the watcher
                    // fired by that setText writes the row's own text back to the same row.
                    int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    list.get(location).setSubmit_Content(s.toString());
                }
            });

            holder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only a toast is shown and nothing is validated or sent.
                    if (!NetUtils.isConnected(context)) {
                        Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Captured as final so the HTTP callback removes the row that was tapped, even
                    // if the tag changes before the response arrives.
                    final int location = Integer.parseInt(holder.tv_title.getTag().toString());
                    // A row needs text or at least one photo; with both empty only a hint toast is
                    // shown.
                    if (list.get(location).getSubmit_Content().isEmpty() && list.get(location).getSubmit_Pic().size() == 0) {
                        Toast.makeText(context, context.getResources().getString(R.string.improvement), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SharedPreferences user = context.getSharedPreferences("UserInfo", 0);
                    // Language is read again on every submit and defaults to "chinese"; that value
                    // selects "cn" and any other value selects "en" for the query string.
                    Data.language = user.getString("Language", "chinese");

                    PostUtil post = new PostUtil(context, new HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, String result, String url) {
                            Gson gson = new Gson();
                            JsonSubmitData submit = gson.fromJson(result, JsonSubmitData.class);
                            // Only result 1 counts as success; any other result just shows the
                            // server message and keeps the row.
                            if (submit.result == 1) {
                                Toast.makeText(context, submit.msg, Toast.LENGTH_SHORT).show();
                                // Removing the row shifts the later rows up; notifyDataSetChanged
                                // redraws them so their tags match the new positions.
                                list.remove(location);
                                notifyDataSetChanged();

                                // The screen closes with RESULT_OK only when the adapter's list is
                                // empty and the removed position equals the size info.getAnswer()
                                // returns at that moment.
                                if (list.size() == 0 && location == info.getAnswer().size()) {
                                    Activity activity = (Activity) context;
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            } else {
                                Toast.makeText(context, submit.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onHttpError(int what, int type, String error) {

                        }
                    });

                    String lang;
                    if (Data.language.equals("chinese")) {
                        lang = "cn";
                    } else {
                        lang = "en";
                    }

                    HashMap<String, String> map = new HashMap<>();
                    // Each request carries the user id and password from Data.
                    map.put("u_id", Data.u_id);
                    map.put("pwd", Data.pwd);

                    // Each photo goes in as pic_<itemId>_<n>, where n counts from 1; for item id 7
                    // with two photos the keys are pic_7_1 and pic_7_2.
                    if (list.get(location).getSubmit_Pic().size() > 0) {
                        for (int i = 0; i < list.get(location).getSubmit_Pic().size(); i++) {
                            String url = list.get(location).getSubmit_Pic().get(i);
                            // Paths containing "http" are remote, so their bitmap is fetched
                            // through the image loader before encoding; any other path is encoded
                            // straight from the local file.
                            if (url.contains("http")) {
                                Bitmap bitmap = imageLoader.getBitmap(url);
                                String base64 = Common.getBase64FromBitmap(bitmap);
                                map.put("pic_" + list.get(location).getId() + "_" + (i + 1), base64);
                            } else {
                                String base64 = Common.getBase64FromUrl(url);
                                map.put("pic_" + list.get(location).getId() + "_" + (i + 1), base64);
                            }
                        }
                    }
                    // The text key info_<itemId> is only sent when the text is not empty.
                    if (!list.get(location).getSubmit_Content().isEmpty()) {
                        map.put("info_" + list.get(location).getId(), list.get(location).getSubmit_Content());
                    }
                    map.put("pid", id);
                    // Module "1" posts the item id as si_id, "2" as sp_id and "5" as n_id, each to
                    // its own endpoint; any other module id builds the map but posts nothing.
                    switch (info.getModuleId()) {
                        case "1":
                            map.put("si_id", list.get(location).getId());
                            post.Post("AppHandle-upMySafetyInsModInfo?lang=" + lang, map);
                            break;
                        case "2":
                            map.put("sp_id", list.get(location).getId());
                            post.Post("AppHandle-upMySafetyPatrolModInfo?lang=" + lang, map);
                            break;
                        case "5":
                            map.put("n_id", list.get(location).getId());
                            post.Post("AppHandle-upMyNgfeModInfo?lang=" + lang, map);
                            break;
                    }
                }
            });
        } else {
            adapterView = convertView;
            holder = (ViewHolder) adapterView.getTag();
            // A reused view gets the new position here, before any field below is set, so the
            // listeners and the text watcher point at this row.
            holder.tv_title.setTag(position);
        }

        // Every view whose visibility depends on the row is reset first, because a recycled view
        // may still show the state of an earlier row.
        holder.rl_ok.setVisibility(View.VISIBLE);
        holder.iv_bhg.setVisibility(View.VISIBLE);
        holder.iv_back.setVisibility(View.GONE);
        holder.v_line.setVisibility(View.GONE);
        holder.tv_reason_title.setVisibility(View.GONE);
        holder.tv_reason.setVisibility(View.GONE);
        // Status "1" hides the confirm button; with one picked photo it also sets that photo on
        // the first slot, and the slot code below sets it again.
        if (list.get(position).getSubmit_Status().equals("1")) {
            if (list.get(position).getSubmit_Pic().size() == 1) {
                holder.iv_camera_one.setImageURI(Uri.parse(list.get(position).getSubmit_Pic().get(0)));
            }
            holder.rl_ok.setVisibility(View.GONE);
        } else if (list.get(position).getSubmit_Status().equals("2")) {
            holder.iv_bhg.setVisibility(View.GONE);
            holder.iv_back.setVisibility(View.VISIBLE);
            holder.v_line.setVisibility(View.VISIBLE);
            holder.tv_reason_title.setVisibility(View.VISIBLE);
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(list.get(position).getSubmit_Back_info());
        } else if (list.get(position).getSubmit_Status().equals("3")) {

        }

        holder.tv_title.setText(list.get(position).getQ_title());

        // The remark and required-change fields are hidden when empty rather than left blank.
        if (list.get(position).getEvidence().isEmpty()) {
            holder.tv_remark.setVisibility(View.GONE);
        } else {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(list.get(position).getEvidence());
        }

        if (list.get(position).getMod().isEmpty()) {
            holder.tv_gjxd.setVisibility(View.GONE);
        } else {
            holder.tv_gjxd.setVisibility(View.VISIBLE);
            holder.tv_gjxd.setText(list.get(position).getMod());
        }

        if (list.get(position).getLevel() != null) {
            // "1" shows low, "2" shows mid and any other non-null level shows high.
            if (list.get(position).getLevel().equals("1"))
                holder.tv_level.setText(R.string.low);
            else if (list.get(position).getLevel().equals("2"))
                holder.tv_level.setText(R.string.mid);
            else
                holder.tv_level.setText(R.string.high);
        }

        // Pictures from getPic fill the three *_improve views through Glide, one view per picture;
        // with none the whole group is hidden.
        if (list.get(position).getPic().size() == 0) {
            holder.ll_photo.setVisibility(View.GONE);
        } else if (list.get(position).getPic().size() == 1) {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.GONE);
            holder.iv_camera_three_improve.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getPic().get(0)).into(holder.iv_camera_one_improve);
        } else if (list.get(position).getPic().size() == 2) {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_three_improve.setVisibility(View.GONE);

            Glide.with(context).load(list.get(position).getPic().get(0)).into(holder.iv_camera_one_improve);
            Glide.with(context).load(list.get(position).getPic().get(1)).into(holder.iv_camera_two_improve);
        } else if (list.get(position).getPic().size() == 3) {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_three_improve.setVisibility(View.VISIBLE);

            Glide.with(context).load(list.get(position).getPic().get(0)).into(holder.iv_camera_one_improve);
            Glide.with(context).load(list.get(position).getPic().get(1)).into(holder.iv_camera_two_improve);
            Glide.with(context).load(list.get(position).getPic().get(2)).into(holder.iv_camera_three_improve);
        }

        // An empty text clears the box so a recycled view does not show another row's text; this
        // setText also runs the watcher for this row.
        if (!list.get(position).getSubmit_Content().isEmpty()) {
            holder.et_evidence.setText(list.get(position).getSubmit_Content());
        } else {
            holder.et_evidence.setText(null);
        }

        // Slots two and three are reset to hidden "add" placeholders before the photo count
        // decides which ones to show.
        holder.iv_camera_two.setVisibility(View.GONE);
        holder.iv_camera_three.setVisibility(View.GONE);
        holder.iv_camera_two.setImageDrawable(null);
        holder.iv_camera_three.setImageDrawable(null);
        holder.iv_camera_two.setBackgroundResource(R.mipmap.camera_add);
        holder.iv_camera_three.setBackgroundResource(R.mipmap.camera_add);
        // The slot after the last photo stays visible as an add button: one photo shows slot two
        // empty, two photos show slot three empty, three photos fill all slots, and none leaves
        // slot one showing the camera icon.
        if (list.get(position).getSubmit_Pic() != null) {
            if (list.get(position).getSubmit_Pic().size() == 0) {
                holder.iv_camera_one.setImageDrawable(null);
                holder.iv_camera_one.setBackgroundResource(R.mipmap.camera);
            } else if (list.get(position).getSubmit_Pic().size() == 1) {
                String picPath = list.get(position).getSubmit_Pic().get(0);
                holder.iv_camera_two.setVisibility(View.VISIBLE);
                holder.iv_camera_three.setVisibility(View.GONE);

                setPhotoView(picPath, holder.iv_camera_one);
            } else if (list.get(position).getSubmit_Pic().size() == 2) {
                String picPath1 = list.get(position).getSubmit_Pic().get(0);
                String picPath2 = list.get(position).getSubmit_Pic().get(1);
                holder.iv_camera_two.setVisibility(View.VISIBLE);
                holder.iv_camera_three.setVisibility(View.VISIBLE);

                setPhotoView(picPath1, holder.iv_camera_one);

                setPhotoView(picPath2, holder.iv_camera_two);
            } else if (list.get(position).getSubmit_Pic().size() == 3) {
                String picPath1 = list.get(position).getSubmit_Pic().get(0);
                String picPath2 = list.get(position).getSubmit_Pic().get(1);
                String picPath3 = list.get(position).getSubmit_Pic().get(2);
                holder.iv_camera_two.setVisibility(View.VISIBLE);
                holder.iv_camera_three.setVisibility(View.VISIBLE);

                setPhotoView(picPath1, holder.iv_camera_one);

                setPhotoView(picPath2, holder.iv_camera_two);

                setPhotoView(picPath3, holder.iv_camera_three);
            }
        }

        return adapterView;
    }

    /**
     * Paths containing "http" load through the image loader; any other path is shown straight from
     * a local URI.
     */
    private void setPhotoView(String picPath, ImageView iv) {
        if (picPath.contains("http")) {
            imageLoader.DisplayImage(picPath, iv);
        } else {
            iv.setImageURI(Uri.parse(picPath));
        }
    }

    /**
     * Caches the row's view lookups so a recycled view skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder {
        TextView tv_title, tv_remark, tv_evidence, et_evidence, tv_gjxd, tv_level, tv_reason_title, tv_reason;
        LinearLayout ll_photo_improve, ll_photo;
        ImageView iv_camera_one, iv_camera_two, iv_camera_three,
                iv_camera_one_improve, iv_camera_two_improve, iv_camera_three_improve;
        ImageView iv_bhg, iv_back, iv_bhg_en;
        View v_line, v_evidence;
        RelativeLayout rl_ok;
        Button btn_ok;
    }
}
