/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A user's camera and microphone state. */
public class LPMediaModel {
    public LPUserModel user;
    @SerializedName("video_on")
    public boolean videoOn;

    public LPUserModel getUser() {
        return user;
    }
}
