/*
 * Drives the course question list under Robolectric against the TestSchool stub server. setUp
 * launches the list for course 1 from a bare activity and waits for the first page of 10 rows. The
 * tests then page the list, open rows, play a video, search with suggestions and history, and edit
 * the history list. The helpers share mList and mRows, and they idle the main looper for fixed
 * spans before reading rows or typing. Search history written by the screen is read back through
 * fresh ThreadServiceImpl instances, so stored history outlives any one service object.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.module.player.ProgressVideoPlayerActivity;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.module.thread.post.ThreadPostActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import com.andview.refreshview.XRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThreadListActivityTest {
    /**
     * The list screen built in setUp; every helper and test reads its views and its main looper.
     */
    private ThreadListActivity mList;
    /**
     * The question list. Its adapter counts all loaded rows, while getChildAt only reaches rows
     * that are laid out.
     */
    private RecyclerView mRows;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an activity from the bare one. The started intent is taken next and
        // built into the real screen, so the screen reads the extras launch set.
        ThreadListActivity.launch(course, 1);
        mList = Robolectric.buildActivity(ThreadListActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        mRows = mList.findViewById(R.id.rv_thread_list);
        // The first page holds 10 questions; waiting for them keeps each test from reading an
        // empty list.
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 10);
    }

    private String content(int row) {
        // Lets pending layout run so the row's child views are bound before they are read.
        shadowOf(mList.getMainLooper()).idleFor(Duration.ofMillis(100));
        // row is a child index among laid-out views, which matches the adapter position only while
        // the list is at its top.
        return ((TextView) mRows.getChildAt(row).findViewById(R.id.tv_content)).getText().toString();
    }

    private ArrayList<View> emptyShown() {
        ArrayList<View> shown = new ArrayList<>();
        // ViewGroup.findViewsWithText only descends into visible children, so the placeholder is
        // found only while it is shown: an empty result means hidden, one entry means shown.
        mList.findViewById(R.id.xrefreshview).findViewsWithText(shown, "暂无内容", View.FIND_VIEWS_WITH_TEXT);
        return shown;
    }

    /**
     * Focuses the search field, lets the toolbar collapse, and types the word.
     */
    private EditText typeInSearch(String word) {
        EditText search = mList.findViewById(R.id.et_search_thread);
        search.requestFocus();
        shadowOf(mList.getMainLooper()).idleFor(Duration.ofMillis(400));
        search.setText(word);
        return search;
    }

    private void pushUp() throws InterruptedException {
        // 100000 px is far beyond any list height, so one scroll reaches the bottom and can
        // trigger the next page.
        mRows.scrollBy(0, 100000);
        // Runs the work the scroll posted, such as the load-more request.
        shadowOf(mList.getMainLooper()).idle();
    }

    @Test
    public void theCoursesQuestionsPageToTheirEnd() throws Exception {
        assertEquals("有没有会计基础的复习资料", content(0));
        assertEquals("0", ((TextView) mRows.getChildAt(0).findViewById(R.id.tv_answer_num)).getText().toString());
        // Each row spans the full width of the list.
        assertEquals(mRows.getWidth(), mRows.getChildAt(0).getWidth());
        pushUp();
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 12);
        // A second push at the end must load nothing more. A condition that is always true only
        // lets pending work run, and the count stays at 12, so 12 is the whole list.
        pushUp();
        TestSchool.idleUntil(() -> true);
        assertEquals(12, mRows.getAdapter().getItemCount());

        // Back at the top, child 0 is adapter row 0 again.
        mRows.scrollToPosition(0);
        shadowOf(mList.getMainLooper()).idle();
        mRows.getChildAt(0).performClick();
        Intent detail = shadowOf(mList).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first question has id 12, and a list opened this way shows detail in guest mode.
        assertEquals(12, detail.getIntExtra(ThreadDetailActivity.THREAD_ID, 0));
        assertEquals("guest", detail.getStringExtra(ThreadDetailActivity.MODE));

        mRows.getChildAt(0).findViewById(R.id.riv_avatar).performClick();
        // The avatar opens a web page whose link is the app's school host plus the poster's user
        // path, user 3 here.
        assertEquals(WeldemexApp.app.schoolHost + "mobile/main#/userinfo/3", shadowOf(mList).getNextStartedActivity().getStringExtra("web_url"));

        mList.findViewById(R.id.ll_post_thread).performClick();
        shadowOf(mList.getMainLooper()).idle();
        assertEquals(ThreadPostActivity.class.getName(), shadowOf(mList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoRowPlaysTheFilesLink() throws Exception {
        pushUp();
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 12);
        View video = null;
        // Only some rows carry a video cover; the loop stops at the first laid-out child that has
        // one.
        for (int i = 0; i < mRows.getChildCount() && video == null; i++) {
            video = mRows.getChildAt(i).findViewById(R.id.iv_video_cover);
        }
        video.performClick();
        // The player starts only after asynchronous work, so the test waits for it instead of
        // reading at once.
        TestSchool.idleUntil(() -> shadowOf(mList).peekNextStartedActivity() != null);
        Intent player = shadowOf(mList).getNextStartedActivity();
        assertEquals(ProgressVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("url").endsWith("/files/thread-3.mp4"));
    }

    @Test
    public void aSearchSuggestsWordsAndKeepsItsHistory() throws Exception {
        RecyclerView words = mList.findViewById(R.id.rv_history);
        EditText search = typeInSearch("会计");
        // Typing swaps the history list's adapter for a keyword-match adapter. "会计" matches 4
        // words, so the test waits for both the adapter type and the count.
        TestSchool.idleUntil(() -> words.getAdapter() instanceof ThreadSearchKeywordMatchAdapter && words.getAdapter().getItemCount() == 4);
        assertEquals("会计要素", ((ThreadSearchKeywordMatchAdapter) words.getAdapter()).getItem(0).getName());

        // With a word typed, this button runs the search; 5 questions match "会计".
        mList.findViewById(R.id.tv_search_cancel).performClick();
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 5);
        assertEquals("有没有会计基础的复习资料", content(0));
        assertEquals("会计科目和账户的区别", ((ThreadListAdapter) mRows.getAdapter()).getItem(3).title);
        // Running the search stores its word in history.
        assertEquals(Arrays.asList("会计"), new ThreadServiceImpl().getSearchHistoryList());
        assertTrue(emptyShown().isEmpty());

        search.setText("没有这个词");
        mList.findViewById(R.id.tv_search_cancel).performClick();
        // A word with no match empties the list and shows the placeholder once.
        TestSchool.idleUntil(() -> emptyShown().size() == 1);
        assertEquals(0, mRows.getAdapter().getItemCount());
    }

    @Test
    public void theFirstSearchRunsFromATapOnItsButton() throws Exception {
        EditText search = typeInSearch("分录");
        shadowOf(mList.getMainLooper()).idle();
        View button = mList.findViewById(R.id.tv_search_cancel);
        // The tap is sent into the window's root at the button's centre rather than through
        // performClick, so it passes through each parent's touch handling. The search must run
        // from this single tap.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The centre in window coordinates is the left edge plus half the width: for example, 600
        // + 120 / 2 = 660.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = mList.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form one click.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The adapter's search key records which word the listed results came from.
        TestSchool.idleUntil(() -> "分录".equals(((ThreadListAdapter) mRows.getAdapter()).getSearchKey()));
        assertEquals("分录", search.getText().toString());
    }

    @Test
    public void aRefreshOfTheResultsKeepsTheirWordWhileAnotherIsTyped() throws Exception {
        typeInSearch("会计");
        mList.findViewById(R.id.tv_search_cancel).performClick();
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 5);

        typeInSearch("么");
        // Back is pressed while "么" is typed but has not been searched.
        mList.onBackPressed();
        shadowOf(mList.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((XRefreshView) mList.findViewById(R.id.xrefreshview)).startRefresh();
        // A real wait rather than looper time, so the refresh can proceed before the looper is
        // drained.
        Thread.sleep(300);
        TestSchool.idleUntil(() -> true);
        assertEquals(5, mRows.getAdapter().getItemCount());
        // The refresh reloads the same 5 results for the word that produced them, not for the word
        // left in the field.
        assertEquals("会计", ((ThreadListAdapter) mRows.getAdapter()).getSearchKey());
    }

    @Test
    public void theHistoryShowsFiveWordsAndDeletesEachOnce() throws Exception {
        ThreadServiceImpl service = new ThreadServiceImpl();
        for (String word : Arrays.asList("一", "二", "三", "四", "五", "六")) {
            service.createSearchHistory(word);
        }
        // Storing "二" again moves it to the newest place instead of adding a second entry.
        service.createSearchHistory("二");
        EditText search = mList.findViewById(R.id.et_search_thread);
        RecyclerView words = mList.findViewById(R.id.rv_history);
        search.requestFocus();
        // Focusing the empty search field shows the history panel.
        shadowOf(mList.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mList.findViewById(R.id.ll_history).getVisibility());
        ThreadSearchHistoryAdapter history = (ThreadSearchHistoryAdapter) words.getAdapter();
        // Only five words show although six are stored: 二, 六, 五, 四, 三, newest first, with 一 left
        // out.
        assertEquals(5, history.getItemCount());
        assertEquals("二", history.getItem(0));
        assertEquals("三", history.getItem(4));

        history.delete("六");
        assertEquals(4, history.getItemCount());
        // The store still holds all five remaining words, 一 included, so the limit of five applies
        // only to what is shown.
        assertEquals(Arrays.asList("二", "五", "四", "三", "一"), service.getSearchHistoryList());

        // Clearing empties the store and hides the panel.
        mList.findViewById(R.id.tv_history_clear).performClick();
        shadowOf(mList.getMainLooper()).idle();
        assertEquals(0, service.getSearchHistoryList().size());
        assertEquals(View.GONE, mList.findViewById(R.id.ll_history).getVisibility());
    }
}
