package com.weldemex.kuozhi.v3.model.result;

import com.weldemex.kuozhi.v3.model.bal.User;

/**
 * A login's reply: the token that later calls carry, and the user.
 */
public class UserResult {
    public String token;
    public User user;
}
