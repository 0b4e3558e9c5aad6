/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.LPMessageModel;

import rx.Observable;

/** What the chat server sends: the messages, and when those received so far are void. */
public interface ChatServer {
    Observable<LPMessageModel> getObservableOfReceiveMessage();

    Observable<Integer> getObservableOfMessageClear();
}
