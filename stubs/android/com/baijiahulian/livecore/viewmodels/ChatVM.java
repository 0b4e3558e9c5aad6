/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPMessageModel;

import java.util.List;

/** The chat of a room as it stands. */
public interface ChatVM {
    void setExpressions(List<LPExpressionModel> expressions);

    int getMessageCount();

    LPMessageModel getMessage(int position);

    void destroy();
}
