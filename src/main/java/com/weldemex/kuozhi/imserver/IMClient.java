package com.weldemex.kuozhi.imserver;

import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * The IM client of the signed-in user, who owns the messages pushed to this device.
 */
public class IMClient {
    private static final IMClient CLIENT = new IMClient();

    public static IMClient getClient() {
        return CLIENT;
    }

    public int getClientId() {
        return WeldemexApp.app.loginUser == null ? 0 : WeldemexApp.app.loginUser.id;
    }
}
