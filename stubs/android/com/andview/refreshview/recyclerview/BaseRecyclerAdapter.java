/*
 * Stand-in for XRefreshView's BaseRecyclerAdapter (com.andview.refreshview), which no registry
 * serves: a RecyclerView adapter whose subclass gives its rows through the get/onXxx(…, isItem)
 * methods, with an optional header view as its first row. Only the members the app calls.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = -1;
    private View mHeaderView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        View header = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        setHeaderView(header, recyclerView);
        return header;
    }

    public void setHeaderView(View header, RecyclerView recyclerView) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /**
     * The view XRefreshView shows while it loads more; not shown here, where the list's own end
     * asks for more.
     */
    public void setCustomLoadMoreView(View view) {
    }

    private int start() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + start();
    }

    @Override
    public int getItemViewType(int position) {
        return position < start() ? HEADER : getAdapterItemViewType(position - start());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            if (mHeaderView.getParent() != null) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            return getViewHolder(mHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= start()) {
            onBindViewHolder((VH) holder, position - start(), true);
        }
    }
}
