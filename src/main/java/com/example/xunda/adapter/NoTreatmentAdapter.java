/*
 * Reuses the parent list adapter's rows for improvement records. Only when the record set's id is
 * 3 does it rewrite three label/value pairs in each row: the submitter name, the add time and the
 * modification time of the record at that position.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xunda.Interface.ListItemClickHelp;
import com.example.xunda.R;
import com.example.xunda.model.JsonPendingInfo;
import com.example.xunda.model.JsonPendingList;

import java.util.List;

/**
 * 改进行动列表（指派给我的待整改记录），与检查关闭列表CloseInspectAdapter相同，另有巡视观察（id 3）
 */
public class NoTreatmentAdapter extends CloseInspectAdapter {

    private List<JsonPendingList> list;
    private int id;

    public NoTreatmentAdapter(Context context, JsonPendingInfo improveInfo, ListItemClickHelp callback) {
        super(context, improveInfo, callback);
        // Keeps its own reference to the record list and id, so getView can read them directly.
        this.list = improveInfo.getImproveList();
        this.id = improveInfo.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both the labels and the values are set in this branch, so a recycled row is fully
        // rewritten. For any other id, the parent's row is returned as it is.
        if (id == 3) {  // 巡视观察
            ((TextView) view.findViewById(R.id.tv_project)).setText(R.string.patrol_name_two);
            ((TextView) view.findViewById(R.id.tv_project_content)).setText(list.get(position).getSubmit_name());
            ((TextView) view.findViewById(R.id.tv_jcsj)).setText(R.string.xssj);
            ((TextView) view.findViewById(R.id.tv_jcsj_content)).setText(list.get(position).getAddtime());
            ((TextView) view.findViewById(R.id.tv_gjsj)).setText(R.string.gjsx);
            ((TextView) view.findViewById(R.id.tv_gjsj_content)).setText(list.get(position).getModtime());
        }
        return view;
    }
}
