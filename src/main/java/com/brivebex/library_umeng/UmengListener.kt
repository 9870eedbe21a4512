/*
 * Callback contracts for Umeng sign-in and sharing. AuthListener reports how a third-party sign-in
 * ended, with the platform and an action code. ShareListener first receives the prepared
 * ShareAction, then hears how the share ended.
 */
package com.brivebex.library_umeng

import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 友盟登录、分享的回调
 */
interface UmengListener {

    /**
     * 第三方登录（获取用户信息）回调
     */
    interface AuthListener {
        fun complete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>)

        fun error(platform: SHARE_MEDIA, action: Int, t: Throwable)

        fun cancel(platform: SHARE_MEDIA, action: Int)
    }

    /**
     * 分享回调
     */
    interface ShareListener {
        /**
         * 权限通过后交给调用方的 ShareAction，调用方加上分享内容后 share()
         */
        fun setShareAction(action: ShareAction)

        fun result(media: SHARE_MEDIA?)

        fun error(media: SHARE_MEDIA?, t: Throwable?)

        fun cancel(media: SHARE_MEDIA?)
    }
}
