/*
 * Keeps one test paper's state for the exam screens that extend this activity: the full question
 * list, answers keyed by an integer, a per-question analysis flag and the paper with its parts.
 * Both collections start empty in onCreate, but the paper itself must be assigned before
 * getTotalScore, getPartNames or getPartQuestionIds runs. Question lists are read by filtering on
 * type. Part data is turned into parallel lists of names and comma-joined question ids. The back
 * key is taken over so that media playing in tagged fragments is stopped before the screen closes.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperQuestionDoExercise;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.module.exam.widget.QuestionAudioPlayerFragment;
import com.weldemex.kuozhi.clean.module.exam.widget.QuestionVideoPlayerFragment;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestPaperBaseActivity extends ExamDetailsTabActivity {

    protected List<QuestionItem>                        mAllQuestions;
    /**
     * Gson's LinkedTreeMap iterates in insertion order, so callers walking the answers see them in
     * the order they were put.
     */
    protected LinkedTreeMap<Integer, ArrayList<String>> mTestpaperAnswers;
    TestPaperQuestionDoExercise.TestPaper mQuestionDoExerciseTestPaper;
    /**
     * The getter hands out this same map, so flags set by any caller are seen by every other
     * reader.
     */
    HashMap<Integer, Boolean> mQuestionAnalysisStatus = new HashMap<>();
    String mDoMode;
    String mExamDoneMode;
    String mExamDoTestType;
    String mTestPaperResult;//试卷的结果
    int mLibraryId;
    int mTestPaperResultId;//试卷结果id
    int mKnowledgePointId;
    int mQuestionNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAllQuestions = new ArrayList<>();
        mTestpaperAnswers = new LinkedTreeMap<>();
    }

    /**
     * Builds a new list on each call, keeping the original order, and returns an empty list when
     * no item matches. Each item's type must be non-null, because equals is called on it.
     */
    public List<QuestionItem> getQuestions(QuestionType type) {
        if (mAllQuestions == null) {
            return null;
        }

        List<QuestionItem> questions = new ArrayList<>();
        for (QuestionItem item : mAllQuestions) {
            if (item.type.equals(type)) {
                questions.add(item);
            }
        }
        return questions;
    }

    public List<QuestionItem> getAllQuestions() {
        if (mAllQuestions == null) {
            return null;
        }
        // The live list is returned rather than a copy, so changes made by callers alter the
        // activity's own questions.
        return mAllQuestions;
    }

    public String getExamDoMode() {
        return mDoMode;
    }

    public String getExamDoTestType() {
        return mExamDoTestType;
    }

    public int getTotalScore() {
        return mQuestionDoExerciseTestPaper.score;
    }

    public HashMap<Integer, Boolean> getQuestionAnalysisStatus() {
        return mQuestionAnalysisStatus;
    }

    public LinkedTreeMap<Integer, ArrayList<String>> getTestpaperAnswers() {
        return mTestpaperAnswers;
    }

    public List<String> getPartNames() {
        List<String> names = new ArrayList<>();
        // An explicit iterator is used so null parts can be removed during the walk; this removes
        // them from the paper's own parts list. For example, parts [A, null, B] give names
        // [A.name, B.name] and leave parts as [A, B].
        Iterator<TestPaperQuestionDoExercise.Part> it = mQuestionDoExerciseTestPaper.parts.iterator();
        while (it.hasNext()) {
            TestPaperQuestionDoExercise.Part part = it.next();
            if (part == null) {
                it.remove();
                continue;
            }
            names.add(part.name);
        }
        return names;
    }

    /**
     * Gives one string per part, in part order. Material questions contribute only their
     * sub-question ids, not their own id. For example, items 5, material(7, 8) and 9 give
     * "5,7,8,9". Null parts are not skipped here; getPartNames removes them from the same list
     * when it is called first.
     */
    public List<String> getPartQuestionIds() {
        List<String> ids = new ArrayList<>();
        for (TestPaperQuestionDoExercise.Part part : mQuestionDoExerciseTestPaper.parts) {
            StringBuilder questionIds = new StringBuilder();
            for (QuestionItem item : part.questions) {
                if (item.type.equals(QuestionType.material)) {
                    for (QuestionItem subItem : item.subQuestions) {
                        questionIds.append(subItem.id);
                        questionIds.append(",");
                    }
                } else {
                    questionIds.append(item.id);
                    questionIds.append(",");
                }
            }
            int length = questionIds.length();
            // Drops the trailing comma. An empty part skips this and yields "".
            if (length > 0) {
                questionIds.delete(length - 1, length);
            }
            ids.add(questionIds.toString());
        }
        return ids;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; auto-repeat events fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // In landscape the activity is not closed; it only posts event code 5 on the
                // default bus.
                EventBus.getDefault().post(new MessageEvent<Object>(5));
            } else {
                // Playback is stopped before finish() so the video and audio fragments found by
                // tag do not keep playing.
                QuestionVideoPlayerFragment videoPlayerFragment = (QuestionVideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video");
                if (videoPlayerFragment != null) {
                    videoPlayerFragment.stop();
                }

                QuestionAudioPlayerFragment audioPlayerFragment = (QuestionAudioPlayerFragment) getSupportFragmentManager().findFragmentByTag("audio");
                if (audioPlayerFragment != null) {
                    audioPlayerFragment.stopPlayback();
                }
                finish();
            }
            // Consumes the key, so the superclass back handling never runs for this press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
