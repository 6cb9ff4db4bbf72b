/*
 * Backs a multi-choice list of strings: each row shows one string with a checkbox whose state is
 * read from a map keyed by row position. The map is static, so every instance shares it; the
 * constructor replaces it and fills it with false for every position. Outside code reads or flips
 * entries through getIsSelected and then refreshes the list.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.xunda.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多选弹出框的选项列表（勾选状态记录在isSelected中）
 */
public class MultipleAdapter extends BaseAdapter {

    private ArrayList<String> list;
    private Context context;
    // 记录每一项的勾选状态
    private static HashMap<Integer, Boolean> isSelected;

    public MultipleAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        // Must run after the list is assigned, since it sizes the map from it. getView unboxes the
        // entry for each position, so every shown position needs a key.
        initData();
    }

    // 初始化勾选状态：全部未选
    private void initData() {
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_multiple_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_multiple = (CheckBox) convertView.findViewById(R.id.cb_multiple);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position));
        holder.cb_multiple.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public CheckBox cb_multiple;
    }
}
