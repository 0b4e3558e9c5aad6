package com.weldemex.kuozhi.clean.utils.biz;

/**
 * Question notifications open the course notifications too, and share their conversation.
 */
public class ThreadNotificationPushHelper extends CourseNotificationPushHelper {
}
