/*
 * Three sizes of one picture, each a string, serializable with its owner.
 */
package com.weldemex.kuozhi.clean.bean.innerbean;

import java.io.Serializable;

public class Avatar implements Serializable {
    public String small;
    public String middle;
    public String large;
}
