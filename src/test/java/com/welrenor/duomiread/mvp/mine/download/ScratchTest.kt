package com.welrenor.duomiread.mvp.mine.download

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.Gson
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun smoke() {
        DownloadRepository.getInstance().saveDownloadBean(Gson().fromJson("{\"downloadUrl\":\"http://localhost:1/x\",\"name\":\"书A\",\"novelId\":\"1\"}", DownloadBean::class.java))
        DownloadRepository.getInstance().saveDownloadBean(Gson().fromJson("{\"downloadUrl\":\"http://localhost:1/y\",\"name\":\"书B\",\"novelId\":\"2\",\"status\":2}", DownloadBean::class.java))
        val a = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        for (i in 0..20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val rvs = ArrayList<RecyclerView>()
        fun walk(v: android.view.View) { if (v is RecyclerView) rvs.add(v); if (v is android.view.ViewGroup) for (j in 0 until v.childCount) walk(v.getChildAt(j)) }
        walk(a.window.decorView)
        for (rv in rvs) { println("rv children=" + rv.childCount + " adapter=" + rv.adapter?.itemCount)
          for (j in 0 until rv.childCount) { val t = rv.getChildAt(j).findViewById<TextView>(R.id.titleTv); println("  " + t?.text) } }
        println("num=" + a.findViewById<TextView>(R.id.downloadNumTv)?.text)
    }
}
