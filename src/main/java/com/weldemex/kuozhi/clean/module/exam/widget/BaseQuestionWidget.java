/*
 * Base view for one question page. setData stores the question, its index and the answer map from
 * TestPaperActivity's single instance; a subclass such as FillQuestionWidget then calls
 * invalidateData, which binds the stem and looks up the analysis views that initResultAnalysis and
 * showAnalysisView write to, so those must not run before it. initResultAnalysis grades answers
 * with initQuestionResult, or uses the question's stored result, turns answers into display text
 * with coverResultAnswer, and wires the error report, the notes and the analysis media. The
 * favourite and note buttons send requests through submit and change mQuestionItem only after the
 * server succeeds. stopMedia and fullScreen act on the players initAnalysisMediaView placed under
 * the tags "video" and "audio".
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionNote;
import com.weldemex.kuozhi.clean.bean.test.QuestionResult;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamFixWrongDialog;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamTakeNoteDialog;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A question page: its stem, its answer views (in the subclass) and, below, the analysis with
 * the user's answer, the right answer and the question's statistics.
 */
public abstract class BaseQuestionWidget extends LinearLayout {
    protected Context mContext;
    protected QuestionItem mQuestionItem;
    protected int mIndex;
    /**
     * Answers keyed by question id; FillQuestionWidget restores its boxes from this map and shows
     * the analysis of its entry in showParsing.
     */
    protected Map<Integer, ArrayList<String>> mMyTestpaperAnswers;
    protected ImageView ivQuestionResult;
    protected TextView myAnswerText;
    protected TextView myRightText;
    protected TextView mAnalysisText;
    protected TextView mQuestionDifficulty;
    protected TextView mQuestionStatistics;
    /**
     * Set in invalidateData; showAnalysisView dereferences it, so invalidateData must run first.
     */
    private View mAnalysisView;

    public BaseQuestionWidget(Context context) {
        super(context);
        mContext = context;
    }

    public BaseQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setData(QuestionItem questionItem, int index) {
        mQuestionItem = questionItem;
        mIndex = index;
        // The map is fetched again on every setData, so each bind sees the activity's current
        // answers.
        mMyTestpaperAnswers = TestPaperActivity.getInstance().getTestpaperAnswers();
    }

    protected void invalidateData() {
        TextView stem = findViewById(R.id.question_stem);
        // The stem is stored as HTML and rendered with its markup.
        stem.setText(Html.fromHtml(mQuestionItem.getStem()));
        mAnalysisView = findViewById(R.id.question_analysis);
        ivQuestionResult = findViewById(R.id.iv_question_result);
        myAnswerText = findViewById(R.id.tv_my_answer);
        myRightText = findViewById(R.id.tv_right_answer);
        mAnalysisText = findViewById(R.id.tv_question_analysis);
        mQuestionDifficulty = findViewById(R.id.tv_question_difficulty);
        mQuestionStatistics = findViewById(R.id.tv_question_statistics);
    }

    /**
     * Puts previously saved answers back into the subclass's answer views.
     */
    protected abstract void restoreResult(List<String> list);

    /**
     * Shows the analysis of the current answers when the subclass's mode allows it;
     * FillQuestionWidget does so only in practice mode.
     */
    protected abstract void showAnalysis();

    /**
     * Grades the answers now entered in the views; showAnswer calls it before making the analysis
     * visible.
     */
    protected abstract void initResultMyAnswer();

    /**
     * Shows the page for review, with the analysis of the saved answers.
     */
    public abstract void showParsing();

    public String getExamDoMode() {
        return TestPaperActivity.getInstance().getExamDoMode();
    }

    /**
     * The analysis of the given answers, or of the question's stored result when they are null.
     */
    protected void initResultAnalysis(ArrayList<String> answers) {
        // With null answers the stored result is used, and that result may itself be null.
        QuestionResult result = answers != null ? initQuestionResult(answers) : mQuestionItem.getQuestionResult();
        // A null result or any status other than "right" shows the wrong icon and background.
        boolean right = result != null && "right".equals(result.status);
        ivQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, right ? R.drawable.question_result_right : R.drawable.question_result_wrong));
        ivQuestionResult.setBackgroundResource(right ? R.drawable.hw_question_answer_bg_right : R.drawable.hw_question_answer_bg_wrong);
        // A null result or a "noAnswer" status shows the not-answered text instead of the user's
        // answer.
        boolean answered = result != null && !"noAnswer".equals(result.status);
        myAnswerText.setText(answered ? listToStr(coverResultAnswer(result.getAnswer())) : "未答题");
        myRightText.setText(listToStr(coverResultAnswer(mQuestionItem.getAnswer())));
        // An empty or null analysis shows a placeholder; otherwise the analysis is rendered as
        // HTML.
        mAnalysisText.setText(TextUtils.isEmpty(mQuestionItem.getAnalysis()) ? "暂无解析" : Html.fromHtml(mQuestionItem.getAnalysis()));
        // A question with no difficulty shows an empty label.
        mQuestionDifficulty.setText(mQuestionItem.difficulty == null ? "" : mQuestionItem.difficulty.getName());
        mQuestionStatistics.setText(getQuestionStatistics());
        showFixWrongView(0);
        showNotes();
        initAnalysisMediaView();
    }

    /**
     * Grades answers against the question's answer: noAnswer, right or wrong.
     */
    protected QuestionResult initQuestionResult(ArrayList<String> answers) {
        QuestionResult result = new QuestionResult();
        result.setAnswer(answers);
        // Blank answers count as no answer; for example ["", ""] joins to "" and gives "noAnswer",
        // so untouched fill boxes are not graded wrong.
        if (answers.isEmpty() || TextUtils.isEmpty(TextUtils.join("", answers))) {
            result.status = "noAnswer";
        } else {
            List<String> rightAnswer = mQuestionItem.getAnswer();
            // Fill questions compare lists in order, so ["a","b"] against ["b","a"] is wrong;
            // other types compare sets, so ["2","0"] matches ["0","2"] and repeated entries
            // collapse.
            boolean right = mQuestionItem.type == QuestionType.fill ? answers.equals(rightAnswer)
                    : new HashSet<>(answers).equals(new HashSet<>(rightAnswer));
            result.status = right ? "right" : "wrong";
        }
        return result;
    }

    /**
     * Answers as shown: choice indexes as letters, true/false indexes as words.
     */
    protected List<String> coverResultAnswer(List<String> answers) {
        List<String> shown = new ArrayList<>();
        // A null answer list gives an empty list, which listToStr shows as "".
        if (answers == null) {
            return shown;
        }
        for (String answer : answers) {
            // For a true/false question "0" shows as the text for correct and any other value as
            // the text for wrong.
            if (mQuestionItem.type == QuestionType.determine) {
                shown.add("0".equals(answer) ? "正确" : "错误");
            } else if (mQuestionItem.options != null && TextUtils.isDigitsOnly(answer) && !answer.isEmpty()) {
                shown.add(String.valueOf((char) ('A' + Integer.parseInt(answer))));
            } else {
                // Text answers, and answers to questions without options, are shown as they are.
                shown.add(answer);
            }
        }
        return shown;
    }

    protected String listToStr(List<String> list) {
        // Joins with commas, e.g. ["A","C"] gives "A,C"; a null list gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    protected String getQuestionStatistics() {
        // Fills the attempt count and the right count, in that order, into the statistics text.
        return String.format("共作答 %d 次，答对 %d 次", mQuestionItem.finishedTimes, mQuestionItem.passedTimes);
    }

    protected void initAnalysisView() {
        // The analysis starts hidden until an answer or a review shows it.
        showAnalysisView(false);
    }

    protected void showAnalysisView(boolean show) {
        mAnalysisView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The favourite button, which adds the question to the user's favourites or takes it out.
     */
    protected void initFavoriteBtn() {
        TextView favorite = findViewById(R.id.tv_question_favorite);
        favorite.setText(mQuestionItem.isFavorite == 1 ? "已收藏" : "收藏");
        favorite.setOnClickListener(v -> {
            // Toggles the flag: 1 becomes 0, and any other value becomes 1.
            int isFavorite = mQuestionItem.isFavorite == 1 ? 0 : 1;
            Map<String, String> params = questionParams("Custom_Exam_Question_favorite");
            params.put("favorite", String.valueOf(isFavorite));
            // Only after the server succeeds is the local flag changed and the button rebound to
            // read the new value; on failure a toast shows the error and the flag stays unchanged.
            submit(getExamApi().submitQuestionFavorite(params), () -> {
                mQuestionItem.isFavorite = isFavorite;
                initFavoriteBtn();
            });
        });
    }

    /**
     * Parameters shared by the favourite and note requests; queryFor names the request and the
     * caller adds its own fields.
     */
    private Map<String, String> questionParams(String queryFor) {
        Map<String, String> params = new HashMap<>();
        params.put("queryFor", queryFor);
        params.put("libraryId", mQuestionItem.libraryId);
        params.put("questionId", String.valueOf(mQuestionItem.id));
        return params;
    }

    private ExamLibraryApi getExamApi() {
        // Builds the API on each call with the app's current token in the header.
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ExamLibraryApi.class);
    }

    private void submit(Observable<JsonObject> request, Runnable onSuccess) {
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // success runnable may touch views.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        onSuccess.run();
                    }
                });
    }

    /**
     * The error report entry, which opens the report dialog for this question.
     */
    protected void showFixWrongView(int type) {
        TextView fixWrong = findViewById(R.id.tv_question_fix_wrong);
        fixWrong.setOnClickListener(v -> {
            Bundle args = new Bundle();
            // libraryId is held as text and parsed as an int on tap, so it must contain only an
            // integer.
            args.putInt("library_id", Integer.parseInt(mQuestionItem.libraryId));
            args.putInt("question_id", mQuestionItem.id);
            ExamFixWrongDialog.newInstance(args).show(TestPaperActivity.getInstance().getFragmentManager(), "ESAlertDialog");
        });
    }

    /**
     * The user's note on the question, and the button that writes it in ExamTakeNoteDialog.
     */
    protected void showNotes() {
        TextView notes = findViewById(R.id.tv_question_notes);
        // A question without a note shows an empty text.
        notes.setText(mQuestionItem.myNotes == null ? "" : mQuestionItem.myNotes.content);
        findViewById(R.id.tv_question_take_note).setOnClickListener(v -> ExamTakeNoteDialog.newInstance(new Bundle())
                .setSubmitListener(dialog -> {
                    Map<String, String> params = questionParams("Custom_Exam_Question_submitNote");
                    // The dialog's text is read when submit is pressed, and the same value is
                    // stored locally on success.
                    params.put("content", dialog.mEtContent.getText().toString());
                    submit(getExamApi().submitQuestionNote(params), () -> {
                        // The note is replaced locally only after the server succeeds, then the
                        // text is rebound and the dialog closed; on failure the dialog stays open
                        // and a toast shows the error.
                        mQuestionItem.myNotes = new QuestionNote();
                        mQuestionItem.myNotes.content = params.get("content");
                        showNotes();
                        dialog.dismiss();
                    });
                })
                .show(TestPaperActivity.getInstance().getFragmentManager(), "ESAlertDialog"));
    }

    /**
     * Plays the analysis's video or audio below it, when the question has one.
     */
    protected void initAnalysisMediaView() {
        QuestionItem.StemMedia media = mQuestionItem.getAnalysisMedia();
        FrameLayout container = findViewById(R.id.question_analysis_media);
        // The container takes the question's own id once its player is in place, so a second call
        // finds none.
        if (media == null || TextUtils.isEmpty(media.mediaUri) || container == null) {
            return;
        }
        container.setId(mQuestionItem.getAnalysisMediaViewId());
        boolean video = "video".equals(media.mediaType);
        Fragment player = video ? QuestionVideoPlayerFragment.newInstance(media.mediaUri, 0) : QuestionAudioPlayerFragment.newInstance(media.mediaUri);
        // The tags "video" and "audio" are the ones stopMedia looks up.
        TestPaperActivity.getInstance().getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), player, video ? "video" : "audio").commit();
    }

    /**
     * Shows the analysis of the answer given so far.
     */
    public void showAnswer(int position) {
        initResultMyAnswer();
        showAnalysisView(true);
    }

    /**
     * Turns the screen to landscape for the video of this page's analysis.
     */
    public void fullScreen(int position) {
        // Only a video analysis turns the screen; audio or no media leaves the orientation
        // unchanged.
        if (mQuestionItem.getAnalysisMedia() != null && "video".equals(mQuestionItem.getAnalysisMedia().mediaType)) {
            TestPaperActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void stopMedia() {
        // Players are found by tag in the activity's manager, so it stops whichever fragment holds
        // each tag, not only this page's.
        FragmentManager manager = TestPaperActivity.getInstance().getSupportFragmentManager();
        if (manager.findFragmentByTag("video") != null) {
            ((QuestionVideoPlayerFragment) manager.findFragmentByTag("video")).stop();
        }
        if (manager.findFragmentByTag("audio") != null) {
            ((QuestionAudioPlayerFragment) manager.findFragmentByTag("audio")).stopPlayback();
        }
    }
}
