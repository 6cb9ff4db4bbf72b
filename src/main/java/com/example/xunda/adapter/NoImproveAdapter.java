/*
 * Lists saved drafts from a JsonSaveDataList. Each row shows a one-based running number, a module
 * label chosen from the draft's moduleID, and the draft's save time formatted to the minute. The
 * count is zero when either the wrapper or its inner list is null, and getItem and getView index
 * the inner list directly.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.model.JsonSaveData;
import com.example.xunda.model.JsonSaveDataList;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未提交（草稿）列表：模块名称和保存时间
 */
public class NoImproveAdapter extends BaseAdapter {

    private Context context;
    private JsonSaveDataList saveDataList;

    public NoImproveAdapter(Context context, JsonSaveDataList saveDataList) {
        this.context = context;
        this.saveDataList = saveDataList;
    }

    @Override
    public int getCount() {
        return saveDataList != null && saveDataList.saveDataList != null ? saveDataList.saveDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return saveDataList.saveDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_improve, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JsonSaveData saveData = saveDataList.saveDataList.get(position);
        // Row numbers start at 1, so position 0 shows "1".
        holder.tv_num.setText(String.valueOf(position + 1));

        // 模块名称
        switch (saveData.moduleID) {
            case 1:
                holder.tv_name.setText(R.string.aqjc);
                break;
            case 2:
                holder.tv_name.setText(R.string.aqxs);
                break;
            case 3:
                holder.tv_name.setText(R.string.xsgc);
                break;
            case 4:
                holder.tv_name.setText(context.getString(R.string.bqh) + "(" + context.getString(R.string.install) + ")");
                break;
            case 7:
                holder.tv_name.setText(context.getString(R.string.bqh) + "(" + context.getString(R.string.wb) + ")");
                break;
            case 5:
                holder.tv_name.setText(R.string.uebg);
                break;
            case 6:
                holder.tv_name.setText(R.string.ngfe);
                break;
            default:
                holder.tv_name.setText(null);
                break;
        }

        // 保存时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tv_time.setText(format.format(new Date(saveData.time)));
        return convertView;
    }

    class ViewHolder {
        TextView tv_num;
        TextView tv_name;
        TextView tv_time;
    }
}
