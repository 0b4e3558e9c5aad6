/*
 * Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: a pull-to-refresh
 * layout around a RecyclerView that asks for more when the list is pushed up to its end, until its
 * load is complete, and shows its empty view over the list while the list has no rows. Only the
 * members the app calls; the other options of its look are taken and not used.
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class XRefreshView extends SwipeRefreshLayout {
    private SimpleXRefreshListener mListener;
    private boolean mPullLoadEnable = true;
    private boolean mLoading;
    private boolean mLoadComplete;
    private RecyclerView mList;
    private View mEmptyView;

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
                mList = (RecyclerView) getChildAt(i);
                mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(mEmptyView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mEmptyView != null) {
            mEmptyView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * A change of the list's rows lays the list out again, and with it this view, which then shows
     * or hides the empty view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mList.getAdapter() == null || mList.getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
            mEmptyView.layout(0, 0, right - left, bottom - top);
        }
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
