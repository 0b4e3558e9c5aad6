/*
 * Full-screen pager of attachment images. launch packs the course id, target id, resource type,
 * start index and attachment ids into the intent, and initView reads them back and builds the
 * adapter, which fetches each page's image. The label above the pager shows "current/total" and
 * stays in step through onPageSelected. A tap on any page finishes the activity through the
 * adapter's listener, and onDestroy cancels the adapter's pending requests.
 */
package com.weldemex.kuozhi.clean.module.thread.imageview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.v3.view.photo.HackyViewPager;

public class ThreadImageViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private static final String INDEX = "index";
    private static final String COURSE_ID = "course_id";
    private static final String TARGET_ID = "target_id";
    private static final String RESOURCE_TYPE = "resource_type";
    private static final String RESOURCES = "resources";

    private TextView tvImageIndex;
    private ViewPager viewPager;
    private ThreadImageViewAdapter viewPagerAdapter;
    private int mTotalCount;
    private int mCurrentIndex;
    private int mCourseId;
    private int mTargetId;
    /**
     * initView replaces this default with the type from the intent. The adapter compares it with
     * "course.thread" to choose between the thread and post attachment lookups.
     */
    private String mType = "course.thread";

    public static void launch(Context context, int courseId, int targetId, String type, int position, int[] resources) {
        Intent intent = new Intent();
        intent.setClass(context, ThreadImageViewActivity.class);
        intent.putExtra(INDEX, position);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(RESOURCE_TYPE, type);
        intent.putExtra(RESOURCES, resources);
        context.startActivity(intent);
    }

    /**
     * Single-image form: it wraps the id in a one-element array and starts at index 0, so the
     * label reads "1/1".
     */
    public static void launch(Context context, int courseId, int targetId, String type, int resource) {
        int[] resources = new int[]{resource};
        Intent intent = new Intent();
        intent.setClass(context, ThreadImageViewActivity.class);
        intent.putExtra(INDEX, 0);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(RESOURCE_TYPE, type);
        intent.putExtra(RESOURCES, resources);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);
        initView();
    }

    private void initView() {
        tvImageIndex = findViewById(R.id.images_label);
        viewPager = findViewById(R.id.images_pager);
        Intent intent = getIntent();
        mCurrentIndex = intent.getIntExtra(INDEX, 0);
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mTargetId = intent.getIntExtra(TARGET_ID, 0);
        mType = intent.getStringExtra(RESOURCE_TYPE);
        // The resources extra must be present, because reading length from a null array throws.
        final int[] resources = (int[]) intent.getSerializableExtra(RESOURCES);
        mTotalCount = resources.length;
        // With an empty array no adapter is created, so the pager has no pages, the label keeps
        // its layout visibility and onDestroy has nothing to release.
        if (resources.length > 0) {
            // The adapter calls this listener from its tap handlers to close the viewer.
            viewPagerAdapter = new ThreadImageViewAdapter(this, mCourseId, mTargetId, mType, resources, () -> {
                finish();
            });
            viewPager.setAdapter(viewPagerAdapter);
            // This call must follow setAdapter, because before that the pager has no pages to move
            // to.
            viewPager.setCurrentItem(mCurrentIndex);
            // The listener is attached after setCurrentItem, so the start page fires no
            // onPageSelected; the label is therefore set explicitly on the next lines.
            viewPager.setOnPageChangeListener(this);
            tvImageIndex.setVisibility(View.VISIBLE);
            updateViewPagerLabel(mCurrentIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the resource array was empty and no adapter was built.
        if (viewPagerAdapter != null) {
            viewPagerAdapter.release();
        }
    }

    protected void updateViewPagerLabel(int position) {
        // position is zero-based. For example, position 2 with mTotalCount 5 gives "3/5".
        String label = String.format("%d/%d", (position + 1), mTotalCount);
        tvImageIndex.setText(label);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page so that the index matches the label.
        mCurrentIndex = position;
        updateViewPagerLabel(position);
    }
}
