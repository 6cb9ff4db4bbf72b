/*
 * Backs a list of up to ten user-added questions, each row holding an editable title, two answer
 * choices, a number label and a delete button. Rows read and write the shared
 * Data.patrolObserveData.patrolAddedQuestionList directly, so edits, answers and deletions land in
 * that global model rather than in a private copy. Each row carries its current position as the
 * tag of its number label. Its listeners are created once per inflated row and read that tag on
 * every event to find the entry to change. setItemAdd appends new entries and republishes the list
 * to the shared model.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolAddedQuestion;
import com.example.xunda.uitls.Data;

import java.util.LinkedList;
import java.util.List;

public class PatrolAddQuestionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Refers to the same object as the shared patrolAddedQuestionList after construction and after
	 * setItemAdd. It is null while the shared list is null.
	 */
	private List<JsonPatrolAddedQuestion> list;

	public PatrolAddQuestionAdapter(Context context) {
		this.context = context;
		list = Data.patrolObserveData.patrolAddedQuestionList;
	}

	@Override
	public int getCount() {
		// Shows at most ten rows. A list of 12 entries yields 10, so entries past the tenth stay
		// in the model but are never displayed.
		int count = 0;
		if (list == null) {
			count = 0;
		} else if (list.size() <= 10) {
			count = list.size();
		} else {
			count = 10;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.adapter_patrol_add_question, null);
			holder.et_question_name = (EditText) convertView
					.findViewById(R.id.et_information);
			holder.ll_eligibility = (LinearLayout) convertView
					.findViewById(R.id.ll_eligibility);
			holder.iv_eligibility = (ImageView) convertView
					.findViewById(R.id.iv_eligibility);
			holder.tv_eligibility = (TextView) convertView
					.findViewById(R.id.tv_eligibility);
			holder.ll_no_eligibility = (LinearLayout) convertView
					.findViewById(R.id.ll_no_eligibility);
			holder.iv_no_eligibility = (ImageView) convertView
					.findViewById(R.id.iv_no_eligibility);
			holder.tv_no_eligibility = (TextView) convertView
					.findViewById(R.id.tv_no_eligibility);
			holder.tv_question_id = (TextView) convertView
					.findViewById(R.id.tv_question_id);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			// The position is stored on the view instead of being captured in the listeners. A
			// recycled row is rebound to other positions while its listeners stay the same.
			holder.tv_question_id.setTag(position);
			convertView.setTag(holder);
			
			holder.tv_delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Removes by the row's current position. The bound check skips a tag that
					// points past the end after earlier removals, and notifyDataSetChanged then
					// renumbers the remaining rows.
					int pos = Integer.parseInt(holder.tv_question_id.getTag()
							.toString());
					if (pos < list.size()) {
						list.remove(pos);
						notifyDataSetChanged();
					}
				}
			});

			// Every text change, including the setText done while binding, is copied into
			// ext_title of the entry at the row's current tag.
			holder.et_question_name.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					int pos = Integer.valueOf(holder.tv_question_id.getTag()
							.toString());
					Data.patrolObserveData.patrolAddedQuestionList.get(pos).ext_title = s
							.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			// Each choice updates both icons together and stores 1 (this one) or 2 (the other) in
			// ext_answer, which the binding below reads back.
			holder.ll_eligibility.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.iv_eligibility.setImageResource(R.mipmap.selected);
					holder.iv_no_eligibility.setImageResource(R.mipmap.no_selected);
					int pos = Integer.valueOf(holder.tv_question_id.getTag()
							.toString());
					Data.patrolObserveData.patrolAddedQuestionList.get(pos).ext_answer = 1;
				}
			});

			holder.ll_no_eligibility.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.iv_eligibility.setImageResource(R.mipmap.no_selected);
					holder.iv_no_eligibility.setImageResource(R.mipmap.selected);
					int pos = Integer.valueOf(holder.tv_question_id.getTag()
							.toString());
					Data.patrolObserveData.patrolAddedQuestionList.get(pos).ext_answer = 2;
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The tag must change before the text is set below. setText fires the watcher, which
			// would otherwise write this entry's title into the previously bound entry.
			holder.tv_question_id.setTag(position);
		}
		
		// Both icons are reset first so a recycled row does not keep the previous entry's choice.
		// An ext_answer other than 1 or 2 leaves both unselected.
		holder.iv_eligibility.setImageResource(R.mipmap.no_selected);
		holder.iv_no_eligibility.setImageResource(R.mipmap.no_selected);
		if (Data.patrolObserveData.patrolAddedQuestionList.get(position).ext_answer == 1) {
			holder.iv_eligibility.setImageResource(R.mipmap.selected);
		}
		if (Data.patrolObserveData.patrolAddedQuestionList.get(position).ext_answer == 2) {
			holder.iv_no_eligibility.setImageResource(R.mipmap.selected);
		}

		if (Data.patrolObserveData.patrolAddedQuestionList.get(position).ext_title != null) {
			holder.et_question_name
					.setText(Data.patrolObserveData.patrolAddedQuestionList
							.get(position).ext_title);
		}else{
			holder.et_question_name.getText().clear();
		}

		if (Data.patrolObserveData.patrolAddedQuestionList.get(position).ext_answer == 1) {
			holder.iv_eligibility.setImageResource(R.mipmap.selected);
			holder.iv_no_eligibility.setImageResource(R.mipmap.no_selected);
		}
		if (Data.patrolObserveData.patrolAddedQuestionList.get(position).ext_answer == 2) {
			holder.iv_eligibility.setImageResource(R.mipmap.no_selected);
			holder.iv_no_eligibility.setImageResource(R.mipmap.selected);
		}

		// Numbering is one-based: position 0 shows "1、".
		holder.tv_question_id.setText(String.valueOf(position + 1) + "、");

		return convertView;
	}

	public void setItemAdd(JsonPatrolAddedQuestion info) {
		if (list == null) {
			list = new LinkedList<JsonPatrolAddedQuestion>();
		}
		// Enforces the same ten-entry cap as getCount. At ten entries the new one is dropped and
		// only a toast is shown.
		if (list.size() >= 10) {
			Toast.makeText(context, R.string.zdzntjst, Toast.LENGTH_SHORT)
					.show();
		} else {
			list.add(info);
			// Writing back matters when the list was just created above, so that the shared model
			// points at the same object the rows edit.
			Data.patrolObserveData.patrolAddedQuestionList = list;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		EditText et_question_name;
		LinearLayout ll_eligibility, ll_no_eligibility;
		TextView tv_eligibility, tv_no_eligibility, tv_question_id, tv_delete;
		ImageView iv_eligibility, iv_no_eligibility;
	}

}
