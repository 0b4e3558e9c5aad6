/*
 * Bottom-anchored dialog that lists the exam libraries of one category and reports the library the
 * user taps. init resolves the category id from the arguments or the app-wide default, starts the
 * library request and attaches an ExamLibraryAdapter. The response either fills the adapter or,
 * when no list comes back, closes the dialog. Tapping a row highlights it and passes the dialog
 * and that library to the confirm listener, so the listener must be set before any row is tapped.
 */
package com.weldemex.kuozhi.clean.module.main.mine.clearExamLib;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ClearExamLibDialog extends DialogFragment {
    /**
     * Last list received from the server; the adapter keeps its own copy through setData.
     */
    private List<ExamLibrary> mLibrarys;

    RecyclerView mRvContent;
    ExamLibraryAdapter mAdapter;

    DialogButtonClickListener mConfirmListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_clear_exam_lib, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        init();
    }

    void init() {
        // Missing arguments or a category id of 0 fall back to WeldemexApp.app.examCategoryId; if
        // that is also 0, getLibraries shows a toast and requests nothing.
        if (getArguments() == null || getArguments().getInt(ClearExamLibActivity.EXAM_CATEGORY_ID) == 0) {
            getLibraries(WeldemexApp.app.examCategoryId);
        } else {
            getLibraries(getArguments().getInt(ClearExamLibActivity.EXAM_CATEGORY_ID));
        }

        // The adapter is created after the request starts. This works because
        // observeOn(AndroidSchedulers.mainThread()) delivers onNext in a later main-thread
        // message, after init has returned.
        mAdapter = new ExamLibraryAdapter(getActivity());
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is a third of the host activity's decor view, rounded; for example, a 1920-pixel
        // decor view gives 640 pixels.
        params.height = Math.round(getActivity().getWindow().getDecorView().getHeight() / 3.0f);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static ClearExamLibDialog newInstance(Bundle args)
    {
        ClearExamLibDialog fragment = new ClearExamLibDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ClearExamLibDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public void getLibraries(int categoryId) {
        if (categoryId == 0) {
            ToastUtils.showLong("请选择分类");
            return;
        }
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibrariesByCategoryId("Custom_Exam_Library_queryLibraries", categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<ExamLibrary>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(DataResult<ExamLibrary> result) {
                        mLibrarys = result.data;

                        if (result.data == null) {
                            ToastUtils.showLong("暂无科目");
                            ClearExamLibDialog.this.dismiss();
                        } else {
                            mAdapter.setData(mLibrarys);
                        }
                    }
                });
    }

    public interface DialogButtonClickListener {
        void onClick(ClearExamLibDialog dialog, ExamLibrary library);
    }

    public class ExamLibraryAdapter extends RecyclerView.Adapter<ExamLibraryAdapter.ExamLibViewHolder> {

        List<ExamLibrary> data = new ArrayList<>();
        int mSelectedPosition;
        Context mContext;

        ExamLibraryAdapter(Activity context) {
            mContext = context;
        }

        /**
         * Replaces the contents with a copy of newData and redraws every row; newData must not be
         * null, which onNext checks before calling.
         */
        public void setData(List<ExamLibrary> newData) {
            data.clear();
            data.addAll(newData);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ExamLibraryAdapter.ExamLibViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_clear_exam_library, parent, false);
            return new ExamLibraryAdapter.ExamLibViewHolder(view);
        }

        /**
         * Every bound row is reset to 14sp and the normal colour because rows are recycled; a
         * highlighted view reused for another library would otherwise keep the highlight.
         */
        @Override
        public void onBindViewHolder(@NonNull ExamLibraryAdapter.ExamLibViewHolder holder, int position) {
            ExamLibrary library = data.get(position);
            holder.mTvItem.setText(library.name);

            holder.mTvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.mTvItem.setTextColor(mContext.getResources().getColor(R.color.exam_font_black1));

            // Un-highlights the visible rows first, so only the tapped row stays at 18sp in the
            // highlight colour, then reports the library captured for this binding.
            holder.mTvItem.setOnClickListener(view -> {
                setOtherTextSize();
                holder.mTvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.mTvItem.setTextColor(mContext.getResources().getColor(R.color.exam_font_black2));

                mConfirmListener.onClick(ClearExamLibDialog.this, library);
            });
        }

        /**
         * Walks only the child views currently attached to the RecyclerView; rows scrolled off
         * screen are reset when they are bound again.
         */
        private void setOtherTextSize() {
            for(int i = 0; i < mRvContent.getChildCount(); i++ ){
                if( mRvContent.getChildAt(i)!=null){
                    ((TextView) mRvContent.getChildAt(i).findViewById(R.id.tv_clear_item)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    ((TextView) mRvContent.getChildAt(i).findViewById(R.id.tv_clear_item)).setTextColor(mContext.getResources().getColor(R.color.exam_font_black1));
                }
            }
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ExamLibViewHolder extends RecyclerView.ViewHolder {

            TextView mTvItem;
            public ExamLibViewHolder(View view) {
                super(view);
                mTvItem = view.findViewById(R.id.tv_clear_item);
            }
        }
    }
}
