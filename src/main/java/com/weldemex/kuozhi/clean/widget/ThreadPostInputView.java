/*
 * Provides the reply bar for a thread: a text field with a send button, a press-to-speak voice
 * mode and a toggled media row for picking images or video. All visibility switching lives in
 * listeners wired once in initView: typing swaps the media toggle for the send button, the voice
 * and keyboard buttons flip between the two input modes, and focusing the text field hides the
 * media row and opens the keyboard. Sending, picking media and recording are supplied by the host
 * through setOnInputViewClickListener and setAudioOnTouchListener.
 */
package com.weldemex.kuozhi.clean.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.view.WeldeMexIconView;

import utils.KeyboardUtils;

public class ThreadPostInputView extends RelativeLayout {

    WeldeMexIconView ivVoice;
    WeldeMexIconView ivSetModeKeyboard;
    TextView tvSpeak;
    LinearLayout rlBtnPress2Speak;
    EditText etSendContent;
    RelativeLayout rlMsgInput;
    WeldeMexIconView ivShowMediaLayout;
    Button btnSend;
    LinearLayout rlBottom;
    ESIconView ivImage;
    ESIconView ivVideo;
    LinearLayout llMediaLayout;
    LinearLayout llRootView;

    /**
     * The hosting Activity, which KeyboardUtils needs to show and hide the soft keyboard.
     */
    Activity mActivity;

    public ThreadPostInputView(@NonNull Context context) {
        super(context);
        // Each constructor fails with a RuntimeException for any context that is not an Activity,
        // such as the application context.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be Activity!");
        }
        mActivity = (Activity) context;
        createView();
    }

    public ThreadPostInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be Activity!");
        }
        mActivity = (Activity) context;
        createView();
    }

    public ThreadPostInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be Activity!");
        }
        mActivity = (Activity) context;
        createView();
    }

    private void createView() {
        // Attached to this view as root, so the layout's children become direct children and
        // findViewById works on this.
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_thread_post_input, this, true);
        initView();
    }

    private void initView() {
        ivVoice = findViewById(R.id.btn_voice);
        ivSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        tvSpeak = findViewById(R.id.tv_speak);
        rlBtnPress2Speak = findViewById(R.id.rl_btn_press_to_speak);
        etSendContent = findViewById(R.id.et_send_content);
        rlMsgInput = findViewById(R.id.rl_msg_input);
        ivShowMediaLayout = findViewById(R.id.iv_show_media_layout);
        btnSend = findViewById(R.id.btn_send);
        rlBottom = findViewById(R.id.rl_bottom);
        ivImage = findViewById(R.id.iv_image);
        ivVideo = findViewById(R.id.iv_video);
        llMediaLayout = findViewById(R.id.ll_media_layout);
        llRootView = findViewById(R.id.ll_chat_dialog);
        // Opening the media row clears focus from the text field and hides the keyboard so the two
        // do not overlap; a second tap closes the row.
        ivShowMediaLayout.setOnClickListener((v) -> {
            if (llMediaLayout.getVisibility() == View.GONE) {
                llMediaLayout.setVisibility(View.VISIBLE);
                etSendContent.clearFocus();
                KeyboardUtils.hideSoftInput(mActivity);
            } else {
                llMediaLayout.setVisibility(View.GONE);
            }
        });
        // Switches to voice mode: text input and media row hide, and the press-to-speak area and
        // keyboard button show.
        ivVoice.setOnClickListener((v) -> {
            llMediaLayout.setVisibility(View.GONE);
            ivVoice.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.GONE);
            ivSetModeKeyboard.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(mActivity);
        });
        // Back to text mode; when focus moves to the field, the focus listener below hides the
        // media row and shows the keyboard.
        ivSetModeKeyboard.setOnClickListener((v) -> {
            llMediaLayout.setVisibility(View.GONE);
            ivVoice.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.VISIBLE);
            ivSetModeKeyboard.setVisibility(View.GONE);
            etSendContent.requestFocus();
        });
        rlBtnPress2Speak.setOnClickListener((v) -> llMediaLayout.setVisibility(View.GONE));
        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows send and hides the media toggle; emptying the field
                // reverses both.
                if (!TextUtils.isEmpty(s)) {
                    btnSend.setVisibility(View.VISIBLE);
                    ivShowMediaLayout.setVisibility(View.GONE);
                } else {
                    ivShowMediaLayout.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etSendContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                llMediaLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(mActivity);
            }
        });
        // The hint depends on whether the logged-in user is a teacher, so the app's loginUser must
        // be set before this view is built.
        if (WeldemexApp.app.loginUser.isTeacher()) {
            etSendContent.setHint(R.string.thread_teacher_replay_edit_hint);
        } else {
            etSendContent.setHint(R.string.thread_user_replay_edit_hint);
        }
    }

    /**
     * Each call replaces the listeners already on these three views.
     */
    public void setOnInputViewClickListener(View.OnClickListener sendContentListener,
                                            OnClickListener imageClickListener,
                                            OnClickListener videoClickListener) {
        btnSend.setOnClickListener(sendContentListener);
        ivImage.setOnClickListener(imageClickListener);
        ivVideo.setOnClickListener(videoClickListener);
    }

    /**
     * The host drives recording through this touch listener, and can reflect it with
     * setSpeakViewPressed and getSpeakTextView.
     */
    public void setAudioOnTouchListener(OnTouchListener touchListener) {
        rlBtnPress2Speak.setOnTouchListener(touchListener);
    }

    public void setSpeakViewPressed(boolean pressed) {
        rlBtnPress2Speak.setPressed(pressed);
    }

    public String getTextContent() {
        return etSendContent.getText().toString();
    }

    public TextView getSpeakTextView() {
        return tvSpeak;
    }

    /**
     * Setting empty text fires onTextChanged, so the send button hides and the media toggle
     * returns.
     */
    public void clearText() {
        etSendContent.setText("");
    }
}
