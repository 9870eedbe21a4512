package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 可领取奖励的活动数
 */
public class ReceiveActivityCountModel {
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
}
