/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;

import rx.android.schedulers.AndroidSchedulers;

public class LPPPTViewModel implements PPTVM {
    public LPPPTViewModel(LPPPTFragmentInterface fragmentInterface, LPSDKContext sdkContext, DocListVM docListVM) {
        docListVM.getObservableOfPageChange().observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> fragmentInterface.onPageChanged(page.docId, page.page));
    }
}
