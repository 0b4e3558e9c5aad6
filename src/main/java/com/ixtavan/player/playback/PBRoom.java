/*
 * Declares everything the playback screen can ask of a recorded class's room: control of the
 * player over a bound BJPlayerView (play, pause, seek, speed), the media and signal addresses,
 * listener hooks, and the room's users, view models, requests and Rx streams. It holds no code of
 * its own, so an implementation decides what each call does. Results either return at once or
 * arrive later through listeners and Observables. OnPlayerListener carries the player's events
 * back to the caller.
 */
package com.ixtavan.player.playback;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPEnterRoomNative;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.listener.OnPhoneRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPCheckRecordStatusModel;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPLoginModel;
import com.baijiahulian.livecore.models.LPSpeakInviteModel;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.QuizVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import java.util.HashMap;
import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * A room of a recorded class as the playback screen sees it: the live room's members, of which a
 * replay answers only those that its signals carry, and the player's.
 */
public interface PBRoom extends LiveRoom {

    String getVideoTokenWhenInvalid();

    String getCustomerSupportDefaultExceptionMessage();

    /**
     * Returns nothing; the outcome reaches the caller only through the LPLaunchListener passed in,
     * as with switchRoom.
     */
    void enterRoom(LPLaunchListener listener);

    void bindPlayerView(BJPlayerView playerView);

    void play();

    void pause();

    boolean isPlaying();

    /**
     * Takes the target as an int, the same type OnPlayerListener reports in onUpdatePosition and
     * onSeekComplete; the interface fixes no unit.
     */
    void seekTo(int progress);

    /**
     * The rate is a float, the same type onSpeedUp reports back.
     */
    void speedUp(float speed);

    String getAudioUrl();

    String getVideoUrl();

    String getPackageSignalFile();

    void setOnPlayerListener(OnPlayerListener listener);

    /**
     * Typed as a plain Observable, so nothing here promises that a late subscriber receives the
     * most recent status.
     */
    Observable<Boolean> getObservableOfVideoStatus();

    void setMessageModeTAOnly(boolean isToAllOnly);

    void setOnLiveRoomListener(OnLiveRoomListener listener);

    LPRecorder getRecorder();

    LPPlayer getPlayer();

    LPConstants.LPRoomType getRoomType();

    LPConstants.LPMediaType getRoomMediaType();

    long getRoomId();

    String getRoomTitle();

    boolean isQuit();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    IUserModel getPresenterUser();

    boolean isClassStarted();

    ChatVM getChatVM();

    DocListVM getDocListVM();

    OnlineUserVM getOnlineUserVM();

    SpeakQueueVM getSpeakQueueVM();

    QuizVM getQuizVM();

    SurveyVM getSurveyVM();

    LPNotificationManager getNotificationManager();

    /**
     * Unlike the view model getters above, each of these two takes a callback object from the
     * caller.
     */
    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface);

    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener receiveListener);

    void setOnRollCallListener(OnPhoneRollCallListener listener);

    void sendSpeakInvite(int i);

    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    void requestForbidRaiseHand(boolean status);

    boolean getForbidRaiseHandStatus();

    Observable<Boolean> getObservableOfForbidRaiseHand();

    void forbidChat(IUserModel user, long duration);

    void requestCloudRecord(boolean status);

    boolean getCloudRecordStatus();

    boolean getForbidStatus();

    Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed();

    int getAutoStartCloudRecordStatus();

    void requestForbidAllChat(boolean status);

    boolean getAutoOpenCameraStatus();

    void sendGift(float i, int giftId);

    Observable<IGiftModel> getObservableOfGift();

    Observable<IFreeCallResultModel> requestFreeCall();

    Observable<IUserInModel> getObservableOfUserIn();

    Observable<String> getObservableOfUserOut();

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<Boolean> getObservableOfPlayMedia();

    Observable<Boolean> getObservableOfShareDesktop();

    void requestClassStart();

    Observable<Void> getObservableOfClassSwitch();

    void requestClassEnd();

    Observable<Void> getObservableOfClassStart();

    Observable<Void> getObservableOfClassEnd();

    Observable<ILoginConflictModel> getObservableOfLoginConflict();

    Observable<Void> getObservableOfReconnected();

    /**
     * Returned as a ReplaySubject, so every new subscriber first receives all Strings emitted so
     * far and then the later ones; being a Subject, it also accepts onNext from whoever holds it.
     */
    ReplaySubject<String> getObservableOfJSNotifier();

    void sendJSCommonRoomRequest(String s);

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    LPLoginModel getJSInfoMS();

    LPResRoomLoginModel getJSInfoRS();

    Observable<Boolean> getObservableOfCloudRecordStatus();

    Observable<Boolean> getObservableOfForbidAllChatStatus();

    void changeRoomAnnouncement(String announcement, String url);

    void requestAnnouncement();

    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    Observable<IForbidChatModel> getObservableOfForbidChat();

    Observable<Boolean> getObservableOfIsSelfChatForbid();

    Observable<LPKVModel> getObservableOfBroadcast();

    /**
     * LivePlayer declares no members, so the returned object offers nothing beyond what Object
     * does.
     */
    LivePlayer getLivePlayer();

    boolean isLiveRoom();

    boolean isPlayBackOffline();

    /**
     * Returns the same map type as PBRoomData.pptFiles, String to String.
     */
    HashMap<String, String> tryLocalPPTFile();

    Observable<LPResRoomDebugModel> getObservableOfDebug();

    void quitRoom();

    void switchRoom(LPLaunchListener launchListener);

    /**
     * What the player tells, passed on by the room once it has kept the signals in step.
     */
    interface OnPlayerListener {
        /**
         * Passes the duration and an HttpException in one call, so an implementation has to look
         * at both to tell how initialisation went.
         */
        void onVideoInfoInitialized(BJPlayerView playerView, long duration, HttpException e);

        void onPause(BJPlayerView playerView);

        void onPlay(BJPlayerView playerView);

        /**
         * The error is an int code with no defined set in this interface.
         */
        void onError(BJPlayerView playerView, int error);

        /**
         * Positions are ints, matching the argument of seekTo.
         */
        void onUpdatePosition(BJPlayerView playerView, int position);

        void onSeekComplete(BJPlayerView playerView, int position);

        void onSpeedUp(BJPlayerView playerView, float speed);

        void onVideoDefinition(BJPlayerView playerView, int definition);

        /**
         * PBRoomData extends VideoItem, so a room's data can travel as the videoItem here.
         */
        void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem sectionItem);

        void onVideoPrepared(BJPlayerView playerView);
    }
}
