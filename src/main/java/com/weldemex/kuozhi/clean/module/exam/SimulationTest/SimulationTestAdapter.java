/*
 * Shows test papers as list rows. Each row gives the paper's name, its time limit in minutes, its
 * question count and score, and a button that opens the paper in TestPaperActivity in exam mode
 * with the "normal" type. add appends a page and clear empties the list. Both refresh every row
 * through notifyDataSetChanged.
 */
package com.weldemex.kuozhi.clean.module.exam.SimulationTest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestpaperQuotes;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SimulationTestAdapter extends RecyclerView.Adapter<SimulationTestAdapter.SimulationTestHolder> {

    /**
     * Backing list. The two-argument constructor stores the caller's list itself, so the adapter
     * and the caller share one list.
     */
    protected List<TestpaperQuotes> mList;
    Context mContext;

    public SimulationTestAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public SimulationTestAdapter(Context context, List<TestpaperQuotes> datas) {
        mList = datas;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class SimulationTestHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvLimitedTime;
        TextView mTvScoreQuestionNum;
        TextView mTvDoTestBtn;

        public SimulationTestHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_parent_name);
            mTvLimitedTime = itemView.findViewById(R.id.tv_limited_time);
            mTvScoreQuestionNum = itemView.findViewById(R.id.tv_score_question_num);
            mTvDoTestBtn = itemView.findViewById(R.id.tv_do_test_btn);

        }
    }

    @NonNull
    @Override
    public SimulationTestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_exam_simulation_test, parent, false);
        return new SimulationTestHolder(view);
    }

    /**
     * Appends to the end and redraws every row. An empty page still triggers a full redraw.
     */
    public void add(List<TestpaperQuotes> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<TestpaperQuotes> getAll() {
        return mList;
    }

    @Override
    public void onBindViewHolder(@NonNull SimulationTestHolder holder, int position) {
        TestpaperQuotes data = getAll().get(position);
        holder.mTvName.setText(data.name);
        holder.mTvLimitedTime.setText(String.format("%s分钟", AppUtil.convertTimeZone2minutes(data.limitedTime)));
        holder.mTvScoreQuestionNum.setText(String.format("%s道/%s分", data.questionNum, data.score));
        // The listener is replaced on every bind, so a recycled holder always opens the paper it
        // currently shows. libraryId and id are parsed to int only when the button is clicked.
        holder.mTvDoTestBtn.setOnClickListener((view) -> {
            TestPaperActivity.launch(mContext, ExamLibraryEnum.DoMode.EXAM_MODE.name(), SimulationTestActivity.EXAM_DO_TEST_TYPE, Integer.parseInt(data.libraryId), Integer.parseInt(data.id));
        });
    }
}
