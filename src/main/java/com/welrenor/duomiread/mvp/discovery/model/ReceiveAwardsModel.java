/*
 * Wraps the ActivityPrizeModel list that a claim returned, alongside the inherited code and msg.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 领取活跃度奖励的结果
 */
public class ReceiveAwardsModel extends ResultModel {
    private List<ActivityPrizeModel> prizeList;

    public List<ActivityPrizeModel> getPrizeList() {
        return prizeList;
    }
}
