/*
 * Binds a question's replies into rows built from one layout. Each reply gets one of four row
 * types from its attachments, and the matching section is revealed when the holder is made. Video
 * and audio taps go through fetch, which uses a url the file already has, or asks the common
 * service for one and stores it on the file. Only one reply's audio plays at a time: mPlayingView
 * holds the icon whose animation runs, and every audio tap stops the player and that animation and
 * calls stopThreadAudioPlay before anything starts again. onStop clears that state.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CourseThreadPost;
import com.weldemex.kuozhi.clean.bean.ThreadAttachment;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.thread.imageview.ThreadImageViewActivity;
import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.util.List;

import rx.functions.Action1;
import utils.AppUtils;
import utils.GlideApp;

/**
 * The replies of a question as a guest reads them: author, time, text, and the reply's video,
 * pictures or audio.
 */
public class ThreadDetailPostAdapter extends ThreadDetailBaseAdapter<ThreadDetailActivity.ThreadPostViewHolder> {
    /**
     * Row types, chosen per reply in getAdapterItemViewType: video wins over audio, audio wins
     * over pictures, and text is the fallback.
     */
    private static final int TEXT = 0;
    private static final int VIDEO = 1;
    private static final int IMAGE = 2;
    private static final int AUDIO = 3;
    private final ThreadAudioPlayer mAudioPlayer;
    private final ThreadDetailContract.View mView;
    private final CommonService mCommonService = new CommonServiceImpl();
    /**
     * The audio icon whose animation runs for the reply now playing, or null; the click handler
     * compares it by identity.
     */
    private View mPlayingView;

    public ThreadDetailPostAdapter(Context context, ThreadAudioPlayer player, ThreadDetailContract.View view) {
        super(context);
        mAudioPlayer = player;
        mView = view;
    }

    @Override
    public void add(CourseThreadPost post) {
        mList.add(post);
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<CourseThreadPost> dataList) {
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(List<CourseThreadPost> dataList) {
        // Keeps the caller's list itself, not a copy, so later add and addData calls change that
        // list too.
        mList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return mList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The order of checks sets priority: a reply with a video and pictures becomes a VIDEO
        // row, and its pictures are not bound. No attachments, or a picture list that is null or
        // empty, makes a TEXT row.
        CourseThread.Attachment attachments = mList.get(position).getAttachments();
        if (attachments == null) {
            return TEXT;
        } else if (attachments.getVideo() != null) {
            return VIDEO;
        } else if (attachments.getAudio() != null) {
            return AUDIO;
        }
        return attachments.getPictures() != null && attachments.getPictures().size() > 0 ? IMAGE : TEXT;
    }

    @Override
    public ThreadDetailActivity.ThreadPostViewHolder getViewHolder(View itemView) {
        return new ThreadDetailActivity.ThreadPostViewHolder(itemView);
    }

    @Override
    public ThreadDetailActivity.ThreadPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every type inflates the same layout and reveals one section. RecyclerView reuses a
        // holder only for its own type, so the visibility set here holds for all its binds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_post, parent, false);
        switch (viewType) {
            case VIDEO:
                view.findViewById(R.id.fl_video_container).setVisibility(View.VISIBLE);
                return new ThreadDetailActivity.ThreadPostVideoViewHolder(view);
            case IMAGE:
                view.findViewById(R.id.ll_post_images).setVisibility(View.VISIBLE);
                return new ThreadDetailActivity.ThreadPostImageViewHolder(view);
            case AUDIO:
                ((View) view.findViewById(R.id.iv_thread_post_audio).getParent()).setVisibility(View.VISIBLE);
                return new ThreadDetailActivity.ThreadPostAudioViewHolder(view);
            default:
                return new ThreadDetailActivity.ThreadPostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ThreadDetailActivity.ThreadPostViewHolder holder, int position, boolean isItem) {
        CourseThreadPost post = mList.get(position);
        GlideApp.with(mContext).load(post.getUser().getAvatar().middle).into(holder.rivAvatar);
        holder.tvThreadPostAuthor.setText(post.getUser().getNickname());
        holder.tvThreadPostTime.setText(TimeUtils.getPostDays(post.getCreatedTime()));
        // Null or empty content hides the text view and clears it; otherwise the HTML is rendered.
        holder.tvThreadPostContent.setVisibility(TextUtils.isEmpty(post.getContent()) ? View.GONE : View.VISIBLE);
        holder.tvThreadPostContent.setText(TextUtils.isEmpty(post.getContent()) ? "" : Html.fromHtml(post.getContent()));
        if (holder instanceof ThreadDetailActivity.ThreadPostVideoViewHolder) {
            ThreadDetailActivity.ThreadPostVideoViewHolder videoHolder = (ThreadDetailActivity.ThreadPostVideoViewHolder) holder;
            CourseThread.Attachment.Video video = post.getAttachments().getVideo();
            GlideApp.with(mContext).load(video.getThumbnail()).into((ImageView) videoHolder.rlVideo.findViewById(R.id.iv_video_cover));
            // Set on every bind with this reply's post and video, so a recycled row plays its own
            // file.
            videoHolder.rlVideo.setOnClickListener(v -> fetch(post, video, url ->
                    SimplePlayerActivity.launch((Activity) mContext, videoHolder.ivPlayButton, url, video.getThumbnail())));
        } else if (holder instanceof ThreadDetailActivity.ThreadPostImageViewHolder) {
            showPictures(((ThreadDetailActivity.ThreadPostImageViewHolder) holder).llPostImages, post);
        } else if (holder instanceof ThreadDetailActivity.ThreadPostAudioViewHolder) {
            ThreadDetailActivity.ThreadPostAudioViewHolder audioHolder = (ThreadDetailActivity.ThreadPostAudioViewHolder) holder;
            CourseThread.Attachment.Audio audio = post.getAttachments().getAudio();
            audioHolder.tvAudioLength.setText(audio.getLength() + "\"");
            audioHolder.ivThreadPostAudio.setOnClickListener(v -> {
                // Read before onStop clears mPlayingView. Tapping the icon that is playing stops
                // everything and starts nothing; tapping another icon stops the current audio,
                // then fetches and plays this one.
                boolean wasPlaying = v == mPlayingView;
                onStop();
                mAudioPlayer.stop();
                mView.stopThreadAudioPlay();
                if (!wasPlaying) {
                    fetch(post, audio, url -> {
                        mAudioPlayer.setUrl(url);
                        mAudioPlayer.play();
                        audioHolder.ivThreadPostAudio.playAnimation();
                        // Set only once the url is known, so a second tap during the fetch counts
                        // as not playing.
                        mPlayingView = audioHolder.ivThreadPostAudio;
                    });
                }
            });
        }
    }

    private void showPictures(LinearLayout container, CourseThreadPost post) {
        // Cleared first because a recycled row may still hold another reply's pictures.
        container.removeAllViews();
        List<CourseThread.Attachment.Picture> pictures = post.getAttachments().getPictures();
        // The listeners share this array, which is full before any tap. With three pictures,
        // tapping the second opens the viewer at position 1 with all three ids.
        int[] ids = new int[pictures.size()];
        // 80dp squares with 8dp top and right margins, converted to pixels for this device.
        int size = AppUtils.dp2px(mContext, 80);
        for (int i = 0; i < pictures.size(); i++) {
            ids[i] = pictures.get(i).getId();
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(R.drawable.thread_default_thumbnail);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, AppUtils.dp2px(mContext, 8), AppUtils.dp2px(mContext, 8), 0);
            container.addView(image, params);
            GlideApp.with(mContext).load(pictures.get(i).getThumbnail()).placeholder(R.drawable.thread_default_thumbnail).into(image);
            // A final copy of i, since the lambda can only capture effectively final locals.
            int position = i;
            image.setOnClickListener(v -> ThreadImageViewActivity.launch(mContext, post.getCourseId(), post.getId(), "course.thread.post", position, ids));
        }
    }

    /**
     * The file's address, asked of the server when the reply does not carry it.
     */
    private void fetch(CourseThreadPost post, CourseThread.Attachment.File file, Action1<String> play) {
        if (!TextUtils.isEmpty(file.getUrl())) {
            play.call(file.getUrl());
            return;
        }
        mCommonService.getAttachmentByPost(post.getCourseId(), file.getId(), post.getId(), WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<ThreadAttachment>() {
                    @Override
                    public void onNext(ThreadAttachment attachment) {
                        // Stored on the file, so the next tap takes the early return without a
                        // request.
                        file.setUrl(attachment.getUrl());
                        play.call(attachment.getUrl());
                    }

                    @Override
                    public void onError(String message) {
                        // On error only a toast shows; play is not called.
                        mView.showToast(message);
                    }
                });
    }

    @Override
    public void onStop() {
        // Pauses the icon's animation and forgets the view, so the next tap on that icon counts as
        // not playing. The audio player isn't stopped here; the click handler stops it right
        // after.
        if (mPlayingView != null) {
            ((com.airbnb.lottie.LottieAnimationView) mPlayingView).pauseAnimation();
            mPlayingView = null;
        }
    }
}
