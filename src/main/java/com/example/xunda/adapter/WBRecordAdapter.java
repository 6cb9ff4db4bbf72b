/*
 * Lists device numbers. Each row pairs a numbered caption, built from the drsgsb string and a
 * one-based index, with the device number string at that position. A null list gives no rows.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xunda.R;

import java.util.ArrayList;

/**
 * 维保班前会记录：当日施工设备列表（显示设备编号）
 */
public class WBRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public WBRecordAdapter(Context context, ArrayList<String> list) {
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
        if (convertView == null) {
            // The holder keeps both text views, so a recycled row only needs its two texts
            // replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wb_record, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 当日施工设备 + 序号
        holder.tv_name.setText(context.getResources().getString(R.string.drsgsb) + " " + (position + 1));
        holder.tv_num.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_num;
    }
}
