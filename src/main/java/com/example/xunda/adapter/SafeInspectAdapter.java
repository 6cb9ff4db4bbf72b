/*
 * Feeds an AdapterView with inspection questions in two row kinds: the first count positions
 * render a nested checklist (main title, subtitles, then questions offering pass, fail and
 * not-applicable), and later positions render one free-form entry that can be deleted. getView
 * inflates or reuses a row, then binds it from list, and every click and text listener writes
 * straight back into the same JsonPatrolQuestion objects, so list doubles as the form's live
 * state. Pass, fail and N/A clicks also set the shared Data.safeInspectData improve flag, while
 * camera and grade taps go to the callback with a position and sub and item indexes. Added rows
 * recycle their views, so their listeners read the current position from a tag on ll_eligibility
 * instead of a captured index.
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
import android.widget.RelativeLayout;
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
 * Row data lives only in list; the adapter keeps no copy, so deletions and answers made here are
 * visible to any code holding the same list reference.
 */
public class SafeInspectAdapter extends BaseAdapter{

    /**
     * Same list reference the constructor received; getCount, binding and the delete button all
     * act on it, and a null list yields zero rows.
     */
    private List<JsonPatrolQuestion> list;
    /**
     * Assigned whenever a new row is inflated in getView and reused by the checklist rebuild,
     * which inflates its second and third level layouts from it.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives camera and action-grade taps as onItemClick(rowView, parent, position, viewId,
     * subIndex, itemIndex); added rows always pass 0 for both trailing indexes.
     */
    private InnerListItemClickHelp callback;    //添加按钮监听
    /**
     * View type ids have to lie in the range 0 to getViewTypeCount() minus 1, which is why they
     * are 0 and 1.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * Number of leading checklist rows: positions below it are TYPE_1 and all later ones TYPE_2.
     * It is fixed at construction and does not change when the delete button shrinks list.
     */
    private int count;

    /**
     * No copying or validation; a null list is tolerated by getCount, and a count larger than
     * list.size() simply makes every row a checklist row.
     */
    public SafeInspectAdapter(Context context, List<JsonPatrolQuestion> list,InnerListItemClickHelp callback, int count){
        this.context = context;
        this.list = list;
        this.callback = callback;
        this.count = count;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two ids from getItemViewType so the framework keeps separate recycle
        // pools and never hands a checklist view to an added row or the reverse.
        return 2;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null; getView reads row data from list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids of later rows shift by one when an added row is
        // deleted.
        return i;
    }

    public int getItemViewType(int i) {
        // Example with count 3: positions 0, 1 and 2 are checklist rows, position 3 and beyond are
        // added entries.
        return i < count ? TYPE_1 : TYPE_2;
    }


    /**
     * Works in two phases: first obtain a view and holder (inflate and wire listeners once for a
     * new added row, or pull the holder from the tag), then bind it from list at position i.
     * Checklist rows rebuild all nested children and listeners on every call; added rows keep the
     * listeners made at inflation and only refresh visibility, text and images.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        ViewHolder_add viewHolder_add = null;
        // Computed once so the creation switch and the bind switch below always agree on the row
        // kind.
        int itemViewType = getItemViewType(i);
        if(view == null){
            // Only assigned on this path, so the checklist rebuild depends on this adapter having
            // inflated at least one row itself before reusing a view.
            inflater = LayoutInflater.from(context);
            switch (itemViewType){
                case TYPE_1:
                    viewHolder = new ViewHolder();
                    // Inflating with a null root means the layout's root layout params are not
                    // resolved against a parent here.
                    view = inflater.inflate(R.layout.adapter_evaluate_first,null);
                    viewHolder.ll_title_problem = view.findViewById(R.id.ll_title_problem);
                    viewHolder.ll_second_layout = view.findViewById(R.id.ll_second_layout);
                    viewHolder.tv_title_problem = view.findViewById(R.id.tv_title_problem);
                    viewHolder.tv_title_explain = view.findViewById(R.id.tv_title_explain);
                    // Holder kept in the tag so a recycled view skips all the findViewById
                    // lookups.
                    view.setTag(viewHolder);
                    break;
                case TYPE_2: {
                    viewHolder_add = new ViewHolder_add();
                    // Final alias lets the anonymous listeners reach this holder; the listeners
                    // outlive this call and keep serving the view after it is recycled to another
                    // position.
                    final ViewHolder_add holder_add = viewHolder_add;
                    view = inflater.inflate(R.layout.adapter_safeinspectquestion_add,null);
                    viewHolder_add.et_information = view.findViewById(R.id.et_information);
                    viewHolder_add.ll_eligibility = view.findViewById(R.id.ll_eligibility);
                    viewHolder_add.iv_eligibility = view.findViewById(R.id.iv_eligibility);
                    viewHolder_add.tv_eligibility = view.findViewById(R.id.tv_eligibility);
                    viewHolder_add.ll_no_eligibility = view.findViewById(R.id.ll_no_eligibility);
                    viewHolder_add.iv_no_eligibility = view.findViewById(R.id.iv_no_eligibility);
                    viewHolder_add.tv_no_eligibility = view.findViewById(R.id.tv_no_eligibility);
                    viewHolder_add.ll_evidence = view.findViewById(R.id.ll_evidence);
                    viewHolder_add.ll_camera = view.findViewById(R.id.ll_camera);
                    viewHolder_add.iv_camera_one = view.findViewById(R.id.iv_camera_one_below);
                    viewHolder_add.iv_camera_two = view.findViewById(R.id.iv_camera_two_below);
                    viewHolder_add.iv_camera_three = view.findViewById(R.id.iv_camera_three_below);
                    viewHolder_add.et_remark = view.findViewById(R.id.et_remark);
                    viewHolder_add.ll_improve_action = view.findViewById(R.id.ll_improve_action);
                    viewHolder_add.v_improve_action = view.findViewById(R.id.v_improve_action);
                    viewHolder_add.et_improve_action = view.findViewById(R.id.et_improve_action);
                    viewHolder_add.rl_action_grade = view.findViewById(R.id.rl_action_grade);
                    viewHolder_add.v_action_grade = view.findViewById(R.id.v_action_grade);
                    viewHolder_add.ll_action_grade = view.findViewById(R.id.ll_action_grade);
                    viewHolder_add.tv_action_grade = view.findViewById(R.id.tv_action_grade);
                    viewHolder_add.tv_delete = view.findViewById(R.id.tv_delete);
                    // The position stored in this tag is what every listener of the row reads,
                    // because they are created only once while the view may later show another
                    // position; the reuse branch refreshes it.
                    viewHolder_add.ll_eligibility.setTag(i);

                    view.setTag(viewHolder_add);

                    //删除按钮监听
                    viewHolder_add.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: with count 3, tapping delete on the row at position 5
                            // removes list element 5, and later added rows move up one slot and
                            // get new tags on the next bind. The size check skips a stale tag that
                            // points past the shrunken list.
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            if(tag < list.size()){
                                list.remove(tag);
                                // Triggers a full re-bind, so every visible row's tag and content
                                // catch up with the shifted positions.
                                notifyDataSetChanged();
                            }
                        }
                    });

                    //editext监听
                    viewHolder_add.et_information.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The reuse branch updates the tag before binding calls setText here,
                            // so this write-back lands on the item now shown, not on the one the
                            // view held before.
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Added rows keep all their data in Sub element 0, Item element 0; no
                            // other sub or item is touched by this row.
                            list.get(tag).Sub.get(0).Item.get(0).Name = editable.toString();
                        }
                    });

                    //合格监听
                    viewHolder_add.ll_eligibility.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Shared inspection state: the flag reflects whichever pass, fail or
                            // N/A choice was clicked last, on any row of either kind.
                            Data.safeInspectData.setIs_improve(0);
                            // Pass shows the evidence and grade sections but hides improvement
                            // actions, matching what binding does for answer 1.
                            holder_add.ll_evidence.setVisibility(View.VISIBLE);
                            holder_add.ll_improve_action.setVisibility(View.GONE);
                            holder_add.v_improve_action.setVisibility(View.GONE);
                            holder_add.v_action_grade.setVisibility(View.VISIBLE);
                            holder_add.rl_action_grade.setVisibility(View.VISIBLE);
                            holder_add.iv_eligibility.setImageResource(R.mipmap.selected);
                            holder_add.iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                            // Text colors go back to the dark default on each choice; added rows
                            // have no N/A option that would grey them.
                            holder_add.et_information.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                            // The stored answer drives the next bind, so the selection survives
                            // scrolling and view recycling.
                            list.get(tag).Sub.get(0).Item.get(0).answer = 1;
                        }
                    });

                    //不合格监听
                    viewHolder_add.ll_no_eligibility.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Fail sets the shared flag to 1 and, unlike pass, also reveals the
                            // improvement-action section and its divider.
                            Data.safeInspectData.setIs_improve(1);
                            holder_add.ll_evidence.setVisibility(View.VISIBLE);
                            holder_add.ll_improve_action.setVisibility(View.VISIBLE);
                            holder_add.v_improve_action.setVisibility(View.VISIBLE);
                            holder_add.v_action_grade.setVisibility(View.VISIBLE);
                            holder_add.rl_action_grade.setVisibility(View.VISIBLE);
                            holder_add.iv_eligibility.setImageResource(R.mipmap.no_selected);
                            holder_add.iv_no_eligibility.setImageResource(R.mipmap.selected);
                            holder_add.et_information.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            holder_add.tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                            list.get(tag).Sub.get(0).Item.get(0).answer = 2;
                        }
                    });

                    //问题描述编辑框监听
                    viewHolder_add.et_remark.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Binding calls setText on this field, so a row with no evidence gets
                            // an empty string written back here instead of staying null.
                            list.get(tag).Sub.get(0).Item.get(0).evidence = editable.toString();
                        }
                    });

                    //相机1监听
                    final View adapterView_add = view;
                    viewHolder_add.iv_camera_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int parentTag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Added rows have no sub or item hierarchy to report, so both trailing
                            // indexes are 0 and the receiver tells the slots apart by view id.
                            callback.onItemClick(adapterView_add, viewGroup, parentTag, R.id.iv_camera_one_below, 0, 0);
                        }
                    });

                    //相机2监听
                    viewHolder_add.iv_camera_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int parentTag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            callback.onItemClick(adapterView_add, viewGroup, parentTag, R.id.iv_camera_two_below, 0, 0);
                        }
                    });

                    //相机3监听
                    viewHolder_add.iv_camera_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int parentTag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            callback.onItemClick(adapterView_add, viewGroup, parentTag, R.id.iv_camera_three_below, 0, 0);
                        }
                    });

                    //整改措施editext监听
                    viewHolder_add.et_improve_action.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            int tag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // As with the other watchers, setText during binding writes the same
                            // value straight back, turning a null field into an empty string.
                            list.get(tag).Sub.get(0).Item.get(0).improve_action = editable.toString();
                        }
                    });

                    //点击整改等级
                    viewHolder_add.ll_action_grade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int parentTag = Integer.parseInt(holder_add.ll_eligibility.getTag().toString());
                            // Grade selection is handed to the callback; this adapter only
                            // displays Level when binding.
                            callback.onItemClick(adapterView_add, viewGroup, parentTag, R.id.ll_action_grade, 0, 0);
                        }
                    });
                    break;
                }
            }
        }else{
            switch (itemViewType){
                case TYPE_1:
                    viewHolder = (ViewHolder) view.getTag();
                    break;
                case TYPE_2:
                    viewHolder_add = (ViewHolder_add)view.getTag();
                    // Re-point the recycled view at position i before binding, because the setText
                    // calls below fire the watchers, which read this tag.
                    viewHolder_add.ll_eligibility.setTag(i);
                    break;
            }
        }

        switch (itemViewType){
            case TYPE_1:
                // A null or empty main title hides the whole title block, together with its
                // explanation toggle.
                if(list.get(i).Main_title!=null&&!"".equals(list.get(i).Main_title)) {
                    viewHolder.ll_title_problem.setVisibility(View.VISIBLE);
                    viewHolder.tv_title_problem.setText(list.get(i).Main_title);
                    viewHolder.tv_title_explain.setText(list.get(i).Main_title_explain);
                }else{
                    viewHolder.ll_title_problem.setVisibility(View.GONE);
                }
                // Sub is used without a null check, so checklist rows need a non-null Sub list.
                final List<JsonPatrolQuestionChildrenContent> secondList = list.get(i).Sub;

                // The body only acts when j equals i, so the nested build below runs once per
                // call, for position i.
                for(int j = 0; j < list.size(); j++){
                    if(j == i){
                        // Children from the view's previous binding are dropped first; otherwise a
                        // recycled checklist view would pile up sections from several rows.
                        viewHolder.ll_second_layout.removeAllViews();
                        for(int k = 0; k < secondList.size(); k++){
                            // Each sub gets a freshly inflated second-level view; nothing at this
                            // level or below is recycled between binds.
                            View viewSecond = inflater.inflate(R.layout.adapter_evaluate_second,null);
                            LinearLayout ll_subtitle = viewSecond.findViewById(R.id.ll_subtitle);
                            LinearLayout ll_third_layout = viewSecond.findViewById(R.id.ll_third_layout);
                            TextView tv_subtitle = viewSecond.findViewById(R.id.tv_subtitle);
                            final TextView tv_subtitle_explain = viewSecond.findViewById(R.id.tv_subtitle_explain);
                            // A null or empty subtitle hides the subtitle bar, which also removes
                            // its explanation toggle.
                            if(secondList.get(k).Sub_title!=null&&!"".equals(secondList.get(k).Sub_title)){
                                tv_subtitle.setText(secondList.get(k).Sub_title);
                                tv_subtitle_explain.setText(secondList.get(k).Sub_title_explain);
                            }else{
                                ll_subtitle.setVisibility(View.GONE);
                            }

                            // Per-subtitle explanation toggle; the toggled state is lost on the
                            // next rebuild, which restores the layout's default visibility.
                            ll_subtitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(tv_subtitle_explain.getVisibility() == View.GONE){
                                        tv_subtitle_explain.setVisibility(View.VISIBLE);
                                    }else{
                                        tv_subtitle_explain.setVisibility(View.GONE);
                                    }
                                }
                            });

                            //第三层开始
                            final List<JsonPatrolQuestionItem> third_list = secondList.get(k).Item;
                            // Each question item becomes one third-level view appended to this
                            // sub's ll_third_layout.
                            for(int z = 0; z < third_list.size(); z++){
                                View viewThird = inflater.inflate(R.layout.adapter_evaluate_third,null);
                                final TextView question_name = viewThird.findViewById(R.id.question_name);
                                final TextView question_explain = viewThird.findViewById(R.id.question_explain);
                                LinearLayout ll_eligibility = viewThird.findViewById(R.id.ll_eligibility);
                                final ImageView iv_eligibility = viewThird.findViewById(R.id.iv_eligibility);
                                final TextView tv_eligibility = viewThird.findViewById(R.id.tv_eligibility);

                                LinearLayout ll_no_eligibility = viewThird.findViewById(R.id.ll_no_eligibility);
                                final ImageView iv_no_eligibility = viewThird.findViewById(R.id.iv_no_eligibility);
                                final TextView tv_no_eligibility = viewThird.findViewById(R.id.tv_no_eligibility);

                                LinearLayout ll_no_applicable = viewThird.findViewById(R.id.ll_no_applicable);
                                final ImageView iv_no_applicable = viewThird.findViewById(R.id.iv_no_applicable);
                                final TextView tv_no_applicable = viewThird.findViewById(R.id.tv_no_applicable);

                                final LinearLayout ll_evidence = viewThird.findViewById(R.id.ll_evidence);
                                final EditText remarkEdit = viewThird.findViewById(R.id.et_remark);

                                final LinearLayout ll_improve_action = viewThird.findViewById(R.id.ll_improve_action);
                                final EditText improveEdit = viewThird.findViewById(R.id.et_improve_action);

                                final TextView actionGradeView = viewThird.findViewById(R.id.tv_action_grade);

                                final ImageView cameraOne = viewThird.findViewById(R.id.iv_camera_one);
                                final ImageView cameraTwo = viewThird.findViewById(R.id.iv_camera_two);
                                final ImageView cameraThree = viewThird.findViewById(R.id.iv_camera_three);

                                if(third_list.get(z).Name!=null){
                                    // Name is rendered as HTML with a gray bracketed label
                                    // appended, and when Nogo equals "1" a red label follows it.
                                    // Nogo is dereferenced here, so it must be non-null whenever
                                    // Name is.
                                    question_name.setText(Html.fromHtml(third_list.get(z).Nogo.equals("1")?third_list.get(z).Name+"<font color='#999999'>【"+context.getResources().getString(R.string.zj)+"】</font> <font color='#dc0000'> "+context.getResources().getString(R.string.tgl)+"</font>":third_list.get(z).Name+"<font color='#999999'>【"+context.getResources().getString(R.string.zj)+"】</font>"));
                                }
                                question_explain.setText(third_list.get(z).Explain);
                                // Each choice is shown only when Select_arr supplies a label for
                                // it; Select_arr itself must be non-null.
                                if(third_list.get(z).Select_arr.getPass()==null){
                                    ll_eligibility.setVisibility(View.GONE);
                                }else{
                                    ll_eligibility.setVisibility(View.VISIBLE);
                                    tv_eligibility.setText(third_list.get(z).Select_arr.getPass());
                                }
                                if(third_list.get(z).Select_arr.getFail()==null){
                                    ll_no_eligibility.setVisibility(View.GONE);
                                }else{
                                    ll_no_eligibility.setVisibility(View.VISIBLE);
                                    tv_no_eligibility.setText(third_list.get(z).Select_arr.getFail());
                                }
                                if(third_list.get(z).Select_arr.getNA()==null){
                                    ll_no_applicable.setVisibility(View.GONE);
                                }else{
                                    ll_no_applicable.setVisibility(View.VISIBLE);
                                    tv_no_applicable.setText(third_list.get(z).Select_arr.getNA());
                                }

                                // Reset to the unanswered look before applying answer, so answer 0
                                // or any value outside 1 to 3 shows nothing selected and no extra
                                // sections.
                                ll_evidence.setVisibility(View.GONE);
                                ll_improve_action.setVisibility(View.GONE);
                                iv_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_applicable.setImageResource(R.mipmap.no_selected);

                                question_name.setTextColor(Color.parseColor("#333333"));
                                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_applicable.setTextColor(Color.parseColor("#333333"));

                                // Pass shows evidence only, fail adds the improvement action, and
                                // N/A greys every label and shows neither section.
                                if(third_list.get(z).answer == 1){   //合格 和答案对应 1-合格 2-不合格 3-不适用
                                    ll_evidence.setVisibility(View.VISIBLE);
                                    iv_eligibility.setImageResource(R.mipmap.selected);
                                }else if(third_list.get(z).answer == 2){  //不合格
                                    ll_evidence.setVisibility(View.VISIBLE);
                                    ll_improve_action.setVisibility(View.VISIBLE);
                                    iv_no_eligibility.setImageResource(R.mipmap.selected);
                                }else if(third_list.get(z).answer == 3){  //不适用
                                    iv_no_applicable.setImageResource(R.mipmap.selected);
                                    question_name.setTextColor(Color.parseColor("#999999"));
                                    tv_eligibility.setTextColor(Color.parseColor("#999999"));
                                    tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                                    tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                                }

                                // Text is set before the watchers are attached below, so filling a
                                // fresh view does not write back into the item.
                                if(third_list.get(z).evidence!=null){
                                    remarkEdit.setText(third_list.get(z).evidence);
                                }
                                // Photo slots: with one path the second slot appears as the next
                                // capture target; with two, all three slots show; with three, all
                                // hold images. Zero paths keeps the layout defaults. imagePath
                                // must be non-null.
                                if(third_list.get(z).imagePath.size()==1){
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(0))).into(cameraOne);
                                    cameraTwo.setVisibility(View.VISIBLE);
                                }else if(third_list.get(z).imagePath.size()==2){
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(0))).into(cameraOne);
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(1))).into(cameraTwo);
                                    cameraOne.setVisibility(View.VISIBLE);
                                    cameraTwo.setVisibility(View.VISIBLE);
                                    cameraThree.setVisibility(View.VISIBLE);
                                }else if(third_list.get(z).imagePath.size()==3){
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(0))).into(cameraOne);
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(1))).into(cameraTwo);
                                    Glide.with(context).load(Uri.parse(third_list.get(z).imagePath.get(2))).into(cameraThree);
                                    cameraOne.setVisibility(View.VISIBLE);
                                    cameraTwo.setVisibility(View.VISIBLE);
                                    cameraThree.setVisibility(View.VISIBLE);
                                }
                                if(third_list.get(z).improve_action!=null){
                                    improveEdit.setText(third_list.get(z).improve_action);
                                }

                                //点击question_name显示/隐藏问题说明
                                question_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(question_explain.getVisibility()==View.GONE){
                                            question_explain.setVisibility(View.VISIBLE);
                                        }else{
                                            question_explain.setVisibility(View.GONE);
                                        }
                                    }
                                });

                                // Level 1 maps to low, 2 to mid and any other value, including 0,
                                // to high.
                                if(third_list.get(z).Level == 1){
                                    actionGradeView.setText(R.string.low);
                                }else if(third_list.get(z).Level == 2){
                                    actionGradeView.setText(R.string.mid);
                                }else{
                                    actionGradeView.setText(R.string.high);
                                }

                                // Loop index copied into a final local so each listener keeps the
                                // index of its own item.
                                final int item_id = z;

                                //合格监听
                                ll_eligibility.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Flag handling mirrors the added rows: pass sets 0, fail
                                        // sets 1 and N/A also sets 0.
                                        Data.safeInspectData.setIs_improve(0);
                                        ll_evidence.setVisibility(View.VISIBLE);
                                        ll_improve_action.setVisibility(View.GONE);
                                        iv_eligibility.setImageResource(R.mipmap.selected);
                                        iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                        iv_no_applicable.setImageResource(R.mipmap.no_selected);
                                        question_name.setTextColor(Color.parseColor("#333333"));
                                        tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                        tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                        tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                                        // third_list holds the same item objects as list, so the
                                        // answer persists and is restored by the next rebuild.
                                        third_list.get(item_id).answer = 1;
                                    }
                                });

                                //不合格监听
                                ll_no_eligibility.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Data.safeInspectData.setIs_improve(1);
                                        ll_evidence.setVisibility(View.VISIBLE);
                                        ll_improve_action.setVisibility(View.VISIBLE);
                                        iv_eligibility.setImageResource(R.mipmap.no_selected);
                                        iv_no_eligibility.setImageResource(R.mipmap.selected);
                                        iv_no_applicable.setImageResource(R.mipmap.no_selected);
                                        question_name.setTextColor(Color.parseColor("#333333"));
                                        tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                        tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                        tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                                        third_list.get(item_id).answer = 2;
                                    }
                                });

                                //不适用监听
                                ll_no_applicable.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // N/A hides the evidence and improvement sections and
                                        // greys all labels, mirroring the answer 3 branch of
                                        // binding.
                                        Data.safeInspectData.setIs_improve(0);
                                        ll_evidence.setVisibility(View.GONE);
                                        ll_improve_action.setVisibility(View.GONE);
                                        iv_eligibility.setImageResource(R.mipmap.no_selected);
                                        iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                        iv_no_applicable.setImageResource(R.mipmap.selected);
                                        question_name.setTextColor(Color.parseColor("#999999"));
                                        tv_eligibility.setTextColor(Color.parseColor("#999999"));
                                        tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                                        tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                                        third_list.get(item_id).answer = 3;
                                    }
                                });

                                //问题描述编辑框监听
                                remarkEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        third_list.get(item_id).evidence = editable.toString();
                                    }
                                });

                                //相机1监听
                                final int sub_id = k;
                                // Callbacks receive the row view plus position i, the sub index
                                // and the item index, which together address list element i, Sub
                                // element sub_id, Item element item_id.
                                final View adapterView = view;
                                cameraOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callback.onItemClick(adapterView,viewGroup,i,R.id.iv_camera_one,sub_id,item_id);
                                    }
                                });

                                //相机2监听
                                cameraTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callback.onItemClick(adapterView,viewGroup,i,R.id.iv_camera_two,sub_id,item_id);
                                    }
                                });

                                //相机3监听
                                cameraThree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callback.onItemClick(adapterView,viewGroup,i,R.id.iv_camera_three,sub_id,item_id);
                                    }
                                });

                                //整改措施editext监听
                                improveEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Improvement text is stored on every edit, even while its
                                        // section is hidden.
                                        third_list.get(item_id).improve_action = editable.toString();
                                    }
                                });

                                ll_third_layout.addView(viewThird);
                            }
                            // The second-level view is attached only after all its questions have
                            // been appended to it.
                            viewHolder.ll_second_layout.addView(viewSecond);

                        }
                    }
                }


                //点击大标题显示/隐藏标题说明
                final ViewHolder holder = viewHolder;
                // The listener is reattached on every bind; the final holder alias is what lets
                // the anonymous class reach it.
                viewHolder.ll_title_problem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(holder.tv_title_explain.getVisibility() == View.GONE){
                            holder.tv_title_explain.setVisibility(View.VISIBLE);
                        }else{
                            holder.tv_title_explain.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case TYPE_2:

                //置空
                viewHolder_add.ll_evidence.setVisibility(View.GONE);
                // A recycled added row still carries the previous row's visibility, images and
                // selection, so every widget is reset before this row's data is applied.
                viewHolder_add.ll_improve_action.setVisibility(View.GONE);
                viewHolder_add.v_improve_action.setVisibility(View.GONE);
                viewHolder_add.v_action_grade.setVisibility(View.GONE);
                viewHolder_add.rl_action_grade.setVisibility(View.GONE);

                viewHolder_add.iv_eligibility.setImageResource(R.mipmap.no_selected);
                viewHolder_add.iv_no_eligibility.setImageResource(R.mipmap.no_selected);

                // Slot one reverts to the camera placeholder and later slots stay hidden until
                // photos exist.
                viewHolder_add.iv_camera_one.setImageResource(R.mipmap.camera);
                viewHolder_add.iv_camera_two.setVisibility(View.GONE);
                viewHolder_add.iv_camera_three.setVisibility(View.GONE);

                // A row with an empty Sub list keeps the reset state and skips the rest of
                // binding; a non-empty Sub must hold at least one Item.
                if(list.get(i).Sub.size()!=0) {   //添加选项

                    if (list.get(i).Sub.get(0).Item.get(0).answer != 0) {  //判断是否被勾选 若被勾选，则显示对应的layout且显示对应勾选

                        if (list.get(i).Sub.get(0).Item.get(0).answer == 1) {   //合格
                            viewHolder_add.ll_evidence.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_eligibility.setImageResource(R.mipmap.selected);
                            viewHolder_add.v_action_grade.setVisibility(View.VISIBLE);
                            viewHolder_add.rl_action_grade.setVisibility(View.VISIBLE);
                        } else if (list.get(i).Sub.get(0).Item.get(0).answer == 2) {   //不合格
                            viewHolder_add.ll_evidence.setVisibility(View.VISIBLE);
                            viewHolder_add.ll_improve_action.setVisibility(View.VISIBLE);
                            viewHolder_add.v_action_grade.setVisibility(View.VISIBLE);
                            viewHolder_add.rl_action_grade.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_no_eligibility.setImageResource(R.mipmap.selected);
                        }
                    }

                    // A null field is set as null text so the previous row's text does not linger;
                    // the watchers then store an empty string back.
                    if(list.get(i).Sub.get(0).Item.get(0).Name!=null){
                        viewHolder_add.et_information.setText(list.get(i).Sub.get(0).Item.get(0).Name);
                    }else{
                        viewHolder_add.et_information.setText(null);
                    }

                    if (list.get(i).Sub.get(0).Item.get(0).evidence != null) {
                        viewHolder_add.et_remark.setText(list.get(i).Sub.get(0).Item.get(0).evidence);
                    }else{
                        viewHolder_add.et_remark.setText(null);
                    }

                    if (list.get(i).Sub.get(0).Item.get(0).improve_action != null) {
                        viewHolder_add.et_improve_action.setText(list.get(i).Sub.get(0).Item.get(0).improve_action);
                    }else{
                        viewHolder_add.et_improve_action.setText(null);
                    }

                    // Same slot rule as the checklist rows, but images are also cleared from slots
                    // that stay empty, because these views are recycled.
                    if (list.get(i).Sub.get(0).Item.get(0).imagePath.size() != 0) {       //照片显示
                        if (list.get(i).Sub.get(0).Item.get(0).imagePath.size() == 1) {
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(0))).into(viewHolder_add.iv_camera_one);
                            viewHolder_add.iv_camera_two.setImageDrawable(null);
                            viewHolder_add.iv_camera_three.setImageDrawable(null);
                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.GONE);
                        } else if (list.get(i).Sub.get(0).Item.get(0).imagePath.size() == 2) {
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(0))).into(viewHolder_add.iv_camera_one);
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(1))).into(viewHolder_add.iv_camera_two);
                            viewHolder_add.iv_camera_one.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.VISIBLE);
                        } else if (list.get(i).Sub.get(0).Item.get(0).imagePath.size() == 3) {
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(0))).into(viewHolder_add.iv_camera_one);
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(1))).into(viewHolder_add.iv_camera_two);
                            Glide.with(context).load(Uri.parse(list.get(i).Sub.get(0).Item.get(0).imagePath.get(2))).into(viewHolder_add.iv_camera_three);
                            viewHolder_add.iv_camera_one.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_two.setVisibility(View.VISIBLE);
                            viewHolder_add.iv_camera_three.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No photos: clears the placeholder set above as well as any image loaded
                        // during an earlier binding.
                        viewHolder_add.iv_camera_one.setImageDrawable(null);
                        viewHolder_add.iv_camera_two.setImageDrawable(null);
                        viewHolder_add.iv_camera_three.setImageDrawable(null);
                        viewHolder_add.iv_camera_two.setVisibility(View.GONE);
                        viewHolder_add.iv_camera_three.setVisibility(View.GONE);
                    }

                    // Level 0 leaves the grade text as it was; 1 shows low, 2 mid and any other
                    // nonzero value high.
                    if (list.get(i).Sub.get(0).Item.get(0).Level != 0) {        //判断整改等级并显示
                        if (list.get(i).Sub.get(0).Item.get(0).Level == 1) {
                            viewHolder_add.tv_action_grade.setText(R.string.low);
                        } else if (list.get(i).Sub.get(0).Item.get(0).Level == 2) {
                            viewHolder_add.tv_action_grade.setText(R.string.mid);
                        } else {
                            viewHolder_add.tv_action_grade.setText(R.string.high);
                        }
                    }
                    // Each added row with a non-empty Sub ends its bind with remark set to "1".
                    list.get(i).Sub.get(0).Item.get(0).remark = "1";
                }
                break;
        }
        return view;
    }

    /**
     * Holder for checklist rows; only the title block and the container for the rebuilt sections
     * are cached.
     */
    class ViewHolder{
        LinearLayout ll_title_problem,ll_second_layout;
        TextView tv_title_problem,tv_title_explain;
    }

    /**
     * Holder for added rows; the view and its listeners are made once and then serve whichever
     * position the ll_eligibility tag names.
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
        View v_improve_action;
        EditText et_improve_action;
        RelativeLayout rl_action_grade;
        View v_action_grade;
        LinearLayout ll_action_grade;
        TextView tv_action_grade;
        TextView tv_delete;
    }
}
