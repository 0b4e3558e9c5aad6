/*
 * Shows the user's notes for one library as a paged, pull-to-refresh list with a record count.
 * onCreate builds the views, then reads the library id and requests the first page, then wires the
 * adapter and refresh listeners. The presenter answers through showEmpty, showNotes and
 * showProcessDialog. mOffset and mTotal carry paging state between responses; they decide the next
 * request offset and when loading stops.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyNoteRecord;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import utils.ToastUtils;

/**
 * 功能：显示我的笔记记录
 */

public class MyNotesActivity extends BaseActivity<MyNotestContract.Presenter> implements MyNotestContract.View {
    public static String MY_NOTE_TYPE = "note";
    private ESIconView mIvback;
    public TextView mTvListSize;
    private ESPullAndLoadRecyclerView mRvContent;
    // 当前题目类型在LibraryId底下
    protected int mLibraryId;
    public static String LIBRARY_ID = "library_id";
    public MyNotesAdapter mAdapter;
    public TextView mToolBarTitle;
    public LoadDialog mProcessDialog;
    private int mOffset;
    private int mTotal;

    public static void launch(Context context, String libraryId) {
        Intent intent = new Intent(context, MyNotesActivity.class);
        intent.putExtra(LIBRARY_ID, Integer.parseInt(libraryId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spacial_list);
        // initView must run first because initData writes to the title view and initEvent attaches
        // to the list view.
        initView();
        initData();
        initEvent();
    }
    void initView() {
        mIvback                                = findViewById(R.id.iv_back);
        mRvContent                           = findViewById(R.id.rv_content);
        mToolBarTitle                       = findViewById(R.id.tv_toolbar_title);
        mTvListSize                          = findViewById(R.id.tv_list_num);
    }

    private void initEvent() {
        mAdapter = new MyNotesAdapter(MyNotesActivity.this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLinearLayout();
        mRvContent.setPullRefreshEnable(true);
        mRvContent.setPushRefreshEnable(true);
        mRvContent.setItemAnimator(new DefaultItemAnimator());

        mRvContent.setOnPullLoadMoreListener(new ESPullAndLoadRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the list is emptied, loading more is re-enabled and the
                // offset goes back to 0.
                mAdapter.clear();
                mRvContent.setHasMore(true);
                mPresenter.getMyNotes(mLibraryId, 0);
                mOffset = 0;
            }

            @Override
            public void onLoadMore() {
                // Requests from the offset that onRefresh computed after the previous page.
                mPresenter.getMyNotes(mLibraryId, mOffset);
            }
        });

        mIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initData() {
        Intent intent = getIntent();
        mLibraryId = intent.getIntExtra(LIBRARY_ID, 0);
        mToolBarTitle.setText("我的笔记");

        mPresenter = new MyNotestPresenter(MyNotesActivity.this);
        mPresenter.getMyNotes(mLibraryId, 0);
    }

    @Override
    public void showEmpty(boolean isShow) {
        mRvContent.setPullLoadMoreCompleted();
        // Only an empty result clears the list; an error passes false and keeps what is shown,
        // while the loading indicator is stopped either way.
        if (null != mAdapter && isShow) {
            mAdapter.clear();
        }
    }

    @Override
    public void showNotes(DataResult<MyNoteRecord> results) {
        if (results.data.size() > 0) {
            mAdapter.add(results.data);
        }
        onRefresh(results);
        // mTotal is read after onRefresh has stored this response's total.
        mTvListSize.setText(String.format("共%s条记录", mTotal));
    }

    /**
     * 获取列表之后更新分页的偏移量与总数
     * @param results
     */
    private <T> void onRefresh(DataResult<T> results) {
        mRvContent.setPullLoadMoreCompleted();
        // With pages of 10 and a total of 25, responses at offsets 0, 10 and 20 set mOffset to 10,
        // 20 and 30. A response reporting offset 30 is at or past the total, so mOffset becomes
        // 25, matches the stored total and turns further loading off. An empty library (total 0,
        // offset 0) stops at once, because both mOffset and mTotal start at 0.
        if(results.paging.getOffset() >= results.paging.getTotal()) {
            mOffset = results.paging.getTotal();
            if (mOffset == mTotal) {
                ToastUtils.show(MyNotesActivity.this, "没有更多数据了~");
                mRvContent.setHasMore(false);
            }
        } else {
            // The step of 10 matches the page size the presenter requests.
            mOffset = results.paging.getOffset() + 10;
        }
        mTotal = results.paging.getTotal();
    }

    @Override
    public void showProcessDialog(boolean isShow) {
        if (isShow) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    protected void showProcessDialog() {
        // The dialog is created lazily on first use and reused after that.
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    protected void hideProcessDialog() {
        if (mProcessDialog == null) {
            return;
        }

        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }
}
