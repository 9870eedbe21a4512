/*
 * Lets the reader choose between two page-turn modes, SLIDE and SIMULATION, and saves the choice
 * in the shared ReadSettingManager instance. initData first highlights the mode already stored. It
 * then wires two rows so that tapping one repaints the highlight through switchType and writes the
 * new mode back. switchType only changes views; saving the mode is left to the click handlers.
 */
package com.welrenor.duomiread.mvp.mine.setting.turning

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.ReadSettingManager

class TurningActivity : BaseActivity() {

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("翻页方式")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        // The stored mode is read before the clicks are wired, so the screen opens with the
        // current choice already highlighted.
        val pageMode = ReadSettingManager.getInstance().pageMode
        switchType(pageMode)
        findViewById<LinearLayout>(R.id.turnLl1).setOnClickListener {
            switchType(PageMode.SLIDE)
            ReadSettingManager.getInstance().pageMode = PageMode.SLIDE
        }
        findViewById<LinearLayout>(R.id.turnLl2).setOnClickListener {
            switchType(PageMode.SIMULATION)
            ReadSettingManager.getInstance().pageMode = PageMode.SIMULATION
        }
    }

    /**
     * Colours one row's text with the main colour and shows its check image, then dims the other
     * row and hides its image. Only SLIDE and SIMULATION have branches, so for any other value the
     * views stay as they are.
     */
    fun switchType(mode: PageMode) {
        when (mode) {
            PageMode.SLIDE -> {
                // Each branch sets all four views, so switching modes never leaves both rows
                // highlighted.
                findViewById<TextView>(R.id.turnTv1).setTextColor(resources.getColor(R.color.main_color))
                findViewById<ImageView>(R.id.turnIv1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.turnTv2).setTextColor(resources.getColor(R.color.normal_color))
                findViewById<ImageView>(R.id.turnIv2).visibility = View.GONE
            }
            PageMode.SIMULATION -> {
                findViewById<TextView>(R.id.turnTv2).setTextColor(resources.getColor(R.color.main_color))
                findViewById<ImageView>(R.id.turnIv2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.turnTv1).setTextColor(resources.getColor(R.color.normal_color))
                findViewById<ImageView>(R.id.turnIv1).visibility = View.GONE
            }
        }
    }

    override fun setViewId() = R.layout.turning_activity

    override fun getPresenter(): MvpPresenter? {
        return null
    }

}
