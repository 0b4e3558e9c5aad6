/*
 * Strikes through the text between opening and closing s or del tags as Html.fromHtml reports
 * them.
 */
package com.weldemex.kuozhi.v3.util.html;

import android.text.Editable;
import android.text.Html;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Handles the tags Html leaves out: strike-through text.
 */
public class EduTagHandler implements Html.TagHandler {
    private int mStart;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"s".equalsIgnoreCase(tag) && !"del".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // Marks where the tagged text begins. A nested tag overwrites this mark, so only the
            // innermost start is kept.
            mStart = output.length();
        } else if (output.length() > mStart) {
            output.setSpan(new StrikethroughSpan(), mStart, output.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
