/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels;

import com.google.gson.JsonObject;

import java.util.List;

/** The shapes on the page shown. */
public interface ShapeVM {
    interface LPShapeReceiverListener {
        void onShapesChanged(List<JsonObject> shapes);
    }
}
