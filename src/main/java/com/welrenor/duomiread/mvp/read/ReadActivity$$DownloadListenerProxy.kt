/*
 * Passes the download scheduler's running and complete events on to a ReadActivity. setListener
 * must run before any event arrives, because obj is lateinit and reading it earlier throws.
 * Passing anything other than a ReadActivity fails the cast.
 */
package com.welrenor.duomiread.mvp.read

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

/**
 * Aria 按类名查找此代理类，类名不可更改
 */
class `ReadActivity$$DownloadListenerProxy` : AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {

    private lateinit var obj: ReadActivity

    override fun onTaskRunning(task: DownloadTask) {
        obj.running(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj.taskComplete(task)
    }

    override fun setListener(o: Any?) {
        obj = o as ReadActivity
    }
}
