/*
 * Runs the answering screen for a question-bank paper. The launch helpers pack mode, library,
 * knowledge point, question count and result ids into the intent, and initData reads them back and
 * picks one of three loaders: saved result review, a fixed simulation paper, or a generated
 * exercise. Each loader fetches over HTTP on an io thread, handles the reply on the main thread
 * and hands the paper to setData, which flattens parts and material sub-questions into
 * mAllQuestions before building the pages. Answers and analysis flags arrive as MessageEngine
 * messages and land in the inherited maps. postTestPaper confirms through a dialog, turns those
 * maps into form fields and opens the matching report.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperQuestionDoExercise;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamResultSubmitDialog;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.TestPaperCardFragment;
import com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType.QuestionFragment;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Acts as a MessageEngine callback for the two codes listed in getMsgTypes; mAllQuestions, the
 * answer map, mDoMode and the other m-prefixed state it writes are inherited from
 * TestPaperBaseActivity.
 */
public class TestPaperActivity extends TestPaperBaseActivity implements MessageEngine.MessageCallback {
    ESIconView ivClose;
    TextView tvTitle;
    TextView tvAnswerCard;
    /**
     * Most recently created instance, exposed through getInstance; set in onCreate and set back to
     * null in onDestroy.
     */
    private static TestPaperActivity testPaperActivity;
    /**
     * App-wide MMKV store; the special-exercise quick-entry keys are written here, and a server
     * error in loadTestPaper clears every key in it.
     */
    MMKV kv = WeldemexApp.app.kv;

    /**
     * Intent extra keys; LIBRARY_ID, KNOWLEDGE_POINT_ID, EXAM_DO_MODE and QUESTION_NUM are also
     * reused as MMKV keys for the special-exercise quick entry.
     */
    public static final String DO_MODE = "do_mode";
    public static final String LIBRARY_ID = "library_id";
    public static final String KNOWLEDGE_POINT_ID = "knowledgePointId";
    public static final String EXAM_DO_MODE = "examDoneMode";
    public static final String EXAM_DO_TEST_TYPE = "type";
    public static final String EXAM_SIM_TEST_PAPER_ID = "test_paper_id";
    public static final String EXAM_TEST_PAPER_RESULT_ID = "exam_result_id";
    public static final String EXAM_PARSE_RESULTS = "exam_result";
    public static final String EXAM_QUESTION_ID = "exam_question_id";
    public static final String QUESTION_NUM = "questionNum";
    public static final String EXAM_SHOW_ANALYSIS = "exam_show_analysis";

    /**
     * Paper id from the simulation launch; it stays 0 for every other entry and is still sent as
     * from_fields[testpaperId] on submission.
     */
    int mExamSimTestPaperId;
    /**
     * Question id from the notebook launch; 0 keeps the whole paper, and any other value limits
     * mAllQuestions to the matching question.
     */
    int mNoteQuestionId;
    /**
     * Message codes handled in invoke: 1 records a chosen answer, 2 records whether a page's
     * analysis is shown.
     */
    public static final int CHANGE_ANSWER = 1;
    public static final int CHANGE_PRACTICE_ANSWER = 2;

    /**
     * Returns the live instance or null, so callers have to check for null.
     */
    public static TestPaperActivity getInstance() {
        return testPaperActivity;
    }

    /**
     * General entry: knowledge point 0 and an empty exam mode, so initData never stores
     * quick-entry data for it; num is sent as the question count of the exercise request.
     */
    public static void launch(Context context, String mode, String examType, int id, int num, boolean showAnalysis) {
        Intent intent = new Intent(context, TestPaperActivity.class);
        intent.putExtra(DO_MODE, mode);
        intent.putExtra(LIBRARY_ID, id);
        intent.putExtra(KNOWLEDGE_POINT_ID, 0);
        intent.putExtra(QUESTION_NUM, num);
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_DO_TEST_TYPE, examType);
        intent.putExtra(EXAM_SHOW_ANALYSIS, showAnalysis);
        context.startActivity(intent);
    }

    //模拟考试时的入口
    public static void launch(Context context, String mode, String examType, int id, int testpaperId) {
        // With a simulation examType, initData routes to loadSimTestPaper, which fetches the paper
        // whose id is stored here under EXAM_SIM_TEST_PAPER_ID.
        Intent intent = new Intent(context, TestPaperActivity.class);
        intent.putExtra(DO_MODE, mode);
        intent.putExtra(LIBRARY_ID, id);
        intent.putExtra(KNOWLEDGE_POINT_ID, 0);
        intent.putExtra(QUESTION_NUM, 0);
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_DO_TEST_TYPE, examType);
        intent.putExtra(EXAM_SHOW_ANALYSIS, false);
        intent.putExtra(EXAM_SIM_TEST_PAPER_ID, testpaperId);
        context.startActivity(intent);
    }

    //新建专项进入答题
    public static void launch(Context context, String mode, String examType, int id, int knowledgePointId, int questionNum, String examDoMode) {
        // A non-empty examDoMode together with the special-exercise type makes initData and
        // setData save this entry to MMKV.
        Intent intent = new Intent(context, TestPaperActivity.class);
        intent.putExtra(DO_MODE, mode);
        intent.putExtra(LIBRARY_ID, id);
        intent.putExtra(KNOWLEDGE_POINT_ID, knowledgePointId);
        intent.putExtra(QUESTION_NUM, questionNum);
        intent.putExtra(EXAM_DO_MODE, examDoMode);
        intent.putExtra(EXAM_DO_TEST_TYPE, examType);
        intent.putExtra(EXAM_SHOW_ANALYSIS, false);
        context.startActivity(intent);
    }

    //从报告页进入答题页
    public static void launchResult(Context context, int id, int resultId, String examType, String testPaperResult) {
        // EXAM_MODE plus a testPaperResult equal to TestPaperReportActivity.EXAM_PARSE_RESULT
        // makes initData load the saved result instead of a fresh paper; no analysis flag is put,
        // so it reads as false.
        Intent intent = new Intent(context, TestPaperActivity.class);
        intent.putExtra(EXAM_PARSE_RESULTS, testPaperResult);
        intent.putExtra(EXAM_TEST_PAPER_RESULT_ID, resultId);
        intent.putExtra(DO_MODE, ExamLibraryEnum.DoMode.EXAM_MODE.name());
        intent.putExtra(LIBRARY_ID, id);
        intent.putExtra(KNOWLEDGE_POINT_ID, 0);
        intent.putExtra(QUESTION_NUM, 0);
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_DO_TEST_TYPE, examType);
        context.startActivity(intent);
    }

    //从笔记本进入答题页
    public static void launchResult(Context context, int id, int resultId, String examType, String testPaperResult, int questionId) {
        // Same as the report entry plus questionId, which setData uses to keep only that question
        // of the loaded result.
        Intent intent = new Intent(context, TestPaperActivity.class);
        intent.putExtra(EXAM_PARSE_RESULTS, testPaperResult);
        intent.putExtra(EXAM_TEST_PAPER_RESULT_ID, resultId);
        intent.putExtra(DO_MODE, ExamLibraryEnum.DoMode.EXAM_MODE.name());
        intent.putExtra(LIBRARY_ID, id);
        intent.putExtra(KNOWLEDGE_POINT_ID, 0);
        intent.putExtra(QUESTION_NUM, 0);
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_DO_TEST_TYPE, examType);
        intent.putExtra(EXAM_QUESTION_ID, questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published after the base onCreate, so getInstance returns this screen from here on.
        testPaperActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a destroyed activity is no longer handed out by getInstance.
        testPaperActivity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // Missing extras fall back to 0, false or null; the type and exam-mode strings used later
        // are put by every launch helper.
        Intent intent = getIntent();

        if (intent != null) {
            mDoMode = intent.getStringExtra(DO_MODE);
            mLibraryId = intent.getIntExtra(LIBRARY_ID, 0);
            mKnowledgePointId = intent.getIntExtra(KNOWLEDGE_POINT_ID, 0);
            mQuestionNum = intent.getIntExtra(QUESTION_NUM, 0);
            mExamDoneMode = intent.getStringExtra(EXAM_DO_MODE);
            mExamDoTestType = intent.getStringExtra(EXAM_DO_TEST_TYPE);
            mShowAnalysis = intent.getBooleanExtra(EXAM_SHOW_ANALYSIS, false);
            mExamSimTestPaperId = intent.getIntExtra(EXAM_SIM_TEST_PAPER_ID, 0);
            mTestPaperResult = intent.getStringExtra(EXAM_PARSE_RESULTS);
            mTestPaperResultId = intent.getIntExtra(EXAM_TEST_PAPER_RESULT_ID, 0);
            mNoteQuestionId = intent.getIntExtra(EXAM_QUESTION_ID, 0);

            // Attaches an empty Bundle under "fragment_data" to the launching intent, replacing
            // any earlier one.
            Bundle bundle = new Bundle();
            intent.putExtra("fragment_data", bundle);

            //如果是新建专项，将类型与数据存入MMkv
            if (mExamDoTestType.equals(SpacialExerciseActivity.EXAM_DO_TEST_TYPE) && !mExamDoneMode.isEmpty()) {
                // quick_entry_type marks the saved entry as a test paper, and the next four keys
                // keep the request parameters next to it.
                kv.encode("quick_entry_type", "testpaper");
                kv.encode(LIBRARY_ID, mLibraryId);
                kv.encode(KNOWLEDGE_POINT_ID, mKnowledgePointId);
                kv.encode(EXAM_DO_MODE, mExamDoneMode);
                kv.encode(QUESTION_NUM, mQuestionNum);
            }
        }

        // The show-answer button stays visible only in PRACTICE_MODE; any other mode, or a null
        // one, hides it.
        if (mDoMode == null || !mDoMode.equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            tvShowAnswer.setVisibility(View.GONE);
        }

        // Result review when the report marker is present, the fixed simulation paper for the
        // simulation type, and a generated exercise for every other type.
        if (this.mTestPaperResult != null && this.mTestPaperResult.equals(TestPaperReportActivity.EXAM_PARSE_RESULT)) {
            loadTestPaperResult(mTestPaperResultId, mLibraryId);
        } else if (mExamDoTestType.equals(SimulationTestActivity.EXAM_DO_TEST_TYPE)) {
            loadSimTestPaper();
        } else {
            loadTestPaper();
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In result review there is nothing to hand in, so closing just finishes; while
                // answering, closing goes through the submit dialog, whose cancel button keeps the
                // screen open.
                if (mTestPaperResult != null && mTestPaperResult.equals(TestPaperReportActivity.EXAM_PARSE_RESULT)) {
                    finish();
                } else {
                    postTestPaper();
                }
            }
        });

        tvPostTestPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTestPaper();
            }
        });

        tvShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question pages listen for this event to reveal the current answer.
                EventBus.getDefault().post(new MessageEvent(null, QuestionFragment.SHOW_ANSWER));
            }
        });

        tvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestPaperCard();
            }
        });

    }

    @Override
    protected View getCustomToolbar() {
        // initData sets listeners on these three views, so they must be bound here before it runs.
        View view = LayoutInflater.from(this).inflate(R.layout.exam_lib_toolbar_testpaper, null);
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.tv_title);
        tvAnswerCard = view.findViewById(R.id.tv_testpaper_answer_card);
        return view;
    }

    private void showTestPaperCard() {
        // Shown with the platform fragment manager under the tag "ESAlertDialog", the same tag the
        // submit dialog uses.
        TestPaperCardFragment fragment = TestPaperCardFragment.newInstance();
        fragment.show(getFragmentManager(), "ESAlertDialog");
    }

    private void loadTestPaper() {
        // The loading dialog is dismissed on completion or on error.
        LoadDialog loadDialog = LoadDialog.create(mContext);
        loadDialog.show();
        // Query "Custom_Exam_Question_doExercise" builds an exercise from the library, knowledge
        // point, mode, type, question count and exam mode read in initData, sent with the current
        // user token.
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamTestPaperDoExercise(
                        "Custom_Exam_Question_doExercise",
                        mLibraryId,
                        mKnowledgePointId,
                        mDoMode,
                        mExamDoTestType,
                        mQuestionNum,
                        mExamDoneMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<TestPaperQuestionDoExercise>>() {
                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        loadDialog.dismiss();
                        ToastUtils.show(mContext, e.message);
                    }

                    @Override
                    public void onNext(ExamDateResult<TestPaperQuestionDoExercise> result) {
                        // An error in the body ends the screen: it resets examCategoryId and
                        // clears every key in the MMKV store, not only the quick-entry ones.
                        if (result.error != null) {
                            ToastUtils.show(mContext, result.error);
                            WeldemexApp.app.examCategoryId = 0;
                            kv.clearAll();
                            finish();
                        } else if (result.data == null) {
                            ToastUtils.show(mContext, "试题不足");
                            kv.encode("quick_entry_type", "");
                            finish();
                        } else {
                            // The title prefers the knowledge point name and falls back to the
                            // paper name when the paper has no knowledge point.
                            if (result.data.testpaper.knowledgePont == null) {
                                tvTitle.setText(result.data.testpaper.name);
                            } else {
                                tvTitle.setText(result.data.testpaper.knowledgePont.getName());
                            }
                            // Mode "" leaves the title set just above untouched in setData.
                            setData(result.data.testpaper, "");
                        }
                    }
                });
    }

    private void loadSimTestPaper() {
        LoadDialog loadDialog = LoadDialog.create(mContext);
        loadDialog.show();
        // Fetches the questions of the fixed paper mExamSimTestPaperId in this library, with
        // "self" as the last argument.
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamSimTestPaper(
                        "Custom_Exam_Testpaper_fetchTestpaperQuestions",
                        mLibraryId,
                        mExamSimTestPaperId,
                        "self")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<TestPaperQuestionDoExercise>>() {
                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        loadDialog.dismiss();
                        ToastUtils.show(mContext, e.message);
                    }

                    @Override
                    public void onNext(ExamDateResult<TestPaperQuestionDoExercise> result) {
                        if (result.data == null) {
                            ToastUtils.show(mContext, "试题不足");
                            kv.encode("quick_entry_type", "");
                            finish();
                        } else {
                            // The title comes from the library name; mode "normal" leaves it
                            // unchanged in setData.
                            tvTitle.setText(result.data.library.name);
                            setData(result.data.testpaper, "normal");
                        }
                    }
                });
    }

    /**
     * Stores the paper, flattens its questions into mAllQuestions and then builds the pages
     * through initFragmentPaper; questions are appended to mAllQuestions, not replaced.
     */
    private void setData(TestPaperQuestionDoExercise.TestPaper testPaper, String mode) {
        this.mQuestionDoExerciseTestPaper = testPaper;
        // Only result review retitles here, because loadTestPaperResult sets no title of its own.
        if (mode.equals("result")) {
            tvTitle.setText(testPaper.name);
        }

        Iterator<TestPaperQuestionDoExercise.Part> partIterator = this.mQuestionDoExerciseTestPaper.parts.iterator();

        while (partIterator.hasNext()) {
            TestPaperQuestionDoExercise.Part part = partIterator.next();
            Iterator<QuestionItem> questionIterator = part.questions.iterator();

            while (questionIterator.hasNext()) {
                QuestionItem question = questionIterator.next();
                // A material question is not added itself; each of its sub-questions is added
                // instead, linked back to the parent through materialQuestionItem.
                if (question.type.equals(QuestionType.material)) {
                    Iterator<QuestionItem> subQuestionIterator = question.subQuestions.iterator();

                    while (subQuestionIterator.hasNext()) {
                        QuestionItem subQuestion = subQuestionIterator.next();
                        // Note filter: with mNoteQuestionId 0 every question is kept; with 57,
                        // only a question or sub-question whose id is 57 enters mAllQuestions.
                        if (mNoteQuestionId == 0 || mNoteQuestionId == subQuestion.id) {
                            subQuestion.materialQuestionItem = question;
                            mAllQuestions.add(subQuestion);
                        }
                    }
                } else if (mNoteQuestionId == 0 || mNoteQuestionId == question.id) {
                    mAllQuestions.add(question);
                }
            }
        }

        //如果是新建专项，将题目名称存入MMkv
        if (mExamDoTestType.equals(SpacialExerciseActivity.EXAM_DO_TEST_TYPE) && !mExamDoneMode.isEmpty()) {
            // Saved after the loader has set the title, so it records the knowledge point or paper
            // name shown on screen.
            kv.encode("quick_entry_comment", tvTitle.getText().toString());
        }

        // Called last, once mAllQuestions is complete.
        initFragmentPaper();
    }

    private void changeAnswer(int key, ArrayList<String> value) {
        // One entry per question id; a later answer for the same id replaces the earlier one.
        this.mTestpaperAnswers.put(key, value);
    }

    private void saveQuestionAnalysisStatus(int index, boolean isShow) {
        // Keyed by page index rather than by question id.
        this.mQuestionAnalysisStatus.put(index, isShow);
    }

    @Override
    public void invoke(WidgetMessage message) {
        switch (message.type.code) {
            case CHANGE_ANSWER:
                Bundle bundle = message.data;
                // For code 1, "question_key" is used as the question id and "answer_key" as the
                // chosen options; a missing id reads as 0.
                int key = bundle.getInt("question_key");
                ArrayList<String> answer = bundle.getStringArrayList("answer_key");
                changeAnswer(key, answer);
                break;
            case CHANGE_PRACTICE_ANSWER:
                Bundle data = message.data;
                // For code 2, the analysis flag defaults to false when absent.
                int answerIndex = data.getInt("answer_index");
                saveQuestionAnalysisStatus(answerIndex, data.getBoolean("question_analysis_status", false));
                break;
            default:
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        // The module is the runtime class's simple name, so a subclass registers under its own
        // name rather than this one.
        String module = this.getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(CHANGE_ANSWER, module),
                new MessageType(CHANGE_PRACTICE_ANSWER, module)
        };
    }

    /**
     * Shows the submit dialog; nothing is sent until confirm is pressed, and the close icon uses
     * this same path while answering.
     */
    public void postTestPaper() {
        LoadDialog loadDialog = LoadDialog.create(mContext);
        Bundle bundle = new Bundle();
        // Counts questions without an entry in the answer map: 20 questions with 15 entries gives
        // 5, passed to the confirm dialog.
        bundle.putInt("un_answer_count", mAllQuestions.size() - mTestpaperAnswers.size());
        ExamResultSubmitDialog.DialogButtonClickListener
                cancelListener = new ExamResultSubmitDialog.DialogButtonClickListener() {
            public void onClick(ExamResultSubmitDialog dialog) {
                // Cancel closes the dialog and leaves the paper open for more answers.
                loadDialog.dismiss();
                dialog.dismiss();
            }
        };

        ExamResultSubmitDialog.DialogButtonClickListener confirmListener = new ExamResultSubmitDialog.DialogButtonClickListener() {
            @Override
            public void onClick(ExamResultSubmitDialog dialog) {
                loadDialog.show();
                // The form is built from the answers present at the moment of confirming.
                Map<String, Object> params = prepareTestPaperResult();
                HttpUtils.getInstance()
                        .addTokenHeader(WeldemexApp.app.token)
                        .createApi(ExamLibraryApi.class)
                        .submitExamTestPaper(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberProcessor<JsonObject>() {
                            @Override
                            public void onCompleted() {
                                loadDialog.dismiss();
                            }

                            @Override
                            public void onError(ErrorResult.Error e) {
                                loadDialog.dismiss();
                                ToastUtils.show(mContext, e.message);
                            }

                            @Override
                            public void onNext(JsonObject generalResult) {
                                // Only a success flag of 1 leads anywhere; any other value ends
                                // with the loading dialog closed and the screen unchanged.
                                if (generalResult.get("data").getAsJsonObject().get("success").getAsInt() == 1) {
                                    // Simulation papers go to showSimulationReport; every other
                                    // type opens TestPaperReportActivity and finishes this screen.
                                    if (mExamDoTestType.equals(SimulationTestActivity.EXAM_DO_TEST_TYPE)) {
                                        showSimulationReport(generalResult.get("data").getAsJsonObject().get("testpaperResultId").getAsInt());
                                    } else {
                                        TestPaperReportActivity.launch(
                                                mContext,
                                                generalResult.get("data").getAsJsonObject().get("testpaperResultId").getAsInt(),
                                                mLibraryId);
                                        finish();
                                    }

                                }
                            }
                        });
            }
        };
        
        ExamResultSubmitDialog
                .newInstance(bundle)
                .setCancelListener(cancelListener)
                .setConfirmListener(confirmListener)
                .show(getFragmentManager(), "ESAlertDialog");
    }

    /**
     * Opens the report of a handed-in simulation paper, which keeps this screen open.
     */
    protected void showSimulationReport(int resultId) {
        NormalTestPaperReportActivity.launch(mContext, resultId, mLibraryId);
    }

    //提交试卷数据
    private Map<String, Object> prepareTestPaperResult() {
        // LinkedHashMap keeps insertion order, so fields go out in the order added here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("queryFor", "Custom_Exam_Testpaper_submit");
        params.put("libraryId", String.valueOf(mLibraryId));
        // testpaperId is 0 unless the simulation launch supplied one; mode is the exam mode, an
        // empty string for every entry except the special-exercise one.
        params.put("from_fields[testpaperId]", String.valueOf(mExamSimTestPaperId));
        params.put("from_fields[mode]", mExamDoneMode);
        params.put("from_fields[libraryId]", String.valueOf(mLibraryId));
        params.put("from_fields[knowledgePointId]", String.valueOf(mKnowledgePointId));
        // seq comes from the loaded paper, so a paper must have been loaded before submitting.
        params.put("from_fields[seq]", mQuestionDoExerciseTestPaper.getSeq());

        // Wrong-topic and favorite exercises are submitted under the proficiency test type.
        if (mExamDoTestType.equals("wrongtopic") || mExamDoTestType.equals("favorite")) {
            params.put("from_fields[type]", ProficiencyTestActivity.EXAM_DO_TEST_TYPE);
        } else {
            params.put("from_fields[type]", mExamDoTestType);
        }

        params.put("from_fields[usedTime]", String.valueOf(mUsedTime));
        LinkedTreeMap<Integer, ArrayList<String>> userAnswers = getTestpaperAnswers();

        // Each question in mAllQuestions yields one or more answer fields: for library 3 and
        // question 42 answered ["A","C"], it adds from_fields[userAnswers][3][42][0]=A and
        // from_fields[userAnswers][3][42][1]=C.
        for (int i = 0; i < getAllQuestions().size(); i++) {
            int questionId = getAllQuestions().get(i).id;
            QuestionItem item = getAllQuestions().get(i);
            if (userAnswers.get(questionId) != null) {
                int j = 0;
                for (String answer : userAnswers.get(questionId)) {
                    // 判断题的答案在提交时取反
                    if (item.type.equals(QuestionType.determine)) {
                        // "0" turns into "1" and any other value, "1" included, turns into "0", so
                        // a recorded ["1"] is sent as "0".
                        if (answer.equals("0")) {
                            answer = "1";
                        } else {
                            answer = "0";
                        }
                    }

                    params.put(String.format("from_fields[userAnswers][%d][%d][%d]", mLibraryId, questionId, j),
                            answer);
                    j++;
                }
            } else {
                // An unanswered fill question sends one empty field per entry in answer1, e.g.
                // three blanks give indices 0, 1 and 2.
                if (item.type.equals(QuestionType.fill)) {
                    int j = 0;
                    for (List answerContent : item.answer1) {
                        params.put(String.format("from_fields[userAnswers][%d][%d][%d]", mLibraryId, questionId, j),
                                "");
                        j++;
                    }
                } else {
                    // Any other unanswered question sends a single empty field with no option
                    // index.
                    params.put(String.format("from_fields[userAnswers][%d][%d]", mLibraryId, questionId),
                            "");
                }
            }
        }

        return params;
    }

    /*
     *  默认进入答题界面为练习模式，模拟考试模式。考试模式进入报告页面时采用该方法
     */
    public void loadTestPaperResult(int paperResultId, int libraryId) {
        setShowParsing(true);
        LoadDialog loadDialog = LoadDialog.create(mContext);
        loadDialog.show();

        // Query "Custom_Exam_Testpaper_resultReport" fetches the saved result paperResultId of
        // this library.
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getTestPaperReport("Custom_Exam_Testpaper_resultReport", libraryId, paperResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<TestPaperReport>>() {
                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(ErrorResult.Error e) {
                        loadDialog.dismiss();
                        ToastUtils.show(mContext, e.message);
                    }

                    @Override
                    public void onNext(ExamDateResult<TestPaperReport> result) {
                        // Without data the error text is shown and the screen closes before
                        // anything is built.
                        if (result.data == null) {
                            ToastUtils.show(mContext, result.error);
                            finish();
                            return;
                        }
                        // Wraps the report in a TestPaper so it goes through the same setData path
                        // as a fresh paper.
                        TestPaperQuestionDoExercise.TestPaper testPaper = new TestPaperQuestionDoExercise.TestPaper();
                        testPaper.parts = result.data.getParts();
                        testPaper.name = result.data.testPaperName;
                        testPaper.score = result.data.score;
                        // setData builds the pages first, then setResultAnswers fills the answer
                        // map from each question's saved result.
                        setData(testPaper, "result");
                        setResultAnswers(testPaper.parts);
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Copies each question's saved answer into the answer map by question id, descending into
     * material sub-questions the same way setData does.
     */
    private void setResultAnswers(List<TestPaperQuestionDoExercise.Part> parts) {
        Iterator<TestPaperQuestionDoExercise.Part> partIterator = parts.iterator();

        while (partIterator.hasNext()) {
            TestPaperQuestionDoExercise.Part part = partIterator.next();
            Iterator<QuestionItem> questionIterator = part.questions.iterator();

            while (questionIterator.hasNext()) {
                QuestionItem question = questionIterator.next();
                if (question.type.equals(QuestionType.material)) {
                    Iterator<QuestionItem> subQuestionIterator = question.subQuestions.iterator();

                    while (subQuestionIterator.hasNext()) {
                        QuestionItem subQuestion = subQuestionIterator.next();
                        // Non-determine questions and empty answers are copied as they are.
                        if (subQuestion.result.getAnswer().isEmpty() || !subQuestion.type.equals(QuestionType.determine)) {
                            changeAnswer(subQuestion.id, subQuestion.result.getAnswer());
                        } else {
                            // Determine answers are flipped back, mirroring the flip in
                            // prepareTestPaperResult: a saved ["0"] becomes ["1"], and only the
                            // first element is kept.
                            ArrayList<String> answer = new ArrayList<>();
                            if (subQuestion.result.getAnswer().get(0).equals("0")) {
                                answer.add("1");
                            } else {
                                answer.add("0");
                            }
                            changeAnswer(subQuestion.id, answer);
                        }
                    }
                } else if (question.result.getAnswer().isEmpty() || !question.type.equals(QuestionType.determine)) {
                    changeAnswer(question.id, question.result.getAnswer());
                } else {
                    // Same flip for top-level determine questions; any saved first value other
                    // than "0" becomes "0".
                    ArrayList<String> answer = new ArrayList<>();
                    if (question.result.getAnswer().get(0).equals("0")) {
                        answer.add("1");
                    } else {
                        answer.add("0");
                    }
                    changeAnswer(question.id, answer);
                }
            }
        }

    }
}
