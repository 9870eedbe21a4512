/*
 * Wraps Umeng login and sharing behind UmengListener callbacks. getPlatformInfo stores the
 * caller's auth listener in a field and passes the single authListener object to UMShareAPI, which
 * relays results to whichever listener was stored last. umShare first requests storage and
 * phone-state permissions through RxPermissions. Only if they are granted does it build a
 * ShareAction and hand it back through the listener's setShareAction; otherwise it shows a dialog
 * leading to the app's settings page. Because listeners live in fields of this object, each new
 * call replaces the previous one.
 */
package com.brivebex.library_umeng

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.afollestad.materialdialogs.MaterialDialog
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.observers.DisposableObserver

object UmengUtil {

    /**
     * Set by each getPlatformInfo call and read by authListener. It is null before the first call,
     * so callbacks then only log or do nothing.
     */
    private var umengListener: UmengListener.AuthListener? = null
    internal var shareListener: UmengListener.ShareListener? = null
    internal var TAG = "UmengUtil"

    fun getPlatformInfo(activity: Activity, media: SHARE_MEDIA, listener: UmengListener.AuthListener) {
        umengListener = listener
        UMShareAPI.get(activity).getPlatformInfo(activity, media, authListener)
    }

    /**
     * One instance serves every getPlatformInfo call. It reads umengListener when a callback
     * fires, so it reaches the listener stored most recently, not necessarily the one passed with
     * that request.
     */
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            KLog.e("onStart", platform)
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            umengListener?.complete(platform, action, data)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable) {
            KLog.e(TAG, "失败：" + throwable.message)
            umengListener?.error(platform, action, throwable)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            KLog.e(TAG, "取消了")
            umengListener?.cancel(platform, action)
        }
    }

    /**
     * Nothing is shared here: the caller receives a ShareAction later through
     * listener.setShareAction, and only after the permissions are granted.
     */
    fun umShare(activity: Activity, media: SHARE_MEDIA, listener: UmengListener.ShareListener) {
        checkPermission(activity, media, listener)
    }

    /**
     * Stores listener in shareListener and returns an action set only with the platform and a
     * relaying callback. Nothing is sent by this method.
     */
    internal fun share(activity: Activity, media: SHARE_MEDIA, listener: UmengListener.ShareListener): ShareAction {
        shareListener = listener
        return ShareAction(activity).setPlatform(media)//传入平台
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                        KLog.e("start", platform)
                    }

                    override fun onResult(platform: SHARE_MEDIA?) {
                        shareListener?.result(platform)
                    }

                    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                        KLog.e(TAG, "失败：" + throwable?.message)
                        shareListener?.error(platform, throwable)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                        shareListener?.cancel(platform)

                    }
                })
    }


    private fun checkPermission(activity: Activity, media: SHARE_MEDIA, listener: UmengListener.ShareListener) {
        val permissions = RxPermissions(activity)
        // When several permissions are requested together, RxPermissions emits one Boolean, which
        // is true only if every entry in mPermissionList is granted.
        permissions.request(*mPermissionList).subscribeWith(object : DisposableObserver<Boolean>() {
            override fun onNext(granted: Boolean) {
                if (granted) {
                    listener.setShareAction(share(activity, media, listener))
                } else {
                    //有拒绝授权，弹出提示框 让用户去设置
                    MaterialDialog.Builder(activity)
                            .title("帮助")
                            .content("当前应用缺少分享所需权限。\n" +
                                    "请点击“设置”-“权限”-打开所需权限。\n" +
                                    "最后点击两次后退按钮即可返回。")
                            .positiveText("设置")
                            .negativeText("取消")
                            .onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The package URI opens this app's own details page in system
                                // settings, where the user can turn the permissions on.
                                intent.data = Uri.parse("package:" + activity.packageName)
                                activity.startActivity(intent)
                            })
                            .show()
                }
            }

            // A failure of the permission request is only logged; neither the listener nor the
            // user is told.
            override fun onError(e: Throwable) {
                KLog.e(TAG, "检测限抛异常了：" + e.message)
            }

            override fun onComplete() {

            }
        })
    }


    /**
     * All three permissions are requested at once by checkPermission, and its single grant result
     * covers them all.
     */
    val mPermissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)

}
