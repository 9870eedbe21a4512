package com.arialyy.aria.core.download;

/** Stand-in for Aria's download target: where one URL's download goes, and its start and stop. */
public class DownloadTarget {
    private final DownloadTask task;

    DownloadTarget(DownloadTask task) {
        this.task = task;
    }

    /** The full path of the file; a new path starts the download afresh. */
    public DownloadTarget setFilePath(String filePath) {
        task.setFilePath(filePath);
        return this;
    }

    /** forceDownload: replace a file already at the path (a fresh download always does here). */
    public DownloadTarget setFilePath(String filePath, boolean forceDownload) {
        task.setFilePath(filePath);
        return this;
    }

    /** true: name the file as the server does (Content-Disposition), in the path's folder. */
    public DownloadTarget useServerFileName(boolean use) {
        task.useServerFileName = use;
        return this;
    }

    /** Starts the download, or resumes it where stop() left it. */
    public void start() {
        task.start();
    }

    public void stop() {
        task.stop();
    }
}
