package com.weldemex.kuozhi.clean.module.course.task.catalog;

/**
 * Kinds of course task that the task helpers treat apart.
 */
public enum TaskTypeEnum {
    AUDIO
}
