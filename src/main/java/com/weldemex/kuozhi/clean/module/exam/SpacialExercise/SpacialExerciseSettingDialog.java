/*
 * Shows a centered dialog where the user picks which questions of one knowledge point to practise
 * and how many, then starts TestPaperActivity in practice or exam mode. The arguments bundle
 * supplies the library id, a report and a serialized knowledge point. initKnowledgePoint copies
 * the point's id and counts into fields, and init then builds two radio groups from string arrays.
 * Checking a button updates mSelectCategoryPosion and mExamDoneMode, or mQuestionNum, and the two
 * mode rows read those fields when clicked. Counts are read from the arguments once, so labels and
 * the zero-count guard reflect the state when the view was created.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDoneMode;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointReport;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.util.AppUtil;

import java.io.Serializable;
import java.util.HashMap;

import utils.ToastUtils;

public class SpacialExerciseSettingDialog extends DialogFragment {

    /**
     * Decor view width in pixels at or below which the screen counts as small. On a small screen
     * the settings block gets a 50dp top margin and radio buttons get no minimum width.
     */
    public static final int WINDOW_PIXEL = 720;

    private ImageView mIvClose;
    private TextView mQuestionStatus;
    private RadioGroup mRgLibraries;
    private RadioGroup mRgLearningStatus;
    private LinearLayout mLlExerciseMode;
    private LinearLayout mLlTestPaperMode;
    private LinearLayout mLlMode;
    private LinearLayout mLlSetting;

    private int mLibraryId;
    private int mQuestionNum;
    /**
     * Index of the button checked by default in both radio groups. Nothing here changes it from 0,
     * so the first button of each group starts checked.
     */
    private int mSelectPosition;
    /**
     * Index of the checked category button: 0 is unsolved, 1 is done and 2 is wrong, following the
     * array order in getCategoryInitData.
     */
    private int mSelectCategoryPosion;
    /**
     * Mode name taken from the checked category button's tag and passed to TestPaperActivity.
     */
    private String mExamDoneMode;

    TestPaperReport mReport;

    /**
     * Filled by initKnowledgePoint. The counts stay 0 and the name stays null when the bundle
     * holds no matching object.
     */
    private int mKnowledgePointId;
    private String mKnowledgePointName;
    private int mKnowledgePointPublicNum;
    private int mKnowledgePointDoQuestionNum;
    private int mKnowledgePointUnsolvedQuestionNum;
    private int mKnowledgePointWrongQuestionNum;

    /**
     * Bundle keys read in init. The knowledge point itself is read under the literal key
     * "knowledgePoint".
     */
    public static final String LIBRARY_ID = "library_id";
    public static final String EXAM_REPORT = "exam_report";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_spacial_exercise_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_close);
        mQuestionStatus = view.findViewById(R.id.tv_question_status);
        mRgLibraries = view.findViewById(R.id.rg_category);
        mRgLearningStatus = view.findViewById(R.id.rg_learning_status);
        mLlExerciseMode = view.findViewById(R.id.ll_exercise_mode);
        mLlTestPaperMode = view.findViewById(R.id.ll_testpaper_mode);
        mLlMode = view.findViewById(R.id.ll_mode_btn);
        mLlSetting = view.findViewById(R.id.ll_setting);

        //适配小分辨机型
        if (getActivity().getWindow().getDecorView().getWidth()<=WINDOW_PIXEL) {
            // The cast requires mLlSetting to sit directly inside a RelativeLayout in the inflated
            // layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlSetting.getLayoutParams();
            layoutParams.setMargins(0, AppUtil.dp2px(getActivity(), 50f), 0, 0);
            mLlSetting.setLayoutParams(layoutParams);
        }
        init();
    }

    void init(){
        // Without arguments the counts stay 0, so the status line shows zeros and both mode rows
        // refuse with a toast.
        if (getArguments()!=null)
        {
            mLibraryId = getArguments().getInt(LIBRARY_ID);
            mReport = (TestPaperReport)getArguments().getSerializable(EXAM_REPORT);
            initKnowledgePoint();
        }
        // For example, a point with 20 public questions, 12 done and 8 not done shows
        // (共20题，已做12，未做8).
        mQuestionStatus.setText(String.format("(共%s题，已做%s，未做%s)", mKnowledgePointPublicNum, mKnowledgePointDoQuestionNum, mKnowledgePointUnsolvedQuestionNum));
        // Listeners are attached before addButton because addButton checks the default button.
        // That check must reach the listeners so that mExamDoneMode and mQuestionNum are filled
        // before any mode row can be clicked.
        mRgLibraries.setOnCheckedChangeListener(getCategoryOnCheckedChangeListener());
        mRgLearningStatus.setOnCheckedChangeListener(getQuestionNumOnCheckedChangeListener());
        addButton(mRgLibraries, getResources().getStringArray(R.array.exam_setting_category),"category");
        addButton(mRgLearningStatus, getResources().getStringArray(R.array.exam_setting_question_num) , "question_num");
        mIvClose.setOnClickListener(v -> this.dismiss());
        // Counts are captured once here, after initKnowledgePoint, and are indexed by the checked
        // category position when a mode row is clicked.
        Integer[] nums = (Integer[]) getCategoryInitData().get("num");
        // The practice and exam rows differ only in the mode name they pass. Both refuse when the
        // chosen category has 0 questions: with counts {8, 12, 0}, choosing the third category
        // shows a toast instead of launching.
        mLlExerciseMode.setOnClickListener(v -> {
            if (nums[mSelectCategoryPosion] == 0) {
                ToastUtils.showLong("试题不足");
                return;
            }
            TestPaperActivity.launch(getActivity(), ExamLibraryEnum.DoMode.PRACTICE_MODE.name(), SpacialExerciseActivity.EXAM_DO_TEST_TYPE,  mLibraryId, mKnowledgePointId, mQuestionNum, mExamDoneMode);
        });

        mLlTestPaperMode.setOnClickListener(v -> {
            if (nums[mSelectCategoryPosion] == 0) {
                ToastUtils.showLong("试题不足");
                return;
            }
            TestPaperActivity.launch(getActivity(), ExamLibraryEnum.DoMode.EXAM_MODE.name(),SpacialExerciseActivity.EXAM_DO_TEST_TYPE, mLibraryId, mKnowledgePointId, mQuestionNum, mExamDoneMode);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Centers the dialog window and stretches it to full width. Clearing the window background
        // leaves only the inflated layout's own background drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity=Gravity.CENTER;
        attributes.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creating the dialog through this method makes the bundle its arguments, which init reads
     * back.
     */
    public static SpacialExerciseSettingDialog newInstance(Bundle bundle) {
        SpacialExerciseSettingDialog spacialExerciseSettingDialog = new  SpacialExerciseSettingDialog();
        spacialExerciseSettingDialog.setArguments(bundle);
        return spacialExerciseSettingDialog;
    }


    /**
     * Adds one styled RadioButton per title to rg and checks the one at mSelectPosition. For
     * "category", the title is a format pattern filled with that category's count, and the tag is
     * the matching mode name. Otherwise both the text and the tag are the title itself.
     */
    private void addButton(RadioGroup rg,String[] titles, String type) {
        HashMap<String, Object> categoryInitData = getCategoryInitData();
        int i = 0;
        for (String title : titles) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppUtil.dp2px(getActivity(), 10f), AppUtil.dp2px(getActivity(), 10f));
            radioButton.setLines(1);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            radioButton.setTextColor(getActivity().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1));
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setPadding(AppUtil.dp2px(getActivity(), 20f), AppUtil.dp2px(getActivity(), 5f), AppUtil.dp2px(getActivity(), 20f),AppUtil.dp2px(getActivity(), 5f));
            radioButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.exam_lib_checkbtn));


            // Above WINDOW_PIXEL each button gets a 120dp minimum width; at or below it, buttons
            // size to their text.
            if (getActivity().getWindow().getDecorView().getWidth()>WINDOW_PIXEL)
                radioButton.setMinWidth(AppUtil.dp2px(getActivity(), 120f));

            if (type.equals("category")) {
                // This assumes the category string array has at most three entries, matching the
                // arrays in getCategoryInitData. A fourth entry would index past the end.
                radioButton.setText(String.format(title, ((Integer[]) categoryInitData.get("num"))[i]));
                radioButton.setTag(((String[]) categoryInitData.get("mode"))[i]);
            } else {
                radioButton.setText(title);
                radioButton.setTag(title);
            }
            rg.addView(radioButton,layoutParams);
            // rg.check fires the listener set in init, so the default selection updates the fields
            // immediately.
            if (i == mSelectPosition) {
                rg.check(radioButton.getId());
            }
            i++;
        }
    }

    /**
     * Builds a new map on each call from the current count fields. The "num" and "mode" arrays
     * share one order, so index i pairs a count with its mode.
     */
    private HashMap<String, Object> getCategoryInitData() {
        HashMap<String, Object> map = new HashMap<>();
        Integer[] nums = {mKnowledgePointUnsolvedQuestionNum,mKnowledgePointDoQuestionNum,mKnowledgePointWrongQuestionNum};
        String[] modes = {ExamDoneMode.MODE_ONLY_NOT_DONE.getmName()  ,ExamDoneMode.MODE_ONLY_DONE.getmName(), ExamDoneMode.MODE_ONLY_MISTAKE.getmName()};
        map.put("num",nums);
        map.put("mode",modes);
        return map;
    }

    private void setCategoryPosition(int position) {
        mSelectCategoryPosion = position;
    }

    private RadioGroup.OnCheckedChangeListener getCategoryOnCheckedChangeListener() {
        return (group, checkedId) -> {
            View view = group.findViewById(checkedId);
            // The position is the button's index among the group's children, which is the index
            // init uses into nums.
            setCategoryPosition(group.indexOfChild(view));
          mExamDoneMode = view.getTag().toString();
        };
    }

    private RadioGroup.OnCheckedChangeListener getQuestionNumOnCheckedChangeListener() {
        return (group, checkedId) -> {
            View view = group.findViewById(checkedId);
            // Question-number titles double as tags, so each must parse as an int; a non-numeric
            // title throws NumberFormatException here.
            mQuestionNum = Integer.parseInt(view.getTag().toString());
        };
    }

    /**
     * Copies the id, name and counts from whichever of six known types the "knowledgePoint"
     * argument is. The checks are separate ifs, not else-ifs, so if an object matched several, the
     * last matching block sets the fields. A null or unknown object leaves the fields untouched.
     */
    private void initKnowledgePoint(){
        Serializable object = getArguments().getSerializable("knowledgePoint");
        if (object instanceof KnowledgePoint)
        {
            KnowledgePoint temp = (KnowledgePoint) object;
             mKnowledgePointId = temp.getId();
             mKnowledgePointName = temp.getName();
             mKnowledgePointPublicNum = temp.getPublicNum();
             // The done count comes from the nested knowledge stats object rather than a direct
             // getter; the other counts have their own getters.
             mKnowledgePointDoQuestionNum = temp.getKnowledgeStats().doQuestionNum;
             mKnowledgePointUnsolvedQuestionNum = temp.getUnsolvedQuestionNum();
              mKnowledgePointWrongQuestionNum = temp.getWrongQuestionNum();
        }
        if (object instanceof KnowledgePoint.ParentSubs)
        {
            KnowledgePoint.ParentSubs temp = (KnowledgePoint.ParentSubs) object;
            mKnowledgePointId = temp.getId();
            mKnowledgePointName = temp.getName();
            mKnowledgePointPublicNum = temp.getPublicNum();
            mKnowledgePointDoQuestionNum = temp.getKnowledgeStats().doQuestionNum;
            mKnowledgePointUnsolvedQuestionNum = temp.getUnsolvedQuestionNum();
            mKnowledgePointWrongQuestionNum = temp.getWrongQuestionNum();
        }


        if (object instanceof KnowledgePoint.ParentSubs.ChildSubs)
        {
            KnowledgePoint.ParentSubs.ChildSubs temp = (KnowledgePoint.ParentSubs.ChildSubs) object;
            mKnowledgePointId = temp.getId();
            mKnowledgePointName = temp.getName();
            mKnowledgePointPublicNum = temp.getPublicNum();
            mKnowledgePointDoQuestionNum = temp.getKnowledgeStats().doQuestionNum;
            mKnowledgePointUnsolvedQuestionNum = temp.getUnsolvedQuestionNum();
            mKnowledgePointWrongQuestionNum = temp.getWrongQuestionNum();
        }

        /*** 报表类 */
        if (object instanceof KnowledgePointReport)
        {
            // Report types carry their numbers as strings, so each is parsed with
            // Integer.parseInt. A null or non-numeric value throws NumberFormatException and stops
            // init.
            KnowledgePointReport temp = (KnowledgePointReport) object;
            mKnowledgePointId = Integer.parseInt(temp.knowledgePointId);
            mKnowledgePointName =  temp.name;
            mKnowledgePointPublicNum = Integer.parseInt(temp.totalNum);
            mKnowledgePointDoQuestionNum = Integer.parseInt(temp.doneNum);
            mKnowledgePointUnsolvedQuestionNum = Integer.parseInt(temp.notDoneNum) ;
            mKnowledgePointWrongQuestionNum = Integer.parseInt(temp.mistakeNum);
        }
        if (object instanceof KnowledgePointReport.ParentSubs)
        {
            KnowledgePointReport.ParentSubs temp = (KnowledgePointReport.ParentSubs) object;
            mKnowledgePointId = Integer.parseInt(temp.knowledgePointId);
            mKnowledgePointName =  temp.name;
            mKnowledgePointPublicNum = Integer.parseInt(temp.totalNum);
            mKnowledgePointDoQuestionNum = Integer.parseInt(temp.doneNum);
            mKnowledgePointUnsolvedQuestionNum = Integer.parseInt(temp.notDoneNum) ;
            mKnowledgePointWrongQuestionNum = Integer.parseInt(temp.mistakeNum);
        }

        if (object instanceof KnowledgePointReport.ParentSubs.ChildSubs)
        {
            KnowledgePointReport.ParentSubs.ChildSubs temp = (KnowledgePointReport.ParentSubs.ChildSubs) object;
            mKnowledgePointId = Integer.parseInt(temp.knowledgePointId);
            mKnowledgePointName =  temp.name;
            mKnowledgePointPublicNum = Integer.parseInt(temp.totalNum);
            mKnowledgePointDoQuestionNum = Integer.parseInt(temp.doneNum);
            mKnowledgePointUnsolvedQuestionNum = Integer.parseInt(temp.notDoneNum) ;
            mKnowledgePointWrongQuestionNum = Integer.parseInt(temp.mistakeNum);
        }
    }
}
