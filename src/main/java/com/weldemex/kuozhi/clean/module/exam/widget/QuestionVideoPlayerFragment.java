/*
 * A video player for question screens, built on VideoPlayerFragment. It reads the URI and network
 * type from its arguments, starts the local cache server in onCreate, then loads the video and
 * lays any watermark views over it in onViewCreated. Watched time goes to CloudHelper in whole
 * seconds. It records on resume, on a play press and after a seek, and stops on pause, on a pause
 * press, before a seek and on finish; onDestroy uploads the records. A source switch saves a
 * position in seconds, which onPlaying turns back into milliseconds to seek there once playback
 * has started.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.eslive.athena.receiver.NetworkChangeBroadcastReceiver;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.utils.biz.CloudHelper;
import com.weldemex.kuozhi.clean.utils.biz.SettingHelper;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.factory.FactoryManager;
import com.weldemex.kuozhi.v3.factory.provider.AppSettingProvider;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.sys.School;
import com.weldemex.kuozhi.v3.util.MediaUtil;
import com.weldemex.kuozhi.v3.util.server.CacheServerFactory;
import com.weldemex.videoplayer.media.listener.SimpleVideoControllerListener;
import com.weldemex.videoplayer.ui.VideoPlayerFragment;
import com.weldemex.videoplayer.view.VideoControllerView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.videolan.libvlc.util.AndroidUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.GlideApp;
import utils.ToastUtils;

public class QuestionVideoPlayerFragment extends VideoPlayerFragment implements View.OnFocusChangeListener, NetworkChangeBroadcastReceiver.MobileConnectListener {
    /**
     * 1000*60*2 gives 120000 ms, which is two minutes.
     */
    private static final int LIMIT_PLAY_TIME = 1000*60*2;
    private static final String PLAY_URI = "play_uri";
    private static final String NETWORK_TYPE = "network_type";
    /**
     * Argument key for the storage type; onPrepare compares its value with "cloud".
     */
    private static final String MEDIA_STRONGE = "media_stronge";

    //视频转换
    private boolean isSwitchVideoResource;
    /**
     * Checked and cleared in onPlaying in the same way as isSwitchVideoResource, so both flags
     * seek to mSeekPosition.
     */
    private boolean isSwitchPlayerModeClick;
    /**
     * Held in seconds. savePosition and onChangePlaySource write it, and onPlaying multiplies it
     * by 1000 before seeking.
     */
    private long mSeekPosition;
    //网络
    private String mMediaStronge;
    private NetworkChangeBroadcastReceiver mNetworkChangeBroadcastReceiver;
    /**
     * Only the value 0 lets registerNetworkChangeBroadcastReceiver register the receiver.
     */
    private int mNetworkType;
    private String mPlayUri;
    /**
     * mPlayUri with its query cut off, set in playUri and passed to CloudHelper.initOnline in
     * onPrepare.
     */
    private String mPlayM3u8Url;
    private boolean mIsPlay;
    /**
     * Wall-clock milliseconds taken in onCreate, passed along with the URL to initOnline.
     */
    private long mPlayStartTime;
    /**
     * onDestroy unsubscribes each entry; the list is also handed to the watermark subscriber.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();
    // 水印相关
    private TextView tvAccountName;
    private ImageView ivWaterMark;

    private ObjectAnimator mAudioCoverAnim;
    private IntentFilter mIntentFilter;

    /**
     * Set by onFinish and cleared by the next play press, which then reloads the video instead of
     * resuming.
     */
    private boolean isPlayerStateFinished = false;

    @Override
    public void invokeMobileNetwork() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A stored type of 0 becomes 1 on KitKat or later and is saved back, so later attaches
        // read 1 directly; the chosen type goes into the arguments under play_media_coder.
        int coderType = MediaUtil.getMediaSupportType(getContext());
        if (coderType == 0 && AndroidUtil.isKitKatOrLater()) {
            coderType = 1;
            MediaUtil.saveMediaSupportType(getContext(), 1);
        }
        getArguments().putInt("play_media_coder", coderType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // newInstance sets only NETWORK_TYPE and PLAY_URI, so for fragments built there
        // mMediaStronge is null and the cloud branch in onPrepare is skipped.
        mMediaStronge = data.getString(MEDIA_STRONGE);
        mNetworkType = data.getInt(NETWORK_TYPE);
        mPlayUri = data.getString(PLAY_URI);
        // Runs before onViewCreated loads the video, so the cache server is already started when
        // playback begins.
        startCacheServer();
        mPlayStartTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The video is loaded before the settings checks, so it plays even when the method returns
        // early without watermarks.
        loadVideo();
        CloudVideoSetting cloudVideoSetting = (CloudVideoSetting) SettingHelper.getSetting(CloudVideoSetting.class, getActivity(), "cloud_video_setting");
        // If any one of the three objects is missing, neither watermark is added.
        if (null == cloudVideoSetting || null == cloudVideoSetting.getFingerPrintSetting() || null == cloudVideoSetting.getWatermarkSetting()) {
            return;
        }

        int videoWatermark = cloudVideoSetting.getWatermarkSetting().getVideoWatermark();
        if (videoWatermark != 0) {
            String videoWatermarkImage = cloudVideoSetting.getWatermarkSetting().getVideoWatermarkImage();
            addLogoWaterMark((ViewGroup) view, videoWatermarkImage);
        }

        int videoFingerPrint = cloudVideoSetting.getFingerPrintSetting().getVideoFingerprint();
        if(videoFingerPrint != 0) {
            // The fingerprint time is treated as seconds, for example 2.5 gives 2500 ms of
            // visibility per showing.
            long showWaterMark = (long) (cloudVideoSetting.getFingerPrintSetting().getVideoFingerprintTime() * 1000);
            addAccountNameWaterMark((ViewGroup) view, showWaterMark);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CacheServerFactory.getInstance().resume();
        // Records from the current second; onPause makes the matching stop call.
        CloudHelper.getInstance().record(getPlayerCurrentPosition());
        // Registered on every resume and unregistered in onPause, so the receiver only listens
        // while the fragment is resumed.
        registerNetworkChangeBroadcastReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheServerFactory.getInstance().pause();
        CloudHelper.getInstance().stop(getPlayerCurrentPosition());
        if (mNetworkChangeBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mNetworkChangeBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache server resumes and pauses with the fragment and stops only here.
        CacheServerFactory.getInstance().stop();
        if (mAudioCoverAnim != null) {
            mAudioCoverAnim.cancel();
            mAudioCoverAnim = null;
        }
        CloudHelper.getInstance().uploadWatchRecords();
        // Cancels the delayed watermark chain so it no longer repositions views after destruction.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onReceive(String action, String extra) {
        super.onReceive(action, extra);
        // Clearing the URI makes loadVideo take its empty branch: no replay, only the "file not
        // exist" toast.
        if ("MediaCodecError".equals(action)) {
            mPlayUri = null;
            loadVideo();
        }
    }

    /**
     * The network state is stored under NETWORK_TYPE; 0 is the only value that enables
     * network-change listening later.
     */
    public static QuestionVideoPlayerFragment newInstance(String playUri, int networkState){
        Bundle data = new Bundle();
        data.putInt(NETWORK_TYPE, networkState);
        data.putString(PLAY_URI,playUri);
        QuestionVideoPlayerFragment videoPlayerFragment = new QuestionVideoPlayerFragment();
        videoPlayerFragment.setArguments(data);
        return videoPlayerFragment;
    }
    /**
     * A null or empty URI shows a toast and starts nothing. Otherwise caching is turned off before
     * playUri starts the player.
     */
    private void loadVideo() {
        if(!TextUtils.isEmpty(mPlayUri)) {
            setCached(false);
            playUri();
        } else {
            ToastUtils.show(getActivity(), getString(R.string.video_file_not_exist));
        }
    }

    /**
     * 截取传入的URI ? 号, 取前方地址
     * */
    private String filterJsonFormat(String uri){
        // For "a/b.m3u8?t=1" the result is "a/b.m3u8". For "a?" the split gives one element, so
        // the string comes back unchanged.
        if (uri!=null && uri.contains("?")) {
            String[] split = uri.split("\\?");
            if (split.length > 1){
                uri = split[0];
            }
        }
        return uri;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Gaining focus resumes playback and losing it pauses, with no position bookkeeping here.
        if (hasFocus) {
            play();
        } else {
            pause();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The online record is started only once per viewing session and only for cloud-stored
        // media, with the query-free URL and the onCreate start time.
        if (!CloudHelper.getInstance().isRecordView() &&
                "cloud".equals(mMediaStronge)) {
            CloudHelper.getInstance().initOnline(getActivity(), mPlayM3u8Url, mPlayStartTime);
        }
        mIsPlay = true;
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        // A saved 65 seconds is seeked to as 65000 ms; the flag is cleared so later playing
        // callbacks do not jump back.
        if (isSwitchVideoResource) {
            setSeekPosition(mSeekPosition*1000);
            isSwitchVideoResource = false;
        }
        if (isSwitchPlayerModeClick) {
            setSeekPosition(mSeekPosition*1000);
            isSwitchPlayerModeClick = false;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Records the stop at the final second and arms the reload-on-play path in
        // onPlayStatusChange.
        isPlayerStateFinished = true;
        mIsPlay = false;
        CloudHelper.getInstance().stop(getPlayerCurrentPosition());
    }

    @Override
    protected VideoControllerView.ControllerListener getDefaultControllerListener() {
        return new SimpleVideoControllerListener() {
            @Override
            public void onSeek(int newPosition) {
                super.onSeek(newPosition);
                // Closes the record at the old second, then opens a new one at the target.
                // newPosition is in milliseconds, so 30500 records as 30.
                CloudHelper.getInstance().stop(getPlayerCurrentPosition());
                CloudHelper.getInstance().record(newPosition / 1000);
            }

            @Override
            public void onPlayStatusChange(boolean isPlay) {
                // Mirrors every play or pause press into mIsPlay and the CloudHelper record.
                mIsPlay = isPlay;
                if (mIsPlay) {
                    // Pressing play after the video has finished reloads it from the URI, once.
                    if (isPlayerStateFinished) {
                        isPlayerStateFinished = false;
                        loadVideo();
                        CloudHelper.getInstance().record(getPlayerCurrentPosition());
                    } else {
                        CloudHelper.getInstance().record(getPlayerCurrentPosition());
                    }
                } else {
                    CloudHelper.getInstance().stop(getPlayerCurrentPosition());
                }
            }

            @Override
            public void onChangeScreen(int screen) {
                super.onChangeScreen(screen);
                changeScreenLayout(screen);
                // Re-seeks to the current whole second so playback continues after the layout
                // change.
                setSeekPosition(getPlayerCurrentPosition() * 1000);
            }

            @Override
            public void onChangeOverlay(boolean isShow) {
                super.onChangeOverlay(isShow);
                changeHeaderViewStatus(isShow);
            }

            @Override
            public void onChangeRate(float rate) {
                super.onChangeRate(rate);
            }

            @Override
            public void onChangePlaySource(String type) {
                // Only saves the second and sets the flag; the seek itself happens in onPlaying
                // once the new source plays.
                mSeekPosition = getPlayerCurrentPosition();
                isSwitchVideoResource = true;
            }
        };
    }

    protected void changeScreenLayout(int screen) {
        // Nothing is posted if the requested screen already matches the current orientation or the
        // view is detached.
        if (screen == getResources().getConfiguration().orientation) {
            return;
        }

        if (getView().getParent() == null) {
            return;
        }

        EventBus.getDefault().post(new MessageEvent<>(5));
    }

    protected void changeHeaderViewStatus(boolean isShow) {
        // Posts 14 when the overlay is shown and 13 when it is hidden.
        int messId = isShow ? 14 : 13;
        EventBus.getDefault().post(new MessageEvent<>(messId));
    }

    @Override
    protected void savePosition(long currentPos) {
        // Milliseconds are cut down to whole seconds, for example 65400 becomes 65, so a restore
        // lands on 65000 ms.
        mSeekPosition = (currentPos / 1000);

    }

    private void startCacheServer() {
        User user = getAppSettingProvider().getCurrentUser();
        School school = getAppSettingProvider().getCurrentSchool();
        // With no current user or school the cache server is not started, while resume, pause and
        // stop are still called on the shared instance.
        if (user == null || school == null) {
            return;
        }
        CacheServerFactory.getInstance().start(getActivity().getApplicationContext(), school.host, user.id);
    }

    protected AppSettingProvider getAppSettingProvider() {
        // Asks the factory each time rather than keeping a reference.
        return (AppSettingProvider) FactoryManager.getInstance()
                .create(AppSettingProvider.class);
    }


    private int getPlayerCurrentPosition() {
        int position = 0;

        try {
            // Converts milliseconds to whole seconds. Any exception is reported to StatService and
            // the method returns 0.
            position = (int) (getCurrentPosition() / 1000);
        } catch (Exception e) {
            StatService.reportException(getActivity(), e);
        }

        return position;
    }

    private void addLogoWaterMark(ViewGroup containerView, String watermarkImage) {
        ivWaterMark = new ImageView(getActivity());
        ivWaterMark.setAlpha(0.6f);
        // The size is a fixed 120 by 60 pixels at the bottom of the container, drawn at 60%
        // opacity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(120, 60);
        layoutParams.gravity = Gravity.BOTTOM;
        ivWaterMark.setLayoutParams(layoutParams);

        // Glide fills the image asynchronously, so the view is added before the logo has loaded.
        GlideApp.with(this)
                .load(watermarkImage)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(ivWaterMark);

        containerView.addView(ivWaterMark);
    }

    private void addAccountNameWaterMark(ViewGroup containerView, long showTime) {
        tvAccountName = new TextView(getActivity());
        // The text is the app domain, a space, then the nickname, or an empty string when no user
        // is logged in.
        String waterMark = new StringBuilder().append(WeldemexApp.app.domain).append(" ")
                .append(WeldemexApp.app.loginUser != null ? WeldemexApp.app.loginUser.nickname : "")
                .toString();
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        tvAccountName.setText(waterMark);
        tvAccountName.setAlpha(0.5f);
        tvAccountName.setTextColor(getActivity().getResources().getColor(R.color.disabled2_hint_color));
        tvAccountName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.font_size_xx_s));
        tvAccountName.setLayoutParams(textLayoutParams);
        tvAccountName.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        // Starts hidden; showAccountNameWaterMark makes it visible at a random spot after a delay.
        tvAccountName.setVisibility(View.GONE);

        containerView.addView(tvAccountName);

        showAccountNameWaterMark(containerView, tvAccountName, showTime);
    }

    final void showAccountNameWaterMark(ViewGroup containerView, TextView tvAccountName, long showTime) {
        // The delay is 10 plus a random part under 10, cast to long, giving 10 to 19 seconds
        // before each showing.
        Observable.just(true)
                .subscribeOn(Schedulers.io()) // 在io线程订阅
                .delay((long) (Math.random() * 10 + 10), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程进行运行
                .subscribe(new SubscriberProcessor<Boolean>(mSubscriptions) {

                    @Override
                    public void onNext(Boolean o) {
                        int containWidth = 0;
                        int containHeight = 0;
                        // Sizes are read from the container's parent only when it is a
                        // FrameLayout; otherwise both stay 0.
                        if (containerView.getParent() != null && containerView.getParent() instanceof FrameLayout) {
                            containWidth = ((FrameLayout) containerView.getParent()).getWidth();
                            containHeight = ((FrameLayout) containerView.getParent()).getHeight();
                        }
                        // For a parent 1000 px wide and text 200 px wide, x falls in [0, 800),
                        // which keeps the text inside horizontally.
                        float nextX = (float) (Math.random() * (containWidth - tvAccountName.getWidth()));
                        float nextY = (float) (Math.random() * (containHeight - tvAccountName.getHeight()));
                        tvAccountName.setX(nextX);
                        tvAccountName.setY(nextY);
                        tvAccountName.setVisibility(View.VISIBLE);
                        // Hides the text after showTime ms and starts the next random delay, but
                        // only while the fragment is still added.
                        tvAccountName.postDelayed(() -> {
                            tvAccountName.setVisibility(View.GONE);
                            if (isAdded()) {
                                showAccountNameWaterMark(containerView, tvAccountName, showTime);
                            }
                        }, showTime);
                    }
                });
    }

    /**
     * 注册网络状态变化监听（本地视频不注册）
     */
    private void registerNetworkChangeBroadcastReceiver() {
        int isLocalVideo = WeldemexApp.app.config.offlineType;
        // Listening happens only for network type 0 when offlineType is not 1.
        if (mNetworkType == 0 && isLocalVideo != 1) {
            if (mNetworkChangeBroadcastReceiver == null) {
                mNetworkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver(this);
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            }
            // The receiver and filter are built once and reused on every resume.
            getActivity().registerReceiver(mNetworkChangeBroadcastReceiver, mIntentFilter);
        }
    }

    private void playUri() {
        String uri = filterJsonFormat(mPlayUri);
        // Only the copy kept for CloudHelper has its query removed.
        mPlayM3u8Url = uri;
        // The player gets the whole URI: its query carries the token the media server asks for.
        playVideo(mPlayUri);
    }
}
