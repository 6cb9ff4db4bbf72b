package com.example.xunda.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonWBCallNameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows with a name field, an idc text, up to three photo slots and a delete icon.
 * The list is the caller's own, kept by reference, so the caller's changes show on the next bind.
 */
public class WBCallNameAdapter extends BaseAdapter {
    private Context context;
    private List<JsonWBCallNameInfo> list;
    private onItemDeleteListener itemDeleteListener;
    private ListItemClickHelp callback;

    public WBCallNameAdapter(Context context, List<JsonWBCallNameInfo> list, ListItemClickHelp callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.call_name_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.et_callname_name = (AutoCompleteTextView) convertView.findViewById(R.id.et_callname_name);
            viewHolder.rl_callname_idc = (RelativeLayout) convertView.findViewById(R.id.rl_callname_idc);
            viewHolder.ll_callname_photo = (LinearLayout) convertView.findViewById(R.id.ll_callname_photo);
            viewHolder.tv_callname_idc = (TextView) convertView.findViewById(R.id.et_callname_idc);
            viewHolder.iv_callname_camera_one = (ImageView) convertView.findViewById(R.id.iv_callname_camera_one);
            viewHolder.iv_callname_camera_two = (ImageView) convertView.findViewById(R.id.iv_callname_camera_two);
            viewHolder.iv_callname_camera_three = (ImageView) convertView.findViewById(R.id.iv_callname_camera_three);
            viewHolder.iv_callname_delete = (ImageView) convertView.findViewById(R.id.iv_callname_delete);
            // The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are rewritten on every bind because a recycled view still shows the previous
        // row's values.
        viewHolder.et_callname_name.setText(list.get(position).getName());
        viewHolder.tv_callname_idc.setText(list.get(position).getIdc());

        viewHolder.iv_callname_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemDeleteListener.onDeleteClick(position);
            }
        });

        // Suggestions come from every row's name, this row's included, with duplicates kept.
        List<String> temp = new ArrayList<>();
        for (int i=0; i<list.size(); i++) {
            temp.add(list.get(i).getName());
        }

        FilterAdapter<String> adapter = new FilterAdapter<String>(context, temp);
        viewHolder.et_callname_name.setAdapter(adapter);

        viewHolder.et_callname_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An exact name match copies that row's idc into this row's idc view only, not
                // into the model. If names repeat, the last match wins.
                for (int i=0; i<list.size(); i++) {
                    if (s.toString() .equals(list.get(i).getName())) {
                        viewHolder.tv_callname_idc.setText(list.get(i).getIdc());
                    }
                }
            }
        });

        // A final copy lets the click handlers pass the row view to the callback.
        final View itemView = convertView;

        viewHolder.iv_callname_camera_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's id tells the callback which of the three slots was used.
                callback.onItemClick(itemView, parent, position, viewHolder.iv_callname_camera_one.getId());
            }
        });

        viewHolder.iv_callname_camera_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(itemView, parent, position, viewHolder.iv_callname_camera_two.getId());
            }
        });

        viewHolder.iv_callname_camera_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(itemView, parent, position, viewHolder.iv_callname_camera_three.getId());
            }
        });

        // Each filled slot plus one blank slot is shown. One path shows slots one and two, two
        // paths show all three, and three paths fill all three. skipMemoryCache makes Glide skip
        // its memory cache here, so a changed file at the same path is shown fresh.
        if (list.get(position).imagePath.size() == 1) {
            Glide.with(context).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_one);
            viewHolder.iv_callname_camera_two.setImageDrawable(null);
            viewHolder.iv_callname_camera_three.setImageDrawable(null);
            viewHolder.iv_callname_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_callname_camera_three.setVisibility(View.GONE);
        } else if (list.get(position).imagePath.size() == 2) {
            Glide.with(context).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_one);
            Glide.with(context).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_two);
            viewHolder.iv_callname_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_callname_camera_three.setVisibility(View.VISIBLE);
        } else if (list.get(position).imagePath.size() == 3) {
            Glide.with(context).load(list.get(position).imagePath.get(0)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_one);
            Glide.with(context).load(list.get(position).imagePath.get(1)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_two);
            Glide.with(context).load(list.get(position).imagePath.get(2)).skipMemoryCache(true).into(viewHolder.iv_callname_camera_three);
            viewHolder.iv_callname_camera_two.setVisibility(View.VISIBLE);
            viewHolder.iv_callname_camera_three.setVisibility(View.VISIBLE);
        } else {
            // Zero paths, or more than three, clear every image and leave only slot one shown.
            viewHolder.iv_callname_camera_one.setImageDrawable(null);
            viewHolder.iv_callname_camera_two.setImageDrawable(null);
            viewHolder.iv_callname_camera_three.setImageDrawable(null);
            viewHolder.iv_callname_camera_two.setVisibility(View.GONE);
            viewHolder.iv_callname_camera_three.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_callname_photo;
        ImageView iv_callname_camera_one, iv_callname_camera_two, iv_callname_camera_three;
        AutoCompleteTextView et_callname_name;
        TextView tv_callname_idc;
        RelativeLayout rl_callname_idc;
        ImageView iv_callname_delete;
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    /**
     * Receives the bound position of the tapped row. It must be set through
     * setOnItemDeleteClickListener before any delete icon is tapped.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }
}
