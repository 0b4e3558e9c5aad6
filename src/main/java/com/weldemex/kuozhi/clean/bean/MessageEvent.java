package com.weldemex.kuozhi.clean.bean;

/**
 * An EventBus message: a type code and an optional body.
 */
public class MessageEvent<T> {
    private T mMessageBody;
    private int mType;

    public MessageEvent(T messageBody, int type) {
        mMessageBody = messageBody;
        mType = type;
    }

    public MessageEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public T getMessageBody() {
        return mMessageBody;
    }
}
