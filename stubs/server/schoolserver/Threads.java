/*
 * Part of the school server stand-in: a course's questions and their replies, their files
 * (uploaded in three steps: init, the upload itself, finish), the suggested search words, and a
 * user's own questions and answers with the replies they have not read.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class Threads {
    /**
     * Questions asked within this many seconds of a moment of a task's video are asked "near" it.
     */
    private static final int NEAR_SECONDS = 60;

    private Threads() {
    }

    /**
     * course/{id}/threads (GET, POST), course/{id}/thread/{id}, course/{id}/thread/{id}/posts
     * (GET, POST), course/{id}/thread_post/{id}, .../attachment/{fileId}, uploader/{type}/init/{courseId},
     * uploads/{fileId}, uploader/{type}/finish/{fileId}, search_keywords, chaos_threads/getThreads
     * and chaos_threads_posts/getThreadPosts.
     */
    static Object route(JsonObject data, int userId, String[] path, Map<String, String> params) {
        boolean post = "POST".equals(params.get(":method"));
        switch (path[0]) {
            case "search_keywords":
                return keywords(data, params);
            case "chaos_threads":
                return mine(data, userId, params, false);
            case "chaos_threads_posts":
                return mine(data, userId, params, true);
            case "uploader":
                return "init".equals(path[2]) ? initUpload(data, path[1], params) : finishUpload(data, path[3], params);
            case "uploads":
                JsonObject file = live(data.getAsJsonArray("files"), path[1], "文件不存在");
                file.addProperty("size", params.get(":file").length() * 3 / 4);
                if (!data.has("uploads")) {
                    data.add("uploads", new JsonObject());
                }
                // Kept under the name of its address; a picture is its own thumbnail.
                for (String address : "image".equals(file.get("type").getAsString()) ? new String[]{"url", "thumbnail"} : new String[]{"url"}) {
                    String url = file.get(address).getAsString();
                    data.getAsJsonObject("uploads").addProperty(url.substring(url.lastIndexOf('/') + 1), params.get(":file"));
                }
                return new JsonObject();
            default:
                break;
        }
        String courseId = Grading.find(data.getAsJsonArray("courses"), path[1], "课程不存在").get("id").getAsString();
        if ("threads".equals(path[2])) {
            return post ? create(data, userId, courseId, params) : threads(data, courseId, params);
        }
        boolean isPost = "thread_post".equals(path[2]);
        JsonObject target = live(data.getAsJsonArray(isPost ? "threadPosts" : "threads"), path[3], isPost ? "回复不存在" : "问题不存在");
        if (path.length == 6 && "attachment".equals(path[4])) {
            return attachment(data, target, path[5]);
        }
        if (isPost) {
            return shown(data, target);
        }
        if (path.length == 4) {
            return shown(data, target);
        }
        return post ? reply(data, userId, target, params) : posts(data, userId, target, params);
    }

    /**
     * The course's questions, newest first: all of them, those whose title or content holds the
     * keyword, or those asked near videoAskTime of the task taskId; a page of them.
     */
    private static JsonObject threads(JsonObject data, String courseId, Map<String, String> params) {
        String keyword = params.get("keyword");
        JsonArray found = new JsonArray();
        JsonArray threads = SchoolServer.filter(data.getAsJsonArray("threads"), "courseId", courseId);
        for (int i = threads.size() - 1; i >= 0; i--) {
            JsonObject thread = threads.get(i).getAsJsonObject();
            if (keyword != null && !(text(thread, "title").contains(keyword) || text(thread, "content").contains(keyword))) {
                continue;
            }
            if (params.containsKey("taskId") && !(thread.has("taskId") && thread.get("taskId").getAsString().equals(params.get("taskId"))
                    && Math.abs(thread.get("videoAskTime").getAsInt() - Integer.parseInt(params.get("videoAskTime"))) <= NEAR_SECONDS)) {
                continue;
            }
            found.add(shown(data, thread));
        }
        return Mine.page(found, params);
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) ? item.get(key).getAsString() : "";
    }

    private static JsonObject create(JsonObject data, int userId, String courseId, Map<String, String> params) {
        JsonObject thread = new JsonObject();
        thread.addProperty("id", next(data.getAsJsonArray("threads")));
        thread.addProperty("courseId", Integer.parseInt(courseId));
        thread.addProperty("userId", userId);
        thread.addProperty("type", params.get("type"));
        thread.addProperty("title", "");
        thread.addProperty("content", params.get("content") == null ? "" : params.get("content"));
        thread.addProperty("source", "app");
        thread.addProperty("createdTime", now());
        if (params.containsKey("taskId")) {
            thread.addProperty("taskId", Integer.parseInt(params.get("taskId")));
            thread.addProperty("videoAskTime", Integer.parseInt(params.get("videoAskTime")));
        }
        thread.add("fileIds", files(data, thread, params));
        thread.addProperty("unread", 0);
        data.getAsJsonArray("threads").add(thread);
        return shown(data, thread);
    }

    /**
     * The uploaded files named by fileIds[]; a post with neither content nor files is refused.
     */
    private static JsonArray files(JsonObject data, JsonObject target, Map<String, String> params) {
        JsonArray ids = new JsonArray();
        String fileIds = params.get("fileIds[]");
        for (String id : fileIds == null || fileIds.isEmpty() ? new String[0] : fileIds.split(",")) {
            JsonObject file = Grading.find(data.getAsJsonArray("files"), id, "文件不存在");
            if (!file.has("length")) {
                throw new SchoolServer.ApiError(400, "文件未上传");
            }
            ids.add(file.get("id"));
        }
        if (ids.size() == 0 && target.get("content").getAsString().trim().isEmpty()) {
            throw new SchoolServer.ApiError(400, "内容不能为空");
        }
        return ids;
    }

    /**
     * The question's replies, oldest first, a page of them; its author reading them has read them.
     */
    private static JsonObject posts(JsonObject data, int userId, JsonObject thread, Map<String, String> params) {
        if (thread.get("userId").getAsInt() == userId) {
            thread.addProperty("unread", 0);
        }
        JsonArray found = new JsonArray();
        for (JsonElement post : SchoolServer.filter(data.getAsJsonArray("threadPosts"), "threadId", thread.get("id").getAsString())) {
            found.add(shown(data, post.getAsJsonObject()));
        }
        return Mine.page(found, params);
    }

    private static JsonObject reply(JsonObject data, int userId, JsonObject thread, Map<String, String> params) {
        JsonObject post = new JsonObject();
        post.addProperty("id", next(data.getAsJsonArray("threadPosts")));
        post.add("threadId", thread.get("id"));
        post.add("courseId", thread.get("courseId"));
        post.addProperty("userId", userId);
        post.addProperty("content", params.get("content") == null ? "" : params.get("content"));
        post.addProperty("source", "app");
        post.addProperty("createdTime", now());
        post.add("fileIds", files(data, post, params));
        data.getAsJsonArray("threadPosts").add(post);
        if (thread.get("userId").getAsInt() != userId) {
            thread.addProperty("unread", thread.get("unread").getAsInt() + 1);
        }
        return shown(data, post);
    }

    /**
     * A question or reply as the app reads it: its author, its reply count, and its files.
     */
    private static JsonObject shown(JsonObject data, JsonObject item) {
        JsonObject shown = item.deepCopy();
        JsonObject user = Grading.find(data.getAsJsonArray("users"), item.get("userId").getAsString(), "用户不存在");
        JsonObject author = new JsonObject();
        author.add("id", user.get("id"));
        author.add("nickname", user.get("nickname"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("middle", "{host}/files/avatar-" + user.get("id").getAsString() + ".png");
        author.add("avatar", avatar);
        shown.add("user", author);
        if (!item.has("threadId")) {
            shown.addProperty("postNum", SchoolServer.filter(data.getAsJsonArray("threadPosts"), "threadId", item.get("id").getAsString()).size());
        }
        JsonObject attachments = new JsonObject();
        JsonArray pictures = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("fileIds")) {
            JsonObject file = Grading.find(data.getAsJsonArray("files"), id.getAsString(), "文件不存在");
            JsonObject attached = new JsonObject();
            attached.add("id", file.get("id"));
            attached.add("thumbnail", file.get("thumbnail"));
            attached.add("length", file.get("length"));
            if ("image".equals(file.get("type").getAsString())) {
                pictures.add(attached);
            } else {
                attachments.add(file.get("type").getAsString(), attached);
            }
        }
        if (pictures.size() > 0) {
            attachments.add("pictures", pictures);
        }
        if (item.getAsJsonArray("fileIds").size() > 0) {
            shown.add("attachments", attachments);
        }
        return shown;
    }

    /**
     * One of the question's or reply's files: its type and where it is.
     */
    private static JsonObject attachment(JsonObject data, JsonObject target, String fileId) {
        for (JsonElement id : target.getAsJsonArray("fileIds")) {
            if (id.getAsString().equals(fileId)) {
                JsonObject file = Grading.find(data.getAsJsonArray("files"), fileId, "文件不存在");
                JsonObject reply = new JsonObject();
                reply.add("type", file.get("type"));
                reply.add("url", file.get("url"));
                reply.add("link", file.get("url"));
                reply.add("mediaUri", file.get("url"));
                return reply;
            }
        }
        throw new SchoolServer.ApiError(404, "文件不存在");
    }

    /**
     * A new file, by its name's extension a picture, an audio or a video, and the form to upload it
     * with.
     */
    private static JsonObject initUpload(JsonObject data, String type, Map<String, String> params) {
        String name = params.get("fileName");
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        JsonObject file = new JsonObject();
        int id = next(data.getAsJsonArray("files"));
        file.addProperty("id", id);
        file.addProperty("type", extension.matches("jpe?g|png|gif") ? "image" : extension.matches("mp3|aac|amr|m4a|wav") ? "audio" : "video");
        file.addProperty("url", "{host}/files/" + type + "-" + id + "." + extension);
        file.addProperty("thumbnail", "{host}/files/" + type + "-" + id + "-thumb.jpg");
        data.getAsJsonArray("files").add(file);
        JsonObject form = new JsonObject();
        form.addProperty("action", "{host}/api/uploads/" + id);
        JsonObject formParams = new JsonObject();
        formParams.addProperty("key", type + "/" + id);
        form.add("params", formParams);
        JsonObject reply = new JsonObject();
        reply.addProperty("fileId", id);
        reply.add("form", form);
        return reply;
    }

    /**
     * Ends an upload: the file must have been received; its length in seconds is kept.
     */
    private static JsonObject finishUpload(JsonObject data, String fileId, Map<String, String> params) {
        JsonObject file = live(data.getAsJsonArray("files"), fileId, "文件不存在");
        if (!file.has("size")) {
            throw new SchoolServer.ApiError(400, "文件未上传");
        }
        file.addProperty("length", Integer.parseInt(params.get("time")));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    /**
     * The search words that hold the title, at most limit of them.
     */
    private static JsonArray keywords(JsonObject data, Map<String, String> params) {
        JsonArray found = new JsonArray();
        int limit = Integer.parseInt(params.get("limit"));
        for (JsonElement word : data.getAsJsonArray("searchKeywords")) {
            if (found.size() < limit && word.getAsString().contains(params.get("title"))) {
                JsonObject keyword = new JsonObject();
                keyword.add("name", word);
                found.add(keyword);
            }
        }
        return found;
    }

    /**
     * The user's own questions, or the questions the user replied to, newest first, each with its
     * course and the replies its author has not read.
     */
    private static JsonArray mine(JsonObject data, int userId, Map<String, String> params, boolean answered) {
        JsonArray found = new JsonArray();
        JsonArray threads = data.getAsJsonArray("threads");
        for (int i = threads.size() - 1; i >= 0; i--) {
            JsonObject thread = threads.get(i).getAsJsonObject();
            JsonArray posts = SchoolServer.filter(data.getAsJsonArray("threadPosts"), "threadId", thread.get("id").getAsString());
            JsonArray myPosts = SchoolServer.filter(posts, "userId", String.valueOf(userId));
            if (answered ? myPosts.size() == 0 : thread.get("userId").getAsInt() != userId) {
                continue;
            }
            JsonObject shown = shown(data, thread);
            JsonObject entity = new JsonObject();
            entity.add("id", thread.get("id"));
            entity.add("courseId", thread.get("courseId"));
            entity.add("source", thread.get("source"));
            entity.add("title", thread.get("title"));
            entity.addProperty("questionType", !shown.has("attachments") ? "content"
                    : shown.getAsJsonObject("attachments").has("video") ? "video"
                    : shown.getAsJsonObject("attachments").has("audio") ? "audio" : "image");
            entity.add("threadContent", thread.get("content"));
            entity.add("content", answered ? myPosts.get(myPosts.size() - 1).getAsJsonObject().get("content") : thread.get("content"));
            entity.add("updatedTime", posts.size() == 0 ? thread.get("createdTime") : posts.get(posts.size() - 1).getAsJsonObject().get("createdTime"));
            entity.addProperty("notReadPostNum", answered ? 0 : thread.get("unread").getAsInt());
            JsonObject course = new JsonObject();
            course.add("title", Grading.find(data.getAsJsonArray("courses"), thread.get("courseId").getAsString(), "课程不存在").get("title"));
            entity.add("course", course);
            found.add(entity);
        }
        int offset = Integer.parseInt(params.get("offset"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + Integer.parseInt(params.get("limit")); i++) {
            page.add(found.get(i));
        }
        return page;
    }

    /**
     * The stored item itself, to be changed in place.
     */
    private static JsonObject live(JsonArray items, String id, String missing) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new SchoolServer.ApiError(404, missing);
    }

    private static int next(JsonArray items) {
        int id = 0;
        for (JsonElement item : items) {
            id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
