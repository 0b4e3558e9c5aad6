/*
 * Displays one announcement whose body is HTML. launch puts the content and title into the intent
 * extras, onCreate binds the layout's views, and initView renders the content with an image getter
 * and image click handling into the bound TextView. The toolbar is a custom layout that takes its
 * title from the same intent and whose back icon finishes the activity.
 */
package com.weldemex.kuozhi.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.util.html.EduHtml;
import com.weldemex.kuozhi.v3.util.html.EduImageGetterHandler;

public class AnnouncementContentActivity extends ToolbarBaseActivity {
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    @BindView(R.id.tv_announcement_content)
    TextView tvAnnouncementContent;
    private Context mContext;
    private String mTitle;

    /**
     * Either extra may be null; a null or empty content is shown as a placeholder text.
     */
    public static void launch(Context context, String content, String title) {
        Intent intent = new Intent(context, AnnouncementContentActivity.class);
        intent.putExtra(CONTENT, content);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_content);
        // Binding must come before initView, because initView reads tvAnnouncementContent.
        ButterKnife.bind(this);
        setTitle(mTitle);
        initView();

    }

    private void initView() {
        mContext = this;
        // A null or empty content extra is replaced by a fixed placeholder string. The cast
        // assumes Html.fromHtml returns a SpannableStringBuilder, so that its spans can be edited
        // afterwards.
        SpannableStringBuilder html = (SpannableStringBuilder) Html.fromHtml(TextUtils.isEmpty(getIntent().getStringExtra(CONTENT)) ?
                        "暂无内容"
                        : getIntent().getStringExtra(CONTENT)
                , new EduImageGetterHandler(mContext,tvAnnouncementContent), null);
        // Image click handling is added to the spannable before setText, so the text handed to the
        // view already carries it.
        EduHtml.addImageClickListener(html, tvAnnouncementContent, mContext);
        tvAnnouncementContent.setText(html);
    }

    @Override
    protected View getCustomToolbar() {
        View toolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_announcement, null);
        TextView tvTitle = toolbarView.findViewById(R.id.tv_title);
        // mTitle is assigned only here in this class.
        mTitle = getIntent().getStringExtra(TITLE);
        tvTitle.setText(mTitle);
        ESIconView ivBack = toolbarView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbarView;
    }
}
