/*
 * Serializable plain data holder pairing an Error with status, verified token, mobile number and
 * image code strings.
 */
package com.weldemex.kuozhi.v3.entity.register;

import com.weldemex.kuozhi.v3.entity.error.Error;

import java.io.Serializable;

public class FindPasswordSmsCode implements Serializable {
    public Error error;
    public String status;
    public String verified_token;
    public String mobile;
    public String img_code;
}
