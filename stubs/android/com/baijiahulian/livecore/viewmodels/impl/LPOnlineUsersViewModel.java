/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/** The users present, in the order they came, starting from the server's list. */
public class LPOnlineUsersViewModel implements OnlineUserVM {
    private final Map<String, LPUserModel> users = new LinkedHashMap<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LPOnlineUsersViewModel(LPSDKContext sdkContext, LPGlobalViewModel globalViewModel, SpeakQueueVM speakQueueVM) {
        subscriptions.add(globalViewModel.getPublishSubjectUserIn().subscribe(model -> {
            synchronized (users) {
                users.put(model.user.userId, model.user);
            }
        }));
        subscriptions.add(globalViewModel.getPublishSubjectUserOut().subscribe(model -> {
            synchronized (users) {
                users.remove(model.userId);
            }
        }));
        subscriptions.add(sdkContext.getRoomServer().getObservableOfReset().subscribe(offset -> {
            synchronized (users) {
                users.clear();
            }
        }));
        sdkContext.getRoomServer().requestUserList();
    }

    @Override
    public int getUserCount() {
        synchronized (users) {
            return users.size();
        }
    }

    @Override
    public IUserModel getUser(int position) {
        synchronized (users) {
            return new ArrayList<>(users.values()).get(position);
        }
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
