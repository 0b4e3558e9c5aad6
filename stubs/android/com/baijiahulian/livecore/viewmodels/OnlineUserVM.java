/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IUserModel;

/** The users in a room. */
public interface OnlineUserVM {
    int getUserCount();

    IUserModel getUser(int position);

    void destroy();
}
