package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.clean.bean.innerbean.TaskResult;

import java.io.Serializable;

/**
 * A task of a course, with the learner's result on it.
 */
public class CourseTask implements Serializable {
    public int id;
    public String title;
    public TaskActivity activity;
    public TaskResult result;
    /**
     * "audio", "video", "testpaper" and the like; isFree is 1 for a task anyone may try.
     */
    public String type;
    public int isFree;

    public boolean isFinish() {
        return result != null && "finish".equals(result.status);
    }

    public static class TaskActivity implements Serializable {
        public TestpaperInfo testpaperInfo;
    }

    /**
     * How a paper task may be taken again: after redoInterval minutes, doTimes times at most (0
     * for no limit).
     */
    public static class TestpaperInfo implements Serializable {
        private int redoInterval;
        private int doTimes;

        public int getRedoInterval() {
            return redoInterval;
        }

        public int getDoTimes() {
            return doTimes;
        }
    }
}
