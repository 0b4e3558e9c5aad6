package com.zalrerex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.config.MtConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The live API over HTTP: at its api address until a room gives the host group its later calls go to.
 */
public class HttpApi {
    /**
     * Where the live API lies until a room gives its host group; the app sets it.
     */
    public static String apiUrl = "";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String hostGroup;

    public static void setHostGroup(String hostGroup) {
        HttpApi.hostGroup = hostGroup;
    }

    /**
     * The live API's address of that path.
     */
    public static HttpUrl.Builder url(String path) {
        return HttpUrl.parse((hostGroup != null ? hostGroup : apiUrl) + path).newBuilder();
    }

    public static void signIn(String liveId, String signId, HttpSubscriber<ResponseBody> subscriber) {
        request(new Request.Builder().url(url("live/sign").build()).post(new FormBody.Builder()
                .add("live_id", liveId).add("sign_id", signId).add("sessionid", String.valueOf(MtConfig.sessionid))
                .build()).build(), subscriber);
    }

    /**
     * Sends the request and answers on the main thread with the whole body read.
     */
    public static void request(Request request, HttpSubscriber<ResponseBody> subscriber) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> subscriber.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    ResponseBody read = ResponseBody.create(body.contentType(), body.string());
                    MAIN.post(() -> subscriber.onNext(read));
                } catch (IOException e) {
                    MAIN.post(() -> subscriber.onError(e));
                }
            }
        });
    }
}
