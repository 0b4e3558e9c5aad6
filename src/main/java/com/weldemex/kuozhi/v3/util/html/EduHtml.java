/*
 * Makes the images of text that has already been parsed from HTML tappable.
 */
package com.weldemex.kuozhi.v3.util.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class EduHtml {
    /**
     * Makes each image of the text open its source when tapped.
     */
    public static SpannableStringBuilder addImageClickListener(SpannableStringBuilder html, TextView textView, Context context) {
        for (ImageSpan image : html.getSpans(0, html.length(), ImageSpan.class)) {
            String source = image.getSource();
            // The clickable span covers exactly the image's range, so a tap on the picture lands
            // on it, and it does not grow over text inserted at its edges.
            html.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the image's source as a VIEW intent, so the system picks the app that
                    // shows it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source)));
                }
            }, html.getSpanStart(image), html.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the text view never passes taps to the ClickableSpans set
        // above.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return html;
    }
}
