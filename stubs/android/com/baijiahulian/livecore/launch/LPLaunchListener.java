/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.launch;

public interface LPLaunchListener {
    void onLaunchError(com.baijiahulian.livecore.context.LPError error);

    void onLaunchSteps(int step, int totalStep);

    void onLaunchSuccess(com.baijiahulian.livecore.context.LiveRoom liveRoom);
}
