/*
 * Empty-page view that inflates base_empty_view into itself. On show it copies a builder's image,
 * text, button text and listener into its three child views. EmptyBuilderControl holds one builder
 * for each kind of page. The builder setters change that same builder and return it, so calls can
 * be chained. Because each view keeps its builders and changes them in place, an edit carries over
 * to every later show of that kind.
 */
package com.zennorex.appbase.recyclerview

import android.content.Context
import android.support.annotation.DrawableRes
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.R

/**
 * 列表的空页面（无数据 / 网络错误），内容由 emptyBuilderControl 中的 EmptyBuilder 决定
 */
class EmptyView(context: Context) : LinearLayout(context) {

    val emptyBuilderControl = EmptyBuilderControl()

    private val imageView: ImageView
    private val contentTv: TextView
    private val button: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.base_empty_view, this, true)
        // The !! turns an id that is missing from the inflated layout into a NullPointerException
        // while the view is being built.
        imageView = findViewById(R.id.base_empty_iv)!!
        contentTv = findViewById(R.id.base_empty_content_tv)!!
        button = findViewById(R.id.base_empty_btn)!!
    }

    fun show(builder: EmptyBuilder) {
        imageView.setImageResource(builder.image)
        contentTv.text = builder.content
        button.text = builder.btnText
        // The button shows only when btnText is not empty. The no-data builder is created without
        // a button text argument, so its button stays hidden until setBtnText gives it one.
        button.visibility = if (builder.btnText.isEmpty()) View.GONE else View.VISIBLE
        button.setOnClickListener(builder.listener)
    }
}

/**
 * 空页面的两种内容：无数据、网络错误
 */
class EmptyBuilderControl {
    val noDataEmptyBuilder = EmptyBuilder(R.mipmap.base_recyclerview_empty, "暂无数据~~")
    val netWorkErrorEmptyBuilder = EmptyBuilder(R.mipmap.base_recyclerview_net_error, "网络不给力，请稍后重试", "重新加载")
}

/**
 * 空页面内容：图片、文字、按钮
 */
class EmptyBuilder(@DrawableRes internal var image: Int, internal var content: String, internal var btnText: String = "") {

    internal var listener: View.OnClickListener? = null

    fun setEmptyImage(@DrawableRes image: Int): EmptyBuilder {
        this.image = image
        return this
    }

    fun setEmptyContent(content: String): EmptyBuilder {
        this.content = content
        return this
    }

    fun setBtnText(btnText: String): EmptyBuilder {
        this.btnText = btnText
        return this
    }

    fun setOnBtnClickListener(listener: View.OnClickListener?): EmptyBuilder {
        this.listener = listener
        return this
    }
}
