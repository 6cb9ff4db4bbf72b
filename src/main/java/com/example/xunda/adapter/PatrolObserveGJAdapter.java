/*
 * Read-only list of failed question items. Each row shows the question title, an optional evidence
 * text, an optional improvement text, a level label, and up to three photos loaded with Glide from
 * Common.imgUri plus each stored picture path. Rows are recycled through a ViewHolder, so every
 * optional part is explicitly shown or hidden on each bind.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xunda.R;
import com.example.xunda.model.JsonAnswerItem;
import com.example.xunda.uitls.Common;

import java.util.List;

/**
 * 巡视观察改进行动详情：不合格问题列表（只读）
 */
public class PatrolObserveGJAdapter extends BaseAdapter {

    private Context context;
    private List<JsonAnswerItem> list;

    public PatrolObserveGJAdapter(Context context, List<JsonAnswerItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_patrol_observe_gj, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_gjxd = (TextView) convertView.findViewById(R.id.tv_gjxd);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.ll_photo = (LinearLayout) convertView.findViewById(R.id.ll_photo);
            holder.iv_camera_one = (ImageView) convertView.findViewById(R.id.iv_camera_one);
            holder.iv_camera_two = (ImageView) convertView.findViewById(R.id.iv_camera_two);
            holder.iv_camera_three = (ImageView) convertView.findViewById(R.id.iv_camera_three);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JsonAnswerItem item = list.get(position);

        holder.tv_title.setText(item.getQ_title());

        // 问题描述
        if (item.getEvidence().isEmpty()) {
            holder.tv_remark.setVisibility(View.GONE);
        } else {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(item.getEvidence());
        }

        // 改进行动
        if (item.getMod().isEmpty()) {
            holder.tv_gjxd.setVisibility(View.GONE);
        } else {
            holder.tv_gjxd.setVisibility(View.VISIBLE);
            holder.tv_gjxd.setText(item.getMod());
        }

        // 整改等级
        if (item.getLevel() != null) {
            if (item.getLevel().equals("1"))
                holder.tv_level.setText(R.string.low);
            else if (item.getLevel().equals("2"))
                holder.tv_level.setText(R.string.mid);
            else
                holder.tv_level.setText(R.string.high);
        }

        // 照片
        ImageView[] photos = {holder.iv_camera_one, holder.iv_camera_two, holder.iv_camera_three};
        // getPic must be non-null, because its size drives both the row visibility and the
        // per-slot loop.
        int picSize = item.getPic().size();
        holder.ll_photo.setVisibility(picSize == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < photos.length; i++) {
            if (i < picSize) {
                photos[i].setVisibility(View.VISIBLE);
                Glide.with(context).load(Common.imgUri + item.getPic().get(i)).into(photos[i]);
            } else {
                photos[i].setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_remark, tv_gjxd, tv_level;
        LinearLayout ll_photo;
        ImageView iv_camera_one, iv_camera_two, iv_camera_three;
    }
}
