/*
 * Vertical LinearLayout that stacks a spinner header, the scrolling view supplied by a subclass,
 * and a spinner footer, with negative padding that hides the header and footer. A drag starts once
 * the finger passes the touch slop while the subclass reports its view is at the top or bottom.
 * The layout then scrolls by half the finger travel to reveal the header or footer. On release it
 * either pins that strip in view and calls the listener, or springs back. mRefreshing blocks all
 * touch handling until onRefreshComplete is called.
 */
package com.example.xunda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新 / 上拉加载的基类
 * 头部和底部各有一个加载圈，平时藏在可见区域外，拖动时露出，松手超过其高度即触发刷新，
 * 数据加载完后调用 onRefreshComplete() 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 刷新方式 */
    public enum Mode {
        /** 不可拉动 */
        DISABLED,
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 只能上拉加载 */
        PULL_FROM_END,
        /** 两者都可以 */
        BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新监听：下拉刷新和上拉加载
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拖动阻尼 */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private View mHeaderView;
    private View mFooterView;
    /** 头部 / 底部高度 */
    private int mLoadingSize;
    private int mTouchSlop;

    /**
     * By default only pulling down from the top is enabled.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    /** 当前拖动方向（PULL_FROM_START 或 PULL_FROM_END） */
    private Mode mCurrentMode;
    private boolean mIsBeingDragged = false;
    private boolean mRefreshing = false;
    /**
     * mInitialY is where the gesture went down and the pull distance is measured from it; mLastY
     * is the latest y, and before a drag it is the reference for the slop check.
     */
    private float mInitialY;
    private float mLastY;

    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are each 50dp tall (150px at density 3); this height is also the
        // release threshold and the pinned offset.
        mLoadingSize = (int) (50 * context.getResources().getDisplayMetrics().density);

        // The header, refreshable view and footer are added in this order, and the negative top
        // and bottom padding set next hides exactly mLoadingSize at each end.
        mHeaderView = createLoadingView(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the scrolling view all the height left after the header and
        // footer.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        mFooterView = createLoadingView(context);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));

        // 头部和底部藏到可见区域外
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
    }

    /**
     * 创建可刷新的控件
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 控件是否已滚到顶部
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 控件是否已滚到底部
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 获取可刷新的控件
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * 设置刷新方式
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * 数据加载完成，收回头部 / 底部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Scrolling back to 0 hides both strips again; until this call every touch is ignored.
        scrollTo(0, 0);
    }

    private View createLoadingView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is 3/5 of the strip height; for example, a 150px strip gives a 90px spinner.
        int size = mLoadingSize * 3 / 5;
        layout.addView(progressBar, new LayoutParams(size, size));
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the view is disabled or refreshing, children receive every event untouched.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true once checkStartDrag starts a drag takes the rest of the gesture
                // away from the child.
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // A down reaching here means no child consumed it; claiming it only at an edge
                // lets the later move events arrive in this method.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The release threshold is a scroll of at least mLoadingSize; with FRICTION 2
                    // that means at least 2 * mLoadingSize of finger travel, for example 100dp for
                    // a 50dp strip.
                    if (Math.abs(getScrollY()) >= mLoadingSize) {
                        startRefreshing();
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 移动超过最小距离且控件已在顶部 / 底部时开始拖动
     */
    private void checkStartDrag(float y) {
        float dy = y - mLastY;
        // Direction chooses the end: downward movement (dy > 0) can reveal the header, upward
        // movement the footer. If neither case matches, no drag starts and later moves try again.
        if (Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && mMode.canPullStart() && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mIsBeingDragged = true;
                // mLastY moves to the current y, but pullEvent measures from mInitialY, so the
                // first scroll already includes the slop distance.
                mLastY = y;
            } else if (dy < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mIsBeingDragged = true;
                mLastY = y;
            }
        }
    }

    /**
     * 按拖动距离移动内容
     */
    private void pullEvent() {
        int value;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // For example, a down-pull from y 100 to 400 gives min(-300, 0) / 2 = -150, capped at
            // -2 * mLoadingSize. A negative scroll reveals the header, and moving back above the
            // start point gives 0, not a footer.
            value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
            value = Math.max(value, -mLoadingSize * 2);
        } else {
            value = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
            // This is the mirror case for the footer: a positive scroll capped at 2 *
            // mLoadingSize.
            value = Math.min(value, mLoadingSize * 2);
        }
        scrollTo(0, value);
    }

    /**
     * 停在头部 / 底部露出的位置并回调刷新
     */
    private void startRefreshing() {
        // mRefreshing is set before the callback, so a listener that calls onRefreshComplete
        // synchronously still leaves the view reset.
        mRefreshing = true;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // A scroll of exactly -mLoadingSize (or +mLoadingSize below) keeps the whole header or
            // footer in view while loading.
            scrollTo(0, -mLoadingSize);
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        } else {
            scrollTo(0, mLoadingSize);
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
