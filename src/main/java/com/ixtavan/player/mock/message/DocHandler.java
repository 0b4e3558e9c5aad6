package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes drawn on and taken off the pages ("shape_add", "shape_del", with "doc_id" and
 * "page").
 */
public class DocHandler extends MessageHandler {

    @Override
    protected boolean accepts(String type) {
        return "shape_add".equals(type) || "shape_del".equals(type);
    }

    @Override
    protected Message2 create(String type, int offset, JsonObject obj) {
        return new DocMessage(obj, offset, type);
    }

    /**
     * The shapes of the page after from, up to and including to.
     */
    public List<Message2> getShapesInRange(String docId, int page, int from, int to) {
        List<Message2> found = new ArrayList<>();
        for (Message2 message : getMessages(from, to)) {
            DocMessage doc = (DocMessage) message;
            if (doc.getDocId().equals(docId) && doc.getPage() == page) {
                found.add(doc);
            }
        }
        return found;
    }

    /**
     * Everything done on the page up to to, which draws it as it stands then.
     */
    public List<Message2> getShapes(String docId, int page, int from, int to) {
        return getShapesInRange(docId, page, Math.min(from, -1), to);
    }
}
