/*
 * Lays its radio buttons out left to right and starts a new row when the next button, with its
 * margins, would pass the right padding. One pass, flow, does both jobs: onMeasure calls it to
 * measure each visible child and add up the row heights, and onLayout calls it again with place
 * set to position the children. Layout must follow a measure, because the placing pass reads
 * getMeasuredWidth and getMeasuredHeight without measuring again.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A radio group whose buttons stand in rows, starting a new row where the next one would not fit.
 */
public class ESFlowRadioGroup extends RadioGroup {
    public ESFlowRadioGroup(Context context) {
        super(context);
    }

    public ESFlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as the spec's size whatever its mode, so with an UNSPECIFIED spec of
        // size 0 each button after a row's first wraps and gets a row of its own.
        int height = flow(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, heightMeasureSpec, false);
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placing reruns the same wrapping with the laid-out width; the spec arguments are unused
        // when place is true.
        flow(r - l, 0, 0, true);
    }

    /**
     * Measures or places the buttons in rows of the given width and gives the height they take.
     */
    private int flow(int width, int widthMeasureSpec, int heightMeasureSpec, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!place) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            // A row breaks only when it already holds a button, so a button wider than the row
            // still gets a row. Example: width 300, no padding, buttons 120 wide: the third starts
            // at x 240, 240 + 120 > 300, so it moves to a new row.
            if (x > getPaddingLeft() && x + childWidth > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += childWidth;
            // A row's height is its tallest child including vertical margins; it is added to y
            // only when the next row starts, and the last row's height is added in the return.
            rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
