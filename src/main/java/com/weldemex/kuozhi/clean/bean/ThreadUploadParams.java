package com.weldemex.kuozhi.clean.bean;

import java.util.Map;

/**
 * Where and how to upload one file: the form to post it with and the id it will have.
 */
public class ThreadUploadParams {
    private int fileId;
    private Form form;

    public int getFileId() {
        return fileId;
    }

    public Form getForm() {
        return form;
    }

    public static class Form {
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
