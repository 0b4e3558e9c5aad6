/*
 * Stand-in for the school's REST server: answers the apis the app calls, on 127.0.0.1 only, from
 * data held in memory and seeded from stubs/server/seed.json. Tests and the start command start it.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
    private static final Gson GSON = new Gson();
    private final HttpServer mServer;
    private final Map<String, Integer> mTokens = new HashMap<>();
    private JsonObject mData;
    private LiveServer mLive;

    private SchoolServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/api/", this::handle);
        mServer.createContext("/v3/replays/", this::replay);
        mServer.createContext("/replay_files/", this::replayFile);
        mServer.createContext("/files/", this::file);
        mServer.createContext("/playback/", this::playback);
        mServer.createContext("/live/", this::live);
        reset();
        mServer.start();
    }

    public static SchoolServer start() throws IOException {
        return new SchoolServer();
    }

    /**
     * Drops all that was stored and seeds the data anew.
     */
    public synchronized void reset() throws IOException {
        mData = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), JsonObject.class);
        mTokens.clear();
    }

    public String host() {
        return "http://" + domain();
    }

    public String domain() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String apiUrl() {
        return host() + "/api/";
    }

    public void stop() {
        mServer.stop(0);
        if (mLive != null) {
            mLive.stop();
        }
    }

    /**
     * A recorded class's metadata, by its token; 404 for an unknown one.
     */
    private synchronized void replay(HttpExchange exchange) throws IOException {
        JsonElement replay = mData.getAsJsonObject("replays").get(exchange.getRequestURI().getPath().substring("/v3/replays/".length()));
        byte[] bytes = replay == null ? new byte[0] : GSON.toJson(replay).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(replay == null ? 404 : 200, replay == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The playback API of recorded classes: "room" gives a room (seeded under playbackRooms) to
     * its token, with code 0, or an error code and message; "emoji" gives the chat's expressions.
     */
    private synchronized void playback(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        if (exchange.getRequestURI().getPath().endsWith("/emoji")) {
            JsonObject data = new JsonObject();
            data.add("expression", mData.get("expressions"));
            reply.add("data", data);
        } else {
            JsonObject room = mData.getAsJsonObject("playbackRooms").getAsJsonObject(params.get("room_id"));
            boolean found = room != null && room.get("token").getAsString().equals(params.get("token"));
            reply.addProperty("code", found ? 0 : 404);
            reply.addProperty("msg", found ? "" : "回放不存在或已过期");
            reply.add("data", found ? room : null);
        }
        json(exchange, 200, reply);
    }

    /**
     * The live API of the live rooms, whose socket server starts with its first call.
     */
    private synchronized void live(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            params.putAll(parse(new String(readAll(in), StandardCharsets.UTF_8)));
        }
        if (mLive == null) {
            mLive = new LiveServer();
        }
        json(exchange, 200, mLive.http(mData.getAsJsonObject("lives"), host(),
                exchange.getRequestURI().getPath().substring("/live/".length()), params));
    }

    /**
     * The signal files and m3u8 lists of the replays, held in stubs/server/replay.
     */
    private void replayFile(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        // "cut-" and a file's name: that file, broken off halfway as a dropped connection is.
        boolean cut = name.startsWith("cut-");
        java.nio.file.Path file = Paths.get("stubs/server/replay", cut ? name.substring(4) : name);
        byte[] bytes = Files.exists(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes, 0, cut ? bytes.length / 2 : bytes.length);
            }
        }
    }

    /**
     * The files under {host}/files/: those held in stubs/server/files, and the uploaded ones.
     */
    private synchronized void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        java.nio.file.Path file = Paths.get("stubs/server/files", name);
        JsonObject uploads = mData.getAsJsonObject("uploads");
        byte[] bytes = Files.exists(file) ? Files.readAllBytes(file)
                : uploads != null && uploads.has(name) ? Base64.getDecoder().decode(uploads.get(name).getAsString()) : null;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = readAll(in);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                params.put(":file", Face.file(body, type.substring(type.indexOf("boundary=") + "boundary=".length())));
            } else {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
        }
        params.put(":method", exchange.getRequestMethod());
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        if (path.matches("drag_captcha/[^/]+\\.png")) {
            byte[] image = Captcha.image(mData, path.substring("drag_captcha/".length(), path.length() - ".png".length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        Object reply;
        int status = 200;
        try {
            reply = route(path, params, mTokens.get(exchange.getRequestHeaders().getFirst("token")));
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", error);
            reply = body;
        }
        json(exchange, status, reply);
    }

    /**
     * Answers with that reply as JSON, with this server's address in place of {host}.
     */
    private void json(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, Map<String, String> params, Integer userId) {
        if ("tokens".equals(path)) {
            return login(params.get("username"), params.get("password"));
        }
        if (path.startsWith("users/") || path.startsWith("plugins/face/")) {
            return Face.route(this, mData, userId, path.split("/"), params);
        }
        if ("drag_captcha".equals(path)) {
            return Captcha.create(mData);
        }
        if (path.startsWith("drag_captcha/")) {
            return Captcha.validate(mData, path.substring("drag_captcha/".length()), params.get("jigsaw"));
        }
        if ("school_site".equals(path)) {
            JsonObject school = new JsonObject();
            school.add("name", mData.get("schoolName"));
            school.addProperty("url", apiUrl());
            school.addProperty("host", host());
            school.addProperty("domain", domain());
            return school;
        }
        if ("customer_service".equals(path)) {
            return data(mData.get("customerService"));
        }
        if (userId == null) {
            throw new ApiError(401, "请先登录");
        }
        if (path.matches("(me|course_sets|classrooms|orders|plugins)(/.*)?")) {
            return Mine.route(mData, userId, path.split("/"), params);
        }
        if (path.matches("(course|uploader|uploads|search_keywords|chaos_threads|chaos_threads_posts)(/.*)?")) {
            return Threads.route(mData, userId, path.split("/"), params);
        }
        if (path.startsWith("courses/") || path.startsWith("testpaper_results/")) {
            return Courses.route(mData, userId, path.split("/"), params);
        }
        if ("exam".equals(path)) {
            String queryFor = String.valueOf(params.get("queryFor"));
            switch (queryFor) {
                case "Custom_Exam_Category_queryCategories":
                    return data(mData.getAsJsonArray("categories"));
                case "Custom_Exam_Library_statisticalSelf":
                    return data(statistics(userId, category(params.get("categoryId"))));
                case "Custom_Exam_Library_queryLibraries":
                    category(params.get("categoryId"));
                    return data(filter(mData.getAsJsonArray("libraries"), "categoryId", params.get("categoryId")));
                case "Custom_Exam_KnowledgePoint_fetchKnowledgePoints":
                    return data(points(record(userId), filter(mData.getAsJsonArray("knowledgePoints"), "libraryId", library(params.get("libraryId")).get("id").getAsString())));
                case "Custom_Exam_Question_doExercise":
                    return data(exercise(record(userId), params));
                case "Custom_Exam_MyExam_clearPractice":
                case "Custom_Exam_MyExam_indexListNum":
                case "Custom_Exam_MyExam_fetchTestpaperResults":
                case "Custom_Exam_MyExam_fetchRedoTestpaperResults":
                case "Custom_Exam_MyExam_fetchMyWrongTopics":
                case "Custom_Exam_MyExam_queryFavorites":
                case "Custom_Exam_Question_fetchMyNotes":
                    return Records.route(mData, userId, queryFor, params);
                case "Custom_Exam_Testpaper_fetchTestpaperQuotes":
                    return quotes(params.get("libraryId"), params);
                case "Custom_Exam_MyExam_fetchMyClearDataTimes":
                    return data(record(userId).has("clearTimes") ? record(userId).get("clearTimes") : new JsonPrimitive(0));
                case "Custom_Exam_Testpaper_fetchTestpaperQuestions":
                    return data(paperQuestions(record(userId), params.get("testpaperId")));
                case "Custom_Exam_Testpaper_submit":
                    return data(Grading.submit(mData, userId, params));
                case "Custom_Exam_Testpaper_resultReport":
                    return data(Grading.report(mData, userId, params.get("testpaperResultId")));
                case "Custom_Exam_Question_submitError":
                    return data(new JsonPrimitive(submitError(userId, params)));
                case "Custom_Exam_Question_favorite":
                    return data(new JsonPrimitive(favorite(record(userId), params)));
                case "Custom_Exam_Question_submitNote":
                    return data(new JsonPrimitive(note(record(userId), params)));
                default:
                    throw new ApiError(404, "未知的请求: " + queryFor);
            }
        }
        throw new ApiError(404, "未知的接口: " + path);
    }

    /**
     * A generated paper: the library's questions, up to questionNum when it is given, one part per
     * question type. A special exercise ("specify") takes only the questions under its knowledge
     * point that the user has not done, has done or got wrong, as examDoneMode says; a redo of
     * wrong questions ("wrongtopic") or favourites ("favorite") takes those under the point.
     */
    private JsonObject exercise(JsonObject record, Map<String, String> params) {
        JsonObject library = library(params.get("libraryId"));
        JsonArray questions = filter(mData.getAsJsonArray("questions"), "libraryId", library.get("id").getAsString());
        JsonObject point = null;
        String type = params.get("type");
        if ("specify".equals(type) || "wrongtopic".equals(type) || "favorite".equals(type)) {
            point = point(mData.getAsJsonArray("knowledgePoints"), params.get("knowledgePointId"));
            if (point == null) {
                throw new ApiError(404, "知识点不存在");
            }
            HashSet<String> pointIds = new HashSet<>();
            Grading.collect(point, pointIds);
            String mode = "wrongtopic".equals(type) ? "mode_only_mistake" : "favorite".equals(type) ? type : params.get("examDoneMode");
            for (int i = questions.size() - 1; i >= 0; i--) {
                JsonObject question = questions.get(i).getAsJsonObject();
                boolean done = record.getAsJsonArray("done").contains(question.get("id"));
                if (!question.has("knowledgePointId") || !pointIds.contains(question.get("knowledgePointId").getAsString())
                        || ("mode_only_not_done".equals(mode) && done) || ("mode_only_done".equals(mode) && !done)
                        || ("mode_only_mistake".equals(mode) && !record.getAsJsonArray("wrong").contains(question.get("id")))
                        || ("favorite".equals(mode) && !record.getAsJsonArray("favorites").contains(question.get("id")))) {
                    questions.remove(i);
                }
            }
        }
        int limit = params.get("questionNum") == null ? 0 : Integer.parseInt(params.get("questionNum"));
        while (limit > 0 && questions.size() > limit) {
            questions.remove(questions.size() - 1);
        }
        if (questions.size() == 0) {
            return null;
        }
        JsonObject paper = Grading.paper(questions, null, record);
        paper.addProperty("id", 0);
        paper.addProperty("name", library.get("name").getAsString() + " 水平测试");
        if (point != null) {
            JsonObject shown = new JsonObject();
            shown.add("id", point.get("id"));
            shown.add("name", point.get("name"));
            paper.add("knowledgePont", shown);
        }
        JsonObject result = new JsonObject();
        result.add("library", library);
        result.add("testpaper", paper);
        return result;
    }

    /**
     * Keeps a user's report of an error in a question; a report with no content is refused.
     */
    private int submitError(int userId, Map<String, String> params) {
        Grading.find(mData.getAsJsonArray("questions"), params.get("questionId"), "试题不存在");
        if (params.get("content") == null || params.get("content").trim().isEmpty()) {
            throw new ApiError(400, "请输入内容");
        }
        JsonObject report = GSON.toJsonTree(params).getAsJsonObject();
        report.remove("queryFor");
        report.addProperty("userId", userId);
        mData.getAsJsonArray("errorReports").add(report);
        return 1;
    }

    /**
     * Adds the question to the user's favourites when favorite is 1, takes it out otherwise.
     */
    private int favorite(JsonObject record, Map<String, String> params) {
        JsonElement id = Grading.find(mData.getAsJsonArray("questions"), params.get("questionId"), "试题不存在").get("id");
        record.getAsJsonArray("favorites").remove(id);
        if ("1".equals(params.get("favorite"))) {
            record.getAsJsonArray("favorites").add(id);
        }
        return 1;
    }

    /**
     * Keeps the user's note on the question; an empty note removes it.
     */
    private int note(JsonObject record, Map<String, String> params) {
        String id = Grading.find(mData.getAsJsonArray("questions"), params.get("questionId"), "试题不存在").get("id").getAsString();
        String content = params.get("content") == null ? "" : params.get("content").trim();
        record.getAsJsonObject("notes").remove(id);
        if (!content.isEmpty()) {
            record.getAsJsonObject("notes").addProperty(id, content);
        }
        return 1;
    }

    static JsonObject point(JsonArray points, String pointId) {
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject();
            JsonObject found = point.get("id").getAsString().equals(pointId) ? point : point(point.getAsJsonArray("subs"), pointId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The knowledge points with their subs, each with its question count and the user's done and
     * right counts and accuracy (0 to 1) over the questions under it.
     */
    private JsonArray points(JsonObject record, JsonArray points) {
        JsonArray shown = new JsonArray();
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject();
            HashSet<String> pointIds = new HashSet<>();
            Grading.collect(point, pointIds);
            int total = 0;
            int done = 0;
            int right = 0;
            for (JsonElement question : mData.getAsJsonArray("questions")) {
                JsonObject item = question.getAsJsonObject();
                if (item.has("knowledgePointId") && pointIds.contains(item.get("knowledgePointId").getAsString())) {
                    total++;
                    if (record.getAsJsonArray("done").contains(item.get("id"))) {
                        done++;
                        right += record.getAsJsonArray("wrong").contains(item.get("id")) ? 0 : 1;
                    }
                }
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("doQuestionNum", done);
            stats.addProperty("rightQuestionNum", right);
            stats.addProperty("point", done == 0 ? 0f : (float) right / done);
            JsonObject item = new JsonObject();
            item.add("id", point.get("id"));
            item.add("name", point.get("name"));
            item.addProperty("publicNum", total);
            item.add("knowledgeStats", stats);
            item.add("subs", points(record, point.getAsJsonArray("subs")));
            shown.add(item);
        }
        return shown;
    }

    /**
     * The library's papers, a page of them, with the paging numbers.
     */
    private JsonObject quotes(String libraryId, Map<String, String> params) {
        JsonArray quotes = new JsonArray();
        for (JsonElement element : filter(mData.getAsJsonArray("papers"), "libraryId", library(libraryId).get("id").getAsString())) {
            JsonObject paper = element.getAsJsonObject();
            JsonObject quote = new JsonObject();
            int score = 0;
            for (JsonElement id : paper.getAsJsonArray("questionIds")) {
                score += Grading.find(mData.getAsJsonArray("questions"), id.getAsString(), "试题不存在").get("score").getAsInt();
            }
            quote.add("id", paper.get("id"));
            quote.add("libraryId", paper.get("libraryId"));
            quote.add("name", paper.get("name"));
            quote.addProperty("limitedTime", String.valueOf(paper.get("limitedTime").getAsInt() * 60));
            quote.addProperty("questionNum", String.valueOf(paper.getAsJsonArray("questionIds").size()));
            quote.addProperty("score", String.valueOf(score));
            quotes.add(quote);
        }
        return Mine.page(quotes, params);
    }

    private JsonObject paperQuestions(JsonObject record, String paperId) {
        JsonObject paper = Grading.find(mData.getAsJsonArray("papers"), paperId, "试卷不存在");
        JsonArray questions = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            questions.add(Grading.find(mData.getAsJsonArray("questions"), id.getAsString(), "试题不存在"));
        }
        JsonObject testpaper = Grading.paper(questions, null, record);
        testpaper.addProperty("id", paper.get("id").getAsInt());
        testpaper.addProperty("name", paper.get("name").getAsString());
        JsonObject result = new JsonObject();
        result.add("library", library(paper.get("libraryId").getAsString()));
        result.add("testpaper", testpaper);
        return result;
    }

    static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    private JsonObject login(String username, String password) {
        JsonObject user = Face.user(mData, username);
        if (user != null && user.get("password").getAsString().equals(password)) {
            return signIn(user);
        }
        throw new ApiError(401, "用户名或密码错误");
    }

    /**
     * A new token for the user, with the user as the app sees them.
     */
    JsonObject signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, user.get("id").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", Face.shown(user));
        return result;
    }

    private JsonObject category(String categoryId) {
        for (JsonElement element : mData.getAsJsonArray("categories")) {
            for (JsonElement sub : element.getAsJsonObject().getAsJsonArray("subs")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                    return sub.getAsJsonObject();
                }
            }
        }
        throw new ApiError(404, "分类不存在");
    }

    /**
     * The user's counts over the questions of the category's libraries.
     */
    private JsonObject statistics(int userId, JsonObject category) {
        JsonObject record = record(userId);
        int total = 0;
        int done = 0;
        int wrong = 0;
        int favorite = 0;
        int note = 0;
        for (JsonElement element : mData.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (!category.get("id").getAsString().equals(library(question.get("libraryId").getAsString()).get("categoryId").getAsString())) {
                continue;
            }
            JsonElement id = question.get("id");
            total++;
            done += record.getAsJsonArray("done").contains(id) ? 1 : 0;
            wrong += record.getAsJsonArray("wrong").contains(id) ? 1 : 0;
            favorite += record.getAsJsonArray("favorites").contains(id) ? 1 : 0;
            note += record.getAsJsonObject("notes").has(id.getAsString()) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalNum", total);
        result.addProperty("alreadyDoNum", done);
        result.addProperty("wrongNumber", wrong);
        result.addProperty("favoriteNumber", favorite);
        result.addProperty("favoriteNum", favorite);
        result.addProperty("noteNumber", note);
        return result;
    }

    private JsonObject library(String libraryId) {
        for (JsonElement element : mData.getAsJsonArray("libraries")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(libraryId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, "题库不存在");
    }

    static JsonObject record(JsonObject data, int userId) {
        JsonObject records = data.getAsJsonObject("records");
        if (!records.has(String.valueOf(userId))) {
            JsonObject record = new JsonObject();
            record.add("done", new JsonArray());
            record.add("wrong", new JsonArray());
            record.add("favorites", new JsonArray());
            record.add("notes", new JsonObject());
            records.add(String.valueOf(userId), record);
        }
        return records.getAsJsonObject(String.valueOf(userId));
    }

    private JsonObject record(int userId) {
        return record(mData, userId);
    }

    static JsonObject data(JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                // A repeated key (fileIds[]) keeps all its values, joined by commas.
                params.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, String message) {
            this(status, status, message);
        }

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
