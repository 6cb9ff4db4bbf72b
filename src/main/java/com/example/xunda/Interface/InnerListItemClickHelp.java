/*
 * Callback reporting a click on an inner view, with group and child positions and ids.
 */
package com.example.xunda.Interface;

import android.view.View;

public interface InnerListItemClickHelp {
    void onItemClick(View v,View innerView, int groupPosition, int childPosition,int group_id,int child_id);
}
