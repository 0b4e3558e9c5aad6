/*
 * Plain data holder pairing an Error with an integer code and message text.
 */
package com.weldemex.kuozhi.v3.entity.register;

import com.weldemex.kuozhi.v3.model.sys.Error;

public class MsgCode {

    public Error error;
    public int code;
    public String msg;

}
