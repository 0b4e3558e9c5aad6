/*
 * Stand-in for the V5 customer-service chat client (V5KF), which no registry serves and whose
 * service cannot be reached here: starting its chat says that online chat is not available.
 */
package com.v5kf.client.lib;

import android.app.Activity;
import android.widget.Toast;

public class V5ClientAgent {
    private static final V5ClientAgent INSTANCE = new V5ClientAgent();

    public static V5ClientAgent getInstance() {
        return INSTANCE;
    }

    public void startV5ChatActivity(Activity activity) {
        Toast.makeText(activity, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
