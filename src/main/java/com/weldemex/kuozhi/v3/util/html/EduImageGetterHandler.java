/*
 * Gives Html.fromHtml a drawable for each img tag. The drawable is a LevelListDrawable that shows
 * a failure picture at level 0 at once. Glide loads the source in the background and adds the
 * result as level 1. When the load finishes, the drawable switches to that level and takes the
 * picture's size. The text is then set again so the text view lays the image out at that size.
 */
package com.weldemex.kuozhi.v3.util.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.kuozhi.R;

import utils.GlideApp;

/**
 * Gives each image of a text a placeholder, and the picture once Glide has loaded it.
 */
public class EduImageGetterHandler implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mTextView;

    public EduImageGetterHandler(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable drawable = new LevelListDrawable();
        Drawable placeholder = ContextCompat.getDrawable(mContext, R.drawable.html_image_fail);
        drawable.addLevel(0, 0, placeholder);
        // Html sizes the image span from these bounds, so they must be set before the drawable is
        // returned.
        drawable.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        GlideApp.with(mContext).load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable.addLevel(1, 1, resource);
                drawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                drawable.setLevel(1);
                // Setting the same text again makes the text view measure and draw the span again
                // with the drawable's new bounds.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }
}
