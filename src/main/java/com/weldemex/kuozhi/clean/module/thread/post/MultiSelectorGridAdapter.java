/*
 * Feeds a RecyclerView grid of the images chosen for a post, plus one extra tile for adding more
 * until a maximum count is reached. Image cells load their file path through GlideApp and show a
 * close button that passes the item to an ImageRemoveClickListener. The adapter never changes
 * mItems itself, so the caller removes the item and hands the new list back through setData, which
 * redraws the whole grid. Holders are ThreadPostActivity.GridImageHolder, built with a fixed item
 * height.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;

import java.util.List;

import utils.GlideApp;

public class MultiSelectorGridAdapter extends RecyclerView.Adapter<ThreadPostActivity.GridImageHolder> {

    /**
     * Called when a cell's close button is tapped; the listener must update the list and call
     * setData for the grid to change.
     */
    public interface ImageRemoveClickListener {
        void onRemove(MultiSelectorItem item);
    }

    private List<MultiSelectorItem> mItems;
    private Context mContext;
    private int mMaxImageCount;
    private int mItemHeight;
    private ImageRemoveClickListener mImageRemoveClickListener;

    public MultiSelectorGridAdapter(Context context, List<MultiSelectorItem> items, int maxImageCount, int itemHeight) {
        mContext = context;
        mItems = items;
        mMaxImageCount = maxImageCount;
        mItemHeight = itemHeight;
    }

    public void setData(List<MultiSelectorItem> data) {
        this.mItems = data;
        notifyDataSetChanged();
    }

    public void setImageRemoveClickListener(ImageRemoveClickListener listener) {
        this.mImageRemoveClickListener = listener;
    }

    @NonNull
    @Override
    public ThreadPostActivity.GridImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent; the cell height comes from mItemHeight, which is handed to the
        // holder.
        View gridImageView = LayoutInflater.from(mContext).inflate(R.layout.item_selector_grid, null);
        return new ThreadPostActivity.GridImageHolder(gridImageView, mItemHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadPostActivity.GridImageHolder holder, int position) {
        // When the list is exactly full, every position is an image, so no picker tile is shown.
        if (mItems.size() == mMaxImageCount) {
            holder.rlSelectMulti.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivSelectedImage.setVisibility(View.VISIBLE);

            MultiSelectorItem item = mItems.get(position);
            GlideApp.with(mContext)
                    .load(item.getPath())
                    .into(holder.ivSelectedImage);

            // The lambda keeps the item bound here, so a tap removes that item even if positions
            // shift before the next bind.
            holder.ivClose.setOnClickListener(view -> {
                if (mImageRemoveClickListener != null) {
                    mImageRemoveClickListener.onRemove(item);
                }
            });
        } else {
            if (position < mItems.size()) {
                holder.rlSelectMulti.setVisibility(View.GONE);
                holder.ivClose.setVisibility(View.VISIBLE);
                holder.ivSelectedImage.setVisibility(View.VISIBLE);

                MultiSelectorItem item = mItems.get(position);
                GlideApp.with(mContext)
                        .load(item.getPath())
                        .into(holder.ivSelectedImage);

                holder.ivClose.setOnClickListener(view -> {
                    if (mImageRemoveClickListener != null) {
                        mImageRemoveClickListener.onRemove(item);
                    }
                });
            } else {
                // Only the position one past the last image lands here, so it shows the add tile
                // and hides the image and the close button.
                holder.rlSelectMulti.setVisibility(View.VISIBLE);
                holder.ivClose.setVisibility(View.GONE);
                holder.ivSelectedImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9, three images give 4 cells, the fourth being the add tile. Nine
        // images give 9 cells and no add tile. A list longer than the maximum gets size + 1 cells.
        if (mItems.size() == mMaxImageCount) {
            return mMaxImageCount;
        } else {
            return mItems.size() + 1;
        }
    }
}
