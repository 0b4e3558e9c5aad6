/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** A page shown ("page_change"), or a shape drawn on a page or taken off it. */
public class LPShapeModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public JsonObject shape;
}
