/*
 * Builds one row per inspection question for a list, and keeps each row's answer and text entries
 * in the question items themselves. getView inflates a fresh row and restores its state from the
 * item: title and note, which options are offered, the grade, the chosen answer, up to three
 * photos, and the evidence and improvement texts. Option clicks restyle the row and store the
 * answer in the item. Text edits go both to per-position caches and to the item. Photo taps go to
 * the ListItemClickHelp callback with the tapped slot's view id, so the host handles capturing
 * images.
 */
package com.example.xunda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.uitls.Data;

import java.util.List;

public class BeCarefulAdapter extends BaseAdapter {
    private Context context;
    //  定义接口全局变量
    private ListItemClickHelp callback;

    /**
     * Items come from the list returned by Data.jsonNGFEData.getPatrolQuestionItemList(). The
     * adapter writes answer, evidence and improve_action straight into these items.
     */
    private List<JsonPatrolQuestionItem> list;
    /**
     * Text typed into the evidence (remark) field, keyed by row position. When a row is rebuilt, a
     * value here overrides the item's evidence.
     */
    private SparseArray<String> sp_e;
    /**
     * The same per-position cache, for the improvement action field.
     */
    private SparseArray<String> sp_i;

    /**
     * @param context  上下文
     * @param callback 接口
     */
    public BeCarefulAdapter(Context context, ListItemClickHelp callback) {
        // The list is read once here. If Data later holds a different list, this adapter keeps
        // showing the old one.
        list = Data.jsonNGFEData.getPatrolQuestionItemList();

        sp_e = new SparseArray<>();
        sp_i = new SparseArray<>();

        this.context = context;

        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested. getItem has no such guard.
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

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The language is read on every getView with an empty default. If the key is missing, the
        // labels fall to the English branch, because only "chinese" selects Chinese.
        SharedPreferences spf = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String language = spf.getString("Language", "");
        @SuppressLint("ViewHolder")
        final View view = LinearLayout.inflate(context, R.layout.adapter_safe_inspect, null);

        final TextView question_name = view.findViewById(R.id.question_name);
        final TextView question_explain = view.findViewById(R.id.question_explain);

        final LinearLayout ll_eligibility = view.findViewById(R.id.ll_eligibility);
        final ImageView iv_eligibility = view.findViewById(R.id.iv_eligibility);
        final TextView tv_eligibility = view.findViewById(R.id.tv_eligibility);
        final LinearLayout ll_no_eligibility = view.findViewById(R.id.ll_no_eligibility);
        final ImageView iv_no_eligibility = view.findViewById(R.id.iv_no_eligibility);
        final TextView tv_no_eligibility = view.findViewById(R.id.tv_no_eligibility);
        final LinearLayout ll_no_applicable = view.findViewById(R.id.ll_no_applicable);
        final ImageView iv_no_applicable = view.findViewById(R.id.iv_no_applicable);
        final TextView tv_no_applicable = view.findViewById(R.id.tv_no_applicable);

        final LinearLayout ll_evidence = view.findViewById(R.id.ll_evidence);
        ImageView iv_camera = view.findViewById(R.id.iv_camera);
        ImageView iv_write = view.findViewById(R.id.iv_write);
        final LinearLayout ll_camera = view.findViewById(R.id.ll_camera);
        final EditText et_remark = view.findViewById(R.id.et_remark);

        final LinearLayout ll_improve_action = view.findViewById(R.id.ll_improve_action);
        final EditText et_improve_action = view.findViewById(R.id.et_improve_action);
        final TextView tv_action_grade = view.findViewById(R.id.tv_action_grade);
        LinearLayout ll_add_two = view.findViewById(R.id.ll_add_two);
        final ImageView iv_camera_one = view.findViewById(R.id.iv_camera_one);
        final ImageView iv_camera_two = view.findViewById(R.id.iv_camera_two);
        final ImageView iv_camera_three = view.findViewById(R.id.iv_camera_three);

        question_name.setTag(position);

        et_improve_action.clearFocus();
        et_remark.clearFocus();

        // Level 3 adds a red stop-work marker after the grey note label; other levels get only the
        // note label. Name goes through Html.fromHtml, so any markup in it is rendered.
        if (list.get(position).Level == 3) {
            if (language.equals("chinese")) {
                question_name.setText(Html.fromHtml(list.get(position).Name + "<font color='#999999'>【注解】" +
                        "</font>" + " " + "<font color='#dc0000'> 停工令</font>"));
            } else {
                question_name.setText(Html.fromHtml(list.get(position).Name + "<font color='#999999'>【Note】" +
                        "</font>" + " " + "<font color='#dc0000'> " + "NO GO RULE</font>"));
            }
        } else {
            if (language.equals("chinese")) {
                question_name.setText(Html.fromHtml(list.get(position).Name + "<font color='#999999'>【注解】" +
                        "</font>"));
            } else {
                question_name.setText(Html.fromHtml(list.get(position).Name + "<font color='#999999'>【Note】" +
                        "</font>"));
            }
        }
        question_explain.setText(list.get(position).Explain);

        // Each option row appears only when Select_arr has a label for it. A null label hides that
        // choice, and with it the way to set that answer.
        if (list.get(position).Select_arr.getPass() == null) {
            ll_eligibility.setVisibility(View.GONE);
        } else {
            ll_eligibility.setVisibility(View.VISIBLE);
            tv_eligibility.setText(list.get(position).Select_arr.getPass());
        }

        if (list.get(position).Select_arr.getFail() == null) {
            ll_no_eligibility.setVisibility(View.GONE);
        } else {
            ll_no_eligibility.setVisibility(View.VISIBLE);
            tv_no_eligibility.setText(list.get(position).Select_arr.getFail());
        }

        if (list.get(position).Select_arr.getNA() == null) {
            ll_no_applicable.setVisibility(View.GONE);
        } else {
            ll_no_applicable.setVisibility(View.VISIBLE);
            tv_no_applicable.setText(list.get(position).Select_arr.getNA());
        }

        // Grade label: level 1 is low, level 2 is medium, and any other value, such as 0 or 3, is
        // high. These labels stay Chinese whatever the language setting.
        if (list.get(position).Level == 1) {
            tv_action_grade.setText("低");
        } else if (list.get(position).Level == 2) {
            tv_action_grade.setText("中");
        } else {
            tv_action_grade.setText("高");
        }

        // Restores the stored answer. 1 (pass) shows evidence only; 2 (fail) shows evidence and
        // the improvement action; 3 (not applicable) hides both and greys all texts to #999999.
        // Any other value, such as 0, shows nothing selected and hides both.
        if (list.get(position).answer == 1) {
            ll_evidence.setVisibility(View.VISIBLE);
            ll_improve_action.setVisibility(View.GONE);
            iv_eligibility.setImageResource(R.mipmap.selected);
            iv_no_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_applicable.setImageResource(R.mipmap.no_selected);

            question_name.setTextColor(Color.parseColor("#333333"));
            tv_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
        } else if (list.get(position).answer == 2) {
            ll_evidence.setVisibility(View.VISIBLE);
            ll_improve_action.setVisibility(View.VISIBLE);
            iv_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_eligibility.setImageResource(R.mipmap.selected);
            iv_no_applicable.setImageResource(R.mipmap.no_selected);

            question_name.setTextColor(Color.parseColor("#333333"));
            tv_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
        } else if (list.get(position).answer == 3) {
            ll_evidence.setVisibility(View.GONE);
            ll_improve_action.setVisibility(View.GONE);
            iv_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_applicable.setImageResource(R.mipmap.selected);

            question_name.setTextColor(Color.parseColor("#999999"));
            tv_eligibility.setTextColor(Color.parseColor("#999999"));
            tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
            tv_no_applicable.setTextColor(Color.parseColor("#999999"));
        } else {
            ll_evidence.setVisibility(View.GONE);
            ll_improve_action.setVisibility(View.GONE);
            iv_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_applicable.setImageResource(R.mipmap.no_selected);

            question_name.setTextColor(Color.parseColor("#333333"));
            tv_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
        }

        // Tapping the question title toggles its explanation between shown and hidden.
        question_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question_explain.getVisibility() == View.GONE) {
                    question_explain.setVisibility(View.VISIBLE);
                } else {
                    question_explain.setVisibility(View.GONE);
                }
            }
        });

        // Each option click repeats the matching styling from the restore block above and records
        // the choice in the item, so a rebuilt row looks the same. notifyDataSetChanged is not
        // called; only this row's views change.
        ll_eligibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_evidence.setVisibility(View.VISIBLE);
                ll_improve_action.setVisibility(View.GONE);
                iv_eligibility.setImageResource(R.mipmap.selected);
                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                iv_no_applicable.setImageResource(R.mipmap.no_selected);

                question_name.setTextColor(Color.parseColor("#333333"));
                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                list.get(position).answer = 1;
            }
        });

        ll_no_eligibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_evidence.setVisibility(View.VISIBLE);
                ll_improve_action.setVisibility(View.VISIBLE);
                iv_eligibility.setImageResource(R.mipmap.no_selected);
                iv_no_eligibility.setImageResource(R.mipmap.selected);
                iv_no_applicable.setImageResource(R.mipmap.no_selected);

                question_name.setTextColor(Color.parseColor("#333333"));
                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                list.get(position).answer = 2;
            }
        });

        ll_no_applicable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_evidence.setVisibility(View.GONE);
                ll_improve_action.setVisibility(View.GONE);
                iv_eligibility.setImageResource(R.mipmap.no_selected);
                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                iv_no_applicable.setImageResource(R.mipmap.selected);

                question_name.setTextColor(Color.parseColor("#999999"));
                tv_eligibility.setTextColor(Color.parseColor("#999999"));
                tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                list.get(position).answer = 3;
            }
        });

        // Each photo slot passes its own view id together with the row position, so the host can
        // tell which of the three slots was tapped.
        iv_camera_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(view, parent, position, iv_camera_one.getId());
            }
        });
        iv_camera_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(view, parent, position, iv_camera_two.getId());
            }
        });
        iv_camera_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(view, parent, position, iv_camera_three.getId());
            }
        });
        // Photo slots by count. With 1 path, slot one shows it and slot two becomes visible as the
        // next empty slot. With 2 paths, slots one and two are filled and slot three shows empty.
        // With 3 paths, all are filled. Any other count, such as 0 or 4, clears all three images
        // and hides slots two and three.
        if (list.get(position).imagePath.size() == 1) {
            // skipMemoryCache(true) bypasses Glide's memory cache for this request, so each rebind
            // loads the image from the URI again.
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(iv_camera_one);
            iv_camera_two.setVisibility(View.VISIBLE);
        } else if (list.get(position).imagePath.size() == 2) {
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(iv_camera_one);
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(1))).skipMemoryCache(true).into(iv_camera_two);

            iv_camera_one.setVisibility(View.VISIBLE);
            iv_camera_two.setVisibility(View.VISIBLE);
            iv_camera_three.setVisibility(View.VISIBLE);
        } else if (list.get(position).imagePath.size() == 3) {
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(0))).skipMemoryCache(true).into(iv_camera_one);
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(1))).skipMemoryCache(true).into(iv_camera_two);
            Glide.with(context).load(Uri.parse(list.get(position).imagePath.get(2))).skipMemoryCache(true).into(iv_camera_three);

            iv_camera_one.setVisibility(View.VISIBLE);
            iv_camera_two.setVisibility(View.VISIBLE);
            iv_camera_three.setVisibility(View.VISIBLE);
        } else {
            iv_camera_one.setImageDrawable(null);
            iv_camera_two.setImageDrawable(null);
            iv_camera_three.setImageDrawable(null);
            iv_camera_two.setVisibility(View.GONE);
            iv_camera_three.setVisibility(View.GONE);
        }

        // These fields are filled before the watchers below are attached, so these setText calls
        // do not write back into the caches or the item.
        if (list.get(position).evidence != null) {
            et_remark.setText(list.get(position).evidence);
        }
        if (list.get(position).improve_action != null) {
            et_improve_action.setText(list.get(position).improve_action);
        }

        // Every edit stores the text in sp_e and in the item fetched again from Data.jsonNGFEData,
        // both at the position captured when the row was built.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sp_e.put(position, s.toString());

                Data.jsonNGFEData.getPatrolQuestionItemList().get(position).evidence = s.toString();
            }
        });
        // A cached value wins over the item's evidence. This setText fires the watcher just
        // attached, which writes the same text back, and the next line stores it in the item once
        // more.
        if (sp_e.get(position) != null) {
            et_remark.setText(sp_e.get(position));
            list.get(position).evidence = sp_e.get(position);
        }

        // Mirrors the evidence watcher for the improvement text, using sp_i and improve_action.
        et_improve_action.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sp_i.put(position, s.toString());

                Data.jsonNGFEData.getPatrolQuestionItemList().get(position).improve_action = s.toString();
            }
        });
        // As with evidence, a cached improvement text overrides the item's value and is written
        // back through the new watcher.
        if (sp_i.get(position) != null) {
            et_improve_action.setText(sp_i.get(position));
            list.get(position).improve_action = sp_i.get(position);
        }

        return view;
    }
}
