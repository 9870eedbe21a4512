/*
 * Describes one activity as received from the server, with its texts, validity times, progress,
 * user status, prizes and share content. All fields are read through getters, and
 * mRecommendBooksModel is the only one with a setter, so recommended books can be attached after
 * the rest is filled.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 一个活动。type：2 邀请好友，3 推荐书；userStatus：0 进行中，1 可领取，2 可报名
 */
public class ActivityModel extends ResultModel {
    private int id;
    private int type;
    /**
     * The two flags use different getter names: isNovel() for this one and getIsBanner() for
     * isBanner.
     */
    private boolean isNovel;
    private boolean isBanner;
    private int novelId;
    private String bannerUrl;
    private String title;
    private String remark;
    /** 按钮图片地址 */
    private String button;
    private String effectiveTime;
    private String expiredTime;
    private int activeValues;
    private boolean showProgress;
    /**
     * No ratio is computed here, so a caller dividing progress by totalProgress must handle a
     * total of zero.
     */
    private int progress;
    private int totalProgress;
    private int userStatus;
    private List<ActivityPrizeModel> prizeList;
    private PromotionInfo promotionInfo;
    /**
     * The m prefix carries into the accessor names, which read getmRecommendBooksModel and
     * setmRecommendBooksModel.
     */
    private RecommendBooksModel mRecommendBooksModel;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isNovel() {
        return isNovel;
    }

    public boolean getIsBanner() {
        return isBanner;
    }

    public int getNovelId() {
        return novelId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getButton() {
        return button;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public int getActiveValues() {
        return activeValues;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public List<ActivityPrizeModel> getPrizeList() {
        return prizeList;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public RecommendBooksModel getmRecommendBooksModel() {
        return mRecommendBooksModel;
    }

    public void setmRecommendBooksModel(RecommendBooksModel mRecommendBooksModel) {
        this.mRecommendBooksModel = mRecommendBooksModel;
    }

    /**
     * 邀请活动的分享内容
     */
    public static class PromotionInfo {
        private String title;
        private String description;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }
}
