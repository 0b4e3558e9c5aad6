package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMoneyCardActivityTest {

    @Test
    public void cardsOfEveryPageFillTheirStatusTabs() throws Exception {
        TestSchool.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyMoneyCardActivity.launch(from);
        MyMoneyCardActivity cards = Robolectric.buildActivity(MyMoneyCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView size = cards.findViewById(R.id.tv_list_num);
        TestSchool.idleUntil(() -> "共10张学习卡".contentEquals(size.getText()));
        ViewGroup pullAndLoad = cards.findViewById(R.id.rv_content);
        RecyclerView rows = (RecyclerView) pullAndLoad.getChildAt(pullAndLoad.getChildCount() - 1);
        rows.scrollBy(0, 100000);
        TestSchool.idleUntil(() -> "共12张学习卡".contentEquals(size.getText()));

        ((TabLayout) cards.findViewById(R.id.ll_tab_layout)).getTabAt(3).select();
        assertEquals("共3张学习卡", size.getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
