package com.weldemex.kuozhi.clean.utils.biz;

import com.weldemex.kuozhi.clean.bean.TaskEvent;

/**
 * What a page does when the server answers a task's finish report: override the cases of
 * interest.
 */
public class TaskFinishActionHelper {

    /**
     * The task is finished.
     */
    public void onShowFinishDialog(TaskEvent event) {
    }

    /**
     * The task is not finished yet.
     */
    public void onDoing(TaskEvent event) {
    }
}
