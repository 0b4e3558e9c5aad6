/*
 * Shows one reply's HTML content in a single text view. launch passes the string in as an intent
 * extra, and onCreate inflates the layout and binds the view before init reads the string back.
 * init then parses the string with the custom image getter and tag handler, attaches image click
 * listeners and displays the result.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.util.html.EduHtml;
import com.weldemex.kuozhi.v3.util.html.EduImageGetterHandler;
import com.weldemex.kuozhi.v3.util.html.EduTagHandler;

public class ThreadPostMultiTextActivity extends ToolbarBaseActivity {

    @BindView(R.id.tv_thread_post_multi_text)
    TextView tvThreadPostMultiText;

    /**
     * Intent extra key that launch writes and init reads, so both must use this same constant.
     */
    private static final String CONTENT = "content";
    String mContent;

    public static void launch(Context context, String content) {

        context.startActivity(new Intent(context, ThreadPostMultiTextActivity.class).putExtra(CONTENT, content));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_post_multitext);
        // Binding has to come before init, which writes into tvThreadPostMultiText; without it
        // that field would still be null.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
       mContent = getIntent().getStringExtra(CONTENT);
        setTitle("回复内容");

        // The image getter receives the target text view and the tag handler covers extra tags.
        // The cast throws ClassCastException if the parser returns any Spanned other than a
        // SpannableStringBuilder.
        SpannableStringBuilder stringBuilder = (SpannableStringBuilder) Html.fromHtml(this.mContent, new EduImageGetterHandler(mContext, tvThreadPostMultiText), new EduTagHandler());
        // Click handling is added to the parsed spans before they are shown, so each image in the
        // reply reacts to taps.
        tvThreadPostMultiText.setText(EduHtml.addImageClickListener(stringBuilder, tvThreadPostMultiText, mContext));
    }
}
