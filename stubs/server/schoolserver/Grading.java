/*
 * Part of the school server stand-in: builds papers for the app, grades submitted answers against
 * the stored right answers, keeps the results and reports on them.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Grading {
    private static final String ANSWER_KEY = "from_fields[userAnswers][";

    private Grading() {
    }

    static JsonObject find(JsonArray items, String id, String missing) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().deepCopy();
            }
        }
        throw new SchoolServer.ApiError(404, missing);
    }

    /**
     * The questions as the app reads them, one part per question type, with each question's
     * result when results are given, and whether the user keeps it as a favourite and their note.
     */
    static JsonObject paper(JsonArray questions, JsonObject results, JsonObject record) {
        Map<String, JsonArray> parts = new LinkedHashMap<>();
        int score = 0;
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            if (question.has("options")) {
                JsonArray options = new JsonArray();
                for (int i = 0; i < question.getAsJsonArray("options").size(); i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", String.valueOf(i));
                    option.add("content", question.getAsJsonArray("options").get(i));
                    options.add(option);
                }
                question.add("options", options);
            }
            if (results != null) {
                question.add("result", results.get(question.get("id").getAsString()));
            }
            question.addProperty("isFavorite", record.getAsJsonArray("favorites").contains(question.get("id")) ? 1 : 0);
            if (record.getAsJsonObject("notes").has(question.get("id").getAsString())) {
                JsonObject note = new JsonObject();
                note.add("content", record.getAsJsonObject("notes").get(question.get("id").getAsString()));
                question.add("myNotes", note);
            }
            score += question.get("score").getAsInt();
            parts.computeIfAbsent(question.get("type").getAsString(), type -> new JsonArray()).add(question);
        }
        JsonArray partList = new JsonArray();
        for (Map.Entry<String, JsonArray> part : parts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", partName(part.getKey()));
            item.add("questions", part.getValue());
            partList.add(item);
        }
        JsonObject paper = new JsonObject();
        paper.add("parts", partList);
        paper.addProperty("score", score);
        return paper;
    }

    private static String partName(String type) {
        switch (type) {
            case "single_choice":
                return "单选题";
            case "choice":
            case "multiple_choice":
                return "多选题";
            case "uncertain_choice":
                return "不定项选择题";
            case "determine":
                return "判断题";
            case "fill":
                return "填空题";
            default:
                return "问答题";
        }
    }

    /**
     * Grades the answers of the submitted paper, keeps the result and updates the user's done and
     * wrong questions.
     */
    static JsonObject submit(JsonObject data, int userId, Map<String, String> params) {
        Map<String, TreeMap<Integer, String>> answers = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().startsWith(ANSWER_KEY)) {
                continue;
            }
            String[] keys = param.getKey().substring(ANSWER_KEY.length(), param.getKey().length() - 1).split("\\]\\[");
            answers.computeIfAbsent(keys[1], id -> new TreeMap<>()).put(keys.length > 2 ? Integer.parseInt(keys[2]) : 0, param.getValue());
        }
        JsonObject record = SchoolServer.record(data, userId);
        JsonObject items = new JsonObject();
        JsonArray questionIds = new JsonArray();
        int score = 0;
        for (String id : params.get("from_fields[seq]").split(",")) {
            JsonObject question = find(data.getAsJsonArray("questions"), id, "试题不存在");
            List<String> given = new ArrayList<>(answers.containsKey(id) ? answers.get(id).values() : new ArrayList<>());
            String status = grade(question, given);
            JsonObject item = new JsonObject();
            JsonArray answer = new JsonArray();
            if (!"noAnswer".equals(status)) {
                given.forEach(answer::add);
            }
            item.add("answer", answer);
            item.addProperty("status", status);
            items.add(id, item);
            questionIds.add(question.get("id"));
            JsonPrimitive questionId = question.get("id").getAsJsonPrimitive();
            if (!"noAnswer".equals(status) && !record.getAsJsonArray("done").contains(questionId)) {
                record.getAsJsonArray("done").add(questionId);
            }
            if ("right".equals(status)) {
                score += question.get("score").getAsInt();
                record.getAsJsonArray("wrong").remove(questionId);
            } else if ("wrong".equals(status) && !record.getAsJsonArray("wrong").contains(questionId)) {
                record.getAsJsonArray("wrong").add(questionId);
            }
        }
        JsonArray results = data.getAsJsonArray("results");
        JsonObject result = new JsonObject();
        result.addProperty("id", results.size() + 1);
        result.addProperty("userId", userId);
        String paperId = params.get("from_fields[testpaperId]");
        result.addProperty("libraryId", "0".equals(paperId) ? params.get("libraryId") : find(data.getAsJsonArray("papers"), paperId, "试卷不存在").get("libraryId").getAsString());
        result.addProperty("checkedTime", System.currentTimeMillis() / 1000);
        result.addProperty("createdTime", OffsetDateTime.now().withNano(0).toString());
        result.addProperty("type", params.get("from_fields[type]"));
        result.addProperty("testpaperId", params.get("from_fields[testpaperId]"));
        result.addProperty("usedTime", params.get("from_fields[usedTime]"));
        result.addProperty("score", score);
        result.add("questionIds", questionIds);
        result.add("items", items);
        results.add(result);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("testpaperResultId", result.get("id").getAsInt());
        return reply;
    }

    /**
     * noAnswer when every answer is empty; right when the answer matches the stored one (choices
     * in any order, each blank among its accepted answers); wrong otherwise.
     */
    static String grade(JsonObject question, List<String> given) {
        if (given.stream().allMatch(String::isEmpty)) {
            return "noAnswer";
        }
        List<String> right = strings(question.getAsJsonArray("answer"));
        String type = question.get("type").getAsString();
        boolean correct;
        if ("fill".equals(type)) {
            JsonArray accepted = question.getAsJsonArray("answer1");
            correct = given.size() == accepted.size();
            for (int i = 0; correct && i < given.size(); i++) {
                correct = strings(accepted.get(i).getAsJsonArray()).contains(given.get(i).trim());
            }
        } else if ("essay".equals(type)) {
            correct = given.get(0).trim().equals(right.get(0));
        } else {
            correct = new HashSet<>(given).equals(new HashSet<>(right));
        }
        return correct ? "right" : "wrong";
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsString()));
        return list;
    }

    /**
     * The report of one of the user's results: its paper with the given answers, and under
     * "result" the counts, the knowledge-point tree and the standing among the paper's results.
     */
    static JsonObject report(JsonObject data, int userId, String resultId) {
        JsonObject result = find(data.getAsJsonArray("results"), resultId, "答题记录不存在");
        if (result.get("userId").getAsInt() != userId) {
            throw new SchoolServer.ApiError(404, "答题记录不存在");
        }
        JsonArray questions = new JsonArray();
        for (JsonElement id : result.getAsJsonArray("questionIds")) {
            questions.add(find(data.getAsJsonArray("questions"), id.getAsString(), "试题不存在"));
        }
        JsonObject items = result.getAsJsonObject("items");
        String libraryId = result.get("libraryId").getAsString();
        boolean normal = "normal".equals(result.get("type").getAsString());
        JsonObject paper = normal ? find(data.getAsJsonArray("papers"), result.get("testpaperId").getAsString(), "试卷不存在") : null;
        String name = name(data, result);

        JsonObject report = new JsonObject();
        report.addProperty("testpaperType", result.get("type").getAsString());
        report.addProperty("testPaperName", name);
        report.addProperty("libraryId", libraryId);
        int right = 0;
        int wrong = 0;
        double difficulty = 0;
        for (JsonElement question : questions) {
            String status = items.getAsJsonObject(question.getAsJsonObject().get("id").getAsString()).get("status").getAsString();
            right += "right".equals(status) ? 1 : 0;
            wrong += "wrong".equals(status) ? 1 : 0;
            difficulty += "hard".equals(question.getAsJsonObject().get("difficulty").getAsString()) ? 3
                    : "normal".equals(question.getAsJsonObject().get("difficulty").getAsString()) ? 2 : 1;
        }
        report.addProperty("questionNum", String.valueOf(questions.size()));
        report.addProperty("rightObjectiveNum", String.valueOf(right));
        report.addProperty("mistakeNum", String.valueOf(wrong));
        report.addProperty("missNum", String.valueOf(questions.size() - right - wrong));
        report.addProperty("difficulty", String.valueOf(difficulty / questions.size()));
        report.addProperty("score", result.get("score").getAsInt());
        report.addProperty("usedTime", result.get("usedTime").getAsString());
        report.addProperty("limitedTime", String.valueOf(normal ? paper.get("limitedTime").getAsInt() * 60 : 0));
        standing(data.getAsJsonArray("results"), result, report);
        report.add("knowledgePointReport", pointReports(data, result, questions, libraryId));

        JsonObject reply = paper(questions, items, SchoolServer.record(data, userId));
        reply.addProperty("testPaperName", name);
        reply.add("result", report);
        return reply;
    }

    /**
     * A result's paper name: the paper's own, or its library's with the kind of practice.
     */
    static String name(JsonObject data, JsonObject result) {
        if ("normal".equals(result.get("type").getAsString())) {
            return find(data.getAsJsonArray("papers"), result.get("testpaperId").getAsString(), "试卷不存在").get("name").getAsString();
        }
        return find(data.getAsJsonArray("libraries"), result.get("libraryId").getAsString(), "题库不存在").get("name").getAsString()
                + ("specify".equals(result.get("type").getAsString()) ? " 专项练习" : " 水平测试");
    }

    /**
     * Average, rank and the share of the paper's other results with a lower score.
     */
    private static void standing(JsonArray results, JsonObject result, JsonObject report) {
        int count = 0;
        int lower = 0;
        int higher = 0;
        int total = 0;
        for (JsonElement element : results) {
            JsonObject other = element.getAsJsonObject();
            if (!other.get("testpaperId").getAsString().equals(result.get("testpaperId").getAsString())
                    || !other.get("libraryId").getAsString().equals(result.get("libraryId").getAsString())) {
                continue;
            }
            count++;
            total += other.get("score").getAsInt();
            lower += other.get("score").getAsInt() < result.get("score").getAsInt() ? 1 : 0;
            higher += other.get("score").getAsInt() > result.get("score").getAsInt() ? 1 : 0;
        }
        report.addProperty("averageScore", String.valueOf(total / count));
        report.addProperty("rank", String.valueOf(higher + 1));
        report.addProperty("beatRate", count > 1 ? lower * 100 / (count - 1) : 0);
    }

    private static JsonArray pointReports(JsonObject data, JsonObject result, JsonArray questions, String libraryId) {
        JsonArray reports = new JsonArray();
        for (JsonElement point : data.getAsJsonArray("knowledgePoints")) {
            if (point.getAsJsonObject().get("libraryId").getAsString().equals(libraryId)) {
                JsonObject report = pointReport(data, result, questions, point.getAsJsonObject());
                if (report != null) {
                    reports.add(report);
                }
            }
        }
        return reports;
    }

    /**
     * A knowledge point's counts over the questions under it: right of all, the rate in percent
     * and its change since the user's earlier results on the point.
     */
    private static JsonObject pointReport(JsonObject data, JsonObject result, JsonArray questions, JsonObject point) {
        HashSet<String> ids = new HashSet<>();
        collect(point, ids);
        int[] now = count(result, questions, ids);
        if (now[1] == 0) {
            return null;
        }
        int[] before = {0, 0};
        for (JsonElement element : data.getAsJsonArray("results")) {
            JsonObject earlier = element.getAsJsonObject();
            if (earlier.get("id").getAsInt() < result.get("id").getAsInt() && earlier.get("userId").equals(result.get("userId"))) {
                JsonArray earlierQuestions = new JsonArray();
                for (JsonElement id : earlier.getAsJsonArray("questionIds")) {
                    earlierQuestions.add(find(data.getAsJsonArray("questions"), id.getAsString(), "试题不存在"));
                }
                int[] counted = count(earlier, earlierQuestions, ids);
                before[0] += counted[0];
                before[1] += counted[1];
            }
        }
        int rate = now[0] * 100 / now[1];
        JsonObject report = new JsonObject();
        report.addProperty("knowledgePointId", point.get("id").getAsString());
        report.addProperty("name", point.get("name").getAsString());
        report.addProperty("correctNum", now[0]);
        report.addProperty("questionNum", now[1]);
        report.addProperty("point", String.valueOf(rate));
        report.addProperty("diff", String.valueOf(rate - (before[1] == 0 ? 0 : before[0] * 100 / before[1])));
        JsonArray childs = new JsonArray();
        for (JsonElement sub : point.getAsJsonArray("subs")) {
            JsonObject child = pointReport(data, result, questions, sub.getAsJsonObject());
            if (child != null) {
                childs.add(child);
            }
        }
        report.add("childs", childs);
        return report;
    }

    static void collect(JsonObject point, HashSet<String> ids) {
        ids.add(point.get("id").getAsString());
        for (JsonElement sub : point.getAsJsonArray("subs")) {
            collect(sub.getAsJsonObject(), ids);
        }
    }

    /**
     * {right, all} of the result's questions that lie under the given knowledge points.
     */
    private static int[] count(JsonObject result, JsonArray questions, HashSet<String> pointIds) {
        int[] counted = {0, 0};
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            if (question.has("knowledgePointId") && pointIds.contains(question.get("knowledgePointId").getAsString())) {
                counted[1]++;
                String status = result.getAsJsonObject("items").getAsJsonObject(question.get("id").getAsString()).get("status").getAsString();
                counted[0] += "right".equals(status) ? 1 : 0;
            }
        }
        return counted;
    }
}
