package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Aria's DownloadReceiver: registers an object for download events (through the
 * {@code <Class>$$DownloadListenerProxy} beside its class) and opens downloads by URL.
 */
public class DownloadReceiver {
    private static final List<WeakReference<Object>> TARGETS = new ArrayList<>();
    private static final List<Class<?>> PROXIES = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** From now on, every task's events reach obj's $$DownloadListenerProxy. */
    public void register() {
        Class<?> proxy;
        try {
            proxy = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy", true, obj.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.e("Aria", "no $$DownloadListenerProxy for " + obj.getClass().getName());
            return;
        }
        synchronized (TARGETS) {
            for (WeakReference<Object> ref : TARGETS) {
                if (ref.get() == obj) return;
            }
            TARGETS.add(new WeakReference<>(obj));
            PROXIES.add(proxy);
        }
    }

    /** obj no longer gets task events. */
    public void unRegister() {
        synchronized (TARGETS) {
            Iterator<Class<?>> p = PROXIES.iterator();
            for (Iterator<WeakReference<Object>> t = TARGETS.iterator(); t.hasNext(); ) {
                p.next();
                if (t.next().get() == obj) {
                    t.remove();
                    p.remove();
                }
            }
        }
    }

    /** The record of this URL's download, or null when none was started. */
    public DownloadEntity getFirstDownloadEntity(String url) {
        // This looks only at tasks made since the process started, so after a restart it gives
        // null. Aria itself reads the record from its database, which keeps it across restarts.
        DownloadTask task = DownloadTask.find(url);
        return task == null ? null : task.entity;
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(DownloadTask.of(url));
    }

    /** Reports the task's progress (or its completion) on the main thread. */
    static void dispatch(final DownloadTask task, final boolean complete) {
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                List<Object> targets = new ArrayList<>();
                List<Class<?>> proxies = new ArrayList<>();
                synchronized (TARGETS) {
                    Iterator<Class<?>> p = PROXIES.iterator();
                    for (Iterator<WeakReference<Object>> t = TARGETS.iterator(); t.hasNext(); ) {
                        Object target = t.next().get();
                        Class<?> proxy = p.next();
                        if (target == null) {
                            t.remove();
                            p.remove();
                        } else {
                            targets.add(target);
                            proxies.add(proxy);
                        }
                    }
                }
                for (int i = 0; i < targets.size(); i++) {
                    try {
                        AbsSchedulerListener<DownloadTask, ?> listener = (AbsSchedulerListener<DownloadTask, ?>) proxies.get(i).newInstance();
                        listener.setListener(targets.get(i));
                        if (complete) listener.onTaskComplete(task);
                        else listener.onTaskRunning(task);
                    } catch (InstantiationException | IllegalAccessException e) {
                        Log.e("Aria", "cannot make " + proxies.get(i).getName(), e);
                    }
                }
            }
        });
    }
}
