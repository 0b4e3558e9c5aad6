/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;

public class LPResRoomUserInModel implements IUserInModel {
    public LPUserModel user;

    @Override
    public LPUserModel getUser() {
        return user;
    }
}
