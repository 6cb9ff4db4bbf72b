/*
 * Shows a fixed array of strings, one text row per element. getItem returns the string at that
 * index and the item id is the position; a null array gives an empty list. Its subclasses reuse it
 * unchanged for other screens.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xunda.R;

/**
 * 底部弹出选择框（PopupWindow）中的选项列表
 */
public class PopupWindowAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public PopupWindowAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list. The holder stored in the tag lets recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_popupwindow_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(items[position]);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
