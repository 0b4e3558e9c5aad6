/*
 * Drives a RecyclerView of thread replies, showing each post as a sent or received row of text,
 * web-sourced content, image, audio or video. getAdapterItemViewType sorts a post into one of ten
 * view types by its source, its attachments and its author; onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder fills the shared time, nickname and avatar views,
 * then hands off to a bind method for that type. All audio rows share one ThreadAudioPlayer, and
 * mCurrentAudioPlayAnim tracks which row's animation is running so that a new tap can stop the
 * previous one. Audio and video URLs missing from a post are fetched through CommonService when
 * the row is tapped.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.ThreadAttachment;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.module.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.ui.view.MessageStatusView;
import com.weldemex.kuozhi.imserver.util.TimeUtil;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.view.photo.ViewPagerActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import rx.Subscriber;
import utils.GlideApp;
import utils.ToastUtils;

public class ThreadDetailReplayAdapter extends ThreadDetailBaseAdapter<ThreadDetailReplayAdapter.BaseViewHolder> {

    /**
     * Type ids come in receive/send pairs: even values are posts by other users, odd values posts
     * by the logged-in user.
     */
    private static final int RECEIVE_TEXT = 0;
    private static final int SEND_TEXT = 1;
    private static final int RECEIVE_AUDIO = 2;
    private static final int SEND_AUDIO = 3;
    private static final int RECEIVE_IMAGE = 4;
    private static final int SEND_IMAGE = 5;
    private static final int RECEIVE_MULTI = 6;
    private static final int SEND_MULTI = 7;
    private static final int RECEIVE_VIDEO = 8;
    private static final int SEND_VIDEO = 9;

    /**
     * Three minutes in milliseconds, 3 * 60 * 1000 = 180000. A gap larger than this to the next
     * post in the list makes a row show its time label.
     */
    private static final int TIME_INTERVAL = 3 * 60 * 1000;//3分钟

    /**
     * Index 0 is the idle voice icon and index 1 the play animation, which AudioPlayAnim.onPlay
     * casts to AnimationDrawable; sent and received rows each have their own pair.
     */
    private static final int[] SEND_PLAY_ANIM = {R.drawable.chat_to_speak_voice, R.drawable.chat_to_voice_play_anim};
    private static final int[] RECEIVE_PLAY_ANIM = {R.drawable.chat_from_speak_voice, R.drawable.chat_from_voice_play_anim};

    /**
     * Logged-in user, read from WeldemexApp at construction; every send-versus-receive choice
     * compares a post's author id with its id.
     */
    User mCurrentUser;
    /**
     * Single player shared by all audio rows. Only the three-argument constructor sets it and
     * mView; the one-argument constructor leaves both null, so tapping an audio row needs the
     * longer constructor.
     */
    ThreadAudioPlayer mAudioPlayer;

    ThreadDetailContract.View mView;
    /**
     * Animation of the row that is currently playing, or null. It is set only once playback
     * starts, and cleared when the same icon is tapped again or onStop runs.
     */
    AudioPlayAnim mCurrentAudioPlayAnim;

    /**
     * Looks up an attachment URL by course id, attachment id and post id when the post does not
     * carry it.
     */
    private CommonService mCommonService = new CommonServiceImpl();

    public ThreadDetailReplayAdapter(Context context) {
        super(context);
        mContext = context;
        mCurrentUser = WeldemexApp.app.loginUser;
    }

    /**
     * Supplies the shared player and the view whose stopThreadAudioPlay runs before each new clip
     * starts.
     */
    public ThreadDetailReplayAdapter(Context context, ThreadAudioPlayer player, ThreadDetailContract.View view) {
        this(context);
        mCurrentUser = WeldemexApp.app.loginUser;
        mAudioPlayer = player;
        mView = view;
    }

    @Override
    public void addData(List<CourseThreadPost> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void add(CourseThreadPost data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the current list, then points mList at data itself, so later addData and add calls
     * modify the caller's list; passing null leaves mList null, which getAdapterItemCount treats
     * as empty.
     */
    @Override
    public void refresh(List<CourseThreadPost> data) {
        mList.clear();
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useItemAnim) {
        BaseViewHolder holder;

        switch (viewType) {
            case RECEIVE_TEXT:
                View receiveText = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_text, parent, false);
                holder = new TextViewHolder(receiveText);
                break;
            case SEND_TEXT:
                View sendText = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_text, parent, false);
                holder = new TextViewHolder(sendText);
                break;
            case RECEIVE_AUDIO:
                View receiveAudio = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_audio, parent, false);
                holder = new AudioViewHolder(receiveAudio);
                break;
            case SEND_AUDIO:
                View sendAudio = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_audio, parent, false);
                holder = new AudioViewHolder(sendAudio);
                break;
            case RECEIVE_IMAGE:
                View receiveImage = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_image, parent, false);
                holder = new ImageViewHolder(receiveImage);
                break;
            case SEND_IMAGE:
                View sendImage = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_image, parent, false);
                holder = new ImageViewHolder(sendImage);
                break;
            case RECEIVE_MULTI:
                View receiveMulti = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_multi, parent, false);
                holder = new MultiViewHolder(receiveMulti);
                break;
            case SEND_MULTI:
                View sendMulti = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_multi, parent, false);
                holder = new MultiViewHolder(sendMulti);
                break;
            case RECEIVE_VIDEO:
                View receiveVideo = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_receive_video, parent, false);
                holder = new VideoViewHolder(receiveVideo);
                break;
            default:
                View sendVideo = LayoutInflater.from(mContext).inflate(com.weldemex.kuozhi.R.layout.item_thread_post_send_video, parent, false);
                holder = new VideoViewHolder(sendVideo);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, boolean useItemAnim) {
        CourseThreadPost post = mList.get(position);

        // The label is hidden first so that a recycled row does not keep the time of the post it
        // showed before.
        holder.tvTime.setVisibility(View.GONE);
        // Compares this post's time with the post at position + 1. For example, 400000 ms against
        // 100000 ms gives a gap of 300000, which is above 180000, so the time shows; 250000
        // against 100000 gives 150000, or a negative gap, and the label stays hidden. The last row
        // has no neighbour and always shows its time.
        if (position < getAdapterItemCount() - 1) {
            long lastPostTime = TimeUtils.convertMilliSec(mList.get(position + 1).getCreatedTime());
            long thisPostTime = TimeUtils.convertMilliSec(post.getCreatedTime());
            if ((thisPostTime - lastPostTime) > TIME_INTERVAL) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(TimeUtil.convertMills2Date(thisPostTime));
            }
        } else {
            long thisPostTime = TimeUtils.convertMilliSec(post.getCreatedTime());
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(TimeUtil.convertMills2Date(thisPostTime));
        }

        // The nickname is always shown. The avatar comes from the post author's middle avatar
        // field for other users, or from the current user's own avatar for the user's own posts.
        holder.tvNickname.setVisibility(View.VISIBLE);
        holder.tvNickname.setText(post.getUser().getNickname());
        if (post.getUser().getId() != mCurrentUser.id) {
            GlideApp
                    .with(mContext)
                    .load(post.getUser().getAvatar().middle)
                    .into(holder.tvAvatar);
        } else {
            GlideApp
                    .with(mContext)
                    .load(mCurrentUser.getAvatar())
                    .into(holder.tvAvatar);
        }

        // Recomputes the type from the post, so each cast below matches the holder that
        // onCreateViewHolder built for that same type.
        switch (getAdapterItemViewType(position)) {
            case SEND_TEXT:
            case RECEIVE_TEXT:
                ((TextViewHolder) holder).tvText.setText(post.getContent());
                break;

            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                bindImage(post, (ImageViewHolder) holder);
                break;

            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                bindVideoPlay(post, (VideoViewHolder) holder);
                break;

            // Only audio rows differ by direction here, choosing the received or sent icon set;
            // the other types bind the same way for both.
            case RECEIVE_AUDIO:
                bindAudioPlay(post, (AudioViewHolder) holder, RECEIVE_PLAY_ANIM);
                break;

            case SEND_AUDIO:
                bindAudioPlay(post, (AudioViewHolder) holder, SEND_PLAY_ANIM);
                break;
            case RECEIVE_MULTI:
            case SEND_MULTI:
                bindMultiText(post, (MultiViewHolder) holder);
                break;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CourseThreadPost post = mList.get(position);
        if ("web".equals(post.getSource())) {
            if (post.getUser().getId() == mCurrentUser.id) {
                return SEND_MULTI;
            } else {
                return RECEIVE_MULTI;
            }
        }
        if (post.getAttachments() != null) {
            if (post.getAttachments().getVideo() != null) {
                if (post.getUser().getId() == mCurrentUser.id) {
                    return SEND_VIDEO;
                } else {
                    return RECEIVE_VIDEO;
                }
            } else if (post.getAttachments().getAudio() != null) {
                if (post.getUser().getId() == mCurrentUser.id) {
                    return SEND_AUDIO;
                } else {
                    return RECEIVE_AUDIO;
                }
            } else {
                if (post.getUser().getId() == mCurrentUser.id) {
                    return SEND_IMAGE;
                } else {
                    return RECEIVE_IMAGE;
                }
            }
        } else {
            if (post.getUser().getId() == mCurrentUser.id) {
                return SEND_TEXT;
            } else {
                return RECEIVE_TEXT;
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    /**
     * This method does not set the label's text; it only installs a tap handler that opens
     * ThreadPostMultiTextActivity with the post content.
     */
    private void bindMultiText(CourseThreadPost post, MultiViewHolder holder) {
        holder.tvText.setOnClickListener(v -> ThreadPostMultiTextActivity.launch(mContext, post.getContent()));
    }

    /**
     * Only the first picture is used, and get(0) needs at least one picture. Without a full URL,
     * the thumbnail is shown and a tap opens ThreadImageViewActivity with the course, post and
     * picture ids and the string "course.thread.post". With a URL, the full image loads as a
     * bitmap and a tap opens ViewPagerActivity on that URL.
     */
    private void bindImage(CourseThreadPost post, ImageViewHolder holder) {
        if (TextUtils.isEmpty(post.getAttachments().getPictures().get(0).getUrl())) {
            GlideApp.with(mContext)
                    .load(post.getAttachments().getPictures().get(0).getThumbnail())
                    .into(holder.ivImage);
            holder.ivImage.setOnClickListener(v -> ThreadImageViewActivity.launch(mContext, post.getCourseId(), post.getId(), "course.thread.post", post.getAttachments().getPictures().get(0).getId()));
        } else {
            GlideApp.with(mContext).asBitmap()
                    .load(post.getAttachments().getPictures().get(0).getUrl())
                    .into(holder.ivImage);
            holder.ivImage.setOnClickListener(v -> ViewPagerActivity.launch(mContext, post.getAttachments().getPictures().get(0).getUrl()));
        }
    }

    /**
     * Each bind creates a fresh AudioPlayAnim for this holder's icon, and the lambda captures it
     * along with the post; setting a new listener replaces the one left by the holder's previous
     * post.
     */
    private void bindAudioPlay(CourseThreadPost post, AudioViewHolder holder, final int[] animIds) {
        // The length is shown with a trailing double quote, so a length of 12 displays as 12".
        holder.tvAudioLength.setText(post.getAttachments().getAudio().getLength() + "\"");
        AudioPlayAnim playAnim = new AudioPlayAnim(animIds, holder.ivVoicePlayAnim);
        holder.ivVoicePlayAnim.setOnClickListener(v -> {
            // Any clip that is running is stopped first. Tapping the icon that is playing only
            // stops it; tapping any other icon goes on to start that row's clip.
            if (mCurrentAudioPlayAnim != null) {
                mCurrentAudioPlayAnim.onStop();
                mAudioPlayer.stop();
                // The comparison is by view identity, i.e. whether the tapped icon is the one the
                // running animation belongs to.
                if (mCurrentAudioPlayAnim.getVoiceView() == v) {
                    mCurrentAudioPlayAnim = null;
                    return;
                }
            }

            // Runs before every new start, after this adapter's own player has already been
            // stopped above.
            mView.stopThreadAudioPlay();

            if (TextUtils.isEmpty(post.getAttachments().getAudio().getUrl())) {
                // the audio url is not known yet, fetch it before playing
                mCommonService
                        .getAttachmentByPost(post.getCourseId(),
                                post.getAttachments().getAudio().getId(),
                                post.getId(),
                                WeldemexApp.app.token)
                        .subscribe(new Subscriber<ThreadAttachment>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("获取语音地址出错");
                            }

                            // Playback state is set only on success; on error nothing plays, the
                            // previous clip stays stopped and a toast tells so.
                            @Override
                            public void onNext(ThreadAttachment attachment) {
                                mAudioPlayer.setUrl(attachment.getUrl());
                                mAudioPlayer.play();
                                playAnim.onPlay();
                                mCurrentAudioPlayAnim = playAnim;
                            }
                        });
            } else {
                // The URL is already on the post, so it plays at once and records this row's
                // animation as current so that the next tap can stop it.
                mAudioPlayer.setUrl(post.getAttachments().getAudio().getUrl());
                mAudioPlayer.play();
                playAnim.onPlay();
                mCurrentAudioPlayAnim = playAnim;
            }
        });
    }

    private void bindVideoPlay(CourseThreadPost post, VideoViewHolder holder) {
        // The cover and duration are set on every bind; the duration passes the length, cast to
        // int, to TimeUtils.convertSec2Min.
        GlideApp.with(mContext)
                .load(post.getAttachments().getVideo().getThumbnail())
                .into(holder.ivVideoCover);
        holder.tvVideoDuration.setText(TimeUtils.convertSec2Min((int) post.getAttachments().getVideo().getLength()));
        holder.ivVideoCover.setOnClickListener(v -> {
            // Both launch paths cast mContext to Activity, so this adapter must be built with an
            // Activity context for video taps to work.
            if (TextUtils.isEmpty(post.getAttachments().getVideo().getUrl())) {
                // the video url is not known yet, fetch it before launching the player
                mCommonService
                        .getAttachmentByPost(post.getCourseId(),
                                post.getAttachments().getVideo().getId(),
                                post.getId(),
                                WeldemexApp.app.token)
                        .subscribe(new Subscriber<ThreadAttachment>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("获取视频地址出错");
                            }

                            @Override
                            public void onNext(ThreadAttachment attachment) {
                                // Stores the fetched URL on the post, so a later tap on this row
                                // takes the direct branch without another request.
                                post.getAttachments().getVideo().setUrl(attachment.getUrl());
                                SimplePlayerActivity.launch((Activity) mContext,
                                        holder.ivPlayBtn,
                                        post.getAttachments().getVideo().getUrl(),
                                        post.getAttachments().getVideo().getThumbnail());
                            }
                        });
            } else {
                SimplePlayerActivity.launch((Activity) mContext,
                        holder.ivPlayBtn,
                        post.getAttachments().getVideo().getUrl(),
                        post.getAttachments().getVideo().getThumbnail());
            }
        });
    }

    /**
     * Holds the views that every row type shares. The fields are package-private so that the
     * binding classes can assign them.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.tv_time)
        TextView tvTime;
        @BindView(com.weldemex.kuozhi.R.id.tv_avatar)
        ImageView tvAvatar;
        @BindView(com.weldemex.kuozhi.R.id.tv_nickname)
        TextView tvNickname;
        @BindView(com.weldemex.kuozhi.R.id.fl_container)
        ViewGroup flContainer;
        @BindView(com.weldemex.kuozhi.R.id.tv_error_status)
        MessageStatusView tvErrorStatus;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TextViewHolder extends BaseViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.tv_text)
        TextView tvText;

        public TextViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs the matching binding, which fills the shared fields through
            // the base binding and then this class's own field.
            ButterKnife.bind(this, itemView);
        }
    }

    class ImageViewHolder extends BaseViewHolder {
        /**
         * Declared as RoundedImageView, the same type the binding checks when it looks the view
         * up.
         */
        @BindView(com.weldemex.kuozhi.R.id.iv_image)
        RoundedImageView ivImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class VideoViewHolder extends BaseViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.iv_video_cover)
        ImageView ivVideoCover;
        /**
         * Passed to SimplePlayerActivity.launch together with the video URL and thumbnail.
         */
        @BindView(com.weldemex.kuozhi.R.id.iv_play_button)
        ImageView ivPlayBtn;
        @BindView(com.weldemex.kuozhi.R.id.tv_video_duration)
        TextView tvVideoDuration;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AudioViewHolder extends BaseViewHolder {
        @BindView(com.weldemex.kuozhi.R.id.tv_audio_length)
        TextView tvAudioLength;
        /**
         * Both the tap target for playback and the view that AudioPlayAnim animates.
         */
        @BindView(com.weldemex.kuozhi.R.id.iv_voice_play_anim)
        ImageView ivVoicePlayAnim;

        public AudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MultiViewHolder extends BaseViewHolder {
        /**
         * Same field and id as in TextViewHolder, but bound to the multi-content layouts.
         */
        @BindView(com.weldemex.kuozhi.R.id.tv_text)
        TextView tvText;

        public MultiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Swaps one row's voice icon between the idle image in animRes[0] and the animation in
     * animRes[1]; mAnimDrawable stays null until onPlay runs.
     */
    class AudioPlayAnim {
        private int[] mAnimRes;
        private AnimationDrawable mAnimDrawable;
        private ImageView mVoiceView;

        public AudioPlayAnim(int[] animRes, ImageView voiceView) {
            mAnimRes = animRes;
            mVoiceView = voiceView;
        }

        public void onPlay() {
            // If the icon already shows an AnimationDrawable, stopping and then starting it
            // restarts it from the first frame. Otherwise the animation resource is set first, and
            // the cast requires animRes[1] to be an animation-list drawable.
            if (mVoiceView.getDrawable() instanceof AnimationDrawable) {
                mAnimDrawable = (AnimationDrawable) mVoiceView.getDrawable();
                mAnimDrawable.stop();
                mAnimDrawable.start();
            } else {
                mVoiceView.setImageResource(mAnimRes[1]);
                mAnimDrawable = (AnimationDrawable) mVoiceView.getDrawable();
                mAnimDrawable.start();
            }
        }

        public void onStop() {
            // Does nothing if onPlay never ran; otherwise it stops the animation and restores the
            // idle icon.
            if (mAnimDrawable != null) {
                mAnimDrawable.stop();
                mVoiceView.setImageResource(mAnimRes[0]);
            }
        }

        public ImageView getVoiceView() {
            return mVoiceView;
        }
    }

    @Override
    public void onStop() {
        if (mCurrentAudioPlayAnim != null) {
            mCurrentAudioPlayAnim.onStop();
            mCurrentAudioPlayAnim = null;
        }
    }
}
