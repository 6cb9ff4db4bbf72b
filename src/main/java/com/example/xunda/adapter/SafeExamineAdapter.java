/*
 * Renders a three-level inspection checklist as list rows. Each row is a JsonPatrolQuestion with
 * an optional main title. Each of its Sub entries becomes an inflated second-level block, and each
 * Item inside a block becomes a question row with three answer choices, remark and
 * improvement-action fields, and three photo slots. Input is written straight back into the model
 * objects in the list given to the constructor (answer, evidence, improve_action), so that list is
 * the state the caller reads afterwards. Photo taps are not handled here but forwarded through the
 * callback with enough indexes to locate the item. All nested blocks are rebuilt on every getView
 * call.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.Interface.InnerListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;

import java.util.List;

public class SafeExamineAdapter  extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater and string resources for the rows.
     */
    private Context context;
    /**
     * Stored by reference, not copied, so every answer, remark and improvement action entered in a
     * row changes the caller's own model objects in place.
     */
    private List<JsonPatrolQuestion> list;
    /**
     * Receives taps on the three photo slots; the click handlers call it without a null check, so
     * it must be non-null whenever any item row can be tapped.
     */
    private  InnerListItemClickHelp callback;

    public SafeExamineAdapter(Context context, List<JsonPatrolQuestion> list, InnerListItemClickHelp callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which also keeps getView from being asked for a position
        // it would dereference.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so anything using getItem or getItemAtPosition gets
        // nothing; callers read the model through their own reference to the list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // changed.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With no recycled view, inflate the row shell and cache its four header views in a
        // ViewHolder kept as the view's tag; a recycled view hands the same holder back through
        // getTag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_evaluate_first, null);
            holder.ll_title_problem = (LinearLayout) view
                    .findViewById(R.id.ll_title_problem);
            holder.ll_second_layout = (LinearLayout) view
                    .findViewById(R.id.ll_second_layout);
            holder.tv_title_problem = (TextView) view
                    .findViewById(R.id.tv_title_problem);
            holder.tv_title_explain
                    = (TextView) view
                    .findViewById(R.id.tv_title_explain);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null or empty Main_title hides the whole header block. Otherwise the title and its
        // explanation are set, but the explanation's visibility is not reset, so a recycled view
        // keeps whatever toggle state it had for its previous position.
        if (list.get(position).Main_title == null || "".equals(list.get(position).Main_title)) {
            holder.ll_title_problem.setVisibility(View.GONE);
        } else {
            holder.ll_title_problem.setVisibility(View.VISIBLE);
            holder.tv_title_problem.setText(list.get(position).Main_title);
            holder.tv_title_explain.setText(list.get(position).Main_title_explain);
        }

        // Sub must be non-null; an empty list simply leaves the second-level container empty.
        final List<JsonPatrolQuestionChildrenContent> list2 = list.get(position).Sub;
        // The loop runs exactly once with i equal to position, so the check below always passes
        // and the body runs once per getView call.
        for (int i = position; i <= position; i++) {

            if (i == position) {
                // A recycled row still holds the blocks built for its previous position; clearing
                // first keeps blocks from piling up or mixing across rows.
                holder.ll_second_layout.removeAllViews();
                for (int j = 0; j < list2.size(); j++) {
                    // Final copy of the block index, captured by the photo-slot listeners so the
                    // callback can name the block.
                    final int sub_id = j;
                    View view2 = inflater.inflate(R.layout.adapter_evaluate_second, null);
                    LinearLayout ll_subtitle = (LinearLayout) view2
                            .findViewById(R.id.ll_subtitle);
                    LinearLayout ll_third_layout = (LinearLayout) view2
                            .findViewById(R.id.ll_third_layout);
                    TextView tv_subtitle = (TextView) view2
                            .findViewById(R.id.tv_subtitle);
                    final TextView tv_subtitle_explain = (TextView) view2
                            .findViewById(R.id.tv_subtitle_explain);

                    // The else branch does not set VISIBLE, but view2 is freshly inflated each
                    // time, so the subtitle starts in the layout's own state.
                    if (list2.get(j).Sub_title == null || "".equals(list2.get(j).Sub_title)) {
                        ll_subtitle.setVisibility(View.GONE);
                    } else {
                        tv_subtitle.setText(list2.get(j).Sub_title);
                        tv_subtitle_explain.setText(list2.get(j).Sub_title_explain);
                    }

                    // The expanded or collapsed state lives only in this freshly inflated view and
                    // is lost the next time the row is rebuilt.
                    ll_subtitle.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (tv_subtitle_explain.getVisibility() == View.GONE)//显示注意提示
                            {
                                tv_subtitle_explain.setVisibility(View.VISIBLE);
                            } else {
                                tv_subtitle_explain.setVisibility(View.GONE);
                            }
                        }
                    });


                    // Item must be non-null; each entry becomes one question row appended to this
                    // block.
                    final List<JsonPatrolQuestionItem> third_list = list2.get(j).Item;

                    for (int k = 0; k < third_list.size(); k++) {
                        // Final copy of the item index; the answer, text and photo listeners use
                        // it to reach the same entry in third_list.
                        final int item_id = k;
                        View view3 = inflater.inflate(R.layout.adapter_evaluate_third, null);
                        final TextView question_name = (TextView) view3
                                .findViewById(R.id.question_name);
                        final TextView question_explain = (TextView) view3
                                .findViewById(R.id.question_explain);
                        LinearLayout ll_eligibility = (LinearLayout) view3
                                .findViewById(R.id.ll_eligibility);
                        final ImageView iv_eligibility = (ImageView) view3
                                .findViewById(R.id.iv_eligibility);
                        final TextView tv_eligibility = (TextView) view3
                                .findViewById(R.id.tv_eligibility);
                        LinearLayout ll_no_eligibility = (LinearLayout) view3
                                .findViewById(R.id.ll_no_eligibility);
                        final ImageView iv_no_eligibility = (ImageView) view3
                                .findViewById(R.id.iv_no_eligibility);
                        final TextView tv_no_eligibility = (TextView) view3
                                .findViewById(R.id.tv_no_eligibility);
                        LinearLayout ll_no_applicable = (LinearLayout) view3
                                .findViewById(R.id.ll_no_applicable);
                        final ImageView iv_no_applicable = (ImageView) view3
                                .findViewById(R.id.iv_no_applicable);
                        final TextView tv_no_applicable = (TextView) view3
                                .findViewById(R.id.tv_no_applicable);
                        final LinearLayout ll_evidence = (LinearLayout) view3
                                .findViewById(R.id.ll_evidence);

                        //拍照获取证据布局
                        ImageView camera = (ImageView) view3
                                .findViewById(R.id.iv_camera);
                        ImageView write = (ImageView) view3
                                .findViewById(R.id.iv_write);
                        LinearLayout ll_camera = (LinearLayout) view3
                                .findViewById(R.id.ll_camera);
                        EditText remark = (EditText) view3
                                .findViewById(R.id.et_remark);
                        final LinearLayout ll_improve_action = (LinearLayout) view3
                                .findViewById(R.id.ll_improve_action);
                        EditText improve_action = (EditText) view3
                                .findViewById(R.id.et_improve_action);

                        TextView action_grade = (TextView) view3
                                .findViewById(R.id.tv_action_grade);
                        final ImageView iv_camera_one = (ImageView) view3
                                .findViewById(R.id.iv_camera_one);
                        final ImageView iv_camera_two = (ImageView) view3
                                .findViewById(R.id.iv_camera_two);
                        final ImageView iv_camera_three = (ImageView) view3
                                .findViewById(R.id.iv_camera_three);



                        // The name is built as HTML, so markup inside Name is rendered too. Level
                        // 3 appends an extra red-coloured string after the grey bracketed tag;
                        // every other level shows only the grey tag.
                        if (third_list.get(k).Level == 3) {
                            question_name.setText(Html
                                    .fromHtml(  third_list.get(k).Name+ "<font color='#999999'>【"
                                            + context.getResources().getString(R.string.zj) + "】</font> <font color='#dc0000'> "
                                            + context.getResources().getString(R.string.tgl) + "</font>"));

                        } else {
                            question_name.setText(Html
                                    .fromHtml( third_list.get(k).Name+ "<font color='#999999'>【"
                                            + context.getResources().getString(R.string.zj) + "】</font>"));
                        }

                        question_explain.setText(third_list.get(k).Explain);

                        //初始化界面
                        ll_evidence.setVisibility(View.GONE);
                        ll_improve_action.setVisibility(View.GONE);
                        // Each question row starts from the unanswered look (nothing selected,
                        // dark text, evidence and improvement blocks hidden), and the stored
                        // answer is then applied on top of it.
                        iv_eligibility.setImageResource(R.mipmap.no_selected);
                        iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                        iv_no_applicable.setImageResource(R.mipmap.no_selected);
                        question_name.setTextColor(Color.parseColor("#333333"));
                        tv_eligibility.setTextColor(Color.parseColor("#333333"));
                        tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                        tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                        // answer 1 selects the first choice and shows the evidence block; 2
                        // selects the second and shows both evidence and improvement action; 3
                        // selects not-applicable and greys all four texts. Any other value, such
                        // as 0 for unanswered, keeps the reset look.
                        if (third_list.get(k).answer == 1) {
                            ll_evidence.setVisibility(View.VISIBLE);
                            iv_eligibility.setImageResource(R.mipmap.selected);
                        } else if (third_list.get(k).answer == 2) {
                            ll_evidence.setVisibility(View.VISIBLE);
                            ll_improve_action.setVisibility(View.VISIBLE);
                            iv_no_eligibility.setImageResource(R.mipmap.selected);
                        } else if (third_list.get(k).answer == 3) {
                            iv_no_applicable.setImageResource(R.mipmap.selected);
                            question_name.setTextColor(Color.parseColor("#999999"));
                            tv_eligibility.setTextColor(Color.parseColor("#999999"));
                            tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                            tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                        }

                        //保存备注
                        if(third_list.get(k).evidence!=null)
                            remark.setText(third_list.get(k).evidence);
                        //保存图片
                        if(third_list.get(k).imagePath.size()==1) { //设定第一个图片控件
                            // imagePath must be non-null. With one photo it fills slot one and
                            // reveals slot two as the next empty target. With two photos, slots
                            // one and two are filled and slot three is revealed. Zero or more than
                            // three paths leave all slots in the layout's default state.
                            iv_camera_one.setImageURI(Uri.parse(third_list.get(k).imagePath.get(0)));
                            iv_camera_two.setVisibility(View.VISIBLE);
                        }else  if(third_list.get(k).imagePath.size()==2) { //设定前两个图片控件
                            iv_camera_one.setImageURI(Uri.parse(third_list.get(k).imagePath.get(0)));
                            iv_camera_two.setImageURI(Uri.parse(third_list.get(k).imagePath.get(1)));
                            iv_camera_one.setVisibility(View.VISIBLE);
                            iv_camera_two.setVisibility(View.VISIBLE);
                            iv_camera_three.setVisibility(View.VISIBLE);
                        }else  if(third_list.get(k).imagePath.size()==3) { //设定全部图片控件
                            // With three photos every slot is filled and shown, so no empty slot
                            // remains to add another picture.
                            iv_camera_one.setImageURI(Uri.parse(third_list.get(k).imagePath.get(0)));
                            iv_camera_two.setImageURI(Uri.parse(third_list.get(k).imagePath.get(1)));
                            iv_camera_three.setImageURI(Uri.parse(third_list.get(k).imagePath.get(2)));
                            iv_camera_one.setVisibility(View.VISIBLE);
                            iv_camera_two.setVisibility(View.VISIBLE);
                            iv_camera_three.setVisibility(View.VISIBLE);
                        }

                        //保存整改措施
                        if(third_list.get(k).improve_action!=null)
                            improve_action.setText(third_list.get(k).improve_action);

                        // Tapping the question name shows or hides its explanation text; like the
                        // subtitle toggle, this state is not kept in the model.
                        question_name.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {//显示导则和技术指标
                                if (question_explain.getVisibility() == View.GONE)//显示导则和技术指标
                                {
                                    question_explain.setVisibility(View.VISIBLE);
                                } else {
                                    question_explain.setVisibility(View.GONE);
                                }
                            }
                        });
                        //动作等级
                        if (third_list.get(k).Level == 1) {
                            // Level 1 maps to low and 2 to mid; every other value, including 3 and
                            // 0, falls through to high.
                            action_grade.setText(R.string.low);
                        } else if (third_list.get(k).Level == 2) {
                            action_grade.setText(R.string.mid);
                        } else {
                            action_grade.setText(R.string.high);
                        }

                        // Repeats the visual state of answer 1 from the initial switch and then
                        // stores 1. The click handlers and that switch must stay in agreement, or
                        // a row will look different after it is rebuilt.
                        ll_eligibility.setOnClickListener(new OnClickListener() {//合规

                            @Override
                            public void onClick(View arg0) {
                                ll_evidence.setVisibility(View.VISIBLE);
                                ll_improve_action.setVisibility(View.GONE);
                                iv_eligibility.setImageResource(R.mipmap.selected);
                                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_applicable.setImageResource(R.mipmap.no_selected);
                                question_name.setTextColor(Color.parseColor("#333333"));
                                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                                third_list.get(item_id).answer = 1;
                            }
                        });
                        // Same pattern for answer 2: shows both the evidence and the
                        // improvement-action blocks before storing 2.
                        ll_no_eligibility.setOnClickListener(new OnClickListener() {//不合规

                            @Override
                            public void onClick(View arg0) {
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
                        // Stores 3 and hides evidence and improvement action, but any text already
                        // saved in evidence and improve_action stays in the model.
                        ll_no_applicable.setOnClickListener(new OnClickListener() {//不适用

                            @Override
                            public void onClick(View arg0) {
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

                        // The watcher is attached after the saved remark is restored with setText,
                        // so restoring text does not write back into the model. Every later
                        // keystroke overwrites evidence with the full current text.
                        remark.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                third_list.get(item_id).evidence = s.toString();

                            }
                        });

                        // Captures the row view, not the tapped ImageView, for the callback; the
                        // slot is identified by the resource id passed alongside it.
                        final View v = view;

                        // The callback gets the row position, the slot's view id, the block index
                        // and the item index. For example, tapping the second slot of the third
                        // item in the first block of row 4 sends position 4, R.id.iv_camera_two, 0
                        // and 2.
                        iv_camera_one.setOnClickListener(new OnClickListener() {//点击图片控件

                            @Override
                            public void onClick(android.view.View arg0) {
                                callback.onItemClick(v, viewGroup, position, R.id.iv_camera_one, sub_id, item_id);

                            }
                        });

                        iv_camera_two.setOnClickListener(new OnClickListener() {//点击图片控件

                            @Override
                            public void onClick(android.view.View arg0) {
                                callback.onItemClick(v, viewGroup, position, R.id.iv_camera_two, sub_id, item_id);
                            }
                        });

                        iv_camera_three.setOnClickListener(new OnClickListener() {//点击图片控件

                            @Override
                            public void onClick(android.view.View arg0) {
                                callback.onItemClick(v, viewGroup, position, R.id.iv_camera_three, sub_id, item_id);
                            }
                        });

                        // Attached after the saved improvement action is restored, for the same
                        // reason as the remark watcher; each edit replaces improve_action with the
                        // whole text.
                        improve_action.addTextChangedListener(new TextWatcher() {//整改措施

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                third_list.get(item_id).improve_action = s.toString();

                            }
                        });
                        // Question rows are appended to their block in Item order, and each block
                        // is appended to the row in Sub order, so the on-screen order matches the
                        // indexes the callbacks report.
                        ll_third_layout.addView(view3);
                    }
                    holder.ll_second_layout.addView(view2);
                }

            }
        }
        // Final copy so the anonymous listener can reach the holder; the listener is replaced on
        // each call, so a recycled header always toggles its own explanation view.
        final ViewHolder final_holder = holder;
        holder.ll_title_problem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (final_holder.tv_title_explain.getVisibility() == View.GONE)//显示注意提示
                {
                    final_holder.tv_title_explain.setVisibility(View.VISIBLE);
                } else {
                    final_holder.tv_title_explain.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Caches only the four header views that survive recycling; the nested blocks and question
     * rows are inflated fresh each call and are not cached.
     */
    class ViewHolder {
        LinearLayout ll_title_problem;
        LinearLayout ll_second_layout;
        TextView tv_title_problem;
        TextView tv_title_explain;
    }

}
