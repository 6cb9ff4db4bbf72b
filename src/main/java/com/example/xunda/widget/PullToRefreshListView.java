/*
 * Pull-to-refresh container holding a ListView built from the same XML attributes, with the edge
 * tests the base class uses before starting a pull. A missing or empty adapter counts as being at
 * both the top and the bottom, so pulling works on an empty list. Otherwise the first or last item
 * must be visible and lie fully inside the list's padding.
 */
package com.example.xunda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets list attributes in the layout XML, such as the divider, apply to the
        // inner ListView.
        ListView listView = new ListView(context, attrs);
        // 内部ListView不使用布局中的id
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // The first child's top must not be above the top padding; for example, a top of -5 with
        // padding 0 means the list is partly scrolled, so the test returns false.
        return first != null && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        int lastPosition = listView.getCount() - 1;
        if (listView.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last adapter position must be visible, and its bottom must lie within the height
        // minus the bottom padding.
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
