package com.weldemex.kuozhi.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.R;

/**
 * The main page: a tab bar over the exam and mine tabs.
 */
public class DefaultPageActivity extends AppCompatActivity {
    public String mCurrentTag;
    private TabLayout mTabs;

    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, DefaultPageActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_page);
        mTabs = findViewById(R.id.tl_tabs);
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_exam).setTag("ExamLibraryFragment"));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_mine).setTag("NewMineFragment"));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectTab("ExamLibraryFragment");
    }

    private void selectTab(String tag) {
        mCurrentTag = tag;
    }
}
