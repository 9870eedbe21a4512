/*
 * Thin helpers over Glide. Each public load method builds a RequestOptions with a placeholder, a
 * transform or both, then passes it to load, which returns early when the context or image view is
 * null. The round variants check the context before calling roundOptions, because roundOptions
 * needs resources to turn the radius into pixels. clearMemory and trimMemory pass straight to
 * Glide's shared instance.
 */
package com.zennorex.appbase.imageload

import android.content.Context
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zennorex.appbase.R

/**
 * 图片加载（Glide）
 * imgUrl 可以是网址，也可以是 @DrawableRes 资源 id；为 null 时清空图片（有占位图时显示占位图）。
 */
object ImageLoadUtils {

    /** 普通加载，带占位图 */
    fun loadImage(context: Context?, imgUrl: Any?, imageView: ImageView?) {
        loadImageWithPlace(context, imgUrl, imageView, R.drawable.image_placeholder)
    }

    /** 指定占位图 */
    fun loadImageWithPlace(context: Context?, imgUrl: Any?, imageView: ImageView?, @DrawableRes placeholder: Int) {
        // The same drawable is used as the error image, so a failed load also shows the
        // placeholder.
        load(context, imgUrl, imageView, RequestOptions().placeholder(placeholder).error(placeholder))
    }

    /** 不带占位图 */
    fun loadImageNoPlace(context: Context?, imgUrl: Any?, imageView: ImageView?) {
        load(context, imgUrl, imageView, RequestOptions())
    }

    /** 同 loadImageNoPlace */
    fun loadImageNoHolder(context: Context?, imgUrl: Any?, imageView: ImageView?) {
        loadImageNoPlace(context, imgUrl, imageView)
    }

    /** 圆角，带占位图；radius 为圆角大小的 dimen 资源，默认 4dp */
    @JvmStatic
    @JvmOverloads
    fun loadImageWithRound(context: Context?, imgUrl: Any?, imageView: ImageView?, @DimenRes radius: Int = 0) {
        context ?: return
        load(context, imgUrl, imageView, roundOptions(context, radius)
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder))
    }

    /** 圆角，不带占位图 */
    fun loadImageWithRoundNoPlace(context: Context?, imgUrl: Any?, imageView: ImageView?, @DimenRes radius: Int) {
        context ?: return
        load(context, imgUrl, imageView, roundOptions(context, radius))
    }

    /** 圆形（头像） */
    @JvmOverloads
    fun loadCropCircleImage(context: Context?, imgUrl: Any?, imageView: ImageView?, @DrawableRes placeholder: Int = R.drawable.image_placeholder) {
        load(context, imgUrl, imageView, RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
    }

    /** 清除内存缓存 */
    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    /** 按系统的 onTrimMemory(level) 释放内存 */
    fun trimMemory(context: Context, level: Int) {
        Glide.get(context).trimMemory(level)
    }

    private fun roundOptions(context: Context, @DimenRes radius: Int): RequestOptions {
        // A radius of 0 means no dimen resource was given, and 4dp is used instead, for example
        // 12px at density 3. Otherwise the dimen is read in whole pixels.
        val px = if (radius != 0) context.resources.getDimensionPixelSize(radius)
        else (4 * context.resources.displayMetrics.density).toInt()
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        // max(1, px) keeps the radius positive, which RoundedCorners requires, when a dimen or
        // density rounds down to 0.
        return RequestOptions().transforms(CenterCrop(), RoundedCorners(Math.max(1, px)))
    }

    private fun load(context: Context?, imgUrl: Any?, imageView: ImageView?, options: RequestOptions) {
        if (context == null || imageView == null) return
        // Glide.with(context) ties the request to that context's lifecycle, and into replaces any
        // earlier request on the same ImageView.
        Glide.with(context).load(imgUrl).apply(options).into(imageView)
    }
}
