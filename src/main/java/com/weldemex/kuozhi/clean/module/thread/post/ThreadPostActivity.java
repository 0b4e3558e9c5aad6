/*
 * Screen for writing a question thread: text plus attachments held in mSelectImages (up to six
 * images), mCurrentAudioFile (one recorded clip, which may go with images) and mVideoItem (one
 * video, alone). The POST_TYPE extra picks the layout. NORMAL shows the editor directly. Any other
 * value puts the editor in a list header above "wanted" threads from the presenter, and the first
 * focus on the text box moves that header out into the root layout. setMediaLayoutState and
 * showPostButtonState read the three attachment fields to show the icons and to enable posting.
 * The post click prepares the files and hands them to the presenter's onPostThread, and the
 * contract view methods at the end report progress and results.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.biz.service.setting.SettingService;
import com.weldemex.kuozhi.clean.biz.service.setting.SettingServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.module.thread.list.ThreadItemDivider;
import com.weldemex.kuozhi.clean.module.thread.wanted.WantedThreadListActivity;
import com.weldemex.kuozhi.clean.plugin.audio.record.AudioRecordHelper;
import com.weldemex.kuozhi.clean.plugin.selector.SelectorActivity;
import com.weldemex.kuozhi.clean.plugin.video.compress.VideoCompress;
import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;
import com.weldemex.kuozhi.clean.utils.RxUtils;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.clean.widget.ESAlertDialog;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.clean.widget.PostThreadAudioLayout;
import com.weldemex.kuozhi.clean.widget.WantedThreadFirstLaunchDialog;
import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.view.photo.ViewPagerActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import utils.AppUtils;
import utils.FileUtils;
import utils.GlideApp;
import utils.ImageUtils;
import utils.KeyboardUtils;
import utils.ToastUtils;

/**
 * @描述 发表帖子
 */

public class ThreadPostActivity extends ToolbarBaseActivity<ThreadPostDetailContract.Presenter> implements ThreadPostDetailContract.View, KeyboardUtils.OnSoftKeyboardChangeLister {
    /**
     * Intent extra keys read in onCreate; POST_TYPE holds NORMAL or VIDEO, and any value other
     * than NORMAL takes the list-header layout.
     */
    public static final String POST_TYPE = "type";
    public static final String COURSE_ID = "course_id";
    public static final String NORMAL = "normal";
    public static final String VIDEO = "video";
    public static final String TASK_ID = "task_id";
    public static final String ASK_VIDEO_TIME = "ask_video_time";
    /**
     * Request codes matched in onActivityResult: one for the video recorder, one for the media
     * selector.
     */
    public static final int VIDEO_RECORD_REQUEST = 1;
    public static final int MEDIA_SELECTOR_REQUEST = 2;
    /**
     * Result code set just before finishing after a successful post, for callers that used
     * launchForResult.
     */
    public static final int RESULT_REFRESH_THREAD_LIST = 1;
    String mPostType;
    int mCourseId;
    int mTaskId;
    /**
     * Passed to the presenter and to the wanted-thread list along with mTaskId.
     */
    int mAskVideoTime;
    @Nullable
    @BindView(R.id.rv_want_thread_post)
    RecyclerView rvWantThreadPost;
    /**
     * Created only in initVideo. NORMAL mode sets isEditState to true at once, so its focus
     * listener never reaches switchEditState, which uses this adapter.
     */
    ThreadPostWantAdapter mThreadListAdapter;
    @Nullable
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Nullable
    @BindView(R.id.rl_thread_post_scroll_2_top)
    RelativeLayout rlThreadPostScroll2Top;
    @Nullable
    @BindView(R.id.ll_thread_post_root)
    RelativeLayout llRootLayout;

    @Nullable
    @BindView(R.id.et_post_content)
    EditText etContent;
    @Nullable
    @BindView(R.id.tv_multi_attachment)
    RecyclerView rvSelectorGrid;
    @Nullable
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @Nullable
    @BindView(R.id.iv_image)
    ImageView ivImageSelector;
    @Nullable
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @Nullable
    @BindView(R.id.iv_audio_record)
    ImageView ivAudioRecord;
    @Nullable
    @BindView(R.id.iv_audio_anim)
    ImageView ivRecordAudioAnim;
    @Nullable
    @BindView(R.id.tv_audio_hint)
    TextView tvRecordAudioHint;
    @Nullable
    @BindView(R.id.ll_audio_anim_container)
    LinearLayout llRecordAudioAnimContainer;
    @Nullable
    @BindView(R.id.ll_record_audio_attachment)
    LinearLayout llAudioLayout;
    /**
     * Not bound by annotation; both init paths fetch it with findViewById.
     */
    PostThreadAudioLayout ptalAudioLayout;
    @Nullable
    @BindView(R.id.rl_audio_panel)
    RelativeLayout rlAudioPanel;
    @Nullable
    @BindView(R.id.fl_video_attachment)
    RelativeLayout flVideoAttachment;
    @Nullable
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;

    @Nullable
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @Nullable
    @BindView(R.id.iv_play_button)
    ImageView ivPlayButton;
    @Nullable
    @BindView(R.id.iv_remove_video)
    ImageView ivRemoveVideo;
    @Nullable
    @BindView(R.id.tv_record_video_again)
    TextView tvRecordVideoAgain;

    /**
     * Created on the first image result in setImageSelector; later results only replace its data.
     */
    MultiSelectorGridAdapter mMultiSelectorGridAdapter;
    /**
     * Comes from the toolbar inflated in getCustomToolbar, not from the content layout.
     */
    TextView tvPost;

    ThreadAudioPlayer mThreadAudioPlayer;
    AudioRecordHelper mAudioRecordHelper;
    /**
     * Non-null means an audio attachment exists; icon visibility, the post check and the camera
     * guard all read it.
     */
    File mCurrentAudioFile;

    /**
     * Null until the selector first returns images; an empty list counts the same as null in every
     * check.
     */
    List<MultiSelectorItem> mSelectImages;
    MultiSelectorItem mVideoItem;

    ProgressDialog mProgressDialog;
    /**
     * Whole seconds, computed in showAudioAttachments.
     */
    int mCurrentAudioLength;
    TextView tvTitle;
    /**
     * The editor header in list mode; switchEditState detaches it from the list and puts it at the
     * top of the root layout.
     */
    RelativeLayout rlPostHeader;
    RelativeLayout rlMediaPanel;
    @Nullable
    @BindView(R.id.tv_wanted)
    TextView tvWant;
    /**
     * Kept in step with keyboard callbacks and setKeyboardState; the audio icon uses it to decide
     * which way to toggle.
     */
    boolean isKeyboardShowing = false;
    int mKeyboardHeight;
    /**
     * False while the editor sits in the list header; the first focus on the text box flips it
     * through switchEditState.
     */
    boolean isEditState = false;
    /**
     * Set when the user opened the audio panel, so onHideKeyboard leaves the panel visible instead
     * of hiding it.
     */
    boolean isAudioPanelShowed = false;

    /**
     * Opens the plain editor with no task or video time.
     */
    public static void launch(Context context, int courseId) {
        context.startActivity(new Intent(context, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, NORMAL));
    }

    public static void launchForResult(Activity activity, int courseId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, NORMAL), requestCode);
    }

    /**
     * Opens the list-header mode with the task id and the video time the question refers to.
     */
    public static void launch(Context context, int courseId, int taskId, int askVideoTime) {
        context.startActivity(new Intent(context, ThreadPostActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(POST_TYPE, VIDEO)
                .putExtra(TASK_ID, taskId)
                .putExtra(ASK_VIDEO_TIME, askVideoTime));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing int extras default to 0; a missing POST_TYPE is null and so takes the non-NORMAL
        // branch.
        Intent intent = getIntent();
        mPostType = intent.getStringExtra(POST_TYPE);
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mTaskId = intent.getIntExtra(TASK_ID, 0);
        mAskVideoTime = intent.getIntExtra(ASK_VIDEO_TIME, 0);

        // Runs before setContentView because it needs only the activity: it creates the audio
        // player and the progress dialog that later steps use.
        init();

        //根据postType加载不同界面，公共部分为发表问题的方式
        if (NORMAL.equals(mPostType)) {
            // In NORMAL mode the header layout is the whole screen, so no list is involved.
            setContentView(R.layout.header_thread_post);
            ButterKnife.bind(this);
            initNormal();
        } else {
            setContentView(R.layout.activity_thread_post);
            ButterKnife.bind(this);
            initVideo();
        }

        // These steps come after the mode-specific init because they use rlAudioPanel and the icon
        // views that binding or initVideo has just filled in.
        addFirstLaunchView();
        adjustAudioPanelHeight();
        initEvent();
        setRecordDir();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the player reference is dropped; a recording still in
        // progress is stopped too.
        if (mThreadAudioPlayer != null) {
            mThreadAudioPlayer.stop();
        }
        mThreadAudioPlayer = null;
        if (mAudioRecordHelper != null) {
            mAudioRecordHelper.stopRecord();
            mAudioRecordHelper = null;
        }
    }

    /**
     * @desc 公共部分初始化方法
     */

    private void init() {
        // Registers this activity for onShowKeyboard and onHideKeyboard.
        KeyboardUtils.addKeyboardStateListener(this, this);
        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);
        // The dialog is configured once: indeterminate spinner, no title, closable by back or by
        // an outside touch.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setIndeterminate(true);
        }
    }

    /**
     * @desc 初始化普通布局
     */

    private void initNormal() {
        // There is no list to leave in NORMAL mode, so the screen starts directly in the edit
        // state.
        isEditState = true;
        llRootLayout = findViewById(R.id.ll_thread_post_root);
        xrefreshview = findViewById(R.id.xrefreshview);
        rvWantThreadPost = findViewById(R.id.rv_want_thread_post);
        etContent = findViewById(R.id.et_post_content);
        ptalAudioLayout = findViewById(R.id.ptal_audio_layout);
        // Presenter without a task id or video time, matching the plain launch.
        mPresenter = new ThreadPostPresenter(this, mCourseId);
        // On focus the audio panel is set by attachment: with a video it is GONE in NORMAL mode
        // and INVISIBLE otherwise, with audio it is INVISIBLE (the space is kept), and with
        // neither it is VISIBLE.
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !isEditState) {
                switchEditState();
            }
            if (hasFocus) {
                isKeyboardShowing = true;
                if (mVideoItem != null) {
                    if (NORMAL.equals(mPostType)) {
                        rlAudioPanel.setVisibility(View.GONE);
                    } else {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    }
                } else if (mCurrentAudioFile != null) {
                    rlAudioPanel.setVisibility(View.INVISIBLE);
                } else {
                    rlAudioPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Every text change re-evaluates whether the post button is enabled.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showPostButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The post button is shown at once in NORMAL mode; list mode hides it until
        // switchEditState.
        tvPost.setVisibility(View.VISIBLE);
        showPostButtonState();
    }

    /**
     * @desc 初始化带视频布局
     */

    private void initVideo() {
        // This presenter also carries the task id and video time.
        mPresenter = new ThreadPostPresenter(this, mCourseId, mTaskId, mAskVideoTime);
        // The list adapter shares the activity's audio player, so playback in the list and in the
        // editor goes through one player.
        mThreadListAdapter = new ThreadPostWantAdapter(mThreadAudioPlayer, this);
        rvWantThreadPost.setLayoutManager(new LinearLayoutManager(this));
        ThreadItemDivider divider = new ThreadItemDivider(this, RecyclerView.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvWantThreadPost.addItemDecoration(divider);
        // The editor layout is inflated as the list header, so its views belong to rlPostHeader
        // and not to the activity content.
        rlPostHeader = (RelativeLayout) mThreadListAdapter.setHeaderView(R.layout.header_thread_post, rvWantThreadPost);
        rvWantThreadPost.setAdapter(mThreadListAdapter);
        rlPostHeader = (RelativeLayout) mThreadListAdapter.setHeaderView(R.layout.header_thread_post, rvWantThreadPost);
        rvWantThreadPost.setAdapter(mThreadListAdapter);
        // Each editor view is looked up inside the header because binding on the activity content
        // cannot reach the header's children.
        etContent = rlPostHeader.findViewById(R.id.et_post_content);
        rlMediaPanel = rlPostHeader.findViewById(R.id.rl_media_panel);
        rlAudioPanel = rlPostHeader.findViewById(R.id.rl_audio_panel);
        //媒体按钮图标
        ivAudio = rlPostHeader.findViewById(R.id.iv_audio);
        ivCamera = rlPostHeader.findViewById(R.id.iv_camera);
        ivImageSelector = rlPostHeader.findViewById(R.id.iv_image);
        tvWant = rlPostHeader.findViewById(R.id.tv_wanted);
        //录音动画布局
        ivAudioRecord = rlPostHeader.findViewById(R.id.iv_audio_record);
        llRecordAudioAnimContainer = rlPostHeader.findViewById(R.id.ll_audio_anim_container);
        ivRecordAudioAnim = rlPostHeader.findViewById(R.id.iv_audio_anim);
        tvRecordAudioHint = rlPostHeader.findViewById(R.id.tv_audio_hint);
        //录音添加布局
        llAudioLayout = rlPostHeader.findViewById(R.id.ll_record_audio_attachment);
        ptalAudioLayout = rlPostHeader.findViewById(R.id.ptal_audio_layout);
        //图片添加布局
        rvSelectorGrid = rlPostHeader.findViewById(R.id.tv_multi_attachment);
        //视频添加布局
        flVideoAttachment = rlPostHeader.findViewById(R.id.fl_video_attachment);
        ivVideoCover = rlPostHeader.findViewById(R.id.iv_video_cover);

        tvVideoDuration = rlPostHeader.findViewById(R.id.tv_video_duration);
        ivPlayButton = rlPostHeader.findViewById(R.id.iv_play_button);
        ivRemoveVideo = rlPostHeader.findViewById(R.id.iv_remove_video);
        tvRecordVideoAgain = rlPostHeader.findViewById(R.id.tv_record_video_again);

        // The header takes half the screen height while the list shows, e.g. 960 px on a 1920 px
        // screen.
        ViewGroup.LayoutParams layoutParams = rlPostHeader.getLayoutParams();
        layoutParams.height = AppUtils.getDisplayScreenHeight(this) / 2;
        rlPostHeader.setLayoutParams(layoutParams);
        // The media panel and post button stay hidden until the user starts editing.
        rlMediaPanel.setVisibility(View.GONE);
        tvPost.setVisibility(View.GONE);

        // Pull refresh and load-more are all disabled, so the list shows only the one page the
        // presenter loads.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.enableReleaseToLoadMore(false);
        xrefreshview.enableRecyclerViewPullUp(false);
        xrefreshview.setPullLoadEnable(false);
        xrefreshview.setPullRefreshEnable(false);
        // The result arrives in showWantQuestionThreads, which fills the list or goes straight to
        // edit mode.
        mPresenter.onLoadWantQuestionThreads();
        // Same panel rules as in initNormal, but here the first focus also moves the header out of
        // the list.
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !isEditState) {
                switchEditState();
            }
            if (hasFocus) {
                isKeyboardShowing = true;
                if (mVideoItem != null) {
                    if (NORMAL.equals(mPostType)) {
                        rlAudioPanel.setVisibility(View.GONE);
                    } else {
                        rlAudioPanel.setVisibility(View.INVISIBLE);
                    }
                } else if (mCurrentAudioFile != null) {
                    rlAudioPanel.setVisibility(View.INVISIBLE);
                } else {
                    rlAudioPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showPostButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The scroll-to-top button jumps the list back to the header.
        rlThreadPostScroll2Top.setOnClickListener(v -> {
            if (rvWantThreadPost != null) {
                rvWantThreadPost.scrollToPosition(0);
            }
        });

        rvWantThreadPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the top: the button hides and the title
                // reads as the post screen; once scrolled, the button shows and the title switches
                // to the wanted-list title.
                if (!recyclerView.canScrollVertically(-1)) {
                    rlThreadPostScroll2Top.setVisibility(View.GONE);
                    tvTitle.setText(R.string.activity_post_thread_title);
                } else {
                    rlThreadPostScroll2Top.setVisibility(View.VISIBLE);
                    tvTitle.setText(R.string.activity_thread_post_wanted_title);
                }
            }
        });

        // Opens the full wanted-thread list for the same course, task and video time.
        tvWant.setOnClickListener(v -> {
            WantedThreadListActivity.launch(ThreadPostActivity.this, mCourseId, mTaskId, mAskVideoTime);
        });
        initEvent();
    }

    /**
     * @desc 给图标添加事件
     */

    private void initEvent() {
        // Only an exact VIDEO type gets list item clicks; other non-NORMAL types use the same
        // layout without them.
        if (VIDEO.equals(mPostType)) {
            ItemClickSupport.addTo(rvWantThreadPost)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // Position 0 is the header, so list positions are shifted by one: a
                            // tap at position 3 opens item 2.
                            if (position > 0) {
                                CourseThread courseThread = mThreadListAdapter.getItem(position - 1);
                                ThreadDetailActivity.launch(getContext(), courseThread.courseId, courseThread.id, "guest");
                            }
                        }
                    })
                    .hasHeader(true);
        }

        // Press-and-hold recording: DOWN starts, MOVE lets the helper check the finger position,
        // UP stops. With an audio attachment shown, DOWN asks to re-record and returns false, so
        // the view receives no MOVE or UP for that gesture.
        ivAudioRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (llAudioLayout.getVisibility() == View.VISIBLE) {
                        showRecordAgainDialog();
                        return false;
                    }
                    // Any clip playing is stopped before the microphone is used.
                    mThreadAudioPlayer.stop();
                    // A new helper is made for each press; its outcome comes back through
                    // mMediaRecorderTaskListener.
                    mAudioRecordHelper = new AudioRecordHelper(this, ivRecordAudioAnim, tvRecordAudioHint, null, mMediaRecorderTaskListener);
                    mAudioRecordHelper.startRecord(event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    mAudioRecordHelper.stopRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mAudioRecordHelper.checkContinueRecord(event.getY());
                    break;
            }
            return true;
        });
        // A video cannot join images or audio; the toasts say so and the recorder is not opened.
        ivCamera.setOnClickListener(v -> {
            if (mSelectImages != null && mSelectImages.size() > 0) {
                ToastUtils.showShort("视频和图片不能同时添加");
                return;
            }
            if (mCurrentAudioFile != null) {
                ToastUtils.showShort("视频和语音不能同时添加");
                return;
            }
            // The panel flag is cleared and the keyboard hidden before leaving for the recorder.
            isAudioPanelShowed = false;
            onHideKeyboard();
            // Recording is capped at 60 * 1000 = 60000 ms, must last at least 1000 ms, runs at no
            // more than 20 fps and targets 1800 * 1000 = 1,800,000 bitrate.
            MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                    .fullScreen(true)
                    .smallVideoWidth(0)
                    .smallVideoHeight(480)
                    .recordTimeMax(60 * 1000)
                    .recordTimeMin(1000)
                    .maxFrameRate(20)
                    .videoBitrate(1800 * 1000)
                    .captureThumbnailsTime(1)
                    .build();
            // The recorded file returns to onActivityResult under VIDEO_RECORD_REQUEST.
            MediaRecorderActivity.launch(this, config, VIDEO_RECORD_REQUEST);
        });
        // Blocked while a video is attached. Otherwise, if the panel is already visible a tap
        // toggles the keyboard over it, and if not the panel is shown.
        ivAudio.setOnClickListener(v -> {
            if (mVideoItem != null) {
                ToastUtils.showShort("视频和语音不能同时添加");
                return;
            }
            // Marking the panel as requested keeps onHideKeyboard from hiding it.
            isAudioPanelShowed = true;
            if (rlAudioPanel.getVisibility() == View.VISIBLE) {
                if (isKeyboardShowing) {
                    setKeyboardState(false);
                } else {
                    setKeyboardState(true);
                }
            } else {
                rlAudioPanel.setVisibility(View.VISIBLE);
            }
        });
        // Blocked while a video is attached; the panel and keyboard are put away before the
        // selector opens.
        ivImageSelector.setOnClickListener(v -> {
            if (mVideoItem != null) {
                ToastUtils.showShort("视频和图片不能同时添加");
                return;
            }
            isAudioPanelShowed = false;
            rlAudioPanel.setVisibility(View.GONE);
            onHideKeyboard();
            // 已选图片或语音时只能再选图片，否则图片和视频都可选
            if ((mSelectImages != null && mSelectImages.size() > 0) ||
                    (mCurrentAudioFile != null)) {
                // The current images are passed in so they stay selected; the total stays capped
                // at 6.
                SelectorActivity.launch(this, SelectorActivity.MODE_IMAGE_MULTI, true, 6, mSelectImages, MEDIA_SELECTOR_REQUEST);
            } else {
                // Mixed mode, where the selector may return images or a single video, told apart
                // by resultCode.
                SelectorActivity.launch(this, SelectorActivity.MODE_TURBID_MULTI, true, 6, MEDIA_SELECTOR_REQUEST);
            }
        });

        // Runs on every layout pass, so attachment changes that do not touch the text still update
        // the post button.
        etContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            showPostButtonState();
        });

        // throttleFirst lets only the first tap in each 2 second window through: taps at 0 s and
        // 1.5 s post once.
        RxView.clicks(tvPost)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // Posting needs at least one of: non-blank text after trim, audio, an
                        // image or a video; otherwise a toast says the content cannot be empty.
                        if (etContent.getText().toString().trim().length() == 0 &&
                                mCurrentAudioFile == null &&
                                (mSelectImages == null || (mSelectImages != null && mSelectImages.size() == 0)) &&
                                mVideoItem == null
                        ) {
                            ToastUtils.showShort("提问内容不能为空");
                            return;
                        } else {
                            // Images are checked first, so audio can go along with them; video is
                            // next; text alone or text with audio is last.
                            if (mSelectImages != null && mSelectImages.size() > 0) {
                                mProgressDialog.setMessage("图片压缩中...");
                                mProgressDialog.show();
                                // Images are compressed one by one off the main thread before
                                // posting. When compression returns null, the original file is
                                // sent in its place.
                                Observable.<File[]>create(subscriber -> {
                                    File[] files = new File[mSelectImages.size()];
                                    for (int index = 0; index < mSelectImages.size(); index++) {
                                        files[index] = new File(mSelectImages.get(index).getPath());
                                        File file = ImageUtils.compressedByFile(files[index]);
                                        if (file != null) {
                                            files[index] = file;
                                        }
                                    }
                                    subscriber.onNext(files);
                                    subscriber.onCompleted();
                                }).compose(RxUtils.switch2Main())
                                        .subscribe(new SubscriberProcessor<File[]>() {
                                            @Override
                                            public void onNext(File[] files) {
                                                // The video argument is null with length 0 because a
                                                // video cannot coexist with images.
                                                mPresenter.onPostThread(etContent.getText().toString(), mCurrentAudioFile, mCurrentAudioLength, null, 0, files);
                                            }
                                        });
                            } else if (mVideoItem != null) {
                                // A video picked from the gallery (isRecord false) is compressed
                                // into a new mp4 in the video storage dir, named by the current
                                // time; a recorded video is sent as is.
                                Observable.<File>create(subscriber -> {
                                    File file;
                                    if (!mVideoItem.isRecord()) {
                                        file = new File(AppUtil.getVideoStorageDir(),
                                                TimeUtils.getTime(TimeUtils.TIME_FORMAT_1, System.currentTimeMillis()) + ".mp4");
                                        VideoCompress.execute(mVideoItem.getPath(), file.getAbsolutePath());
                                    } else {
                                        file = new File(mVideoItem.getPath());
                                    }
                                    subscriber.onNext(file);
                                    subscriber.onCompleted();
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .flatMap((Func1<File, Observable<Object>>) file -> {
                                            // Duration is rounded up to whole seconds by
                                            // ceilSecond. The flatMap returns an empty observable,
                                            // so the subscriber gets no onNext, only onCompleted
                                            // or onError.
                                            mPresenter.onPostThread(etContent.getText().toString(), null, 0, file, TimeUtils.ceilSecond(mVideoItem.getDuration()));
                                            return Observable.empty();
                                        })
                                        .compose(RxUtils.switch2Main())
                                        .subscribe(new SubscriberProcessor<Object>() {
                                            @Override
                                            public void onStart() {
                                                enablePostButton(false);
                                                mProgressDialog.setMessage("视频压缩中...");
                                                mProgressDialog.show();
                                            }

                                            @Override
                                            public void onNext(Object object) {

                                            }

                                            @Override
                                            public void onError(ErrorResult.Error error) {
                                                ToastUtils.showShort(error.message);
                                                mProgressDialog.dismiss();
                                                enablePostButton(true);
                                            }

                                            @Override
                                            public void onCompleted() {
                                                mProgressDialog.dismiss();
                                            }
                                        });
                            } else {
                                // No images or video: only the text and any audio are sent.
                                mPresenter.onPostThread(etContent.getText().toString(), mCurrentAudioFile, mCurrentAudioLength, null, 0);
                            }
                        }
                    }
                });
    }

    /**
     * @desc 显示语音添加布局
     * @param audioFile 语音File
     */

    void showAudioAttachments(File audioFile) {
        // The cast applies before the division, so milliseconds are truncated to whole seconds:
        // 3700 gives 3.
        mCurrentAudioLength = (int) mAudioRecordHelper.getAudioLength() / 1000;

        // The audio attachment replaces the recording panel on screen.
        llAudioLayout.setVisibility(View.VISIBLE);
        rlAudioPanel.setVisibility(View.GONE);
        ptalAudioLayout.setAudioFile(audioFile);
        ptalAudioLayout.setAudioLength(mCurrentAudioLength);
        // Play and stop on the attachment go through the shared player.
        ptalAudioLayout.setAudioClickListener(new PostThreadAudioLayout.AudioPlayerListener() {
            @Override
            public void onPlay(File audioFile) {
                mThreadAudioPlayer.setUrl(audioFile.getAbsolutePath());
                mThreadAudioPlayer.play();
            }

            @Override
            public void onStop() {
                mThreadAudioPlayer.stop();
            }
        });
        ptalAudioLayout.setRemoveClickListener(v -> showRemoveAudioDialog());
        ptalAudioLayout.setAudioRecordAgainClickListener(v -> showRecordAgainDialog());
        // The player's state drives the attachment's animation and play icon; errors and
        // completion both reset it.
        mThreadAudioPlayer.setStateListener(new ThreadAudioPlayer.StateListener() {
            @Override
            public void onStart(MediaPlayer mp) {
                ptalAudioLayout.playAnimation();
                ptalAudioLayout.setPlayState(true);
            }

            @Override
            public void onError(MediaPlayer mp) {
                ptalAudioLayout.pauseAnimation();
                ptalAudioLayout.setPlayState(false);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                ptalAudioLayout.pauseAnimation();
                ptalAudioLayout.setPlayState(false);
            }
        });
    }

    /**
     * @desc 获取图片选择item高度
     * @return int 图片选择item高度
     */

    private int getSelectorGridItemHeight() {
        // Three cells per row, after removing four 12dp gaps and two 16dp edges: if these are 36
        // px and 48 px on a 1080 px screen, (1080 - 144 - 96) / 3 = 280.
        return (AppUtils.getDisplayScreenWidth(this) - AppUtils.dp2px(this, 12) * 4 - AppUtils.dp2px(this, 16) * 2) / 3;
    }

    /**
     * @param selectImages 选择的图片列表
     * @desc 显示图片选择添加布局
     */

    private void setImageSelector(List<MultiSelectorItem> selectImages) {
        // An empty result hides the grid instead of leaving an empty area.
        if (selectImages.size() == 0) {
            rvSelectorGrid.setVisibility(View.GONE);
        } else {
            rvSelectorGrid.setVisibility(View.VISIBLE);
        }
        // The first call builds the adapter, grid layout and listeners; later calls only pass the
        // new list.
        if (mMultiSelectorGridAdapter == null) {
            mMultiSelectorGridAdapter = new MultiSelectorGridAdapter(this, selectImages, 6, getSelectorGridItemHeight());
            rvSelectorGrid.setLayoutManager(new GridLayoutManager(this, 3));
            rvSelectorGrid.setAdapter(mMultiSelectorGridAdapter);
            // Removing an image edits mSelectImages itself, hides the grid when none remain and
            // re-evaluates which icons show.
            mMultiSelectorGridAdapter.setImageRemoveClickListener(image -> {
                mSelectImages.remove(image);
                mMultiSelectorGridAdapter.notifyDataSetChanged();
                if (mSelectImages.size() == 0) {
                    rvSelectorGrid.setVisibility(View.GONE);
                }
                setMediaLayoutState();
            });
            ItemClickSupport.addTo(rvSelectorGrid)
                    .setOnItemClickListener((recyclerView, position, v) -> {
                        // A position equal to the image count is past the last image and reopens
                        // the selector with the current ones; other positions preview that image.
                        // With 2 images, positions 0 and 1 preview and 2 opens the selector.
                        if (position == mSelectImages.size()) {
                            SelectorActivity.launch(ThreadPostActivity.this, SelectorActivity.MODE_IMAGE_MULTI,
                                    true, 6, mSelectImages, MEDIA_SELECTOR_REQUEST);
                        } else {
                            ViewPagerActivity.launch(this, mSelectImages.get(position).getPath());
                        }
                    });
        } else {
            mMultiSelectorGridAdapter.setData(selectImages);
        }
    }

    /**
     * @param item 选择的视频
     * @desc 显示视频选择添加布局
     */

    private void setVideoSelector(MultiSelectorItem item) {
        // Same rule as the camera icon: a video is refused while images are attached, and
        // mVideoItem stays unchanged.
        if (mSelectImages != null && mSelectImages.size() > 0) {
            ToastUtils.showShort("视频和图片不能同时添加");
            return;
        }
        mVideoItem = item;
        GlideApp.with(this).load(mVideoItem.getThumbnail()).into(ivVideoCover);
        // Shown as minutes and seconds after rounding up to whole seconds.
        tvVideoDuration.setText(TimeUtils.convertSec2Min(TimeUtils.ceilSecond(item.getDuration())));

        // The cover plays the video; the remove and record-again links each ask for confirmation
        // first.
        ivVideoCover.setOnClickListener(v -> SimplePlayerActivity.launch(ThreadPostActivity.this, v, mVideoItem.getPath(), mVideoItem.getThumbnail()));
        ivRemoveVideo.setOnClickListener(v -> showRemoveVideoDialog());
        tvRecordVideoAgain.setOnClickListener(v -> showRecordVideoDialog());
        flVideoAttachment.setVisibility(View.VISIBLE);
    }

    /**
     * @desc 设置视频录制JianXiCamera的存储目录
     */

    private void setRecordDir() {
        // Called once from onCreate, before any recording can start.
        JianXiCamera.setVideoCachePath(AppUtil.getVideoRecordStorageDir());
    }

    /**
     * @desc 切换为编辑状态
     *      初始为想要回答状态，点击输入框重新添加Edit状态布局
     */

    @Override
    public void switchEditState() {
        // Clears the wanted list, shows the media icons and moves the editor header from the list
        // into the root layout at index 0, then focuses the text box and opens the keyboard. The
        // header is removed from the list before the addView because Android refuses to add a view
        // that still has a parent.
        isEditState = true;
        mThreadListAdapter.clear();
        rlMediaPanel.setVisibility(View.VISIBLE);
        rvWantThreadPost.removeView(rlPostHeader);
        llRootLayout.addView(rlPostHeader, 0);
        etContent.requestFocus();
        KeyboardUtils.showSoftInput(this);
        // The refresh view that holds the list is removed, and the header then fills the screen
        // height.
        llRootLayout.removeView(xrefreshview);
        ViewGroup.LayoutParams layoutParams = rlPostHeader.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlPostHeader.setLayoutParams(layoutParams);
        tvPost.setVisibility(View.VISIBLE);
        rlThreadPostScroll2Top.setVisibility(View.GONE);
        if (VIDEO.equals(mPostType) && mThreadListAdapter.getAdapterItemCount() > 0) {
            tvWant.setVisibility(View.GONE);
        }
    }

    /**
     * isKeyboardShowing is updated here because the keyboard callbacks may not fire for every
     * programmatic change.
     */
    private void setKeyboardState(boolean isShow) {
        if (isShow) {
            KeyboardUtils.showSoftInput(this);
            isKeyboardShowing = true;
        } else {
            KeyboardUtils.hideSoftInput(this);
            isKeyboardShowing = false;
        }
    }

    /**
     * @desc 设置媒体布局（语音、视频、图片）显示隐藏状态
     * 视频、语音 只能添加一个 图片最多添加6个。
     */

    void setMediaLayoutState() {
        // All icons start visible and are then hidden: images once there are 6, the camera when
        // there is audio or any image, every icon when a video exists, and audio when audio
        // exists. With 2 images and no audio the camera is hidden while audio and image stay.
        ivAudio.setVisibility(View.VISIBLE);
        ivImageSelector.setVisibility(View.VISIBLE);
        ivCamera.setVisibility(View.VISIBLE);
        if (mSelectImages != null && mSelectImages.size() == 6) {
            ivImageSelector.setVisibility(View.GONE);
        } else {
            ivImageSelector.setVisibility(View.VISIBLE);
        }

        if (mCurrentAudioFile == null) {
            if (mSelectImages == null || (mSelectImages != null && mSelectImages.size() <= 0)) {
                ivCamera.setVisibility(View.VISIBLE);
            } else {
                ivCamera.setVisibility(View.GONE);
            }
        } else {
            ivCamera.setVisibility(View.GONE);
        }
        if (mVideoItem != null) {
            ivAudio.setVisibility(View.GONE);
            ivImageSelector.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
        }
        if (mCurrentAudioFile != null) {
            ivAudio.setVisibility(View.GONE);
        }
    }

    /**
     * @desc 根据键盘高度，调整语音录制布局高度
     * 键盘高度不一致，需要根据键盘高度，动态改变辅助布局显示高度
     */

    private void adjustAudioPanelHeight() {
        // Uses the last keyboard height seen anywhere, or one third of the screen before one is
        // known, e.g. 640 px on a 1920 px screen.
        int panelHeight = Constants.KEYBOARD_HEIGHT != 0 ? Constants.KEYBOARD_HEIGHT : AppUtils.getDisplayScreenHeight(this) / 3;
        ViewGroup.LayoutParams layoutParams = rlAudioPanel.getLayoutParams();
        layoutParams.height = panelHeight;
        rlAudioPanel.setLayoutParams(layoutParams);
    }

    /**
     * On confirm the attachment is hidden, playback stopped and the file dropped; the icons are
     * then recomputed.
     */
    private void showRemoveAudioDialog() {
        ESAlertDialog.newInstance(null, "是否确认删除刚才的语音",
                "确认", "取消")
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    llAudioLayout.setVisibility(View.GONE);
                    mThreadAudioPlayer.stop();
                    mCurrentAudioFile = null;
                    setMediaLayoutState();
                })
                .setCancelListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager(), "AudioRecordDialog");
    }

    /**
     * Besides dropping the clip, confirming reopens the audio panel and hides the keyboard so the
     * record button can be pressed straight away.
     */
    private void showRecordAgainDialog() {
        ESAlertDialog.newInstance(null, "重录将会删除刚才的录音",
                "重录", "取消")
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    mThreadAudioPlayer.stop();
                    llAudioLayout.setVisibility(View.GONE);
                    mCurrentAudioFile = null;
                    setMediaLayoutState();
                    isAudioPanelShowed = true;
                    rlAudioPanel.setVisibility(View.VISIBLE);
                    setKeyboardState(false);
                })
                .setCancelListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager(), "AudioRecordDialog");
    }

    /**
     * On confirm the video attachment is hidden and cleared, which shows the other icons again.
     */
    private void showRemoveVideoDialog() {
        ESAlertDialog.newInstance(null, "是否确认删除刚才的视频",
                "确认", "取消")
                .setConfirmListener(dialog -> {
                    flVideoAttachment.setVisibility(View.GONE);
                    mVideoItem = null;
                    setMediaLayoutState();
                    dialog.dismiss();
                }).setCancelListener(DialogFragment::dismiss)
                .show(getSupportFragmentManager(), "PostThreadDialog");
    }

    /**
     * After clearing, performClick runs the camera listener, which applies its usual checks and
     * opens the recorder.
     */
    private void showRecordVideoDialog() {
        ESAlertDialog.newInstance(null, "重录将会删除刚才的视频",
                "重录", "取消")
                .setConfirmListener(dialog -> {
                    flVideoAttachment.setVisibility(View.GONE);
                    mVideoItem = null;
                    setMediaLayoutState();
                    dialog.dismiss();
                    ivCamera.performClick();
                }).setCancelListener(DialogFragment::dismiss)
                .show(getSupportFragmentManager(), "PostThreadDialog");
    }

    /**
     * @desc 添加第一次启动提示布局
     */

    private void addFirstLaunchView() {
        // The hint dialog only appears in VIDEO type and while isFirstLaunchPostThread returns
        // true; setFirstLaunchPostThread(0) is then called.
        SettingService settingService = new SettingServiceImpl();
        if (settingService.isFirstLaunchPostThread() && VIDEO.equals(mPostType)) {
            WantedThreadFirstLaunchDialog firstLaunchDialog = new WantedThreadFirstLaunchDialog();
            firstLaunchDialog.show(getSupportFragmentManager(), "WantedThreadFirstLaunchDialog");
            settingService.setFirstLaunchPostThread(0);
        }
    }

    /**
     * Disabled only when the text is blank after trim and there is no video, audio or image.
     */
    private void showPostButtonState() {
        if (etContent.getText().toString().trim().length() <= 0 && mVideoItem == null && mCurrentAudioFile == null &&
            (mSelectImages == null || (mSelectImages != null && mSelectImages.size() <= 0))) {
            enablePostButton(false);
        } else {
            enablePostButton(true);
        }
    }

    @Override
    public void showWantQuestionThreads(DataPageResult<CourseThread> courseThreadDataPageResult) {
        // An empty page goes straight to edit mode and hides the wanted link and list; otherwise
        // the threads are appended and both are shown.
        if (courseThreadDataPageResult.data.size() == 0) {
            switchEditState();
            tvWant.setVisibility(View.GONE);
            xrefreshview.setVisibility(View.GONE);
        } else {
            mThreadListAdapter.addData(courseThreadDataPageResult.data);
            tvWant.setVisibility(View.VISIBLE);
            xrefreshview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String msg) {
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void showPostSuccessMsg() {
        // The success toast shows, and only after 1000 ms is RESULT_REFRESH_THREAD_LIST set and
        // the screen closed.
        showToast("问题发布成功！");
        new Handler().postDelayed(()->{
            setResult(RESULT_REFRESH_THREAD_LIST);
            finish();
        }, 1000);
    }

    @Override
    public void enablePostButton(boolean isEnable) {
        // The text colour changes together with the enabled state: primary when enabled, secondary
        // when disabled.
        tvPost.setEnabled(isEnable);
        if (isEnable) {
            tvPost.setTextColor(getResources().getColor(R.color.primary_color));
        } else {
            tvPost.setTextColor(getResources().getColor(R.color.secondary2_font_color));
        }
    }

    @Override
    public void showPostErrorMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // Stored in Constants so adjustAudioPanelHeight here and on later opens sizes the audio
        // panel like the keyboard; the open keyboard replaces the panel, so the flag is cleared.
        Constants.KEYBOARD_HEIGHT = keyboardHeight;
        adjustAudioPanelHeight();
        isKeyboardShowing = true;
        isAudioPanelShowed = false;
    }

    @Override
    public void onHideKeyboard() {
        isKeyboardShowing = false;
        // Clearing focus makes the next tap on the text box fire its focus listener again; the
        // panel hides unless the user asked for it.
        etContent.clearFocus();
        if (!isAudioPanelShowed) {
            rlAudioPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is done when the selector returns no extra_result, for example when it is closed
        // without a choice.
        if (requestCode == MEDIA_SELECTOR_REQUEST) {
            if (data == null || data.getSerializableExtra("extra_result") == null) {
                return;
            }

            List<MultiSelectorItem> selectImages = (List<MultiSelectorItem>) data.getSerializableExtra("extra_result");
            // 3：选择了图片，4：选择了视频
            if (resultCode == SelectorActivity.EXTRA_IMAGE_RESULT) {
                mSelectImages = selectImages;
                setImageSelector(mSelectImages);
            } else if (resultCode == SelectorActivity.EXTRA_VIDEO_RESULT) {
                // In the video case only the first item of the returned list is used.
                setVideoSelector(selectImages.get(0));
            }
        } else if (requestCode == VIDEO_RECORD_REQUEST && resultCode == RESULT_OK && data != null) {
            String videoPath = data.getStringExtra("video_uri");
            String videoCover = data.getStringExtra("video_screenshot");
            int duration = data.getIntExtra("video_duration", 0);

            File videoFile = FileUtils.getFileByPath(videoPath);
            // A video is attached only if the returned path points to an existing file.
            if (FileUtils.isFileExists(videoFile)) {
                MultiSelectorItem item = new MultiSelectorItem(videoPath, videoFile.getName(), 0, duration, videoCover, true);
                setVideoSelector(item);
            }
        }
        // Runs after every result, including cancelled ones, so the icons always match the current
        // attachments.
        setMediaLayoutState();
    }

    @Override
    protected View getCustomToolbar() {
        // The toolbar is inflated here and supplies tvPost and tvTitle, which the rest of the
        // screen uses; the close icon calls close().
        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_thread_post, null);
        tvPost = toolbarView.findViewById(R.id.tv_post);
        tvTitle = toolbarView.findViewById(R.id.tv_title);
        ESIconView esIconView = toolbarView.findViewById(R.id.iv_close);
        esIconView.setOnClickListener(v -> close());
        return toolbarView;
    }

    /**
     * Receives the recording outcome for each press-and-hold started in initEvent.
     */
    private MediaRecorderTask.MediaRecorderTaskListener mMediaRecorderTaskListener = new MediaRecorderTask.MediaRecorderTaskListener() {
        @Override
        public void onPreRecord() {
            // The recording overlay shows with its hint and first animation frame.
            llRecordAudioAnimContainer.setVisibility(View.VISIBLE);
            tvRecordAudioHint.setText(getResources().getString(com.weldemex.kuozhi.imserver.R.string.hand_move_up_and_send_cancel));
            tvRecordAudioHint.setBackgroundResource(com.weldemex.kuozhi.imserver.R.drawable.speak_hint_transparent_bg);
            ivRecordAudioAnim.setImageResource(com.weldemex.kuozhi.imserver.R.drawable.record_animate_1);
        }

        @Override
        public void onCancel() {
            llRecordAudioAnimContainer.setVisibility(View.GONE);
        }

        @Override
        public void onStopRecord(File audioFile) {
            // A missing or absent file shows the too-short hint and image, then hides the overlay
            // 200 ms later on the main looper.
            if (audioFile == null || !audioFile.exists()) {
                tvRecordAudioHint.setText(mContext.getString(com.weldemex.kuozhi.imserver.R.string.audio_length_too_short));
                tvRecordAudioHint.setBackgroundResource(com.weldemex.kuozhi.imserver.R.drawable.speak_hint_transparent_bg);
                ivRecordAudioAnim.setImageResource(com.weldemex.kuozhi.imserver.R.drawable.record_duration_short);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    llRecordAudioAnimContainer.setVisibility(View.GONE);
                }, 200);

            } else {
                llRecordAudioAnimContainer.setVisibility(View.GONE);
                // showAudioAttachments reads the length from mAudioRecordHelper before
                // mCurrentAudioFile is set, and setMediaLayoutState then hides the audio and
                // camera icons.
                showAudioAttachments(audioFile);
                mCurrentAudioFile = audioFile;
                setMediaLayoutState();
            }
        }

        @Override
        public void onReset() {

        }
    };

    /**
     * Grid cell for a selected image; the constructor sets both the image and its container to
     * itemHeight, while the grid decides the width.
     */
    static public class GridImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_selected_image)
        ImageView ivSelectedImage;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.rl_select_multi)
        RelativeLayout rlSelectMulti;

        public GridImageHolder(View itemView, int itemHeight) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams itemLayoutParams = ivSelectedImage.getLayoutParams();
            itemLayoutParams.height = itemHeight;
            ivSelectedImage.setLayoutParams(itemLayoutParams);
            itemLayoutParams = rlSelectMulti.getLayoutParams();
            itemLayoutParams.height = itemHeight;
            rlSelectMulti.setLayoutParams(itemLayoutParams);
        }
    }

}
