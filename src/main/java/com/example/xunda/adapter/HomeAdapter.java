/*
 * Supplies the labels of the home grid. The constructor reads u_role from the "UserInfo"
 * preferences once and picks a fixed array of string ids. The number of cells comes from the list
 * passed in, and getView labels each cell by position from that array, reusing rows through a
 * ViewHolder.
 */
package com.example.xunda.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xunda.R;

import java.util.ArrayList;

/**
 * 首页功能宫格：按用户角色（u_role）显示各功能名称，顺序与HomeFragmentAZ的点击跳转一致
 */
public class HomeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;
    private int[] names;

    public HomeAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String role = preferences.getString("u_role", null);
        // No saved role gives eight labels, role "3" gives eight, role "4" gives five, and any
        // other role gives seven. The choice is fixed for this adapter's lifetime, so a role
        // change needs a new adapter.
        if (role == null) {
            names = new int[]{R.string.aqjc, R.string.aqxs, R.string.xsgc, R.string.manage_query,
                    R.string.dcl, R.string.uebg, R.string.ngfe, R.string.ngfe};
        } else if (role.equals("3")) {
            names = new int[]{R.string.aqjc, R.string.aqxs, R.string.xsgc, R.string.bqh,
                    R.string.manage_query, R.string.dcl, R.string.uebg, R.string.ngfe};
        } else if (role.equals("4")) {
            names = new int[]{R.string.aqjc, R.string.manage_query, R.string.bqh, R.string.dcl, R.string.uebg};
        } else {
            names = new int[]{R.string.aqjc, R.string.aqxs, R.string.xsgc, R.string.manage_query,
                    R.string.dcl, R.string.uebg, R.string.ngfe};
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cells past the array keep whatever text the inflated or recycled row already had: with
        // role "4" and a list of seven, positions 5 and 6 are not set here.
        if (position < names.length) {
            holder.tv_name.setText(names[position]);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
