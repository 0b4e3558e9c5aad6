/*
 * Lists keyword suggestions for the text being typed in search, coloring the first place where the
 * typed keyword appears in each name. setKeyword only stores the text; rows use it the next time
 * they bind, such as after setData.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;

import java.util.List;

public class ThreadSearchKeywordMatchAdapter extends RecyclerView.Adapter<ThreadListActivity.SearchKeywordMatchViewHolder> {

    private Context mContext;
    private List<ThreadSearchKeyword> mList;
    private String mKeyword = "";

    public ThreadSearchKeywordMatchAdapter(Context context, List<ThreadSearchKeyword> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setData(List<ThreadSearchKeyword> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        // No redraw happens here; call setData afterwards so rows pick up the new keyword.
        mKeyword = keyword;
    }

    @NonNull
    @Override
    public ThreadListActivity.SearchKeywordMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_search_keyword, null);
        return new ThreadListActivity.SearchKeywordMatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadListActivity.SearchKeywordMatchViewHolder
                                           holder, int position) {
        ThreadSearchKeyword keyword = mList.get(position);
        // Example: name "arc welding" with keyword "weld" gives index 4 and end 8, so only "weld"
        // is colored.
        if (keyword.getName().contains(mKeyword)) {
            int index = keyword.getName().indexOf(mKeyword);
            int end = index + mKeyword.length();
            SpannableString spannableString = new SpannableString(keyword.getName());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4852")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvKeyword.setText(spannableString);
        } else {
            holder.tvKeyword.setText(keyword.getName());
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one has no null check, so a list must be passed before
        // the first layout.
        return mList.size();
    }

    public ThreadSearchKeyword getItem(int position) {
        return mList.get(position);
    }
}
