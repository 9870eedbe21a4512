/*
 * Maps an offset of 0 to EXPANDED and an offset whose size reaches totalScrollRange to COLLAPSED.
 * Anything else, including any nonzero offset with a null layout, maps to IDLE.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.design.widget.AppBarLayout

/**
 * AppBarLayout 展开/折叠状态监听：状态变化时才回调 onStateChanged
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts as IDLE, so a first callback in a middle position reports nothing, while a first
     * offset of 0 reports EXPANDED.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            appBarLayout != null && Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
