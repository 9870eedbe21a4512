package com.welrenor.duomiread.mvp.discovery_new.model;

/**
 * 发现页卡片。type：1 书，2 发现，3 书单，4 推荐书单，5 邀请，6 福利
 */
public class ActiveModel {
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

    private int id;
    private int type;
    private String sourceId;
    private String remark;
    private String title;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
