/*
 * Replays a recorded class through the same room interface that live classes use. A
 * PlayerController and a MockLiveContext stand in for the live SDK, and the player view's
 * position, seek and speed callbacks drive the controller so the room's signal streams advance in
 * step with the video. Each constructor builds an ordered array of task items, and enterRoom runs
 * them in an LPSDKTaskQueue; the tasks read and fill the shared roomData field one after another.
 * LaunchQueueListener reports progress and errors, and on completion hands the video to the bound
 * player view and reports success. Many live-only calls return null, false or zero or do nothing,
 * and quitRoom stops the queue and releases every part it created.
 */
package com.ixtavan.player.playback.mocklive;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.ixtavan.player.mock.LogSwitch;
import com.ixtavan.player.mock.PlayerController;
import com.ixtavan.player.playback.PBRoom;
import com.ixtavan.player.playback.utils.PlaybackUtils;
import com.ixtavan.player.playback.bean.ExpressionBean;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.dataloader.ChatFileDownloadTask;
import com.ixtavan.player.playback.dataloader.ChatMessageParseTask;
import com.ixtavan.player.playback.dataloader.LocalSignalTask;
import com.ixtavan.player.playback.dataloader.PBDataLoader;
import com.ixtavan.player.playback.dataloader.PackageExtractTask;
import com.baijiahulian.common.cache.disk.DiskCacheV2;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPEnterRoomNative;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.listener.OnPhoneRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPCheckRecordStatusModel;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPLoginModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPPresenterChangeModel;
import com.baijiahulian.livecore.models.LPSpeakInviteModel;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.QuizVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * PB与直播的SDK接口统一类
 */
public class MockLiveRoom implements PBRoom, OnLiveRoomListener, OnPlayerViewListener {

    // live
    private LPSDKContext liveContext;
    /**
     * Shared with MockLiveContext and ChatMessageParseTask; the player-view callbacks below feed
     * it positions, seeks and speed changes.
     */
    private PlayerController player;
    /**
     * Set only by bindPlayerView and cleared by quitRoom, so it is null before binding and after
     * quitting; readers below check for that.
     */
    private BJPlayerView playerView;
    /**
     * Receives the errors that liveContext reports through onError(LPError).
     */
    private OnLiveRoomListener liveRoomListener;

    // pb
    private LPSDKTaskQueue taskQueue;
    /**
     * Notified after this class has updated the controller for the same player-view event.
     */
    private OnPlayerListener playerListener;
    private LPLaunchListener launchListener;
    /**
     * The order of the items matters: later tasks read roomData that earlier ones filled in.
     */
    private LPSDKTaskQueue.TaskItem<PBRoomData>[] taskItems;
    private PBDataLoader mDataLoader;
    /**
     * Written by RoomInfoTask online and by OfflineFileTask offline; the signal and chat tasks
     * read and extend it in place.
     */
    private PBRoomData roomData;
    /**
     * Set when playback completes and cleared by the next onPlay after it has rewound the
     * controller.
     */
    private boolean resumeFromStart;
    private boolean offlineMode = false;
    /**
     * Stays null when creation fails; RoomInfoTask writes to the cache only when it exists.
     */
    private DiskCacheV2 diskCache;
    private LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;
    private Subscription subscription;

    private ChatVM chatViewModel;
    private DocListVM docListViewModel;
    private OnlineUserVM onlineUserViewModel;
    /**
     * Maps each user id to the videoOn flag of that user's latest media event. It is filled for
     * every user, presenter or not, so that a later presenter change can look up the new
     * presenter's state.
     */
    private Map<String, Boolean> userVideoOnMap;
    /**
     * While this is empty, the media filter accepts events from teacher users; once a presenter
     * change arrives, it accepts only that user's events.
     */
    private String presenterId = "";
    /**
     * Created on the first getObservableOfVideoStatus call; until then both push paths skip their
     * update, so earlier video-status changes are lost.
     */
    private PublishSubject<Boolean> videoStatusSubject;
    /**
     * Passed to PBDataLoader and later to initPartner in bindPlayerView; the constructors without
     * it use 1.
     */
    private int encryptType = 1;

    @Override
    public String getVideoTokenWhenInvalid() {
        return "";
    }

    @Override
    public String getCustomerSupportDefaultExceptionMessage() {
        return null;
    }

    /**
     * These overloads fill in defaults for the full online constructor: encryptType 1 and
     * sessionId -1.
     */
    public MockLiveRoom(Context context, long roomId, String token, LPConstants.LPDeployType deployType) {
        this(context, roomId, token, deployType, 1);
    }

    public MockLiveRoom(Context context, long roomId, String token, LPConstants.LPDeployType deployType, int encryptType) {
        this(context, roomId, -1, token, deployType, encryptType);
    }

    public MockLiveRoom(Context context, long roomId, long sessionId, String token, LPConstants.LPDeployType deployType) {
        this(context, roomId, sessionId, token, deployType, 1);
    }

    public MockLiveRoom(Context context, long roomId, long sessionId, String token, LPConstants.LPDeployType deployType, int encryptType) {
        this.deployType = deployType;
        offlineMode = false;
        // The controller has to exist first, because MockLiveContext is built around it.
        player = new PlayerController();
        LogSwitch.setEnable(false);
        liveContext = new MockLiveContext(context, player);
        // Errors raised inside the mock context reach onError(LPError), which forwards them to
        // liveRoomListener.
        liveContext.setErrorListener(this);
        mDataLoader = new PBDataLoader(token, encryptType);
        mDataLoader.setUaString(PlaybackUtils.getUserAgent(context));
        // Must be ready before observeMediaChanges subscribes, which happens when the launch queue
        // starts.
        userVideoOnMap = new ConcurrentHashMap<>();

        try {
            // The cache directory, version and size are shared by all constructors; if creation
            // fails diskCache stays null and RoomInfoTask loads the room without caching it.
            diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 20180521, 51200L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept for bindPlayerView, which passes it to the player view.
        this.encryptType = encryptType;
        // Online launch order. Room info comes first because the signal and chat tasks dereference
        // roomData.signal. Because a task error pauses the queue, no later task runs after a
        // failed room-info load. Chat parsing writes under the same baijiacloud cache root that
        // holds the disk cache.
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new RoomInfoTask(roomId, sessionId, deployType.getType(), false),
                new EmojiInfoTask(deployType.getType(), String.valueOf(roomId)),
                new SignalAllFileTask(),
                new SignalChatFileTask(),
                new ChatFilesTask(),
                new ChatMessageParseTask(player, context.getCacheDir() + File.separator + "baijiacloud" + File.separator, roomId)
        };
    }

    /**
     * Offline variant taking the video as a File and a separate signal file path. No PBDataLoader
     * is created here, and none of these three tasks touches one.
     */
    public MockLiveRoom(Context context, long roomId, LPConstants.LPDeployType deployType, File videoFile, String signalFile) {
        this.deployType = deployType;
        offlineMode = true;
        player = new PlayerController();
        LogSwitch.setEnable(false);
        liveContext = new MockLiveContext(context, player);
        liveContext.setErrorListener(this);
        userVideoOnMap = new ConcurrentHashMap<>();
        try {
            diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 20180521, 51200L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs local signal loading, then chat parsing, and finally OfflineFileTask, which takes
        // the previous task's result and attaches the video path to it.
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new LocalSignalTask(signalFile),
                new ChatMessageParseTask(player, context.getCacheDir() + File.separator + "baijiacloud" + File.separator, roomId),
                new OfflineFileTask(videoFile.getAbsolutePath())
        };
    }

    /**
     * Offline variant taking the video as a path and a package file. The package is extracted into
     * baijiacloud/playback/ under the cache dir, the folder that quitRoom deletes.
     */
    public MockLiveRoom(Context context, long roomId, LPConstants.LPDeployType deployType, String videoFile, String packageFile) {
        this.deployType = deployType;
        offlineMode = true;
        player = new PlayerController();
        LogSwitch.setEnable(false);
        liveContext = new MockLiveContext(context, player);
        liveContext.setErrorListener(this);
        userVideoOnMap = new ConcurrentHashMap<>();
        try {
            diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 20180521, 51200L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // PackageExtractTask unpacks before chat parsing runs. OfflineFileTask then turns the
        // parsed result into roomData.
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new PackageExtractTask(packageFile, new File(context.getCacheDir(), "baijiacloud/playback/")),
                new ChatMessageParseTask(player, context.getCacheDir() + File.separator + "baijiacloud" + File.separator, roomId),
                new OfflineFileTask(videoFile)
        };
    }

    /**
     * Each call builds a fresh queue over the same task item instances created by the constructor.
     * The queue listener keeps its own reference to the launch listener, so callbacks raised
     * during start reach it even though the field is assigned afterwards.
     */
    @Override
    public void enterRoom(LPLaunchListener listener) {
        taskQueue = new LPSDKTaskQueue(new LaunchQueueListener(listener));
        for (LPSDKTaskQueue.TaskItem item : taskItems) {
            taskQueue.addTaskItem(item);
        }
        taskQueue.start();

        launchListener = listener;
    }

    /**
     * Must be called before the launch queue completes; otherwise onTaskQueueFinished finds no
     * view and starts no video. The deploy type maps to an environment number: Test gives 0, Beta
     * gives 1, and Product or any other value keeps 2.
     */
    @Override
    public void bindPlayerView(BJPlayerView playerView) {
        if (playerView == null) {
            return;
        }
        this.playerView = playerView;
        int env = 2;
        switch (deployType) {
            case Test:
                env = 0;
                break;
            case Beta:
                env = 1;
                break;
            default:
        }
        this.playerView.initPartner(0, env, encryptType);
        // Routes the view's events through the callbacks below, which update the controller before
        // notifying playerListener.
        this.playerView.setOnPlayerViewListener(this);
    }

    /**
     * These four controls act on the controller only; the view's own playback is driven through
     * its presenter.
     */
    @Override
    public void play() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return playerView == null ? false : playerView.isPlaying();
    }

    @Override
    public void seekTo(int progress) {
        player.seekTo(progress);
    }

    @Override
    public void speedUp(float speed) {
        player.speedUp(speed);
    }

    @Override
    public String getAudioUrl() {
        // Null until a launch task has filled in roomData.
        return roomData == null ? null : roomData.audioUrl;
    }

    @Override
    public String getVideoUrl() {
        return playerView == null ? null : playerView.getVideoPath();
    }

    @Override
    public String getPackageSignalFile() {
        // Returns null when the room data or its package signal is absent, so callers must check
        // before using the URL.
        return (roomData == null || roomData.packageSignal == null) ? null : roomData.packageSignal.packageUrl;
    }

    @Override
    public void setOnPlayerListener(OnPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Each call wraps the single shared subject in a new throttleLast of 500 ms, so only the last
     * status in each window is emitted. For example, true and then false within 500 ms yield only
     * false.
     */
    @Override
    public Observable<Boolean> getObservableOfVideoStatus() {
        if (videoStatusSubject == null) {
            videoStatusSubject = PublishSubject.create();
        }
        return videoStatusSubject.throttleLast(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setMessageModeTAOnly(boolean isToAllOnly) {
        // Guards against a controller that is null.
        if (player != null) {
            player.setClearMessageOnly(isToAllOnly);
        }
    }

    /**
     * Merges media and republished-media events, records every user's videoOn flag, and keeps only
     * the current presenter's events, or teacher events while no presenter is known. Bursts are
     * throttled to the last event per 200 ms, and the push happens on the Android main thread.
     */
    private void observeMediaChanges() {
        liveContext.getRoomServer().getObservableOfMedia().mergeWith(liveContext.getRoomServer().getObservableOfMediaRepublish())
                .map(new Func1<LPMediaModel, LPMediaModel>() {
                    @Override
                    public LPMediaModel call(LPMediaModel lpMediaModel) {
                        // Recording happens before the filter so that users who are not the
                        // presenter are still tracked for a later presenter switch.
                        userVideoOnMap.put(lpMediaModel.getUser().getUserId(), lpMediaModel.videoOn);
                        return lpMediaModel;
                    }
                })
                .filter(new Func1<LPMediaModel, Boolean>() {
                    @Override
                    public Boolean call(LPMediaModel lpMediaModel) {
                        // For example, with presenterId still empty, a Teacher-type user's event
                        // passes; once presenterId is "u1", only events from "u1" pass, whatever
                        // the sender's type.
                        return (TextUtils.isEmpty(presenterId) && lpMediaModel.getUser().getType() == LPConstants.LPUserType.Teacher)
                                || presenterId.equals(lpMediaModel.getUser().getUserId());
                    }
                }).throttleLast(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LPErrorPrintSubscriber() {
                    @Override
                    public void call(Object o) {
                        pushVideoStatus((LPMediaModel) o);
                    }

                    public void pushVideoStatus(LPMediaModel lpMediaModel) {
                        if (videoStatusSubject != null) {
                            videoStatusSubject.onNext(lpMediaModel.videoOn);
                        }
                    }
                });
    }

    /**
     * Tracks presenter changes and re-emits the stored video flag of the new presenter. This lets
     * the video-status stream follow a switch even when no new media event arrives.
     */
    private void observePresenterChanges() {
        liveContext.getRoomServer().getObservableOfPresenterChange()
                .map(new Func1<LPPresenterChangeModel, LPPresenterChangeModel>() {
                    @Override
                    public LPPresenterChangeModel call(LPPresenterChangeModel lpPresenterChangeModel) {
                        // Updated before the filter, so the media filter in observeMediaChanges
                        // also switches to the new presenter, even when this event is then
                        // dropped.
                        presenterId = lpPresenterChangeModel.presenterId;
                        return lpPresenterChangeModel;
                    }
                }).filter(new Func1<LPPresenterChangeModel, Boolean>() {
            @Override
            public Boolean call(LPPresenterChangeModel o) {
                // Drops the change when no media event has been seen yet for the new presenter,
                // since there is no flag to report.
                return userVideoOnMap.containsKey(presenterId);
            }
        }).throttleLast(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LPErrorPrintSubscriber() {
                    @Override
                    public void call(Object o) {
                        pushPresenterVideoStatus((LPPresenterChangeModel) o);
                    }

                    public void pushPresenterVideoStatus(LPPresenterChangeModel o) {
                        if (videoStatusSubject != null) {
                            // Sends the flag last recorded for the presenter, which may be an old
                            // value that no new media event has confirmed.
                            videoStatusSubject.onNext(userVideoOnMap.get(presenterId));
                        }
                    }
                });
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        liveRoomListener = listener;
    }

    /**
     * Recording and live-stream playback do not exist in this room; callers get an
     * UnsupportedOperationException and must not rely on these getters.
     */
    @Override
    public LPRecorder getRecorder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LPPlayer getPlayer() {
        throw new UnsupportedOperationException();
    }

    /**
     * These room metadata getters return fixed defaults, not values taken from roomData.
     */
    @Override
    public LPConstants.LPRoomType getRoomType() {
        return null;
    }

    @Override
    public LPConstants.LPMediaType getRoomMediaType() {
        return null;
    }

    @Override
    public long getRoomId() {
        return 0;
    }

    @Override
    public String getRoomTitle() {
        return null;
    }

    @Override
    public boolean isQuit() {
        return false;
    }

    @Override
    public IUserModel getCurrentUser() {
        // The current and teacher users come from the mock context, which builds them from the
        // replayed signals.
        return liveContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return liveContext.getTeacherUser();
    }

    @Override
    public IUserModel getPresenterUser() {
        return null;
    }

    @Override
    public boolean isClassStarted() {
        return false;
    }

    /**
     * The view models are created lazily on first request, shared by later callers, and destroyed
     * in quitRoom.
     */
    @Override
    public ChatVM getChatVM() {
        if (chatViewModel == null) {
            chatViewModel = new LPChatViewModel(liveContext);
        }
        return chatViewModel;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListViewModel == null) {
            docListViewModel = new LPDocListViewModel(liveContext);
        }
        return docListViewModel;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserViewModel == null) {
            // Built with the result of getSpeakQueueVM, which is null in this room.
            onlineUserViewModel = new LPOnlineUsersViewModel(liveContext, liveContext.getGlobalVM(), getSpeakQueueVM());
        }
        return onlineUserViewModel;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return null;
    }

    @Override
    public QuizVM getQuizVM() {
        return null;
    }

    @Override
    public SurveyVM getSurveyVM() {
        return null;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return liveContext.getNotificationManager();
    }

    /**
     * Each call creates a new PPT view model, but every one of them shares the single doc list
     * view model.
     */
    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface) {
        return new LPPPTViewModel(fragmentInterface, liveContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener receiveListener) {
        return new LPShapeViewModel(liveContext, getDocListVM(), receiveListener);
    }

    /**
     * From here on, requests that only a live class could act on do nothing, or return false, zero
     * or null; callers must handle null observables.
     */
    @Override
    public void setOnRollCallListener(OnPhoneRollCallListener listener) {

    }

    @Override
    public void sendSpeakInvite(int i) {

    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return null;
    }

    @Override
    public void requestForbidRaiseHand(boolean status) {

    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return false;
    }

    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return null;
    }

    @Override
    public void forbidChat(IUserModel user, long duration) {

    }

    @Override
    public void requestCloudRecord(boolean status) {

    }

    @Override
    public boolean getCloudRecordStatus() {
        return false;
    }

    @Override
    public boolean getForbidStatus() {
        return false;
    }

    @Override
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed() {
        return null;
    }

    @Override
    public int getAutoStartCloudRecordStatus() {
        return 0;
    }

    @Override
    public void requestForbidAllChat(boolean status) {

    }

    @Override
    public boolean getAutoOpenCameraStatus() {
        return false;
    }

    @Override
    public void sendGift(float i, int giftId) {

    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        // The map only widens the model to its interface type; the values are unchanged.
        return liveContext.getRoomServer().getObservableOfGiftReceive().map(new Func1<LPResRoomGiftReceiveModel, IGiftModel>() {
            @Override
            public IGiftModel call(LPResRoomGiftReceiveModel iGiftModel) {
                return iGiftModel;
            }
        });
    }

    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return liveContext.getRoomServer().getObservableOfCallService().map(new Func1<LPResRoomCodeOnlyModel, IFreeCallResultModel>() {
            @Override
            public IFreeCallResultModel call(LPResRoomCodeOnlyModel model) {
                return model;
            }
        });
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return liveContext.getGlobalVM().getPublishSubjectUserIn().map(new Func1<LPResRoomUserInModel, IUserInModel>() {
            @Override
            public IUserInModel call(LPResRoomUserInModel iUserInModel) {
                return iUserInModel;
            }
        });
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        return liveContext.getGlobalVM().getPublishSubjectUserOut().map(new Func1<LPResRoomUserOutModel, String>() {
            @Override
            public String call(LPResRoomUserOutModel o) {
                // Subscribers receive only the id of the user who left.
                return o.userId;
            }
        });
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return liveContext.getGlobalVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return null;
    }

    @Override
    public Observable<Boolean> getObservableOfShareDesktop() {
        return null;
    }

    @Override
    public void requestClassStart() {

    }

    @Override
    public Observable<Void> getObservableOfClassSwitch() {
        return liveContext.getGlobalVM().getPublishSubjectClassSwitch();
    }

    @Override
    public void requestClassEnd() {

    }

    @Override
    public Observable<Void> getObservableOfClassStart() {
        // Start and end signals become null Void items; subscribers learn only that the event
        // happened.
        return liveContext.getRoomServer().getObservableOfClassStart().map(new Func1<LPResRoomClassStartModel, Void>() {
            @Override
            public Void call(LPResRoomClassStartModel iClassStartSignal) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> getObservableOfClassEnd() {
        return liveContext.getRoomServer().getObservableOfClassEnd().map(new Func1<LPResRoomClassEndModel, Void>() {
            @Override
            public Void call(LPResRoomClassEndModel iClassEndSignal) {
                return null;
            }
        });
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        // Conflict models pass through to the interface type unchanged.
        return liveContext.getRoomServer().getObservableOfLoginConfict()
                .doOnNext(new Action1<LPResRoomLoginConflictModel>() {
                    @Override
                    public void call(LPResRoomLoginConflictModel s) {
                        onLoginConflict(s);
                    }

                    public void onLoginConflict(LPResRoomLoginConflictModel s) {

                    }
                }).map(new Func1<LPResRoomLoginConflictModel, ILoginConflictModel>() {
                    @Override
                    public ILoginConflictModel call(LPResRoomLoginConflictModel o) {
                        return o;
                    }
                });
    }

    @Override
    public Observable<Void> getObservableOfReconnected() {
        return null;
    }

    @Override
    public ReplaySubject<String> getObservableOfJSNotifier() {
        return null;
    }

    @Override
    public void sendJSCommonRoomRequest(String s) {

    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return null;
    }

    @Override
    public LPLoginModel getJSInfoMS() {
        return null;
    }

    @Override
    public LPResRoomLoginModel getJSInfoRS() {
        return null;
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return liveContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return liveContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    @Override
    public void changeRoomAnnouncement(String announcement, String url) {

    }

    @Override
    public void requestAnnouncement() {
        // The answer arrives on the stream from getObservableOfAnnouncementChange.
        liveContext.getRoomServer().requestNotice();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        // distinctUntilChanged drops a notice only when both its content and its link equal the
        // previous notice's. For example, the same text with a new link is still emitted.
        return liveContext.getRoomServer().getObservableOfNoticeChange()
                .distinctUntilChanged(new Func2<LPResRoomNoticeModel, LPResRoomNoticeModel, Boolean>() {
                    @Override
                    public Boolean call(LPResRoomNoticeModel previous, LPResRoomNoticeModel current) {
                        return previous.getContent().equals(current.getContent())
                                && previous.getLink().equals(current.getLink());
                    }
                })
                .map(new Func1<LPResRoomNoticeModel, IAnnouncementModel>() {
                    @Override
                    public IAnnouncementModel call(LPResRoomNoticeModel iAnnouncementModel) {
                        return iAnnouncementModel;
                    }
                });
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        // Delivered on the Android main thread so that subscribers can touch views directly.
        return liveContext.getGlobalVM().getPublishSubjectForbidChatUser()
                .map(new Func1<LPRoomForbidChatModel, IForbidChatModel>() {
                    @Override
                    public IForbidChatModel call(LPRoomForbidChatModel iForbidChatModel) {
                        return iForbidChatModel;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return liveContext.getGlobalVM().getPublishSubjectForbidChatSelf().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return liveContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    @Override
    public LivePlayer getLivePlayer() {
        return null;
    }

    @Override
    public boolean isLiveRoom() {
        return false;
    }

    @Override
    public boolean isPlayBackOffline() {
        // True only for the two file-based constructors.
        return offlineMode;
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        // Reads the map from roomData as the launch tasks left it.
        return roomData.pptFiles;
    }

    @Override
    public Observable<LPResRoomDebugModel> getObservableOfDebug() {
        return null;
    }

    /**
     * Called by liveContext, which was given this room as its error listener in the constructors.
     */
    @Override
    public void onError(LPError error) {
        if (liveRoomListener != null) {
            liveRoomListener.onError(error);
        }
    }

    @Override
    public void onPause(BJPlayerView playerView) {
        // The controller is paused before the outside listener hears of the pause.
        player.pause();
        if (playerListener != null) {
            playerListener.onPause(playerView);
        }
    }

    /**
     * After a completed playback, the first play rewinds the controller with seekTo(-1) so the
     * signals replay from the start; clearing the flag keeps later plays from rewinding again.
     */
    @Override
    public void onPlay(BJPlayerView playerView) {
        if (resumeFromStart) {
            player.seekTo(-1);
            resumeFromStart = false;
        }
        if (playerListener != null) {
            playerListener.onPlay(playerView);
        }
    }

    @Override
    public void onError(BJPlayerView playerView, int error) {
        // The controller's pause does nothing: room events stop advancing with the stalled video
        // because no positions come while it stands.
        player.pause();
        if (playerListener != null) {
            playerListener.onError(playerView, error);
        }
    }

    @Override
    public void onUpdatePosition(BJPlayerView playerView, int currentPosition) {
        // This is what moves the replay forward: every position the view reports goes to the
        // controller before the listener sees it.
        player.updatePosition(currentPosition);
        if (playerListener != null) {
            playerListener.onUpdatePosition(playerView, currentPosition);
        }
    }

    @Override
    public void onSeekComplete(BJPlayerView playerView, int progress) {
        // Moves the controller to the position where the view's seek ended, so the replayed
        // signals match the frame being shown.
        seekTo(progress);
        if (playerListener != null) {
            playerListener.onSeekComplete(playerView, progress);
        }
    }

    @Override
    public void onSpeedUp(BJPlayerView playerView, float speed) {
        speedUp(speed);
        if (playerListener != null) {
            playerListener.onSpeedUp(playerView, speed);
        }
    }

    /**
     * Stutter events are not passed on to playerListener.
     */
    @Override
    public void onCaton(BJPlayerView playerView) {

    }

    @Override
    public void onVideoDefinition(BJPlayerView playerView, int definition) {
        if (playerListener != null) {
            playerListener.onVideoDefinition(playerView, definition);
        }
    }

    /**
     * Completion marks that the next play must restart from the beginning; the signals stop with
     * the positions, as the controller's pause does nothing.
     */
    @Override
    public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem sectionItem) {
        player.pause();
        resumeFromStart = true;
        if (playerListener != null) {
            playerListener.onPlayCompleted(playerView, videoItem, sectionItem);
        }
    }

    /**
     * Reports the duration through onVideoInfoInitialized with a null exception first, then
     * reports the video as prepared; listeners can rely on that order.
     */
    @Override
    public void onVideoPrepared(BJPlayerView playerView) {
        if (playerListener != null) {
            playerListener.onVideoInfoInitialized(playerView, playerView.getDuration(), null);
        }
        if (playerListener != null) {
            playerListener.onVideoPrepared(playerView);
        }
    }

    /**
     * The view's own info callback is not forwarded; onVideoPrepared sends the duration instead.
     */
    @Override
    public void onVideoInfoInitialized(BJPlayerView playerView, HttpException e) {

    }

    /**
     * Builds the chat emoji list from the expression JSON file named in the signal data. It gives
     * an empty list when there is no expression entry or the file reads as empty, and offline it
     * rewrites each URL to a local file.
     */
    private List<LPExpressionModel> buildExpressions(PBRoomData roomData) {
        List<LPExpressionModel> expressionModels = new ArrayList<>();
        if (roomData.signal.expression == null) {
            return expressionModels;
        }
        String expressionJSON = readFileText(roomData.signal.expression.localFile);
        if (!TextUtils.isEmpty(expressionJSON)) {
            Gson gson = new Gson();
            ExpressionBean expressionBean = gson.fromJson(expressionJSON, ExpressionBean.class);
            expressionModels = expressionBean.data.expression;
            if (offlineMode) {
                // point each expression at the local copy, keeping the last 4 chars of the url as extension
                String localPath = roomData.signal.expressionDir.localFile + File.separator;
                for (LPExpressionModel model : expressionModels) {
                    String origin = model.url;
                    if (origin.length() > 3) {
                        origin = origin.substring(origin.length() - 4);
                        model.url = "file:" + File.separator + File.separator + localPath + model.key + origin;
                    }
                }
            }
        }
        return expressionModels;
    }

    /**
     * Joins the file's lines with no separators, which is enough for JSON. A null file gives "",
     * and a missing file is logged and gives whatever was read, which is empty.
     */
    private String readFileText(File file) {
        if (file == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Scanner scanner = null;
        try {
            scanner = new Scanner(file, "utf-8");
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null)
                scanner.close();
        }
        return sb.toString();
    }

    /**
     * Maps queue events to the launch listener. stepIndex counts completed tasks so progress can
     * be reported as step and total.
     */
    private class LaunchQueueListener implements LPSDKTaskQueue.LPTaskQueueListener {

        LPLaunchListener launchListener;
        int stepIndex = 0;

        private LaunchQueueListener(LPLaunchListener launchListener) {
            this.launchListener = launchListener;
        }

        @Override
        public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            // The room-server streams are subscribed once per queue start, before any task runs.
            observeMediaChanges();
            observePresenterChanges();
            // This advances stepIndex to 1, so the first completed task is reported as step 1.
            stepIndex++;
        }

        /**
         * After each task, an error goes to onLaunchError and pauses the queue; otherwise the step
         * is reported and counted. With the six online tasks, the steps run from 1 to 6 of 6. If
         * the third task fails, steps 1 and 2 are reported, followed by the error.
         */
        @Override
        public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
            if (taskItem.getError() != null && launchListener != null) {
                launchListener.onLaunchError(taskItem.getError());
            } else if (launchListener != null) {
                launchListener.onLaunchSteps(stepIndex, taskQueue.getTaskCount());
                stepIndex++;
            }
            return taskItem.getError() != null;
        }

        /**
         * Acts only when the queue reached Completed; a stopped queue or one paused by an error
         * reports nothing further here.
         */
        @Override
        public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
            if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                if (playerView != null && playerView.getPlayerPresenter() != null) {
                    playerView.setUserOrigin(1);
                    // Offline plays the local file directly. Online hands the whole room data to
                    // the presenter, which resolves the video from it.
                    if (offlineMode) {
                        playerView.setVideoPath(roomData.offlineVideoPath);
                        playerView.getPlayerPresenter().playVideo();
                    } else
                        playerView.getPlayerPresenter().videoItemLoaded(roomData);
                }
                // Online emojis were already set by EmojiInfoTask; offline ones are built from the
                // local expression files.
                if (roomData != null && offlineMode) {
                    getChatVM().setExpressions(buildExpressions(roomData));
                }
                if (launchListener != null) {
                    // Success is reported only after the video has been handed to the view.
                    launchListener.onLaunchSuccess(MockLiveRoom.this);
                }
            }
        }
    }

    /**
     * The queue is stopped first so that no task writes into roomData while the objects below are
     * released. The view models, which were built on liveContext, are destroyed before it.
     */
    @Override
    public void quitRoom() {
        if (taskQueue != null) {
            taskQueue.stop();
        }

        try {
            // The folder goes with the extracted package contents in it; any exception is ignored
            // so quitting continues.
            File tmp = new File(liveContext.getContext().getCacheDir(), "baijiacloud/playback/");
            org.apache.commons.io.FileUtils.deleteQuietly(tmp);
        } catch (Exception e) {
            // no-op
        }

        if (chatViewModel != null) {
            chatViewModel.destroy();
        }
        if (docListViewModel != null) {
            docListViewModel.destroy();
        }
        if (onlineUserViewModel != null) {
            onlineUserViewModel.destroy();
        }
        if (liveContext != null) {
            liveContext.onDestroy();
        }
        if (player != null) {
            player.destroy();
        }

        if (playerView != null) {
            playerView.onDestroy();
            // Cleared so that isPlaying and getVideoUrl fall back to their null-view results
            // afterwards.
            playerView = null;
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if(launchListener != null){
            // Only the field is cleared; the queue listener still holds the reference it was
            // given.
            launchListener = null;
        }
    }


    /**
     * Switching rooms does nothing in playback.
     */
    @Override
    public void switchRoom(LPLaunchListener launchListener) {

    }

    // loads the room info, from the disk cache first when readCache is set
    private class RoomInfoTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        /**
         * The numeric deploy type that the constructor passes, taken from getType().
         */
        private int deployType;
        private long roomId;
        private long sessionId;
        private boolean readCache;

        public RoomInfoTask(long roomId, long sessionId, int deployType, boolean readCache) {
            super(null);
            this.roomId = roomId;
            this.deployType = deployType;
            this.readCache = readCache;
            this.sessionId = sessionId;
        }

        /**
         * The cache key is "pb_" plus the room id, e.g. "pb_42" for room 42. Unreadable cached
         * JSON is logged, and the task falls through to a network load.
         */
        @Override
        public void run() {
            if (readCache) {
                String infoContent = diskCache.getString("pb_" + roomId);
                if (infoContent != null) {
                    try {
                        Gson gson = new Gson();
                        PBRoomData roomInfo = gson.fromJson(infoContent, PBRoomData.class);
                        roomData = roomInfo;
                        setResult(roomInfo);
                        return;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On success the JSON is stored in the disk cache when one exists, and roomData is
            // assigned before setResult so that the next task finds it. A load error pauses the
            // launch queue.
            mDataLoader.loadRoomInfo(String.valueOf(roomId), sessionId, deployType, new PBDataLoader.DataLoadListener() {

                @Override
                public void onSuccess(Object data) {
                    onRoomLoaded((PBRoomData) data);
                }

                @Override
                public void onError(LPError error) {
                    setError(error);
                }

                public void onRoomLoaded(PBRoomData bjyRoomInfo) {
                    if (diskCache != null) {
                        diskCache.put("pb_" + roomId, new Gson().toJson(bjyRoomInfo));
                    }
                    roomData = bjyRoomInfo;
                    setResult(bjyRoomInfo);
                }
            });
        }
    }

    /**
     * Fetches emoji data for the room and gives it to the chat view model. It then passes roomData
     * on unchanged as its result.
     */
    private class EmojiInfoTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        private int deploy;
        private String classId;

        public EmojiInfoTask(int deploy, String classId) {
            super(null);
            this.deploy = deploy;
            this.classId = classId;
        }

        @Override
        public void run() {
            mDataLoader.getEmojiInfo(deploy, classId, new PBDataLoader.DataLoadListener() {
                @Override
                public void onSuccess(Object o) {
                    onEmojiInfo((ExpressionBean) o);
                }

                @Override
                public void onError(LPError error) {
                    setError(error);
                }

                public void onEmojiInfo(ExpressionBean expressionBean) {
                    // When the queue reads as Initial at callback time, the answer is dropped and
                    // the task sets neither a result nor an error.
                    if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Initial) {
                        return;
                    }
                    // Without room data or an emoji payload, the chat still gets an empty list, so
                    // it never holds stale emojis.
                    if (roomData != null && expressionBean != null && expressionBean.data != null) {
                        getChatVM().setExpressions(expressionBean.data.expression);
                    } else {
                        getChatVM().setExpressions(new ArrayList<>());
                    }
                    setResult(roomData);
                }
            });
        }
    }

    /**
     * Downloads the main signal file into the cache dir and records the local copy in roomData for
     * chat parsing. It requires roomData.signal.all from RoomInfoTask.
     */
    private class SignalAllFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public SignalAllFileTask() {
            super(null);
        }

        @Override
        public void run() {
            mDataLoader.downloadSignalFile(roomData.signal.all.url, liveContext.getContext().getCacheDir(), new PBDataLoader.DataLoadListener() {
                @Override
                public void onSuccess(Object o) {
                    onFileLoaded((File) o);
                }

                @Override
                public void onError(LPError error) {
                    setError(error);
                }

                public void onFileLoaded(File file) {
                    roomData.signal.all.localFile = file;
                    setResult(roomData);
                }
            });
        }
    }

    private class SignalChatFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public SignalChatFileTask() {
            super(null);
        }

        @Override
        public void run() {
            // The chat signal file is optional; without it, the task passes roomData on and
            // finishes at once.
            if (roomData.signal.chatFileInfo == null) {
                setResult(roomData);
                return;
            }
            mDataLoader.downloadSignalFile(roomData.signal.chatFileInfo.url, liveContext.getContext().getCacheDir(), new PBDataLoader.DataLoadListener() {
                @Override
                public void onSuccess(Object o) {
                    onChatFileLoaded((File) o);
                }

                @Override
                public void onError(LPError error) {
                    setError(error);
                }

                public void onChatFileLoaded(File file) {
                    roomData.signal.chatFileInfo.localFile = file;
                    setResult(roomData);
                }
            });
        }
    }

    /**
     * Downloads the room's chat files through a nested queue, one ChatFileDownloadTask per index
     * of signal.chat. The outer task completes only when that inner queue completes.
     */
    private class ChatFilesTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public ChatFilesTask() {
            super(null);
        }

        @Override
        public void run() {
            if (roomData.signal.chat == null) {
                setResult(roomData);
                return;
            }
            // This local queue shadows the taskQueue field; only this task's chat downloads run on
            // it.
            LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {

                @Override
                public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
                }

                @Override
                public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                    // An inner error is copied onto this task, which then pauses the launch queue
                    // through LaunchQueueListener.
                    if (taskItem.getError() != null) {
                        setError(taskItem.getError());
                        setError(taskItem.getError());
                    }
                    return taskItem.getError() != null;
                }

                @Override
                public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                    if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                        setResult(roomData);
                    }
                }
            });
            for (int i = 0; i < roomData.signal.chat.length; i++) {
                taskQueue.addTaskItem(new ChatFileDownloadTask(roomData, i, liveContext.getContext().getCacheDir(), mDataLoader));
            }
            taskQueue.start();
        }
    }


    /**
     * The final offline task: takes the previous task's result, which must be a PBRoomData, adds
     * the video path, and publishes it as roomData for onTaskQueueFinished.
     */
    private class OfflineFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        private String offlineVideoPath;

        OfflineFileTask(String offlineVideoPath) {
            super(null);
            this.offlineVideoPath = offlineVideoPath;
        }

        @Override
        public void run() {
            PBRoomData result = (PBRoomData) getPreviousTaskItem().getResult();
            result.offlineVideoPath = this.offlineVideoPath;
            // Assigned before setResult, because the finish handler reads
            // roomData.offlineVideoPath and the expression files from this field.
            MockLiveRoom.this.roomData = result;
            setResult(result);
        }
    }
}
