/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a
 * layout around one scrolling child with a refresh header above it. Pulling the child down past
 * the header height while it is at its top, or autoRefresh, starts a refresh and tells the
 * listener; finishRefresh ends it. Load-more is left to the list.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.core.GestureListener;
import app.core.RefreshController;
import app.core.ScrollListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshController {
    private ScrollListener refreshListener;
    private GestureListener multiPurposeListener;
    private boolean noMoreData;
    private View header;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = true;
    private float headerHeightDp = 100f;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        headerHeightDp = heightDp;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(ScrollListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Hears the refresh state changes: None to Refreshing when a refresh starts, and back. */
    public SmartRefreshLayout setOnMultiPurposeListener(GestureListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /** Marks that the list has nothing more to load; a new refresh usually clears it. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh after delayed ms, as if the user had pulled; false when none can start. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (wasRefreshing && multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, RefreshState.Refreshing, RefreshState.None);
        }
        return this;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, RefreshState.None, RefreshState.Refreshing);
        }
        if (refreshListener != null) {
            refreshListener.onScroll(this);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!enableRefresh || refreshing || content == null || content.canScrollVertically(-1)) {
            downY = -1;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0) {
            return ev.getY() - downY > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downY < 0) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float pulled = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
            downY = -1;
            if (pulled >= headerHeightDp) {
                startRefresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }
}
