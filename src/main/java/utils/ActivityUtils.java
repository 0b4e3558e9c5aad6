/*
 * Tracks the most recently resumed activity through lifecycle callbacks that Utils.init registers,
 * and hands it out through getTopActivity. The reference is set on each resume and cleared only
 * when that same activity is destroyed. So it can point at a paused or stopped activity, and it is
 * null until the first resume.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity in front, as Utils.init's lifecycle callbacks saw it last.
 */
public class ActivityUtils {
    private static Activity sTop;

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sTop = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Comparing before clearing keeps a newer top activity when an older one beneath it is
            // destroyed later.
            if (sTop == activity) {
                sTop = null;
            }
        }
    };

    public static Activity getTopActivity() {
        return sTop;
    }
}
