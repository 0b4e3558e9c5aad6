/*
 * Identifies a message by a code, a code with a module, or a type string; fields a constructor
 * skips stay 0 or null.
 */
package com.weldemex.kuozhi.v3.model.sys;

public class MessageType {
    public int code;
    public String type;
    public String module;

    public MessageType(int code) {
        this.code = code;
    }

    public MessageType(int code, String module) {
        this.code = code;
        this.module = module;
    }

    public MessageType(String type) {
        this.type = type;
    }
}
