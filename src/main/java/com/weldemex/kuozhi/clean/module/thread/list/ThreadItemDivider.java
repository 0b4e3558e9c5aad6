/*
 * Item decoration that keeps the default divider offsets for every row except adapter position 0,
 * whose offsets are zeroed.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ThreadItemDivider extends DividerItemDecoration{

    public ThreadItemDivider(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position is NO_POSITION (-1) for a view with no current adapter position,
        // and such a view keeps the default offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            // Zeroes all four sides so the first row reserves no space for a divider.
            outRect.set(0, 0, 0, 0);
        }
    }
}
