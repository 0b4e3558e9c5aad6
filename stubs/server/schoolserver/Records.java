/*
 * Part of the school server stand-in: the user's practice records in a library, from the results
 * it keeps: the counts, the paper results and the redo list of a paper, the knowledge points of
 * the wrong and the favourite questions, and the notes.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Records {

    private Records() {
    }

    static Object route(JsonObject data, int userId, String queryFor, Map<String, String> params) {
        String libraryId = Grading.find(data.getAsJsonArray("libraries"), params.get("libraryId"), "题库不存在").get("id").getAsString();
        JsonObject record = SchoolServer.record(data, userId);
        JsonArray questions = SchoolServer.filter(data.getAsJsonArray("questions"), "libraryId", libraryId);
        switch (queryFor) {
            case "Custom_Exam_MyExam_clearPractice":
                return clear(data, userId, record, libraryId, questions);
            case "Custom_Exam_MyExam_indexListNum":
                JsonObject counts = new JsonObject();
                counts.addProperty("specifyNum", String.valueOf(results(data, userId, libraryId, "specify", null).size()));
                counts.addProperty("proficiencyNum", String.valueOf(results(data, userId, libraryId, "proficiency", null).size()));
                counts.addProperty("normalNum", String.valueOf(results(data, userId, libraryId, "normal", null).size()));
                counts.addProperty("wrongNumber", String.valueOf(among(questions, record.getAsJsonArray("wrong")).size()));
                counts.addProperty("favoriteNumber", String.valueOf(among(questions, record.getAsJsonArray("favorites")).size()));
                int notes = 0;
                for (JsonElement question : questions) {
                    notes += record.getAsJsonObject("notes").has(question.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                }
                counts.addProperty("noteCount", String.valueOf(notes));
                return SchoolServer.data(counts);
            case "Custom_Exam_MyExam_fetchTestpaperResults":
                return records(data, results(data, userId, libraryId, params.get("type"), null), params);
            case "Custom_Exam_MyExam_fetchRedoTestpaperResults":
                return records(data, results(data, userId, libraryId, "normal", params.get("testpaperId")), params);
            case "Custom_Exam_MyExam_fetchMyWrongTopics":
                JsonObject topics = new JsonObject();
                topics.add("results", points(data.getAsJsonArray("knowledgePoints"), libraryId, among(questions, record.getAsJsonArray("wrong")), "wrongNumber"));
                return SchoolServer.data(topics);
            case "Custom_Exam_MyExam_queryFavorites":
                return SchoolServer.data(points(data.getAsJsonArray("knowledgePoints"), libraryId, among(questions, record.getAsJsonArray("favorites")), "favoriteNumber"));
            default:
                return notes(data, userId, record, questions, params);
        }
    }

    /**
     * Forgets the user's practice in the library (its results, and which of its questions were
     * done or wrong) and counts one clear.
     */
    private static JsonObject clear(JsonObject data, int userId, JsonObject record, String libraryId, JsonArray questions) {
        JsonArray results = data.getAsJsonArray("results");
        for (int i = results.size() - 1; i >= 0; i--) {
            JsonObject result = results.get(i).getAsJsonObject();
            if (result.get("userId").getAsInt() == userId && result.get("libraryId").getAsString().equals(libraryId)) {
                results.remove(i);
            }
        }
        for (JsonElement question : questions) {
            record.getAsJsonArray("done").remove(question.getAsJsonObject().get("id"));
            record.getAsJsonArray("wrong").remove(question.getAsJsonObject().get("id"));
        }
        record.addProperty("clearTimes", record.has("clearTimes") ? record.get("clearTimes").getAsInt() + 1 : 1);
        JsonObject success = new JsonObject();
        success.addProperty("success", 1);
        return SchoolServer.data(success);
    }

    /**
     * The user's results in the library of that type, newest first: of papers ("normal"), the
     * newest attempt of each, or every attempt of the one paper given.
     */
    private static JsonArray results(JsonObject data, int userId, String libraryId, String type, String paperId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("results")) {
            JsonObject result = element.getAsJsonObject();
            if (result.get("userId").getAsInt() == userId && result.get("libraryId").getAsString().equals(libraryId)
                    && result.get("type").getAsString().equals(type)
                    && (paperId == null || result.get("testpaperId").getAsString().equals(paperId))) {
                found.add(result);
            }
        }
        JsonArray newest = new JsonArray();
        Set<String> papers = new HashSet<>();
        for (int i = found.size() - 1; i >= 0; i--) {
            if (!"normal".equals(type) || paperId != null || papers.add(found.get(i).getAsJsonObject().get("testpaperId").getAsString())) {
                newest.add(found.get(i));
            }
        }
        return newest;
    }

    /**
     * A page of results as records; a paper's record counts its attempt.
     */
    private static JsonObject records(JsonObject data, JsonArray results, Map<String, String> params) {
        JsonArray records = new JsonArray();
        for (int i = 0; i < results.size(); i++) {
            JsonObject result = results.get(i).getAsJsonObject();
            int right = 0;
            for (Map.Entry<String, JsonElement> item : result.getAsJsonObject("items").entrySet()) {
                right += "right".equals(item.getValue().getAsJsonObject().get("status").getAsString()) ? 1 : 0;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", result.get("id").getAsString());
            record.addProperty("questionNum", String.valueOf(result.getAsJsonArray("questionIds").size()));
            record.addProperty("score", result.get("score").getAsString());
            record.addProperty("testPaperName", Grading.name(data, result));
            record.add("createdTime", result.get("createdTime"));
            record.add("usedTime", result.get("usedTime"));
            record.addProperty("rightObjectiveNum", String.valueOf(right));
            record.add("libraryId", result.get("libraryId"));
            record.add("testpaperId", result.get("testpaperId"));
            record.add("testpaperType", result.get("type"));
            JsonObject extra = new JsonObject();
            extra.addProperty("exerciseNum", String.valueOf(results.size() - i));
            record.add("extra", extra);
            records.add(record);
        }
        JsonObject page = Mine.page(records, params);
        JsonObject reply = new JsonObject();
        JsonObject list = new JsonObject();
        list.add("results", page.get("data"));
        reply.add("data", list);
        reply.add("paging", page.get("paging"));
        return reply;
    }

    /**
     * The knowledge point of each of these questions that is among the ids ("" for none).
     */
    private static List<String> among(JsonArray questions, JsonArray ids) {
        List<String> found = new ArrayList<>();
        for (JsonElement question : questions) {
            if (ids.contains(question.getAsJsonObject().get("id"))) {
                found.add(question.getAsJsonObject().has("knowledgePointId") ? question.getAsJsonObject().get("knowledgePointId").getAsString() : "");
            }
        }
        return found;
    }

    /**
     * The library's knowledge points that hold some of the questions (given by their points), each
     * with how many under it (as key), and with its subs.
     */
    private static JsonArray points(JsonArray points, String libraryId, List<String> questionPoints, String key) {
        JsonArray shown = new JsonArray();
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject();
            if (libraryId != null && !libraryId.equals(point.get("libraryId").getAsString())) {
                continue;
            }
            HashSet<String> pointIds = new HashSet<>();
            Grading.collect(point, pointIds);
            int count = 0;
            for (String questionPoint : questionPoints) {
                count += pointIds.contains(questionPoint) ? 1 : 0;
            }
            if (count > 0) {
                JsonObject item = new JsonObject();
                item.add("id", point.get("id"));
                item.add("name", point.get("name"));
                item.addProperty(key, String.valueOf(count));
                item.add("subs", points(point.getAsJsonArray("subs"), null, questionPoints, key));
                shown.add(item);
            }
        }
        return shown;
    }

    /**
     * A page of the user's notes on the library's questions, each with the latest result that
     * holds its question, in whose analysis it opens.
     */
    private static JsonObject notes(JsonObject data, int userId, JsonObject record, JsonArray questions, Map<String, String> params) {
        JsonArray notes = new JsonArray();
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            String id = question.get("id").getAsString();
            if (!record.getAsJsonObject("notes").has(id)) {
                continue;
            }
            JsonObject note = new JsonObject();
            note.add("content", record.getAsJsonObject("notes").get(id));
            JsonObject stem = new JsonObject();
            stem.add("id", question.get("id"));
            stem.add("stem", question.get("stem"));
            note.add("question", stem);
            note.add("libraryId", question.get("libraryId"));
            note.add("questionId", question.get("id"));
            note.addProperty("testPaperResultId", 0);
            for (JsonElement result : data.getAsJsonArray("results")) {
                if (result.getAsJsonObject().get("userId").getAsInt() == userId && result.getAsJsonObject().getAsJsonArray("questionIds").contains(question.get("id"))) {
                    note.add("testPaperResultId", result.getAsJsonObject().get("id"));
                    note.add("createdTime", result.getAsJsonObject().get("createdTime"));
                }
            }
            notes.add(note);
        }
        JsonObject page = Mine.page(notes, params);
        JsonObject paging = page.getAsJsonObject("paging");
        for (String number : new String[]{"offset", "limit", "total"}) {
            paging.addProperty(number, paging.get(number).getAsString());
        }
        return page;
    }
}
