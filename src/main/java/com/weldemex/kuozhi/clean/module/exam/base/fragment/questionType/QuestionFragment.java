/*
 * Shows every question of the paper as a ViewPager page through a QuestionAdapter, with a radio
 * group of the paper's parts above it that is visible only when there are two or more parts.
 * Turning a page calls showQuestionTitle, which updates the "n/total" counter, the type title and
 * the part's question count, and checks the radio button of the part that holds the question.
 * Checking a part by hand turns the pager to the first id in that part's comma-separated id
 * string. Event-bus messages either jump to a question or reveal the current page's answer and
 * report it to TestPaperActivity. refreshViewData reads mViewPager, so initView must run before
 * it.
 */
package com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.adapter.QuestionAdapter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * The questions of a paper, one page each, with the paper's parts above them. Answers the
 * answer card (jump to a question) and the show-answer button (show the current page's answer).
 */
public class QuestionFragment extends QuestionTypeBaseFragment {
    public static final String FRAGMENT_NAME = "QuestionFragment";
    /**
     * Message type codes that onReceiveMessage compares against MessageEvent.getType().
     */
    public static final int SHOW_ANSWER = 225;
    public static final int JUMP_TO_QUESTION = 0x18;
    private ViewPager mViewPager;
    private QuestionAdapter mAdapter;
    /**
     * Kept in a field so showQuestionTitle can detach it while checking a button in code and
     * attach it again afterwards.
     */
    private RadioGroup.OnCheckedChangeListener mPartsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.exam_question_fragment);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mViewPager = view.findViewById(R.id.question_pager);
        // Every page turn, by swipe or by setCurrentItem, redraws the header for the new position.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showQuestionTitle(position);
            }
        });
        List<String> partNames = getPartNames();
        addButton(mRgParts, partNames);
        // With zero or one part the whole parts bar is hidden.
        mLlParts.setVisibility(partNames.size() > 1 ? View.VISIBLE : View.GONE);
        mPartsListener = (group, checkedId) -> {
            // The checked button's child index is used as the part index into
            // getPartQuestionIds().
            mPartsSelectPosition = group.indexOfChild(group.findViewById(checkedId));
            // For example, a part string "12,15,19" gives "12", and the pager turns to the
            // question whose id, as text, equals "12"; if no question matches, the page does not
            // change.
            String firstId = getPartQuestionIds().get(mPartsSelectPosition).split(",")[0];
            for (int i = 0; i < getAllQuestion().size(); i++) {
                if (String.valueOf(getAllQuestion().get(i).id).equals(firstId)) {
                    mViewPager.setCurrentItem(i);
                }
            }
        };
        mRgParts.setOnCheckedChangeListener(mPartsListener);
        // Runs last because it needs mViewPager and the parts listener already in place.
        refreshViewData();
    }

    @Override
    protected void refreshViewData() {
        // A new adapter is built on every call, so all page views are recreated from the current
        // question list.
        mAdapter = new QuestionAdapter(getActivity(), getAllQuestion());
        if (getShowParsing()) {
            mAdapter.showParsing(0);
        }
        mViewPager.setAdapter(mAdapter);
        // The header is drawn here directly for whichever page the pager is on after the new
        // adapter is set.
        showQuestionTitle(mViewPager.getCurrentItem());
    }

    private void showQuestionTitle(int position) {
        List<QuestionItem> questions = getAllQuestion();
        // With no questions it returns before questions.get(position), which would throw on an
        // empty list.
        if (questions.isEmpty()) {
            return;
        }
        QuestionItem question = questions.get(position);
        // For example, position 0 of 20 questions shows "1/20".
        mQuestionNumber.setText(String.format("%d/%d", position + 1, questions.size()));
        setQuestionTitle(question.type.title());
        // Every part is scanned, and any part whose id list contains the question's id updates the
        // count text and the checked button.
        for (int part = 0; part < getPartQuestionIds().size(); part++) {
            List<String> partIds = Arrays.asList(getPartQuestionIds().get(part).split(","));
            if (partIds.contains(String.valueOf(question.id))) {
                // The count is the number of ids in that part's comma-separated string.
                mTvPartStatistics.setText(String.format("本部分共 %d 题", partIds.size()));
                // The part of the question shown is checked without turning to its first question.
                mPartsSelectPosition = part;
                mRgParts.setOnCheckedChangeListener(null);
                mRgParts.check(mRgParts.getChildAt(part).getId());
                mRgParts.setOnCheckedChangeListener(mPartsListener);
            }
        }
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent message) {
        if (message.getType() == JUMP_TO_QUESTION) {
            // The message body is looked up with indexOf, so it must be equal to an item of
            // getAllQuestion().
            mViewPager.setCurrentItem(getAllQuestion().indexOf(message.getMessageBody()));
        } else if (message.getType() == SHOW_ANSWER) {
            // Reveals the answer on the page now shown, then tells TestPaperActivity that page's
            // index with the analysis status set to true.
            int current = mViewPager.getCurrentItem();
            mAdapter.showAnswer(current);
            Bundle bundle = new Bundle();
            bundle.putInt("answer_index", current);
            bundle.putBoolean("question_analysis_status", true);
            WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_PRACTICE_ANSWER, bundle, TestPaperActivity.class);
        }
    }
}
