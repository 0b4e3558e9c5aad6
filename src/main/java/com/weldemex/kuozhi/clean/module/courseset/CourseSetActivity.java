/*
 * Screen for a course set, acting as the view side of CourseSetContract. onCreate wires the
 * favourite, consult, learn and trial buttons to the presenter, then builds a CourseSetPresenter
 * from the set and course ids in the intent and calls subscribe, which pushes data back through
 * the view methods below. State shared between those calls and the click handlers lives in fields:
 * the favourite flag set by showFavorite, the trial task set by initTrialTask, and the audio
 * player and progress dialog created on demand. onDestroy releases the trial audio player.
 */
package com.weldemex.kuozhi.clean.module.courseset;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.innerbean.Teacher;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.course.CourseProjectActivity;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.clean.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.entity.lesson.LessonItem;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import java.io.IOException;
import java.util.List;

import utils.ToastUtils;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A course set: its title, discount and trial task, its introduction and plans in tabs, and
 * keeping it as a favourite, consulting its teacher, and learning or buying it.
 */
public class CourseSetActivity extends ToolbarBaseActivity<CourseSetContract.Presenter> implements CourseSetContract.View {
    /**
     * The two id extras are read back in onCreate; a missing course id reads as 0, and the
     * presenter then falls back to the first plan, since no plan has id 0 in that case.
     */
    public static final String COURSE_SET_ID = "course_set_id";
    public static final String COURSE_ID = "course_id";
    public static final String MODE = "mode";
    private TextView mTvFavorite;
    private TextView mTvLearn;
    /**
     * Mirrors the last state given to showFavorite and decides whether a tap on the favourite
     * button adds or cancels.
     */
    private boolean mFavorite;
    /**
     * Null until initTrialTask runs; the trial play handler reads its type, so it relies on the
     * presenter showing the trial layout only after setting the task.
     */
    private CourseTask mTrialTask;
    /**
     * At most one player is kept; a new trial audio releases the previous one before creating its
     * own.
     */
    private MediaPlayer mTrialPlayer;
    /**
     * Created on the first showProcessDialog call and reused afterwards.
     */
    private LoadDialog mProcessDialog;

    public static void launch(Context context, int courseSetId) {
        // Course id 0 and a null mode, so the presenter selects the first plan of the set.
        launch(context, courseSetId, 0, null);
    }

    public static void launch(Context context, int courseSetId, int courseId, String mode) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra(COURSE_SET_ID, courseSetId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_set);
        mTvFavorite = findViewById(R.id.tv_favorite);
        mTvLearn = findViewById(R.id.tv_learn);
        // The handler reads mFavorite at tap time, so the action follows the latest state the
        // presenter reported.
        mTvFavorite.setOnClickListener(v -> {
            if (mFavorite) {
                mPresenter.cancelCollectCourseSet();
            } else {
                mPresenter.collectCourseSet();
            }
        });
        findViewById(R.id.tv_consult).setOnClickListener(v -> mPresenter.consult());
        // The presenter decides what learning means: logging in, opening the course, choosing a
        // plan or ordering.
        mTvLearn.setOnClickListener(v -> mPresenter.buy());
        findViewById(R.id.tv_trial_play).setOnClickListener(v -> {
            // Only a type exactly equal to "audio" plays as audio; every other type, null
            // included, goes to the video path.
            if ("audio".equals(mTrialTask.type)) {
                mPresenter.onPlayAudioTrial(mTrialTask);
            } else {
                mPresenter.onPlayVideoTrial(mTrialTask);
            }
        });
        // The click handlers above read mPresenter only when tapped, so assigning it after wiring
        // them is enough; subscribe then starts the loads.
        mPresenter = new CourseSetPresenter(this, getIntent().getIntExtra(COURSE_SET_ID, 0), getIntent().getIntExtra(COURSE_ID, 0));
        mPresenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        // The player holds native media resources, so it is released before the activity goes
        // away.
        if (mTrialPlayer != null) {
            mTrialPlayer.release();
        }
        super.onDestroy();
    }

    private TextView text(int id) {
        return findViewById(id);
    }

    @Override
    public void showLoadView(boolean visible) {
        // The loading layout is looked up on every call, as these calls are rare.
        ESContentLoadingLayout loading = findViewById(R.id.loading);
        if (visible) {
            loading.showLoading();
        } else {
            loading.hideLoading();
        }
    }

    @Override
    public void setCourseSet(CourseSet courseSet) {
        setTitle(courseSet.title);
        text(R.id.tv_detail_title).setText(courseSet.title);
    }

    /**
     * With no plan there is nothing to learn or buy.
     */
    @Override
    public void setDialogData(List<CourseProject> courseProjects) {
        mTvLearn.setEnabled(!courseProjects.isEmpty());
    }

    /**
     * Lists the plans with their prices and the VIP levels whose members learn them; choosing a
     * plan orders it.
     */
    @Override
    public void showPlanDialog(List<CourseProject> courseProjects, List<VipLevel> vipLevels, CourseSet courseSet) {
        // Each row reads title, two spaces, price and the currency suffix, e.g. a plan "Basic"
        // priced 99 gives "Basic  99元".
        String[] plans = new String[courseProjects.size()];
        for (int i = 0; i < plans.length; i++) {
            plans[i] = courseProjects.get(i).title + "  " + courseProjects.get(i).price + "元";
        }
        StringBuilder levels = new StringBuilder();
        for (VipLevel level : vipLevels) {
            // A level with no course set ids is skipped; the first matching level gets the prefix
            // and each later one is joined with the separator.
            if (level.courseSetIds != null && level.courseSetIds.contains(courseSet.id)) {
                levels.append(levels.length() == 0 ? "会员免费学：" : "、").append(level.getName());
            }
        }
        // Levels appear in parentheses after the title only when at least one matched. The rows
        // were built in list order, so which indexes straight back into courseProjects.
        new AlertDialog.Builder(this)
                .setTitle(courseSet.title + (levels.length() == 0 ? "" : "（" + levels + "）"))
                .setItems(plans, (dialog, which) -> launchConfirmOrderActivity(courseProjects.get(which)))
                .show();
    }

    @Override
    public void launchLoginActivity() {
        // Login runs as a plugin started by name, with no extra intent data.
        WeldemexApp.app.mEngine.runNormalPlugin("LoginActivity", this, null);
    }

    @Override
    public void launchConfirmOrderActivity(CourseProject courseProject) {
        ConfirmOrderActivity.launch(this, courseProject.id);
    }

    /**
     * Consulting a teacher opens the teacher's page of the school, where the teacher is reached.
     */
    @Override
    public void launchChatActivity(Teacher teacher) {
        // The school host and the path are joined with no separator in between; for teacher id 7
        // the URL ends in "mobile/main#/userinfo/7".
        WeldemexApp.app.mEngine.runNormalPlugin("WebViewActivity", this, intent -> intent.putExtra("web_url",
                String.format("%smobile/main#/userinfo/%d", WeldemexApp.app.schoolHost, teacher.id)));
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showFavorite(boolean isCollect) {
        // The flag and the label change together, so the button text always matches what the next
        // tap will do.
        mFavorite = isCollect;
        mTvFavorite.setText(isCollect ? "已收藏" : "收藏");
    }

    @Override
    public void initTrialTask(CourseTask courseTask) {
        // Stores the task for the trial play handler and shows its title.
        mTrialTask = courseTask;
        text(R.id.tv_trial_title).setText(courseTask.title);
    }

    @Override
    public void setTrialLayoutVisible(boolean visible) {
        findViewById(R.id.ll_trial).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLearnButtonText(boolean isClickable) {
        // The label depends only on whether the presenter found the user to be a member of the
        // current plan.
        mTvLearn.setText(isClickable ? "开始学习" : "加入学习");
    }

    @Override
    public void playTrialAudio(CourseTask courseTask, LessonItem item) {
        // Releasing first stops any trial still playing, so two never overlap.
        if (mTrialPlayer != null) {
            mTrialPlayer.release();
        }
        mTrialPlayer = new MediaPlayer();
        try {
            mTrialPlayer.setDataSource(item.mediaUri);
            // prepareAsync returns at once and playback starts from the prepared callback, so the
            // main thread is not blocked while the media loads.
            mTrialPlayer.setOnPreparedListener(MediaPlayer::start);
            mTrialPlayer.prepareAsync();
        } catch (IOException e) {
            showToast(0, getString(R.string.video_file_not_exist));
        }
    }

    @Override
    public void playTrialVideo(CourseTask courseTask, LessonItem item) {
        // The same VideoView is reused: each call makes it visible, sets the new URI and starts
        // once prepared.
        VideoView video = findViewById(R.id.vv_trial);
        video.setVisibility(View.VISIBLE);
        video.setVideoURI(Uri.parse(item.mediaUri));
        video.setOnPreparedListener(player -> video.start());
    }

    @Override
    public void showFavoriteCourseSet(boolean isFavorite) {
        // Updates the button as showFavorite does and then confirms the change with a toast.
        showFavorite(isFavorite);
        showToast(0, isFavorite ? "收藏成功" : "已取消收藏");
    }

    @Override
    public void showDiscountInfo(String msg, long millis) {
        // Remaining days are millis divided by 86,400,000 and rounded down: 2.5 days (216,000,000
        // ms) shows 2. Zero or negative millis clears the text.
        text(R.id.tv_discount).setText(millis > 0 ? String.format("%s，还剩%d天", msg, millis / (24 * 3600 * 1000L)) : "");
    }

    @Override
    public void showProcessDialog(boolean show) {
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        // Showing and hiding reuse one dialog, so repeated calls do not stack dialogs.
        if (show) {
            mProcessDialog.show();
        } else {
            mProcessDialog.dismiss();
        }
    }

    /**
     * A tab per label; the plain fragment of a tag shows the course set's introduction or its
     * plans.
     */
    @Override
    public void showFragments(String[] tabLabels, String[] tabTags, CourseSet courseSet, List<CourseProject> projectList, int selectIndex) {
        TabLayout tabs = findViewById(R.id.tl_course_set);
        // Clears old tabs before adding the new ones. The plans text is built once here and
        // captured by the listener.
        tabs.removeAllTabs();
        StringBuilder plans = new StringBuilder();
        for (CourseProject project : projectList) {
            // Each plan becomes a line such as "Basic  99元", and the trailing newline is trimmed
            // when the tab is shown.
            plans.append(project.title).append("  ").append(project.price).append("元\n");
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag decides the text: "intro" shows the summary, any other tag shows the
                // plans list.
                String tag = (String) tab.getTag();
                mPresenter.setCourseSetState(tag);
                // Replacing under the tab's tag keeps one fragment in the container at a time.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_course_set, TabFragment.newInstance("intro".equals(tag) ? courseSet.summary : plans.toString().trim()), tag)
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is registered before the tabs are added, so adding the first tab as
        // selected fires onTabSelected and fills the container.
        for (int i = 0; i < tabLabels.length; i++) {
            tabs.addTab(tabs.newTab().setText(tabLabels[i]).setTag(tabTags[i]), i == 0);
        }
    }

    @Override
    public void launchCourseProjectActivity(int courseProjectId) {
        CourseProjectActivity.launch(this, courseProjectId);
    }

    @Override
    public void showToast(int type, String msg) {
        ToastUtils.show(this, msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }

    /**
     * A tab of the course set: a text.
     */
    public static class TabFragment extends Fragment {
        /**
         * The text travels in the arguments, which the framework restores when it recreates the
         * fragment.
         */
        static TabFragment newInstance(String text) {
            Bundle args = new Bundle();
            args.putString("text", text);
            TabFragment fragment = new TabFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // setPadding takes pixels, so the padding does not scale with screen density.
            text.setPadding(24, 24, 24, 24);
            text.setText(getArguments().getString("text"));
            return text;
        }
    }
}
