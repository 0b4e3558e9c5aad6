/*
 * Stand-in for a live room's signal server, which commands its clients: on 127.0.0.1 only, one
 * JSON event a line over a socket. A client joins a seeded room ("room.join") and gets itself and
 * the room's state ("room.joined"); chat goes to the room's other clients; mutes, unmutes and
 * notices change what the room holds and go to every client; "state.query" is answered with the
 * room's notices ("state.result").
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SignalServer {
    private static final Gson GSON = new Gson();
    private final ServerSocket mServer;
    private final JsonArray mRooms;
    private final List<Connection> mConnections = new ArrayList<>();

    private SignalServer() throws IOException {
        JsonObject seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), JsonObject.class);
        mRooms = seed.getAsJsonArray("liveRooms");
        mServer = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = mServer.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException e) {
                // closed
            }
        });
        accept.start();
    }

    public static SignalServer start() throws IOException {
        return new SignalServer();
    }

    public String host() {
        return mServer.getInetAddress().getHostAddress();
    }

    public int port() {
        return mServer.getLocalPort();
    }

    public void stop() throws IOException {
        mServer.close();
        synchronized (this) {
            for (Connection connection : mConnections) {
                connection.socket.close();
            }
        }
    }

    private static class Connection {
        final Socket socket;
        final PrintWriter out;
        JsonObject room;
        JsonObject client;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }
    }

    private void serve(Socket socket) {
        Connection connection = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            connection = new Connection(socket);
            synchronized (this) {
                mConnections.add(connection);
            }
            String line;
            while ((line = in.readLine()) != null) {
                handle(connection, GSON.fromJson(line, JsonObject.class));
            }
        } catch (IOException e) {
            // the client left
        } finally {
            synchronized (this) {
                mConnections.remove(connection);
            }
        }
    }

    private synchronized void handle(Connection from, JsonObject event) throws IOException {
        String type = event.get("type").getAsString();
        JsonObject data = event.has("data") && event.get("data").isJsonObject() ? event.getAsJsonObject("data") : new JsonObject();
        if ("room.join".equals(type)) {
            from.room = find(mRooms, "id", data.get("roomId").getAsString());
            from.client = from.room == null ? null : find(from.room.getAsJsonArray("clients"), "id", event.get("clientId").getAsString());
            if (from.client == null) {
                from.socket.close();
                return;
            }
            JsonObject state = new JsonObject();
            state.add("mute", from.room.get("mute"));
            JsonObject joined = new JsonObject();
            joined.add("client", from.client);
            joined.add("state", state);
            send(from, "room.joined", joined);
            return;
        }
        if (from.client == null) {
            return;
        }
        switch (type) {
            case "chat.send":
                for (Connection to : mConnections) {
                    if (to != from && to.room == from.room) {
                        to.out.println(GSON.toJson(event));
                    }
                }
                return;
            case "user.mute":
            case "user.unmute":
                JsonObject client = find(from.room.getAsJsonArray("clients"), "id", data.get("id").getAsString());
                if (client != null) {
                    client.addProperty("mute", "user.mute".equals(type) ? 1 : 0);
                }
                break;
            case "room.mute":
            case "room.unmute":
                from.room.addProperty("mute", "room.mute".equals(type) ? 1 : 0);
                break;
            case "room.addNotice":
                from.room.getAsJsonArray("notices").add(data);
                break;
            case "state.query":
                JsonObject notices = new JsonObject();
                notices.add("notices", from.room.getAsJsonArray("notices"));
                JsonObject item = new JsonObject();
                item.addProperty("type", "notice");
                item.add("data", notices);
                JsonArray result = new JsonArray();
                result.add(item);
                JsonObject reply = new JsonObject();
                reply.add("reqId", data.get("reqId"));
                reply.add("result", result);
                send(from, "state.result", reply);
                return;
            default:
                break;
        }
        for (Connection to : mConnections) {
            if (to.room == from.room) {
                to.out.println(GSON.toJson(event));
            }
        }
    }

    private static void send(Connection to, String type, JsonElement data) {
        JsonObject event = new JsonObject();
        event.addProperty("time", System.currentTimeMillis());
        event.addProperty("type", type);
        event.addProperty("clientId", "");
        event.add("data", data);
        to.out.println(GSON.toJson(event));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
