/*
 * Backs a RecyclerView list of VIP rights with two kinds of row, header rows and item rows, chosen
 * per position by the integer type each entity carries. onCreateViewHolder inflates a header
 * layout for the two header types and a cover, title and price layout for any other type.
 * onBindViewHolder then fills the matching holder from the entity at that position. Taps on a
 * header's "more" view go out through VipMoreListener with that row's type, and clear and addItems
 * change the caller's list in place.
 */
package com.weldemex.kuozhi.clean.module.vip.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.utils.Constants;

import java.util.List;

import utils.GlideApp;

/**
 * 描述：VIP权益列表
 */

public class VIPRightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so the list passed to the constructor must be mutable because
     * clear and addItems change it directly.
     */
    private List<VIPAdapterItemEntity> mItems;
    private Context mContext;
    private String mCourseHeader;
    private String mClassroomHeader;

    public VIPRightsAdapter(Context context, List<VIPAdapterItemEntity> items) {
        mItems = items;
        mContext = context;
        // Both header strings are resolved once here, and every header row reuses them during
        // binding.
        mCourseHeader = mContext.getString(R.string.vip_course_list_header);
        mClassroomHeader = mContext.getString(R.string.vip_classroom_list_header);
    }

    private VipMoreListener mVipMoreListener;

    public void setVipMoreListener(VipMoreListener vipMoreListener) {
        mVipMoreListener = vipMoreListener;
    }

    /**
     * No notify call is made here; in VipMoreRightsActivity a clear is always followed by
     * addItems, whose notifyDataSetChanged covers both changes.
     */
    public void clear() {
        mItems.clear();
    }

    /**
     * Returns null only for a null or empty list; any other position goes straight to List.get.
     */
    public VIPAdapterItemEntity getItem(int position) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position);
    }

    public void addItems(List<VIPAdapterItemEntity> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type becomes the RecyclerView view type and is expected to be one of
        // the TYPE constants.
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two header types get the header layout; COURSE, CLASSROOM and any other value
        // get the item layout.
        if (viewType == TYPE.COURSE_HEADER || viewType == TYPE.CLASSROOM_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_course, parent, false);
        return new CourseSetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // For example, a row of type 2 (CLASSROOM_HEADER) shows mClassroomHeader, and only
            // type 0 shows mCourseHeader.
            headerHolder.tvHeader.setText(getItemViewType(position) == TYPE.COURSE_HEADER ? mCourseHeader : mClassroomHeader);
            // Holders are recycled, so the click listener is set again on every bind; on a click
            // it looks up the type at the position captured when the row was bound.
            headerHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVipMoreListener != null) {
                        mVipMoreListener.onMoreClick(getItemViewType(position));
                    }
                }
            });
        } else {
            VIPAdapterItemEntity entity = mItems.get(position);
            CourseSetViewHolder courseSetHolder = (CourseSetViewHolder) holder;
            GlideApp.with(mContext).load(entity.getCover()).apply(Constants.IMAGE_VIP_OPTION).into(courseSetHolder.ivCover);
            // INVISIBLE rather than GONE keeps the view's space in the layout; the visible text
            // goes into tvCourseSetTitle instead.
            courseSetHolder.tvTitle.setVisibility(View.INVISIBLE);
            if (getItemViewType(position) == TYPE.COURSE) {
                courseSetHolder.tvCourseSetTitle.setVisibility(View.VISIBLE);
                // For course-set title "Java" and title "Basics" this shows "Java-Basics"; with an
                // empty title it shows just "Java", and getTitle must not return null.
                courseSetHolder.tvCourseSetTitle.setText(entity.getCourseSetTitle() +
                        (entity.getTitle().isEmpty() ? "" : "-" + entity.getTitle())
                );
            } else {
                courseSetHolder.tvCourseSetTitle.setText(entity.getTitle());
            }
            // Free items get the primary colour for their price and paid items get the secondary
            // colour.
            if (entity.isFree()) {
                courseSetHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            } else {
                courseSetHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.secondary_color));

            }
            courseSetHolder.tvPrice.setText(entity.getPrice());
            courseSetHolder.tvVIPFree.setText(R.string.vip_free_learn_label);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        TextView tvMore;

        public HeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_vip_header);
            tvMore = view.findViewById(R.id.tv_more);
        }
    }

    static class CourseSetViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvCourseSetTitle;//内容二级标题
        TextView tvPrice;
        TextView tvVIPFree;

        public CourseSetViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCourseSetTitle = view.findViewById(R.id.tv_courseset_title);
            tvPrice = view.findViewById(R.id.tv_course_price);
            tvVIPFree = view.findViewById(R.id.tv_is_vip_free);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface VipMoreListener {
        void onMoreClick(int type);
    }

    /**
     * These values are used both as RecyclerView view types and as the argument passed to
     * onMoreClick.
     */
    public static class TYPE {
        public static final int COURSE_HEADER = 0;
        public static final int COURSE = 1;
        public static final int CLASSROOM_HEADER = 2;
        public static final int CLASSROOM = 3;
    }
}
