package com.weldemex.kuozhi.v3.core;

import android.content.Context;

/**
 * The app's engine: holds the message engine that carries widget messages between pages.
 */
public class CoreEngine {
    private static CoreEngine sEngine;
    private final MessageEngine mMessageEngine = new MessageEngine();
    private final Context mContext;

    private CoreEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CoreEngine create(Context context) {
        if (sEngine == null || sEngine.mContext != context.getApplicationContext()) {
            sEngine = new CoreEngine(context);
        }
        return sEngine;
    }

    public MessageEngine getMessageEngine() {
        return mMessageEngine;
    }
}
