/*
 * Base class for building and filling the pages of a carousel. createImageView returns a
 * full-size, center-cropped ImageView and ignores both of its arguments unless a subclass
 * overrides it. Every subclass must supply onLoadImageView, which puts a page's data into an image
 * view.
 */
package com.zennorex.appbase.view.banner.loopLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播每一页的创建与图片加载。
 */
public abstract class OnDefaultImageViewLoader {

    /**
     * 创建一页，默认是一张铺满的图片。返回的 View 不是 ImageView 时，加载到它里面的第一个 ImageView。
     */
    public View createImageView(Context context, boolean isScaleAnimation) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * @param parameter 这一页 BannerInfo 的 data
     */
    public abstract void onLoadImageView(ImageView imageView, Object parameter);
}
