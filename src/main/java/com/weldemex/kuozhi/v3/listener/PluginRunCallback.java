/*
 * Lets a caller fill the intent CoreEngine builds before the page starts.
 */
package com.weldemex.kuozhi.v3.listener;

import android.content.Intent;

public interface PluginRunCallback {
    void setIntentData(Intent startIntent);
}
