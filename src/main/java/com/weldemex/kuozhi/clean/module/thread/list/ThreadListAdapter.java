/*
 * Feeds the course thread list: each row shows the poster's avatar, name, post time, reply count
 * and text, with the first match of the search key colored. Below that, each row shows text only,
 * a video, an audio clip, pictures, or audio with pictures, chosen from its attachments.
 * getAdapterItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back by the same type. Tapping a video or audio first fetches
 * its playable address from the common service. Audio plays through the shared ThreadAudioPlayer,
 * and the playing file id and animating icon are tracked across all rows.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.VideoPlayerData;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.player.ProgressVideoPlayerActivity;
import com.weldemex.kuozhi.clean.module.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;
import com.weldemex.kuozhi.v3.util.CommonUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.GlideApp;

public class ThreadListAdapter extends BaseRecyclerAdapter<ThreadListActivity.ThreadViewHolder> implements ThreadAudioPlayer.StateListener {

    public static final String TAG = "ThreadListActivity";
    /**
     * Corner radius in dp for picture thumbnails; showPostImages converts it to pixels before
     * rounding each tile.
     */
    private static final int THREAD_IMAGE_CORNER_RADIUS = 4;
    /**
     * View type codes returned by getAdapterItemViewType and switched on by both
     * onCreateViewHolder and onBindViewHolder, so the two must stay in step.
     */
    public static final int WORD = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;
    public static final int AUDIO_AND_IMAGE = 4;

    private CommonService mCommonService = new CommonServiceImpl();

    private List<CourseThread> mList;
    /**
     * Kept non-null: setSearchKey turns null or empty input into an empty string, which lets
     * renderSearchKey call contains without a null check.
     */
    private String mSearchKey = "";
    //用户之前点击过的声音播放图标
    LottieAnimationView mBeforePlayView;
    //之前点击播放的音频文件id
    int mCurrentFileId;
    protected Context mContext;
    ThreadAudioPlayer mThreadAudioPlayer;

    public ThreadListAdapter(ThreadAudioPlayer threadAudioPlayer, Context context) {
        this.mContext = context;
        this.mThreadAudioPlayer = threadAudioPlayer;
        // Registering here routes the player's completion callback to onCompletion, which resets
        // the playing icon and file id.
        threadAudioPlayer.setStateListener(this);
        mList = new ArrayList<>();
    }

    /**
     * Appends a further page to the end and redraws every row.
     */
    public void addData(List<CourseThread> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the current list, then adopts the caller's list itself, so later addData calls append
     * into that same list object.
     */
    public void refresh(List<CourseThread> list) {
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    public void setSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchKey = "";
        } else {
            mSearchKey = key;
        }
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null only when there is no list; an out-of-range position still throws from
     * List.get.
     */
    public CourseThread getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public ThreadListActivity.ThreadViewHolder getViewHolder(View view) {
        return new ThreadListActivity.ThreadViewHolder(view);
    }

    @Override
    public ThreadListActivity.ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        switch (viewType) {
            case VIDEO:
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_video, parent, false);
                return new ThreadListActivity.ThreadVideoViewHolder(videoView);

            case AUDIO:
                View audioView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_audio, parent, false);
                return new ThreadListActivity.ThreadAudioViewHolder(audioView);

            case IMAGE:
                View imageView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image, parent, false);
                ThreadListActivity.ThreadImageViewHolder imageViewHolder = new ThreadListActivity.ThreadImageViewHolder(imageView);
                // Picture layouts get their three placeholder tiles once, at creation;
                // showPostImages later reuses them by child index.
                addImages(imageViewHolder.llPostImages);
                return imageViewHolder;

            case AUDIO_AND_IMAGE:
                View audioAndImageView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_image_and_audio, parent, false);
                ThreadListActivity.ThreadAudioAndImageViewHolder audioAndImageViewHolder = new ThreadListActivity.ThreadAudioAndImageViewHolder(audioAndImageView);
                addImages(audioAndImageViewHolder.llPostImages);
                return audioAndImageViewHolder;

            case WORD:
            default:
                View wordView = LayoutInflater.from(mContext).inflate(R.layout.item_thread_word, parent, false);
                return new ThreadListActivity.ThreadViewHolder(wordView);
        }
    }

    @Override
    public void onBindViewHolder(ThreadListActivity.ThreadViewHolder view, int position, boolean isItem) {
        final CourseThread thread = mList.get(position);
        // Every row binds these common fields, whatever its type; the type-specific part follows
        // in the switch below.
        GlideApp.with(mContext).load(thread.user.getAvatar().middle).into(view.rivAvatar);
        // Opens the poster's profile page in a web view, e.g. user id 42 gives schoolHost +
        // "mobile/main#/userinfo/42".
        view.rivAvatar.setOnClickListener(v -> WeldemexApp.app.mEngine.runNormalPlugin("WebViewActivity", mContext,
                (Intent startIntent) -> startIntent.putExtra("web_url", String.format("%smobile/%s", WeldemexApp.app.schoolHost, String.format("main#/userinfo/%d", thread.user.getId())))));
        // Threads whose source is "web" show their title as the row text; all others show their
        // content. The text view is hidden when that text is empty.
        if ("web".equals(thread.source)) {
            if (TextUtils.isEmpty(thread.title)) {
                view.tvContent.setVisibility(View.GONE);
            } else {
                view.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(view.tvContent, thread.title);
            }
        } else {
            if (TextUtils.isEmpty(thread.content)) {
                view.tvContent.setVisibility(View.GONE);
            } else {
                view.tvContent.setVisibility(View.VISIBLE);
                renderSearchKey(view.tvContent, thread.content);
            }
        }
        view.tvAuthor.setText(thread.user.getNickname());
        view.tvPostTime.setText(TimeUtils.getPostDays(thread.createdTime));
        view.tvReplaySum.setText(String.valueOf(thread.postNum));
        // The cast in each case holds because onCreateViewHolder built the holder class for the
        // same view type.
        switch (getAdapterItemViewType(position)) {
            case VIDEO:
                bindVideoPlay((ThreadListActivity.ThreadVideoViewHolder) view, position);
                break;
            case AUDIO:
                ThreadListActivity.ThreadAudioViewHolder audioViewHolder = (ThreadListActivity.ThreadAudioViewHolder) view;
                bindAudioPlay(thread.attachments.getAudio().getId(), audioViewHolder.ivPostAudio, position);
                // Length is shown with a trailing double quote, e.g. 12 becomes 12".
                audioViewHolder.tvAudioLength.setText(String.valueOf(thread.attachments.getAudio().getLength()) + "\"");
                break;
            case IMAGE:
                ThreadListActivity.ThreadImageViewHolder imageViewHolder = (ThreadListActivity.ThreadImageViewHolder) view;
                showPostImages(imageViewHolder.llPostImages, thread.courseId, thread.id, thread.attachments.getPictures());
                break;
            case AUDIO_AND_IMAGE:
                ThreadListActivity.ThreadAudioAndImageViewHolder audioAndImageViewHolder = (ThreadListActivity.ThreadAudioAndImageViewHolder) view;
                showPostImages(audioAndImageViewHolder.llPostImages, thread.courseId, thread.id, thread.attachments.getPictures());
                audioAndImageViewHolder.tvAudioLength.setText(String.valueOf(thread.attachments.getAudio().getLength()) + "\"");
                bindAudioPlay(thread.attachments.getAudio().getId(), audioAndImageViewHolder.ivPostAudio, position);
                break;
            case WORD:
            default:
                break;
        }
    }


    @Override
    public int getAdapterItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CourseThread thread = mList.get(position);
        if (thread.attachments == null) {
            return WORD;
        } else if (thread.attachments.getVideo() != null) {
            return VIDEO;
        } else if (thread.attachments.getAudio() != null && thread.attachments.getPictures() != null && thread.attachments.getPictures().size() > 0) {
            return AUDIO_AND_IMAGE;
        } else if (thread.attachments.getAudio() != null && (thread.attachments.getPictures() == null || thread.attachments.getPictures().size() == 0)) {
            return AUDIO;
        } else if (thread.attachments.getPictures() != null && thread.attachments.getPictures().size() > 0) {
            return IMAGE;
        }
        return WORD;
    }

    private void renderSearchKey(TextView textView, String content) {
        // Only the first occurrence is colored. Example: content "how to weld" with key "weld"
        // gives index 7 and end 11. An empty key matches at 0 with zero length, so nothing is
        // colored.
        if (!TextUtils.isEmpty(content) && content.contains(mSearchKey)) {
            int index = content.indexOf(mSearchKey);
            int end = index + mSearchKey.length();
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4852")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(content);
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onError(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Ends the animation on the icon tapped last and clears the id, so the next tap on any
        // audio icon starts playback again.
        mBeforePlayView.pauseAnimation();
        mCurrentFileId = -1;
    }

    private void bindVideoPlay(ThreadListActivity.ThreadVideoViewHolder view, int position) {
        // Only the video's id and thumbnail are known here; the playable link is requested on tap.
        final CourseThread thread = mList.get(position);
        int fileId = thread.attachments.getVideo().getId();
        String thumbnailUrl = thread.attachments.getVideo().getThumbnail();
        GlideApp.with(mContext).load(thread.attachments.getVideo().getThumbnail()).placeholder(R.drawable.thread_default_video_cover).into(view.ivVideoCover);
        view.ivVideoCover.setOnClickListener((v) -> {
            mCommonService.getAttachmentByThread(thread.courseId, fileId, thread.id, WeldemexApp.app.token)
                    .subscribe(new SubscriberProcessor<VideoPlayerData.VideoPlayerMaterial>() {
                        @Override
                        public void onNext(VideoPlayerData.VideoPlayerMaterial videoPlayerMaterial) {
                            // Without a link the player isn't opened and a toast reports the error
                            // instead.
                            if (TextUtils.isEmpty(videoPlayerMaterial.link)) {
                                CommonUtil.longToast(mContext, "获取视频地址出错");
                                return;
                            }
                            ProgressVideoPlayerActivity.startActivity(mContext, String.valueOf(fileId), videoPlayerMaterial.link, 0, "", thumbnailUrl, false, false, true);
                        }
                    });
        });
        // Duration is cast to int seconds before being formatted as minutes.
        view.tvVideoDuration.setText(TimeUtils.convertSec2Min((int) thread.attachments.getVideo().getLength()));
    }

    /**
     * Works through the adapter-wide mCurrentFileId and mBeforePlayView, so at most one icon
     * animates at a time across all rows.
     */
    private void bindAudioPlay(int fileId, LottieAnimationView imageView, int position) {
        final CourseThread thread = mList.get(position);
        imageView.setOnClickListener((v) -> {
            LottieAnimationView view = (LottieAnimationView) v;
            // Tapping the icon that is already playing stops playback. Tapping any other icon
            // fetches that file and starts it, and the animation on the previous icon pauses.
            if (fileId == mCurrentFileId) {
                mThreadAudioPlayer.stop();
                mCurrentFileId = -1;
                view.pauseAnimation();
            } else {
                mCommonService.getAttachmentByThread(thread.courseId, fileId, thread.id, WeldemexApp.app.token)
                        .subscribe(new SubscriberProcessor<VideoPlayerData.VideoPlayerMaterial>() {
                            @Override
                            public void onNext(VideoPlayerData.VideoPlayerMaterial videoPlayerMaterial) {
                                if (TextUtils.isEmpty(videoPlayerMaterial.mediaUri)) {
                                    CommonUtil.longToast(mContext, "获取语音地址出错");
                                    return;
                                }
                                // Set only after the address arrives, so a failed fetch leaves the
                                // earlier playing state as it was.
                                mCurrentFileId = fileId;
                                if (mBeforePlayView != null) {
                                    mBeforePlayView.pauseAnimation();
                                }
                                view.playAnimation();
                                // Remembered so the next start or onCompletion can pause this
                                // icon's animation.
                                mBeforePlayView = view;
                                mThreadAudioPlayer.start(videoPlayerMaterial.mediaUri, 0);
                            }
                        });
            }
        });
    }

    private void addImages(LinearLayout llPostImages) {
        // Tiles are square: the container's height is set to one tile width.
        final int width = getPostImageWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPostImages.getLayoutParams();
        layoutParams.height = width;
        llPostImages.setLayoutParams(layoutParams);
        // Three fixed slots; all but the last get a 16 dp right gap, and equal weights share
        // leftover width.
        for (int i = 0; i < 3; i++) {
            // Must be RoundedImageView, because showPostImages casts each child back to that
            // class.
            ImageView imageView = new RoundedImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (2 != i) {
                params.setMargins(0, 0, AppUtils.dp2px(mContext, 16f), 0);
            }
            params.weight = 1;
            imageView.setClickable(true);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thread_default_thumbnail));
            llPostImages.addView(imageView);
        }
    }

    private void showPostImages(LinearLayout imageContainer, final int courseId, final int threadId, List<CourseThread.Attachment.Picture> pictures) {
        // With no picture list the slots keep whatever they showed before.
        if (pictures == null) {
            return;
        }
        float radius = AppUtils.dp2px(mContext, THREAD_IMAGE_CORNER_RADIUS);
        // imageIds holds at most the first three picture ids, which the image viewer receives
        // along with the tapped index.
        int size = pictures.size() >= 3 ? 3 : pictures.size();
        int[] imageIds = new int[size];
        for (int i = 0; i < size; i++) {
            imageIds[i] = pictures.get(i).getId();
        }
        for (int i = 0; i < 3; i++) {
            RoundedImageView image = (RoundedImageView) imageContainer.getChildAt(i);
            // Slots past the picture count become INVISIBLE, keeping their space, and lose their
            // click handler. A recycled row then can't open pictures from the thread it showed
            // before.
            if (i < pictures.size()) {
                image.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(pictures.get(i).getThumbnail())
                        .placeholder(R.drawable.thread_default_thumbnail)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) radius)))
                        .into(image);
                // Copied into an effectively final local so the lambda can capture the slot index.
                int finalI = i;
                image.setOnClickListener(v -> ThreadImageViewActivity.launch(mContext, courseId, threadId, "course.thread", finalI, imageIds));
            } else {
                image.setVisibility(View.INVISIBLE);
                image.setOnClickListener(null);
            }
        }
    }

    private int getPostImageWidth() {
        // Subtracts 32 + 16 + 40 + 12 + 16 = 116 dp from the screen width and splits the rest in
        // three. For example, a 360 dp wide screen gives (360 − 116) / 3 ≈ 81 dp per tile, after
        // integer division.
        int windowWidth = AppUtils.getDisplayScreenWidth(mContext);
        int margin = AppUtils.dp2px(mContext, 16) * 2;
        int divider = AppUtils.dp2px(mContext, 12);
        int paddingLeft = AppUtils.dp2px(mContext, 16);
        return (windowWidth - margin - paddingLeft - AppUtils.dp2px(mContext, 40) - divider - AppUtils.dp2px(mContext, 16)) / 3;
    }


}
