/*
 * Hosts MultiSelectorFragment beside a confirm button and hands the picked items back to the
 * caller. launch builds the Intent; init reads it, falling back to multi-image mode, no camera and
 * 6 items, and on first creation passes the values and any earlier picks to the fragment as
 * arguments. Fragment callbacks keep mMultiResults in step with the fragment's resultList and
 * refresh the button's count. Confirm returns the list with EXTRA_VIDEO_RESULT or
 * EXTRA_IMAGE_RESULT by the first item's type, while single mode returns RESULT_OK at once.
 */
package com.weldemex.kuozhi.clean.plugin.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.ToastUtils;

/**
 * 图片选择器
 */
public class SelectorActivity extends ToolbarBaseActivity implements MultiSelectorFragment.Callback {

    /**
     * These keys are shared by the Intent extras, the fragment arguments, saved state and the
     * result data.
     */
    public static final String EXTRA_RESULT = "extra_result";
    public static final String EXTRA_SELECT_COUNT = "extra_select_count";
    public static final String EXTRA_SELECT_MODE = "extra_select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    // 单选
    public static final int MODE_IMAGE_SINGLE = 0;
    // 多图片模式
    public static final int MODE_IMAGE_MULTI = 1;
    // 混选模式
    public static final int MODE_TURBID_MULTI = 2;

    /**
     * Result codes used by the confirm button in place of RESULT_OK; the caller tells image picks
     * from video picks by these values.
     */
    public static final int EXTRA_IMAGE_RESULT = 3;

    public static final int EXTRA_VIDEO_RESULT = 4;

    private static final int DEFAULT_IMAGE_SIZE = 6;

    @BindView(R.id.fl_grid)
    FrameLayout flGrid;

    @BindView(R.id.btn_confirm)
    Button btnSelect;

    private int mSelectorMode;

    /**
     * Used when the caller passes no count; the same limit feeds the button text.
     */
    private int mDefaultCount = DEFAULT_IMAGE_SIZE;

    private boolean isShow;

    /**
     * The activity's copy of the selection, kept equal to the fragment's resultList through the
     * Callback methods.
     */
    private ArrayList<MultiSelectorItem> mMultiResults = new ArrayList<>();

    public static void launch(Activity context, int mode, boolean isShow, int count, int requestCode) {
        context.startActivityForResult(
                new Intent(context, SelectorActivity.class)
                        .putExtra(EXTRA_SELECT_MODE, mode)
                        .putExtra(EXTRA_SHOW_CAMERA, isShow)
                        .putExtra(EXTRA_SELECT_COUNT, count),
                requestCode
        );
    }

    /**
     * The list should be an ArrayList, because init casts the extra back to ArrayList.
     */
    public static void launch(Activity context, int mode, boolean isShow, int count, List<MultiSelectorItem> multiSelectorItemList, int requestCode) {
        context.startActivityForResult(
                new Intent(context, SelectorActivity.class)
                        .putExtra(EXTRA_SELECT_MODE, mode)
                        .putExtra(EXTRA_SHOW_CAMERA, isShow)
                        .putExtra(EXTRA_SELECT_COUNT, count)
                        .putExtra(EXTRA_RESULT, (Serializable) multiSelectorItemList),
                requestCode
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        // Binding must come before init, which sets the button's text.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        // An empty selection cannot be confirmed; a toast asks for at least one item.
        if (mMultiResults.size() == 0) {
            ToastUtils.showShort("请至少选择1张图片或1个视频");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, mMultiResults);
        // The first item's type picks the result code; for example a list holding one video
        // returns EXTRA_VIDEO_RESULT.
        if (mMultiResults.get(0).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            setResult(EXTRA_VIDEO_RESULT, data);
        } else {
            setResult(EXTRA_IMAGE_RESULT, data);
        }
        finish();
    }

    private void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults are multi-image mode, no camera tile and the current mDefaultCount of 6.
        mSelectorMode = intent.getIntExtra(SelectorActivity.EXTRA_SELECT_MODE, MODE_IMAGE_MULTI);
        isShow = intent.getBooleanExtra(SelectorActivity.EXTRA_SHOW_CAMERA, false);
        mDefaultCount = intent.getIntExtra(SelectorActivity.EXTRA_SELECT_COUNT, mDefaultCount);

        // 默认选择
        if (intent.getSerializableExtra(SelectorActivity.EXTRA_RESULT) != null) {
            mMultiResults = (ArrayList<MultiSelectorItem>) intent.getSerializableExtra(SelectorActivity.EXTRA_RESULT);
        }
        // A recreated screen keeps the picks made before, as its restored fragment does.
        if (savedInstanceState != null) {
            mMultiResults = (ArrayList<MultiSelectorItem>) savedInstanceState.getSerializable(SelectorActivity.EXTRA_RESULT);
        }

        // The fragment is added only on first creation; on recreation the fragment manager
        // restores it with its original arguments.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(SelectorActivity.EXTRA_SELECT_COUNT, mDefaultCount);
            bundle.putInt(SelectorActivity.EXTRA_SELECT_MODE, mSelectorMode);
            bundle.putBoolean(SelectorActivity.EXTRA_SHOW_CAMERA, isShow);
            // The picks go to the fragment so it marks them once its data loads.
            bundle.putSerializable(SelectorActivity.EXTRA_RESULT, mMultiResults);
            Fragment fragment = Fragment.instantiate(this, MultiSelectorFragment.class.getName(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_grid, fragment)
                    .commit();
        }

        // Shows picked and maximum counts, for example 2 and 6.
        btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), mMultiResults.size(), mDefaultCount));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SelectorActivity.EXTRA_RESULT, mMultiResults);
    }

    @Override
    protected View getCustomToolbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.toolbar_thread_list, null);
        view.setBackgroundResource(R.color.disabled2_hint_color);
        TextView title = ((TextView) view.findViewById(R.id.tv_title));
        title.setText(R.string.image_and_video);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        return view;
    }

    /**
     * Single mode adds the item and returns at once with RESULT_OK, not with the custom image
     * code, and any earlier picks stay in the list.
     */
    @Override
    public void onSingleImageSelected(MultiSelectorItem multiSelectorItem) {
        Intent data = new Intent();
        mMultiResults.add(multiSelectorItem);
        data.putExtra(EXTRA_RESULT, mMultiResults);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(MultiSelectorItem multiSelectorItem) {
        // The contains check stops an item reported twice from being counted twice.
        if (!mMultiResults.contains(multiSelectorItem)) {
            mMultiResults.add(multiSelectorItem);
        }
        updateDoneText(mMultiResults);
    }

    @Override
    public void onImageUnselected(MultiSelectorItem multiSelectorItem) {
        if (mMultiResults.contains(multiSelectorItem)) {
            mMultiResults.remove(multiSelectorItem);
        }
        updateDoneText(mMultiResults);
    }

    @Override
    public void onCameraShot(File imageFile) {

    }

    /**
     * A null or empty list shows a count of 0.
     */
    private void updateDoneText(ArrayList<MultiSelectorItem> resultList) {
        if (resultList != null && resultList.size() > 0) {
            btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), resultList.size(), mDefaultCount));
        } else {
            btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), 0, mDefaultCount));
        }
    }

}
