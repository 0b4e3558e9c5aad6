/*
 * Shows the exam-library tab: three fixed entry cards, plus wrong-answer, favourite and note
 * counts for the selected category. The presenter is created in onCreate, and onResume calls its
 * subscribe to load the counts for the app-wide category id. A CHANGE_CATEGORY_ID widget message
 * reloads the category list and stores a default category when none is kept. It then asks the
 * presenter for the counts of the id carried in the message bundle and sets the category label.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.LibraryStatisticalSelf;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ExamLibraryFragment extends BaseFragment<ExamLibraryContract.Presenter> implements ExamLibraryContract.View {
    /**
     * Message code this fragment registers in getMsgTypes; such a message carries a Bundle holding
     * a categoryId string.
     */
    public static final int CHANGE_CATEGORY_ID = 0x302;
    private ExamLibraryFragmentAdapter mAdapter;

    private RecyclerView mRvContent;


    private TextView mTvWrongNumber;


    private TextView mTvFavoriteNumber;


    private TextView mTvNoteNumber;


    private TextView mTvSelectCategory;


    List<Category> mCategories = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate so it exists before onResume calls subscribe.
        mPresenter = new ExamLibraryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_exam_library, container, false);
        mTvWrongNumber = rootView.findViewById(R.id.tv_wrong_number);
        mTvFavoriteNumber = rootView.findViewById(R.id.tv_favorite_number);
        mTvNoteNumber = rootView.findViewById(R.id.tv_note_number);
        mTvSelectCategory = rootView.findViewById(R.id.tv_select_category);
        mRvContent = rootView.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs after onCreateView, so mRvContent is already bound when the adapter is
        // attached.
        initView();
    }

    void initView() {
        mAdapter = new ExamLibraryFragmentAdapter(getActivity());
        mRvContent.setAdapter(mAdapter);
    }


    @Override
    public void showExamLibStatisticalSelf(LibraryStatisticalSelf libraryStatistical) {
        // Each count is turned into text and formatted into its own string-resource template; the
        // presenter calls this once its request succeeds.
        mTvWrongNumber.setText(String.format(getContext().getResources().getString(R.string.exam_wrong_number), String.valueOf(libraryStatistical.wrongNumber)));
        mTvFavoriteNumber.setText(String.format(getContext().getResources().getString(R.string.exam_favorite_number), String.valueOf(libraryStatistical.favoriteNumber)));
        mTvNoteNumber.setText(String.format(getContext().getResources().getString(R.string.exam_note_number), String.valueOf(libraryStatistical.noteNumber)));

    }

    @Override
    public void initCategoryView() {
        // An empty name for the stored id means the category is unknown. The label is hidden and
        // the shared id is reset to 0, which makes the presenter's following check stop its
        // request.
        if (WeldemexApp.app.getExamCategoryName(String.valueOf(WeldemexApp.app.examCategoryId)).isEmpty()) {
            mTvSelectCategory.setVisibility(View.GONE);
            WeldemexApp.app.examCategoryId = 0;
        } else {
            mTvSelectCategory.setVisibility(View.VISIBLE);
            mTvSelectCategory.setText(WeldemexApp.app.getExamCategoryName(String.valueOf(WeldemexApp.app.examCategoryId)));
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[]{
                new MessageType(CHANGE_CATEGORY_ID)
        };
    }

    @Override
    public void invoke(WidgetMessage message) {
        // Only messages carrying this fragment's code are handled; all others are ignored.
        if (CHANGE_CATEGORY_ID == message.type.code) {
            getCategories(message.data);

        }
    }

    /**
     * Does nothing when no user is logged in. Otherwise it fetches every category, flattens the
     * list into app.categoryList and then reads categoryId from the bundle, which must hold a
     * numeric string for the parse below.
     */
    public void getCategories(Bundle bundle) {
        if (app.loginUser == null) {
            return;
        }
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ExamLibraryApi.class).getExamLibraryCategory("Custom_Exam_Category_queryCategories")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberProcessor<DataResult<Category>>() {
            @Override
            public void onError(ErrorResult.Error error) {
                ToastUtils.showLong(error.message);
            }

            @Override
            public void onNext(DataResult<Category> data) {
                prepareCategories(data.data);
                // 未选择分类时，默认选择科目列表的第一个
                if ((WeldemexApp.app.examCategoryId == 0 || WeldemexApp.app.kv.decodeInt("examCategoryId") == 0)
                        && !WeldemexApp.app.categoryList.isEmpty()) {
                    // Either the in-memory id or the stored one being 0 is enough: both are set to
                    // the first flattened entry's id, and its name is stored too. For example, if
                    // the first entry has id "12", both the field and the stored value become 12.
                    WeldemexApp.app.examCategoryId = Integer.parseInt(WeldemexApp.app.categoryList.get(0).id);
                    WeldemexApp.app.kv.encode("examCategoryId", Integer.parseInt(WeldemexApp.app.categoryList.get(0).id));
                    WeldemexApp.app.kv.encode("examCategoryName", WeldemexApp.app.categoryList.get(0).name);
                }
                // The counts follow the id from the message bundle, not the default chosen above;
                // the presenter refreshes the label through initCategoryView before it requests.
                mPresenter.getExamQuestionResultAnalysis(Integer.parseInt(bundle.getString("categoryId")));
                mTvSelectCategory.setText(WeldemexApp.app.getExamCategoryName(bundle.getString("categoryId")));
            }
        });
    }


    /**
     * Flattens every category's subcategories into one list, naming each entry "sub (parent)" and
     * keeping the subcategory id. For example, sub "A" under category "B" becomes "A (B)". New
     * objects are built, so the server's objects keep their names, and the result replaces
     * app.categoryList.
     */
    public void prepareCategories
            (List<Category> categories) {
        List<Category.SubCategory> list = new ArrayList<>();
        for (Category category : categories) {
            for (Category.SubCategory subCategory : category.subs) {
                Category.SubCategory sub = new Category.SubCategory();
                sub.name = (subCategory.name + " (" + category.name + ")");
                sub.id = subCategory.id;
                list.add(sub);
            }
        }
        WeldemexApp.app.categoryList = list;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the counts for the current shared category id through the
        // presenter's subscribe.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }
}
