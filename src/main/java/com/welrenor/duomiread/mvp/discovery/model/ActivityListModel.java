package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 活动中心列表，带当前活跃度
 */
public class ActivityListModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private List<ActivityModel> activityList;
    private int active;
    private int activeTotal;

    public List<ActivityModel> getActivityList() {
        return activityList;
    }

    public int getActive() {
        return active;
    }

    public int getActiveTotal() {
        return activeTotal;
    }
}
