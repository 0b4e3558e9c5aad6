/*
 * Screen that clears a user's practice data for one chosen exam library. On creation it fetches a
 * count from the server and shows it. The category button stores a category id, and the library
 * row opens ClearExamLibDialog for that category and records the picked library's name and id. The
 * clear button asks for confirmation before sending the clear request for that id, and once the
 * request completes the count is fetched again so the screen shows the new value. Network results
 * are observed on the main thread, so views and fields are touched only there.
 */
package com.weldemex.kuozhi.clean.module.main.mine.clearExamLib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.module.exam.ExamCategoryDialog;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ClearExamLibActivity extends BaseActivity {

    private ESIconView mIvback;
    private TextView mTvToolbarTitle;
    private TextView mTvClearNum;
    private TextView mBtnClear;
    private LinearLayout mLlSelectBtn;
    TextView mTvSelected;

    private List<ExamLibrary> mLibrarys;

    /**
     * Id of the library picked in ClearExamLibDialog; it is null until a pick is made, which
     * clearExamLibrary treats as nothing selected.
     */
    String mSelectLibraryId;
    private ImageButton ibCategory;
    /**
     * Stays 0 until a category is picked. With 0, ClearExamLibDialog falls back to
     * WeldemexApp.app.examCategoryId.
     */
    private int mCurrentCategoryId;

    /**
     * Bundle key shared with ClearExamLibDialog, which reads the category id under this same key.
     */
    public static String EXAM_CATEGORY_ID = "category_id";

    public static void launch(Context context) {
        Intent intent = new Intent(context, ClearExamLibActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clear_exam_lib);

        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvback = findViewById(R.id.iv_back);
        mTvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        mTvClearNum = findViewById(R.id.tv_clear_num);
        mBtnClear = findViewById(R.id.tv_clear_btn);
        mLlSelectBtn = findViewById(R.id.id_select_lib);
        mTvSelected = findViewById(R.id.tv_selected_lib);
        ibCategory = findViewById(R.id.ib_category);

        mTvToolbarTitle.setText("清空题库");
    }

    private void initData() {
        getExamLibClearCount();
    }

    private void initEvent() {
        // Passes the current category id, which may still be 0, in which case the dialog falls
        // back to the app-wide category; the chosen library replaces any earlier selection shown
        // in the row.
        mLlSelectBtn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt(EXAM_CATEGORY_ID, mCurrentCategoryId);
            ClearExamLibDialog.newInstance(bundle)
                    .setConfirmListener(new ClearExamLibDialog.DialogButtonClickListener() {
                        @Override
                        public void onClick(ClearExamLibDialog dialog, ExamLibrary library) {
                            mTvSelected.setText(library.name);
                            mSelectLibraryId = library.id;

                            dialog.dismiss();
                        }
                    })
                    .show(getFragmentManager(), "ESAlertDialog");
        });


        // The confirm listener calls clearExamLibrary with whatever id is selected at that moment,
        // so an empty selection is caught there rather than here.
        mBtnClear.setOnClickListener(view -> {
            ClearExamConfrimDialog.newInstance(new Bundle())
                    .setCancelListener(new ClearExamConfrimDialog.DialogButtonClickListener() {
                        @Override
                        public void onClick(ClearExamConfrimDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmListener(new ClearExamConfrimDialog.DialogButtonClickListener() {
                        @Override
                        public void onClick(ClearExamConfrimDialog dialog) {
                            clearExamLibrary(mSelectLibraryId);

                            dialog.dismiss();
                        }
                    })
                    .show(getFragmentManager(), "ESAlertDialog");
        });

        // The picked category arrives through ExamCategoryDialog's cancel listener, which is the
        // callback that carries the category id. It only affects the next opening of the library
        // dialog, and the library already selected is kept.
        ibCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamCategoryDialog.newInstance()
                        .setCancelListener(new ExamCategoryDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(ExamCategoryDialog dialog, int categoryId) {
                                mCurrentCategoryId = categoryId;
                                dialog.dismiss();
                            }
                        })
                        .show(ClearExamLibActivity.this.getFragmentManager(), "ESAlertDialog");
            }
        });

        mIvback.setOnClickListener(view -> finish());
    }

    private void getExamLibClearCount() {
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibClearCount("Custom_Exam_MyExam_fetchMyClearDataTimes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);

                    }

                    // Only a non-null data value is shown, as its JSON text; on a JSON null the
                    // previous count stays on screen.
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (!jsonObject.get("data").isJsonNull()) {
                            mTvClearNum.setText(jsonObject.get("data").toString());
                        }
                    }
            });
    }

    /**
     * Needs a selected library id: null or the string "0" shows a toast and sends nothing.
     * Otherwise it posts the query name and library id in a map. A response with an error field
     * shows that message, and one whose data.success equals 1 shows a success toast.
     */
    final void clearExamLibrary(String libraryId) {
        if (libraryId == null || libraryId.equals("0")) {
            ToastUtils.showLong("请选择要清除的题库");
            return;
        }

        Map<String, String> data = new LinkedTreeMap<>();
        data.put("queryFor", "Custom_Exam_MyExam_clearPractice");
        data.put("libraryId", libraryId);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .clearExamLibraryByLibraryId(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                    }

                    // In RxJava onCompleted follows only a stream that ended without error, so the
                    // count is refreshed after every such request, whether or not the server
                    // reported success.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        getExamLibClearCount();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject.get("error") != null) {
                            ToastUtils.showLong(jsonObject.get("error").getAsString());
                            return;
                        }

                        if (jsonObject.get("data").getAsJsonObject().get("success").getAsInt() == 1) {
                            ToastUtils.showLong("清空题库成功！");
                        }
                    }
                });
    }
}
