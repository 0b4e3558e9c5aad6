package com.weldemex.kuozhi.v3.model.sys;

import java.io.Serializable;

/**
 * A school the app talks to: its name, api url, site host and domain.
 */
public class School implements Serializable {
    public String name;
    public String url;
    public String host;
    public String domain;

    public String getDomain() {
        return domain;
    }
}
