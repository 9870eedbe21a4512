/*
 * Plain Serializable holder, so a task can be passed in an Intent or Bundle. downloadUrl,
 * downloadType, startNum and endNum have only getters and come from JSON. DownloadRepository edits
 * status and progress in place on the beans it loads.
 */
package com.welrenor.duomiread.model.bean;

import java.io.Serializable;

/**
 * 下载任务：downloadUrl 来自 download 接口，其余字段在本地填写。
 * status: 0 下载中，1 已暂停，2 已完成; downloadType 1 = 全本.
 */
public class DownloadBean implements Serializable {

    private String novelId;
    private String name;
    private String cover;
    /**
     * Key of the task: DownloadRepository matches saved tasks by it and asks Aria for the download
     * under it.
     */
    private String downloadUrl;
    /**
     * Set to 100 together with status 2 when DownloadRepository finds the Aria download complete.
     */
    private int progress;
    private int downloadType;
    private int startNum;
    private int endNum;
    private int status;

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
