/*
 * Renders a three-level checklist. Each row shows a top-level title, and under it one block per
 * child section; each section holds one view per question with up to three answer choices. Only
 * the outer title views come from the ViewHolder. The section and question views are inflated anew
 * on every getView call and added to the row's second-level container after it is cleared. Answer
 * taps change icons and text colours in place and store 1, 2 or 3 in the question's answer field,
 * which the next binding reads to restore the selection.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.model.JsonPatrolQuestionChildrenContent;
import com.example.xunda.model.JsonPatrolQuestionItem;

import java.util.List;

public class PatrolObserveAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Top-level entries. Each holds its Sub sections and each section its Item questions; those
	 * lists must be non-null, since they are iterated directly.
	 */
	private List<JsonPatrolQuestion> list;

	public PatrolObserveAdapter(Context context, List<JsonPatrolQuestion> list) {
		this.context = context;
		this.list = list;
	}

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
		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_evaluate_first,
					null);
			holder.ll_title_problem = (LinearLayout) convertView
					.findViewById(R.id.ll_title_problem);
			holder.ll_second_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_second_layout);
			holder.tv_title_problem = (TextView) convertView
					.findViewById(R.id.tv_title_problem);
			holder.tv_title_explain = (TextView) convertView
					.findViewById(R.id.tv_title_explain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty Main_title hides the whole title bar, explanation included.
		if (list.get(position).Main_title == null
				|| "".equals(list.get(position).Main_title)) {
			holder.ll_title_problem.setVisibility(View.GONE);
		} else {
			holder.ll_title_problem.setVisibility(View.VISIBLE);
			holder.tv_title_problem.setText(list.get(position).Main_title);
			holder.tv_title_explain.setText(list.get(position).Main_title_explain);
		}
		// Tapping the title toggles its explanation. The listener is set on every bind, replacing
		// the one from the row's previous position.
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
		final List<JsonPatrolQuestionChildrenContent> list_second = list
				.get(position).Sub;
		// The body runs only when i equals position, so it executes once per call as long as
		// position is within the list.
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				// Clearing is required because a recycled convertView still holds the section
				// views of the row it showed before. Without it, sections would pile up on each
				// rebind.
				holder.ll_second_layout.removeAllViews();
				for (int j = 0; j < list_second.size(); j++) {
					View view = inflater.inflate(
							R.layout.adapter_evaluate_second, null);
					LinearLayout ll_subtitle = (LinearLayout) view
							.findViewById(R.id.ll_subtitle);
					LinearLayout ll_third_layout = (LinearLayout) view
							.findViewById(R.id.ll_third_layout);
					TextView tv_subtitle = (TextView) view
							.findViewById(R.id.tv_subtitle);
					final TextView tv_subtitle_explain = (TextView) view
							.findViewById(R.id.tv_subtitle_explain);

					// A null or empty Sub_title hides that section's heading row; otherwise the
					// heading gets the title and its explanation text.
					if (list_second.get(j).Sub_title == null
							|| "".equals(list_second.get(j).Sub_title)) {
						ll_subtitle.setVisibility(View.GONE);
					} else {
						tv_subtitle.setText(list_second.get(j).Sub_title);
						tv_subtitle_explain.setText(list_second.get(j).Sub_title_explain);
					}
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
					// third_list is final so the answer listeners below can write the selection
					// back into these same question objects.
					final List<JsonPatrolQuestionItem> third_list = list_second
							.get(j).Item;
					for (int k = 0; k < third_list.size(); k++) {
						View thirdView = inflater.inflate(
								R.layout.adapter_evaluate_third, null);
						final TextView question_name = (TextView) thirdView
								.findViewById(R.id.question_name);
						final TextView question_explain = (TextView) thirdView
								.findViewById(R.id.question_explain);
						final LinearLayout ll_eligibility = (LinearLayout) thirdView
								.findViewById(R.id.ll_eligibility);
						final ImageView iv_eligibility = (ImageView) thirdView
								.findViewById(R.id.iv_eligibility);
						final TextView tv_eligibility = (TextView) thirdView
								.findViewById(R.id.tv_eligibility);
						final LinearLayout ll_no_eligibility = (LinearLayout) thirdView
								.findViewById(R.id.ll_no_eligibility);
						final ImageView iv_no_eligibility = (ImageView) thirdView
								.findViewById(R.id.iv_no_eligibility);
						final TextView tv_no_eligibility = (TextView) thirdView
								.findViewById(R.id.tv_no_eligibility);
						final LinearLayout ll_no_applicable = (LinearLayout) thirdView
								.findViewById(R.id.ll_no_applicable);
						final ImageView iv_no_applicable = (ImageView) thirdView
								.findViewById(R.id.iv_no_applicable);
						final TextView tv_no_applicable = (TextView) thirdView
								.findViewById(R.id.tv_no_applicable);
						final LinearLayout ll_evidence = (LinearLayout) thirdView
								.findViewById(R.id.ll_evidence);
						final LinearLayout ll_improve_action = (LinearLayout) thirdView
								.findViewById(R.id.ll_improve_action);
						// The name is rendered as HTML so the bracketed zj string resource
						// appended after it appears in the lighter #999999 colour.
						question_name.setText(Html.fromHtml(third_list.get(k).Name + "<font color='#999999'>【"+context.getResources().getString(R.string.zj)+"】</font>"));
						question_explain.setText(third_list.get(k).Explain);
						// Each choice is shown only when Select_arr supplies a label for it, and a
						// null label hides that choice. Select_arr itself is dereferenced, so it
						// must be non-null.
						if(third_list.get(k).Select_arr.getPass() == null){
							ll_eligibility.setVisibility(View.GONE);
						}else{
							ll_eligibility.setVisibility(View.VISIBLE);
							tv_eligibility.setText(third_list.get(k).Select_arr.getPass());
						}
						if(third_list.get(k).Select_arr.getFail() == null){
							ll_no_eligibility.setVisibility(View.GONE);
						}else{
							ll_no_eligibility.setVisibility(View.VISIBLE);
							tv_no_eligibility.setText(third_list.get(k).Select_arr.getFail());
						}
						if(third_list.get(k).Select_arr.getNA() == null){
							ll_no_applicable.setVisibility(View.GONE);
						}else{
							ll_no_applicable.setVisibility(View.VISIBLE);
							tv_no_applicable.setText(third_list.get(k).Select_arr.getNA());
						}
						// These defaults define the unanswered look: evidence and improvement
						// panels hidden, no icon selected, all texts in #333333.
						ll_evidence.setVisibility(View.GONE);
						ll_improve_action.setVisibility(View.GONE);
						iv_eligibility.setImageResource(R.mipmap.no_selected);
						iv_no_eligibility
								.setImageResource(R.mipmap.no_selected);
						iv_no_applicable.setImageResource(R.mipmap.no_selected);
						question_name.setTextColor(Color.parseColor("#333333"));
						tv_eligibility.setTextColor(Color.parseColor("#333333"));
						tv_no_eligibility.setTextColor(Color
								.parseColor("#333333"));
						tv_no_applicable.setTextColor(Color
								.parseColor("#333333"));

						// Answers 1 and 2 mark the matching icon. Answer 3 marks not-applicable
						// and also greys the name and every label with #999999. Any other value,
						// such as 0, leaves the question looking unanswered.
						if (third_list.get(k).answer == 1) {
							iv_eligibility.setImageResource(R.mipmap.selected);
						} else if (third_list.get(k).answer == 2) {
							iv_no_eligibility
									.setImageResource(R.mipmap.selected);
						} else if (third_list.get(k).answer == 3) {
							iv_no_applicable
									.setImageResource(R.mipmap.selected);
							question_name.setTextColor(Color
									.parseColor("#999999"));
							tv_eligibility.setTextColor(Color
									.parseColor("#999999"));
							tv_no_eligibility.setTextColor(Color
									.parseColor("#999999"));
							tv_no_applicable.setTextColor(Color
									.parseColor("#999999"));
						}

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

						// k is copied to a final local so each listener keeps the index of its own
						// question.
						final int item_id = k;
						// Each choice listener repeats the full state change itself: panels
						// hidden, one icon selected, colours set. It then records 1, 2 or 3 in
						// answer. No notifyDataSetChanged is needed, because the views are updated
						// directly.
						ll_eligibility
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ll_evidence.setVisibility(View.GONE);
										ll_improve_action
												.setVisibility(View.GONE);
										iv_eligibility
												.setImageResource(R.mipmap.selected);
										iv_no_eligibility
												.setImageResource(R.mipmap.no_selected);
										iv_no_applicable
												.setImageResource(R.mipmap.no_selected);
										question_name.setTextColor(Color
												.parseColor("#333333"));
										tv_eligibility.setTextColor(Color
												.parseColor("#333333"));
										tv_no_eligibility.setTextColor(Color
												.parseColor("#333333"));
										tv_no_applicable.setTextColor(Color
												.parseColor("#333333"));
										third_list.get(item_id).answer = 1;
									}
								});
						ll_no_eligibility
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ll_evidence.setVisibility(View.GONE);
										ll_improve_action
												.setVisibility(View.GONE);
										iv_eligibility
												.setImageResource(R.mipmap.no_selected);
										iv_no_eligibility
												.setImageResource(R.mipmap.selected);
										iv_no_applicable
												.setImageResource(R.mipmap.no_selected);
										question_name.setTextColor(Color
												.parseColor("#333333"));
										tv_eligibility.setTextColor(Color
												.parseColor("#333333"));
										tv_no_eligibility.setTextColor(Color
												.parseColor("#333333"));
										tv_no_applicable.setTextColor(Color
												.parseColor("#333333"));
										third_list.get(item_id).answer = 2;
									}
								});
						ll_no_applicable
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ll_evidence.setVisibility(View.GONE);
										ll_improve_action
												.setVisibility(View.GONE);
										iv_eligibility
												.setImageResource(R.mipmap.no_selected);
										iv_no_eligibility
												.setImageResource(R.mipmap.no_selected);
										iv_no_applicable
												.setImageResource(R.mipmap.selected);
										// Choosing not-applicable greys the question the same way
										// the binding does for answer 3, so a tap and a later
										// rebind look identical.
										question_name.setTextColor(Color
												.parseColor("#999999"));
										tv_eligibility.setTextColor(Color
												.parseColor("#999999"));
										tv_no_eligibility.setTextColor(Color
												.parseColor("#999999"));
										tv_no_applicable.setTextColor(Color
												.parseColor("#999999"));
										third_list.get(item_id).answer = 3;
									}
								});
						// Question views go into their section, and each section into the row, in
						// list order.
						ll_third_layout.addView(thirdView);
					}
					holder.ll_second_layout.addView(view);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_title_problem;
		LinearLayout ll_second_layout;
		TextView tv_title_problem;
		TextView tv_title_explain;
	}
}
