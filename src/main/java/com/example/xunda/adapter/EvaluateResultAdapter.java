/*
 * Supplies a list view with one row per question from the shared Data.jsonNGFEData question list,
 * each row showing the question's main title and a status badge. getView reuses rows through a
 * holder kept in the view tag, resets the badge to eligible, then checks every item answer under
 * every sub-entry.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestion;
import com.example.xunda.uitls.Data;

import java.util.List;

public class EvaluateResultAdapter extends BaseAdapter{

    private List<JsonPatrolQuestion> list;
    private Context context;

    public EvaluateResultAdapter(Context context) {
        this.context = context;
        // The list reference is read once here, so reassigning it in Data later does not reach
        // this adapter; a null list gives zero rows.
        this.list = Data.jsonNGFEData.getQuestionList();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View oldView, ViewGroup parent) {
        ViewHolder holder = null;
        if (oldView == null) {
            holder = new ViewHolder();
            oldView = LinearLayout.inflate(context, R.layout.adapter_evaluate_result, null);
            holder.tv_no_eligibility = (TextView) oldView.findViewById(R.id.tv_no_eligibility);
            holder.tv_question = (TextView) oldView.findViewById(R.id.tv_question);
            oldView.setTag(holder);
        } else {
            holder = (ViewHolder) oldView.getTag();
        }
        // Reset to green every time, since a recycled row may still show red or gray from another
        // question.
        holder.tv_no_eligibility.setText(context.getResources().getString(R.string.eligibility));
        holder.tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_green);
        holder.tv_question.setText(list.get(i).Main_title);
        // 1.遍历所有的答案
        boolean flag = false;
        // Uncompleted takes precedence: with one item answered 2 and another 0, the badge turns
        // red inside the loop, then gray after it.
        for (int j = 0; j < list.get(i).Sub.size(); j++) {
            for (int k = 0; k < list.get(i).Sub.get(j).Item.size(); k++) {
                // 2.判断没有通过准则的提示不合格
                if (list.get(i).Sub.get(j).Item.get(k).answer == 2) {
                    holder.tv_no_eligibility.setText(context.getResources().getString(R.string.no_eligibility));
                    holder.tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_red);
                }
                // 3.判断没做完的提示未完成
                if (list.get(i).Sub.get(j).Item.get(k).answer == 0) {
                    flag = true;
                }
            }
        }
        if (flag) {
            holder.tv_no_eligibility.setText(context.getResources().getString(R.string.uncompleted));
            holder.tv_no_eligibility.setBackgroundResource(R.drawable.shape_corner_gray_three);
        }
        return oldView;
    }

    /**
     * Holds the looked-up views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_no_eligibility;
        TextView tv_question;
    }
}
