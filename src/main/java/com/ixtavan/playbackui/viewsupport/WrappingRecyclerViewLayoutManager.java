/*
 * Makes a RecyclerView size itself to its content by measuring each adapter item itself instead of
 * relying on the list's automatic measuring. onMeasure gets each item view from the Recycler
 * through measureScrapChild, measures it with no size limit, and hands it back. Item sizes along
 * the orientation are summed, and the size across it comes from the first item. A dimension that
 * the parent fixes with EXACTLY replaces the computed one.
 */
package com.ixtavan.playbackui.viewsupport;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappingRecyclerViewLayoutManager extends LinearLayoutManager {

   /**
    * Scratch output for measureScrapChild, reused for every item. Index 0 is the width plus the
    * left and right margins. Index 1 is the height plus the top and bottom margins and the top and
    * bottom decoration insets.
    */
   private int[] mMeasuredDimension = new int[2];

    public WrappingRecyclerViewLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL,false);
    }

    public WrappingRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The list is measured here, so the list's own measuring of its items, on by default for a
     * LinearLayoutManager, stays off.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example, vertical: items 40, 50 and 60 pixels tall, with the first one 300 wide, give a
        // height of 150 and a width of 300. With zero items, both stay 0. Every item is fetched
        // and measured, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            if (getOrientation() == HORIZONTAL) {
                width += mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height += mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // EXACTLY falls through into empty cases. With AT_MOST or UNSPECIFIED, the content size is
        // kept as computed and is not limited to widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The parent spec is UNSPECIFIED, so an item with a fixed size in its layout params is
            // measured at exactly that size, and WRAP_CONTENT or MATCH_PARENT items are measured
            // without a limit.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            Rect decoration = new Rect();
            calculateItemDecorationsForChild(view, decoration);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin + decoration.bottom + decoration.top;
            // Handing the view back lets the following layout pass reuse it.
            recycler.recycleView(view);
        }
    }
}
