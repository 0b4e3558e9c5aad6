package com.weldemex.kuozhi.clean.module.thread.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.List;

public class MyThreadAdapter extends BaseRecyclerAdapter<MyThreadFragment.ViewHolderThread> {

    private List<MyThreadEntity> mList;
    public static final String THREAD = "thread";
    public static final String POST = "post";
    /**
     * Defaults to THREAD so a bind before any setData call shows getContent(); setData overwrites
     * it each time.
     */
    private String mType = "thread";
    private Context mContext;

    public MyThreadAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list rather than appending, so every load must pass the full set; a null
     * list makes the adapter report zero items.
     */
    public void setData(List<MyThreadEntity> list, String type) {
        this.mList = list;
        this.mType = type;

        notifyDataSetChanged();
    }

    /**
     * Returns null only when no data has been set; an out-of-range position still throws from
     * List.get.
     */
    public MyThreadEntity getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    /**
     * Assumes setData has already supplied a non-null list that contains position.
     */
    public void setUnread(int position, int unRead) {
        mList.get(position).setNotReadPostNum(unRead);
        notifyDataSetChanged();
    }

    @Override
    public MyThreadFragment.ViewHolderThread getViewHolder(View view) {
        return new MyThreadFragment.ViewHolderThread(view);
    }

    @Override
    public MyThreadFragment.ViewHolderThread onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_my_ask_thread, parent, false);
        return new MyThreadFragment.ViewHolderThread(rootView);
    }

    /**
     * Title precedence: a "web" source shows its title, then media question types show a fixed
     * tag, and only plain text falls back to content chosen by mType.
     */
    @Override
    public void onBindViewHolder(MyThreadFragment.ViewHolderThread holder, int position, boolean isItem) {
        MyThreadEntity threadEntity = mList.get(position);
        if ("web".equals(threadEntity.getSource())) {
            holder.tvTitle.setText(threadEntity.getTitle());
        } else if ("audio".equals(threadEntity.getQuestionType())) {
            holder.tvTitle.setText("[语音]");
        } else if ("video".equals(threadEntity.getQuestionType())) {
            holder.tvTitle.setText("[视频]");
        } else if ("image".equals(threadEntity.getQuestionType())) {
            holder.tvTitle.setText("[图片]");
        } else if (THREAD.equals(mType)) {
            holder.tvTitle.setText(threadEntity.getContent());
        } else {
            holder.tvTitle.setText(threadEntity.getThreadContent());
        }

        // getCourse() must not be null here, or binding the row fails.
        holder.tvCourseName.setText(threadEntity.getCourse().title);
        holder.tvTime.setText(TimeUtils.getPostDays(threadEntity.getUpdatedTime()));
        holder.tvUnread.setText(String.format("%d条新回复", threadEntity.getNotReadPostNum()));
    }

    @Override
    public int getAdapterItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }
}
