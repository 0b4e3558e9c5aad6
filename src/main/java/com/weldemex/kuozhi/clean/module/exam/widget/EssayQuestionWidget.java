/*
 * Renders an essay question as an EditText whose full text is the answer, sent to
 * TestPaperActivity after each edit as a one-entry list. Stored answers from mMyTestpaperAnswers
 * are HTML and are shown through Html.fromHtml with NetImageGetter. That getter reuses images kept
 * in mLoadedImages, tries a blocking Glide download, and otherwise shows a placeholder and parses
 * the text again once the image arrives. The text watcher is detached around each setText made by
 * code, so restoring or reparsing sends no answer. initResultAnalysis is overridden to show the
 * answer status, the reference answer, the analysis HTML, the difficulty and the statistics.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.bean.test.QuestionResult;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.util.html.EduHtml;
import com.weldemex.kuozhi.v3.util.html.EduImageGetterHandler;
import com.weldemex.kuozhi.v3.util.html.EduTagHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GlideApp;

public class EssayQuestionWidget extends BaseQuestionWidget implements MessageEngine.MessageCallback {


    public EssayQuestionWidget(Context context) {
        super(context);
    }

    public EssayQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the current text as its only entry; it is cleared and refilled on each edit.
     */
    private ArrayList<String> mAnswers = new ArrayList<>(1);
    private EditText contentEdt;
    private int mImageCount = 1;
    /**
     * Images of the restored answer that have finished loading, by their source.
     */
    private final Map<String, Drawable> mLoadedImages = new HashMap<>();

    /**
     * A single shared watcher instance, so the same object can be removed and added back around
     * text changes made by code.
     */
    private TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit replaces the answer with the whole current text, so changing one character
            // resends everything.
            Bundle bundle = new Bundle();
            mAnswers.clear();
            mAnswers.add(s.toString());
            bundle.putInt("question_key", mQuestionItem.id);
            bundle.putStringArrayList("answer_key", mAnswers);
            WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_ANSWER, bundle, TestPaperActivity.class);
            // Runs after sending, so practice feedback reflects the text just sent.
            showAnalysis();
        }
    };


    /**
     * Keeps the html and the view, so that when an async load finishes it can parse the same
     * source into the same view again.
     */
    private class NetImageGetter implements Html.ImageGetter {

        private String html;
        private TextView mTextView;

        public NetImageGetter(TextView textView, String html) {
            this.html = html;
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // An empty source gets the failure drawable at once, without any load.
            if (TextUtils.isEmpty(source)) {
                return getResources().getDrawable(R.drawable.html_image_fail);
            }
            // Images delivered by an earlier async load are returned from here, so the reparse
            // that load triggers finds them and no longer shows the placeholder.
            if (mLoadedImages.containsKey(source)) {
                return mLoadedImages.get(source);
            }

            Drawable drawable = getResources().getDrawable(R.drawable.load);
            File file = null;
            // submit().get() waits for Glide to supply the image as a file; any exception is
            // caught and leaves file null, which sends control to the async branch.
            try {
                file = GlideApp.with(mContext)
                        .asFile()
                        .load(source)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.exists()) {
                Bitmap bitmap = AppUtil.getBitmapFromFile(file);

                Drawable bitmapDrawable = new BitmapDrawable(bitmap);
                // An ImageSpan draws its drawable within the drawable's bounds, so zero bounds
                // would show nothing; the intrinsic size is used here.
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                return bitmapDrawable;
            } else {
                // If no file is available, a placeholder is returned and the image loads
                // asynchronously. Once it arrives it is kept and the text is parsed again with a
                // fresh getter, which rebuilds the whole text without changing the stored answer.
                GlideApp.with(mContext).load(source).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        mLoadedImages.put(source, resource);
                        mTextView.removeTextChangedListener(onTextChangedListener);
                        mTextView.setText(Html.fromHtml(html, new NetImageGetter(mTextView, html), null));
                        mTextView.addTextChangedListener(onTextChangedListener);
                    }
                });
                return drawable;
            }
        }
    }

    /**
     * Only the first list entry is used; an empty list leaves the edit box unchanged. The restored
     * text does not go back through the text watcher, so the stored answer keeps its markup.
     */
    @Override
    protected void restoreResult(List<String> list) {

        if (list.size() > 0) {
            String s = list.get(0);
            contentEdt.removeTextChangedListener(onTextChangedListener);
            contentEdt.setText(Html.fromHtml(s, new NetImageGetter(contentEdt, s), null));
            contentEdt.addTextChangedListener(onTextChangedListener);
        }
    }

    /**
     * The switch has no cases, so received messages have no effect; getMsgTypes below returns an
     * empty array.
     */
    @Override
    public void invoke(WidgetMessage message) {
        MessageType messageType = message.type;
        switch (messageType.code) {
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[0];
    }

    @Override
    protected void invalidateData() {
        super.invalidateData();
        // Must run before restoreResult: this finds contentEdt and attaches the watcher that
        // restoreResult later detaches and re-attaches.
        contentEdt = findViewById(R.id.essay_content);
        contentEdt.addTextChangedListener(onTextChangedListener);
    }

    //展示结果和答案解析
    @Override
    protected void showAnalysis() {
        if (!getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            return;
        }

        initResultAnalysis(mAnswers);
        showAnalysisView(true);

    }

    /**
     * The parameter shadows the field. When it is null, the question's own result from
     * getQuestionResult is used; otherwise a result is built from the given answers. A null result
     * or status "noAnswer" shows the wrong icon and the unanswered text. Status "wrong" shows the
     * wrong icon with the answer, and any other status shows the right icon with the answer.
     */
    @Override
    protected void initResultAnalysis(ArrayList<String> mAnswers) {

        QuestionResult qr = mQuestionItem.getQuestionResult();
        if (mAnswers != null) {
            qr = initQuestionResult(mAnswers);
        }
        String result;
        if (qr == null || "noAnswer".equals(qr.status)) {
            ivQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_result_wrong));
            ivQuestionResult.setBackgroundResource(R.drawable.hw_question_answer_bg_wrong);
            result = "未答题";
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_color));
        } else if ("wrong".equals(qr.status)) {
            ivQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_result_wrong));
            ivQuestionResult.setBackgroundResource(R.drawable.hw_question_answer_bg_wrong);
            result = listToStr(coverResultAnswer(qr.getAnswer()));
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_font_color));
        } else {
            ivQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.question_result_right));
            ivQuestionResult.setBackgroundResource(R.drawable.hw_question_answer_bg_right);
            result = listToStr(coverResultAnswer(qr.getAnswer()));
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_font_color));
        }

        myAnswerText.setText(result);

        // The reference answer is appended in the primary colour after an empty prefix.
        int color = mContext.getResources().getColor(R.color.primary_color);
        SpannableString s = AppUtil.getColorTextAfter("", listToStr(mQuestionItem.getAnswer()), color);
        myRightText.setText(s);

        // Empty analysis shows a fixed placeholder text; otherwise the HTML is parsed with the
        // shared image and tag handlers and its images are made clickable.
        if (TextUtils.isEmpty(mQuestionItem.getAnalysis())) {
            mAnalysisText.setText("暂无解析");
        } else {
            SpannableStringBuilder spannable = (SpannableStringBuilder) Html.fromHtml(mQuestionItem.getAnalysis(),
                    new EduImageGetterHandler(mContext, mAnalysisText), new EduTagHandler());
            mAnalysisText.setText(EduHtml.addImageClickListener(spannable, mAnalysisText, mContext));
        }

        mQuestionDifficulty.setText(mQuestionItem.difficulty.getName());
        mQuestionStatistics.setText(getQuestionStatistics());

        showFixWrongView(1);
        showNotes();
        initAnalysisMediaView();

    }

    @Override
    protected void initResultMyAnswer() {
        initResultAnalysis(mAnswers);
    }

    /**
     * Returns early when no answer is stored; otherwise it fills the analysis and puts the first
     * stored entry back into the box, detaching the watcher just as restoreResult does. It has no
     * edit flag, so the box is not locked here.
     */
    private void showMyQuestionResult() {
        if (mMyTestpaperAnswers.get(mQuestionItem.id) == null) {
            return;
        }
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        if (mMyTestpaperAnswers.get(mQuestionItem.id).size() > 0) {
            String s = mMyTestpaperAnswers.get(mQuestionItem.id).get(0);
            contentEdt.removeTextChangedListener(onTextChangedListener);
            contentEdt.setText(Html.fromHtml(s, new NetImageGetter(contentEdt, s), null));
            contentEdt.addTextChangedListener(onTextChangedListener);
        }
    }

    @Override
    public void setData(QuestionItem answer, int position) {
        super.setData(answer, position);
        invalidateData();
        if (mMyTestpaperAnswers.get(mQuestionItem.id) != null) {
            restoreResult(mMyTestpaperAnswers.get(mQuestionItem.id));
        }

        // Practice mode parses the stored HTML a second time after restoreResult, this time
        // together with the analysis.
        if (getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            initAnalysisView();
            showMyQuestionResult();
        }
        initFavoriteBtn();
    }


    @Override
    public void showParsing() {
        // The stored list may be null here, in which case the question's own result is shown;
        // showMyQuestionResult then repeats the analysis and refills the box only when an answer
        // is stored.
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        showAnalysisView(true);
        initFavoriteBtn();
        showMyQuestionResult();

    }

    @Override
    public int getMode() {
        return 0;
    }


}
