/*
 * Plain holder with no logic: the constructor sets all ten fields, Gson fills them when reading
 * JSON, and afterwards only novelId can change. content, isFree, start and end have no getters and
 * only travel with the JSON.
 */
package com.welrenor.duomiread.model.bean;

/**
 * 章节目录的一项（getCatalog 的返回，也随书保存在本地）。
 * novelTitleId is the chapter id sent as sectionNo; a null id marks the local cover entry.
 */
public class BookChapterBean {

    private String novelTitleId;
    private String titleName;
    private String content;
    private boolean purchaseState;
    private boolean isFree;
    private int payMoney;
    private int bookBeans;
    private String novelId;
    private long start;
    private long end;

    public BookChapterBean(String novelTitleId, String titleName, String content, boolean purchaseState,
                           boolean isFree, int payMoney, int bookBeans, String novelId, long start, long end) {
        this.novelTitleId = novelTitleId;
        this.titleName = titleName;
        this.content = content;
        this.purchaseState = purchaseState;
        this.isFree = isFree;
        this.payMoney = payMoney;
        this.bookBeans = bookBeans;
        this.novelId = novelId;
        this.start = start;
        this.end = end;
    }

    public String getNovelTitleId() {
        return novelTitleId;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * getPurchaseState and isPurchaseState read the same field, so either accessor style finds it.
     */
    public boolean getPurchaseState() {
        return purchaseState;
    }

    public boolean isPurchaseState() {
        return purchaseState;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public int getBookBeans() {
        return bookBeans;
    }

    public String getNovelId() {
        return novelId;
    }

    /**
     * The only setter; every other value stays as built or parsed.
     */
    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }
}
