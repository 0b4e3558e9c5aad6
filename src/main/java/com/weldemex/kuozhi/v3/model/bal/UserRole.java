/*
 * Role values a user can hold; ordinal 0 is ROLE_USER and 1 is ROLE_TEACHER.
 */
package com.weldemex.kuozhi.v3.model.bal;

public enum UserRole {
    ROLE_USER, ROLE_TEACHER
}
