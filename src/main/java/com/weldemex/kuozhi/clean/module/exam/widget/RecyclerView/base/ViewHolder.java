/*
 * Row holder for the tree list that finds views by id inside the item view on each call, with no
 * caching. getView casts to whatever type the caller expects, so a view of another type throws
 * ClassCastException there. setText returns the holder so calls can be chained.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
