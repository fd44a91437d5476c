package com.jalrevex.jingystore.widegt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group header stays pinned at the top while its children
 * scroll; the next group's header pushes it up. The header view and its content come from
 * OnHeaderUpdateListener.
 */
public class PinnedExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * Called once per setOnHeaderUpdateListener; the returned view is drawn over the list.
         */
        View getPinnedHeader();

        /**
         * Fills the pinned header for the group shown at the top of the list.
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    /**
     * When false, a tap on the pinned header does nothing; when true it expands or collapses the
     * group the header stands for.
     */
    private boolean mIsHeaderGroupClickable = true;
    /**
     * Set by a DOWN inside the header, so an UP counts as a tap only when the press also began
     * there.
     */
    private boolean mActionDownHappened = false;

    public PinnedExpandableListView(Context context) {
        super(context);
        // The list listens to its own scroll to move the header; another setOnScrollListener call
        // would replace this.
        setOnScrollListener(this);
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * The one-argument setOnGroupClickListener leaves the header clickable flag unchanged.
     */
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener, boolean isHeaderGroupClickable) {
        mIsHeaderGroupClickable = isHeaderGroupClickable;
        super.setOnGroupClickListener(onGroupClickListener);
    }

    /**
     * The header is filled on the next layout pass, which reports a scroll to this list.
     */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // A null listener throws here.
        mHeaderView = listener.getPinnedHeader();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // The header is never added as a child, so this class measures and lays it out itself.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the current push-up offset.
        int delta = mHeaderView.getTop();
        // Width and height come from the last onMeasure.
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            // Drawn after the rows so that it covers the top row.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Touches on the pinned header are taken by the header: they do not reach the row under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        // Header bounds are in list coordinates, the same as ev.getY().
        if (mHeaderView != null && y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mActionDownHappened = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mIsHeaderGroupClickable && mActionDownHappened) {
                    // The header stands for the group of the first visible row.
                    int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                    if (groupPosition != INVALID_POSITION) {
                        if (isGroupExpanded(groupPosition)) {
                            collapseGroup(groupPosition);
                        } else {
                            expandGroup(groupPosition);
                        }
                    }
                }
                mActionDownHappened = false;
            }
            // Every action inside the header, MOVE included, is consumed and never reaches the
            // list.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lays the header at the top, or shifted up by the overlap when the next group's row reaches
     * it, and lets the listener fill it for the first visible group.
     */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // Comparing the groups of rows n and n+1 shows whether a new group starts right below.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        // Child 1 is the row at firstVisiblePos + 1, since child 0 is the first visible row.
        View nextView = getChildAt(1);
        // Push up only when the next row starts the next group and its top has entered the header.
        // For example, a 100 px header with the next top at 60 gives delta 40, and the header
        // spans -40 to 60.
        if (nextGroupPos == firstVisibleGroupPos + 1 && nextView != null && nextView.getTop() <= mHeaderHeight) {
            int delta = mHeaderHeight - nextView.getTop();
            mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
        } else {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
        // Called on every scroll callback, even when the group has not changed.
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list skips the refresh, so the header keeps its last content and position.
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }
}
