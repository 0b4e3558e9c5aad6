package com.weldemex.kuozhi.v3.model.result;

import com.weldemex.kuozhi.v3.model.bal.User;

import java.io.Serializable;

/**
 * A login's reply: the token that later calls carry, and the user.
 */
public class UserResult implements Serializable {
    public String token;
    public User user;
}
