/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.context;

import android.content.Context;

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

import java.util.List;

import rx.subjects.PublishSubject;

/** What a room's parts share: its users, servers, settings and managers. */
public interface LPSDKContext {
    Context getContext();

    void setTeacherUser(LPUserModel teacher);

    LPUserModel getCurrentUser();

    LPUserModel getTeacherUser();

    LPConstants.LPUserType getRole();

    LPConstants.LPDeployType getDeployType();

    RoomServer getRoomServer();

    ChatServer getChatServer();

    LPResChatLoginModel getChatLoginModel();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    String getPartnerId();

    LPRoomInfo getRoomInfo();

    LPResRoomLoginModel getRoomLoginModel();

    List<LPExpressionModel> getExpressions();

    LPFeatureConfig getFeatureConfig();

    boolean isCommentAvailable();

    LPMediaModel getMediaInfo();

    String getRoomToken();

    LPLoginModel getMasterInfo();

    LPWebServer getWebServer();

    String getVersion();

    LPIpAddress getMasterServerIpAddress();

    void setLaunchListener(LPLaunchListener launchListener);

    LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener);

    LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener);

    LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener);

    void onDestroy();

    LPHubbleManager getHubbleManager();

    PublishSubject<Integer> getReLoginPublishSubject();

    LPNotificationManager getNotificationManager();

    LPAVManager getAVManager();

    LPGlobalViewModel getGlobalVM();

    LPMediaViewModel getMediaVM();

    OnLiveRoomListener getRoomErrorListener();

    void setErrorListener(OnLiveRoomListener errorListener);
}
