/*
 * Lists notices with their title and add time. Tapping a row opens NoticeDetailsActivity and
 * passes a page address built from Common.apiUri, the current language, the notice id, and the
 * user id and password held in Data. Items are read by position from the list given at
 * construction.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.activity.NoticeDetailsActivity;
import com.example.xunda.model.JsonNoticeInfo;
import com.example.xunda.uitls.Common;
import com.example.xunda.uitls.Data;

import java.util.List;

/**
 * 安全通知列表，点击打开通知详情
 */
public class SafeNoticeAdapter extends BaseAdapter {

    private Context context;
    private List<JsonNoticeInfo> list;

    public SafeNoticeAdapter(Context context, List<JsonNoticeInfo> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_safe_notice, null);
            holder = new ViewHolder();
            holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getAdd_time());

        // 点击打开通知详情页
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang;
                // Any language value other than "chinese" selects English; for example, "english"
                // or "" gives lang=en.
                if (Data.language.equals("chinese")) {
                    lang = "cn";
                } else {
                    lang = "en";
                }
                Intent intent = new Intent(context, NoticeDetailsActivity.class);
                // For notice id 12 in Chinese, the query reads lang=cn&id=12, followed by the pwd
                // and u_id parameters.
                intent.putExtra("html5", Common.apiUri + "AppMember-getNoticeHtml?lang=" + lang
                        + "&id=" + list.get(position).getId() + "&pwd=" + Data.pwd + "&u_id=" + Data.u_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_all;
        TextView tv_title;
        TextView tv_time;
    }
}
