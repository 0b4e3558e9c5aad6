/*
 * Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: a pull-to-refresh
 * layout around a RecyclerView that asks for more when the list is pushed up to its end, until its
 * load is complete. Only the members the app calls; the options of its look (the empty view among
 * them) are taken and not used.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRefreshView extends SwipeRefreshLayout {
    private SimpleXRefreshListener mListener;
    private boolean mPullLoadEnable = true;
    private boolean mLoading;
    private boolean mLoadComplete;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh(true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && mPullLoadEnable && !mLoading && !mLoadComplete && mListener != null && !recyclerView.canScrollVertically(1)) {
                            mLoading = true;
                            mListener.onLoadMore(false);
                        }
                    }
                });
            }
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void startRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh(false);
        }
    }

    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        mLoading = false;
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setEmptyView(int layoutId) {
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public boolean getPullLoadEnable() {
        return mPullLoadEnable;
    }

    public void setPinnedTime(int time) {
    }

    public void setMoveForHorizontal(boolean move) {
    }

    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
    }

    public void setAutoLoadMore(boolean auto) {
    }

    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
