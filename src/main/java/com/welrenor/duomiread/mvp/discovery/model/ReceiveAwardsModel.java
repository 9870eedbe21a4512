package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 领取活跃度奖励的结果
 */
public class ReceiveAwardsModel {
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

    private List<ActivityPrizeModel> prizeList;

    public List<ActivityPrizeModel> getPrizeList() {
        return prizeList;
    }
}
