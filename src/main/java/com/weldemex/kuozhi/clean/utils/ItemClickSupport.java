/*
 * Gives each row view a click listener as the RecyclerView attaches it, and forwards taps to one
 * OnItemClickListener with the row's adapter position. addTo creates it, and the setters chain.
 */
package com.weldemex.kuozhi.clean.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells a listener which row of a RecyclerView was tapped.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private boolean mHasHeader;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Checked at attach time. Rows attached before hasHeader(true) was called keep
                // their click listener, so set it right after addTo.
                if (mHasHeader && mRecyclerView.getChildAdapterPosition(view) == 0) {
                    return;
                }
                // The position is read at click time, not attach time, so it stays right after
                // rows move or the data changes.
                view.setOnClickListener(v -> {
                    // The listener is read at each click, so it can be set after rows are
                    // attached. Without one, taps do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call registers another attach listener on the RecyclerView, so call it once per list.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * The first row is the list's header, which keeps its own clicks.
     */
    public ItemClickSupport hasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
        return this;
    }
}
