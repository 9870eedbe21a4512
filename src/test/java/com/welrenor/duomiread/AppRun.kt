package com.welrenor.duomiread

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.flyco.tablayout.CommonTabLayout
import com.welrenor.duomiread.mvp.SetSexActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.Socket
import java.net.URI
import java.time.Duration

/**
 * Not a test: runs the app as a user would (`mvn -B test -Dtest=AppRun`). It starts the launcher activity of the
 * manifest, picks the boy channel, shows each of the home's four tabs and starts the app a second time, against the
 * server stand-in (the one running on app.server, else one started here), and writes a screenshot of each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {

    private val screens = File("target/screens").apply { mkdirs() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File(screens, "$name.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screens/$name.png")
    }

    @Test
    fun run() {
        val server = URI(BuildConfig.BASE_URL)
        if (runCatching { Socket(server.host, server.port).close() }.isFailure) TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val first = Robolectric.buildActivity(SetSexActivity::class.java, launcher).setup().get()
        idle()
        shoot(first, "1-channel")
        first.findViewById<View>(R.id.tv_chose_boy)!!.performClick()
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        idle()   // the home moves to the chosen channel's bookstore page after 300 ms
        for ((i, tab) in listOf("bookshelf", "bookstore", "discovery", "mine").withIndex()) {
            home.findViewById<CommonTabLayout>(R.id.tabLayout)!!.getChildAt(i).performClick()
            idle()
            shoot(home, "${i + 2}-$tab")
        }
        // A second start: the channel is stored, so the launcher hands straight on to the home.
        val second = Robolectric.buildActivity(SetSexActivity::class.java, launcher).setup().get()
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(second).nextStartedActivity).setup().get()
        idle()
        shoot(again, "6-second-start")
    }
}
