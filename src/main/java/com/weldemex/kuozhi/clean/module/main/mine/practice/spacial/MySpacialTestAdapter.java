/*
 * Binds exam record rows for the list screen into a RecyclerView, one item layout per record. The
 * activity feeds it through add and clear, which change the backing list in place and redraw
 * everything, and switches it into redo mode with setRedoList. Binding fills in the name,
 * statistics, used time and date, then applies overrides in order. The simulation-test branch
 * swaps the statistic for a score and wires the retest and redo-list buttons. Redo mode rewrites
 * the row last, so its text and report target win.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamRecord;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.base.NormalTestPaperReportActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;

import java.util.ArrayList;
import java.util.List;

public class MySpacialTestAdapter extends RecyclerView.Adapter<MySpacialTestAdapter.MySpacialTestHolder> {
    /**
     * The backing list is kept as passed, not copied, so clear and add change the caller's list
     * too, and getAll returns the live list.
     */
    protected List<MyExamRecord.Result> mList;
    Context mContext;
    /**
     * Once set, redo mode applies to every row bound afterwards.
     */
    boolean isRedoList = false;

    public MySpacialTestAdapter(Context context, List<MyExamRecord.Result> list) {
        mList = list;
        mContext = context;
    }

    public MySpacialTestAdapter(Context context) {
        this(context, new ArrayList<MyExamRecord.Result>());
    }

    public void clear() {
        mList.clear();
        // Redraws every row, not only the changed ones.
        notifyDataSetChanged();
    }

    public void setRedoList(boolean redoList) {
        isRedoList = redoList;
    }

    public void add(List<MyExamRecord.Result> results) {
        mList.addAll(results);
        notifyDataSetChanged();
    }

    public List<MyExamRecord.Result> getAll() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public MySpacialTestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_record, parent, false);
        return new MySpacialTestHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MySpacialTestHolder holder, int position) {
        MyExamRecord.Result result = getAll().get(position);
        holder.mTvTestName.setText(result.getTestPaperName());

        // Proficiency tests show right answers over total questions. Every other type also shows
        // which attempt this was.
        if (result.getTestpaperType().equals(ProficiencyTestActivity.EXAM_DO_TEST_TYPE)) {
            holder.mTvTestStatistic
                    .setText(String.format("答题情况：对%s题/共%s题", result.getRightObjectiveNum(), result.getQuestionNum()));

        } else {
            holder.mTvTestStatistic
                    .setText(String.format("答题情况：对%s题/共%s题 （第%s次练习）", result.getRightObjectiveNum(), result.getQuestionNum(), result.getExerciseNum()));
        }
        holder.mTvUsedTime.setText(String.format("练习时长：%s分", result.getUsedTime()));
        holder.mTvCreatedTime.setText(result.getCreatedTime());

        // Default report target. The branches below may replace this listener, and each lambda
        // captures the record at this position.
        holder.mBtnRecord.setOnClickListener((v) -> {
            TestPaperReportActivity.launch(mContext, result.getId(), result.getLibraryId());
        });

        // Simulation tests replace the statistic with the score and point the record, retest and
        // redo-list controls at this record's library and test paper.
        if (result.getTestpaperType().equals(SimulationTestActivity.EXAM_DO_TEST_TYPE)) {
            holder.mLlNormalTestLayout.setVisibility(View.VISIBLE);
            holder.mTvTestStatistic.setText(String.format("得分：%s分 ", result.getScore()));

            holder.mBtnRecord.setOnClickListener((v) -> {
                NormalTestPaperReportActivity.launch(mContext, result.getId(), result.getLibraryId());
            });

            holder.mBtnRetest.setOnClickListener((v) -> {
                // Retest opens a new paper in exam mode using the test paper id, not the record
                // id.
                TestPaperActivity.launch(mContext, ExamLibraryEnum.DoMode.EXAM_MODE.name(), SimulationTestActivity.EXAM_DO_TEST_TYPE, result.getLibraryId(), result.getTestpaperId());
            });

            holder.mBtnShowRedolist.setOnClickListener((v) -> {
                NormalReTestActivity.launch(mContext, result.getLibraryId(), result.getTestpaperId());
            });

        }

        // Checked last so it overrides both branches: the text becomes the score, the normal-test
        // buttons are hidden, a redo label is shown, and the report opens in the normal-test form.
        if (isRedoList) {
            holder.mTvTestStatistic.setText(String.format("得分：%s分 ", result.getScore()));
            holder.mLlNormalTestLayout.setVisibility(View.GONE);
            holder.mReDoLabel.setVisibility(View.VISIBLE);

            holder.mBtnRecord.setOnClickListener((v) -> {
                NormalTestPaperReportActivity.launch(mContext, result.getId(), result.getLibraryId());
            });
        }
    }

    public class MySpacialTestHolder extends RecyclerView.ViewHolder {

        /**
         * The whole record area is the tap target for opening a report.
         */
        RelativeLayout mBtnRecord;

        TextView mTvTestName;
        TextView mTvTestStatistic;
        TextView mTvUsedTime;
        TextView mTvCreatedTime;

        /**
         * Holds the retest and redo-list buttons, which are made visible only in the
         * simulation-test branch.
         */
        LinearLayout mLlNormalTestLayout;
        TextView mBtnRetest;

        TextView mBtnShowRedolist;

        TextView mReDoLabel;

        public MySpacialTestHolder(View view) {
            super(view);
            mBtnRecord = view.findViewById(R.id.ll_record_layout);

            mTvTestName = view.findViewById(R.id.tv_test_paper_name);
            mTvTestStatistic = view.findViewById(R.id.tv_test_paper_statistic);
            mTvUsedTime = view.findViewById(R.id.tv_used_time);
            mTvCreatedTime = view.findViewById(R.id.tv_create_time);

            mLlNormalTestLayout = view.findViewById(R.id.ll_normal_test_layout);
            mBtnRetest = view.findViewById(R.id.btn_retest);
            mBtnShowRedolist = view.findViewById(R.id.btn_show_redo_list);
            mReDoLabel = view.findViewById(R.id.tv_redo_label);
        }
    }
}
