package com.weldemex.kuozhi.v3.model.sys;

/**
 * The error part of a v3 reply; nothing reads its fields yet.
 */
public class Error {
}
