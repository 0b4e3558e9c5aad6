/*
 * Draws a five-icon score row from a rating between 0 and 1. The rating is scaled to a 0–10 score,
 * and each icon covers two points. setRating first resets the icons from the computed count
 * onward, then fills the icons before it, drawing a half icon last when the score is odd. The
 * inflated layout must give ll_row_1 at least five ImageView children.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;

import java.util.ArrayList;
import java.util.List;

public class ScorePointView extends LinearLayout {
    private List<ImageView> scors = new ArrayList<>();
    private int mScore = 0;
    private LinearLayout mLlRow1;
    private LinearLayout mLlRow2;


    public ScorePointView(Context context) {
        super(context);
        init();
    }

    public ScorePointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without attaching and then added, so the layout's root becomes this view's only
        // child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_lib_exercise_score, this, false);
        mLlRow1 = view.findViewById(R.id.ll_row_1);
        addView(view);
    }

    public void setRating(float rating) {
        // A rating of 0.73 gives 7; ratings outside 0.05–1.04 give scores that getIndex maps to 0,
        // so every icon is empty.
        mScore = Math.round(rating * 10);
        if (getChildAt(0) == null) {
            return;
        }
        int index = getIndex(mScore);
        // Icons past the score go back to the empty mark, so a lower rating draws fewer.
        for (int i = index; i < 5; i++) {
            ((ImageView) mLlRow1.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.butllet));
        }
        // For score 7 the index is 4: icons 0–2 are full, icon 3 is half because the score is odd,
        // and icon 4 stays empty.
        for (int i = 0; i < index && i < 5; i++) {
            if (mScore % 2 != 0 && (index - 1) <= i) {
                ((ImageView) mLlRow1.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.score_half));
            } else {
                ((ImageView) mLlRow1.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.score_full));
            }
        }
    }

    /**
     * Returns the number of lit icons, half the score rounded up: 1–2 give 1 and 9–10 give 5.
     * Zero, negatives and anything above 10 give 0.
     */
    private int getIndex(int score) {
        int index;
        switch (score) {
            case 1:
            case 2:
                index = 1;
                break;
            case 3:
            case 4:
                index = 2;
                break;
            case 5:
            case 6:
                index = 3;
                break;
            case 7:
            case 8:
                index = 4;
                break;
            case 9:
            case 10:
                index = 5;
                break;
            default:
                index = 0;
                break;
        }

        return index;
    }
}
