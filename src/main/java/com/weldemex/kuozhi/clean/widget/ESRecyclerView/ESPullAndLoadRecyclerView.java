/*
 * Wraps a RecyclerView it creates in a SwipeRefreshLayout. The pull gesture goes to the listener's
 * onRefresh, and scrolling down until the list can scroll no further calls onLoadMore once. A
 * loading flag blocks further load-more calls until setPullLoadMoreCompleted clears it along with
 * the refresh spinner. Load-more also needs push enabled, more data flagged and a listener set,
 * and a layout manager, for example from setLinearLayout, must be set before the list shows items.
 */
package com.weldemex.kuozhi.clean.widget.ESRecyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A list that reloads when pulled down and asks for more when pushed up to its end.
 */
public class ESPullAndLoadRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mListener;
    /**
     * Starts true, so load-more works before the first setHasMore call.
     */
    private boolean mHasMore = true;
    private boolean mPushEnable;
    /**
     * Set when onLoadMore fires and cleared only by setPullLoadMoreCompleted; until that call no
     * further page is requested.
     */
    private boolean mLoading;

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public ESPullAndLoadRecyclerView(Context context) {
        this(context, null);
    }

    public ESPullAndLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the end of the list is reached, so a list too short to scroll down never
                // triggers load-more.
                if (dy > 0 && mPushEnable && mHasMore && !mLoading && mListener != null && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout itself turns off the pull gesture, while the inner list
        // keeps scrolling.
        setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        mPushEnable = enable;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setPullLoadMoreCompleted() {
        setRefreshing(false);
        mLoading = false;
    }
}
