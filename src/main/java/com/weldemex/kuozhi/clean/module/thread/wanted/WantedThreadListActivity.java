/*
 * Shows a paged, pull-to-refresh list of course threads for one course, task and ask time passed
 * in the launching intent. The activity builds a presenter from those three ids and asks it for
 * pages of ten. The presenter calls back showWantQuestionThreads, which records the next offset
 * and the total and then either replaces or appends the adapter's items. The refresh view's
 * listener sets isPull before each request, so that callback knows which of the two to do.
 */
package com.weldemex.kuozhi.clean.module.thread.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.module.thread.list.ThreadListAdapter;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.widget.CustomFooterView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import utils.ToastUtils;

public class WantedThreadListActivity extends ToolbarBaseActivity<WantedThreadListContract.Presenter> implements WantedThreadListContract.View {

    /**
     * Intent extra keys, written by launch and read back in init.
     */
    private static final String COURSE_ID = "course_id";
    private static final String TASK_ID = "task_id";
    private static final String ASK_TIME = "ask_time";

    @BindView(R.id.rv_wanted_thread_list)
    RecyclerView rvWantedThreadList;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.rl_thread_post_scroll_to_top)
    RelativeLayout rlThreadPost;

    int mCourseId;
    ThreadListAdapter mThreadListAdapter;
    ThreadAudioPlayer mThreadAudioPlayer;
    int mAskTime;
    int mTaskId;
    /**
     * Offset of the next page to request. It starts at 0, so the first load fetches the first
     * page, and each response then sets it.
     */
    int mOffset;
    int mTotal;
    /**
     * True while the latest request came from pull-to-refresh, so its result replaces the list
     * instead of being appended.
     */
    boolean isPull;


    public static void launch(Context context, int courseId, int taskId, int askTime) {
        context.startActivity(new Intent(context, WantedThreadListActivity.class).
                putExtra(COURSE_ID, courseId).
                putExtra(TASK_ID, taskId).
                putExtra(ASK_TIME, askTime));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_thread_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Any extra that is missing falls back to 0.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mTaskId = getIntent().getIntExtra(TASK_ID, 0);
        mAskTime = getIntent().getIntExtra(ASK_TIME, 0);
        setTitle(getString(R.string.wanted_thread_activity_title));
        // The presenter must exist before the refresh listener and the first load below use it.
        mPresenter = new WantedThreadListPresenter(this, mCourseId, mTaskId, mAskTime);
        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);
        mThreadListAdapter = new ThreadListAdapter(mThreadAudioPlayer, this);
        mThreadListAdapter.setCustomLoadMoreView(new CustomFooterView(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvWantedThreadList.addItemDecoration(divider);
        rvWantedThreadList.setHasFixedSize(true);
        rvWantedThreadList.setLayoutManager(new LinearLayoutManager(mContext));
        rvWantedThreadList.setAdapter(mThreadListAdapter);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh always asks for the first page of ten. The spinner is stopped after a
                // fixed second rather than when the data arrives, and load-more is enabled again.
                isPull = true;
                mPresenter.onLoadWantQuestionThreads(0, 10);
                new Handler().postDelayed(() -> {
                    xrefreshview.stopRefresh();
                    xrefreshview.setLoadComplete(false);
                }, 1000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;
                // After a one-second delay, load-more stops with a short toast once the next
                // offset reaches the total. For example, with a total of 25, pages at 0, 10 and 20
                // leave mOffset at 30, so no further request is sent.
                new Handler().postDelayed(() -> {
                    if (mOffset >= mTotal) {
                        ToastUtils.showShort("没有更多了");
                        xrefreshview.setLoadComplete(true);
                    } else {
                        mPresenter.onLoadWantQuestionThreads(mOffset, 10);
                        xrefreshview.stopLoadMore();
                    }

                }, 1000);
            }
        });

        ItemClickSupport.addTo(rvWantedThreadList).setOnItemClickListener((recyclerView, position, v) -> {
            CourseThread courseThread = mThreadListAdapter.getItem(position);
            // getItem can give null for a position, so such taps are ignored.
            if (courseThread == null) {
                return;
            }
            ThreadDetailActivity.launch(this, courseThread.courseId, courseThread.id, "guest");
        });
        // Initial load of the first ten threads, since mOffset is still 0.
        mPresenter.onLoadWantQuestionThreads(mOffset, 10);
    }

    @OnClick(R.id.rl_thread_post_scroll_to_top)
    public void onClick(View view) {
        rvWantedThreadList.scrollToPosition(0);
    }

    @Override
    public void showWantQuestionThreads(DataPageResult<CourseThread> data) {
        // The next offset assumes pages of ten, matching every request made here: a page at offset
        // 20 sets mOffset to 30.
        mOffset = data.paging.offset + 10;
        mTotal = data.paging.total;
        // A refresh or the first page replaces the current items; any later page is appended.
        if (isPull || data.paging.offset == 0) {
            mThreadListAdapter.refresh(data.data);
        } else {
            mThreadListAdapter.addData(data.data);
        }
    }
}
