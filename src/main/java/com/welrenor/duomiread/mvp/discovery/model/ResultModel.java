/*
 * Base of the discovery and discover-page models; code and msg are its only state, set and read
 * through plain accessors.
 */
package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 接口结果：code 为 0 即成功，否则 msg 为原因
 */
public class ResultModel {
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
