/*
 * Sends a GET to live/command with token and file_id. It turns HttpApi's answer, given on the main
 * thread, into a status for OnGetCommandListener: 0 with the body text, or -1 with the failure's
 * message.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpSubscriber;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Asks the live API for the commands of a page.
 */
public class GetCommandModel {

    public void getCommand(String token, int fileId, final OnGetCommandListener listener) {
        // String.valueOf puts a null token into the query as the text "null".
        HttpApi.request(new Request.Builder().url(HttpApi.url("live/command").addQueryParameter("token", String.valueOf(token))
                .addQueryParameter("file_id", String.valueOf(fileId)).build()).build(), new HttpSubscriber<ResponseBody>() {
            @Override
            public void onError(Throwable t) {
                listener.onGetCommand(-1, t.getMessage());
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    listener.onGetCommand(0, body.string());
                } catch (Exception e) {
                    // A failure to read the body is reported like a network failure, as -1 with
                    // the message.
                    listener.onGetCommand(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * status 0 with the commands (JSON), or -1 with what failed.
     */
    public interface OnGetCommandListener {
        void onGetCommand(int status, String message);
    }
}
