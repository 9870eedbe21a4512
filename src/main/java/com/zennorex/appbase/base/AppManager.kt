/*
 * Keeps one shared stack of BaseActivity instances so any part of the app can find them, finish
 * them by class, or finish all and end the process. Activities push themselves through addActivity
 * and pop through removeActivity, as BaseActivity does in onCreate and onDestroy. The stack is
 * created lazily by the first addActivity. Every other method dereferences it with !!, so
 * addActivity must have run at least once before they are called.
 */
package com.zennorex.appbase.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

/**
 * Activity 管理器
 */
class AppManager private constructor() {

    companion object {

        private var instance: AppManager? = null

        /**
         * 单一实例
         */
        fun getAppManager(): AppManager {
                // Double-checked creation: the outer test avoids locking once the instance exists,
                // and the inner test stops two threads that both passed the outer test from
                // creating two managers.
                if (instance == null) {
                    synchronized(AppManager::class.java) {
                        if (instance == null) {
                            instance = AppManager()
                        }
                    }
                }
                return instance!!
            }

        private var activityStack: Stack<BaseActivity>? = null
    }


    /**
     * 添加Activity到堆栈中
     */
    fun addActivity(activity: BaseActivity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 查找当前activity是否已加载过
     *
     * @param cls 查询条件
     * @return 结果
     */
    fun findActivity(cls: Class<*>): BaseActivity? {
        var temp: BaseActivity? = null
        // Matching uses the exact runtime class, so subclasses of cls do not count. The scan
        // starts at the bottom of the stack, so the oldest match is returned, or null when none
        // match.
        for (activity in activityStack!!) {
            if (activity.javaClass == cls) {
                temp = activity
                break
            }
        }
        return temp
    }

    /**
     * 将当前Activity（activity）从堆栈中移除
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            // Removes only the first equal element and does nothing if the activity was never
            // added.
            activityStack!!.remove(activity)
        }
    }

    /**
     * 结束指定类名的Activity
     */
    fun finishActivity(cls: Class<*>) {
        // Removing through the iterator lets the loop drop items without a
        // ConcurrentModificationException. Every instance of cls is finished, not just the first.
        val iterator = activityStack!!.iterator()
        while (iterator.hasNext()){
            val activity = iterator.next()
            if(activity.javaClass == cls){
                activity.finish()
                iterator.remove()
            }
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        val iterator = activityStack!!.iterator()
        while (iterator.hasNext()){
            iterator.next().finish()
            iterator.remove()
        }
        activityStack!!.clear()
    }

    /**
     * 退出App
     */
    fun AppExit(context: Context) {
        try {
            finishAllActivity()
            // Order matters: activities are finished first, then background processes of this
            // package are killed, then this process. The exit call in the catch still ends the app
            // if any step throws.
            val activityMgr = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(context.packageName)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } catch (ignored: Exception) {
            System.exit(0)
        }
    }
}
