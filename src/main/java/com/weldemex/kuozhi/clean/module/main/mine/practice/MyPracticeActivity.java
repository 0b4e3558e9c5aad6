/*
 * Shows the exam libraries of the current exam category as a row of radio buttons and, for the
 * checked library, six practice counts, each row opening a screen for that library. Without a
 * logged-in user onCreate starts login and finishes; otherwise initData creates the presenter, and
 * each onResume asks it for libraries, which showLibraries turns into buttons before requesting
 * the counts that showMyExamListNum fills in. mLibraries and mSelectPosition are shared by the
 * buttons, the check listener and the row click handlers, which read them at click time. A type
 * extra from launch makes the first loaded list open the favorites, wrong-question or notes screen
 * directly.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamLisNum;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.module.exam.ExamCategoryDialog;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.favorite.MyFavoriteQuestionActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.note.MyNotesActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.spacial.MySpacialTestActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.wrong.MyWrongQuestionActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.listener.NormalCallback;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class MyPracticeActivity extends BaseActivity<MyPracticeContract.Presenter> implements MyPracticeContract.View {

    /**
     * Intent extra key for the optional shortcut type; launch(Context, String) writes it and
     * initData reads it.
     */
    public static String PRACTICE_ITEM_TYPE = "type";

    TextView     mTvCategoryName;
    RadioGroup   mRgLibraries;
    RelativeLayout mBtnSpacial;
    TextView     mTvSpacialCount;
    RelativeLayout mBtnProficiency;
    TextView     mTvProficiencyCount;
    RelativeLayout mBtnExamSim;
    TextView     mTvExamSimCount;
    RelativeLayout mBtnMyWrong;
    TextView     mTvMyWrongCount;
    RelativeLayout mBtnMyFavorite;
    TextView     mTvMyFavoriteCount;
    RelativeLayout mBtnMyNotes;
    TextView     mTvMyNotesCount;
    private ImageButton ibCategory;
    private ESIconView  mIvback;
    private TextView    mToolBarTitle;
    MMKV kv;

    /**
     * Index into mLibraries of the checked library; it starts at 0 and is changed by the check
     * listener, and by showLibraries when a reload shrinks the list.
     */
    private int                   mSelectPosition;
    /**
     * Last list delivered to showLibraries; it stays null until the first load succeeds, and is
     * not set when a shortcut type was handled.
     */
    private List<ExamLibrary>     mLibraries;
    /**
     * Shortcut type from the intent; it is cleared to null once a matching screen has been opened,
     * so later reloads build the normal view.
     */
    private String                mPracticeItemType;
    LoadDialog    mProcessDialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyPracticeActivity.class));
    }

    /**
     * showLibraries compares type against MY_FAVORITE_TYPE, MY_WRONG_TYPE and MY_NOTE_TYPE; any
     * other value leads to the normal list.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, MyPracticeActivity.class);
        intent.putExtra(PRACTICE_ITEM_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_my_practice);
        kv = WeldemexApp.app.kv;
        // initView, initData and initEvent run in this order because initData writes into the
        // category label view and the category listener set in initEvent uses the presenter that
        // initData creates.
        if (WeldemexApp.app.loginUser != null) {
            initView();
            initData();
            initEvent();
        } else {
            loginAction();
            finish();
        }
    }

    private void initView() {
        mTvCategoryName = findViewById(R.id.tv_category_name);
        mRgLibraries = findViewById(R.id.rg_libraries);
        mBtnSpacial = findViewById(R.id.btn_spacial);
        mBtnProficiency = findViewById(R.id.btn_proficiency);
        mBtnExamSim = findViewById(R.id.btn_exam_sim);
        mBtnMyWrong = findViewById(R.id.btn_my_wrong);
        mBtnMyFavorite = findViewById(R.id.btn_my_favorite);
        mBtnMyNotes = findViewById(R.id.btn_my_notes);
        mTvSpacialCount = findViewById(R.id.tv_spacial_count);
        mTvProficiencyCount = findViewById(R.id.tv_proficiency_count);
        mTvExamSimCount = findViewById(R.id.tv_exam_sim_count);
        mTvMyWrongCount = findViewById(R.id.tv_my_wrong_count);
        mTvMyFavoriteCount = findViewById(R.id.tv_my_favorite_count);
        mTvMyNotesCount = findViewById(R.id.tv_my_notes_count);
        ibCategory = findViewById(R.id.ib_category);
        mIvback = findViewById(R.id.iv_back);
        mToolBarTitle = findViewById(R.id.tv_toolbar_title);
        mToolBarTitle.setText("我的练习");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPresenter stays null when onCreate took the login branch. Each resume, the first one
        // included, reloads the libraries of WeldemexApp.app.examCategoryId, which the category
        // dialog below also sets.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            mPracticeItemType = getIntent().getStringExtra(PRACTICE_ITEM_TYPE);
        }
        // The label is looked up with the category id turned into a string, the form
        // getExamCategoryName takes here and in the category dialog handler.
        mTvCategoryName.setText(WeldemexApp.app.getExamCategoryName(String.valueOf(WeldemexApp.app.examCategoryId)));
        mPresenter = new MyPracticePresenter(this);
    }

    private void initEvent() {
        mIvback.setOnClickListener(v -> finish());
        ibCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamCategoryDialog.newInstance().setCancelListener(new ExamCategoryDialog.DialogButtonClickListener() {

                    @Override
                    public void onClick(ExamCategoryDialog dialog, int categoryId) {
                        // The reload goes through showLibraries just as a resume does; the label
                        // below is set right away, whatever the request's outcome.
                        mPresenter.getLibraries(categoryId);
                        mTvCategoryName.setText(WeldemexApp.app.getExamCategoryName(String.valueOf(categoryId)));
                    }
                }).show(getFragmentManager(), "ESAlertDialog");
            }
        });

        // On first creation no list has loaded yet, so the row click handlers are attached by
        // showLibraries instead.
        if (mLibraries != null) {
            initClickListener();
        }
    }

    /**
     * Each handler reads mLibraries and mSelectPosition when clicked, so after a reload or a new
     * check it opens the currently checked library; calling this again just replaces the handlers.
     */
    private void initClickListener() {
        // The three test rows open the same screen and differ only in the test type constant
        // passed with the library id.
        mBtnSpacial.setOnClickListener(v ->
                MySpacialTestActivity.launch(this,
                        mLibraries.get(mSelectPosition).id, SpacialExerciseActivity.EXAM_DO_TEST_TYPE));

        mBtnProficiency.setOnClickListener(v -> MySpacialTestActivity.launch(this,
                mLibraries.get(mSelectPosition).id, ProficiencyTestActivity.EXAM_DO_TEST_TYPE));

        mBtnExamSim.setOnClickListener(v -> MySpacialTestActivity.launch(this,
                mLibraries.get(mSelectPosition).id, SimulationTestActivity.EXAM_DO_TEST_TYPE));

        mBtnMyWrong.setOnClickListener(v -> MyWrongQuestionActivity.launch(this, mLibraries.get(mSelectPosition).id));

        mBtnMyFavorite.setOnClickListener(v -> MyFavoriteQuestionActivity.launch(this, mLibraries.get(mSelectPosition).id));

        mBtnMyNotes.setOnClickListener(v -> MyNotesActivity.launch(this, mLibraries.get(mSelectPosition).id));
    }

    @Override
    public void showLibraries(List<ExamLibrary> libraries) {
        // A shortcut opens its screen with the first library of the list, whatever mSelectPosition
        // is, hides the loading dialog and returns before any button is built or counts are
        // requested.
        if (mPracticeItemType != null) {
            showProcessDialog(false);
            if (mPracticeItemType.equals(MyFavoriteQuestionActivity.MY_FAVORITE_TYPE)) {
                MyFavoriteQuestionActivity.launch(this, libraries.get(0).id);
                mPracticeItemType = null;
                return;
            }
            if (mPracticeItemType.equals(MyWrongQuestionActivity.MY_WRONG_TYPE)) {
                MyWrongQuestionActivity.launch(this, libraries.get(0).id);
                mPracticeItemType = null;
                return;
            }
            if (mPracticeItemType.equals(MyNotesActivity.MY_NOTE_TYPE)) {
                MyNotesActivity.launch(this, libraries.get(0).id);
                mPracticeItemType = null;
                return;
            }
        }
        // mSelectPosition is carried over from the previous list, so the same index is preselected
        // after a reload, unless the new list is shorter.
        if (mSelectPosition >= libraries.size()) {
            mSelectPosition = 0;
        }
        mLibraries = libraries;
        addButton(mRgLibraries, mLibraries);
        // The loading dialog opened by getLibraries stays up through this request, and the
        // presenter hides it when the counts arrive. The library id is a string and is parsed as
        // an int here.
        mPresenter.getMyExamIndexListNum(Integer.parseInt(mLibraries.get(mSelectPosition).id));
        initClickListener();
    }

    @Override
    public void showMyExamListNum(MyExamLisNum numbers) {
        // The six texts are filled from one response; the presenter hides the loading dialog after
        // this returns.
        mTvSpacialCount.setText(numbers.getSpecifyNum());
        mTvProficiencyCount.setText(numbers.getProficiencyNum());
        mTvExamSimCount.setText(numbers.getNormalNum());
        mTvMyWrongCount.setText(numbers.getWrongNumber());
        mTvMyFavoriteCount.setText(numbers.getFavoriteNumber());
        mTvMyNotesCount.setText(numbers.getNoteCount());
    }

    /**
     * The dialog is created on first use and reused for every later request.
     */
    protected void showProcessDialog() {
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, which the shortcut
     * path and the error handlers rely on.
     */
    protected void hideProcessDialog() {
        if (mProcessDialog == null) {
            return;
        }

        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    public void showProcessDialog(boolean isShow) {
        if (isShow) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    /**
     * Rebuilds every button from list, so a reload never leaves buttons of the previous category.
     * Each button shows the library name and carries its id as tag, which the check listener
     * parses.
     */
    private void addButton(RadioGroup group, List<ExamLibrary> list) {
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();

        int i = 0;
        for (ExamLibrary library : list) {
            RadioButton button = new RadioButton(getContext());
            button.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppUtil.dp2px(getContext(), 10.0F), AppUtil.dp2px(getContext(), 10.0F));
            button.setLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            button.setTextColor(getContext().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1));
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setPadding(AppUtil.dp2px(getContext(), 20.0F), AppUtil.dp2px(getContext(), 5.0F), AppUtil.dp2px(getContext(), 20.0F),
                    AppUtil.dp2px(getContext(), 5.0F));
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.exam_lib_checkbtn));
            button.setWidth(AppUtil.dp2px(this, 110.0F));
            button.setText(library.name);
            button.setTag(library.id);
            // The button is added before it is checked because RadioGroup gives a child without an
            // id a generated one when it is added.
            group.addView(button, layoutParams);
            // Only the button at mSelectPosition is checked; with mSelectPosition 1 and three
            // libraries, the second button ends up checked.
            if (i == mSelectPosition) {
                group.check(button.getId());
            }
            i++;
        }
        // The listener is detached while the buttons are rebuilt, so the initial check does not
        // start a second count request; showLibraries makes that request itself.
        mRgLibraries.setOnCheckedChangeListener(getOnCheckedChangeListener());
    }

    public void setSelectPositon(int selectPositon) {
        this.mSelectPosition = selectPositon;
    }

    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        // Maps the checked id back to a position: tapping the third button sets mSelectPosition to
        // 2 and requests the counts for the id in its tag.
        return (group, checkedId) -> {
            View radioButton = group.findViewById(checkedId);
            setSelectPositon(group.indexOfChild(radioButton));
            mPresenter.getMyExamIndexListNum(Integer.parseInt(radioButton.getTag().toString()));
        };
    }

    /**
     * Opens the login screen through the plugin engine; once it reports success, the down_to_up
     * transition is applied.
     */
    private void loginAction() {
        WeldemexApp.app.mEngine.runNormalPluginWithAnim("LoginActivity", this,
                null, new NormalCallback() {
                    @Override
                    public void success(Object obj) {
                        overridePendingTransition(R.anim.down_to_up, R.anim.none);
                    }
                });
    }
}
