/*
 * Base fragment that ties an MVP presenter, the default EventBus, toasts, a lazily created
 * DialogHelper and a network-availability callback to the fragment lifecycle. The presenter
 * subscribes in init and unsubscribes in onDestroyView, while EventBus registration spans onCreate
 * to onDestroy. Every dialog call except dismissal goes through checkDialog, so the helper exists
 * even if init has not run. NetworkCallbackImpl posts a message to a handler on onAvailable.
 * mNetWorkHandler reacts to any message by re-reading connectivity and passing it to onConnect.
 */
package com.zennorex.appbase.base

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.NetworkUtils
import com.zennorex.appbase.utils.ToastTools
import com.zennorex.appbase.view.dialog.DialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseAppCompatFragment : BaseLaiLoadingFragment(), MvpView {

    /**
     * The presenter subscribes once here, when the dialog helper is created, and is unsubscribed
     * when the view goes (onDestroyView), so a request still running when the fragment pauses
     * reaches it on resume.
     */
    override fun init() {
        dialogHelper = DialogHelper(activity)
        getPresenter()?.subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy; registering the same instance twice
        // without unregistering makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the subscribe call in init, so presenter subscriptions live only as long as
        // the view.
        getPresenter()?.unSubscribe()
    }


    /**
     * Toast统一处理
     */
    override fun showToast(toast: String) {
        ToastTools.showToast(toast)
    }

    fun shotToastTop(title: String, content: String, msgId: Int, duration: Int, viewListener: View.OnClickListener) {
        ToastTools.shotTopToast(title, content, msgId, duration, viewListener)
    }


    override fun getDialog(): DialogHelper {
        checkDialog()
        // The cast cannot fail here because checkDialog has just assigned the helper if it was
        // null.
        return dialogHelper as DialogHelper
    }

    override fun showProgressDialog(msg: String) {
        checkDialog()
        dialogHelper?.showProgressDialog(msg)
    }

    override fun showTipDialog(title:String?,contetn: String?, btn:String?) {
        checkDialog()
        dialogHelper?.showTipDialog(title,contetn,btn, View.OnClickListener {
            dialogHelper?.dismissProgressDialog()
        })
    }

    override fun dismissProgressDialog() {
        // There is no checkDialog here: if no helper was ever created, the safe call does nothing.
        dialogHelper?.dismissProgressDialog()
    }

    protected abstract fun getPresenter(): MvpPresenter?
    override fun initRecyclerView() {}

    /**
     * Builds the helper from the current activity, which is null while the fragment is detached.
     */
    fun checkDialog() {
        if (dialogHelper == null) {
            dialogHelper = DialogHelper(activity)
        }
    }

    /**
     * Called by mNetWorkHandler with the freshly checked connection state; the default does
     * nothing.
     */
    open fun onConnect(isConnect: Boolean) {

    }

    /**
     * ConnectivityManager.NetworkCallback exists only from API 21.
     */
    @TargetApi(21)
    class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        var mContext: Context? = null
        var mHandler: Handler? = null

        /**
         * Must run before the callback is registered, or onAvailable finds mHandler null and sends
         * nothing.
         */
        fun addContext(mContext: Context, mHandler: Handler) {
            this.mContext = mContext
            this.mHandler = mHandler
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val data = Message()
            // The fields what=1 and obj are set, but mNetWorkHandler's callback ignores them and
            // queries connectivity itself.
            data.what = 1
            data.obj = "onAvailable"
            if (mHandler != null) {
                mHandler?.sendMessage(data)
            }
        }

    }

    @Subscribe
    fun onEvent(string: String) {

    }

    fun nextActivity(cls: Class<*>) {
        startActivity(Intent(context, cls))
    }

    fun nextActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        // Throws NullPointerException if the fragment is not attached, because context is null
        // then.
        intent.setClass(context!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    var dialogHelper: DialogHelper? = null
        protected set
    var title: CharSequence? = null
    /**
     * Bound to the looper of the thread that constructs the fragment; returning false still lets
     * Handler.handleMessage run, which is a no-op by default.
     */
    var mNetWorkHandler: Handler = Handler(Handler.Callback {
        onConnect(NetworkUtils.isConnected(context))
        false
    })

}
