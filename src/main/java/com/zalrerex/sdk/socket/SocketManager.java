/*
 * Keeps one socket.io connection for the app and a record, by event, of the listeners added
 * through it. Listeners may be added before any socket exists; init disconnects the old socket,
 * builds a new one and attaches each recorded listener, so subscriptions carry over to a new
 * address. init has to be called before connect or emit, and removals keep the record and the live
 * socket in step.
 */
package com.zalrerex.sdk.socket;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.log.ZalreRexLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * The socket of the live room, one for the app; what is listened to stays listened to on a new one.
 */
public class SocketManager {
    private static SocketManager instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Keeps events in the order they were first listened to, which is the order init re-attaches
     * them; each event may hold several listeners.
     */
    private final Map<String, List<Emitter.Listener>> listeners = new LinkedHashMap<>();
    private Socket socket;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * A new socket to the room's address, with the room and this member's session in its query;
     * the events listened to so far are listened to on it.
     */
    public synchronized void init(String liveId, HashMap<String, String> params, String websocket) {
        disConnect();
        try {
            // The query starts with the room id and then adds each param in the map's order,
            // encoding only the values: liveId 12 with sessionid "a b" gives
            // live_id=12&sessionid=a+b. A null value becomes the text null.
            StringBuilder query = new StringBuilder("live_id=").append(URLEncoder.encode(liveId, "UTF-8"));
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            IO.Options options = new IO.Options();
            // forceNew gives a fresh connection instead of one shared with an earlier socket to
            // the same address.
            options.forceNew = true;
            options.query = query.toString();
            socket = IO.socket(websocket, options);
            for (Map.Entry<String, List<Emitter.Listener>> event : listeners.entrySet()) {
                for (Emitter.Listener listener : event.getValue()) {
                    socket.on(event.getKey(), listener);
                }
            }
        } catch (Exception e) {
            // A failed build is only logged; the socket stays null, so connect does nothing and
            // connected reports false.
            ZalreRexLogger.e("socket init", e);
        }
    }

    public synchronized void connect() {
        if (socket != null) {
            socket.connect();
        }
    }

    public synchronized boolean connected() {
        return socket != null && socket.connected();
    }

    public synchronized void emit(String event, JSONObject data, Ack ack) {
        // Needs a socket that init has built.
        socket.emit(event, new Object[]{data}, ack);
    }

    /**
     * Sends the event; the server's answer says code 200 for done, or another code and its msg.
     * The callback is told on the main thread.
     */
    public void emit(String event, JSONObject data, final Callback callback) {
        if (!connected()) {
            // This failure is reported on the caller's thread, unlike the answer below, which is
            // posted to the main thread.
            callback.failed("socket未连接");
            return;
        }
        emit(event, data, new Ack() {
            @Override
            public void call(Object... args) {
                final JSONObject response = (JSONObject) args[0];
                MAIN.post(() -> {
                    // For example, {"code":200} calls success, {"code":500,"msg":"no"} calls
                    // failed("no"), and a reply without a code reads as 0 and fails.
                    if (response.optInt("code") == 200) {
                        callback.success();
                    } else {
                        callback.failed(response.optString("msg"));
                    }
                });
            }
        });
    }

    public synchronized void on(String event, Emitter.Listener listener) {
        List<Emitter.Listener> list = listeners.get(event);
        if (list == null) {
            listeners.put(event, list = new ArrayList<>());
        }
        list.add(listener);
        if (socket != null) {
            socket.on(event, listener);
        }
    }

    /**
     * Listens to that event with its data (JSON) on the main thread.
     */
    public void onMain(String event, final JsonListener listener) {
        // The posting wrapper is what gets recorded, so removing it takes off(event) or off().
        on(event, args -> MAIN.post(() -> listener.call((JSONObject) args[0])));
    }

    public synchronized void off(String event) {
        // Drops every listener on this event, including those that other presenters added.
        listeners.remove(event);
        if (socket != null) {
            socket.off(event);
        }
    }

    public synchronized void off(String event, Emitter.Listener listener) {
        List<Emitter.Listener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
        if (socket != null) {
            socket.off(event, listener);
        }
    }

    public synchronized void off() {
        listeners.clear();
        if (socket != null) {
            socket.off();
        }
    }

    public synchronized void disConnect() {
        if (socket != null) {
            socket.disconnect();
            // Cleared so that connected reports false until init builds a new socket.
            socket = null;
        }
    }

    public interface JsonListener {
        void call(JSONObject data);
    }
}
