package com.weldemex.kuozhi.clean.utils.biz;

/**
 * The display name of a pushed notification's type.
 */
public class NotificationHelper {

    /**
     * @return null for a type that belongs to no known group
     */
    public static String getName(String type) {
        if (type == null) {
            return null;
        }
        if (type.startsWith("question.")) {
            return "课程问答";
        }
        if (type.startsWith("classroom.")) {
            return "班级通知";
        }
        if (type.startsWith("course.")) {
            return "课程通知";
        }
        if (type.startsWith("live")) {
            return "直播通知";
        }
        return null;
    }
}
