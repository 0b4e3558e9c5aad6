/*
 * Shows a full-screen answer card for every question of the current paper, built from the hosting
 * TestPaperActivity's question list and answer map. Each grid cell gets the answers recorded for
 * its question. Tapping a cell closes the card and posts that question on the default EventBus
 * with code 23 for a subscriber to handle. The back view only dismisses the card.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.adapter.TestPaperCardAdapter;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestPaperCardFragment extends DialogFragment {

    private TestPaperActivity mTestPaperActivity;
    private LinearLayout mCardLayout;
    private TextView tvBack;
    protected LinkedTreeMap<Integer, ArrayList<String>> mTestpaperAnswers;
    protected List<QuestionItem> mAllQuestions;


    public static TestPaperCardFragment newInstance() {
        Bundle args = new Bundle();
        TestPaperCardFragment f = new TestPaperCardFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PopDialogTheme);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mTestPaperActivity = (TestPaperActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.exam_testpaper_card_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds one card section and adds it to the container. The answers list runs parallel to
     * mAllQuestions, so index i in both refers to the same question, and a question with no entry
     * in the answer map gets null at its index. For example, with question ids 7 and 9 and answers
     * only for 9, the list holds null followed by the answers for 9.
     */
    private void initView(View view) {
        tvBack = view.findViewById(R.id.iv_back);
        LayoutInflater inflater = LayoutInflater.from(mTestPaperActivity);
        mCardLayout = view.findViewById(R.id.testpaper_card_layout);
        mAllQuestions = mTestPaperActivity.getAllQuestions();
        mTestpaperAnswers = mTestPaperActivity.getTestpaperAnswers();
        View cardLayout = inflater.inflate(R.layout.exam_testpaper_card_layout,
                mCardLayout, false);
        TextView cardTitle = cardLayout
                .findViewById(R.id.testpaper_card_label);
        GridView cardGridview = cardLayout
                .findViewById(R.id.testpaper_card_gridview);
        List<ArrayList<String>> questionAnswers = new ArrayList<>();
        for (QuestionItem questionItem : mAllQuestions) {
            questionAnswers.add(
                    mTestpaperAnswers.get(questionItem.id));
        }
        cardGridview.setAdapter(
                new TestPaperCardAdapter(mTestPaperActivity, mAllQuestions,
                        questionAnswers,
                        R.layout.testpaper_card_gridview_item));
        cardGridview.setOnItemClickListener(
                new TestpaperCardItemClick(mAllQuestions));
        mCardLayout.addView(cardLayout);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestPaperCardFragment.this.dismiss();
            }
        });
        cardTitle.setText("答题卡");
    }

    private class TestpaperCardItemClick implements AdapterView.OnItemClickListener {

        private List<QuestionItem> mQuestionList;

        public TestpaperCardItemClick(List<QuestionItem> questionList) {
            mQuestionList = questionList;
        }

        /**
         * The grid position is used directly as an index into the question list, which matches
         * because the adapter was given the same list in the same order. The card is dismissed
         * before the event is posted.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            QuestionItem question = mQuestionList.get(position);
            TestPaperCardFragment.this.dismiss();
            EventBus.getDefault().post(new MessageEvent<>(question, 23));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.FILL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }
}
