/*
 * Builds the header of a thread detail screen: the constructors inflate one layout and cache its
 * child views, and bind fills them from a CourseThread. Each optional section (HTML content,
 * audio, video, picture grid, task video) is shown only when the thread carries data for it. Taps
 * on media are not handled here but forwarded to the DetailHeader callback given through
 * setDetailHeader, which must be set before bind when the thread has a task, since the task branch
 * calls it at once. The task video URL arrives separately through setTaskVideoUrl and is read only
 * when the task cover is tapped, so it may be set after bind.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.util.html.EduHtml;
import com.weldemex.kuozhi.v3.util.html.EduImageGetterHandler;
import com.weldemex.kuozhi.v3.util.html.EduTagHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import utils.AppUtils;
import utils.GlideApp;

public class ThreadDetailHeader extends FrameLayout {

    /**
     * Corner radius of each picture thumbnail in dp; addImageWidget converts it to pixels.
     */
    public static final int THREAD_IMAGE_CORNER_RADIUS = 4;
    Context mContext;
    DetailHeader mDetailHeader;

    /**
     * Ids of the thread's pictures in list order, filled by setImages and passed whole to
     * onImageClickListener together with the tapped index.
     */
    private int[] mThreadResourceIds;
    /**
     * Read by the task cover's click listener at tap time, not at bind time, so a value set after
     * bind is still the one played.
     */
    private String mTaskVideoUrl;

    /**
     * Callbacks through which the header hands user actions and media requests to its host.
     */
    public interface DetailHeader {
        void onImageClickListener(int position, int[] resources);
        void onAudioPlay(int attachmentId);
        void onVideoPlay(int fileId, int threadId);
        /**
         * Called from bind once per thread that has a non-zero task id; the URL later played on
         * tap is whatever setTaskVideoUrl has stored by then.
         */
        void onShowTaskVideo(int taskId);
        /**
         *
         * @param taskVideoUrl 视频路径
         * @param progress 要跳转的播放时间
         * @param coverUrl 视频封面路径
         */
        void onTaskVideoPlay(String taskVideoUrl, int progress, String coverUrl);
    }

    ThreadAudioPlayer mThreadAudioPlayer;

    RelativeLayout rlAudio;
    LottieAnimationView ivThreadPostAudio;
    TextView tvAudioLength;
    RoundedImageView ivAvatar;
    TextView tvNickname;
    TextView tvThreadContent;
    LinearLayout llPostImages;
    RelativeLayout rlVideo;
    ImageView ivVideoCover;
    ImageView ivPlayButton;
    TextView tvVideoDuration;
    RelativeLayout rlTaskVideo;
    ImageView ivTaskVideoCover;
    ImageView ivTaskPlayButton;
    LinearLayout llVideoInfo;
    TextView tvTaskName;
    TextView tvThreadCreateTime;
    TextView tvReplaySum;

    public ThreadDetailHeader(@NonNull Context context) {
        super(context);
        init(context);
        mContext = context;
    }

    public ThreadDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    public ThreadDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mContext = context;
    }

    private void init(Context context) {
        // The cast requires the layout's root to be a RelativeLayout. It is inflated without a
        // parent, so addView gives it default FrameLayout params instead of any root layout
        // attributes from the XML.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_thread_detail, null);
        initSubView(rootView);
        addView(rootView);
    }

    /**
     * Caches child views by id; bind only ever switches sections to VISIBLE, so each section
     * starts with the visibility the layout gives it.
     */
    private void initSubView(RelativeLayout rootView) {
        rlVideo = rootView.findViewById(R.id.rl_video);
        ivVideoCover = rootView.findViewById(R.id.iv_video_cover);
        ivPlayButton = rootView.findViewById(R.id.iv_play_button);
        rlTaskVideo = rootView.findViewById(R.id.rl_task_video);
        tvVideoDuration = rootView.findViewById(R.id.tv_video_duration);
        ivTaskVideoCover = rootView.findViewById(R.id.iv_task_video_cover);
        ivTaskPlayButton = rootView.findViewById(R.id.iv_task_play_button);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvThreadContent = rootView.findViewById(R.id.tv_thread_content);
        rlAudio = rootView.findViewById(R.id.rl_audio);
        ivThreadPostAudio = rootView.findViewById(R.id.iv_thread_post_audio);
        tvAudioLength = rootView.findViewById(R.id.iv_audio_length);
        llPostImages = rootView.findViewById(R.id.ll_post_images);
        llVideoInfo = rootView.findViewById(R.id.ll_video_info);
        tvTaskName = rootView.findViewById(R.id.tv_task_name);
        tvThreadCreateTime = rootView.findViewById(R.id.tv_thread_create_time);
        tvReplaySum = rootView.findViewById(R.id.tv_replay_sum);
    }

    /**
     * The host receives every tap and media request through detailHeader.
     */
    public void setDetailHeader(DetailHeader detailHeader, ThreadAudioPlayer audioPlayer) {
        mDetailHeader = detailHeader;
        mThreadAudioPlayer = audioPlayer;
    }

    /**
     * Avatar, nickname, post time and reply count are always set, so thread.user must be non-null;
     * content, audio, video, pictures and task video are each applied only when present.
     */
    public void bind(CourseThread thread) {
        GlideApp.with(this)
                .load(thread.user.getAvatar().middle)
                .into(ivAvatar);
        tvNickname.setText(thread.user.getNickname());
        tvThreadCreateTime.setText(TimeUtils.getPostDays(thread.createdTime));
        tvReplaySum.setText(String.valueOf(thread.postNum));

        if (!TextUtils.isEmpty(thread.content)) {
            setContent(thread.content);
        }

        if (thread.attachments != null) {
            if (thread.attachments.getAudio() != null) {
                setAudio(thread.attachments.getAudio());
            }
            if (thread.attachments.getVideo() != null) {
                setVideo(thread);
            }
            if (thread.attachments.getPictures() != null) {
                setImages(thread.attachments.getPictures());
            }
        }

        // A taskId of 0 means the thread has no linked task, and the task video section stays as
        // the layout left it.
        if (thread.taskId != 0) {
            setTaskVideo(thread);
        }
    }

    private void setContent(String content) {
        tvThreadContent.setVisibility(VISIBLE);
        // The cast relies on the platform Html.fromHtml returning a SpannableStringBuilder; the
        // spannable is needed mutable so image click handling can be added before the text is set.
        SpannableStringBuilder spannable =
                (SpannableStringBuilder) Html.fromHtml(content,
                        new EduImageGetterHandler(mContext, tvThreadContent),
                        new EduTagHandler());
        EduHtml.addImageClickListener(spannable, tvThreadContent, mContext);
        tvThreadContent.setText(spannable);
    }

    private void setAudio(CourseThread.Attachment.Audio audio) {
        rlAudio.setVisibility(VISIBLE);
        // The length is followed by a double quote mark, so a length of 15 shows as 15".
        tvAudioLength.setText(audio.getLength() + "\"");
        // Taps on the animation view hand the audio attachment id to the host, which drives
        // playback.
        ivThreadPostAudio.setOnClickListener((v) -> mDetailHeader.onAudioPlay(audio.getId()));
    }

    private void setVideo(CourseThread thread) {
        rlVideo.setVisibility(VISIBLE);
        String thumbnail = thread.attachments.getVideo().getThumbnail();
        GlideApp.with(mContext)
                .load(thumbnail)
                .into(ivVideoCover);
        // The listener captures this thread, so a tap reports the video attachment id and thread
        // id of the latest bind.
        ivVideoCover.setOnClickListener((v) -> {
            if (mDetailHeader != null) {
                mDetailHeader.onVideoPlay(thread.attachments.getVideo().getId(), thread.id);
            }
        });
        // The video length is narrowed to int seconds before TimeUtils formats it.
        tvVideoDuration.setText(TimeUtils.convertSec2Min((int) thread.attachments.getVideo().getLength()));
    }

    /**
     * Shows the task cover and info row, asks the host for the task's video via onShowTaskVideo,
     * and on a cover tap passes the stored URL, the thread's videoAskTime as start progress and
     * the same thumbnail as cover.
     */
    private void setTaskVideo(CourseThread thread) {
        if (thread.taskId != 0) {
            rlTaskVideo.setVisibility(VISIBLE);
            llVideoInfo.setVisibility(VISIBLE);
            GlideApp.with(mContext)
                    .load(thread.askVideoThumbnail)
                    .into(ivTaskVideoCover);
            mDetailHeader.onShowTaskVideo(thread.taskId);
            ivTaskVideoCover.setOnClickListener((v) -> mDetailHeader
                    .onTaskVideoPlay(mTaskVideoUrl, thread.videoAskTime, thread.askVideoThumbnail));
        }
    }

    /**
     * Pictures go into a first row of up to three and every later one into a second row. Container
     * height: one row is width + 2 gaps, two rows 2 widths + 3 gaps; at 1080 px and 3x density,
     * width 280 and gap 36 give 352 or 668 px.
     */
    private void setImages(List<CourseThread.Attachment.Picture> list) {
        // Ids are collected before any image view exists so all listeners share one complete
        // array.
        mThreadResourceIds = new int[list.size()];
        for (int index = 0; index < list.size(); index++) {
            mThreadResourceIds[index] = list.get(index).getId();
        }
        llPostImages.setVisibility(VISIBLE);
        int margin = AppUtils.dp2px(mContext, 12);
        int imageWidth = getThreadImageWidth();
        LinearLayout llImagesRootLayout, llImagesLayoutTwo = null;
        llImagesRootLayout = new LinearLayout(mContext);
        llImagesRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The existing params are reused and cast, so ll_post_images must sit inside a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llPostImages.getLayoutParams();
        if (list.size() > 3) {
            llImagesLayoutTwo = new LinearLayout(mContext);
            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin separates the second row from the first by the same 12 dp gap used
            // between columns.
            paramsTwo.setMargins(0, margin, 0, 0);
            llImagesLayoutTwo.setOrientation(LinearLayout.HORIZONTAL);
            llImagesLayoutTwo.setLayoutParams(paramsTwo);
            params.height = imageWidth * 2 + margin * 3;
        } else {
            params.height = imageWidth + margin * 2;
        }
        llPostImages.setLayoutParams(params);
        llPostImages.addView(llImagesRootLayout);
        if (list.size() > 3) {
            llPostImages.addView(llImagesLayoutTwo);
        }
        for (int i = 0; i < list.size(); i++) {
            if (i < 3) {
                addImageWidget(llImagesRootLayout, list.get(i).getThumbnail(), i);
            } else {
                addImageWidget(llImagesLayoutTwo, list.get(i).getThumbnail(), i);
            }
        }
    }

    /**
     * Adds one square thumbnail of side getThreadImageWidth. The column (position % 3) picks
     * margins: 0 gets a left margin, 1 both sides, 2 a right margin, giving four 12 dp gaps per
     * full row, as the width formula assumes.
     */
    private void addImageWidget(LinearLayout layout, String path, int position) {
        int imageWidth = getThreadImageWidth();
        RoundedImageView imageView = new RoundedImageView(mContext);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        int margin = AppUtils.dp2px(mContext, 12);
        int flag = position % 3;
        if (flag == 0) {
            imageViewLayoutParams.setMargins(margin, 0, 0, 0);
        } else if (flag == 1) {
            imageViewLayoutParams.setMargins(margin, 0, margin, 0);
        } else if (flag == 2) {
            imageViewLayoutParams.setMargins(0, 0, margin, 0);
        }
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setCornerRadius(AppUtils.dp2px(mContext, THREAD_IMAGE_CORNER_RADIUS));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(this)
                .load(path)
                .into(imageView);
        imageView.setClickable(true);
        // Reports the picture's index in the whole list, not its column, along with all picture
        // ids.
        imageView.setOnClickListener(v -> {
            if (mDetailHeader != null) {
                mDetailHeader.onImageClickListener(position, mThreadResourceIds);
            }
        });
        layout.addView(imageView);
    }

    /**
     * Screen width minus four 12 dp gaps and two 16 dp side margins, split in three with integer
     * division; at 1080 px and 3x density, (1080 - 144 - 96) / 3 = 280 px.
     */
    private int getThreadImageWidth() {
        int screenWidth = AppUtils.getDisplayScreenWidth(mContext);
        int margin = AppUtils.dp2px(mContext, 12);
        int sideMargin = AppUtils.dp2px(mContext, 16);
        return (screenWidth - margin * 4 - sideMargin * 2) / 3;
    }

    /**
     * These getters let the host update inner views directly, such as the task name, which bind
     * never sets.
     */
    public ImageView getPlayButton() {
        return ivPlayButton;
    }

    public LottieAnimationView getThreadPostAudioView() {
        return ivThreadPostAudio;
    }

    public ImageView getTaskPlayButton() {
        return ivTaskPlayButton;
    }

    public TextView getTaskName() {
        return tvTaskName;
    }

    public void setTaskVideoUrl(String taskVideoUrl) {
        mTaskVideoUrl = taskVideoUrl;
    }
}
