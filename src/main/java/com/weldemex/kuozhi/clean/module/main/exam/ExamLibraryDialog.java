/*
 * Shows a dialog that lists the exam libraries of the app-wide selected category as radio buttons,
 * and starts an exam-mode test paper for the chosen library. onViewCreated binds the views and the
 * checked-change listener, and then init requests the libraries. Each response replaces mLibraries
 * and adds one button per library. The checked listener stores the checked button's child index in
 * mSelectPositon. The test button then uses that value as the index into mLibraries.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ExamLibraryDialog extends DialogFragment {

    /**
     * Group that receives one radio button per library once the server responds.
     */
    RadioGroup mRgLib;

    /**
     * Index of the checked library, 0 by default. addButton checks the button at this index, so
     * calling setSelectPositon before the list arrives chooses the starting selection.
     */
    int mSelectPositon;

    /**
     * Empty until the first response, then replaced by the server's list; the test button relies
     * on it being empty to do nothing.
     */
    List<ExamLibrary> mLibraries = new ArrayList<>();


    TextView mDoTestBtn;

    ImageView ivClose;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_libraries, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
          mRgLib = view.findViewById(R.id.rg_libraries);
         mDoTestBtn = view.findViewById(R.id.btn_do_test);
         // The listener is set before any button exists, so the initial check made in addButton
         // also passes through it and stores the same index.
         mRgLib.setOnCheckedChangeListener(getOnCheckedChangeListener());
        ivClose= view.findViewById(R.id.iv_close);
        // init runs last because it attaches listeners to ivClose and mDoTestBtn, which must
        // already be bound.
        init();
    }

    void init(){
        // Uses the category id kept on the app object; an id of 0 gives only a toast and no
        // request.
        getExamLibraries(WeldemexApp.app.examCategoryId);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        mDoTestBtn.setOnClickListener(v ->
        {
            // Until libraries have arrived, or when the server returned none, a tap does nothing,
            // so the get below always has an entry to read.
            if (mLibraries.size()==0){
                return;
            }
            // Opens the test paper in exam mode for the selected library, whose string id is
            // parsed here; a non-numeric id would throw NumberFormatException.
            TestPaperActivity.launch(getActivity(),
                    ExamLibraryEnum.DoMode.EXAM_MODE.name(),
                    ProficiencyTestActivity.EXAM_DO_TEST_TYPE,
                    Integer.parseInt(mLibraries.get(mSelectPositon).id),
                    0,
                    false
                    );



        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, when the dialog's window exists: it is centred
        // and stretched to full width. The empty ColorDrawable has no colour set and is therefore
        // transparent, so only the layout's own background shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Creates the dialog with an empty argument Bundle; the selection and category come from
     * fields and the app object, not from arguments.
     */
    public static ExamLibraryDialog newInstance() {

        Bundle args = new Bundle();

        ExamLibraryDialog fragment = new ExamLibraryDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds one styled radio button per library, in list order, and appends it to the group
     * without removing earlier buttons. Sizes are converted from dp, the text is the library name,
     * and the tag is its id. The button whose position equals mSelectPositon is checked; for
     * example, with three libraries and mSelectPositon 1, the second button starts checked.
     */
    private void addButton(RadioGroup rgLib, List<ExamLibrary> libraries) {
        int i = 0;
        for (ExamLibrary library : libraries) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((RadioGroup.LayoutParams) radioButton.getLayoutParams())
                    .setMargins(0, 0, AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 10));
            radioButton.setLines(1);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setTextColor(getActivity().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1));
            // A transparent button drawable hides the radio circle, so the state is shown only by
            // the background and the text colour list.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setPadding(AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 5), AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 5));
            radioButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.exam_lib_checkbtn));
            radioButton.setWidth(AppUtil.dp2px(getActivity(), 105));
            radioButton.setText(library.name);
            radioButton.setTag(library.id);
            rgLib.addView(radioButton, radioButton.getLayoutParams());
            if (i == mSelectPositon) {
                rgLib.check(radioButton.getId());
            }
            i++;
        }

    }

    /**
     * Also called by the checked listener; callers can set it before the buttons exist to choose
     * the initial selection.
     */
    public void setSelectPositon(int selectPositon) {
        this.mSelectPositon = selectPositon;
    }


    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        // Maps the checked button's id back to its position in the group; checking the third
        // child, for example, stores 2.
        return (rg, checkId) -> setSelectPositon(rg.indexOfChild(rg.findViewById(checkId)));
    }


    /**
     * Requests the libraries of one category, sending the token header, on an IO thread, and
     * handles the result on the main thread. A category id of 0 stops with a toast before any
     * request is made.
     */
    public void getExamLibraries(int categoryId) {
        if (categoryId == 0) {
            ToastUtils.showLong("请选择分类");
            return;
        }
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ExamLibraryApi.class).getExamLibrariesByCategoryId("Custom_Exam_Library_queryLibraries", categoryId)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberProcessor<DataResult<ExamLibrary>>() {
            @Override
            public void onError(ErrorResult.Error error) {
                // On failure the server's message is toasted, and the list and buttons stay as
                // they were.
                ToastUtils.showLong(error.message);
            }

            @Override
            public void onNext(DataResult<ExamLibrary> data) {
                // The field takes the same list used to build the buttons, so a stored index
                // points at the library shown at that position.
                mLibraries = data.data;
                addButton(mRgLib, data.data);
            }
        });
    }


}
