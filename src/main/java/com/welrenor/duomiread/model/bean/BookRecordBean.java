/*
 * Reading position kept per book as record.json by BookRepository. chapter and pagePos can be
 * changed in place, while novelId is fixed at construction and picks the folder the record is
 * saved in.
 */
package com.welrenor.duomiread.model.bean;

/**
 * 阅读记录：书读到的章节（含第 0 章封面）和该章的页。
 */
public class BookRecordBean {

    private String novelId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String novelId, int chapter, int pagePos) {
        this.novelId = novelId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public String getNovelId() {
        return novelId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
