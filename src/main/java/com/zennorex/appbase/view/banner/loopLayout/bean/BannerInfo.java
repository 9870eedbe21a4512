/*
 * One carousel page: public, mutable data of any type plus a title, both set once by the
 * constructor.
 */
package com.zennorex.appbase.view.banner.loopLayout.bean;

/**
 * 轮播的一页：data 交给 OnDefaultImageViewLoader.onLoadImageView 加载
 */
public class BannerInfo<T> {
    public T data;
    public String title;

    public BannerInfo(T data, String title) {
        this.data = data;
        this.title = title;
    }
}
