/*
 * Part of the school server stand-in: courses and their tasks, the time a learner reports on a
 * task and its finish, and the results of course papers, which are the results of those papers.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Courses {

    private Courses() {
    }

    /**
     * courses/{id}, courses/{id}/tasks/{taskId}/events/{doing|finish},
     * courses/{id}/tasks/{taskId}/lesson and testpaper_results/{id}.
     */
    static Object route(JsonObject data, int userId, String[] path, Map<String, String> params) {
        if ("testpaper_results".equals(path[0])) {
            return result(data, userId, path[1]);
        }
        JsonObject course = Grading.find(data.getAsJsonArray("courses"), path[1], "课程不存在");
        if (path.length == 2) {
            return course;
        }
        JsonArray tasks = course.getAsJsonArray("tasks");
        JsonObject task = Grading.find(tasks, path[3], "任务不存在");
        if ("lesson".equals(path[4])) {
            JsonObject lesson = new JsonObject();
            lesson.add("title", task.get("title"));
            lesson.add("type", task.get("type"));
            lesson.add("mediaUri", task.get("mediaUri"));
            return lesson;
        }
        JsonObject records = data.getAsJsonObject("taskRecords");
        String key = userId + "/" + task.get("id").getAsString();
        if (!records.has(key)) {
            JsonObject record = new JsonObject();
            record.addProperty("watchTime", 0);
            record.addProperty("status", "start");
            records.add(key, record);
        }
        JsonObject record = records.getAsJsonObject(key);
        JsonObject event = new JsonObject();
        if ("doing".equals(path[5])) {
            record.addProperty("watchTime", record.get("watchTime").getAsInt() + Integer.parseInt(params.get("watchTime")));
            event.addProperty("event", "doing");
        } else {
            boolean passed = !task.has("passScore") || Double.parseDouble(params.get("score")) >= task.get("passScore").getAsDouble();
            if (passed) {
                record.addProperty("status", "finish");
            }
            event.addProperty("event", passed ? "finish" : "doing");
            for (int i = 0; i < tasks.size() - 1; i++) {
                if (tasks.get(i).getAsJsonObject().get("id").equals(task.get("id"))) {
                    event.add("nextTask", tasks.get(i + 1));
                }
            }
        }
        event.addProperty("watchTime", record.get("watchTime").getAsString());
        JsonObject result = new JsonObject();
        result.add("status", record.get("status"));
        event.add("result", result);
        return event;
    }

    /**
     * A learner's result on a paper as a course shows it: reviewing while it has essays no teacher
     * has marked, and per question type the right answers and the score.
     */
    private static JsonObject result(JsonObject data, int userId, String resultId) {
        JsonObject result = Grading.find(data.getAsJsonArray("results"), resultId, "答题记录不存在");
        if (result.get("userId").getAsInt() != userId || !"normal".equals(result.get("type").getAsString())) {
            throw new SchoolServer.ApiError(404, "答题记录不存在");
        }
        JsonObject paper = Grading.find(data.getAsJsonArray("papers"), result.get("testpaperId").getAsString(), "试卷不存在");
        Map<String, JsonObject> accuracy = new LinkedHashMap<>();
        JsonObject items = new JsonObject();
        JsonArray types = new JsonArray();
        boolean unmarked = false;
        for (JsonElement id : result.getAsJsonArray("questionIds")) {
            JsonObject question = Grading.find(data.getAsJsonArray("questions"), id.getAsString(), "试题不存在");
            String type = question.get("type").getAsString();
            boolean right = "right".equals(result.getAsJsonObject("items").getAsJsonObject(id.getAsString()).get("status").getAsString());
            unmarked |= "essay".equals(type) && !result.has("teacherSay");
            if (!accuracy.containsKey(type)) {
                JsonObject typeAccuracy = new JsonObject();
                for (String count : new String[]{"right", "all", "score", "totalScore"}) {
                    typeAccuracy.addProperty(count, 0);
                }
                accuracy.put(type, typeAccuracy);
                items.add(type, new JsonArray());
                types.add(type);
            }
            JsonObject typeAccuracy = accuracy.get(type);
            typeAccuracy.addProperty("right", typeAccuracy.get("right").getAsInt() + (right ? 1 : 0));
            typeAccuracy.addProperty("all", typeAccuracy.get("all").getAsInt() + 1);
            typeAccuracy.addProperty("score", typeAccuracy.get("score").getAsInt() + (right ? question.get("score").getAsInt() : 0));
            typeAccuracy.addProperty("totalScore", typeAccuracy.get("totalScore").getAsInt() + question.get("score").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", question.get("id"));
            item.addProperty("type", type);
            items.getAsJsonArray(type).add(item);
        }
        JsonObject testpaper = new JsonObject();
        testpaper.add("id", paper.get("id"));
        testpaper.add("name", paper.get("name"));
        testpaper.add("questionTypes", types);
        JsonObject paperResult = new JsonObject();
        paperResult.add("id", result.get("id"));
        paperResult.addProperty("status", unmarked ? "reviewing" : "finished");
        paperResult.add("teacherSay", result.get("teacherSay"));
        paperResult.add("score", result.get("score"));
        paperResult.add("checkedTime", result.get("checkedTime"));
        JsonObject accuracies = new JsonObject();
        accuracy.forEach(accuracies::add);
        JsonObject reply = new JsonObject();
        reply.add("testpaper", testpaper);
        reply.add("testpaperResult", paperResult);
        reply.addProperty("resultShow", true);
        reply.add("accuracy", accuracies);
        reply.add("items", items);
        return reply;
    }
}
