/*
 * Shows person search results, one row per entry with the name and the ID number after it has
 * passed through Common.HideID. The list given at construction is read by position, and a null
 * list gives no rows. Rows reuse their views through a ViewHolder stored in the tag.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.model.JsonSafePatrolPerson;
import com.example.xunda.uitls.Common;

import java.util.List;

/**
 * 人员搜索结果列表：姓名和身份证号（隐藏部分）
 */
public class SearchPersonAdapter extends BaseAdapter {

    private Context context;
    private List<JsonSafePatrolPerson> list;

    public SearchPersonAdapter(Context context, List<JsonSafePatrolPerson> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // two text views are cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_person, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_idc = (TextView) convertView.findViewById(R.id.tv_idc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getTname());
        // Only the value returned by Common.HideID reaches the view; the raw getIdc value stays in
        // the model.
        holder.tv_idc.setText(Common.HideID(list.get(position).getIdc()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_idc;
    }
}
