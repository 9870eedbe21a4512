package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 推荐书活动的书
 */
public class RecommendBooksModel {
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

    private int novelId;
    private String novelName;

    public int getNovelId() {
        return novelId;
    }

    public String getNovelName() {
        return novelName;
    }
}
