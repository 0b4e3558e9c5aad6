/*
 * Checks the study card list across pages and status tabs. openWithBothPages opens
 * MyMoneyCardActivity, waits for a first page of 10 cards, then scrolls far down so a second page
 * loads and the total label reads 12. The tests then switch tabs and check the label and the
 * adapter, and one forces a refresh through the pull view's private listener. rows reads the inner
 * RecyclerView, and distinctCards counts the different coin values among the adapter's cards.
 */
package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyCardActivityTest {

    @Test
    public void cardsOfEveryPageFillTheirStatusTabs() throws Exception {
        MyMoneyCardActivity cards = openWithBothPages();
        TextView size = cards.findViewById(R.id.tv_list_num);

        ((TabLayout) cards.findViewById(R.id.ll_tab_layout)).getTabAt(3).select();
        // Tab 3 must show 3 of the 12 cards loaded from both pages.
        assertEquals("共3张学习卡", size.getText().toString());
        assertEquals(3, rows(cards).getAdapter().getItemCount());
    }

    @Test
    public void aPullOnAStatusTabStartsTheCardsOver() throws Exception {
        MyMoneyCardActivity cards = openWithBothPages();
        TextView size = cards.findViewById(R.id.tv_list_num);
        TabLayout tabs = cards.findViewById(R.id.ll_tab_layout);
        tabs.getTabAt(1).select();
        ESPullAndLoadRecyclerView pull = cards.findViewById(R.id.rv_content);
        // Setting the refreshing flag and calling the private listener performs a pull without a
        // gesture, and the wait ends when refreshing is cleared.
        pull.setRefreshing(true);
        ((ESPullAndLoadRecyclerView.PullLoadMoreListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        TestSchool.idleUntil(() -> !pull.isRefreshing());

        assertEquals("共3张学习卡", size.getText().toString());
        // Tab 1 must hold 3 cards with different worths after the refresh.
        assertEquals(3, distinctCards(cards));
        tabs.getTabAt(0).select();
        // After the refresh tab 0 holds the 10 cards of the first page, not all 12, so the list
        // started over from page one.
        assertEquals("共10张学习卡", size.getText().toString());
        assertEquals(10, distinctCards(cards));
    }

    private static MyMoneyCardActivity openWithBothPages() throws Exception {
        TestSchool.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyMoneyCardActivity.launch(from);
        MyMoneyCardActivity cards = Robolectric.buildActivity(MyMoneyCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView size = cards.findViewById(R.id.tv_list_num);
        TestSchool.idleUntil(() -> "共10张学习卡".contentEquals(size.getText()));
        // The large scroll reaches the bottom of the list so the second page loads.
        rows(cards).scrollBy(0, 100000);
        TestSchool.idleUntil(() -> "共12张学习卡".contentEquals(size.getText()));
        return cards;
    }

    private static RecyclerView rows(MyMoneyCardActivity cards) {
        // The pull view keeps its list in a private field, read here by reflection.
        return ReflectionHelpers.getField(cards.findViewById(R.id.rv_content), "mRecyclerView");
    }

    /** Each card of the stand-in's student has its own worth. */
    private static int distinctCards(MyMoneyCardActivity cards) {
        return (int) cards.mAdapter.getAll().stream().map(card -> card.getDetail().getCoin()).distinct().count();
    }
}
