package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

/**
 * A signal about a page of a document ("doc_id", "page"): a page turn or a shape on the page.
 */
public class DocMessage extends Message2 {
    private final String docId;
    private final int page;

    public DocMessage(JsonObject obj, int offset, String type) {
        super(obj.toString(), offset, type);
        docId = obj.has("doc_id") ? obj.get("doc_id").getAsString() : "";
        page = obj.has("page") ? obj.get("page").getAsInt() : 0;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }
}
