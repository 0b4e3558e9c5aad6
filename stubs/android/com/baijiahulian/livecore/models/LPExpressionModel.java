/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.models;

public class LPExpressionModel {
    public String url;
    public String key;
}
