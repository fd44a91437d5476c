/*
 * Adds pull-up loading to a swipe-to-refresh layout. onLayout finds the first AbsListView child,
 * and dispatchTouchEvent records where each gesture starts and ends. On finger up, canLoad checks
 * that the list shows its last row, that the finger moved up by at least the touch slop, and that
 * loading is enabled and not already running; loadData then marks loading and calls the listener.
 * The caller must call setLoading(false) when the load finishes, or no further load is sent.
 */
package com.jalrevex.jingystore.widegt;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 下拉刷新的同时支持上拉加载：内部列表已滚到最后一条且手指继续上滑时回调 OnLoadListener.onLoad
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The minimum upward finger travel, in pixels, that counts as a pull-up.
     */
    private final int mTouchSlop;
    /**
     * Set in onLayout. It stays null if no direct child is an AbsListView, and then no load is
     * ever triggered.
     */
    private AbsListView mListView;
    private OnLoadListener mOnLoadListener;
    /**
     * True while a load is running; no further onLoad is sent until setLoading(false).
     */
    private boolean isLoading = false;
    /**
     * False once there is nothing more to load (setEnable(false)); pull-to-refresh still works.
     */
    private boolean isEnable = true;
    /**
     * Raw screen Y values, so scrolling inside the list does not shift them.
     */
    private int mYDown;
    private int mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop scales with screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs only until a list is found, and only direct children are checked.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    mListView = (AbsListView) child;
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture start is recorded even though super may consume the event.
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = (int) event.getRawY();
                // The check runs only on finger up, so one gesture sends at most one load.
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // Every event still goes to super, so pull-down refresh and list scrolling keep working.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // For example, a touch down at y 900 and up at 700 is an upward move of 200, which is
        // enough whenever the slop is 200 or less.
        return isEnable && !isLoading && mOnLoadListener != null && isBottom() && mYDown - mLastY >= mTouchSlop;
    }

    /**
     * The last row of the list is (at least partly) on screen.
     */
    private boolean isBottom() {
        // With 20 rows, this holds once the row at position 19 is at least partly visible.
        return mListView != null && mListView.getAdapter() != null
                && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private void loadData() {
        // Loading is marked before the listener runs, so a listener that finishes synchronously
        // and calls setLoading(false) is not overwritten.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!isLoading) {
            // Clearing the positions means a stale gesture cannot pass the distance check.
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**
     * Differs from View.setEnabled: it only stops pull-up loading and leaves pull-down refresh
     * active.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }
}
