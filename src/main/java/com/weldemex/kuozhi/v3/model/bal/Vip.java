/*
 * Serializable holder of a VIP entry's id, name, deadline string and seq value.
 */
package com.weldemex.kuozhi.v3.model.bal;

import java.io.Serializable;

public class Vip implements Serializable {
    public int id;
    public String name;
    public String deadline;
    public int seq;
}
