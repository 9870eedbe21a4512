/*
 * One discover-page card. type selects the kind of card, and sourceId is kept as a string rather
 * than an int like id. imgUrl, title and remark fill a DiscoverDataAdapter row, and the inherited
 * code flags a failed response.
 */
package com.welrenor.duomiread.mvp.discovery_new.model;

import com.welrenor.duomiread.mvp.discovery.model.ResultModel;

/**
 * 发现页卡片。type：1 书，2 发现，3 书单，4 推荐书单，5 邀请，6 福利
 */
public class ActiveModel extends ResultModel {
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
