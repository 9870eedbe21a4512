/*
 * Holds one chapter as a plain mutable object with a book id, a chapter id, a title, two amount
 * fields and a readable flag. Each field has a getter and setter with no validation and no derived
 * values.
 */
package com.welrenor.duomiread.widget.page;

/**
 * 阅读器里的一章：由目录的 BookChapterBean 转来。status 为是否可读（已购或免费）。
 */
public class TxtChapter {

    private String bookId;
    /** 章节 id (sectionNo)，封面为 null */
    private String id;
    private String title;
    private int payMoney;
    private int bookBeans;
    /**
     * The flag starts as false, so a chapter counts as not readable until setStatus(true) is
     * called.
     */
    private boolean status;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getBookBeans() {
        return bookBeans;
    }

    public void setBookBeans(int bookBeans) {
        this.bookBeans = bookBeans;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
