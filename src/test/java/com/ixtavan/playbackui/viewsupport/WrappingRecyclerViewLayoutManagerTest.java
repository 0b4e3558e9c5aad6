/*
 * Measures a RecyclerView using WrappingRecyclerViewLayoutManager with three fixed-size items
 * under AT_MOST limits. It checks that the list wraps its content instead of filling the limits.
 */
package com.ixtavan.playbackui.viewsupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrappingRecyclerViewLayoutManagerTest {

    @Test
    public void aListIsAsHighAsItsItemsAndAsWideAsTheFirst() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new WrappingRecyclerViewLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item asks for the parent's width and 40 px of height, with a minimum width
                // of 30.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                item.setMinimumWidth(30);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The limits of 500 by 1000 leave room. The expected height is 3 × 40 = 120, well under
        // 1000. The expected width is the items' minimum of 30, not the 500 that MATCH_PARENT
        // would otherwise take.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(120, list.getMeasuredHeight());
        assertEquals(30, list.getMeasuredWidth());
    }
}
