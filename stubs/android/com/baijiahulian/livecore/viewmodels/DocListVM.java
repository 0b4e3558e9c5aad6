/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.LPShapeModel;

import rx.Observable;

/** The document page shown in a room. */
public interface DocListVM {
    Observable<LPShapeModel> getObservableOfPageChange();

    void destroy();
}
