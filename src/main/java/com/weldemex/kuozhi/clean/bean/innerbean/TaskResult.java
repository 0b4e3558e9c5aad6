package com.weldemex.kuozhi.clean.bean.innerbean;

import java.io.Serializable;

/**
 * A learner's state on a task: "start" or "finish".
 */
public class TaskResult implements Serializable {
    public String status;
}
