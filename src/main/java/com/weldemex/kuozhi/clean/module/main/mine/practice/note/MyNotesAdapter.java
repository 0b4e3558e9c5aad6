/*
 * Binds note records to rows of the exam-record layout and opens the related test-paper result
 * when a row is tapped. The activity appends each fetched page with add and empties the list with
 * clear; both notify a full data change. getAll exposes the same backing list that binding reads
 * from.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.note;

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
import com.weldemex.kuozhi.clean.bean.examLibrary.MyNoteRecord;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;
import com.weldemex.kuozhi.v3.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：显示我的题目记录具体列表
 */

public class MyNotesAdapter extends RecyclerView.Adapter<MyNotesAdapter.MyNotesHolder> {
    boolean isRedoList = false;
    protected List<MyNoteRecord> mList;
    Context mContext;

    public MyNotesAdapter(Context context, List<MyNoteRecord> list) {
        // The given list is kept as is, so clear and add also change the caller's list.
        mList = list;
        mContext = context;
    }

    public MyNotesAdapter(Context context) {
        // Starts with its own empty ArrayList so add can be called straight away.
        this(context, new ArrayList<>());
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setRedoList(boolean isRedoList) {
        this.isRedoList = isRedoList;
    }

    public void add(List<MyNoteRecord> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<MyNoteRecord> getAll() {
        // Returns the live backing list, not a copy.
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public MyNotesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_record, parent, false);
        return new MyNotesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyNotesHolder holder, int position) {
        MyNoteRecord record = getAll().get(position);
        // The note text fills the name slot, and the question stem, with HTML spans stripped,
        // fills the statistic slot labelled 来源.
        holder.mTvTestName.setText(record.getContent());
        holder.mTvTestStatistic.setText("来源：" + AppUtil.removeHtmlSpan(record.getQuestion().getStem()));
        // The creation time goes into the used-time view; the separate created-time view is
        // hidden.
        holder.mTvUsedTime.setText(record.getCreatedTime());
        holder.mTvCreatedTime.setVisibility(View.GONE);
        // Tapping a row opens the test paper in result-parsing mode, passing the record's library,
        // result and question ids so that question can be shown.
        holder.mBtnRecord.setOnClickListener(v -> TestPaperActivity.launchResult(mContext, record.getLibraryId(), record.getTestPaperResultId(), SpacialExerciseActivity.EXAM_DO_TEST_TYPE, TestPaperReportActivity.EXAM_PARSE_RESULT, record.getQuestionId()));
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class MyNotesHolder extends RecyclerView.ViewHolder {
        RelativeLayout mBtnRecord;
        LinearLayout   mLlNormalTestLayout;
        TextView       mTvTestName;
        TextView       mTvTestStatistic;
        TextView       mTvCreatedTime;
        TextView       mTvUsedTime;
        TextView       mBtnRetest;
        TextView       mReDoLabel;

        public MyNotesHolder(View itemView) {
            super(itemView);
            mBtnRecord                    = itemView.findViewById(R.id.ll_record_layout);
            mTvTestName                  = itemView.findViewById(R.id.tv_test_paper_name);
            mTvTestStatistic              = itemView.findViewById(R.id.tv_test_paper_statistic);
            mTvUsedTime                  = itemView.findViewById(R.id.tv_used_time);
            mTvCreatedTime               = itemView.findViewById(R.id.tv_create_time);
            mLlNormalTestLayout          = itemView.findViewById(R.id.ll_normal_test_layout);
            mBtnRetest                    = itemView.findViewById(R.id.btn_retest);
            mReDoLabel                 = itemView.findViewById(R.id.tv_redo_label);
        }
    }
}
