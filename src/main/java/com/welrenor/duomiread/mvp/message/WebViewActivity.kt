/*
 * Uses no presenter. The toolbar's back button just calls onBackPressed, and the title shown
 * always follows the last page that finished loading.
 */
package com.welrenor.duomiread.mvp.message

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R

/**
 * 网页: shows the page of the extra "URL" (a notice's link); its links open in the same view.
 */
class WebViewActivity : BaseActivity() {

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int = R.layout.webview_activity

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        val webView = findViewById<WebView>(R.id.webView)
        // Overriding onPageFinished sets the toolbar title each time a page completes, and an
        // empty title is used when the page has none.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                toolbar.setTitleContent(view.title ?: "")
            }
        }
        // A missing extra loads an empty URL instead of passing null to loadUrl.
        webView.loadUrl(intent.getStringExtra("URL") ?: "")
    }
}
