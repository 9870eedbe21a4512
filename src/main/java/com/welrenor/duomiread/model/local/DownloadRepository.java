/*
 * Keeps the download task list as one JSON file and reconciles it with Aria each time it is read.
 * Every public method reloads the whole list through load, then filters or edits it, and the whole
 * list is written back when it changed. All of them are synchronized, so one read-modify-write
 * finishes before the next starts.
 */
package com.welrenor.duomiread.model.local;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.DownloadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载任务的本地存储：DOWNLOAD_PATH/downloads.json, in the order the tasks were first saved.
 * A task is known by its downloadUrl (the key Aria reports progress under).
 */
public class DownloadRepository {

    private static volatile DownloadRepository sInstance;
    private final Gson mGson = new Gson();

    public static DownloadRepository getInstance() {
        if (sInstance == null) {
            synchronized (DownloadRepository.class) {
                if (sInstance == null) {
                    sInstance = new DownloadRepository();
                }
            }
        }
        return sInstance;
    }

    private static File file() {
        return new File(CommonConstants.INSTANCE.getDOWNLOAD_PATH() + "downloads.json");
    }

    /**
     * Returns a fresh list each call, so changing a returned bean saves nothing until it is passed
     * to saveDownloadBean; a missing or empty file gives an empty list.
     */
    private List<DownloadBean> load() {
        File file = file();
        if (!file.exists()) return new ArrayList<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8"))) {
            List<DownloadBean> list = mGson.fromJson(reader, new TypeToken<ArrayList<DownloadBean>>() {}.getType());
            if (list == null) return new ArrayList<>();
            // A download that Aria finished while no screen listened is recorded as done here.
            boolean finished = false;
            for (DownloadBean bean : list) {
                // Aria is asked by URL; a task Aria no longer knows (null entity) keeps its saved
                // status.
                DownloadEntity entity = Aria.download(this).getFirstDownloadEntity(bean.getDownloadUrl());
                if (bean.getStatus() != 2 && entity != null && entity.isComplete()) {
                    bean.setStatus(2);
                    bean.setProgress(100);
                    finished = true;
                }
            }
            // The file is rewritten only when at least one task was newly marked done, so plain
            // reads leave it untouched.
            if (finished) BookRepository.write(file(), mGson.toJson(list));
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** 新增或更新一个下载任务 */
    public synchronized void saveDownloadBean(DownloadBean bean) {
        if (bean == null) return;
        List<DownloadBean> list = load();
        int i = 0;
        while (i < list.size() && !String.valueOf(list.get(i).getDownloadUrl()).equals(bean.getDownloadUrl())) i++;
        // Replacing in place keeps a task's position: with [A, B] saved, an updated A gives [A',
        // B], while a new C gives [A, B, C].
        if (i < list.size()) list.set(i, bean);
        else list.add(bean);
        BookRepository.write(file(), mGson.toJson(list));
    }

    /** 未完成（下载中、已暂停）的任务 */
    public synchronized List<DownloadBean> getDownloadingList() {
        List<DownloadBean> result = new ArrayList<>();
        for (DownloadBean bean : load()) {
            if (bean.getStatus() != 2) result.add(bean);
        }
        return result;
    }

    /** 已完成的任务，isAsc 为按开始下载的先后，否则最近的在前 */
    public synchronized List<DownloadBean> getDownloadedList(boolean isAsc) {
        List<DownloadBean> result = new ArrayList<>();
        for (DownloadBean bean : load()) {
            if (bean.getStatus() == 2) result.add(bean);
        }
        // The file keeps first-save order, so reversing puts the most recently added finished task
        // first.
        if (!isAsc) Collections.reverse(result);
        return result;
    }
}
