/*
 * Parses a scanned QR code URL into a target id and leaves the action to subclasses. Each subclass
 * returns a type key from getTargetType, and getTargetId uses that key to pick a regex: the keys
 * "task", "classroom/" and "?classroomId=" each have a pattern, and any other key falls back to
 * the last path segment. Subclasses then use that id in execute to open a screen.
 */
package com.weldemex.kuozhi.clean.module.qrcode.learn;

import android.support.v7.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class QrcodeBase {
    private String mQrcodeUrl;
    /**
     * Matches "course/" plus digits, and find() takes the first such run, so "x/course/42/task/7"
     * yields "course/42" and then the id "42".
     */
    private static final String TASK_PATTERN = "course/[\\d]+";
    private static final String CLASSROOM_PATTERN = "classroom/[\\d]+";
    private static final String CLASSROOM_COURSE_PATTERN = "classroomId=[\\d]+";

    public QrcodeBase(String qrcodeUrl) {
        mQrcodeUrl = qrcodeUrl;
    }

    // Extracts the target id from the QR code URL according to the target type
    public String getTargetId() {
        // Returned unchanged when the chosen pattern finds no match.
        String targetId = "";
        String targetType = getTargetType();
        switch (targetType) {
            case "task":
                Pattern patternTask = Pattern.compile(TASK_PATTERN);
                Matcher matcherTask = patternTask.matcher(mQrcodeUrl);
                if (matcherTask.find()) {
                    String regexStr = matcherTask.group(0);
                    String[] parseId = regexStr.split("/");
                    targetId = parseId[1];
                }
                break;
            case "classroom/":
                Pattern patternClassroom = Pattern.compile(CLASSROOM_PATTERN);
                Matcher matcherClassroom = patternClassroom.matcher(mQrcodeUrl);
                if (matcherClassroom.find()) {
                    String regexStr = matcherClassroom.group(0);
                    String[] parseId = regexStr.split("/");
                    targetId = parseId[1];
                }
                break;
            case "?classroomId=":
                Pattern patternClassroomCourse = Pattern.compile(CLASSROOM_COURSE_PATTERN);
                Matcher matcherClassroomCourse = patternClassroomCourse.matcher(mQrcodeUrl);
                if (matcherClassroomCourse.find()) {
                    String regexStr = matcherClassroomCourse.group(0);
                    // Splits on "=" rather than "/", so "classroomId=15" gives ["classroomId",
                    // "15"].
                    String[] parseId = regexStr.split("=");
                    targetId = parseId[1];
                }

                break;
            default:
                // Used for keys with no case, such as "course": "a/b/course/42" gives "42", and
                // because split drops trailing empty parts, "a/42/" also gives "42".
                String[] parseId = mQrcodeUrl.split("/");
                targetId = parseId[parseId.length - 1];
                break;
        }
        return targetId;
    }

    public abstract void execute(AppCompatActivity activity);

    public abstract String getTargetType();
}
