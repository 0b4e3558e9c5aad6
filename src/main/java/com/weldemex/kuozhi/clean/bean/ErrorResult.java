package com.weldemex.kuozhi.clean.bean;

/**
 * The error body the server answers with: {"error": {"code": ..., "message": ...}}.
 */
public class ErrorResult {
    public Error error;

    public static class Error {
        public int code;
        public String message;
    }
}
