package com.arialyy.aria.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Aria's DownloadTask: one URL's download (key = the URL), fetched with
 * HttpURLConnection on its own thread, resumable with a Range request after stop().
 */
public class DownloadTask {
    /**
     * Tasks live only in this in-memory map, so none survives a process restart, unlike Aria,
     * which keeps its download records in its database.
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();
    final DownloadEntity entity = new DownloadEntity();
    volatile boolean useServerFileName;
    private volatile boolean stopped, resume;
    private volatile HttpURLConnection connection;
    private Thread worker;

    private DownloadTask(String url) {
        entity.url = url;
    }

    static synchronized DownloadTask of(String url) {
        DownloadTask task = TASKS.get(url);
        if (task == null) TASKS.put(url, task = new DownloadTask(url));
        return task;
    }

    /** The task of this URL, or null when none was loaded. */
    static synchronized DownloadTask find(String url) {
        return TASKS.get(url);
    }

    public String getKey() {
        return entity.url;
    }

    public int getPercent() {
        return entity.fileSize > 0 ? (int) (entity.currentProgress * 100 / entity.fileSize) : entity.complete ? 100 : 0;
    }

    synchronized void setFilePath(String filePath) {
        entity.filePath = filePath;
        resume = false;
    }

    synchronized void start() {
        if (worker != null && worker.isAlive()) {
            if (!stopped) return;
            // a stopped worker ends at its next step: let it, then go on from where it stopped
            try {
                worker.join();
            } catch (InterruptedException e) {
                return;
            }
        }
        if (entity.filePath == null) {
            Log.e("Aria", "no file path for " + entity.url);
            return;
        }
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, "Aria " + entity.url);
        worker.start();
    }

    synchronized void stop() {
        // Stopping tells no listener, unlike Aria, which reports onTaskStop.
        stopped = true;
        resume = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private void fetch() {
        try {
            File file = new File(entity.filePath);
            long offset = resume && file.exists() ? file.length() : 0;
            entity.complete = false;
            connection = (HttpURLConnection) new URL(entity.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            if (stopped) return;
            if (code == 416 && offset > 0) {
                // the file was already whole
                entity.fileSize = entity.currentProgress = offset;
                finish();
                return;
            }
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            if (code != HttpURLConnection.HTTP_PARTIAL) offset = 0;
            if (useServerFileName) file = serverNamed(file, connection.getHeaderField("Content-Disposition"));
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            String header = connection.getHeaderField("Content-Length");
            long length = header == null ? -1 : Long.parseLong(header.trim());
            entity.fileSize = length < 0 ? -1 : offset + length;
            entity.currentProgress = offset;
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && !stopped; ) {
                    out.write(buffer, 0, n);
                    entity.currentProgress += n;
                    if (getPercent() != percent) {
                        percent = getPercent();
                        DownloadReceiver.dispatch(this, false);
                    }
                }
            }
            if (stopped) return;
            entity.fileSize = entity.currentProgress;
            finish();
        } catch (Exception e) {
            // A failure is only logged and no listener hears of it, unlike Aria, which reports
            // onTaskFail to its listeners.
            if (!stopped) Log.e("Aria", "download failed: " + entity.url, e);
        } finally {
            if (connection != null) connection.disconnect();
            connection = null;
        }
    }

    private void finish() {
        entity.complete = true;
        resume = true;
        DownloadReceiver.dispatch(this, true);
    }

    private static File serverNamed(File file, String disposition) {
        if (disposition == null) return file;
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
        return m.find() ? new File(file.getParentFile(), new File(m.group(1)).getName()) : file;
    }
}
