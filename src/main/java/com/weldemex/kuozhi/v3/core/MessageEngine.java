package com.weldemex.kuozhi.v3.core;

import android.os.Bundle;

import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers widget messages to the registered sources that listen to their type.
 */
public class MessageEngine {
    private final List<MessageCallback> mSources = new ArrayList<>();

    public interface MessageCallback {
        void invoke(WidgetMessage message);

        MessageType[] getMsgTypes();

        int getMode();
    }

    public void registMessageSource(MessageCallback source) {
        if (!mSources.contains(source)) {
            mSources.add(source);
        }
    }

    public void unRegistMessageSource(MessageCallback source) {
        mSources.remove(source);
    }

    /**
     * Sends the message to each registered source of the target class, or of a class built on it,
     * that listens to its code.
     */
    public void sendMsgToTarget(int code, Bundle body, Class<?> target) {
        for (MessageCallback source : new ArrayList<>(mSources)) {
            if (target.isInstance(source) && listensTo(source, code)) {
                source.invoke(new WidgetMessage(new MessageType(code), body));
            }
        }
    }

    /**
     * Sends the message to every registered source that listens to its type, such as
     * "login_success".
     */
    public void sendMessage(String type, Bundle body) {
        for (MessageCallback source : new ArrayList<>(mSources)) {
            MessageType[] types = source.getMsgTypes();
            for (int i = 0; types != null && i < types.length; i++) {
                if (type.equals(types[i].type)) {
                    source.invoke(new WidgetMessage(new MessageType(type), body));
                }
            }
        }
    }

    private static boolean listensTo(MessageCallback source, int code) {
        MessageType[] types = source.getMsgTypes();
        if (types != null) {
            for (MessageType type : types) {
                if (type.code == code) {
                    return true;
                }
            }
        }
        return false;
    }
}
