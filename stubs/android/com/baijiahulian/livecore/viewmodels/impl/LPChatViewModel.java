/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.subscriptions.CompositeSubscription;

public class LPChatViewModel implements ChatVM {
    private final List<LPMessageModel> messages = new CopyOnWriteArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private List<LPExpressionModel> expressions;

    public LPChatViewModel(LPSDKContext sdkContext) {
        subscriptions.add(sdkContext.getChatServer().getObservableOfReceiveMessage().subscribe(messages::add));
        subscriptions.add(sdkContext.getChatServer().getObservableOfMessageClear().subscribe(offset -> messages.clear()));
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public LPMessageModel getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
