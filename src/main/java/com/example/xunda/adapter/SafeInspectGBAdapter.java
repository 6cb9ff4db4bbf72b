/*
 * Shows each answer item of a pending detail as one list row with its title, evidence, risk level,
 * up to three photos and any improvement evidence, plus controls to return or close the item.
 * getView inflates a row only once and caches its child views in a ViewHolder. It attaches
 * listeners that read the row's current position from the tag on tv_title, so a recycled row
 * always acts on the item it currently shows. The back and cancel buttons change the item's submit
 * status in place. OK and close post a request through PostUtil to an endpoint chosen by the
 * detail's module id. On success the item is removed from the shared list and the adapter
 * refreshes.
 */
package com.example.xunda.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.example.xunda.R;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.model.JsonPendingDetailInfo;
import com.example.xunda.model.JsonSubmitData;
import com.example.xunda.uitls.Data;
import com.example.xunda.uitls.ImageLoader;
import com.example.xunda.uitls.NetUtils;
import com.example.xunda.uitls.PostUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over the answer list of one JsonPendingDetailInfo; the list is both rendered here and
 * mutated by the row listeners and HTTP callbacks.
 */
public class SafeInspectGBAdapter extends BaseAdapter {

    private Context context;
    /**
     * Taken from info.getAnswer() at construction. getCount treats null as empty, but getView and
     * the listeners index into it without a null check.
     */
    private List<JsonAnswerItem> list;
    private ImageLoader imageLoader;
    /**
     * Host-supplied receiver for thumbnail taps. Each tap reports the row view, the parent, the
     * row position and the id of the tapped ImageView.
     */
    private ListItemClickHelp callback;
    /**
     * Kept so the click handlers can read the module id and detail id when building requests, and
     * can compare against getAnswer() after a removal.
     */
    private JsonPendingDetailInfo info;

    public SafeInspectGBAdapter(Context context, JsonPendingDetailInfo info,
                                ListItemClickHelp callback) {
        this.context = context;
        this.info = info;
        list = info.getAnswer();
        this.callback = callback;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null answer list yields zero rows, so getView is never asked for a position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from list by index everywhere in this class, so this returns null
        // instead of an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when an earlier item is removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is built only when there is no view to recycle. The holder lookups and all
        // listener registrations happen in this branch and are never repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LinearLayout.inflate(context,
                    R.layout.adapter_aqjc_gb, null);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_remark = (TextView) convertView
                    .findViewById(R.id.tv_remark);
            holder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);
            holder.tv_reason_title = (TextView) convertView
                    .findViewById(R.id.tv_reason_title);
            holder.tv_improve_evidence_title =(TextView)convertView.findViewById(R.id.tv_improve_evidence_title);
            holder.tv_improve_evidence=(TextView)convertView.findViewById(R.id.tv_improve_evidence);
            holder.tv_improve_action=(TextView)convertView.findViewById(R.id.tv_improve_action);
            holder.tv_improve_action_title=(TextView)convertView.findViewById(R.id.tv_improve_action_title);
            holder.iv_camera_one =(ImageView)convertView.findViewById(R.id.iv_camera_one);
            holder.iv_camera_two=(ImageView)convertView.findViewById(R.id.iv_camera_two);
            holder.iv_camera_three=(ImageView)convertView.findViewById(R.id.iv_camera_three);
            holder.iv_camera_one_improve =(ImageView)convertView.findViewById(R.id.iv_camera_one_improve);
            holder.iv_camera_two_improve=(ImageView)convertView.findViewById(R.id.iv_camera_two_improve);
            holder.iv_camera_three_improve=(ImageView)convertView.findViewById(R.id.iv_camera_three_improve);
            holder.ll_photo=(LinearLayout)convertView.findViewById(R.id.ll_photo);
            holder.ll_photo_improve =(LinearLayout)convertView.findViewById(R.id.ll_photo_improve);
            holder.tv_reason = (TextView) convertView
                    .findViewById(R.id.tv_reason);
            holder.tv_back_reason = (TextView) convertView
                    .findViewById(R.id.tv_back_reason);
            holder.et_back_reason = (EditText) convertView.findViewById(R.id.et_back_reason);
            holder.ll_back = (LinearLayout)convertView.findViewById(R.id.ll_back);
            holder.rl_back = (RelativeLayout)convertView.findViewById(R.id.rl_back);
            holder.v_improve_evidence =convertView.findViewById(R.id.v_improve_evidence);
            holder.v_photo=convertView.findViewById(R.id.v_photo);
            holder.v_line_back =convertView.findViewById(R.id.v_line_back);
            holder.v_line = convertView.findViewById(R.id.v_line);
            holder.btn_ok = (Button)convertView.findViewById(R.id.btn_ok);
            holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            holder.btn_back = (Button)convertView.findViewById(R.id.btn_back);
            holder.btn_close = (Button)convertView.findViewById(R.id.btn_close);
            // The tag on tv_title is the single source of the row's position. It is set here for a
            // new row and overwritten at each reuse, and every listener below parses it back with
            // Integer.parseInt.
            holder.tv_title.setTag(position);
            // Final copies let the anonymous listeners capture this row's view and holder. They
            // stay bound to the view, not to an item, for as long as the view is recycled.
            final View adapterView = convertView;
            final ViewHolder finalHolder = holder;
            convertView.setTag(holder);

            // The three improvement-photo and three evidence-photo taps all forward the same row
            // position, differing only in the view id passed as the last argument, so the host can
            // tell which thumbnail was tapped.
            holder.iv_camera_one_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_one_improve);
                }
            });
            holder.iv_camera_two_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_two_improve);
                }
            });
            holder.iv_camera_three_improve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_three_improve);
                }
            });
            holder.iv_camera_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_one);
                }
            });
            holder.iv_camera_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_two);
                }
            });
            holder.iv_camera_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    callback.onItemClick(adapterView, parent,location, R.id.iv_camera_three);
                }
            });

            // Back marks the item with status "4" and opens the reason editor in place: it shows
            // the reason label, input, divider and ll_back, and hides the rl_back group. getView's
            // case "4" shows the same group when the row is rebuilt, except for the divider.
            holder.btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    list.get(location).setSubmit_Status("4");
                    finalHolder.tv_back_reason.setVisibility(View.VISIBLE);
                    finalHolder.et_back_reason.setVisibility(View.VISIBLE);
                    finalHolder.v_line.setVisibility(View.VISIBLE);
                    finalHolder.ll_back.setVisibility(View.VISIBLE);
                    finalHolder.rl_back.setVisibility(View.GONE);

                }
            });
            // Cancel undoes back by setting status "5" and restoring the default layout. getView
            // has no special handling for "5", so the row then renders with the defaults.
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    list.get(location).setSubmit_Status("5");
                    finalHolder.tv_back_reason.setVisibility(View.GONE);
                    finalHolder.et_back_reason.setVisibility(View.GONE);
                    finalHolder.v_line.setVisibility(View.GONE);
                    finalHolder.ll_back.setVisibility(View.GONE);
                    finalHolder.rl_back.setVisibility(View.VISIBLE);

                }
            });
            // Only afterTextChanged does work. It copies the whole current text into the item's
            // back info on every edit, so the model always holds what the field shows.
            holder.et_back_reason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Because the position is read from the tag at edit time, the text lands in
                    // whichever item the row currently displays, including when getView calls
                    // setText during a rebind.
                    int location = Integer.parseInt(finalHolder.tv_title.getTag()
                            .toString());
                    list.get(location).setSubmit_Back_info(editable.toString());
                }
            });
            holder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection only a toast is shown, and no status or list
                    // change happens.
                    if (!NetUtils.isConnected(context)) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(
                                        R.string.network), Toast.LENGTH_SHORT).show();
                    } else {
                        final int location = Integer.parseInt(finalHolder.tv_title.getTag()
                                .toString());
                        final JsonAnswerItem item = list.get(location);
                        // Refreshes the shared Data.language from the "UserInfo" preferences on
                        // each tap, defaulting to "chinese". Only "chinese" maps to lang "cn";
                        // every other value sends "en".
                        SharedPreferences sp5 = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        Data.language =sp5.getString("Language","chinese");
                        String url = "";
                        // The callback captures item and location from the moment of the tap. On
                        // success it removes that item object (not the index) from list and
                        // redraws. A failed result shows the server's msg, and onHttpError does
                        // nothing.
                        final PostUtil postUtil = new PostUtil(context, new HttpCallback() {
                            @Override
                            public void onHttpError(int httpCode, int errorCode, String str) {

                            }

                            @Override
                            public void onHttpSuccess(int httpCode, String result, String str) {
                                Gson gson = new Gson();
                                JsonSubmitData jsonResult  = gson.fromJson(result,JsonSubmitData.class);
                                if(jsonResult.result == 1){
                                    Toast.makeText(context,R.string.returned,Toast.LENGTH_SHORT).show();
                                    list.remove(item);
                                    notifyDataSetChanged();
                                    // Finishes the host Activity with RESULT_OK only when the list
                                    // is empty and the captured location equals
                                    // info.getAnswer().size(). This relies on context being an
                                    // Activity.
                                    if(list.size() == 0 && location == info.getAnswer().size()){
                                        Activity activity = (Activity)context;
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }else {
                                    Toast.makeText(context,jsonResult.msg,Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        HashMap<String,String> map = new HashMap<>();

                        String lang;
                        if(Data.language.equals("chinese")){
                            lang = "cn";
                        }else {
                            lang = "en";
                        }
                        // The request carries the static Data.u_id and Data.pwd plus the item's
                        // submit id. The reason is added only after the emptiness check below.
                        map.put("u_id",Data.u_id);
                        map.put("pwd",Data.pwd);
                        map.put("submit_id",list.get(location).getSubmit_Id());
                        // The reason comes from the item model, filled by the TextWatcher. An
                        // empty reason shows the "reasons" toast and sends nothing.
                        if(list.get(location).getSubmit_Back_info().isEmpty()){
                            Toast.makeText(context,context.getResources().getString(R.string.reasons),Toast.LENGTH_SHORT).show();
                        }else {
                            map.put("info",list.get(location).getSubmit_Back_info());
                            // The module id picks the return endpoint: "1" backMySafetyIns, "2"
                            // backMySafetyPatrol, "5" backMyNgfe. Any other id builds the map but
                            // posts nothing and gives no message.
                            switch (info.getModuleId()){
                                case "1":
                                    url = "AppHandle-backMySafetyIns?lang=" + lang;
                                    postUtil.Post(url,map);
                                    break;
                                case "2":
                                    url = "AppHandle-backMySafetyPatrol?lang=" + lang;
                                    postUtil.Post(url,map);
                                    break;
                                case "5":
                                    url = "AppHandle-backMyNgfe?lang=" + lang;
                                    postUtil.Post(url, map);
                                    break;
                            }
                        }
                    }
                }
            });
            // Close follows the same connectivity, language and success handling as OK, but needs
            // no reason text.
            holder.btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(!NetUtils.isConnected(context)){
                        Toast.makeText(context,context.getResources().getString(
                                R.string.network),Toast.LENGTH_SHORT).show();
                    }else {
                        final int location = Integer.parseInt(finalHolder.tv_title.getTag()
                                .toString());
                        // Status "3" is written to the item before the request is sent, so it
                        // stays set even if the post fails or is never made.
                        list.get(location).setSubmit_Status("3");
                        final JsonAnswerItem item = list.get(location);

                        SharedPreferences sp5 = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        Data.language =sp5.getString("Language","chinese");
                        String url = "";
                        final PostUtil postUtil = new PostUtil(context, new HttpCallback() {
                            @Override
                            public void onHttpError(int httpCode, int errorCode, String str) {

                            }

                            @Override
                            public void onHttpSuccess(int httpCode, String result, String str) {
                                Gson gson = new Gson();
                                JsonSubmitData jsonResult  = gson.fromJson(result,JsonSubmitData.class);
                                if(jsonResult.result == 1){
                                    Toast.makeText(context,context.getResources().getString(R.string.Closed),Toast.LENGTH_SHORT).show();
                                    list.remove(item);
                                    notifyDataSetChanged();
                                    if(list.size() == 0 && location == info.getAnswer().size()){
                                        Activity activity = (Activity)context;
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }else {
                                    Toast.makeText(context,jsonResult.msg,Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        String lang;
                        if(Data.language.equals("chinese")){
                            lang = "cn";
                        }else {
                            lang = "en";
                        }
                        HashMap<String,String> map = new HashMap<>();
                        map.put("u_id",Data.u_id);
                        map.put("pwd",Data.pwd);
                        // Close sends ty "2" and the item's answer id as as_id. The detail id goes
                        // under a module-specific key (si_id for "1", sp_id for "2", n_id for "5")
                        // together with the matching close endpoint. Other module ids post
                        // nothing.
                        map.put("ty","2");
                        map.put("as_id",list.get(location).getId());
                        switch (info.getModuleId()){
                            case "1":
                                map.put("si_id",info.getId());
                                url = "AppHandle-closeMySafetyIns?lang=" + lang;
                                postUtil.Post(url,map);
                                break;
                            case "2":
                                map.put("sp_id",info.getId());
                                url = "AppHandle-closeMySafetyPatrol?lang=" + lang;
                                postUtil.Post(url,map);
                                break;
                            case "5":
                                map.put("n_id",info.getId());
                                url = "AppHandle-closeMyNgfe?lang=" + lang;
                                postUtil.Post(url, map);
                                break;
                        }
                    }
                }
            });
        } else {
            // A recycled row reuses its cached holder and listeners. Only the position tag is
            // updated, and that has to happen before the setText calls below so the TextWatcher
            // writes into the new item.
            holder = (ViewHolder) convertView.getTag();
            holder.tv_title.setTag(position);
        }
        // Resets the reason and back widgets to defaults before the status switch, because a
        // recycled view keeps the last row's visibility. For example, a view that showed a status
        // "2" reason would otherwise keep showing it for a status "1" item.
        holder.v_line_back.setVisibility(View.GONE);
        holder.tv_reason_title.setVisibility(View.GONE);
        holder.tv_reason.setVisibility(View.GONE);
        holder.tv_back_reason.setVisibility(View.GONE);
        holder.et_back_reason.setVisibility(View.GONE);
        holder.v_line.setVisibility(View.GONE);
        holder.ll_back.setVisibility(View.GONE);
        holder.rl_back.setVisibility(View.VISIBLE);
        // Status decides the extra widgets. "2" shows the stored reason read-only and hides
        // rl_back, "3" only hides rl_back, and "4" reopens the reason editor. "1", "5" and any
        // unlisted value keep the defaults.
        switch (list.get(position).getSubmit_Status()){
            case "1":
                break;
            case "2":
                holder.v_line_back.setVisibility(View.VISIBLE);
                holder.tv_reason_title.setVisibility(View.VISIBLE);
                holder.tv_reason.setVisibility(View.VISIBLE);
                holder.tv_reason.setText(list.get(position).getSubmit_Back_info());
                holder.rl_back.setVisibility(View.GONE);
                break;
            case "3":
                holder.rl_back.setVisibility(View.GONE);
                break;
            case "4":
                holder.tv_back_reason.setVisibility(View.VISIBLE);
                holder.et_back_reason.setVisibility(View.VISIBLE);
                holder.ll_back.setVisibility(View.VISIBLE);
                holder.rl_back.setVisibility(View.GONE);
                break;
            case "5":
                break;
        }

        // Loads the stored reason into the editor, or clears it when there is none. Either way the
        // TextWatcher fires and writes the field's resulting text back into this item.
        if(list.get(position).getSubmit_Back_info()!=null){
            holder.et_back_reason.setText(list.get(position).getSubmit_Back_info());
        }else {
            holder.et_back_reason.setText(null);
        }
        holder.tv_title.setText(list.get(position).getQ_title());
        // The evidence remark is shown only when non-empty. A null evidence would throw here, as
        // there is no null check.
        if (!list.get(position).getEvidence().isEmpty()) {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(list.get(position).getEvidence());
        } else {
            holder.tv_remark.setVisibility(View.GONE);
        }
        // Evidence photos: zero hides the strip, one or two show that many slots, and three or
        // more show all three slots. With more than three, only indices 0 to 2 are loaded through
        // Glide and the rest are not displayed.
        if(list.get(position).getPic().size() == 0){
            holder.ll_photo.setVisibility(View.GONE);
        }else if(list.get(position).getPic().size() == 1){
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one.setVisibility(View.VISIBLE);
            holder.iv_camera_two.setVisibility(View.GONE);
            holder.iv_camera_three.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getPic().get(0))
                    .into(holder.iv_camera_one);
        }else if(list.get(position).getPic().size() == 2){
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one.setVisibility(View.VISIBLE);
            holder.iv_camera_two.setVisibility(View.VISIBLE);
            holder.iv_camera_three.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getPic().get(0))
                    .into(holder.iv_camera_one);
            Glide.with(context).load(list.get(position).getPic().get(1))
                    .into(holder.iv_camera_two);
        }else {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.iv_camera_one.setVisibility(View.VISIBLE);
            holder.iv_camera_two.setVisibility(View.VISIBLE);
            holder.iv_camera_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getPic().get(0))
                    .into(holder.iv_camera_one);
            Glide.with(context).load(list.get(position).getPic().get(1))
                    .into(holder.iv_camera_two);
            Glide.with(context).load(list.get(position).getPic().get(2))
                    .into(holder.iv_camera_three);
        }
        // The improvement action text and its title are shown together, only when getMod() is
        // non-empty.
        if(list.get(position).getMod().isEmpty()){
            holder.tv_improve_action_title.setVisibility(View.GONE);
            holder.tv_improve_action.setVisibility(View.GONE);
        }else {
            holder.tv_improve_action_title.setVisibility(View.VISIBLE);
            holder.tv_improve_action.setVisibility(View.VISIBLE);
            holder.tv_improve_action.setText(list.get(position).getMod());
        }
        // Level "1" shows low and "2" shows mid; any other non-null value shows high. A null level
        // leaves whatever text the recycled view last held.
        if(list.get(position).getLevel() != null){
            if(list.get(position).getLevel().equals("1")){
                holder.tv_level.setText(R.string.low);
            }else if(list.get(position).getLevel().equals("2")){
                holder.tv_level.setText(R.string.mid);
            }else {
                holder.tv_level.setText(R.string.high);
            }
        }


        // Four cases by submitted content and photos. Neither present shows the evidence_no title
        // and also hides rl_back, which overrides the status switch above. Text only shows the
        // text. Photos only shows the photo strip. Both show text and photos.
        if(list.get(position).getSubmit_Content().isEmpty() && list.get(position).getSubmit_Pic().size() == 0){
            holder.tv_improve_evidence_title.setText(context.getResources().getString(R.string.evidence_no));
            holder.tv_improve_evidence.setVisibility(View.GONE);
            holder.rl_back.setVisibility(View.GONE);
            holder.ll_photo_improve.setVisibility(View.GONE);
            holder.v_improve_evidence.setVisibility(View.VISIBLE);
            holder.v_photo.setVisibility(View.GONE);
        }else if(!list.get(position).getSubmit_Content().isEmpty() && list.get(position).getSubmit_Pic().size() == 0){
            holder.tv_improve_evidence_title.setText(R.string.gjzj);
            holder.tv_improve_evidence.setVisibility(View.VISIBLE);
            holder.tv_improve_evidence.setText(list.get(position).getSubmit_Content());
            holder.ll_photo_improve.setVisibility(View.GONE);
            holder.v_improve_evidence.setVisibility(View.VISIBLE);
            holder.v_photo.setVisibility(View.GONE);
        }else if(list.get(position).getSubmit_Content().isEmpty() && list.get(position).getSubmit_Pic().size() != 0){
            holder.tv_improve_evidence_title.setText(R.string.gjzj);
            holder.tv_improve_evidence.setVisibility(View.GONE);
            holder.v_improve_evidence.setVisibility(View.GONE);
            holder.ll_photo_improve.setVisibility(View.VISIBLE);
            holder.v_photo.setVisibility(View.VISIBLE);
            // Photo slots are filled by initImprovePhotoView. The strip's own visibility is set
            // here, before that call.
            initImprovePhotoView(position,holder);
        }else {
            holder.tv_improve_evidence.setVisibility(View.VISIBLE);
            holder.tv_improve_evidence_title.setText(R.string.gjzj);
            holder.tv_improve_evidence.setText(list.get(position).getSubmit_Content());
            holder.ll_photo_improve.setVisibility(View.VISIBLE);
            holder.v_photo.setVisibility(View.VISIBLE);
            initImprovePhotoView(position,holder);
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row and is stored as the row's tag. The
     * listeners reach these views through the captured holder, not through fresh lookups.
     */
    class ViewHolder {
        ImageView iv_bhg, iv_bhg_en,iv_back,iv_camera_one,iv_camera_two,iv_camera_three,
                iv_camera_one_improve,iv_camera_two_improve,iv_camera_three_improve;
        TextView tv_title, tv_reason_title, tv_remark, tv_reason, tv_back_reason,tv_level,
                tv_improve_evidence_title,tv_improve_evidence,tv_improve_action_title,tv_improve_action;
        EditText et_back_reason ;
        LinearLayout ll_back,ll_photo,ll_photo_improve;
        RelativeLayout rl_back;
        View v_line_back,v_improve_evidence,v_photo,v_line;
        Button btn_ok,btn_cancel,btn_back,btn_close;
    }
    /**
     * Shows and loads one, two or three improvement photos from getSubmit_Pic(), hiding the unused
     * slots. Any other count changes neither slot visibility nor images, so a recycled row keeps
     * its previous thumbnails.
     */
    private void initImprovePhotoView(int position,ViewHolder holder){
        if(list.get(position).getSubmit_Pic().size() == 1){
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.GONE);
            holder.iv_camera_three_improve.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(0))
                    .into(holder.iv_camera_one_improve);
        }else if(list.get(position).getSubmit_Pic().size() == 2){
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_three_improve.setVisibility(View.GONE);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(0))
                    .into(holder.iv_camera_one_improve);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(1))
                    .into(holder.iv_camera_two_improve);
        }else if(list.get(position).getSubmit_Pic().size() == 3){
            holder.iv_camera_one_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_two_improve.setVisibility(View.VISIBLE);
            holder.iv_camera_three_improve.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(0))
                    .into(holder.iv_camera_one_improve);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(1))
                    .into(holder.iv_camera_two_improve);
            Glide.with(context).load(list.get(position).getSubmit_Pic().get(2))
                    .into(holder.iv_camera_three_improve);
        }
    }

}
