/*
 * Lays out five 100x200 cards in a 1000x300 RecyclerView with an infinite CarouselLayoutManager
 * and a CenterSnapHelper. It then drags left and lets the main looper run three seconds of smooth
 * scroll and snapping. It expects the list to be idle and the manager to report card 4. Exactly
 * one child must sit centred at x 500 at full scale.
 */
package com.zennorex.appbase.snap

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CarouselLayoutManagerTest {

    /** The book carousels open the centred book: a drag that stops between cards must snap to one and report it. */
    @Test
    fun snapsTheNearestCardToTheCentreAndReportsItAcrossTheLoop() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(1000, 300))
        val manager = CarouselLayoutManager(activity, 20)
        manager.setInfinite(true)
        manager.setMinScale(0.8f)
        manager.setMaxVisibleItemCount(3)
        recyclerView.layoutManager = manager
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 5
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 200) }) {}
        }
        CenterSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1000, 300)
        // Right after the first layout, and before any scroll, position 0 is the centred card.
        assertEquals(0, manager.currentPosition)

        // 1.4 cards to the left of the first one: the loop shows card 4, then card 4 is centred.
        recyclerView.smoothScrollBy(-170, 0)
        // Three seconds of looper time gives both the smooth scroll and the snap that follows it
        // time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(RecyclerView.SCROLL_STATE_IDLE, recyclerView.scrollState)
        assertEquals(4, manager.currentPosition)
        val centred = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                .single { (it.left + it.right) / 2 == 500 }
        assertEquals(4, recyclerView.getChildAdapterPosition(centred))
        // The snapped card must also be drawn at full size, scale 1.
        assertEquals(1f, centred.scaleX)
    }
}
