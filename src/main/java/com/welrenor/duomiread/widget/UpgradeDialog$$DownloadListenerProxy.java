/*
 * Relays the Aria download scheduler's running and complete callbacks for download tasks to an
 * UpgradeDialog's running and taskComplete methods.
 */
package com.welrenor.duomiread.widget;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class UpgradeDialog$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    private UpgradeDialog obj;

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(Object obj) {
        // Must be called with the dialog before any callback, as both forward through this field.
        this.obj = (UpgradeDialog) obj;
    }

}
