/*
 * Holds the Application passed to init and registers the callbacks that keep ActivityUtils' top
 * activity current; init must run before helpers that call getApp.
 */
package utils;

import android.app.Application;

public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(ActivityUtils.CALLBACKS);
    }

    public static Application getApp() {
        return sApp;
    }
}
