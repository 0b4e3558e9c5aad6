/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels;

/** The document view of a room, told which page to show. */
public interface PPTVM {
    interface LPPPTFragmentInterface {
        void onPageChanged(String docId, int page);
    }
}
