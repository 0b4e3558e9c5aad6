/*
 * Fetches live/init for a room and parses the reply with Gson as a JSON object. If its code is 0,
 * its data is read as LiveInitInfo and handed to onInitSuccess. A network error, a nonzero code
 * and any parse failure each go to onInitFail instead.
 */
package com.zalrerex.sdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpSubscriber;
import com.zalrerex.sdk.module.LiveInitInfo;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Asks the live API for a room to start from.
 */
public class LiveInitModel {

    /**
     * A failure carries the server's code and its whole reply, or -1 and what failed.
     */
    public void init(String liveId, final OnLiveInitCallback callback) {
        HttpApi.request(new Request.Builder().url(HttpApi.url("live/init").addQueryParameter("live_id", liveId).build()).build(),
                new HttpSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable t) {
                        callback.onInitFail(-1, t.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String reply = body.string();
                            JsonObject json = new Gson().fromJson(reply, JsonObject.class);
                            // A reply without code makes json.get return null, so getAsInt throws
                            // and the catch below reports -1.
                            int code = json.get("code").getAsInt();
                            if (code != 0) {
                                // The whole reply text goes out with the code, so the caller can
                                // read the server's own message.
                                callback.onInitFail(code, reply);
                                return;
                            }
                            // The catch below also takes exceptions thrown by onInitSuccess
                            // itself, including its declared IllegalAccessException and
                            // InstantiationException. The same callback then gets them through
                            // onInitFail with -1.
                            callback.onInitSuccess(new Gson().fromJson(json.get("data"), LiveInitInfo.class));
                        } catch (Exception e) {
                            callback.onInitFail(-1, e.getMessage());
                        }
                    }
                });
    }

    public interface OnLiveInitCallback {
        void onInitFail(int code, String reason);

        void onInitSuccess(LiveInitInfo liveInitInfo) throws IllegalAccessException, InstantiationException;
    }
}
