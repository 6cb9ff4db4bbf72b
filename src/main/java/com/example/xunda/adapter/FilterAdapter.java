/*
 * Only forwards the context and string list to PopSearchAdapter's constructor and adds no
 * behaviour of its own.
 */
package com.example.xunda.adapter;

import android.content.Context;

import java.util.List;

/**
 * 输入框自动补全（AutoCompleteTextView）的候选列表，按输入内容过滤，即PopSearchAdapter
 */
public class FilterAdapter<T> extends PopSearchAdapter {

    public FilterAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
