/*
 * Supplies one ViewPager page per question and keeps each page's QuestionWidget in a map keyed by
 * position. The showAnswer, fullScreen, showParsing and stopMedia commands reach a page through
 * that map. They do nothing for positions whose page has not been created yet. Parsing mode is
 * sticky: after showParsing has been called once, every page created later opens in parsing mode.
 * Subclasses decide how the widget's view is placed into the container.
 */
package com.weldemex.kuozhi.clean.module.exam.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;
import com.weldemex.kuozhi.clean.module.exam.widget.QuestionWidget;

import java.util.HashMap;
import java.util.List;

public abstract class QuestionViewPagerAdapter extends PagerAdapter {

    protected List<QuestionItem> mList;
    protected Context mContext;
    protected boolean                        mShowPars = false;
    /**
     * destroyItem removes only the view, so an entry stays here until the page at that position is
     * created again and overwrites it.
     */
    protected HashMap<Integer, QuestionWidget> widgets = new HashMap<>();

    QuestionViewPagerAdapter(Context context, List<QuestionItem> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    View switchQuestionWidget(QuestionItem questionItem, int position) {
        QuestionWidget widget = new QuestionWidget(mContext, questionItem, position);
        // The widget is stored before showParsing runs, because showParsing looks the widget up by
        // position.
        widgets.put(position, widget);
        if (mShowPars) {
            showParsing(position);
        }
        return widget.getView();
    }

    public QuestionItem getQuestionItem(int position) {
        return mList.get(position);
    }

    /**
     * Each of these commands casts the widget's view to BaseQuestionWidget, so
     * QuestionWidget.getView must return one.
     */
    public void showAnswer(int position) {
        if (widgets.get(position) == null) {
            return;
        }
        ((BaseQuestionWidget) widgets.get(position).getView()).showAnswer(position);
    }

    public void fullScreen(int position) {
        if (widgets.get(position) == null) {
            return;
        }
        ((BaseQuestionWidget) widgets.get(position).getView()).fullScreen(position);
    }

    public void showParsing(int position) {
        // The flag is set even when no widget exists yet, so a page built later by
        // switchQuestionWidget shows parsing.
        mShowPars = true;
        if (widgets.get(position) == null) {
            return;
        }
        ((BaseQuestionWidget) widgets.get(position).getView()).showParsing();
    }

    public void stopMedia(int position) {
        if (widgets.get(position) == null) {
            return;
        }
        ((BaseQuestionWidget) widgets.get(position).getView()).stopMedia();
    }
}
