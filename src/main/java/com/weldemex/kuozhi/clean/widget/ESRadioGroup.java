/*
 * Builds one text row per option string, prefixed with a letter from its index, and keeps each
 * option's selection on the row's selected flag with matching colours. A tap toggles the row. When
 * the group's tag equals "single", selecting first clears every row, so at most one stays
 * selected. The caller's listener runs after the change with the clicked row, and rows can be read
 * back by index through getChoiceAt.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;

import java.util.List;

/**
 * The options of a question, one row each, lettered A, B, C... A tap selects an option (or
 * clears it); with android:tag="single" a selection clears the other options.
 */
public class ESRadioGroup extends LinearLayout {

    public ESRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ESRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMetas(List<String> metas, OnClickListener listener) {
        // Earlier rows are removed, so a second call replaces the options instead of appending
        // them.
        removeAllViews();
        for (int i = 0; i < metas.size(); i++) {
            // The letter comes from char arithmetic: index 0 gives "A. " and index 2 gives "C. ".
            ESChoiceOption option = new ESChoiceOption(getContext(), (char) ('A' + i) + ". " + metas.get(i));
            option.setOnClickListener(v -> {
                // A tap on a selected row deselects it and skips the clearing loop, so even in
                // single mode a tap can leave no option selected.
                boolean select = !option.isSelected();
                if (select && "single".equals(getTag())) {
                    for (int j = 0; j < getChildCount(); j++) {
                        // getChoiceAt casts each child, so the group must hold only option rows,
                        // which holds because setMetas clears the group first.
                        getChoiceAt(j).select(false);
                    }
                }
                option.select(select);
                listener.onClick(option);
            });
            addView(option, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public ESChoiceOption getChoiceAt(int index) {
        return (ESChoiceOption) getChildAt(index);
    }

    /**
     * One option: plain, selected by the user, or marked as the right answer.
     */
    public static class ESChoiceOption extends AppCompatTextView {

        ESChoiceOption(Context context, String text) {
            super(context);
            setText(text);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            // Starting unselected also applies the white background and the normal text colour.
            select(false);
        }

        /**
         * A disabled view does not fire its click listener, so passing false stops further taps
         * from changing the choice.
         */
        public void setSelectable(boolean selectable) {
            setEnabled(selectable);
        }

        public void select(boolean selected) {
            setSelected(selected);
            setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.primary_color : R.color.white));
            setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.primary_font_color));
        }

        /**
         * Only the colours change; the selected flag stays as it was, and a later select call
         * repaints over the right-answer colours.
         */
        public void signRightAnswer() {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.right_answer_color));
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }
}
