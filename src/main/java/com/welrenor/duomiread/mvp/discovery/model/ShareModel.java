/*
 * Immutable triple of share link, title and description, fixed in the constructor; unlike the
 * result models it carries no code or msg.
 */
package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 活动分享的链接、标题和描述
 */
public class ShareModel {
    private final String link;
    private final String title;
    private final String des;

    public ShareModel(String link, String title, String des) {
        this.link = link;
        this.title = title;
        this.des = des;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
