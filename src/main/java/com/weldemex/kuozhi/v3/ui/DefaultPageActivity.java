/*
 * Runs the main screen: a two-tab TabLayout switches between the exam library and the mine
 * fragments by hiding every fragment the support manager holds and then showing the one with the
 * tab's tag, or adding it. mCurrentTag records the tab on show and gates the title: a tap on the
 * title opens ExamCategoryDialog only on the exam tab, and a CHANGE_CATEGORY_ID message from
 * MessageEngine rewrites the title only there. The activity registers as a message source in
 * onCreate and unregisters in onDestroy.
 */
package com.weldemex.kuozhi.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.exam.ExamCategoryDialog;
import com.weldemex.kuozhi.clean.module.main.exam.ExamLibraryFragment;
import com.weldemex.kuozhi.clean.module.main.mine.NewMineFragment;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main page: a tab bar over the exam and mine tabs. On the exam tab the title shows the
 * current category and opens the category drawer.
 */
public class DefaultPageActivity extends BaseActivity implements MessageEngine.MessageCallback {
    /**
     * Tab tags double as fragment tags, so findFragmentByTag finds a fragment that was added
     * earlier for the same tab.
     */
    private static final String EXAM_TAB = "ExamLibraryFragment";
    private static final String MINE_TAB = "NewMineFragment";
    public String mCurrentTag;
    public ActionBar mActionBar;
    public TextView tvTitle;
    public TextView tvSitting;
    private TabLayout mTabs;

    /**
     * The caller's flags are set on a fresh intent; 0 gives a plain start.
     */
    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, DefaultPageActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_page);
        mActionBar = getSupportActionBar();
        // The default title is hidden and a custom view supplies tvTitle and tvSitting, so
        // setTitle below writes to tvTitle instead of the action bar title.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.action_bar_default_page);
        tvTitle = mActionBar.getCustomView().findViewById(R.id.tv_title);
        tvSitting = mActionBar.getCustomView().findViewById(R.id.tv_sitting);
        tvTitle.setOnClickListener(v -> {
            if (EXAM_TAB.equals(mCurrentTag)) {
                // This uses the platform FragmentManager, not the support one that selectTab
                // walks, so selectTab does not hide the dialog.
                ExamCategoryDialog.newInstance().show(getFragmentManager(), "ExamCategoryDialog");
            }
        });
        mTabs = findViewById(R.id.tl_tabs);
        // Tab order matters because onNewIntent selects index 0 to reach the exam tab.
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_exam).setTag(EXAM_TAB));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_mine).setTag(MINE_TAB));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Runs only on a change of tab, because onTabReselected is empty.
                selectTab((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called directly because adding the first tab selects it before the listener is attached,
        // so no selection event would show the exam fragment.
        selectTab(EXAM_TAB);
        WeldemexApp.app.registMsgSource(this);
    }

    /**
     * The page is single in its task: a report's done button comes back here, to the exam tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with switch_exam_lib_tab set to true switches tabs; if tab 0 is already
        // selected, select() goes to the empty onTabReselected and the page stays as it is.
        if (intent.getBooleanExtra("switch_exam_lib_tab", false)) {
            mTabs.getTabAt(0).select();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with registMsgSource in onCreate.
        WeldemexApp.app.unRegistMsgSource(this);
        super.onDestroy();
    }

    private void selectTab(String tag) {
        mCurrentTag = tag;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every fragment the support manager holds, not only the two tab fragments; nothing
        // is removed, so hidden fragments keep their state.
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            // Any tag other than EXAM_TAB creates a NewMineFragment.
            transaction.add(R.id.fl_content, EXAM_TAB.equals(tag) ? new ExamLibraryFragment() : new NewMineFragment(), tag);
        }
        // commit runs asynchronously, so the fragment appears after this method returns, while the
        // title below changes at once.
        transaction.commit();
        if (EXAM_TAB.equals(tag)) {
            // examCategoryId is passed as a string for the lookup, and a null or empty name shows
            // the select-category prompt.
            String name = WeldemexApp.app.getExamCategoryName(String.valueOf(WeldemexApp.app.examCategoryId));
            setTitle(TextUtils.isEmpty(name) ? getString(R.string.select_category) : name);
        } else {
            setTitle(getString(R.string.tab_mine));
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence) for String arguments and writes to the custom
     * view, leaving the window title untouched.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void invoke(WidgetMessage message) {
        // A category change that arrives while the mine tab is on show is dropped here; selectTab
        // reads the name again from the app when the exam tab comes back.
        if (message.type.code == ExamLibraryFragment.CHANGE_CATEGORY_ID && EXAM_TAB.equals(mCurrentTag)) {
            setTitle(message.data.getString("categoryName"));
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[]{new MessageType(ExamLibraryFragment.CHANGE_CATEGORY_ID)};
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }
}
