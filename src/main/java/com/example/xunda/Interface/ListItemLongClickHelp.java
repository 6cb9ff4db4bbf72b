/*
 * Callback reporting a long click on an inner view of a list row, with its position and id.
 */
package com.example.xunda.Interface;

import android.view.View;

public interface ListItemLongClickHelp {
    void onItemLongClick(View v, View innerView, int position, int id);
}
