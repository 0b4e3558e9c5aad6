/*
 * Lets a caller put arguments into the Bundle CoreEngine gives a new fragment.
 */
package com.weldemex.kuozhi.v3.listener;

import android.os.Bundle;

public interface PluginFragmentCallback {
    void setArguments(Bundle bundle);
}
