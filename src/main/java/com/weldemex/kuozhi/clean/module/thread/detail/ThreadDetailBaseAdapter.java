/*
 * Gives thread post adapters a shared context and an initially empty post list, and declares add,
 * addData and refresh for subclasses to fill it. It also takes on the ThreadDetailAudioPlayer
 * interface, whose methods a concrete subclass must provide.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.weldemex.kuozhi.clean.bean.CourseThreadPost;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadDetailBaseAdapter<T extends RecyclerView.ViewHolder> extends
        BaseRecyclerAdapter<T> implements ThreadDetailActivity.ThreadDetailAudioPlayer {
    protected Context mContext;
    protected List<CourseThreadPost> mList;

    public ThreadDetailBaseAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public abstract void add(CourseThreadPost post);

    public abstract void addData(List<CourseThreadPost> dataList);

    public abstract void refresh(List<CourseThreadPost> dataList);

    /**
     * These defaults create no holder and report zero items, so rows appear only when a subclass
     * overrides them.
     */
    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    @Override
    public void onBindViewHolder(T viewHolder, int position, boolean isItem) {

    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public T getViewHolder(View itemView) {
        return null;
    }
}
