/*
 * Adapts the banner library's ImageLoader so Glide fills each banner page from an
 * IndexTabBean.Slider's imgUrl and crops it to rounded corners.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.youth.banner.loader.ImageLoader

/**
 *  Banner加载
 */

class BannerViewLoad:ImageLoader() {

    /**
     * The path arrives untyped, so the safe cast turns anything other than a Slider into a null
     * model instead of throwing. The corner radius is the sx_dp13 dimension converted to whole
     * pixels.
     */
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        //Glide 加载图片简单用法
        Glide.with(context)
                .load((path as? IndexTabBean.Slider)?.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.sx_dp13))))
                .into(imageView)
    }
}
