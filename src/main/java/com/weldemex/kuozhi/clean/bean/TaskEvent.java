/*
 * Serializable record of one task event, with timing and completion-rate text, the next task and a
 * result.
 */
package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.clean.bean.innerbean.TaskResult;

import java.io.Serializable;

public class TaskEvent implements Serializable {
    public String event;
    public String watchTime;
    public CourseTask nextTask;
    public String lastTime;
    public String completionRate;
    public TaskResult result;
}
