package com.arialyy.aria.core.scheduler;

/**
 * Stand-in for Aria's AbsSchedulerListener: what a {@code $$DownloadListenerProxy} overrides to
 * pass a task's events on to the object it was set to.
 */
public class AbsSchedulerListener<TASK, SUB_ENTITY> {
    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void setListener(Object obj) {
    }
}
