/*
 * Binds each entry of a caller-supplied list to a ListView row that shows a numbered step label,
 * an editable text field and three image views. Rows are inflated once and then recycled, with
 * their child views cached in a ViewHolder stored on the row's tag. The list is kept by reference,
 * so its size at the time of each call sets the row count.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;

import java.util.List;

public class StepsPhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the list's size and its getItem lookups use this list; its strings are never written
     * into the row views.
     */
    private List<String> list;
    private ListItemClickHelp callback;

    public StepsPhotoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // children are looked up once; recycled rows take the cached holder from their tag
        // instead.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.adapter_steps_photo, null);
            viewHolder = new ViewHolder();
            viewHolder.et_step = (EditText) convertView.findViewById(R.id.et_step);
            viewHolder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
            viewHolder.iv_step_camera_one = (ImageView) convertView.findViewById(R.id.iv_step_camera_one);
            viewHolder.iv_step_camera_two = (ImageView) convertView.findViewById(R.id.iv_step_camera_two);
            viewHolder.iv_step_camera_three = (ImageView) convertView.findViewById(R.id.iv_step_camera_three);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The label is the step2 string resource followed by the one-based index, so position 0
        // shows that text followed by 1.
        String textStep = context.getResources().getString(R.string.step2) + (position+1);
        viewHolder.tv_step.setText(textStep);

        // Listeners are set on every bind because a recycled row may have been shown at another
        // position before.
        viewHolder.iv_step_camera_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.iv_step_camera_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.iv_step_camera_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.et_step.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewHolder.et_step.getText();
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so rebinding a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        ImageView iv_step_camera_one, iv_step_camera_two, iv_step_camera_three;
        TextView tv_step;
        EditText et_step;

    }
}
