/*
 * Hosts two MessageListFragment pages in a swipeable pager under a tab strip: the first page is
 * created with TYPE 1 and labelled by the first title, the second with TYPE 2 and the second
 * title. The toolbar's more button asks whichever page the tab strip reports as current to mark
 * its messages read. An EventBus subscriber closes this screen when a command to go to the mine or
 * discover section arrives.
 */
package com.welrenor.duomiread.mvp.message

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import kotlinx.android.synthetic.main.message_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageActivity : BaseActivity() {

    private lateinit var adapter: BaseViewpagerAdapter

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.message_activity
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("消息")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        toolbar.setMoreImage(R.mipmap.msg_read)
        // The click listener reads adapter only when tapped, so it is fine that adapter is
        // assigned a few lines below, after the listener is registered.
        toolbar.addOnMoreListener(View.OnClickListener {
            val fragment = adapter.getItem(tabLayout.currentTab)
            // "0" marks every message of the current tab as read
            (fragment as MessageListFragment).readMsg("0")
        })
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(MessageListFragment().apply {
            arguments = Bundle().apply { putInt("TYPE", 1) }
        })
        adapter.addFragment(MessageListFragment().apply {
            arguments = Bundle().apply { putInt("TYPE", 2) }
        })
        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.adapter = this.adapter
        tabLayout.setViewPager(this.viewPager, arrayOf("消息", "通知"))
    }

    /**
     * Runs on the main thread, and any other command string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switch2BookShelf(commond: String) {
        if (commond == CommonConstants.GOTOMINE ||
                commond == CommonConstants.GOTODISCOVER) {
            finish()
        }
    }
}
