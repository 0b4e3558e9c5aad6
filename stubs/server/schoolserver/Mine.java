/*
 * Part of the school server stand-in: what the user's own page asks for (point balance, VIP
 * levels and their courses and classrooms, the VIP setting), course sets and classrooms, and
 * orders. Payment is billing, which is not had here: an order stays unpaid.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                return page(orders(data, userId), params);
            case "course_sets":
                return Grading.find(data.getAsJsonArray("courseSets"), path[1], "课程不存在");
            case "classrooms":
                return Grading.find(data.getAsJsonArray("classrooms"), path[1], "班级不存在");
            case "orders":
                return path.length == 1 ? order(data, userId, params) : pay(data, userId, path[1]);
            default:
                return vip(data, path, params);
        }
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
        if (!"vip".equals(params.get("targetType")) || !("month".equals(params.get("unit")) || "year".equals(params.get("unit")))) {
            throw new SchoolServer.ApiError(400, "无法购买");
        }
        JsonObject level = Grading.find(data.getAsJsonArray("vipLevels"), params.get("targetId"), "会员等级不存在");
        int num = Integer.parseInt(params.get("num"));
        if (num <= 0) {
            throw new SchoolServer.ApiError(400, "购买数量无效");
        }
        boolean month = "month".equals(params.get("unit"));
        JsonArray orders = data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("sn", String.format("%d%04d", 2026, orders.size() + 1));
        order.addProperty("userId", userId);
        order.addProperty("state", "created");
        order.addProperty("createdTime", "2026-12-18T10:00:00+08:00");
        order.addProperty("title", level.get("name").getAsString() + " " + num + (month ? "个月" : "年"));
        order.addProperty("payAmount", String.format("%.2f", level.getAsJsonObject(month ? "monthPrice" : "yearPrice").get("amount").getAsDouble() * num));
        order.addProperty("targetType", "vip");
        order.addProperty("targetId", level.get("id").getAsString());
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
