/*
 * Binds the second page of a safety patrol form to a ListView, reading and writing the shared
 * question list held in Data.safePatrolData. Positions below the constructor's count are fixed
 * question groups. Each bind rebuilds their nested subtitle and question views, shows the saved
 * choices, remarks, corrective actions and photos, and writes user edits back into the model.
 * Positions from count onward are user-added single-question rows. Their listeners are attached
 * once per created view and find their row through a position tag refreshed on every reuse. Camera
 * and action-grade taps go to the InnerListItemClickHelp callback, and deleting an added row
 * removes it from the shared list.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.uitls.Data;

import java.util.List;

/**
 * 安全巡查第二页
 */
public class SafePatrolTwoAdapter extends BaseAdapter {
    /**
     * Holds the same list object as Data.safePatrolData.patrolQuestion, not a copy. Every answer,
     * text edit and deletion made here changes that shared data directly.
     */
    private List<JsonPatrolQuestion> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row type values returned by getItemViewType. ListView requires them to lie in
     * 0..getViewTypeCount()-1, so 0 and 1 fit the count of 2 below.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * Receives camera and action-grade taps with the row position and the clicked view id, so the
     * host can act on the matching model entry.
     */
    private InnerListItemClickHelp callback;
    /**
     * Number of leading positions shown as fixed question groups; every position at or above it is
     * shown as an added row.
     */
    private int count;

    /**
     * The list is not passed in but read from Data.safePatrolData at construction, so that data
     * must already be loaded when the adapter is created.
     */
    public SafePatrolTwoAdapter(Context context, InnerListItemClickHelp callback, int count) {
        this.context = context;
        this.list = Data.safePatrolData.patrolQuestion;
        this.callback = callback;
        this.count = count;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return list != null ? list.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Always null; rows reach their data through list by position, so anything calling getItem
        // or getItemAtPosition gets nothing back.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One layout for fixed groups and one for added rows; ListView keeps a separate recycle
        // pool for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Splits positions by count. For example, with count 3 and five entries, positions 0–2 are
        // TYPE_1 and positions 3–4 are TYPE_2.
        return position < count ? TYPE_1 : TYPE_2;
    }

    @Override
    public View getView(final int main_id, View contentView, ViewGroup p) {
        // Only the holder matching the row's type is assigned below; the other stays null and is
        // never read for that row.
        ViewHolder viewHolder = null;
        ViewHolder_add viewHolder_add = null;
        final ViewGroup parent_add = p;

        // Because count never changes, a position always maps to the same type. Any recycled
        // contentView handed in therefore carries the holder class that the cast below expects.
        int type = getItemViewType(main_id);
        if (contentView == null) {
            //获得容器
            inflater = LayoutInflater.from(context);

            switch (type) {
                case TYPE_1:
                    viewHolder = new ViewHolder();
                    contentView = inflater.inflate(R.layout.adapter_evaluate_first, null);
                    viewHolder.ll_title_problem=(LinearLayout)contentView.findViewById(R.id.ll_title_problem);
                    viewHolder.ll_second_layout = (LinearLayout) contentView.findViewById(R.id.ll_second_layout);
                    viewHolder.tv_title_problem=(TextView)contentView.findViewById(R.id.tv_title_problem);
                    viewHolder.tv_title_explain=(TextView)contentView.findViewById(R.id.tv_title_explain);

                    contentView.setTag(viewHolder);
                    break;
                case TYPE_2: {
                    // holder_add is final so the listeners created below can reach this row's
                    // views; those listeners live as long as the recycled view.
                    final ViewHolder_add holder_add = new ViewHolder_add();
                    viewHolder_add = holder_add;
                    contentView = inflater.inflate(R.layout.adapter_safepatrolquestion_add, null);

                    holder_add.et_information=(EditText)contentView.findViewById(R.id.et_information);

                    holder_add.ll_eligibility=(LinearLayout)contentView.findViewById(R.id.ll_eligibility);
                    holder_add.iv_eligibility=(ImageView)contentView.findViewById(R.id.iv_eligibility);
                    holder_add.tv_eligibility=(TextView)contentView.findViewById(R.id.tv_eligibility);
                    holder_add.ll_no_eligibility=(LinearLayout)contentView.findViewById(R.id.ll_no_eligibility);
                    holder_add.iv_no_eligibility=(ImageView)contentView.findViewById(R.id.iv_no_eligibility);
                    holder_add.tv_no_eligibility=(TextView)contentView.findViewById(R.id.tv_no_eligibility);

                    holder_add.ll_evidence=(LinearLayout)contentView.findViewById(R.id.ll_evidence);
                    holder_add.ll_camera=(LinearLayout)contentView.findViewById(R.id.ll_camera);
                    holder_add.iv_camera_one=(ImageView)contentView.findViewById(R.id.iv_camera_one_below);
                    holder_add.iv_camera_two=(ImageView)contentView.findViewById(R.id.iv_camera_two_below);
                    holder_add.iv_camera_three=(ImageView)contentView.findViewById(R.id.iv_camera_three_below);
                    holder_add.et_remark=(EditText) contentView.findViewById(R.id.et_remark);

                    holder_add.ll_improve_action=(LinearLayout)contentView.findViewById(R.id.ll_improve_action);
                    holder_add.et_improve_action=(EditText) contentView.findViewById(R.id.et_improve_action);
                    holder_add.ll_action_grade=(LinearLayout)contentView.findViewById(R.id.ll_action_grade);
                    holder_add.tv_action_grade=(TextView) contentView.findViewById(R.id.tv_action_grade);

                    holder_add.tv_delete=(TextView)contentView.findViewById(R.id.tv_delete);

                    // Stores the adapter position on ll_eligibility. Every listener below reads
                    // the position from this tag at event time instead of capturing main_id,
                    // because the view is later recycled for other positions and the tag is
                    // rewritten on reuse.
                    holder_add.ll_eligibility.setTag(main_id);
                    contentView.setTag(holder_add);

                    holder_add.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds an Integer; it is turned back into an int through its
                            // string form.
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Removes the entry only if the position is still inside the list.
                            // Later entries shift down by one, so with five entries, deleting
                            // position 3 moves the former position 4 to 3. The refresh then
                            // rebinds those rows with their new tags.
                            if(pos<list.size()){
                                list.remove(pos);
                                notifyDataSetChanged();
                            }
                        }
                    });


                    //问题的设置
                    holder_add.et_information.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Stores the typed question text as Name of the first item of the
                            // first Sub. Added rows must have at least one Sub holding one Item,
                            // otherwise get(0) throws IndexOutOfBoundsException.
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            list.get(pos).Sub.get(0).Item.get(0).Name=editable.toString();
                        }
                    });


                    // Marks the added question as passed: shows the evidence block, hides the
                    // corrective-action block and stores answer 1. Added rows offer no
                    // not-applicable choice.
                    holder_add.ll_eligibility.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            holder_add.ll_evidence.setVisibility(View.VISIBLE);
                            holder_add.ll_improve_action.setVisibility(View.GONE);
                            holder_add.iv_eligibility.setImageResource(R.mipmap.selected);
                            holder_add.iv_no_eligibility.setImageResource(R.mipmap.no_selected);

                            holder_add.et_information.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_no_eligibility.setTextColor(Color.parseColor("#333333"));

                            // Writes into the shared model at the row's current tagged position,
                            // so the answer survives recycling and is restored at bind time.
                            list.get(pos).Sub.get(0).Item.get(0).answer=1;

                        }
                    });

                    // Marks the added question as failed: shows both the evidence and the
                    // corrective-action blocks and stores answer 2.
                    holder_add.ll_no_eligibility.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            holder_add.ll_evidence.setVisibility(View.VISIBLE);
                            holder_add.ll_improve_action.setVisibility(View.VISIBLE);
                            holder_add.iv_eligibility.setImageResource(R.mipmap.no_selected);
                            holder_add.iv_no_eligibility.setImageResource(R.mipmap.selected);

                            holder_add.et_information.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_no_eligibility.setTextColor(Color.parseColor("#333333"));

                            list.get(pos).Sub.get(0).Item.get(0).answer=2;
                        }
                    });


                    //备注的设置
                    holder_add.et_remark.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Saves the remark text as evidence of the row's single item on every
                            // edit.
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            list.get(pos).Sub.get(0).Item.get(0).evidence=editable.toString();
                        }
                    });

                    // Captures the row view so each camera tap can hand it to the callback. Sub
                    // and item indices are passed as 0 because an added row holds only one item.
                    final View adapterView_add=contentView;
                    holder_add.iv_camera_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // The *_below camera ids used here differ from the ids used in fixed
                            // groups, letting the host tell an added row's photo slot from a fixed
                            // question's.
                            callback.onItemClick(adapterView_add, parent_add, pos, R.id.iv_camera_one_below, 0, 0);
                        }
                    });

                    holder_add.iv_camera_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            callback.onItemClick(adapterView_add, parent_add, pos, R.id.iv_camera_two_below, 0, 0);
                        }
                    });

                    holder_add.iv_camera_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            callback.onItemClick(adapterView_add, parent_add, pos, R.id.iv_camera_three_below, 0, 0);
                        }
                    });


                    //整改的设置
                    holder_add.et_improve_action.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Saves the corrective-action text as improve_action of the row's
                            // single item.
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            list.get(pos).Sub.get(0).Item.get(0).improve_action=editable.toString();
                        }
                    });

                    holder_add.ll_action_grade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // The grade is not chosen here; the tap is passed to the host with the
                            // row position and the ll_action_grade id.
                            callback.onItemClick(adapterView_add, parent_add, pos, R.id.ll_action_grade, 0, 0);
                        }
                    });

                    break;
                }
            }
        } else {
            switch (type) {
                case TYPE_1:
                    // A recycled fixed-group row reuses only its four cached views; all nested
                    // content is rebuilt in the binding below.
                    viewHolder = (ViewHolder) contentView.getTag();
                    break;
                case TYPE_2:
                    viewHolder_add = (ViewHolder_add) contentView.getTag();
                    // Retags the recycled view before binding. The setText calls below fire the
                    // text watchers, and with the new tag those writes land in the row now shown
                    // rather than the previous one.
                    viewHolder_add.ll_eligibility.setTag(main_id);
                    break;
            }
        }

        // Second pass: fills the created or recycled views with the data for main_id.
        switch (type) {
            case TYPE_1:

                // A null or empty main title hides the whole title block, including its
                // explanation.
                if(list.get(main_id).Main_title==null || "".equals(list.get(main_id).Main_title)){
                    viewHolder.ll_title_problem.setVisibility(View.GONE);
                }else{
                    viewHolder.ll_title_problem.setVisibility(View.VISIBLE);
                    viewHolder.tv_title_problem.setText(list.get(main_id).Main_title);
                    viewHolder.tv_title_explain.setText(list.get(main_id).Main_title_explain);
                }

                // Second level of the model: each Sub is one subsection holding a list of question
                // items.
                List<JsonPatrolQuestionChildrenContent> children_list = list.get(main_id).Sub;

                // The outer loop's body runs only when i equals main_id, so nested views are built
                // exactly once per bind, and only if main_id is inside the list.
                for (int i = 0; i < list.size(); i++) {
                    if (i == main_id) {
                        // Clears the nested views from the row's previous bind so a recycled row
                        // does not pile up old subsections.
                        viewHolder.ll_second_layout.removeAllViews();

                        for (int j = 0; j < children_list.size(); j++) {
                            // Each subsection and each question gets a freshly inflated view on
                            // every bind. Work grows with the number of subsections times the
                            // number of items whenever the row scrolls into view.
                            View second_view = inflater.inflate(R.layout.adapter_evaluate_second, null);

                            final LinearLayout ll_subtitle = (LinearLayout) second_view.findViewById(R.id.ll_subtitle);
                            final LinearLayout ll_third_layout = (LinearLayout) second_view.findViewById(R.id.ll_third_layout);
                            final TextView tv_subtitle = (TextView) second_view.findViewById(R.id.tv_subtitle);
                            final TextView tv_subtitle_explain = (TextView) second_view.findViewById(R.id.tv_subtitle_explain);

                            // A null or empty subtitle hides the header. Otherwise the freshly
                            // inflated header keeps the visibility set in its layout.
                            if(children_list.get(j).Sub_title==null || "".equals(children_list.get(j).Sub_title)){
                                ll_subtitle.setVisibility(View.GONE);
                            }else{
                                tv_subtitle.setText(children_list.get(j).Sub_title);
                                tv_subtitle_explain.setText(children_list.get(j).Sub_title_explain);
                            }

                            // Tapping the subtitle header shows or hides its explanation text.
                            ll_subtitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tv_subtitle_explain.getVisibility() == View.GONE) {
                                        tv_subtitle_explain.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_subtitle_explain.setVisibility(View.GONE);
                                    }

                                }
                            });

                            // Final so the answer and text listeners below can write to the items
                            // of this subsection.
                            final List<JsonPatrolQuestionItem> third_list = children_list.get(j).Item;

                            for (int k = 0; k < third_list.size(); k++) {
                                View third_view = inflater.inflate(R.layout.adapter_evaluate_third, null);

                                final TextView question_name = (TextView) third_view.findViewById(R.id.question_name);
                                final TextView question_explain = (TextView) third_view.findViewById(R.id.question_explain);

                                final LinearLayout ll_eligibility=(LinearLayout)third_view.findViewById(R.id.ll_eligibility);
                                final ImageView iv_eligibility=(ImageView)third_view.findViewById(R.id.iv_eligibility);
                                final TextView tv_eligibility=(TextView)third_view.findViewById(R.id.tv_eligibility);
                                final LinearLayout ll_no_eligibility=(LinearLayout)third_view.findViewById(R.id.ll_no_eligibility);
                                final ImageView iv_no_eligibility=(ImageView)third_view.findViewById(R.id.iv_no_eligibility);
                                final TextView tv_no_eligibility=(TextView)third_view.findViewById(R.id.tv_no_eligibility);
                                final LinearLayout ll_no_applicable=(LinearLayout)third_view.findViewById(R.id.ll_no_applicable);
                                final ImageView iv_no_applicable=(ImageView)third_view.findViewById(R.id.iv_no_applicable);
                                final TextView tv_no_applicable=(TextView)third_view.findViewById(R.id.tv_no_applicable);

                                final LinearLayout ll_evidence=(LinearLayout)third_view.findViewById(R.id.ll_evidence);

                                final EditText et_remark=(EditText) third_view.findViewById(R.id.et_remark);

                                final LinearLayout ll_improve_action=(LinearLayout)third_view.findViewById(R.id.ll_improve_action);
                                final EditText et_improve_action=(EditText) third_view.findViewById(R.id.et_improve_action);

                                final TextView tv_action_grade=(TextView) third_view.findViewById(R.id.tv_action_grade);

                                final ImageView iv_camera_one=(ImageView) third_view.findViewById(R.id.iv_camera_one);
                                final ImageView iv_camera_two=(ImageView) third_view.findViewById(R.id.iv_camera_two);
                                final ImageView iv_camera_three=(ImageView) third_view.findViewById(R.id.iv_camera_three);

                                // The name is parsed as HTML and gets the R.string.zj text
                                // appended in grey between 【 】 brackets.
                                question_name.setText(Html.fromHtml(third_list.get(k).Name + "<font color='#999999'>" + "【" + context.getResources().getString(R.string.zj)  + "】" + "</font>"));
                                question_explain.setText(third_list.get(k).Explain);

                                // Each choice appears only when Select_arr supplies a label for
                                // it; a null pass, fail or not-applicable label hides that choice.
                                // Select_arr itself must be non-null.
                                if(third_list.get(k).Select_arr.getPass()==null){
                                    ll_eligibility.setVisibility(View.GONE);
                                }else{
                                    ll_eligibility.setVisibility(View.VISIBLE);
                                    tv_eligibility.setText(third_list.get(k).Select_arr.getPass());
                                }

                                if(third_list.get(k).Select_arr.getFail()==null){
                                    ll_no_eligibility.setVisibility(View.GONE);
                                }else{
                                    ll_no_eligibility.setVisibility(View.VISIBLE);
                                    tv_no_eligibility.setText(third_list.get(k).Select_arr.getFail());
                                }

                                if(third_list.get(k).Select_arr.getNA()==null){
                                    ll_no_applicable.setVisibility(View.GONE);
                                }else{
                                    ll_no_applicable.setVisibility(View.VISIBLE);
                                    tv_no_applicable.setText(third_list.get(k).Select_arr.getNA());
                                }

                                // Starts from the unanswered look. An answer of 0, or any value
                                // other than 1, 2 or 3, leaves all three choices unselected with
                                // evidence and corrective action hidden.
                                ll_evidence.setVisibility(View.GONE);
                                ll_improve_action.setVisibility(View.GONE);

                                iv_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_applicable.setImageResource(R.mipmap.no_selected);

                                question_name.setTextColor(Color.parseColor("#333333"));
                                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_applicable.setTextColor(Color.parseColor("#333333"));

                                // Answer codes: 1 is pass and shows evidence; 2 is fail and shows
                                // evidence plus corrective action; 3 is not applicable and greys
                                // all texts while showing neither block. The click handlers below
                                // apply the same rules.
                                if(third_list.get(k).answer==1){
                                    ll_evidence.setVisibility(View.VISIBLE);
                                    iv_eligibility.setImageResource(R.mipmap.selected);
                                }else if(third_list.get(k).answer==2){
                                    ll_evidence.setVisibility(View.VISIBLE);
                                    ll_improve_action.setVisibility(View.VISIBLE);
                                    iv_no_eligibility.setImageResource(R.mipmap.selected);
                                }else if(third_list.get(k).answer==3){
                                    iv_no_applicable.setImageResource(R.mipmap.selected);

                                    question_name.setTextColor(Color.parseColor("#999999"));
                                    tv_eligibility.setTextColor(Color.parseColor("#999999"));
                                    tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                                    tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                                }

                                // The saved remark is filled in before its TextWatcher is attached
                                // further down, so this setText does not write back into the
                                // model.
                                if(third_list.get(k).evidence!=null){
                                    et_remark.setText(third_list.get(k).evidence);
                                }

                                // Shows saved photos by count, and imagePath must be non-null.
                                // With one path, the first slot loads it and the second slot is
                                // made visible as the next empty slot. With two paths, two load
                                // and all three slots show. With three, all three load. For zero
                                // or more than three, the slots keep their layout defaults.
                                if(third_list.get(k).imagePath.size()==1){
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(0)))
                                            .into(iv_camera_one);

                                    iv_camera_two.setVisibility(View.VISIBLE);
                                }else if(third_list.get(k).imagePath.size()==2){
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(0)))
                                            .into(iv_camera_one);
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(1)))
                                            .into(iv_camera_two);

                                    iv_camera_one.setVisibility(View.VISIBLE);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                }else if(third_list.get(k).imagePath.size()==3){
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(0)))
                                            .into(iv_camera_one);
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(1)))
                                            .into(iv_camera_two);
                                    Glide.with(context)
                                            .load(Uri.parse(third_list.get(k).imagePath.get(2)))
                                            .into(iv_camera_three);

                                    iv_camera_one.setVisibility(View.VISIBLE);
                                    iv_camera_two.setVisibility(View.VISIBLE);
                                    iv_camera_three.setVisibility(View.VISIBLE);
                                }

                                // Like the remark, the saved corrective action is filled in before
                                // its watcher exists, so filling it does not trigger a save.
                                if(third_list.get(k).improve_action!=null){
                                    et_improve_action.setText(third_list.get(k).improve_action);
                                }

                                // Tapping the question name shows or hides its explanation.
                                question_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (question_explain.getVisibility() == View.GONE) {
                                            question_explain.setVisibility(View.VISIBLE);
                                        } else {
                                            question_explain.setVisibility(View.GONE);
                                        }
                                    }
                                });

                                // Level 1 shows low and 2 shows mid; any other value, including 0,
                                // shows high.
                                if(third_list.get(k).Level==1){
                                    tv_action_grade.setText(R.string.low);
                                }else if(third_list.get(k).Level==2){
                                    tv_action_grade.setText(R.string.mid);
                                }else{
                                    tv_action_grade.setText(R.string.high);
                                }

                                // Captures k for the listeners so each one writes to its own item.
                                // Reading k inside a listener would not compile, because Java
                                // lambdas and inner classes need effectively final variables.
                                final int item_id=k;
                                // Pass: shows evidence, hides corrective action, resets all texts
                                // to the normal colour and stores answer 1 directly in the item.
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

                                        third_list.get(item_id).answer=1;
                                    }
                                });

                                // Fail: shows both evidence and corrective action and stores
                                // answer 2.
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

                                        third_list.get(item_id).answer=2;
                                    }
                                });

                                // Not applicable: hides both blocks, greys every text and stores
                                // answer 3, matching how a saved answer 3 is shown at bind time.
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

                                        third_list.get(item_id).answer=3;
                                    }
                                });


                                // Saves each edit of the remark into the item's evidence. The text
                                // then survives the row being rebuilt on the next bind.
                                et_remark.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        third_list.get(item_id).evidence=editable.toString();
                                    }
                                });


                                // The row view and the subsection index are captured for the
                                // camera callbacks; together with main_id and item_id they locate
                                // the exact item in the shared list.
                                final View adapterView=contentView;
                                final int sub_id = j;
                                iv_camera_one.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes position, camera slot id, subsection index and
                                        // item index, so the host can store a photo path into that
                                        // item's imagePath for the next bind to show.
                                        callback.onItemClick(adapterView, parent_add, main_id, R.id.iv_camera_one, sub_id, item_id);
                                    }
                                });

                                iv_camera_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callback.onItemClick(adapterView, parent_add, main_id, R.id.iv_camera_two, sub_id, item_id);
                                    }
                                });

                                iv_camera_three.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callback.onItemClick(adapterView, parent_add, main_id, R.id.iv_camera_three, sub_id, item_id);
                                    }
                                });




                                // Saves each edit of the corrective-action text into the item's
                                // improve_action.
                                et_improve_action.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        third_list.get(item_id).improve_action=editable.toString();

                                    }
                                });



                                // Question views are added in item order under their subsection.
                                ll_third_layout.addView(third_view);
                            }

                            // Subsections are added in Sub order under the row's container.
                            viewHolder.ll_second_layout.addView(second_view);
                        }
                    }
                }

                // Copies the holder into a final variable so the title click listener can toggle
                // its explanation.
                final ViewHolder holder=viewHolder;
                viewHolder.ll_title_problem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.tv_title_explain.getVisibility() == View.GONE) {
                            holder.tv_title_explain.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_title_explain.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case TYPE_2:
                // Resets the recycled added row before applying this position's data, so no answer
                // highlight or image from a previous row remains.
                viewHolder_add.ll_evidence.setVisibility(View.GONE);
                viewHolder_add.ll_improve_action.setVisibility(View.GONE);
                viewHolder_add.iv_eligibility.setImageResource(R.mipmap.no_selected);
                viewHolder_add.iv_no_eligibility.setImageResource(R.mipmap.no_selected);

                // Restores the camera icon in the first slot and hides the other two until the
                // image count below shows them.
                viewHolder_add.iv_camera_one.setImageResource(R.mipmap.camera);
                viewHolder_add.iv_camera_two.setVisibility(View.GONE);
                viewHolder_add.iv_camera_three.setVisibility(View.GONE);

                // With an empty Sub list, the row keeps the reset state above, and its text fields
                // are not rewritten.
                if(list.get(main_id).Sub.size()==0){

                }else{
                    // Only answers 1 and 2 change the reset look; 0 means unanswered.
                    if (list.get(main_id).Sub.get(0).Item.get(0).answer != 0) {
                        if (list.get(main_id).Sub.get(0).Item.get(0).answer == 1) {
                            viewHolder_add.ll_evidence.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_eligibility.setImageResource(R.mipmap.selected);
                        } else if (list.get(main_id).Sub.get(0).Item.get(0).answer == 2) {
                            viewHolder_add.ll_evidence.setVisibility(View.VISIBLE);
                            viewHolder_add.ll_improve_action.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_no_eligibility.setImageResource(R.mipmap.selected);
                        }
                    }

                    // Because the watcher attached at creation fires on setText, binding writes
                    // the shown text back into Name. A null Name ends up stored as an empty
                    // string.
                    if(list.get(main_id).Sub.get(0).Item.get(0).Name!=null) {
                        viewHolder_add.et_information.setText(list.get(main_id).Sub.get(0).Item.get(0).Name);
                    }else{
                        viewHolder_add.et_information.setText(null);
                    }

                    if(list.get(main_id).Sub.get(0).Item.get(0).evidence!=null) {
                        viewHolder_add.et_remark.setText(list.get(main_id).Sub.get(0).Item.get(0).evidence);
                    }else{
                        viewHolder_add.et_remark.setText(null);
                    }

                    if(list.get(main_id).Sub.get(0).Item.get(0).improve_action!=null) {
                        viewHolder_add.et_improve_action.setText(list.get(main_id).Sub.get(0).Item.get(0).improve_action);
                    }else{
                        viewHolder_add.et_improve_action.setText(null);
                    }

                    // With no images, all three drawables are cleared and the second and third
                    // slots hidden. With one image, the first loads, the others are cleared, the
                    // second slot shows as the next empty one and the third stays hidden. With two
                    // or three images, every slot shows and each path loads into its own slot.
                    if(list.get(main_id).Sub.get(0).Item.get(0).imagePath.size()==0){
                        viewHolder_add.iv_camera_one.setImageDrawable(null);
                        viewHolder_add.iv_camera_two.setImageDrawable(null);
                        viewHolder_add.iv_camera_three.setImageDrawable(null);
                        viewHolder_add.iv_camera_two.setVisibility(View.GONE);
                        viewHolder_add.iv_camera_three.setVisibility(View.GONE);
                    }else {
                        if (list.get(main_id).Sub.get(0).Item.get(0).imagePath.size() == 1) {
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(0)))
                                    .into(viewHolder_add.iv_camera_one);
                            viewHolder_add.iv_camera_two.setImageDrawable(null);
                            viewHolder_add.iv_camera_three.setImageDrawable(null);

                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.GONE);
                        } else if (list.get(main_id).Sub.get(0).Item.get(0).imagePath.size() == 2) {
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(0)))
                                    .into(viewHolder_add.iv_camera_one);
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(1)))
                                    .into(viewHolder_add.iv_camera_two);

                            viewHolder_add.iv_camera_one.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.VISIBLE);
                        } else if (list.get(main_id).Sub.get(0).Item.get(0).imagePath.size() == 3) {
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(0)))
                                    .into(viewHolder_add.iv_camera_one);
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(1)))
                                    .into(viewHolder_add.iv_camera_two);
                            Glide.with(context)
                                    .load(Uri.parse(list.get(main_id).Sub.get(0).Item.get(0).imagePath.get(2)))
                                    .into(viewHolder_add.iv_camera_three);

                            viewHolder_add.iv_camera_one.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }

        // The returned view is recycled by the ListView for later positions of the same type.
        return contentView;
    }

    /**
     * Caches the title and container views of a fixed-group row. Nested subsection and question
     * views are not cached because they are rebuilt on every bind.
     */
    class ViewHolder {
        LinearLayout ll_title_problem;
        LinearLayout ll_second_layout;
        TextView tv_title_problem;
        TextView tv_title_explain;
    }

    /**
     * Caches every control of an added row. ll_eligibility also carries the row's position tag,
     * which all of this row's listeners read.
     */
    class ViewHolder_add{
        EditText et_information;

        LinearLayout ll_eligibility;
        ImageView iv_eligibility;
        TextView tv_eligibility;
        LinearLayout ll_no_eligibility;
        ImageView iv_no_eligibility;
        TextView tv_no_eligibility;

        LinearLayout ll_evidence;
        LinearLayout ll_camera;
        ImageView iv_camera_one;
        ImageView iv_camera_two;
        ImageView iv_camera_three;
        EditText et_remark;

        LinearLayout ll_improve_action;
        EditText et_improve_action;
        LinearLayout ll_action_grade;
        TextView tv_action_grade;

        TextView tv_delete;
    }

}
