package com.welrenor.duomiread

import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import stub.server.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.net.URI
import java.nio.file.Paths

/**
 * The backend stand-in for the tests: started once, in-process, on the port of BuildConfig.BASE_URL. Its log
 * (standard out) is kept, so SMS codes can be read from it; RxJava runs synchronously while a test calls syncRx.
 */
object TestServer {

    /** Standard out, kept; toString is the text so far (read the same way from any test sandbox). */
    private class Log(val bytes: ByteArrayOutputStream = ByteArrayOutputStream()) : PrintStream(bytes, true) {
        override fun toString() = synchronized(bytes) { bytes.toString("UTF-8") }
    }

    /** The running server (kept where every sandbox sees it): its handlers run under its lock, so holding it keeps requests waiting. */
    val server: Any get() = System.getProperties()["stub.server"]!!

    fun start() {
        if (System.out.toString().contains("[stub-server] listening")) return
        System.setOut(Log())
        System.getProperties()["stub.server"] = StubServer.start(URI(BuildConfig.BASE_URL).port, Paths.get("stubs/server/data"))
    }

    /** The last SMS code the server wrote for this phone. */
    fun smsCode(phone: String): String =
            Regex("SMS code for $phone: (\\d+)").findAll(System.out.toString()).last().groupValues[1]

    fun syncRx() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    fun resetRx() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Has the server answer [path] with [answer] (the envelope's data) while [block] runs. */
    @Suppress("UNCHECKED_CAST")
    fun <T> answering(path: String, answer: () -> Any, block: () -> T): T {
        val routes = server.javaClass.getDeclaredField("routes").apply { isAccessible = true }.get(server) as MutableMap<String, Any>
        val handler = Class.forName("stub.server.StubServer\$Handler", false, server.javaClass.classLoader)
        val saved = routes.getValue(path)
        routes[path] = Proxy.newProxyInstance(server.javaClass.classLoader, arrayOf(handler)) { _, _, _ -> answer() }
        try {
            return block()
        } finally {
            routes[path] = saved
        }
    }

    /** Logs a new visitor in through the app's own UserPresenter (call syncRx first). */
    fun visitorLogin() {
        AccountHelper.logout()
        UserPresenter(UserControl(object : MvpView {
            override fun showToast(toast: String) {}
            override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
            override fun showProgressDialog(msg: String) {}
            override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
            override fun dismissProgressDialog() {}
        })).visitorLogin()
    }
}
