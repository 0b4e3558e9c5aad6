/*
 * Fills an answer-card grid with one numbered cell per question, showing position + 1. A question
 * counts as answered when its entry in the answers list is non-null and non-empty. Answered cells
 * are disabled and drawn in the hint color. Answered questions whose result status is "wrong" also
 * get a separate background. The answers list is indexed by the same position, so it must be at
 * least as long as the question list.
 */
package com.weldemex.kuozhi.clean.module.exam.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;

import java.util.List;

public class TestPaperCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<QuestionItem> mList;
    private List<? extends List<String>> mAnswers;
    private Context mContext;
    private int mResource;




    public TestPaperCardAdapter(Context context, List<QuestionItem> list, List<? extends List<String>> answers, int resource) {
        this.mList = list;
        this.mContext = context;
        this.mAnswers = answers;
        this.mResource = resource;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell layout's root must be a TextView, because the view is cast to one below.
            convertView = inflater.inflate(mResource, parent, false);
        }
        QuestionItem questionItem = mList.get(position);
        boolean isAnswered = mAnswers.get(position) != null && mAnswers.get(position).size() > 0;
        TextView view = (TextView) convertView;
        convertView.setEnabled(!isAnswered);
        int color = isAnswered ? R.color.disabled2_hint_color : R.color.primary_font_color;
        // The default background is set on every bind because recycled views may still carry the
        // "wrong" background from another question.
        view.setBackground(ContextCompat.getDrawable(mContext, R.color.exam_bg_color1));
        if (isAnswered) {
            // For example, position 0 with answers ["A"] and status "wrong" gives a disabled cell
            // labelled "1", drawn in the hint color on the sel1 background.
            if (questionItem.getQuestionResult() != null && questionItem.getQuestionResult().status.equals("wrong")) {
                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.testpaper_card_gridview_item_bg_sel1));
            }
        }
        view.setTextColor(ContextCompat.getColor(mContext, color));
        view.setText((position + 1) + "");

        return convertView;
    }
}
