/*
 * Feeds the exam-library tab's RecyclerView with three entry cards and routes each card's button
 * to a screen. The constructor fills data once. onBindViewHolder reads a card's map by position
 * and picks the icon and click listener by comparing its type code. The three listeners are fields
 * shared by every card that binds them. The proficiency one opens ExamLibraryDialog through the
 * activity's fragment manager.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the three fixed entry cards built in initExamLibraryData; each card's type code
 * selects its icon and button action.
 */
public class ExamLibraryFragmentAdapter extends RecyclerView.Adapter<ExamLibraryFragmentAdapter.ViewHolder> {
    /**
     * HashMaps with keys type, title, sub_title and btn_title.
     */
    List<HashMap<String, String>> data = new ArrayList<>();
    /**
     * Holds the same activity as mActivity; this reference is used for inflating, resources and
     * launching screens.
     */
    Context mContext;
    /**
     * Needed for getFragmentManager when the proficiency card shows its dialog.
     */
    Activity mActivity;
    /**
     * Codes are compared with string equals in onBindViewHolder; a map with any other code leaves
     * the holder's previous icon and listener in place.
     */
    private static final String SPACIAL_EXERCISE = "001";
    private static final String PROFICIENCY_TEST = "002";
    private static final String TEST_PAPER = "003";

    View.OnClickListener spacialExerciseOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SpacialExerciseActivity.launch(mContext);
        }
    };
    View.OnClickListener proficiencyTestOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is created on every tap and shown under a fixed tag.
            ExamLibraryDialog.newInstance().show(mActivity.getFragmentManager(), "ESAlertDialog");
        }
    };
    View.OnClickListener testPaperOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SimulationTestActivity.launch(mContext);
        }
    };

    /**
     * The activity serves as both the context and the fragment-manager source; the card data is
     * built here once.
     */
    ExamLibraryFragmentAdapter(Activity activity) {
        mContext = activity;
        mActivity = activity;
        initExamLibraryData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> data = this.data.get(position);
        holder.mTvExamTitle.setText(data.get("title"));
        holder.mTvExamSubTitle.setText(data.get("sub_title"));
        holder.mTvTestPaperBtn.setText(data.get("btn_title"));
        // Separate ifs instead of else-if; because the three codes differ, at most one branch sets
        // the icon and listener.
        if (data.get("type").equals(SPACIAL_EXERCISE)) {
            holder.mIvExamPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spacial_exercise));
            holder.mTvTestPaperBtn.setOnClickListener(spacialExerciseOnClickListener);
        }
        if (data.get("type").equals(PROFICIENCY_TEST)) {
            holder.mIvExamPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.proficiency_test));
            holder.mTvTestPaperBtn.setOnClickListener(proficiencyTestOnClickListener);
        }
        if (data.get("type").equals(TEST_PAPER)) {
            holder.mIvExamPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.test_paper));
            holder.mTvTestPaperBtn.setOnClickListener(testPaperOnClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the four views of one card so binding does not search the layout again.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTestPaperBtn;
        private TextView mTvExamTitle;
        private TextView mTvExamSubTitle;
        private ImageView mIvExamPic;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTestPaperBtn = itemView.findViewById(R.id.btn_do_test);
            mTvExamTitle = itemView.findViewById(R.id.tv_exam_title);
            mTvExamSubTitle = itemView.findViewById(R.id.tv_exam_subtitle);
            mIvExamPic = itemView.findViewById(R.id.iv_exam_pic);
        }
    }


    /**
     * Appends the three cards in display order (special exercise, proficiency test, test paper),
     * each holding its type code and display texts; each call appends three more maps.
     */
    void initExamLibraryData() {
        HashMap<String, String> spacialExercise = new HashMap<>();
        spacialExercise.put("type", SPACIAL_EXERCISE);
        spacialExercise.put("title", "专项练习");
        spacialExercise.put("btn_title", "开始挑战");
        spacialExercise.put("sub_title", "针对性选题，挑战薄弱点，突破自我。");
        HashMap<String, String> proficiencyTest = new HashMap<>();
        proficiencyTest.put("type", PROFICIENCY_TEST);
        proficiencyTest.put("title", "水平测试");
        proficiencyTest.put("btn_title", "开始自测");
        proficiencyTest.put("sub_title", "真题模卷，实战模拟，高分触手可得。");
        HashMap<String, String> testPaper = new HashMap<>();
        testPaper.put("type", TEST_PAPER);
        testPaper.put("title", "试卷模考");
        testPaper.put("btn_title", "开始模考");
        testPaper.put("sub_title", "智能组卷，实时反馈，测出真水平。");
        data.add(spacialExercise);
        data.add(proficiencyTest);
        data.add(testPaper);
    }
}
