/*
 * Adapts a list of member records into evaluation rows, each showing the name, avatar, this year's
 * and last year's score as percentages, an improvement status for the high, mid and low levels,
 * and an up or down trend arrow. Rows are recycled through a ViewHolder kept in each view's tag.
 * Because of that, every bind first resets the visibility it later changes. Tapping a row opens
 * the evaluation form when the member's has flag is 0 and the details screen otherwise, passing
 * fields of that same member as extras.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.xunda.R;
import com.example.xunda.activity.AssessDetailsActivity;
import com.example.xunda.activity.GoEvaluateActivity;
import com.example.xunda.model.JsonMemberInfo;
import com.example.xunda.uitls.Common;

import java.text.DecimalFormat;
import java.util.List;

public class EvaluatePeopleAdapter extends BaseAdapter {
    private Context context;
    private List<JsonMemberInfo> list;

    public EvaluatePeopleAdapter(Context context, List<JsonMemberInfo> list) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up the next time the
        // list view asks for counts or rows.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not tied to the member record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the list view attaches the row itself.
            convertView = LinearLayout.inflate(context, R.layout.adapter_evaluate_people, null);
            //布局
            viewHolder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
            viewHolder.ll_no_assessment = (LinearLayout) convertView.findViewById(R.id.ll_no_assessment);
            viewHolder.ll_assessment = (LinearLayout) convertView.findViewById(R.id.ll_assessment);
            //头像
            viewHolder.iv_member = (ImageView) convertView.findViewById(R.id.iv_member);
            viewHolder.iv_up = (ImageView) convertView.findViewById(R.id.iv_up);
            viewHolder.iv_assessment = (ImageView) convertView.findViewById(R.id.iv_assessment);
            //名字
            viewHolder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            //总分
            viewHolder.tv_no_assessment = (TextView) convertView.findViewById(R.id.tv_no_assessment);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            //三级
            viewHolder.tv_high = (TextView) convertView.findViewById(R.id.tv_high);
            viewHolder.tv_mid = (TextView) convertView.findViewById(R.id.tv_mid);
            viewHolder.tv_low = (TextView) convertView.findViewById(R.id.tv_low);
            //总分(去年)
            viewHolder.tv_score_lastyear = (TextView) convertView.findViewById(R.id.tv_score_lastyear);
            viewHolder.tv_assessment = (TextView) convertView.findViewById(R.id.tv_assessment);
            // The holder rides on the view's tag, so a recycled view skips all findViewById
            // lookups in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 设置评估状态
         */
        viewHolder.ll_no_assessment.setVisibility(View.VISIBLE);
        // All four views are made visible again here because a recycled row may still carry GONE
        // states from the member it showed before.
        viewHolder.iv_assessment.setVisibility(View.VISIBLE);
        viewHolder.ll_assessment.setVisibility(View.VISIBLE);
        viewHolder.tv_assessment.setVisibility(View.VISIBLE);


        // Three outcomes: has 0 with a positive score hides the no-assessment panel and icon; has
        // 0 with a score of 0 or less hides the assessment panel and icon; any other has value
        // hides the no-assessment panel and the text label, leaving the icon and assessment panel.
        if (list.get(position).getHas() == 0) {
            if(list.get(position).getHas_score()>0){
                viewHolder.ll_no_assessment.setVisibility(View.GONE);
                viewHolder.iv_assessment.setVisibility(View.GONE);
            }else{
                viewHolder.ll_assessment.setVisibility(View.GONE);
                viewHolder.iv_assessment.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ll_no_assessment.setVisibility(View.GONE);
            viewHolder.tv_assessment.setVisibility(View.GONE);
        }

        if (list != null) {

            viewHolder.tv_member_name.setText(list.get(position).getTname());

            double has_score = list.get(position).getHas_score();
            double last_year_score = list.get(position).getLast_year_score();
            // The percent pattern multiplies by 100 and keeps two decimals, so dividing first
            // makes a stored 87.5 print as "87.50%" and 0 print as "0.00%".
            DecimalFormat df = new DecimalFormat("0.00%");//格式化小数
            String scorePercent = df.format(has_score / 100);    //返回的是String类型的
            String scorePercent_lastYear = df.format(last_year_score / 100);    //返回的是String类型的

            viewHolder.tv_score.setText(scorePercent);
            viewHolder.tv_score_lastyear.setText(scorePercent_lastYear);

            // The avatar address is the shared image prefix joined to the trimmed face path, so
            // stray spaces in the path do not end up in the URL.
            ImageLoader.getInstance().displayImage(Common.imgUri+ list.get(position).getFace().trim(),viewHolder.iv_member);
        }

        /**
         * 设置高风险的改进进度
         */
        if (list.get(position).getHigh() == 0) {
            // High level status: 0 shows the noexist text in black, 1 shows Improved in green, and
            // any other value, negatives included, shows Improving in red.
            viewHolder.tv_high.setText(context.getResources().getString(R.string.noexist));
            viewHolder.tv_high.setTextColor(context.getResources().getColor(R.color.text_black));
        } else if (list.get(position).getHigh() == 1) {
            viewHolder.tv_high.setText(context.getResources().getString(R.string.Improved));
            viewHolder.tv_high.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.tv_high.setText(context.getResources().getString(R.string.Improving));
            viewHolder.tv_high.setTextColor(context.getResources().getColor(R.color.text_red));
        }

        if (list.get(position).getMid() == 0) {
            // The mid level uses the same 0 / 1 / other mapping as the high level.
            viewHolder.tv_mid.setText(context.getResources().getString(R.string.noexist));
            viewHolder.tv_mid.setTextColor(context.getResources().getColor(R.color.text_black));
        } else if (list.get(position).getMid() == 1) {
            viewHolder.tv_mid.setText(context.getResources().getString(R.string.Improved));
            viewHolder.tv_mid.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.tv_mid.setText(context.getResources().getString(R.string.Improving));
            viewHolder.tv_mid.setTextColor(context.getResources().getColor(R.color.text_red));
        }

        if (list.get(position).getLow() == 0) {
            // The low level uses the same 0 / 1 / other mapping as the high level.
            viewHolder.tv_low.setText(context.getResources().getString(R.string.noexist));
            viewHolder.tv_low.setTextColor(context.getResources().getColor(R.color.text_black));
        } else if (list.get(position).getLow() == 1) {
            viewHolder.tv_low.setText(context.getResources().getString(R.string.Improved));
            viewHolder.tv_low.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            viewHolder.tv_low.setText(context.getResources().getString(R.string.Improving));
            viewHolder.tv_low.setTextColor(context.getResources().getColor(R.color.text_red));
        }

        /**
         * 判断是否进步
         */

        viewHolder.iv_up.setVisibility(View.VISIBLE);
        // The arrow is made visible first, since equal scores hide it. For example, 80 against 75
        // shows up, 70 against 75 shows down, and 75 against 75 shows nothing.
        if (list.get(position).getHas_score() > list.get(position).getLast_year_score()) {
            viewHolder.iv_up.setImageResource(R.mipmap.up);
        } else if (list.get(position).getHas_score() < list.get(position).getLast_year_score()) {
            viewHolder.iv_up.setImageResource(R.mipmap.down);
        } else {
            viewHolder.iv_up.setVisibility(View.GONE);
        }



        // A fresh listener is set on each bind so that it captures this row's position rather than
        // the one a recycled view last held. The has flag is read again when the row is clicked.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getHas() == 0) {
                    Intent intent = new Intent(context, GoEvaluateActivity.class);
                    // The evaluation form gets the up_lead value as assessed_to and the member's
                    // position field under the department key.
                    intent.putExtra("assessed_to", list.get(position).getUp_lead());
                    intent.putExtra("idc", list.get(position).getIdc());
                    intent.putExtra("name", list.get(position).getTname());
                    intent.putExtra("company", list.get(position).getCompany());
                    intent.putExtra("department", list.get(position).getPosition());
                    intent.putExtra("assessed_id", list.get(position).getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AssessDetailsActivity.class);
                    // The details screen only needs the ngfe_id and the member id to load its
                    // data.
                    intent.putExtra("ngfe_id", list.get(position).getNgfe_id());
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);

                }
            }
        });

        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so rebinding a recycled row only sets values
     * and visibility.
     */
    class ViewHolder {
        ImageView iv_member;
        ImageView iv_up;
        ImageView iv_assessment;
        TextView tv_member_name;
        TextView tv_no_assessment;
        TextView tv_score;
        TextView tv_assessment;
        LinearLayout ll_assessment;
        LinearLayout ll_no_assessment;
        TextView tv_high;
        TextView tv_mid;
        TextView tv_low;
        TextView tv_score_lastyear;
        LinearLayout ll_all;
    }

}
