/*
 * Dialog fragment that reports the outcome of a task event. newInstance packs the event, task and
 * course into serializable arguments, and onCreateView reads the event and task back to fill the
 * finish title and the next-task line. The redo view appears only if a listener was set before the
 * view is built, and the close view dismisses the dialog.
 */
package com.weldemex.kuozhi.clean.module.course.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.TaskEvent;

/**
 * Tells the learner a task is finished, or not yet (with a way to take a paper task again), and
 * names the next task.
 */
public class TaskFinishDialog extends DialogFragment {
    private static final String EVENT = "event";
    private static final String TASK = "task";
    private static final String COURSE = "course";
    /**
     * Held only in a field, not in the arguments, so setTestRedoAction must run before
     * onCreateView; a fragment the system recreates from its arguments starts with this field null
     * and so hides the redo view.
     */
    private View.OnClickListener mTestRedoAction;

    public static TaskFinishDialog newInstance(TaskEvent event, CourseTask task, CourseProject courseProject) {
        Bundle args = new Bundle();
        args.putSerializable(EVENT, event);
        args.putSerializable(TASK, task);
        args.putSerializable(COURSE, courseProject);
        TaskFinishDialog dialog = new TaskFinishDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setTestRedoAction(View.OnClickListener testRedoAction) {
        mTestRedoAction = testRedoAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_task_finish, container, false);
        TaskEvent event = (TaskEvent) getArguments().getSerializable(EVENT);
        CourseTask task = (CourseTask) getArguments().getSerializable(TASK);
        // Only an event string exactly equal to "finish" counts as finished; any other value, null
        // included, picks the unfinished title format.
        boolean finished = "finish".equals(event.event);
        ((TextView) view.findViewById(R.id.tv_finish_title)).setText(String.format(finished ? "完成任务：%s" : "任务未完成：%s", task.title));
        ((TextView) view.findViewById(R.id.tv_next_task)).setText(event.nextTask == null ? "" : "下一任务：" + event.nextTask.title);
        // With no listener the redo view is gone; with one it is visible and that listener handles
        // its taps.
        View redo = view.findViewById(R.id.tv_redo);
        redo.setVisibility(mTestRedoAction == null ? View.GONE : View.VISIBLE);
        redo.setOnClickListener(mTestRedoAction);
        // Closing only dismisses; no result is passed back to the host.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
