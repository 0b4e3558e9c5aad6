/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.viewmodels.DocListVM;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

/** The page shown: the last page change, kept for those who come later. */
public class LPDocListViewModel implements DocListVM {
    private final BehaviorSubject<LPShapeModel> page = BehaviorSubject.create();
    private final Subscription subscription;

    public LPDocListViewModel(LPSDKContext sdkContext) {
        subscription = sdkContext.getRoomServer().getObservableOfPageChange().subscribe(page::onNext);
    }

    @Override
    public Observable<LPShapeModel> getObservableOfPageChange() {
        return page;
    }

    @Override
    public void destroy() {
        subscription.unsubscribe();
    }
}
