/*
 * Renders a three-level inspection checklist in a list: each row is one question group from
 * Data.jsonNGFEData, holding sub-sections, each holding questions with pass, fail and
 * not-applicable choices, remark and improvement fields, and up to three photo slots. getView
 * rebuilds the nested sub-section and question views on every call, while the outer row and its
 * title views are recycled through ViewHolder. Choice taps and remark typing are written both into
 * the list the adapter captured and into the list reached through Data.jsonNGFEData, so the shared
 * model holds the user's answers. Photo taps are handed to the InnerListItemClickHelp callback
 * with the group, sub-section and question indexes.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Holds no answer state of its own; every choice and text change goes into the question objects,
 * so rebuilding a row from the model brings back what the user entered.
 */
public class EvaluatedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Receives photo-slot taps; getView passes it the row view, the parent, the group position,
     * the tapped ImageView id, the sub-section index and the question index.
     */
    private InnerListItemClickHelp callback;
    /**
     * Read once when the adapter is created, because field initializers run before the constructor
     * body; this reference does not follow later changes to what getQuestionList returns. A null
     * list makes getCount report 0.
     */
    private List<JsonPatrolQuestion> item = Data.jsonNGFEData.getQuestionList();

    public EvaluatedAdapter(Context context, InnerListItemClickHelp callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Null-safe count; getItem has no such guard, so it needs a non-null list and a position
        // in range.
        return item == null ? 0 : item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable if the question list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View oldView, final ViewGroup viewGroup) {
        // The language is read on every bind; the default empty string selects the English markup
        // below, since only the exact value "chinese" picks Chinese.
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        final String language = preferences.getString("Language", "");
        final LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // Only the outer row is recycled; its four holder views are looked up once and reused,
        // while everything inside ll_second_layout is rebuilt below.
        if (oldView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater applies no layout parameters from
            // the parent to the row's root element.
            oldView = inflater.inflate(R.layout.adapter_evaluate_first, null);
            holder.ll_title_problem = (LinearLayout) oldView.findViewById(R.id.ll_title_problem);
            holder.ll_second_layout = (LinearLayout) oldView.findViewById(R.id.ll_second_layout);
            holder.tv_title_problem = (TextView) oldView.findViewById(R.id.tv_title_problem);
            holder.tv_title_explain = (TextView) oldView.findViewById(R.id.tv_title_explain);
            oldView.setTag(holder);
        } else {
            holder = (ViewHolder) oldView.getTag();
        }
        // Final copy of the recycled-or-new row so the photo click listeners can hand it to the
        // callback.
        final View convertView = oldView;
        // A null or empty Main_title hides the whole title block, explanation included, instead of
        // showing a blank header.
        if (item.get(position).Main_title != null && !"".equals(item.get(position).Main_title)) {
            holder.ll_title_problem.setVisibility(View.VISIBLE);
            holder.tv_title_problem.setText(item.get(position).Main_title);
            holder.tv_title_explain.setText(item.get(position).Main_title_explain);
        } else {
            holder.ll_title_problem.setVisibility(View.GONE);
        }
        // Sub must be non-null here, since list.size() is called on it without a check.
        final List<JsonPatrolQuestionChildrenContent> list = item.get(position).Sub;
        // Only the iteration where a equals position does any work, so the nested views are built
        // once per getView call, for this row's group.
        for (int a = 0; a < item.size(); a++) {
            if (a == position) {
                // Clearing first is needed because a recycled row still holds the sub-section
                // views of the group it showed last; without it stale questions would pile up in
                // the row.
                holder.ll_second_layout.removeAllViews();
                for (int b = 0; b < list.size(); b++) {
                    // Each sub-section view is inflated fresh, holding its own subtitle bar and a
                    // container for its questions.
                    View view = inflater.inflate(R.layout.adapter_evaluate_second, null);
                    LinearLayout ll_subtitle = (LinearLayout) view.findViewById(R.id.ll_subtitle);
                    final LinearLayout ll_third_layout = (LinearLayout) view.findViewById(R.id.ll_third_layout);
                    TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                    final TextView tv_subtitle_explain = (TextView) view.findViewById(R.id.tv_subtitle_explain);
                    // Without a Sub_title the subtitle bar is hidden; otherwise it shows the title
                    // and its explanation text.
                    if (list.get(b).Sub_title != null && !"".equals(list.get(b).Sub_title)) {
                        tv_subtitle.setText(list.get(b).Sub_title);
                        tv_subtitle_explain.setText(list.get(b).Sub_title_explain);
                    } else {
                        ll_subtitle.setVisibility(View.GONE);
                    }
                    // Tapping the subtitle bar toggles its explanation between GONE and VISIBLE;
                    // the starting visibility comes from the layout.
                    ll_subtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tv_subtitle_explain.getVisibility() == View.GONE) {
                                tv_subtitle_explain.setVisibility(View.VISIBLE);
                            } else {
                                tv_subtitle_explain.setVisibility(View.GONE);
                            }
                        }
                    });
                    // 题目
                    final List<JsonPatrolQuestionItem> third_item = list.get(b).Item;
                    // Each question gets a newly inflated view, so the listeners added below never
                    // stack up on a reused EditText or button.
                    for (int i = 0; i < third_item.size(); i++) {
                        final View thirdView = inflater.inflate(R.layout.adapter_evaluate_third, null);
                        final TextView question_name = (TextView) thirdView.findViewById(R.id.question_name);
                        final TextView question_explain = (TextView) thirdView.findViewById(R.id.question_explain);
                        final LinearLayout layout2  = (LinearLayout) thirdView.findViewById(R.id.ll_eligibility);
                        final ImageView iv_eligibility = (ImageView) thirdView.findViewById(R.id.iv_eligibility);
                        final TextView tv_eligibility = (TextView) thirdView.findViewById(R.id.tv_eligibility);
                        final LinearLayout layout3 = (LinearLayout) thirdView.findViewById(R.id.ll_no_eligibility);
                        final ImageView iv_no_eligibility = (ImageView) thirdView.findViewById(R.id.iv_no_eligibility);
                        final TextView tv_no_eligibility = (TextView) thirdView.findViewById(R.id.tv_no_eligibility);
                        final LinearLayout layout4 = (LinearLayout) thirdView.findViewById(R.id.ll_no_applicable);
                        final ImageView iv_no_applicable = (ImageView) thirdView.findViewById(R.id.iv_no_applicable);
                        final TextView tv_no_applicable = (TextView) thirdView.findViewById(R.id.tv_no_applicable);
                        final LinearLayout ll_evidence = (LinearLayout) thirdView.findViewById(R.id.ll_evidence);
                        final ImageView cameraIcon = (ImageView) thirdView.findViewById(R.id.iv_camera);
                        final ImageView writeIcon = (ImageView) thirdView.findViewById(R.id.iv_write);
                        final LinearLayout cameraLayout = (LinearLayout) thirdView.findViewById((R.id.ll_camera));
                        final EditText remarkEdit = (EditText) thirdView.findViewById((R.id.et_remark));
                        final LinearLayout ll_improve_action = (LinearLayout) thirdView.findViewById((R.id.ll_improve_action));
                        final EditText improveActionEdit = (EditText) thirdView.findViewById((R.id.et_improve_action));
                        final TextView actionGradeText = (TextView) thirdView.findViewById((R.id.tv_action_grade));
                        final ImageView iv_camera_one = (ImageView) thirdView.findViewById(R.id.iv_camera_one);
                        final ImageView iv_camera_two = (ImageView) thirdView.findViewById(R.id.iv_camera_two);
                        final ImageView iv_camera_three = (ImageView) thirdView.findViewById(R.id.iv_camera_three);

                        // 标准
                        if (third_item.get(i).Level == 3) {
                            if (language.equals("chinese")) {
                                question_name.setText(Html.fromHtml(third_item.get(i).Name + "<font color='#999999'>【注解】</font> <font color='#dc0000'> 停工令</font>"));
                            } else {
                                question_name.setText(Html.fromHtml(third_item.get(i).Name + "<font color='#999999'>【Note】</font> <font color='#dc0000'> NO GO RULE</font>"));
                            }
                        } else {
                            if (language.equals("chinese")) {
                                question_name.setText(Html.fromHtml(third_item.get(i).Name + "<font color='#999999'>【注解】</font>"));
                            } else {
                                question_name.setText(Html.fromHtml(third_item.get(i).Name + "<font color='#999999'>【Note】</font>"));
                            }
                        }

                        // 注解
                        question_explain.setText(third_item.get(i).Explain);
                        // 通过
                        if (third_item.get(i).Select_arr.getPass() == null) {
                            // A null label hides that choice entirely, so a question can offer any
                            // subset of the three choices; Select_arr itself must be non-null.
                            layout2.setVisibility(View.GONE);
                        } else {
                            layout2.setVisibility(View.VISIBLE);
                            tv_eligibility.setText(third_item.get(i).Select_arr.getPass());
                        }
                        // 不通过
                        if (third_item.get(i).Select_arr.getFail() == null) {
                            layout3.setVisibility(View.GONE);
                        } else {
                            layout3.setVisibility(View.VISIBLE);
                            tv_no_eligibility.setText(third_item.get(i).Select_arr.getFail());
                        }
                        // 不适用
                        if (third_item.get(i).Select_arr.getNA() == null) {
                            layout4.setVisibility(View.GONE);
                        } else {
                            layout4.setVisibility(View.VISIBLE);
                            tv_no_applicable.setText(third_item.get(i).Select_arr.getNA());
                        }
                        // The action grade follows Level: 1 shows low, 2 shows mid, and every
                        // other value, including 3 and 0, shows high.
                        if (third_item.get(i).Level == 1) {
                            actionGradeText.setText(R.string.low);
                        } else if (third_item.get(i).Level == 2) {
                            actionGradeText.setText(R.string.mid);
                        } else {
                            actionGradeText.setText(R.string.high);
                        }
                        // 答案
                        if (third_item.get(i).answer == 1) {
                            // The answer code means 1 pass, 2 fail, 3 not applicable, and anything
                            // else no choice. Each branch sets the same icons, colours and input
                            // areas as the matching click handler below, so a rebuilt row looks as
                            // the user left it.
                            ll_evidence.setVisibility(View.VISIBLE);
                            ll_improve_action.setVisibility(View.GONE);
                            iv_eligibility.setImageResource(R.mipmap.selected);
                            iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                            iv_no_applicable.setImageResource(R.mipmap.no_selected);
                            question_name.setTextColor(Color.parseColor("#333333"));
                            tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                        } else if (third_item.get(i).answer == 2) {
                            // A fail shows both the evidence area and the improvement-action
                            // field.
                            ll_evidence.setVisibility(View.VISIBLE);
                            ll_improve_action.setVisibility(View.VISIBLE);
                            iv_eligibility.setImageResource(R.mipmap.no_selected);
                            iv_no_eligibility.setImageResource(R.mipmap.selected);
                            iv_no_applicable.setImageResource(R.mipmap.no_selected);
                            question_name.setTextColor(Color.parseColor("#333333"));
                            tv_eligibility.setTextColor(Color.parseColor("#333333"));
                            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                        } else if (third_item.get(i).answer == 3) {
                            // Not applicable hides both input areas and greys every text with
                            // #999999.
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
                            // With no valid answer every choice icon is unselected and both input
                            // areas stay hidden until a choice is tapped.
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

                        // 证据
                        if (third_item.get(i).evidence != null) {
                            // The saved text is set before the watcher below is attached, so
                            // restoring it does not fire afterTextChanged.
                            remarkEdit.setText(third_item.get(i).evidence);
                            // Copies the restored evidence into the item at the same group,
                            // sub-section and question indexes of the list Data returns now; when
                            // that is the adapter's own list this assigns the value to itself.
                            Data.jsonNGFEData.getQuestionList().get(position).Sub.get(b).Item.get(i).evidence = third_item.get(i).evidence;
                        }
                        // Loop variables are copied into finals so the anonymous listeners capture
                        // this question's indexes rather than values the loop reaches later.
                        final int a1 = position;
                        final int b1 = b;
                        final int i1 = i;
                        remarkEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit stores the full current text on both the adapter's
                                // item and the item reached through Data.
                                third_item.get(i1).evidence = s.toString();
                                Data.jsonNGFEData.getQuestionList().get(a1).Sub.get(b1).Item.get(i1).evidence = s.toString();
                            }
                        });

                        // 改进行为
                        if (third_item.get(i).improve_action != null) {
                            // Restored before its watcher is attached, for the same reason as the
                            // evidence text.
                            improveActionEdit.setText(third_item.get(i).improve_action);
                            Data.jsonNGFEData.getQuestionList().get(position).Sub.get(b).Item.get(i).improve_action = third_item.get(i).improve_action;
                        }
                        improveActionEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The improvement action is stored only on the item from the
                                // adapter's captured list, while evidence is also written through
                                // Data.
                                third_item.get(i1).improve_action = s.toString();
                            }
                        });
                        // Second set of final index copies, used by the three choice handlers.
                        final int a2 = position;
                        final int b2 = b;
                        final int i2 = i;
                        // Each choice handler redraws icons, colours and input areas to match the
                        // bind-time branch for its answer code, then records that code in both
                        // model paths; the row's own views change directly, so no
                        // notifyDataSetChanged call is needed to show it.
                        layout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ll_evidence.setVisibility(View.VISIBLE);
                                ll_improve_action.setVisibility(View.GONE);
                                iv_eligibility.setImageResource(R.mipmap.selected);
                                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_applicable.setImageResource(R.mipmap.no_selected);
                                question_name.setTextColor(Color.parseColor("#333333"));
                                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                                third_item.get(i1).answer = 1;
                                Data.jsonNGFEData.getQuestionList().get(a2).Sub.get(b2).Item.get(i2).answer = 1;
                            }
                        });
                        // Choosing fail sets answer 2 and opens the improvement-action field as
                        // well as the evidence area.
                        layout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ll_evidence.setVisibility(View.VISIBLE);
                                ll_improve_action.setVisibility(View.VISIBLE);
                                iv_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_eligibility.setImageResource(R.mipmap.selected);
                                iv_no_applicable.setImageResource(R.mipmap.no_selected);
                                question_name.setTextColor(Color.parseColor("#333333"));
                                tv_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
                                tv_no_applicable.setTextColor(Color.parseColor("#333333"));
                                third_item.get(i1).answer = 2;
                                Data.jsonNGFEData.getQuestionList().get(a2).Sub.get(b2).Item.get(i2).answer = 2;
                            }
                        });
                        // Choosing not applicable sets answer 3, greys the text and hides both
                        // input areas; text already typed stays in the model.
                        layout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ll_evidence.setVisibility(View.GONE);
                                ll_improve_action.setVisibility(View.GONE);
                                iv_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_eligibility.setImageResource(R.mipmap.no_selected);
                                iv_no_applicable.setImageResource(R.mipmap.selected);
                                question_name.setTextColor(Color.parseColor("#999999"));
                                tv_eligibility.setTextColor(Color.parseColor("#999999"));
                                tv_no_eligibility.setTextColor(Color.parseColor("#999999"));
                                tv_no_applicable.setTextColor(Color.parseColor("#999999"));
                                third_item.get(i1).answer = 3;
                                Data.jsonNGFEData.getQuestionList().get(a2).Sub.get(b2).Item.get(i2).answer = 3;
                            }
                        });

                        //照片回显
                        int picSize = third_item.get(i).imagePath.size();
                        // imagePath must be non-null. The slots filled depend on the count modulo
                        // 3: a remainder of 1 loads slot one and shows slot two, e.g. 4 paths load
                        // only index 0; a remainder of 2 loads slots one and two and shows all
                        // three, e.g. 5 paths load indexes 0 and 1; a multiple of 3 from 3 up
                        // loads the first three paths. With 0 paths no branch runs.
                        if (picSize % 3 == 1) {
                            // skipMemoryCache(true) keeps Glide from serving these images from its
                            // in-memory cache, so each bind decodes them again.
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(0)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_one);
                            iv_camera_two.setVisibility(View.VISIBLE);
                        } else if (picSize % 3 == 2) {
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(0)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_one);
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(1)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_two);
                            iv_camera_one.setVisibility(View.VISIBLE);
                            iv_camera_two.setVisibility(View.VISIBLE);
                            iv_camera_three.setVisibility(View.VISIBLE);
                        } else if (picSize >= 3 && picSize % 3 == 0) {
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(0)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_one);
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(1)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_two);
                            Glide.with(context)
                                    .load(Uri.parse(third_item.get(i).imagePath.get(2)))
                                    .skipMemoryCache(true)
                                    .into(iv_camera_three);
                            iv_camera_one.setVisibility(View.VISIBLE);
                            iv_camera_two.setVisibility(View.VISIBLE);
                            iv_camera_three.setVisibility(View.VISIBLE);
                        }

                        // Tapping the question name toggles its explanation between GONE and
                        // VISIBLE.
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
                        final int finalB = b;
                        final int finalI = i;
                        // Photo slots do no picking themselves; the callback gets the row, the
                        // parent, the group position, which slot was tapped by its view id, and
                        // the sub-section and question indexes needed to find the item in the
                        // model.
                        iv_camera_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onItemClick(convertView, viewGroup, position, iv_camera_one.getId(), finalB, finalI);
                            }
                        });
                        iv_camera_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onItemClick(convertView, viewGroup, position, iv_camera_two.getId(), finalB, finalI);
                            }
                        });
                        iv_camera_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onItemClick(convertView, viewGroup, position, iv_camera_three.getId(), finalB, finalI);
                            }
                        });

                        // The question view goes into its sub-section's container and the
                        // sub-section into the row; both are detached again by removeAllViews on
                        // the next bind.
                        ll_third_layout.addView(thirdView);
                    }
                    holder.ll_second_layout.addView(view);
                }
            }
        }
        // Set on every bind; setOnClickListener replaces the earlier listener, so a recycled row
        // keeps just one title toggle.
        holder.ll_title_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tv_title_explain.getVisibility() == View.GONE) {
                    holder.tv_title_explain.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_title_explain.setVisibility(View.GONE);
                }
            }
        });
        return oldView;
    }

    /**
     * Caches only the outer row's views; the nested sub-section and question views are rebuilt on
     * each bind and not kept here.
     */
    class ViewHolder {
        LinearLayout ll_title_problem;
        LinearLayout ll_second_layout;
        TextView tv_title_problem;
        TextView tv_title_explain;
    }
}
