/*
 * Shows saved search keywords, each with a delete button. Deleting removes the word from this list
 * and from ThreadService's stored history. The DeleteListener is told when deleting a single word
 * leaves the list empty. clear removes all stored histories at once, and refresh swaps in a new
 * list without touching storage.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;

import java.util.Iterator;
import java.util.List;

public class ThreadSearchHistoryAdapter extends RecyclerView.Adapter<ThreadListActivity.ThreadSearchHistoryViewHolder> {

    private Context mContext;
    private List<String> mList;
    private ThreadService mThreadService = new ThreadServiceImpl();
    private DeleteListener mDeleteListener;

    public ThreadSearchHistoryAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Removes only the first equal entry, then redraws every row. Storage is asked to delete the
     * word even when it wasn't in the list.
     */
    public void delete(String item) {
        Iterator<String> iterator = mList.iterator();
        while (iterator.hasNext()) {
            String keyword = iterator.next();
            if (keyword.equals(item)) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
        mThreadService.deleteSearchHistory(item);
        // Fires only from single deletes; clear never calls the listener.
        if (mList.size() == 0 && mDeleteListener != null) {
            mDeleteListener.onDelete();
        }
    }

    public void clear() {
        // An empty or missing list returns early, so stored histories are deleted only when
        // something was shown.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        mList.clear();
        notifyDataSetChanged();
        mThreadService.deleteSearchHistories();
    }

    public void refresh(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThreadListActivity.ThreadSearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_search_history, null);
        return new ThreadListActivity.ThreadSearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadListActivity.ThreadSearchHistoryViewHolder holder, int position) {
        String item = mList.get(position);
        holder.tvHistoryItemName.setText(item);
        // The keyword is stored in the tag, so a delete finds its entry by value rather than by a
        // position that may have shifted since binding.
        holder.ivDelete.setTag(item);
        holder.ivDelete.setOnClickListener((v) -> delete(String.valueOf(v.getTag())));
    }

    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    interface DeleteListener {
        void onDelete();
    }
}
