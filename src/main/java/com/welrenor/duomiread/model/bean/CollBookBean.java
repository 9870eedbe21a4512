/*
 * Data holder with no logic, written to and read from book.json by Gson. Most fields have a getter
 * and a setter, but totalMoney, isUpdate and lastRead are write-only here and isLocal is
 * read-only. Those values are therefore only kept for the JSON or only come from it.
 */
package com.welrenor.duomiread.model.bean;

import java.util.List;

/**
 * 收藏的书籍：书的本地实体，由 BookRepository 保存。
 * The chapters are kept apart from the book (transient here), so saving the book alone leaves
 * the stored chapter list as it is.
 */
public class CollBookBean {

    /**
     * Names the book's folder under BOOK_CACHE_PATH in every BookRepository call, so it must be
     * set before saving and stay the same afterwards.
     */
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private int totalMoney;
    private boolean isShelves;
    private boolean purchaseState;
    private boolean isFinish;
    private boolean isLocal;
    private boolean isUpdate;
    /** 最后阅读时间，"yyyy-MM-dd'T'HH:mm:ss" */
    private String lastRead;
    /**
     * Null after Gson reads book.json. getCollBook then sets it, to an empty list when
     * chapters.json is missing, and saveCollBookWithAsync writes a copy of it to chapters.json.
     */
    private transient List<BookChapterBean> bookChapters;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public boolean getIsShelves() {
        return isShelves;
    }

    public void setIsShelves(boolean isShelves) {
        this.isShelves = isShelves;
    }

    public boolean getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(boolean purchaseState) {
        this.purchaseState = purchaseState;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
