/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.wrapper.impl;

import android.content.Context;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.wrapper.LPAVManager;

/** The live audio and video of a room: a device, so a stand-in that sends and plays nothing. */
public class LPAVManagerImpl implements LPAVManager {
    public LPAVManagerImpl(Context context, LPSDKContext sdkContext) {
    }

    public void destroy() {
    }
}
