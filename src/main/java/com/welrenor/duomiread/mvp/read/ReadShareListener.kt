/*
 * Builds and reports a share of the current book through the Umeng share library. setShareAction
 * wraps activity.url in a web link with the book's title, intro and cover, then sends it. The
 * other callbacks report the outcome as toasts.
 */
package com.welrenor.duomiread.mvp.read

import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ReadShareListener(private val activity: ReadActivity) : UmengListener.ShareListener {

    override fun setShareAction(shareAction: ShareAction) {
        val umWeb = UMWeb(activity.url)
        umWeb.title = activity.mCollBook?.title
        umWeb.description = activity.mCollBook?.shortIntro
        umWeb.setThumb(UMImage(activity, activity.mCollBook?.cover))
        shareAction.withMedia(umWeb)
                .share()
    }

    override fun result(shareMedia: SHARE_MEDIA?) {
        // A completed share is recorded against the book id, and the text passed to the callback
        // is shown as a toast. The !! throws if mCollBook or its id is null.
        ModuleUtils.shareStat(activity.mCollBook?._id!!,  {
            activity.showToast(it) })

    }

    override fun cancel(shareMedia: SHARE_MEDIA?) {
        activity.showToast("取消分享")
    }

    override fun error(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
        // Errors that have no message show nothing.
        throwable?.message?.let { activity.showToast(it) }
    }
}
