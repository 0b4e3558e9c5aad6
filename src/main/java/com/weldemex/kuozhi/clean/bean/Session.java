package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.v3.model.result.UserResult;

import java.io.Serializable;
import java.util.Map;

/**
 * A face session: its type ("compare" or "register"), its status ("created", "processing",
 * "successed" or "failed"), the form its picture is uploaded with, and the login it ends in.
 */
public class Session implements Serializable {
    private String id;
    private String type;
    private String status;
    private String lastFailed;
    private Upload upload;
    private UserResult login;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getLastFailed() {
        return lastFailed;
    }

    public Upload getUpload() {
        return upload;
    }

    public UserResult getLogin() {
        return login;
    }

    public static class Upload implements Serializable {
        private Form form;

        public Form getForm() {
            return form;
        }

        public static class Form implements Serializable {
            private String action;
            private Map<String, String> params;

            public String getAction() {
                return action;
            }

            public Map<String, String> getParams() {
                return params;
            }
        }
    }
}
