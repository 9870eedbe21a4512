/*
 * Holds the fragment handed over by setListener and passes each running or completed DownloadTask
 * straight to it, unchanged.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

// Forwards Aria scheduler callbacks to the annotated methods of DownloadingFragment
public final class DownloadingFragment$$DownloadListenerProxy
        extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    private DownloadingFragment obj;

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(Object o) {
        // Both callbacks dereference obj, so setListener must receive a DownloadingFragment before
        // any task event arrives; any other type fails the cast.
        obj = (DownloadingFragment) o;
    }
}
