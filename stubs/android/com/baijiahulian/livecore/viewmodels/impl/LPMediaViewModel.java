/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

public class LPMediaViewModel {
    public void stop() {
    }
}
