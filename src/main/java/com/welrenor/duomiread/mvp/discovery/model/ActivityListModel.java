/*
 * Holds the activity list returned for the activity center together with the active and
 * activeTotal values, all read through getters.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 活动中心列表，带当前活跃度
 */
public class ActivityListModel extends ResultModel {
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
