package com.example.xunda.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<JsonPatrolQuestionItem> item;
    private ListItemClickHelp callback;

    public EvaluateAdapter(Context context, ListItemClickHelp callback) {
        super();
        this.context = context;
        item = Data.jsonNGFEData.getEvItemList();
        this.callback=callback;
    }


    @Override
    public int getCount() {
        return item == null ? 0 : item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //语言切换
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String language=prefs.getString("Language", "");

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.adapter_safe_examine, null);
            //问题名称
            viewHolder.question_name = (TextView) convertView.findViewById(R.id.question_name);
            //问题解释
            viewHolder.question_explain = (TextView) convertView.findViewById(R.id.question_explain);
            //符合
            viewHolder.ll_eligibility = (LinearLayout) convertView.findViewById(R.id.ll_eligibility);
            viewHolder.iv_eligibility = (ImageView) convertView.findViewById(R.id.iv_eligibility);
            viewHolder.tv_eligibility = (TextView) convertView.findViewById(R.id.tv_eligibility);
            //不符合
            viewHolder.ll_no_eligibility = (LinearLayout) convertView.findViewById(R.id.ll_no_eligibility);
            viewHolder.iv_no_eligibility = (ImageView) convertView.findViewById(R.id.iv_no_eligibility);
            viewHolder.tv_no_eligibility = (TextView) convertView.findViewById(R.id.tv_no_eligibility);
            //不适用
            viewHolder.ll_no_applicable = (LinearLayout) convertView.findViewById(R.id.ll_no_applicable);
            viewHolder.iv_no_applicable = (ImageView) convertView.findViewById(R.id.iv_no_applicable);
            viewHolder.tv_no_applicable = (TextView) convertView.findViewById(R.id.tv_no_applicable);
            //证据
            viewHolder.ll_evidence = (LinearLayout) convertView.findViewById(R.id.ll_evidence);
            //照相机
            viewHolder.iv_camera = (ImageView) convertView.findViewById(R.id.iv_camera);
            viewHolder.iv_write = (ImageView) convertView.findViewById(R.id.iv_write);
            viewHolder.ll_camera = (LinearLayout) convertView.findViewById(R.id.ll_camera);
            viewHolder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
            //改善行动
            viewHolder.ll_improve_action = (LinearLayout) convertView.findViewById(R.id.ll_improve_action);
            viewHolder.et_improve_action = (EditText) convertView.findViewById(R.id.et_improve_action);
            viewHolder.tv_action_grade = (TextView) convertView.findViewById(R.id.tv_action_grade);
            //子行动
            viewHolder.ll_subtitle = (LinearLayout) convertView.findViewById(R.id.ll_subtitle);
            viewHolder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            viewHolder.tv_subtitle_explain = (TextView) convertView.findViewById(R.id.tv_subtitle_explain);
            //父行动
            viewHolder.ll_title_problem = (LinearLayout) convertView.findViewById(R.id.ll_title_problem);
            viewHolder.tv_title_problem = (TextView) convertView.findViewById(R.id.tv_title_problem);
            viewHolder.tv_title_explain = (TextView) convertView.findViewById(R.id.tv_title_explain);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TextView question_name = viewHolder.question_name;
        TextView question_explain = viewHolder.question_explain;
        final LinearLayout ll_evidence = viewHolder.ll_evidence;
        final LinearLayout ll_improve_action = viewHolder.ll_improve_action;
        final ImageView iv_eligibility = viewHolder.iv_eligibility;
        final ImageView iv_no_eligibility = viewHolder.iv_no_eligibility;
        final ImageView iv_no_applicable = viewHolder.iv_no_applicable;
        final TextView tv_eligibility = viewHolder.tv_eligibility;
        final TextView tv_no_eligibility = viewHolder.tv_no_eligibility;
        final TextView tv_no_applicable = viewHolder.tv_no_applicable;

        viewHolder.iv_camera_one = (ImageView) convertView.findViewById(R.id.iv_camera_one);
        viewHolder.iv_camera_two = (ImageView) convertView.findViewById(R.id.iv_camera_two);
        viewHolder.iv_camera_three = (ImageView) convertView.findViewById(R.id.iv_camera_three);

        //问题管理部分
        viewHolder.ll_title_problem.setVisibility(View.GONE);
        //问题解释
        viewHolder.question_explain.setVisibility(View.GONE);
        //子行动
        viewHolder.ll_subtitle.setVisibility(View.GONE);

        final EditText et_remark = viewHolder.et_remark;

        if (item.get(position).Level == 3) {
            String string;
            if(language.equals("chinese")){
                string = item.get(position).Name + "<font color='#999999'>【注解】</font> <font color='#dc0000'> 停工令</font>";
            }else{
                string = item.get(position).Name + "<font color='#999999'>【annotation】</font> <font color='#dc0000'> NO GO RULE</font>";
            }

            question_name.setText(Html.fromHtml(string));
        } else {
            String string;
            if(language.equals("chinese")){
                string=item.get(position).Name + "<font color='#999999'>【注解】</font>";
            }else{
                string=item.get(position).Name + "<font color='#999999'>【annotation】</font>";
            }
            question_name.setText(Html.fromHtml(string));
        }

        question_explain.setText(item.get(position).Explain);

        if (item.get(position).Level == 1) {
            viewHolder.tv_action_grade.setText("低");
        } else if (item.get(position).Level == 2) {
            viewHolder.tv_action_grade.setText("中");
        } else {
            viewHolder.tv_action_grade.setText("高");
        }


        if (item.get(position).answer == 1) {
            ll_evidence.setVisibility(View.VISIBLE);
            ll_improve_action.setVisibility(View.GONE);
            iv_eligibility.setImageResource(R.mipmap.selected);
            iv_no_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_applicable.setImageResource(R.mipmap.no_selected);
            question_name.setTextColor(Color.parseColor("#333333"));
            tv_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
        } else if (item.get(position).answer == 2) {
            ll_evidence.setVisibility(View.VISIBLE);
            ll_improve_action.setVisibility(View.VISIBLE);
            iv_eligibility.setImageResource(R.mipmap.no_selected);
            iv_no_eligibility.setImageResource(R.mipmap.selected);
            iv_no_applicable.setImageResource(R.mipmap.no_selected);
            question_name.setTextColor(Color.parseColor("#333333"));
            tv_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_eligibility.setTextColor(Color.parseColor("#333333"));
            tv_no_applicable.setTextColor(Color.parseColor("#333333"));
        } else if (item.get(position).answer == 3) {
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

        if (viewHolder.remarkWatcher != null) {
            viewHolder.et_remark.removeTextChangedListener(viewHolder.remarkWatcher);
        }
        if (viewHolder.improveActionWatcher != null) {
            viewHolder.et_improve_action.removeTextChangedListener(viewHolder.improveActionWatcher);
        }

        //防止appadapter复用
        if (item.get(position).evidence != null) {
            et_remark.setText(item.get(position).evidence);
        } else {
            et_remark.setText("");
        }

        viewHolder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //绑定前已移除原来的监听，所以setText不会写入其他条目
                item.get(position).evidence = editable.toString();
            }
        };
        viewHolder.et_remark.addTextChangedListener(viewHolder.remarkWatcher);

        //防止appadapter复用
        if (item.get(position).improve_action != null) {
            viewHolder.et_improve_action.setText(item.get(position).improve_action);
        }

        viewHolder.improveActionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //绑定前已移除原来的监听，所以setText不会写入其他条目
                item.get(position).improve_action = editable.toString();
            }
        };
        viewHolder.et_improve_action.addTextChangedListener(viewHolder.improveActionWatcher);


        viewHolder.ll_eligibility.setOnClickListener(new View.OnClickListener() {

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
                item.get(position).answer = 1;
            }
        });


        viewHolder.ll_no_eligibility.setOnClickListener(new View.OnClickListener() {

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
                item.get(position).answer = 2;

            }
        });


        viewHolder.ll_no_applicable.setOnClickListener(new View.OnClickListener() {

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
                item.get(position).answer = 3;
            }
        });



        /**
         * 防止adpater复用
         */
        if (item.get(position).imagePath.size() == 1) {
            Glide.with(context).load(item.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_camera_one);
            viewHolder.iv_camera_two.setImageDrawable(null);
            viewHolder.iv_camera_three.setImageDrawable(null);
            viewHolder.iv_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_camera_three.setVisibility(View.GONE);

        } else if (item.get(position).imagePath.size() == 2) {
            Glide.with(context).load(item.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_camera_one);
            Glide.with(context).load(item.get(position).imagePath.get(1)).skipMemoryCache(true).into(viewHolder.iv_camera_two);
            viewHolder.iv_camera_one.setVisibility(View.VISIBLE);
            viewHolder.iv_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_camera_three.setVisibility(View.VISIBLE);

        } else if (item.get(position).imagePath.size() == 3) {
            Glide.with(context).load(item.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_camera_one);
            Glide.with(context).load(item.get(position).imagePath.get(1)).skipMemoryCache(true).into(viewHolder.iv_camera_two);
            Glide.with(context).load(item.get(position).imagePath.get(2)).skipMemoryCache(true).into(viewHolder.iv_camera_three);

            viewHolder.iv_camera_one.setVisibility(View.VISIBLE);
            viewHolder.iv_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_camera_three.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_camera_one.setImageDrawable(null);
            viewHolder.iv_camera_two.setImageDrawable(null);
            viewHolder.iv_camera_three.setImageDrawable(null);
            viewHolder.iv_camera_two.setVisibility(View.GONE);
            viewHolder.iv_camera_three.setVisibility(View.GONE);
        }

        /**
         * 点击切换说明的显示状态
         */

        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.ll_title_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (finalViewHolder.tv_title_explain.getVisibility() == View.INVISIBLE) {
                    finalViewHolder.tv_title_explain.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.tv_title_explain.setVisibility(View.INVISIBLE);
                }
            }
        });

        viewHolder.ll_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (finalViewHolder.tv_subtitle_explain.getVisibility() == View.GONE) {
                    finalViewHolder.tv_subtitle_explain.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.tv_subtitle_explain.setVisibility(View.GONE);
                }
            }
        });

        viewHolder.question_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question_explain.getVisibility() == View.GONE) {
                    question_explain.setVisibility(View.VISIBLE);
                } else {
                    question_explain.setVisibility(View.GONE);
                }
            }
        });

        final View adapterView=convertView;

        /**
         * 点击照片时回调给外部
         */
        viewHolder.iv_camera_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(adapterView, parent, position, finalViewHolder.iv_camera_one.getId());
            }
        });

        viewHolder.iv_camera_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(adapterView, parent, position, finalViewHolder.iv_camera_two.getId());
            }
        });

        viewHolder.iv_camera_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(adapterView, parent, position, finalViewHolder.iv_camera_three.getId());
            }
        });

        return convertView;
    }

    class ViewHolder {

        TextView question_name;
        TextView question_explain;
        LinearLayout ll_eligibility;
        ImageView iv_eligibility;
        ImageView iv_write;
        TextView tv_eligibility;
        LinearLayout ll_no_eligibility;
        ImageView iv_no_eligibility;
        TextView tv_no_eligibility;
        LinearLayout ll_no_applicable;
        ImageView iv_no_applicable;
        TextView tv_no_applicable;
        ImageView iv_camera;
        LinearLayout ll_camera;
        LinearLayout ll_evidence;
        EditText et_remark;
        LinearLayout ll_improve_action;
        EditText et_improve_action;
        TextView tv_action_grade;
        ImageView iv_camera_one;
        ImageView iv_camera_two;
        ImageView iv_camera_three;

        LinearLayout ll_subtitle;
        TextView tv_subtitle;
        TextView tv_subtitle_explain;

        LinearLayout ll_title_problem;
        TextView tv_title_problem;
        TextView tv_title_explain;

        TextWatcher remarkWatcher;
        TextWatcher improveActionWatcher;


    }


}
