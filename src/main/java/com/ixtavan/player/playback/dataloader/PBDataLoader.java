/*
 * Fetches room data and expressions from the playback endpoints and streams signal files to disk,
 * all as asynchronous calls on one shared OkHttpClient. Every request passes through get, which
 * sets the User-Agent and turns transport failures, non-2xx statuses and parser exceptions into an
 * LPError. answer then posts that error, or the parsed object, to the main looper. Which listener
 * method runs is the only way a caller tells the two apart.
 */
package com.ixtavan.player.playback.dataloader;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.player.playerview.PlayerConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtavan.player.playback.bean.ExpressionBean;
import com.ixtavan.player.playback.bean.PBRoomData;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Loads a recorded class's room and its expressions from the playback API at
 * PlayerConstants.BASE_URL, and downloads its signal files. Each answer comes on the main thread;
 * a reply whose code is not 0 is an error with that code and its message.
 */
public class PBDataLoader {
    /**
     * Static, so all loader instances share one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private String token;
    private int encryptType = 1;
    private int requestSource = 1;
    private int isDownload;
    /**
     * Until setUaString is called, requests carry an empty User-Agent value.
     */
    private String uaString = "";

    public PBDataLoader(String token, int encryptType) {
        this.token = token;
        this.encryptType = encryptType;
    }

    /**
     * Keeps encryptType at its default of 1 and leaves token null until setRequestToken.
     */
    public PBDataLoader(int requestSource) {
        this.requestSource = requestSource;
    }

    public void setRequestToken(String token) {
        this.token = token;
    }

    /**
     * 1 marks the room requests as those of a download.
     */
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public void setUaString(String uaString) {
        this.uaString = uaString;
    }

    public void loadRoomInfo(String roomId, long sessionId, int deployType, DataLoadListener listener) {
        HttpUrl url = HttpUrl.parse(PlayerConstants.BASE_URL + "playback/room").newBuilder()
                .addQueryParameter("room_id", roomId)
                .addQueryParameter("session_id", String.valueOf(sessionId))
                .addQueryParameter("token", token)
                .addQueryParameter("encrypt_type", String.valueOf(encryptType))
                .addQueryParameter("request_source", String.valueOf(requestSource))
                .addQueryParameter("is_download", String.valueOf(isDownload)).build();
        get(url, listener, body -> {
            // Parsing to a tree first lets code be checked before data is bound to PBRoomData; a
            // body without code or msg throws here, and get turns that into LPError(-1, ...).
            JsonObject reply = gson.fromJson(body.string(), JsonObject.class);
            if (reply.get("code").getAsInt() != 0) {
                return new LPError(reply.get("code").getAsInt(), reply.get("msg").getAsString());
            }
            return gson.fromJson(reply.get("data"), PBRoomData.class);
        });
    }

    /**
     * Unlike loadRoomInfo, there is no code check here: the whole body binds to ExpressionBean, so
     * a reply with a non-zero code still arrives through onSuccess.
     */
    public void getEmojiInfo(int deployType, String classId, DataLoadListener listener) {
        HttpUrl url = HttpUrl.parse(PlayerConstants.BASE_URL + "playback/emoji").newBuilder()
                .addQueryParameter("class_id", classId).build();
        get(url, listener, body -> gson.fromJson(body.string(), ExpressionBean.class));
    }

    /**
     * Saves the file under its name in dir.
     */
    public void downloadSignalFile(String url, File dir, DataLoadListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The file takes the URL's last path segment as its name, so a path /a/b/chat1.json is
        // saved as dir/chat1.json, replacing any file already there.
        File file = new File(dir, httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
        get(httpUrl, listener, body -> {
            // The sink is closed even if writeAll fails; that failure becomes an LPError(-1, ...)
            // in get, and the partial file is left in place.
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(body.source());
            }
            return file;
        });
    }

    private void get(HttpUrl url, DataLoadListener listener, Parser parser) {
        Request request = new Request.Builder().url(url).header("User-Agent", uaString).build();
        // enqueue runs the callbacks on OkHttp's own threads, which is why every outcome goes
        // through answer.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, new LPError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body here also covers the non-2xx branch, where the body is never
                // read.
                try (ResponseBody body = response.body()) {
                    answer(listener, response.isSuccessful() ? parser.parse(body)
                            : new LPError(response.code(), response.message()));
                } catch (Exception e) {
                    answer(listener, new LPError(-1, e.getMessage()));
                }
            }
        });
    }

    private void answer(DataLoadListener listener, Object result) {
        mainHandler.post(() -> {
            if (result instanceof LPError) {
                listener.onError((LPError) result);
            } else {
                listener.onSuccess(result);
            }
        });
    }

    private interface Parser {
        Object parse(ResponseBody body) throws IOException;
    }

    /**
     * onSuccess gets an Object, which is a PBRoomData, an ExpressionBean or a File depending on
     * the call, and the listener must cast it.
     */
    public interface DataLoadListener {
        void onSuccess(Object data);

        void onError(LPError error);
    }
}
