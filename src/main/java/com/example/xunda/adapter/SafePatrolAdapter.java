/*
 * Binds the failed items of a patrol step. Each row shows the item's name, type name and a
 * priority label, and its editable responsible-person field writes straight back into the item.
 * Tapping the type or priority area does not change the item here. It hands the row view, the
 * list, the position and the id of the tapped area to the ListItemClickHelp callback.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPatrolQuestionItem;

import java.util.List;

/**
 * 安全巡视第三步：不合格问题列表，每项可选类型和优先级，填写责任人
 */
public class SafePatrolAdapter extends BaseAdapter {

    private Context context;
    private List<JsonPatrolQuestionItem> list;
    private ListItemClickHelp callback;

    public SafePatrolAdapter(Context context, List<JsonPatrolQuestionItem> list, ListItemClickHelp callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_safe_patrol, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            holder.tv_ty_name = (TextView) convertView.findViewById(R.id.tv_ty_name);
            holder.ll_priority = (LinearLayout) convertView.findViewById(R.id.ll_priority);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.et_person = (EditText) convertView.findViewById(R.id.et_person);
            // The text watcher is attached once per inflated view, not on each bind, so a recycled
            // EditText never gains extra watchers.
            final EditText et_person = holder.et_person;
            // 责任人（提交时不合格项必填）
            et_person.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher finds its item through the position stored in the EditText's
                    // tag, because the view is recycled across positions. A position captured here
                    // would always write into whichever item first created the row.
                    list.get((Integer) et_person.getTag()).person = s.toString();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final View itemView = convertView;

        holder.tv_name.setText(list.get(position).Name);
        holder.tv_ty_name.setText(list.get(position).Ty_name);
        // The tag must be set before setText. setText fires afterTextChanged, which reads the tag,
        // so this order makes the watcher copy the item's own person value back onto that item
        // instead of onto the row's previous item.
        holder.et_person.setTag(position);
        holder.et_person.setText(list.get(position).person);
        // 优先级
        if (list.get(position).Level == 1) {
            holder.tv_level.setText(R.string.low);
        } else if (list.get(position).Level == 2) {
            holder.tv_level.setText(R.string.mid);
        } else {
            holder.tv_level.setText(R.string.high);
        }

        // 选择类型
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(itemView, parent, position, R.id.ll_type);
            }
        });

        // 选择优先级
        holder.ll_priority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(itemView, parent, position, R.id.ll_priority);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        LinearLayout ll_type;
        TextView tv_ty_name;
        LinearLayout ll_priority;
        TextView tv_level;
        EditText et_person;
    }
}
