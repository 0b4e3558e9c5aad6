/*
 * Shows a form for reporting an error in one exam question and posts the report to the server. The
 * library and question ids come from the arguments bundle. A radio button for each
 * ExamFixWrongEnum constant stores the chosen error type in mType. The submit button sends the
 * ids, the type and the typed comment through ExamLibraryApi with the app token. The request runs
 * on an IO thread and its result is handled on the main thread, where a reply whose "data" is 1
 * closes the dialog with a success toast.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamFixWrongEnum;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ExamFixWrongDialog extends DialogFragment {

    /**
     * Read from the "library_id" and "question_id" arguments; Bundle.getInt yields 0 for a missing
     * key, and both stay 0 when no arguments were set.
     */
    private int mLibraryId;
    private int mQuestionId;
    /**
     * Holds the enum constant name taken from the tag of the checked radio button; it stays null
     * until the user picks a type, and then submitWrong sends "other".
     */
    private String mType;

    private ImageView mIvClose;
    private TextView mSubmitBtn;
    private EditText mEtComment;
    private RadioGroup mRgType;

    private DialogButtonClickListener mCancelListener;
    private int mSelectPosition;

    public interface DialogButtonClickListener {
        void onClick(ExamFixWrongDialog examFixWrongDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_fix_wrong, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_close);
        mSubmitBtn = view.findViewById(R.id.tv_submit_btn);
        mRgType = view.findViewById(R.id.rg_type);
        mEtComment = view.findViewById(R.id.et_comment);
        init();
    }

    /**
     * Runs from onViewCreated after the views are looked up; the type buttons are created here at
     * runtime rather than declared in the layout.
     */
    void init() {
        if (getArguments() != null) {
            mLibraryId = getArguments().getInt("library_id");
            mQuestionId = getArguments().getInt("question_id");
        }
        mRgType.setOnCheckedChangeListener(getTypesOnCheckedChangeListener());
        addButton(mRgType);
        mIvClose.setOnClickListener(v -> ExamFixWrongDialog.this.dismiss());
        mSubmitBtn.setOnClickListener(v -> {
            // An empty comment blocks submission with a toast and sends no request;
            // whitespace-only text still passes because the text is not trimmed.
            if (mEtComment.getText().toString().isEmpty()) {
                ToastUtils.showLong("请输入内容");
                return;
            }
            submitWrong();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public static ExamFixWrongDialog newInstance(Bundle bundle) {
        ExamFixWrongDialog dialog = new ExamFixWrongDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public ExamFixWrongDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    private void submitWrong() {
        // LinkedTreeMap keeps insertion order, so iterating the map yields the fields in the order
        // they are put here.
        Map<String, String> data = new LinkedTreeMap<>();
        data.put("queryFor", "Custom_Exam_Question_submitError");
        data.put("libraryId", "" + mLibraryId);
        data.put("questionId", "" + mQuestionId);
        data.put("type", mType == null ? "other" : mType);
        data.put("content", mEtComment.getText().toString());
        // The call runs on the IO scheduler and its callbacks arrive on the Android main thread,
        // so the toasts and dismiss below run on the UI thread.
        HttpUtils.getInstance().addTokenHeader("token", WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .submitFixWrong(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failure only shows its message, and the dialog stays open so the user
                        // can submit again.
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            // Only a "data" value of 1 counts as success; any other value leaves
                            // the dialog open with no message.
                            if (jsonObject.get("data").getAsInt() == 1) {
                                ToastUtils.showShort("提交成功！");
                                ExamFixWrongDialog.this.dismiss();
                            }
                        }
                    }
                });
    }


    /**
     * Adds one RadioButton for each ExamFixWrongEnum constant, in declaration order. The visible
     * label is getName() and the tag is name(), and the tag is what reaches mType and the request.
     * Sizes are converted from dp: 10dp right and bottom margins, and padding of 10dp horizontally
     * and 5dp vertically.
     */
    private void addButton(RadioGroup radioGroup) {
        for (ExamFixWrongEnum examFixWrongEnum : ExamFixWrongEnum.values()) {
            RadioButton radioButton = new RadioButton(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 10));
            radioButton.setLines(1);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.exam_fix_wrong_radio_bottom));
            radioButton.setPadding(AppUtil.dp2px(getActivity(), 10), AppUtil
                    .dp2px(getActivity(), 5), AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 5));
            radioButton.setText(examFixWrongEnum.getName());
            radioButton.setTag(examFixWrongEnum.name());
            radioGroup.addView(radioButton, params);
        }
    }

    /**
     * Copies the tag of the newly checked button into mType, so the last choice made is the one
     * submitted.
     */
    private RadioGroup.OnCheckedChangeListener getTypesOnCheckedChangeListener() {
        return (RadioGroup group, int checkedId) -> {
            View radioButton = group.findViewById(checkedId);
            mType = radioButton.getTag().toString();
        };
    }
}
