/*
 * Wraps each question page from the shared pager adapter in a ScrollView, so questions taller than
 * the pager can be scrolled.
 */
package com.weldemex.kuozhi.clean.module.exam.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;

import java.util.List;

public class QuestionAdapter extends QuestionViewPagerAdapter {

    public QuestionAdapter(Context context, List<QuestionItem> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base method also records the page's widget by position and applies parsing mode if
        // it is on.
        View single = switchQuestionWidget(mList.get(position), position);
        ScrollView scrollView = new ScrollView(mContext);
        // With fill viewport on, short questions still stretch to the full page height.
        scrollView.setFillViewport(true);
        scrollView.addView(single, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(scrollView, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // The ScrollView is the page key. isViewFromObject compares by identity and destroyItem
        // removes this same view.
        return scrollView;
    }

}
