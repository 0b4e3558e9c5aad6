/*
 * Stand-in for a live room's servers, on 127.0.0.1 only: the live API over HTTP ("live/...", from
 * the rooms seeded under "lives") and the room's socket.io server (netty-socketio), which takes
 * only the sessions the API gave and answers chat, questions, flowers and votes; an answer's code
 * is 200 when done.
 */
package schoolserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

class LiveServer {
    private static final Gson GSON = new Gson();
    private final SocketIOServer mSockets;
    private final String mUrl;
    private final Map<String, String> mSessions = new HashMap<>();
    private final Set<String> mSigned = new HashSet<>();
    private final Set<String> mVoted = new HashSet<>();
    private final Map<String, JsonArray> mQuestions = new HashMap<>();
    private final Map<String, Integer> mFlowers = new HashMap<>();

    LiveServer() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        mSockets = new SocketIOServer(config);
        mSockets.addConnectListener(client -> {
            String session = client.getHandshakeData().getSingleUrlParam("sessionid");
            if (!mSessions.containsKey(session)) {
                client.disconnect();
            } else {
                client.joinRoom(client.getHandshakeData().getSingleUrlParam("live_id"));
            }
        });
        on("chat:send", (client, data) -> {
            String msg = (String) data.get("msg");
            if (msg == null || msg.trim().isEmpty()) {
                return answer(400, "消息不能为空");
            }
            Map<String, Object> message = new HashMap<>();
            message.put("uid", uid(client));
            message.put("msg", msg);
            mSockets.getRoomOperations(room(client)).sendEvent("chat:send", message);
            return answer(200, "");
        });
        on("question:ask", (client, data) -> {
            JsonObject question = new JsonObject();
            question.addProperty("uid", uid(client));
            question.addProperty("content", (String) data.get("content"));
            mQuestions.computeIfAbsent(room(client), id -> new JsonArray()).add(question);
            client.sendEvent("question:ask", GSON.fromJson(question, Map.class));
            return answer(200, "");
        });
        on("flower:send", (client, data) -> {
            Map<String, Object> amount = new HashMap<>();
            amount.put("amount", mFlowers.merge(room(client), 1, Integer::sum));
            mSockets.getRoomOperations(room(client)).sendEvent("flower:num", amount);
            return answer(200, "");
        });
        on("vote:submit", (client, data) -> mVoted.add(data.get("vote_id") + "/" + uid(client))
                ? answer(200, "") : answer(409, "已经投过票"));
        mSockets.start();
        mUrl = "http://127.0.0.1:" + port;
    }

    private synchronized void on(String event, BiFunction<SocketIOClient, Map<String, Object>, Map<String, Object>> handler) {
        mSockets.addEventListener(event, Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            Map<String, Object> answer;
            synchronized (this) {
                answer = handler.apply(client, data);
            }
            if (ack.isAckRequested()) {
                ack.sendAckData(answer);
            }
        });
    }

    private static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private String uid(SocketIOClient client) {
        return mSessions.get(client.getHandshakeData().getSingleUrlParam("sessionid"));
    }

    private static String room(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("live_id");
    }

    /**
     * The live API: "init" gives a room with a new session (a stopped room, code 1262 with its
     * action, as the reply's data); "sign" signs a session in once to a sign id; "command" gives a
     * page's whiteboard command; "questions" lists the questions asked; "operators" lists the CDN
     * lines or sets the one used.
     */
    synchronized JsonObject http(JsonObject lives, String host, String path, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        String liveId = params.get("live_id");
        switch (path) {
            case "init": {
                JsonObject live = lives.getAsJsonObject(liveId);
                if (live == null || live.has("code")) {
                    reply.addProperty("code", live == null ? 404 : live.get("code").getAsInt());
                    reply.addProperty("msg", "直播不存在");
                    reply.add("data", live == null ? null : live.get("data"));
                    return reply;
                }
                String session = UUID.randomUUID().toString();
                mSessions.put(session, "u" + mSessions.size());
                mFlowers.putIfAbsent(liveId, live.has("flowerAmount") ? live.get("flowerAmount").getAsInt() : 0);
                JsonObject data = GSON.fromJson(GSON.toJson(live).replace("{host}", host).replace("{websocket}", mUrl)
                        .replace("{session}", session), JsonObject.class);
                reply.addProperty("code", 0);
                reply.add("data", data);
                return reply;
            }
            case "sign": {
                String uid = mSessions.get(params.get("sessionid"));
                boolean first = uid != null && mSigned.add(liveId + "/" + params.get("sign_id") + "/" + uid);
                reply.addProperty("code", uid == null ? 401 : first ? 200 : 409);
                reply.addProperty("msg", uid == null ? "未登录" : first ? "签到成功" : "已经签到");
                return reply;
            }
            case "command": {
                reply.addProperty("t", "wb");
                reply.addProperty("file_id", Integer.parseInt(params.get("file_id")));
                return reply;
            }
            case "questions": {
                reply.addProperty("code", 200);
                reply.add("data", mQuestions.getOrDefault(liveId, new JsonArray()));
                return reply;
            }
            default: {
                reply.addProperty("code", 200);
                JsonArray operators = new JsonArray();
                operators.add("线路一");
                operators.add("线路二");
                reply.add("operators", operators);
                reply.addProperty("current", params.containsKey("operator") ? Integer.parseInt(params.get("operator")) : 0);
                return reply;
            }
        }
    }

    void stop() {
        mSockets.stop();
    }
}
