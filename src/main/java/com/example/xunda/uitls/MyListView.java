/*
 * Adds no behavior of its own: its three constructors pass straight to ListViewForScrollView, so
 * both types behave the same.
 */
package com.example.xunda.uitls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可放在ScrollView中的ListView（显示全部行），与ListViewForScrollView相同
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
