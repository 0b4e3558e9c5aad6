/*
 * Part of the school server stand-in: what the user's own page asks for (point balance, VIP
 * levels and their courses and classrooms, the VIP setting, the courses learned, the learning
 * cards and coupons, favourite course sets), course sets with their plans, classrooms, and
 * orders of VIP terms or courses. Payment is billing, which is not had here: an order stays unpaid.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.Map;

final class Mine {

    private Mine() {
    }

    static Object route(JsonObject data, int userId, String[] path, Map<String, String> params) {
        JsonObject user = Grading.find(data.getAsJsonArray("users"), String.valueOf(userId), "用户不存在");
        switch (path[0]) {
            case "me":
                if ("point_balance".equals(path[1])) {
                    JsonObject balance = new JsonObject();
                    balance.add("balance", user.get("points"));
                    JsonObject reply = new JsonObject();
                    reply.add("data", balance);
                    return reply;
                }
                if ("orders".equals(path[1])) {
                    return page(orders(data, userId), params);
                }
                if ("courses".equals(path[1])) {
                    return page(courses(data, user), params);
                }
                if ("course_members".equals(path[1])) {
                    if (!user.getAsJsonArray("courseIds").contains(new JsonPrimitive(Integer.parseInt(path[2])))) {
                        throw new SchoolServer.ApiError(404, "不是课程学员");
                    }
                    JsonObject member = new JsonObject();
                    member.addProperty("courseId", Integer.parseInt(path[2]));
                    return member;
                }
                if ("favorite_course_sets".equals(path[1])) {
                    return favorite(data, user, path, params);
                }
                JsonObject cards = page(cards(data, userId, "money_cards".equals(path[1]) ? "moneyCard" : "coupon", params.get("status")), params);
                for (String number : new String[]{"offset", "limit", "total"}) {
                    cards.getAsJsonObject("paging").addProperty(number, cards.getAsJsonObject("paging").get(number).getAsString());
                }
                return cards;
            case "course_sets":
                JsonObject courseSet = Grading.find(data.getAsJsonArray("courseSets"), path[1], "课程不存在");
                if (path.length == 2) {
                    return courseSet;
                }
                JsonArray plans = new JsonArray();
                for (JsonElement course : data.getAsJsonArray("courses")) {
                    if (course.getAsJsonObject().getAsJsonObject("courseSet").get("id").getAsString().equals(path[1])) {
                        plans.add(course);
                    }
                }
                return plans;
            case "classrooms":
                return Grading.find(data.getAsJsonArray("classrooms"), path[1], "班级不存在");
            case "orders":
                return path.length == 1 ? order(data, userId, params) : pay(data, userId, path[1]);
            default:
                return vip(data, path, params);
        }
    }

    /**
     * Whether the user keeps the course set as a favourite (GET me/favorite_course_sets/{id}),
     * adding it (POST, with courseSetId) or taking it out (DELETE).
     */
    private static JsonObject favorite(JsonObject data, JsonObject user, String[] path, Map<String, String> params) {
        JsonArray favorites = null;
        for (JsonElement stored : data.getAsJsonArray("users")) {
            if (stored.getAsJsonObject().get("id").equals(user.get("id"))) {
                favorites = stored.getAsJsonObject().getAsJsonArray("favoriteCourseSets");
            }
        }
        JsonPrimitive id = new JsonPrimitive(Integer.parseInt(path.length > 2 ? path[2] : params.get("courseSetId")));
        Grading.find(data.getAsJsonArray("courseSets"), id.getAsString(), "课程不存在");
        if ("POST".equals(params.get(":method")) && !favorites.contains(id)) {
            favorites.add(id);
        } else if ("DELETE".equals(params.get(":method"))) {
            favorites.remove(id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("isFavorite", favorites.contains(id));
        return reply;
    }

    /**
     * The courses the user learns, each with its course set.
     */
    private static JsonArray courses(JsonObject data, JsonObject user) {
        JsonArray courses = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courseSets")) {
            JsonObject courseSet = element.getAsJsonObject();
            if (user.has("courseIds") && user.getAsJsonArray("courseIds").contains(courseSet.get("courseId"))) {
                JsonObject shownSet = new JsonObject();
                shownSet.addProperty("id", courseSet.get("id").getAsInt());
                shownSet.add("title", courseSet.get("title"));
                JsonObject course = new JsonObject();
                course.add("id", courseSet.get("courseId"));
                course.add("title", courseSet.get("title"));
                course.add("courseSet", shownSet);
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * The user's learning cards or coupons (cardType), of the status asked for or of all.
     */
    private static JsonArray cards(JsonObject data, int userId, String cardType, String status) {
        JsonArray cards = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("userId").getAsInt() == userId && card.get("cardType").getAsString().equals(cardType)
                    && (status == null || status.isEmpty() || card.get("status").getAsString().equals(status))) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * plugins/vip/setting, plugins/vip/vip_levels[/{id}[/courses|/classrooms]].
     */
    private static Object vip(JsonObject data, String[] path, Map<String, String> params) {
        if ("setting".equals(path[2])) {
            return data.getAsJsonObject("settings").get("vip");
        }
        if (path.length == 3) {
            return data.getAsJsonArray("vipLevels");
        }
        JsonObject level = Grading.find(data.getAsJsonArray("vipLevels"), path[3], "会员等级不存在");
        if (path.length == 4) {
            return level;
        }
        boolean courses = "courses".equals(path[4]);
        JsonArray rights = new JsonArray();
        for (JsonElement id : level.getAsJsonArray(courses ? "courseSetIds" : "classroomIds")) {
            JsonObject target = Grading.find(data.getAsJsonArray(courses ? "courseSets" : "classrooms"), id.getAsString(), "课程不存在");
            JsonObject item = new JsonObject();
            item.addProperty("type", courses ? 1 : 3);
            item.add("id", courses ? target.get("courseId") : target.get("id"));
            item.add("courseSetId", target.get("id"));
            item.addProperty("title", courses ? "" : target.get("title").getAsString());
            item.add("courseSetTitle", target.get("title"));
            item.add("price", target.get("price"));
            item.addProperty("free", "0.00".equals(target.get("price").getAsString()));
            rights.add(item);
        }
        return page(rights, params);
    }

    /**
     * A new order of the user's for num months or years of a VIP level, unpaid.
     */
    private static JsonObject order(JsonObject data, int userId, Map<String, String> params) {
        if ("course".equals(params.get("targetType"))) {
            JsonObject course = Grading.find(data.getAsJsonArray("courses"), params.get("targetId"), "课程不存在");
            return order(data, userId, course.get("title").getAsString(), course.get("price").getAsString(), "course", course.get("id").getAsString());
        }
        if (!"vip".equals(params.get("targetType")) || !("month".equals(params.get("unit")) || "year".equals(params.get("unit")))) {
            throw new SchoolServer.ApiError(400, "无法购买");
        }
        JsonObject level = Grading.find(data.getAsJsonArray("vipLevels"), params.get("targetId"), "会员等级不存在");
        int num = Integer.parseInt(params.get("num"));
        if (num <= 0) {
            throw new SchoolServer.ApiError(400, "购买数量无效");
        }
        boolean month = "month".equals(params.get("unit"));
        return order(data, userId, level.get("name").getAsString() + " " + num + (month ? "个月" : "年"),
                String.format("%.2f", level.getAsJsonObject(month ? "monthPrice" : "yearPrice").get("amount").getAsDouble() * num), "vip", level.get("id").getAsString());
    }

    private static JsonObject order(JsonObject data, int userId, String title, String payAmount, String targetType, String targetId) {
        JsonArray orders = data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("sn", String.format("%d%04d", 2026, orders.size() + 1));
        order.addProperty("userId", userId);
        order.addProperty("state", "created");
        order.addProperty("createdTime", OffsetDateTime.now().withNano(0).toString());
        order.addProperty("title", title);
        order.addProperty("payAmount", payAmount);
        order.addProperty("targetType", targetType);
        order.addProperty("targetId", targetId);
        JsonObject cover = new JsonObject();
        cover.addProperty("middle", "{host}/files/cover-" + targetType + "-" + targetId + ".png");
        order.add("cover", cover);
        orders.add(order);
        return order;
    }

    /**
     * The payment of an order of the user's: no payment service answers here, so it stays unpaid.
     */
    private static JsonObject pay(JsonObject data, int userId, String sn) {
        for (JsonElement order : orders(data, userId)) {
            if (order.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("paid", false);
                reply.addProperty("message", "支付未完成，订单仍未支付");
                return reply;
            }
        }
        throw new SchoolServer.ApiError(404, "订单不存在");
    }

    private static JsonArray orders(JsonObject data, int userId) {
        JsonArray orders = new JsonArray();
        for (JsonElement order : data.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("userId").getAsInt() == userId) {
                orders.add(order);
            }
        }
        return orders;
    }

    static JsonObject page(JsonArray items, Map<String, String> params) {
        int offset = Integer.parseInt(params.get("offset"));
        int limit = Integer.parseInt(params.get("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            page.add(items.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("offset", offset);
        paging.addProperty("limit", limit);
        paging.addProperty("total", items.size());
        JsonObject reply = new JsonObject();
        reply.add("data", page);
        reply.add("paging", paging);
        return reply;
    }
}
