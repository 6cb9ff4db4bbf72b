/*
 * Adds nothing to its parent: each string of the array becomes one text row.
 */
package com.example.xunda.adapter;

import android.content.Context;

/**
 * 检查详情中“检查”页的条目列表，与SafeInspectXQAdapter相同
 */
public class SafeExamineXQAdapter extends SafeInspectXQAdapter {

    public SafeExamineXQAdapter(Context context, String[] items) {
        super(context, items);
    }
}
