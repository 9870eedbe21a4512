/*
 * Holds one prize's type, number and message, read through getters; unlike the other models here
 * it does not extend ResultModel.
 */
package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 活动奖品，prizeType 1-6
 */
public class ActivityPrizeModel {

    private int prizeType;
    private int prizeNumber;
    private String prizeMsg;

    public int getPrizeType() {
        return prizeType;
    }

    public int getPrizeNumber() {
        return prizeNumber;
    }

    public String getPrizeMsg() {
        return prizeMsg;
    }
}
