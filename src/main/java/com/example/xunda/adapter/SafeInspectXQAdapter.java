/*
 * Only forwards its constructor, so each string of the array becomes one text row.
 */
package com.example.xunda.adapter;

import android.content.Context;

/**
 * 检查详情（资质/检查/管理/信息）各页的条目列表，与PopupWindowAdapter相同
 */
public class SafeInspectXQAdapter extends PopupWindowAdapter {

    public SafeInspectXQAdapter(Context context, String[] items) {
        super(context, items);
    }
}
