package com.ixtavan.player.playback.mocklive;

import android.content.Context;

import com.ixtavan.player.mock.PlayerController;
import com.ixtavan.player.playback.server.PlaybackServer;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPEnterRoomNative;
import com.baijiahulian.livecore.launch.LPFeatureConfig;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.launch.LPRoomInfo;
import com.baijiahulian.livecore.manager.LPHubbleManager;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.models.LPLoginModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.chatresponse.LPResChatLoginModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.livecore.network.ChatServer;
import com.baijiahulian.livecore.network.LPWebServer;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiahulian.livecore.wrapper.LPAVManager;
import com.baijiahulian.livecore.wrapper.impl.LPAVManagerImpl;

import java.util.List;

import rx.subjects.PublishSubject;

public class MockLiveContext implements LPSDKContext {

    private Context mContext;
    private LPUserModel currentUser;
    private LPUserModel teacherUser;
    private PlaybackServer mockServer;
    private LPGlobalViewModel globalViewModel;
    private LPHubbleManager hubbleManager;
    private PlayerController playerController;
    private OnLiveRoomListener errorListener;
    private LPNotificationManager notificationManager;
    private LPAVManagerImpl avManager;
    private LPWebServer webServer;
    private LPMediaViewModel mediaViewModel;

    /**
     * The hubble manager and global view model receive `this`, so they can call back into this
     * context as soon as it is constructed.
     */
    public MockLiveContext(Context context, PlayerController playerController) {
        this.mContext = context;
        this.playerController = playerController;
        this.hubbleManager = new LPHubbleManager(context, this);
        this.globalViewModel = new LPGlobalViewModel(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setTeacherUser(LPUserModel teacher) {
        // do nothing
    }

    @Override
    public LPUserModel getCurrentUser() {
        // The id is `Integer.MIN_VALUE` as text ("-2147483648") and the status is Invisible, so
        // the local user shows up as a hidden assistant.
        if (currentUser == null) {
            currentUser = new LPUserModel();
            currentUser.endType = LPConstants.LPEndType.Android;
            currentUser.type = LPConstants.LPUserType.Assistant;
            currentUser.userId = String.valueOf(Integer.MIN_VALUE);
            currentUser.status = LPConstants.LPUserState.Invisible;
        }
        return currentUser;
    }

    @Override
    public LPUserModel getTeacherUser() {
        // The teacher id is `Integer.MIN_VALUE + 1` ("-2147483647"), one above the current user's,
        // so the two fixed users never share an id.
        if (teacherUser == null) {
            teacherUser = new LPUserModel();
            teacherUser.endType = LPConstants.LPEndType.Android;
            teacherUser.type = LPConstants.LPUserType.Teacher;
            teacherUser.name = "老师";
            teacherUser.userId = String.valueOf(Integer.MIN_VALUE + 1);
            teacherUser.status = LPConstants.LPUserState.Online;
        }
        return teacherUser;
    }

    @Override
    public LPConstants.LPUserType getRole() {
        return null;
    }

    @Override
    public LPConstants.LPDeployType getDeployType() {
        return null;
    }

    @Override
    public RoomServer getRoomServer() {
        // The room and chat getters share the `mockServer` field, so whichever is called first
        // creates the one `PlaybackServer` that answers both.
        if (mockServer == null) {
            mockServer = new PlaybackServer(playerController);
        }
        return mockServer;
    }

    @Override
    public ChatServer getChatServer() {
        if (mockServer == null) {
            mockServer = new PlaybackServer(playerController);
        }
        return mockServer;
    }

    @Override
    public LPResChatLoginModel getChatLoginModel() {
        return null;
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return null;
    }

    @Override
    public String getPartnerId() {
        return null;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return null;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        return null;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return null;
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        return null;
    }

    @Override
    public boolean isCommentAvailable() {
        return false;
    }

    @Override
    public LPMediaModel getMediaInfo() {
        return null;
    }

    @Override
    public String getRoomToken() {
        return null;
    }

    @Override
    public LPLoginModel getMasterInfo() {
        return null;
    }

    @Override
    public LPWebServer getWebServer() {
        if (webServer == null) {
            webServer = LPWebServer.getNewInstance(getContext(), "local://mockserver", getVersion());
        }
        return webServer;
    }

    @Override
    public String getVersion() {
        return "1.3.6";
    }

    @Override
    public LPIpAddress getMasterServerIpAddress() {
        // Playback has no master server, so asking for its address throws
        // `UnsupportedOperationException`.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLaunchListener(LPLaunchListener launchListener) {
        // do nothing
    }

    @Override
    public LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        new LPSDKTaskQueue(null);
        return null;
    }

    @Override
    public LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        return new LPSDKTaskQueue(null);
    }

    @Override
    public LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        return new LPSDKTaskQueue(null);
    }

    /**
     * Each component is stopped and nulled only if it was created. Because `mContext` is cleared
     * here, later calls to the getters that pass `getContext()` for a new instance (AV manager,
     * notification manager, web server) get a null context or fail.
     */
    @Override
    public void onDestroy() {
        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        mContext = null;

        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
        if (hubbleManager != null) {
            hubbleManager.onDestroy();
            hubbleManager = null;
        }
        if (notificationManager != null) {
            notificationManager.stop();
            notificationManager = null;
        }
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        return hubbleManager;
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        // Each call creates a new subject, so different callers never receive the same one.
        return PublishSubject.create();
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        // Double-checked creation under the class lock. `start()` runs inside the lock only when
        // the field was null at the outer check, so a manager that already exists is not started
        // again.
        if (notificationManager == null) {
            synchronized (MockLiveContext.class) {
                if (notificationManager == null) {
                    notificationManager = new LPNotificationManager(getContext().getApplicationContext());
                }
                notificationManager.start();
            }
        }
        return notificationManager;
    }

    @Override
    public LPAVManager getAVManager() {
        if (avManager == null) {
            avManager = new LPAVManagerImpl(getContext(), this);
        }
        return avManager;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        // Rebuilds the global view model when `onDestroy` has cleared it, passing `this` as its
        // context.
        if (globalViewModel == null) {
            globalViewModel = new LPGlobalViewModel(this);
        }
        return globalViewModel;
    }

    @Override
    public LPMediaViewModel getMediaVM() {
        return null;
    }

    @Override
    public OnLiveRoomListener getRoomErrorListener() {
        return errorListener;
    }

    @Override
    public void setErrorListener(OnLiveRoomListener errorListener) {
        this.errorListener = errorListener;
    }
}
