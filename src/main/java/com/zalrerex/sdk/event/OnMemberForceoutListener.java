package com.zalrerex.sdk.event;

/**
 * This member was signed in elsewhere and is out.
 */
public interface OnMemberForceoutListener {
    void onForceout();
}
