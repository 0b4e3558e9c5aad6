/*
 * Lets the user pick an exam library from a row of radio buttons and browse that library's test
 * papers as a list that can be pulled to refresh and loads more pages on scroll. On creation the
 * presenter requests the libraries. showLibraries then builds one button per library and asks for
 * page 0 of the checked one. Each page comes back through showExamTestPaperQuotes, which appends
 * its rows and updates mOffset and mTotal so the next load-more knows where to start. Checking
 * another button or pulling to refresh clears the list and starts again from offset 0.
 * mSelectPositon ties the checked button to its entry in mLibraries.
 */
package com.weldemex.kuozhi.clean.module.exam.SimulationTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestpaperQuotes;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import java.util.List;

import utils.ToastUtils;

public class SimulationTestActivity extends BaseActivity<SimulationTestContract.Presenter>
        implements SimulationTestContract.View {

    private ESIconView mIvback;
    private TextView mTvStart;
    private TextView mToolBarTitle;
    private RadioGroup mRgLib;
    private ESPullAndLoadRecyclerView mRvContent;
    private SimulationTestAdapter mAdapter;
    /**
     * Index of the checked library in mLibraries. It starts at 0, so the first library is checked
     * and loaded first.
     */
    private int mSelectPositon;
    private List<ExamLibrary> mLibraries;
    /**
     * Offset that the next load-more request asks for. It is set from each page's paging data in
     * onRefresh(DataPageResult).
     */
    private int mOffset;
    /**
     * Total reported by the previous page response. onRefresh(DataPageResult) compares against it
     * before overwriting it.
     */
    private int mTotal;
    private LoadDialog mProcessDialog;
    /**
     * Exam type that SimulationTestAdapter passes to TestPaperActivity when a paper is opened from
     * this screen.
     */
    public static String EXAM_DO_TEST_TYPE = "normal";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SimulationTestActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_test);

        // initData creates the presenter and starts the library request before initEvent sets the
        // adapter. The response is delivered on the main thread, so it arrives only after onCreate
        // returns, when mAdapter already exists.
        initView();
        initData();
        initEvent();
    }

    void initView() {
        mRgLib = findViewById(R.id.rg_libraries);
        mIvback = findViewById(R.id.iv_back);
        mRvContent = findViewById(R.id.rv_content);
        mTvStart = findViewById(R.id.tv_start);
        mToolBarTitle = findViewById(R.id.tv_toolbar_title);
        mToolBarTitle.setText("试卷模考");
    }

    private void initEvent() {
        mAdapter = new SimulationTestAdapter(this);
        mRvContent.setAdapter(mAdapter);

        mRvContent.setLinearLayout();
        mRvContent.setPullRefreshEnable(true);
        mRvContent.setPushRefreshEnable(true);
        mRvContent.setItemAnimator(new DefaultItemAnimator());
        mRvContent.setOnPullLoadMoreListener(new ESPullAndLoadRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Refresh empties the list and restarts the checked library from offset 0. Before
                // the libraries arrive there is nothing to restart; their first page ends the pull.
                if (mLibraries == null) {
                    return;
                }
                mAdapter.clear();
                mRvContent.setHasMore(true);
                mPresenter.getExamTestPaperQuotes(Integer.parseInt(mLibraries.get(mSelectPositon)
                        .id), 0);
                // Resetting after the call is enough, because the page arrives later and
                // onRefresh(DataPageResult) sets mOffset again from its paging data.
                mOffset = 0;
            }

            @Override
            public void onLoadMore() {
                // Uses the offset that the previous page's response left in mOffset.
                mPresenter.getExamTestPaperQuotes(Integer.parseInt(mLibraries.get(mSelectPositon)
                        .id), mOffset);
            }
        });
        mIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        mPresenter = new SimulationTestPresenter(this);
        mPresenter.subscribe();
    }

    @Override
    public void showLibraries(List<ExamLibrary> libraries) {
        mLibraries = libraries;
        addButton(mRgLib, libraries);
        // Loads the first page of the library whose button starts checked.
        mPresenter.getExamTestPaperQuotes(Integer.parseInt(libraries.get(mSelectPositon)
                .id), 0);
    }

    @Override
    public void showExamTestPaperQuotes(DataPageResult<TestpaperQuotes> results) {
        List<TestpaperQuotes> data = results.data;
        if (data.size() > 0) {
            mAdapter.add(data);
        }
        // Runs even when the page has no rows, so the pull indicator is always ended and the
        // end-of-data check still happens.
        onRefresh(results);
    }

    /**
     * Works out the next offset for a fixed page size of 10. For example, with a total of 25,
     * responses at offsets 0, 10 and 20 set mOffset to 10, 20 and 30. The request at 30 comes back
     * with offset 30 >= 25, so mOffset becomes 25. If mTotal is also 25, the toast shows and
     * load-more is switched off.
     */
    private <T> void onRefresh(DataPageResult<T> data) {
        mRvContent.setPullLoadMoreCompleted();
        if (data.paging.offset >= data.paging.total) {
            mOffset = data.paging.total;
            // mTotal still holds the previous response's total here, so the end is announced only
            // if the total did not change between pages.
            if (mOffset == mTotal) {
                ToastUtils.show(this, "没有更多数据了~");
                mRvContent.setHasMore(false);
            }
        } else {
            mOffset = data.paging.offset + 10;
        }
        mTotal = data.paging.total;
    }

    @Override
    public void showProcessDialog(boolean show) {
        if (show) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    /**
     * Creates the dialog on first use and reuses the same instance after that.
     */
    protected void showProcessDialog() {
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet or it is already hidden.
     */
    protected void hideProcessDialog() {
        if (mProcessDialog == null) {
            return;
        }
        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // Ends the pull indicator in both cases. The presenter calls this with false before every
        // non-empty page.
        mRvContent.setPullLoadMoreCompleted();
        if (mAdapter != null && empty) {
            mAdapter.clear();
        }
    }

    /**
     * Adds one checkable button per library in list order. Each button's tag holds the library id
     * string, which the change listener parses into the request parameter.
     */
    private void addButton(RadioGroup group, List<ExamLibrary> dataList) {
        int i = 0;
        for (ExamLibrary examLibrary : dataList) {
            RadioButton childrenBtn = new RadioButton(getContext());

            childrenBtn.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0,
                    AppUtil.dp2px(getContext(), 10f),
                    AppUtil.dp2px(getContext(), 10f));
            childrenBtn.setLines(1);
            childrenBtn.setEllipsize(TextUtils.TruncateAt.END);
            childrenBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            childrenBtn.setTextColor(getContext().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1));
            childrenBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            childrenBtn.setPadding(
                    AppUtil.dp2px(getContext(), 20f),
                    AppUtil.dp2px(getContext(), 5f),
                    AppUtil.dp2px(getContext(), 20f),
                    AppUtil.dp2px(getContext(), 5f));
            childrenBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.exam_lib_checkbtn));
            childrenBtn.setWidth(AppUtil.dp2px(this, 110f));
            childrenBtn.setText(examLibrary.name);
            childrenBtn.setTag(examLibrary.id);
            // The button must be added before it is checked, because RadioGroup gives an id-less
            // child its id while it is being added.
            group.addView(childrenBtn, params);
            if (i == mSelectPositon) {
                group.check(childrenBtn.getId());
            }
            i++;
        }
        // The listener is attached after the loop, so the initial check does not fire a second
        // page-0 request on top of the one from showLibraries.
        mRgLib.setOnCheckedChangeListener(getOnCheckedChangeListener());

    }

    public void setSelectPositon(int selectPositon) {
        mSelectPositon = selectPositon;
    }

    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return (group, checkedId) -> {
            View radioButton = group.findViewById(checkedId);
            // The child index matches the library's position in mLibraries as long as the group
            // holds only the buttons added in addButton.
            int index = group.indexOfChild(radioButton);
            setSelectPositon(index);
            if (mAdapter != null) {
                mAdapter.clear();
            }
            // mOffset is not reset here. The first page's response sets it, for example to 10 when
            // the total is 25.
            mRvContent.setHasMore(true);
            mPresenter.getExamTestPaperQuotes(Integer.parseInt(radioButton.getTag()
                    .toString()), 0);
        };
    }
}
