package com.weldemex.kuozhi.clean.bean;

/**
 * A slide captcha: the picture with its hole (url), the piece that fills it (a base64 data url)
 * and the token that names it.
 */
public class DragCaptcha {
    private String url;
    private String jigsaw;
    private String token;

    public String getUrl() {
        return url;
    }

    public String getJigsaw() {
        return jigsaw;
    }

    public String getToken() {
        return token;
    }
}
