/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiahulian.livecore.network.RoomServer;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/** The room's users coming and going, with their number, and its room-wide states. */
public class LPGlobalViewModel {
    private final PublishSubject<LPResRoomUserInModel> userIn = PublishSubject.create();
    private final PublishSubject<LPResRoomUserOutModel> userOut = PublishSubject.create();
    private final PublishSubject<Integer> userCount = PublishSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int count;

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        RoomServer server = sdkContext.getRoomServer();
        subscriptions.add(server.getObservableOfUserIn().subscribe(model -> {
            userIn.onNext(model);
            userCount.onNext(++count);
        }));
        subscriptions.add(server.getObservableOfUserOut().subscribe(model -> {
            userOut.onNext(model);
            userCount.onNext(count = Math.max(0, count - 1));
        }));
        subscriptions.add(server.getObservableOfReset().subscribe(offset -> userCount.onNext(count = 0)));
    }

    public PublishSubject<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return userIn;
    }

    public PublishSubject<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return userOut;
    }

    public PublishSubject<Integer> getPublishSubjectUserCount() {
        return userCount;
    }

    public PublishSubject<Void> getPublishSubjectClassSwitch() {
        return PublishSubject.create();
    }

    public PublishSubject<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return PublishSubject.create();
    }

    public PublishSubject<Boolean> getPublishSubjectForbidChatSelf() {
        return PublishSubject.create();
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastRev() {
        return PublishSubject.create();
    }

    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return BehaviorSubject.create(false);
    }

    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return BehaviorSubject.create(false);
    }

    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
