/*
 * Stand-in for the live SDK's task queue (com.baijiahulian.livecore), a vendor SDK that no
 * registry serves: it runs its tasks one after another. Each task ends by setting its result or
 * its error; the listener then says whether the queue stops there, and is told when the queue
 * finishes, completed or not.
 */
package com.baijiahulian.livecore.utils;

import com.baijiahulian.livecore.context.LPError;

import java.util.ArrayList;
import java.util.List;

public class LPSDKTaskQueue {

    public enum TaskQueueState {
        Initial, Running, Paused, Completed, Stopped
    }

    public interface LPTaskQueueListener {
        void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue);

        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, TaskItem taskItem);

        void onTaskQueueFinished(LPSDKTaskQueue taskQueue);
    }

    public abstract static class TaskItem<T> {
        private LPSDKTaskQueue queue;
        private TaskItem<?> previous;
        private T result;
        private LPError error;

        public TaskItem(LPSDKTaskQueue queue) {
            this.queue = queue;
        }

        public abstract void run();

        public TaskItem<?> getPreviousTaskItem() {
            return previous;
        }

        public T getResult() {
            return result;
        }

        public LPError getError() {
            return error;
        }

        public void setResult(T result) {
            this.result = result;
            if (queue != null) {
                queue.onTaskEnded(this);
            }
        }

        public void setError(LPError error) {
            this.error = error;
            if (queue != null) {
                queue.onTaskEnded(this);
            }
        }
    }

    private final LPTaskQueueListener listener;
    private final List<TaskItem<?>> items = new ArrayList<>();
    private TaskQueueState state = TaskQueueState.Initial;
    private int current = -1;

    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;
    }

    public void addTaskItem(TaskItem<?> item) {
        item.queue = this;
        item.previous = items.isEmpty() ? null : items.get(items.size() - 1);
        items.add(item);
    }

    public int getTaskCount() {
        return items.size();
    }

    public TaskQueueState getState() {
        return state;
    }

    public void start() {
        if (state != TaskQueueState.Initial) {
            return;
        }
        listener.onTaskQueueShouldStart(this);
        state = TaskQueueState.Running;
        runNext();
    }

    public void stop() {
        state = TaskQueueState.Stopped;
    }

    private void onTaskEnded(TaskItem<?> item) {
        if (state != TaskQueueState.Running || current < 0 || items.get(current) != item) {
            return;
        }
        if (listener.areYouNeedPauseTheTaskQueue(this, item)) {
            state = TaskQueueState.Paused;
            listener.onTaskQueueFinished(this);
            return;
        }
        runNext();
    }

    private void runNext() {
        current++;
        if (current >= items.size()) {
            state = TaskQueueState.Completed;
            listener.onTaskQueueFinished(this);
            return;
        }
        items.get(current).run();
    }
}
