/*
 * Shows one course question thread as a header with the thread itself, a list of its posts and,
 * for users and teachers, an input bar for replying. Replies can be text, a picked image or video,
 * a recorded video, or press-and-hold audio. onCreate reads the course id, thread id and mode from
 * the intent, builds one shared ThreadAudioPlayer, picks an adapter by mode and wires the header.
 * It then creates the presenter and asks it for the thread and its posts. The presenter answers
 * through the onShow and onPlay callbacks, and pushes for this thread plus picker and recorder
 * results send new posts back through it.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.component.PushClient;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.clean.plugin.audio.record.AudioRecordHelper;
import com.weldemex.kuozhi.clean.plugin.selector.SelectorActivity;
import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.widget.ThreadDetailHeader;
import com.weldemex.kuozhi.clean.widget.ThreadPostInputView;
import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.FileUtils;
import utils.ImageUtils;
import utils.KeyboardUtils;

/**
 * 问答详情页面
 */

public class ThreadDetailActivity extends ToolbarBaseActivity<ThreadDetailContract.Presenter>
        implements ThreadDetailContract.View {

    /**
     * Intent extra keys written by launch and read back by initParams, so both sides must use the
     * same names.
     */
    public static final String COURSE_ID = "course_id";
    public static final String THREAD_ID = "thread_id";

    public static final String MODE = "mode";
    /**
     * Both ids fall back to 0 when the intent lacks them.
     */
    private int mCourseId;
    private int mThreadId;
    /**
     * initParams overwrites this with the intent's MODE value. init compares it against USER,
     * TEACHER and GUEST to choose the adapter and whether replying is shown.
     */
    private String mMode = GUEST;
    /**
     * Set by onShowThreadDetail. onPlayThreadVideo reads its video thumbnail, so the thread must
     * have been shown before a thread video is played.
     */
    private CourseThread mCourseThread;

    public static final String USER = "user";
    public static final String TEACHER = "teacher";
    public static final String GUEST = "guest";
    /**
     * Request codes matched in onActivityResult: VIDEO_RECORD for the video recorder screen and
     * IMAGE_SELECT for the media picker.
     */
    public static final int VIDEO_RECORD = 1;
    public static final int IMAGE_SELECT = 0;
    public static final int REQUEST_FRESH_QUESTION_FRAGMENT = 1;
    public static final int RESULT_FRESH_QUESTION_FRAGMENT = 2;

    @BindView(R.id.tvRecordAudioHint)
    TextView tvRecordAudioHint;
    @BindView(R.id.ivRecordAudioAnim)
    ImageView ivRecordAudioAnim;
    @BindView(R.id.llRecordAudioAnimContainer)
    LinearLayout llRecordAudioAnimContainer;

    @BindView(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Not bound by ButterKnife. It is created in initData and attached to the adapter as the list
     * header.
     */
    ThreadDetailHeader tdhHeader;
    @BindView(R.id.rvThreadPostList)
    RecyclerView rvThreadPostList;
    @BindView(R.id.inputView)
    ThreadPostInputView inputView;
    /**
     * Created on the first showDialog call and reused after that.
     */
    ProgressDialog mProgressDialog;
    private boolean isPull;
    /**
     * mOffset holds the next offset computed in onShowThreadPosts, and mTotal holds the total from
     * the same page result.
     */
    private int mOffset;
    private int mTotal;
    /**
     * Replaced on every press of the speak button and set to null after a successful recording, so
     * it only holds a helper during one gesture.
     */
    AudioRecordHelper mAudioRecordHelper;
    ThreadAudioPlayer.StateListener mAudioStateListener;
    /**
     * One player is shared by the header and the adapter, so starting one clip has to stop
     * whichever other clip is playing.
     */
    ThreadAudioPlayer mThreadAudioPlayer;
    /**
     * Holds a ThreadDetailPostAdapter for guests or a ThreadDetailReplayAdapter for users and
     * teachers, typed by their shared base.
     */
    ThreadDetailBaseAdapter mThreadDetailAdapter;

    /**
     * Receives recording lifecycle callbacks from AudioRecordHelper and drives the overlay that
     * shows the recording animation and hints.
     */
    private MediaRecorderTask.MediaRecorderTaskListener
            mMediaRecorderTaskListener = new MediaRecorderTask.MediaRecorderTaskListener() {
        @Override
        public void onPreRecord() {
            // Shows the overlay, switches the speak button and hint texts for an active recording,
            // and resets the animation image to its first drawable.
            llRecordAudioAnimContainer.setVisibility(View.VISIBLE);
            inputView.getSpeakTextView().setText(R.string.hand_up_and_end);
            tvRecordAudioHint.setText(R.string.hand_move_up_and_send_cancel);
            tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
            ivRecordAudioAnim.setImageResource(R.drawable.record_animate_1);
        }

        @Override
        public void onCancel() {
            llRecordAudioAnimContainer.setVisibility(View.GONE);
        }

        @Override
        public void onStopRecord(File audioFile) {
            // A null or nonexistent file takes the too-short branch instead of posting.
            if (audioFile != null && audioFile.exists()) {
                llRecordAudioAnimContainer.setVisibility(View.GONE);
                // The cast applies before the integer division by 1000, so a helper length of 4300
                // gives 4 and anything under 1000 gives 0.
                mPresenter.postAudio(audioFile, (int) mAudioRecordHelper.getAudioLength() / 1000);
                mAudioRecordHelper = null;
            } else {
                tvRecordAudioHint.setText(mContext.getString(R.string.audio_length_too_short));
                tvRecordAudioHint.setBackgroundResource(R.drawable.speak_hint_transparent_bg);
                ivRecordAudioAnim.setImageResource(R.drawable.record_duration_short);
                // The too-short warning stays visible for 200 ms before the overlay is hidden. The
                // delayed task is posted on the main looper so the view change runs on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> llRecordAudioAnimContainer.setVisibility(View.GONE), 200);
            }
        }

        @Override
        public void onReset() {
            // Restores the idle text and the unpressed state of the speak button.
            inputView.getSpeakTextView().setText(R.string.hand_press_and_speak);
            inputView.setSpeakViewPressed(false);
        }
    };

    public interface ThreadDetailAudioPlayer{
       void onStop();
    }

    /**
     * Starts the screen. mode should be USER, TEACHER or GUEST, because init builds an adapter
     * only for these values.
     */
    public static void launch(Context context, int courseId, int threadId, String mode) {
        context.startActivity(new Intent(context, ThreadDetailActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(THREAD_ID, threadId)
                .putExtra(MODE, mode));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init, which uses inputView, the post list and the refresh
        // view.
        setContentView(R.layout.activity_thread_detail);
        ButterKnife.bind(this);
        setDividingLineVisible(View.GONE);

        init();
        // The push subscription comes after init so that mPresenter already exists when a push
        // arrives.
        initRegisterPush();
    }

    private void init() {
        // Order matters here. The mode must be read before it is tested below, the player must
        // exist before the adapters receive it, and the adapter must exist before initData gives
        // it the header.
        initParams();
        initAudioPlayer();
        // Sets where the video recorder library writes its files before any recording can start.
        JianXiCamera.setVideoCachePath(AppUtil.getVideoRecordStorageDir());

        if (GUEST.equals(mMode)) {
            setTitle(getString(R.string.activity_thread_detail_title));
            mThreadDetailAdapter = new ThreadDetailPostAdapter(this, mThreadAudioPlayer, this);
            disabledInputView();
        } else if (USER.equals(mMode) || TEACHER.equals(mMode)) {
            setTitle(getString(R.string.activity_thread_replay_title));
            mThreadDetailAdapter = new ThreadDetailReplayAdapter(this, mThreadAudioPlayer, this);
            initInputView();
        }
        initData();
        // The presenter is created only after the views and adapter are ready, because its two
        // loads report back through onShowThreadDetail and onShowThreadPosts.
        mPresenter = new ThreadDetailPresenter(this, mCourseId, mThreadId);
        mPresenter.onLoadThreadDetail();
        mPresenter.onLoadThreadPosts(0, 100);
    }

    private void initParams() {
        Intent intent = getIntent();
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mThreadId = intent.getIntExtra(THREAD_ID, 0);
        mMode = intent.getStringExtra(MODE);
    }

    private void initAudioPlayer() {
        // The player is handed this activity through onInvoke and reports playback events to the
        // listener from createAudioStateListener.
        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);
        mThreadAudioPlayer.setStateListener(createAudioStateListener());
    }

    private void initData() {
        rvThreadPostList.setHasFixedSize(true);
        rvThreadPostList.setLayoutManager(new LinearLayoutManager(mContext));

        // Header callbacks route user actions: images open a viewer at the tapped position, while
        // video, audio and task taps ask the presenter to load what should be played.
        tdhHeader = new ThreadDetailHeader(this);
        tdhHeader.setDetailHeader(new ThreadDetailHeader.DetailHeader() {
            @Override
            public void onImageClickListener(int position, int[] resources) {
                ThreadImageViewActivity.launch(ThreadDetailActivity.this, mCourseId,
                        mThreadId, "course.thread", position, resources);

            }

            @Override
            public void onVideoPlay(int id, int position) {
                mPresenter.onLoadVideo(id, position);
            }

            @Override
            public void onShowTaskVideo(int taskId) {
                mPresenter.onLoadTask(taskId);
            }

            @Override
            public void onTaskVideoPlay(String url, int time, String title) {

                // A task video starts five seconds before the given time. For example, time 30
                // passes 1000 × 25 = 25000, while a time of 5 or less uses the launch without a
                // start argument.
                if (time > 5) {
                    SimplePlayerActivity.launch(ThreadDetailActivity.this, tdhHeader.getTaskPlayButton(), url, title, 1000L * (time - 5));
                } else {
                    SimplePlayerActivity.launch(ThreadDetailActivity.this, tdhHeader.getTaskPlayButton(), url, title);
                }
            }

            @Override
            public void onAudioPlay(int postId) {
                mPresenter.onLoadAudio(postId);
            }
        }, mThreadAudioPlayer);
        // The header must be set on the adapter before the adapter is attached to the list.
        mThreadDetailAdapter.setHeaderView(tdhHeader, rvThreadPostList);
        rvThreadPostList.setAdapter(mThreadDetailAdapter);
        // Both pull-to-refresh and pull-to-load-more are turned off, so the refresh view never
        // triggers paging.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initInputView() {
        // Only user and teacher modes reach here. It shows the input bar and wires its send-text,
        // pick-media and record-video buttons.
        inputView.setVisibility(View.VISIBLE);
        // The picker opens with request code IMAGE_SELECT and the arguments true and 1.
        // onActivityResult posts only the first item it returns.
        inputView.setOnInputViewClickListener(v -> mPresenter.postText(inputView.getTextContent()),
                v -> SelectorActivity.launch(this, SelectorActivity.MODE_TURBID_MULTI, true, 1, IMAGE_SELECT),
                v -> MediaRecorderActivity.launch(this, new MediaRecorderConfig.Buidler()
                        .fullScreen(true)
                        .smallVideoWidth(0)
                        .smallVideoHeight(480)
                        .recordTimeMax(59000)
                        .recordTimeMin(1000)
                        .maxFrameRate(20)
                        .videoBitrate(1800000)
                        .captureThumbnailsTime(1)
                        .build(), VIDEO_RECORD));
        // Press and hold to record. DOWN stops any playing audio and makes a new helper. MOVE
        // passes the Y position to decide whether recording continues. UP stops, and the result is
        // reported through mMediaRecorderTaskListener. MOVE and UP use the helper made by the
        // preceding DOWN.
        inputView.setAudioOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mThreadAudioPlayer.stop();
                    mAudioRecordHelper = new AudioRecordHelper(this, ivRecordAudioAnim,
                            tvRecordAudioHint, inputView.getSpeakTextView(), mMediaRecorderTaskListener);
                    return mAudioRecordHelper.startRecord(event.getY());

                case MotionEvent.ACTION_MOVE:
                    return mAudioRecordHelper.checkContinueRecord(event.getY());

                case MotionEvent.ACTION_UP:
                    mAudioRecordHelper.stopRecord();
                    return true;

                default:
                    // Any other action, such as ACTION_CANCEL, is not consumed and calls nothing
                    // on the helper.
                    return false;
            }
        });
    }

    private void initRegisterPush() {
        PushClient.PushReceiver receiver = new PushClient.PushReceiver() {
            @Override
            public void onPostReceive(int courseId, int threadId, int postId, String title) {
                super.onPostReceive(courseId, threadId, postId, title);
                // Pushes for other threads are ignored. A match asks the presenter for that single
                // post, which then arrives through onShowPost.
                if (threadId == mThreadId) {
                    mPresenter.onLoadPost(postId);
                }
            }

            @Override
            public boolean isClearNotification() {
                return true;
            }
        };
        // invoke ties the receiver to this activity before it is subscribed to the shared
        // PushClient.
        receiver.invoke(this);
        PushClient.getInstance().subscribe(receiver);
    }

    private ThreadAudioPlayer.StateListener createAudioStateListener() {
        return new ThreadAudioPlayer.StateListener() {
            @Override
            public void onStart(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a clip ends, both the header's audio animation and the adapter's playing
                // item are reset, since either one may have started the clip.
                tdhHeader.getThreadPostAudioView().pauseAnimation();
                mThreadDetailAdapter.onStop();
            }

            @Override
            public void onError(MediaPlayer mp) {

            }
        };
    }

    private void disabledInputView() {
        inputView.setVisibility(View.GONE);
    }

    @Override
    public void onShowTaskVideo(String title,String url) {
        // Fills the header's task name and stores the task video URL on the header.
        tdhHeader.getTaskName().setText(title);
        tdhHeader.setTaskVideoUrl(url);
    }

    @Override
    public void onShowPost(CourseThreadPost post) {
        mThreadDetailAdapter.add(post);
        // A post that carries attachments leaves any typed text in the input bar. Only a post
        // without attachments clears it.
        if (post.getAttachments() == null) {
            inputView.clearText();
        }
    }

    @Override
    public void onShowThreadDetail(CourseThread thread) {
        mCourseThread = thread;
        tdhHeader.bind(mCourseThread);
    }

    @Override
    public void onShowThreadPosts(DataPageResult<CourseThreadPost> threadPosts) {
        // The next offset is the returned offset plus 10, so a page at offset 0 leads to 10.
        mOffset = threadPosts.paging.offset + 10;
        mTotal = threadPosts.paging.total;

        // Posts a sticky event with code 31 on the default EventBus, so a subscriber that
        // registers later still receives the most recent one.
        EventBus.getDefault().postSticky(new MessageEvent<>(31));

        // Uses refresh when isPull is set and addData otherwise.
        if (isPull) {
            mThreadDetailAdapter.refresh(threadPosts.data);
        } else {
            mThreadDetailAdapter.addData(threadPosts.data);
        }
    }

    @Override
    public void onPlayThreadVideo(String url) {
        // Needs mCourseThread from onShowThreadDetail for the thumbnail. The header play button is
        // passed along to the player launch.
        SimplePlayerActivity.launch(this, tdhHeader.getPlayButton(),
                url, mCourseThread.attachments.getVideo().getThumbnail());
    }

    @Override
    public void onPlayThreadAudio(String url) {
        if (mThreadAudioPlayer == null) {
            return;
        }

        // Because both the header and the list share this one player, any clip already playing is
        // stopped and the adapter is told, so its row resets before the new URL starts.
        if (mThreadAudioPlayer.isPlaying()) {
            mThreadAudioPlayer.stop();
            mThreadDetailAdapter.onStop();
        }
        mThreadAudioPlayer.setUrl(url);
        mThreadAudioPlayer.play();
        tdhHeader.getThreadPostAudioView().playAnimation();
    }

    @Override
    public void stopThreadAudioPlay() {
        // Stops the header animation together with playback. List rows are not told to reset here.
        tdhHeader.getThreadPostAudioView().pauseAnimation();
        mThreadAudioPlayer.stop();
    }

    @Override
    public void showDialog(String message) {
        // The dialog is built once and cannot be cancelled by touch or back, so it stays until
        // dismissDialog. Later calls only swap the message and show it again if it is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Does nothing if showDialog was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IMAGE_SELECT covers both images and videos from the picker, and resultCode tells which
        // kind was chosen.
        if (requestCode == IMAGE_SELECT) {
            if (data != null && data.getSerializableExtra("extra_result") != null) {
                List<MultiSelectorItem> selectorItems = (List<MultiSelectorItem>)
                        data.getSerializableExtra("extra_result");
                // Only the first selected item is posted.
                MultiSelectorItem item = selectorItems.get(0);
                // 3: image selected, 4: video selected
                if (resultCode == SelectorActivity.EXTRA_IMAGE_RESULT) {
                    // Images are compressed into a new file before being handed to the presenter.
                    File imgFile = ImageUtils.compressedByFile(new File(item.getPath()));
                    mPresenter.postImage(imgFile);
                } else if (resultCode == SelectorActivity.EXTRA_VIDEO_RESULT) {
                    // The duration is cast to int and then divided by 1000, so 12500 gives 12.
                    mPresenter.postVideo(new File(item.getPath()), item.getThumbnail(), (int) item.getDuration() / 1000);
                }
            }
        } else if (requestCode == VIDEO_RECORD) {
            // A recorder result is posted only with RESULT_OK and a returned file that exists. The
            // duration falls back to 0 when the extra is absent.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String url = data.getStringExtra("video_uri");
                String videoScreenshot = data.getStringExtra("video_screenshot");
                int duration = data.getIntExtra("video_duration", 0);
                File videoFile = FileUtils.getFileByPath(url);
                if (FileUtils.isFileExists(videoFile)) {
                    // The recorded file is wrapped in a MultiSelectorItem so it goes through the
                    // same postVideo call as a picked video.
                    MultiSelectorItem item = new MultiSelectorItem(url, videoFile.getName(),
                            0L, duration, videoScreenshot, true);
                    mPresenter.postVideo(new File(item.getPath()), item.getThumbnail(), (int) item.getDuration() / 1000);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, a touch outside the focused EditText hides the keyboard before normal
        // dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action bypasses the superclass dispatch and goes straight to the window.
        // When nothing there consumes it, it falls back to onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its box in window coordinates.
     * Edges count as outside because the tests are strict: with left 0 and width 100, right is
     * 100, so x = 100 hides the keyboard and x = 99 does not. A null view or a non-EditText view
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public static class ThreadPostViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.riv_avatar)
        RoundedImageView rivAvatar;

        @Nullable
        @BindView(R.id.tv_thread_post_author)
        TextView tvThreadPostAuthor;

        @Nullable
        @BindView(R.id.tv_thread_post_time)
        TextView tvThreadPostTime;

        @Nullable
        @BindView(R.id.tv_thread_post_content)
        TextView tvThreadPostContent;

        public ThreadPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Redeclares avatar, author and time as required fields. These hide the base fields of the
     * same names, so code that holds this object as a ThreadPostViewHolder reads the base copies.
     */
    public static class ThreadPostVideoViewHolder extends ThreadPostViewHolder {

        @BindView(R.id.riv_avatar)
        RoundedImageView rivAvatar;
        @BindView(R.id.tv_thread_post_author)
        TextView tvThreadPostAuthor;
        @BindView(R.id.tv_thread_post_time)
        TextView tvThreadPostTime;
        @BindView(R.id.fl_video_container)
        FrameLayout flVideoContainer;
        @BindView(R.id.iv_play_button)
        ImageView ivPlayButton;
        @BindView(R.id.rl_video)
        RelativeLayout rlVideo;

        public ThreadPostVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the required container that holds a post's images.
     */
    public static class ThreadPostImageViewHolder extends ThreadPostViewHolder {

        @BindView(R.id.ll_post_images)
        LinearLayout llPostImages;

        public ThreadPostImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the required Lottie view for the audio animation and a TextView for the clip length,
     * which is looked up by the id iv_audio_length.
     */
    public static class ThreadPostAudioViewHolder extends ThreadPostViewHolder {
        @BindView(R.id.iv_thread_post_audio)
        LottieAnimationView ivThreadPostAudio;
        @BindView(R.id.iv_audio_length)
        TextView tvAudioLength;

        public ThreadPostAudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
