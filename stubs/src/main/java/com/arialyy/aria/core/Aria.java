package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

/**
 * Stand-in for Aria's core (3.6-era API): downloads files over HTTP on a background thread and
 * reports progress and completion on the main thread to every registered object's
 * {@code <Class>$$DownloadListenerProxy}.
 */
public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
