/*
 * Shows the exam libraries of the current category as a row of radio buttons, with the knowledge
 * points of the selected library as a collapsible tree in a RecyclerView. onCreate finds the
 * views, attaches the adapter, then creates the presenter and asks it for the libraries. When
 * showLibraries receives them, it builds one button per library and requests the knowledge points
 * of the library at mSelectPositon. showKnowledgePoints then fills the adapter. mLibraries and
 * mSelectPositon are shared by the button listener, showKnowledgePoints and onResume, so the index
 * must stay valid for the list.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.TreeRecyclerType;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class SpacialExerciseActivity extends BaseActivity<SpacialExerciseContract.Presenter> implements SpacialExerciseContract.View {

    public static String EXAM_DO_TEST_TYPE = "specify";

    protected RelativeLayout mRlCategory;
    protected RecyclerView mRvContent;
    protected SpacialExerciseAdapter mAdapter;
    protected Context mContext;
    private RadioGroup mRgLib;
    protected ESIconView mIvback;
    protected View mEmpty;
    private TextView mTvStart;
    private LoadDialog mProcessDialog;
    private TextView mToolBarTitle;
    /**
     * Starts empty so the size check in onResume fails until libraries have arrived.
     */
    private List<ExamLibrary> mLibraries = new ArrayList<>();
    /**
     * Index into both mLibraries and the radio group's children; it defaults to 0, so the first
     * library is selected initially.
     */
    private int mSelectPositon;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SpacialExerciseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Views and the adapter are set up before initData creates the presenter, because the
        // presenter's callbacks use mRgLib, mAdapter and the empty view.
        setCustomContentView();
        initView();
        setAdapter();
        initData();
        initEvent();
    }

    public void setCustomContentView() {
        setContentView(R.layout.activity_spacial_exercise);
    }

    protected void initView() {
        mRlCategory = findViewById(R.id.rl_category);
        mRgLib = findViewById(R.id.rg_libraries);
        mIvback = findViewById(R.id.iv_back);
        mRvContent = findViewById(R.id.rv_content);
        mTvStart = findViewById(R.id.tv_start);
        mToolBarTitle = findViewById(R.id.tv_toolbar_title);
        mEmpty = findViewById(R.id.empty_layout);
        setToolBarTitle();

        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRvContent.setItemAnimator(new DefaultItemAnimator());
    }

    protected void setAdapter() {
        mAdapter = new SpacialExerciseAdapter(this, TreeRecyclerType.SHOW_DEFAULT);
        mRvContent.setAdapter(mAdapter);
    }

    protected void setToolBarTitle() {
        mToolBarTitle.setText(R.string.spacial_exercise);
    }

    protected void setToolBarTitle(String title) {
        mToolBarTitle.setText(title);
    }

    protected void initEvent() {
        mIvback.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showEmpty(boolean isShowEmpty) {
        // findViewById returns null when the layout has no view with that id, so toggling is
        // skipped then.
        if (mEmpty == null) {
            return;
        }
        if (isShowEmpty) {
            mRvContent.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    protected void initData() {
        // The presenter is created only here, after views and adapter exist.
        mPresenter = new SpacialExercisePresenter(this);
        mPresenter.getLibraries(WeldemexApp.app.examCategoryId);
    }

    @Override
    public void showProcessDialog(boolean show) {
        if (show) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    protected void showProcessDialog() {
        // The dialog is created once, on first use, and reused afterwards.
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }

        mProcessDialog.show();
    }

    protected void hideProcessDialog() {
        // Hiding before the dialog was ever shown is a no-op.
        if (mProcessDialog == null) {
            return;
        }

        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * Adds one button per library in list order, so button index equals list position, and checks
     * the button at mSelectPositon.
     */
    private void addButton(RadioGroup radioGroup, List<ExamLibrary> libraries) {
        int i = 0;
        for (ExamLibrary library : libraries) {
            RadioButton button = new RadioButton(getContext());
            button.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, AppUtil.dp2px(getContext(), 10), AppUtil.dp2px(getContext(), 10));
            button.setLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The text color comes from a color state list, so checked and unchecked buttons can
            // differ.
            ColorStateList colors = getContext().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1);
            button.setTextColor(colors);
            // A transparent drawable replaces the default radio circle, leaving only text and
            // background.
            button.setButtonDrawable(new ColorDrawable(0));
            button.setPadding(AppUtil.dp2px(getContext(), 20), AppUtil.dp2px(getContext(), 5), AppUtil.dp2px(getContext(), 20), AppUtil.dp2px(getContext(), 5));
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.exam_lib_checkbtn));
            // Fixed 110dp width; together with one line and end ellipsis, long names are
            // truncated.
            button.setWidth(AppUtil.dp2px(this, 110));
            button.setText(library.name);
            // The library id string is stored as the tag and parsed back by the checked-change
            // listener.
            button.setTag(library.id);
            radioGroup.addView(button, params);
            // The check runs after addView, so the button is already a child of the group when it
            // is checked.
            if (i == mSelectPositon) {
                radioGroup.check(button.getId());
            }
            i++;
        }
        // The listener is attached only after the initial check, so that check does not fire a
        // request; showLibraries issues the first request itself.
        mRgLib.setOnCheckedChangeListener(getOnCheckedChangeListener());
    }

    public void setSelectPositon(int selectPositon) {
        mSelectPositon = selectPositon;
    }

    @Override
    public void showLibraries(List<ExamLibrary> libraries) {
        mLibraries = libraries;

        addButton(mRgLib, libraries);
        // Needs an element at mSelectPositon whose id parses as an int; otherwise the call throws.
        mPresenter.getKnowledgePoints(Integer.parseInt(libraries.get(mSelectPositon).id));
    }

    @Override
    public void showKnowledgePoints(List<KnowledgePoint> kPoints) {
        ItemHelperFactory.createTreeItemList(kPoints, KnowledgePointItemParent.class, null);
        List<TreeItem> items = ItemHelperFactory.createItems(kPoints, null);
        for (TreeItem item : items) {
            // Groups start collapsed so only the top level of the tree is visible.
            if (item instanceof TreeItemGroup) {
                ((TreeItemGroup) item).setExpand(false);
            }
        }
        mAdapter.getItemManager().replaceAllItem(items);
        // Library id comes from the same mSelectPositon index that chose which points were
        // requested.
        mAdapter.setLibraryId(Integer.parseInt(mLibraries.get(mSelectPositon).id));
    }

    @Override
    public void showMyWrongTopic(List<KnowledgePointWrong> wrongTopics) {

    }

    @Override
    public void showMyFavorites(List<KnowledgePointWrong> myFavorites) {

    }

    @Override
    public void showTestPaperReport(ExamDateResult<TestPaperReport> paperReportExamDateResult) {

    }

    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return (group,checkedId) -> {
            View radioButton = group.findViewById(checkedId);
            // The child index matches the list position because buttons were added in order; for
            // example, checking the third button sets 2.
            setSelectPositon(group.indexOfChild(radioButton));
            // The request uses the tag's id directly rather than going through mLibraries.
            mPresenter.getKnowledgePoints(Integer.parseInt(radioButton.getTag().toString()));
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected library's points on each resume. The guard skips the first resume
        // after onCreate, when libraries have not arrived yet.
        if (mPresenter != null && mLibraries.size() != 0) {
            mPresenter.getKnowledgePoints(Integer.parseInt(mLibraries.get(mSelectPositon).id));
        }
    }
}
