/*
 * Part of the school server stand-in: users looked up by name, and face sessions. No face is
 * recognised here (a sign-in service this stand-in does not rebuild): a "compare" session passes
 * when its picture is byte for byte the user's registered one, and a "register" session records
 * its picture as the user's face.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class Face {

    private Face() {
    }

    /**
     * The stored user of that username or nickname, or null.
     */
    static JsonObject user(JsonObject data, String name) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(name) || user.get("nickname").getAsString().equals(name)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user as the app sees them: no password or face, but whether a face is registered.
     */
    static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("faceImage");
        shown.addProperty("faceRegistered", user.has("faceImage") ? 1 : 0);
        return shown;
    }

    /**
     * The bytes of the "file" part of a multipart body, in base64.
     */
    static String file(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"file\"")) {
                return Base64.getEncoder().encodeToString(part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return "";
    }

    /**
     * users/{name}; plugins/face/sessions (POST), plugins/face/sessions/{id} (GET, PATCH) and
     * plugins/face/sessions/{id}/upload.
     */
    static Object route(SchoolServer server, JsonObject data, Integer userId, String[] path, Map<String, String> params) {
        if ("users".equals(path[0])) {
            JsonObject user = user(data, path[1]);
            if (user == null) {
                throw new SchoolServer.ApiError(404, "用户不存在");
            }
            return shown(user);
        }
        if (!data.has("faceSessions")) {
            data.add("faceSessions", new JsonObject());
        }
        JsonObject sessions = data.getAsJsonObject("faceSessions");
        if (path.length == 3) {
            JsonObject user = user(data, params.get("username"));
            if (user == null || ("register".equals(params.get("type")) && (userId == null || userId != user.get("id").getAsInt()))) {
                throw new SchoolServer.ApiError(403, "无法识别该用户");
            }
            String id = String.valueOf(sessions.size() + 1);
            JsonObject form = new JsonObject();
            form.addProperty("action", "{host}/api/plugins/face/sessions/" + id + "/upload");
            form.add("params", new JsonObject());
            JsonObject upload = new JsonObject();
            upload.add("form", form);
            JsonObject session = new JsonObject();
            session.addProperty("id", id);
            session.add("type", new com.google.gson.JsonPrimitive(params.get("type")));
            session.addProperty("status", "created");
            session.add("userId", user.get("id"));
            session.add("upload", upload);
            sessions.add(id, session);
            return session;
        }
        JsonObject session = sessions.getAsJsonObject(path[3]);
        if (session == null) {
            throw new SchoolServer.ApiError(404, "识别已失效");
        }
        if (path.length == 5) {
            session.addProperty("image", params.get(":file"));
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("uploaded", true);
            return uploaded;
        }
        if ("PATCH".equals(params.get(":method"))) {
            JsonObject finished = new JsonObject();
            finished.addProperty("success", String.valueOf(session.has("image")));
            session.addProperty("status", "processing");
            return finished;
        }
        if ("expired".equals(params.get("loginToken"))) {
            throw new SchoolServer.ApiError(400, 5, "login token expired");
        }
        return result(server, data, session);
    }

    /**
     * Ends a processing session: compared or registered, with its login when it passes.
     */
    private static JsonObject result(SchoolServer server, JsonObject data, JsonObject session) {
        JsonObject shown = session.deepCopy();
        shown.remove("image");
        if (!"processing".equals(session.get("status").getAsString())) {
            return shown;
        }
        JsonObject user = null;
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").equals(session.get("userId"))) {
                user = element.getAsJsonObject();
            }
        }
        boolean register = "register".equals(session.get("type").getAsString());
        boolean passed = register || session.get("image").equals(user.get("faceImage"));
        if (register) {
            user.add("faceImage", session.get("image"));
        }
        session.addProperty("status", passed ? "successed" : "failed");
        shown.addProperty("status", passed ? "successed" : "failed");
        shown.addProperty("lastFailed", passed ? "0" : "1");
        if (passed) {
            shown.add("login", server.signIn(user));
        }
        return shown;
    }
}
