/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves: reporting is a vendor service.
 */
package com.baijiahulian.livecore.manager;

import android.content.Context;

import com.baijiahulian.livecore.context.LPSDKContext;

/** The vendor's usage reporting: a stand-in reports nothing. */
public class LPHubbleManager {
    public LPHubbleManager(Context context, LPSDKContext sdkContext) {
    }

    public void onDestroy() {
    }
}
