/*
 * Shows the personal tab: the account card, the reading totals, the VIP state, the sign-in
 * buttons, a dot for unread messages and a list of shortcuts to other screens. Account figures
 * arrive by a callback: getData asks the presenter for account info, and the presenter answers
 * through showAccountInfo on the MineControl built below. The message dot and the sign state are
 * fetched here through Retrofit on the io scheduler and handled on the main thread. Reloads come
 * from onResume, pull-to-refresh, reLogin and two EventBus subscribers. Every subscription goes
 * into disposables, which onDestroyView clears.
 */
package com.welrenor.duomiread.mvp.mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.MineBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.bookstore.custom.CustomizedActivity
import com.welrenor.duomiread.mvp.dialog.ExperienceDialog
import com.welrenor.duomiread.mvp.message.MessageActivity
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import com.welrenor.duomiread.mvp.mine.account.AccountActivity
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.help.HelpActivity
import com.welrenor.duomiread.mvp.mine.invite.InviteCodeActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.setting.SettingActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.mine_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseAppCompatFragment(), View.OnClickListener {
    private lateinit var adapter: MineAdapter
    /**
     * The message and sign requests made here; cleared when the view goes, so none reaches a
     * destroyed view.
     */
    private val disposables = CompositeDisposable()
    /**
     * The anonymous MineControl is the view half of the presenter. Its callbacks touch views
     * directly, so they must arrive while the view exists.
     */
    private val presenter: MinePresenter? = MinePresenter(object : MineControl(this) {
        // Fills the card from one account response. It also ends the pull-to-refresh spinner,
        // because this callback is where a logged-in refresh finishes.
        override fun showAccountInfo(bean: AccountInfoBean?) {
            refreshLayout.finishRefresh()
            coinTv.text = "${bean?.bookCoin}"
            beansTv.text = "${bean?.bookBean}"
            couponTv.text = "${bean?.bookCoupon}"
            cardLevel.text = "LV.${bean?.level}"
            // From here on bean is used as non-null. This line is where a null bean or a null
            // level stops the method.
            val level = bean?.level!!
            if (level >= 10) {
                rate_bar.visibility = View.VISIBLE;
                // Integer division gives one star per ten full levels. For example, level 27 gives
                // 27 / 10 = 2, so the rating is 2.0. Levels under 10 hide the bar.
                rate_bar.rating = (level / 10).toFloat()
            } else {
                rate_bar.visibility = View.GONE
            }
            // Only vipType 0 to 5 toggles between the open-VIP button and the VIP area. Type 0
            // means no VIP; types 1 to 5 show the end time. Any other type only rewrites two
            // labels and leaves both views as they were.
            when (bean.vipType) {
                0,
                1,
                2,
                3,
                4,
                5 -> {
                    if (bean.vipType == 0) {
                        ll_vip_area.visibility = View.GONE
                        tv_open_vip.visibility = View.VISIBLE
                    } else {
                        myVipTv.text = "可畅读至: ${bean.vipEndTime}"
                        ll_vip_area.visibility = View.VISIBLE
                        tv_open_vip.visibility = View.GONE
                    }
                }
                else -> {
                    timeTitleTv.text = "阅读总时长："
                    myVipTv.text = "畅读卡"
                }
            }
            // readTime is formatted as minutes, with day and hour parts above 60 and 1440. For
            // example, 135 gives "2时15分", and 0 or less gives "0分".
            val time = bean.readTime
            if (time <= 0) {
                timeTv.text = "0分"
            } else if (time <= 1) {
                timeTv.text = "1分"
            } else if (time < 60) {
                timeTv.text = "${time}分"
            } else if (time < 24 * 60) {
                timeTv.text = "${time / 60}时${time % 60}分"
            } else {
                // Worked example: 1505 minutes gives day = 1505 / 1440 = 1 and remain = 65. Then
                // hours = 1 and minutes = 5, so the text is "1天1时5分". A remainder under 60 gives
                // hours 0.
                val day = time / (24 * 60)
                var remain = time % (24 * 60)
                val hours = if (remain >= 60) {
                    remain / 60
                } else {
                    0
                }
                val minutes = remain % 60
                timeTv.text = "${day}天${hours}时${minutes}分"
            }
        }

        // When the presenter signals that login has to be redone, the whole account section is
        // reloaded through getData.
        override fun reLogin() {
            getData()
        }
    })

    /**
     * Hands the presenter to the base fragment, which ties it to this fragment's lifecycle.
     */
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }


    /**
     * Sets up the list, click targets and refresh, then starts the message-dot and sign-state
     * requests once. Account data waits for onResume.
     */
    override fun init() {
        super.init()
        stopLoadingAnima()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val list = ArrayList<MineBean>()
        list.add(MineBean("阅读历史", R.mipmap.mine_history, ReadHistoryActivity::class.java))
        list.add(MineBean("阅读偏好", R.mipmap.mine_custom, CustomizedActivity::class.java))
        list.add(MineBean("我的下载", R.mipmap.mine_download, DownloadActivity::class.java))
        // The invite-code entry appears only when the build's application id matches this one.
        // Help is appended after it, so help stays the last row in every build.
        if (BuildConfig.APPLICATION_ID == "com.welrenor.duomiread") {
            list.add(MineBean("邀请码兑换", R.mipmap.activity_level, InviteCodeActivity::class.java))
        }
        list.add(MineBean("帮助与反馈", R.mipmap.mine_help, HelpActivity::class.java))
        adapter = MineAdapter(list, recyclerView)
        recyclerView.adapter = adapter.apply {
            setOnItemClickListener { thisAdapter, _, position ->
                // The last item (help) opens without login; the others require it
                if (position != thisAdapter?.data?.size!! - 1) {
                    if (!AccountHelper.isLogin()) {
                        nextActivity(LoginActivity::class.java)
                    } else {
                        val item = thisAdapter.data[position]
                        val action = (item as MineBean).action
                        // A Class action starts that activity, and a null action shows the
                        // coming-soon toast. Any other action type does nothing.
                        if (action != null) {
                            if (action is Class<*>) {
                                nextActivity(action)
                            } else {
                                val url = (action as? Int)
                            }
                        } else {
                            showToast(resources.getString(R.string.comming_soon))
                        }
                    }
                } else {
                    val item = thisAdapter.data[position]
                    val action = (item as MineBean).action
                    if (action != null) {
                        if (action is Class<*>) {
                            nextActivity(action)
                        } else {
                            val url = (action as? Int)
                        }
                    } else {
                        showToast(resources.getString(R.string.comming_soon))
                    }
                }
            }
        }
        editInfoTv.visibility = View.VISIBLE
        ViewUtils.setOnClickListeners(this, headCl, editInfoTv, cardUserhead,
                setIv, rechargeTv, ll_account1, ll_account2, tv_open_vip, ll_vip_area,
                message_imageview, tv_unSign, tv_Sign, iv_about_experience)

        // A pull only reloads account data. The message dot and sign state are not refetched here.
        refreshLayout.setOnRefreshListener { getData() }
        getSystemNew()
        getSignInfo()
    }

    /**
     * Runs on each pager visibility change, so the message dot is refreshed whenever the tab
     * becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            getSystemNew()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Hides the dot first. Then two independent requests, system news and business messages, can
     * each show it if any message has status 0. If both fail or find none, the dot stays hidden.
     * The order in which they finish does not matter, because each can only turn the dot on.
     */
    fun getSystemNew() {
        new_new_dot.visibility = View.GONE
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(MsgApi::class.java)
                .getSystemNewsList(BusinessMsgParam("0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: List<MsgModel>) {
                        t.forEach { it ->
                            if (it.status != null) {
                                if (it.status == 0) {
                                    new_new_dot.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                }))
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(MsgApi::class.java)
                .getBusinessMsgList(BusinessMsgParam("0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<MsgModel>>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: List<MsgModel>) {
                        t.forEach { it ->
                            if (it.status != null && it.status == 0) {
                                new_new_dot.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                }))
    }

    /**
     * Account, recharge and sign-in targets check login first. Edit, settings, VIP and message
     * targets open their screens without a check.
     */
    override fun onClick(v: View?) {
        when (v) {
            headCl -> {
                nextActivity(LoginActivity::class.java)
            }
            editInfoTv -> {
                nextActivity(EditInfoActivity::class.java)
            }

            cardUserhead -> {
                nextActivity(EditInfoActivity::class.java)
            }
            setIv -> {
                nextActivity(SettingActivity::class.java)
            }
            rechargeTv -> {
                if (AccountHelper.isLogin()) {
                    nextActivity(RechargeActivity::class.java)
                } else {
                    nextActivity(LoginActivity::class.java)
                }
            }
            ll_account1 -> {
                if (!AccountHelper.isLogin()) {
                    nextActivity(LoginActivity::class.java)
                } else {
                    nextActivity(AccountActivity::class.java)
                }
            }
            ll_account2 -> {
                if (!AccountHelper.isLogin()) {
                    nextActivity(LoginActivity::class.java)
                } else {
                    nextActivity(AccountActivity::class.java)
                }
            }
            ll_vip_area -> {
                nextActivity(VipActivity::class.java)
            }
            tv_open_vip -> {
                nextActivity(VipActivity::class.java)
            }
            message_imageview -> {
                nextActivity(MessageActivity::class.java)
            }
            iv_about_experience -> {
                // activity!! assumes the fragment is attached when the click arrives.
                ExperienceDialog(activity!!).show()
            }
            tv_unSign -> {
                if (!AccountHelper.isLogin()) {
                    // A logged-out tap on the sign button calls ModuleUtils.SignStat() before
                    // login opens. The signed button, tv_Sign, skips the login check.
                    ModuleUtils.SignStat()
                    nextActivity(LoginActivity::class.java)
                } else {
                    if (activity != null) {
                        SignDialogNew(activity!!) { }.show()
                    }
                }
            }
            tv_Sign -> {
                if (activity != null) {
                    SignDialogNew(activity!!) { }.show()
                }
            }

        }
    }

    /**
     * This refreshes account data and the dot on every return to the screen. On first display,
     * getSystemNew therefore runs both from init and from here.
     */
    override fun onResume() {
        super.onResume()
        getData()
        getSystemNew()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the pending requests but keeps the container usable. A recreated view
        // can then add new subscriptions to the same field.
        disposables.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    /**
     * isSign 1 shows the signed button and hides the unsigned one; any other value does the
     * reverse. On error, the buttons keep their last state.
     */
    private fun getSignInfo() {
        disposables.add(RetrofitUtil.getInstance()
                .getProxy(BookshelfApi::class.java)
                .signGrade
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignBean>() {
                    override fun onComplete() {

                    }

                    override fun onNext(value: SignBean) {
                        if (value.isSign == 1) {
                            tv_unSign.visibility = View.GONE
                            tv_Sign.visibility = View.VISIBLE
                        } else {
                            tv_unSign.visibility = View.VISIBLE
                            tv_Sign.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                }))
    }

    /**
     * Logged in, this shows the card from the stored user and asks the presenter for fresh
     * figures, and showAccountInfo ends the refresh later. Logged out, it ends the refresh at once
     * and resets every figure to a dash with the unsigned and open-VIP states.
     */
    fun getData() {
        if (AccountHelper.isLogin()) {
            presenter?.accountInfo()
            headCl.visibility = View.GONE
            cardFl.visibility = View.VISIBLE
            AccountHelper.getUser().apply {
                ImageLoadUtils.loadCropCircleImage(activity, headimgurl, cardUserhead)
                cardUserName.text = nickName
            }
        } else {
            refreshLayout.finishRefresh()
            coinTv.text = "—"
            beansTv.text = "—"
            couponTv.text = "—"
            timeTv.text = "—"
            headCl.visibility = View.VISIBLE
            cardFl.visibility = View.GONE
            tv_unSign.visibility = View.VISIBLE
            tv_Sign.visibility = View.GONE
            ll_vip_area.visibility = View.GONE
            tv_open_vip.visibility = View.VISIBLE
        }
    }


    /**
     * An EventBus subscriber on the main thread, because it touches views. Only the
     * REFRESHACCOUNTINFO string triggers a reload; other strings posted on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refsh(commond: String) {
        if (commond == CommonConstants.REFRESHACCOUNTINFO) {
            getData()
        }
    }

    /**
     * Only events with eventId 0 refetch the sign state. Other BaseEventBean ids are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshSign(bean: BaseEventBean) {
        if (bean.eventId == 0) {
            getSignInfo()
        }
    }
}
