/*
 * Holds one novel's id and name, both read-only through getters, next to the inherited result
 * code.
 */
package com.welrenor.duomiread.mvp.discovery.model;

/**
 * 推荐书活动的书
 */
public class RecommendBooksModel extends ResultModel {
    private int novelId;
    private String novelName;

    public int getNovelId() {
        return novelId;
    }

    public String getNovelName() {
        return novelName;
    }
}
