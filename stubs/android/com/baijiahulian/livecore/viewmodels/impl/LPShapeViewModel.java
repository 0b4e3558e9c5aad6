/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The shapes of the page shown, by their id: a page change asks the server for that page's
 * shapes, and those drawn or taken off later change them.
 */
public class LPShapeViewModel implements ShapeVM {
    private final Map<String, JsonObject> shapes = new LinkedHashMap<>();
    private LPShapeModel shown;

    public LPShapeViewModel(LPSDKContext sdkContext, DocListVM docListVM, LPShapeReceiverListener listener) {
        RoomServer server = sdkContext.getRoomServer();
        docListVM.getObservableOfPageChange().observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
            shown = page;
            shapes.clear();
            listener.onShapesChanged(new ArrayList<>(shapes.values()));
            server.requestShapes(page.docId, page.page);
        });
        server.getObservableOfShapeAdd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> change(model, true, listener));
        server.getObservableOfShapeDel().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> change(model, false, listener));
    }

    private void change(LPShapeModel model, boolean added, LPShapeReceiverListener listener) {
        if (shown == null || !shown.docId.equals(model.docId) || shown.page != model.page) {
            return;
        }
        String id = model.shape.get("id").getAsString();
        if (added) {
            shapes.put(id, model.shape);
        } else {
            shapes.remove(id);
        }
        listener.onShapesChanged(new ArrayList<>(shapes.values()));
    }
}
