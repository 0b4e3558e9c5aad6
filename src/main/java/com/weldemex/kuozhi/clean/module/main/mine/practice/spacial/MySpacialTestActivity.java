/*
 * Screen that lists the user's past exam records of one test type in a pull-to-refresh list,
 * fetched ten at a time. launch packs the library id and type into the intent. onCreate binds
 * views, reads the extras, starts the first request and then wires the list listeners. The
 * presenter calls back into showEmpty, showExamRecord and showProcessDialog, and the private
 * paging step keeps mOffset and mTotal in step with each response so that load-more asks for the
 * next page.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamRecord;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import utils.ToastUtils;

public class MySpacialTestActivity extends BaseActivity<MySpacialTestContract.Presenter> implements MySpacialTestContract.View {
    /**
     * Intent extra keys. Only the redo subclass writes EXAM_TEST_ID; without it the test id reads
     * back as 0.
     */
    public static String EXAM_TEST_ID = "test_id";
    public static String EXAM_TEST_TYPE = "test_type";

    public static String LIBRARY_ID = "library_id";

    private ESIconView mIvback;
    private ESPullAndLoadRecyclerView mRvContent;

    public TextView mToolBarTitle;

    public TextView mTvListSize;
    public MySpacialTestAdapter mAdapter;

    protected int mLibraryId;
    private int mTestId;

    private String mTestType;
    /**
     * mOffset is the offset the next load-more will request. mTotal is the total from the latest
     * response, used for the count label and to detect the end of the list.
     */
    private int mOffset;
    private int mTotal;

    public LoadDialog mProcessDialog;

    /**
     * libraryId arrives as a string and is parsed here, so a non-numeric value throws
     * NumberFormatException before the screen starts. No test id extra is written.
     */
    public static void launch(Context context, String libraryId, String testType) {
        Intent intent = new Intent(context, MySpacialTestActivity.class);
        intent.putExtra(LIBRARY_ID, Integer.parseInt(libraryId));
        intent.putExtra(EXAM_TEST_TYPE, testType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spacial_list);
        // Order matters: setTitle in initData writes to views found in initView. initData also
        // starts the first request, whose result reaches showExamRecord, and that method uses the
        // mAdapter created in initEvent without a null check.
        initView();
        initData();
        initEvent();

    }

    void initView() {
        mIvback = findViewById(R.id.iv_back);
        mRvContent = findViewById(R.id.rv_content);
        mToolBarTitle = findViewById(R.id.tv_toolbar_title);
        mTvListSize = findViewById(R.id.tv_list_num);
    }

    private void initEvent() {
        mAdapter = new MySpacialTestAdapter(MySpacialTestActivity.this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLinearLayout();
        mRvContent.setPullRefreshEnable(true);
        mRvContent.setPushRefreshEnable(true);
        mRvContent.setItemAnimator(new DefaultItemAnimator());
        mRvContent.setOnPullLoadMoreListener(new ESPullAndLoadRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the shown rows, re-enables load-more and restarts at offset 0.
                // mOffset is reset so the paging step starts over from the fresh response.
                mAdapter.clear();
                mRvContent.setHasMore(true);
                mPresenter.getList(mLibraryId, mTestId, mTestType, 0);
                mOffset = 0;

            }

            @Override
            public void onLoadMore() {
                // Requests the page starting at mOffset, as advanced by the previous response.
                mPresenter.getList(mLibraryId, mTestId, mTestType, mOffset);
            }
        });

        mIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void initData() {

        mTestType = getIntent().getStringExtra(EXAM_TEST_TYPE);
        mLibraryId = getIntent().getIntExtra(LIBRARY_ID, 0);
        mTestId = getIntent().getIntExtra(EXAM_TEST_ID, 0);

        setTitle();

        mPresenter = new MySpacialTestPresenter(this);
        mPresenter.getList(mLibraryId, mTestId, mTestType, 0);

    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // Ends the pull or load indicator on every response. Rows are cleared only when the server
        // reports no records.
        mRvContent.setPullLoadMoreCompleted();
        if (mAdapter != null && isEmpty) {
            mAdapter.clear();
        }

    }

    @Override
    public void showExamRecord(ExamDateResult<MyExamRecord> examDateResult) {
        // Appends rather than replaces, since a refresh has already cleared the list. A null data
        // or an empty page adds nothing.
        if (examDateResult.data != null && examDateResult.data.results.size() > 0) {
            mAdapter.add(examDateResult.data.results);
        }

        // Only the redo subclass passes this type, and it switches every row to redo display.
        if (mTestType.equals(NormalReTestActivity.RE_NORMAL_TEST_TYPE)) {
            mAdapter.setRedoList(true);
        }

        onRefresh(examDateResult);
        // Runs after the paging step, so the label shows the total from this response.
        mTvListSize.setText(String.format("共%s条记录", mTotal));
    }

    /**
     * （1）获取最新的offset
     * （2）没有更多数据时，关闭加载更多
     */
    private <T> void onRefresh(ExamDateResult<T> examDateResult) {
        mRvContent.setPullLoadMoreCompleted();
        // Pages are ten long, matching the presenter's limit. With total 25, offset 0 gives
        // mOffset 10, offset 10 gives 20 and offset 20 gives 30. The load at 30 returns offset 30
        // ≥ 25, so mOffset becomes 25, which equals the earlier mTotal, and load-more is switched
        // off. A first response with total 0 also stops it, because mTotal starts at 0.
        if (examDateResult.paging.offset >= examDateResult.paging.total) {
            mOffset = examDateResult.paging.total;
            // mTotal still holds the previous response's total here, because it is only updated
            // below.
            if (mOffset == mTotal) {
                ToastUtils.show(this, "没有更多数据了~");
                mRvContent.setHasMore(false);
            }
        } else {
            mOffset = examDateResult.paging.offset + 10;
        }
        mTotal = examDateResult.paging.total;
    }

    @Override
    public void showProcessDialog(boolean isShow) {
        if (isShow) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }


    /**
     * The dialog is created on the first show and reused afterwards. Hiding before any show does
     * nothing.
     */
    protected void showProcessDialog() {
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


    protected void setTitle() {
        // The checks are independent. A type that matches none of them keeps the layout's title,
        // and subclasses replace this method.
        if (mTestType.equals(SpacialExerciseActivity.EXAM_DO_TEST_TYPE)) {
            mToolBarTitle.setText("专项练习");
        }
        if (mTestType.equals(ProficiencyTestActivity.EXAM_DO_TEST_TYPE)) {
            mToolBarTitle.setText("水平测试");
        }
        if (mTestType.equals(SimulationTestActivity.EXAM_DO_TEST_TYPE)) {
            mToolBarTitle.setText("试卷模考");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned in initData, so this relies on onCreate having completed.
        mPresenter.unsubscribe();
    }
}
