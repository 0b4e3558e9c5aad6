/*
 * Backs a grid of local media items, optionally headed by a camera cell at position 0, and tracks
 * which items are selected and in what order. While the camera cell shows, every position is
 * shifted by one, so getItem, getItemViewType and getCount must agree on that offset. The selected
 * list drives both the checked state and the numbered badge drawn in ViewHolder.bindData, and
 * select, setData and setDefaultSelected change it and redraw the grid. Taps on a cell's indicator
 * are only reported to the IndicatorClickListener, which decides whether to call select.
 */
package com.weldemex.kuozhi.clean.plugin.selector;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiGridAdapter extends BaseAdapter {

    /**
     * Two view types let the grid recycle camera and media cells apart, so a convertView handed in
     * for a media cell carries a ViewHolder tag.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private boolean showCamera = true;

    private boolean showSelectIndicator = true;

    private List<MultiSelectorItem> mItems = new ArrayList<>();
    /**
     * The order of this list is the selection order, and a selected item's index here picks its
     * badge.
     */
    private List<MultiSelectorItem> mSelectedItems = new ArrayList<>();

    /**
     * Badges for selection order 1 to 6; an item selected after the sixth has none.
     */
    private final int[] SELECTOR_IMAGE_INDEX = {
            R.drawable.multi_selector_number_1,
            R.drawable.multi_selector_number_2,
            R.drawable.multi_selector_number_3,
            R.drawable.multi_selector_number_4,
            R.drawable.multi_selector_number_5,
            R.drawable.multi_selector_number_6};

    final int mGridWidth;
    private IndicatorClickListener mIndicatorClickListener;

    public MultiGridAdapter(Context context, boolean showCamera, int columnNum) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize exists from API 13, and older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }

        // Square cell side used to resize thumbnails, e.g. 1080 px / 4 columns = 270. columnNum
        // must not be zero.
        mGridWidth = width / columnNum;
    }

    /**
     * Setting this does not redraw the grid; it takes effect as cells are next bound.
     */
    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public void setShowCamera(boolean show) {
        // The grid redraws only on a real change, because the count and every position shift with
        // the camera cell.
        if (showCamera == show) return;

        showCamera = show;
        notifyDataSetChanged();
    }

    public void setIndicatorClickListener(IndicatorClickListener indicatorClickListener) {
        this.mIndicatorClickListener = indicatorClickListener;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    // 选择某个图片，改变选择状态
    public void select(MultiSelectorItem image) {
        if (mSelectedItems.contains(image)) {
            mSelectedItems.remove(image);
        } else {
            mSelectedItems.add(image);
        }
        notifyDataSetChanged();
    }

    // 通过图片路径设置默认选择
    public void setDefaultSelected(List<MultiSelectorItem> resultList) {
        // Matches are taken from the loaded items, not the passed list, so this must run after
        // setData, which clears the selection. A match is appended without checking whether it is
        // already selected.
        for (MultiSelectorItem item : resultList) {
            MultiSelectorItem imageByPath = getImageByPath(item.getPath());
            if (imageByPath != null) {
                mSelectedItems.add(imageByPath);
            }
        }
        // The grid redraws only if something ends up selected.
        if (mSelectedItems.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private MultiSelectorItem getImageByPath(String path) {
        // Returns the first loaded item whose path matches ignoring case, or null when nothing is
        // loaded or nothing matches.
        if (mItems != null && mItems.size() > 0) {
            for (MultiSelectorItem image : mItems) {
                if (image.getPath().equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setData(List<MultiSelectorItem> items) {
        // Replacing the data always drops the selection. A non-empty list is kept as the given
        // reference; null or empty input empties the current list instead.
        mSelectedItems.clear();

        if (items != null && items.size() > 0) {
            mItems = items;
        } else {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The camera cell adds one position, so for example 10 items with the camera shown give 11
        // cells.
        return showCamera ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public MultiSelectorItem getItem(int i) {
        // Position 0 is the camera cell and has no item, and later positions map to i - 1, so
        // position 5 is mItems.get(4).
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            return mItems.get(i - 1);
        } else {
            return mItems.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(i) == TYPE_CAMERA) {
            // The camera cell is inflated fresh every time, and convertView is not reused for it.
            convertView = mInflater.inflate(me.nereo.multi_image_selector.R.layout.mis_list_item_camera, viewGroup, false);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_multi_selector_image, viewGroup, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                holder.bindData(i);
            }
        }
        return convertView;
    }

    public interface IndicatorClickListener {
        void onSelect(MultiSelectorItem multiSelectorItem, int index);
    }

    class ViewHolder {
        ImageView image;
        ImageView indicator;
        View mask;
        TextView tvDuration;

        ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            indicator = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            tvDuration = view.findViewById(R.id.tv_duration);
            view.setTag(this);
        }

        /**
         * position is the adapter position with the camera offset included, and that same value
         * reaches the indicator listener as index.
         */
        void bindData(int position) {
            final MultiSelectorItem data = getItem(position);
            if (data == null) {
                return;
            }

            // The listener is set again on each bind, so a recycled cell reports the item it shows
            // now.
            indicator.setOnClickListener((view) -> {
                if (mIndicatorClickListener != null) {
                    mIndicatorClickListener.onSelect(data, position);
                }
            });

            if (showSelectIndicator) {
                indicator.setVisibility(View.VISIBLE);
                if (mSelectedItems.contains(data)) {
                    int index = mSelectedItems.indexOf(data);
                    // Only the first six picks get a number. For example, index 6 is past the six
                    // drawables, so that item shows the checked background with no number.
                    if (index < SELECTOR_IMAGE_INDEX.length) {
                        indicator.setImageResource(SELECTOR_IMAGE_INDEX[index]);
                    } else {
                        indicator.setImageDrawable(null);
                    }
                    indicator.setBackgroundResource(R.drawable.multi_selector_checked_bg);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    indicator.setImageDrawable(null);
                    indicator.setBackgroundResource(R.drawable.multi_selector_unchecked_bg);
                    mask.setVisibility(View.GONE);
                }
            } else {
                indicator.setVisibility(View.GONE);
            }

            File file;
            // An image loads the file at its path with no duration. Other types load their
            // thumbnail and show the duration rounded up to whole seconds.
            if (data.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                file = new File(data.getPath());
                tvDuration.setVisibility(View.GONE);
            } else {
                file = new File(data.getThumbnail());
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(TimeUtils.convertSec2Min(TimeUtils.ceilSecond(data.getDuration())));
            }
            // For a missing file, any load still pending on this recycled ImageView is cancelled,
            // so a late result for the previous item cannot replace the error image.
            if (file.exists()) {
                Picasso.with(mContext)
                        .load(file)
                        .placeholder(me.nereo.multi_image_selector.R.drawable.mis_default_error)
                        .tag("MultiImageSelectorFragment")
                        .resize(mGridWidth, mGridWidth)
                        .centerCrop()
                        .into(image);
            } else {
                Picasso.with(mContext).cancelRequest(image);
                image.setImageResource(me.nereo.multi_image_selector.R.drawable.mis_default_error);
            }
        }
    }
}
