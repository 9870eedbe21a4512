/*
 * Shows a welfare-centre screen with reward tasks, a seven-step reading-progress bar and a
 * reading-time counter, filled from a WelfareCenterBean that MinePresenter hands back through
 * MineControl callbacks. initData first fills the index-aligned view lists in initView, then
 * builds the presenter, sets up the scroll-driven title bar and requests the data. Each later
 * refresh (after claiming, signing in, or in onRestart) calls getWelfareCenter again, which
 * re-runs showWelfareCenter. Task buttons share one click handler that sends logged-out users to
 * LoginActivity before any task action, and most task flags are strings where "1" means done.
 */
package com.welrenor.duomiread.mvp.mine.welfare

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.dialog.FollowWXDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import kotlinx.android.synthetic.main.activity_welfare_center.*
import org.greenrobot.eventbus.EventBus

/**
 * The view lists are filled once in initView and read by index. textViewList and imageViewList
 * hold nine task entries (positions 0–8). showBeanList, minuteList, awardStateList and lineList
 * hold seven progress-step entries (0–6). showPos and showState rely on that order matching the
 * layout.
 */
class WelfareCenterActivity : BaseActivity(), View.OnClickListener {
//    任务按钮集合
    var textViewList: ArrayList<TextView> = ArrayList()
//    进度条按钮集合
    var showBeanList: ArrayList<TextView> = ArrayList()
//    进度条按钮下面分钟数集合
    var minuteList: ArrayList<TextView> = ArrayList()
//    进度条按钮下面可领取书豆数集合
    var awardStateList: ArrayList<TextView> = ArrayList()
//    进度条按钮之间的横线集合
    var lineList: ArrayList<TextView> = ArrayList()
//    任务完成图标集合
    var imageViewList: ArrayList<ImageView> = ArrayList()
//进度条按钮状态集合
    var stateList: ArrayList<String> = ArrayList()

    override fun setViewId(): Int {
        return R.layout.activity_welfare_center
    }

    /**
     * Returns null until initData has built the MinePresenter.
     */
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    private var presenter: MinePresenter? = null
    override fun initData() {
        super.initData()
        layout_back.setOnClickListener { onBackPressed() }
        // initView must run before any callback can arrive, because showPos and showState index
        // into the lists it fills.
        initView()
        presenter = MinePresenter(object : MineControl(this) {
            override fun showWithdrawCode(value: String) {
                dismissProgressDialog()
                // Reached after tv_turn5 shows a progress dialog and calls genWithdrawCode. The
                // progress dialog is dismissed here, and the lambda given to FollowWXDialog puts
                // the returned code on the system clipboard under the label "code".
                FollowWXDialog(this@WelfareCenterActivity, "") {
                    // 复制提现码到剪贴板
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("code", value))
                    showToast("复制成功")
                }.show()
            }

            override fun postSucceed(value: String) {
                showToast("领取成功")
                // Reloads the centre so the claimed reward and the button states match the server.
                presenter?.getWelfareCenter()
            }

            //            福利中心回调
            override fun showWelfareCenter(bean: WelfareCenterBean) {
                dismissProgressDialog()
//                用户签到
                if (bean.getIsSign() == "1") {
                    showPos(0)
                }
//                分享书籍
                if (bean.getSharedBook() == "1") {
                    showPos(1)
                }
//                今日充值
                if (bean.getTodayRecharge() == "1") {
                    showPos(2)
                }
//                抽奖
                if (bean.getGiftBooksSettingsId() == "0") {
                    // A settings id of "0" hides the whole draw row. Otherwise the id is captured
                    // into the click listener set below.
                    ll_item4.visibility = View.GONE
                } else {
                    if (bean.getStatus() == "1") {
                        showPos(3)
                    }
                    // Setting this listener replaces any earlier click listener on tv_turn4, so
                    // the draw button runs this login check and receiveGiftBooks rather than
                    // onClick.
                    tv_turn4.setOnClickListener {
                        if (!AccountHelper.isLogin()) {
                            nextActivity(LoginActivity::class.java)
                        } else {
                            presenter?.receiveGiftBooks(bean.getGiftBooksSettingsId())
                        }
                    }
                }
//                已订阅
                if (bean.getSubscrible() == "1") {
                    showPos(4)
                }
                // Counts how many of the five tasks at positions 4–8 are done, and hides
                // ll_layout3 once at least four are. For example, subscribed, data completed and
                // bookshelf done gives 3, which keeps it visible.
                var taskCount = 0
                if (bean.getSubscrible() == "1") {
                    taskCount += 1
                }
//                完善资料
                if (bean.getDataCompletion() == "1") {
                    showPos(5)
                    taskCount += 1
                }
//                首次充值
                if (bean.getFirstRecharge() == "1") {
                    showPos(6)
                    taskCount += 1
                }
//                书架收藏
                if (bean.getBookShelves() == "1") {
                    showPos(7)
                    taskCount += 1
                }
//                免费阅读卡
                if (bean.getFreeReadingCards() == "1") {
                    showPos(8)
                    taskCount += 1
                }
                if (taskCount >= 4){
                    ll_layout3.visibility = View.GONE
                }



//                领取书豆
                if (bean.getReceiveAwards() == "0") {
                    // When nothing can be claimed, the claim button is replaced by a hint built
                    // from the next minutes and next prize. When beans are claimable, the button
                    // shows the prize and the hint is hidden.
                    tv_get_bean_time.text = "再读" + bean.getNextMinutes() + "分钟可领" + bean.getNextPrizeNum() + "书豆"
                    tv_get_bean.visibility = View.GONE
                    tv_get_bean_time.visibility = View.VISIBLE

                } else {
                    tv_get_bean.visibility = View.VISIBLE
                    tv_get_bean.text = "领" + bean.getPrizeNum() + "书豆"
                    tv_get_bean_time.visibility = View.GONE
                }
//                阅读时长
                val actualMinutes = bean.getActualMinutes()
                if (actualMinutes != null) {
                    if (actualMinutes <= 0) {
                        tv_read_time.text = "0分"
                    } else if (actualMinutes <= 1) {
                        tv_read_time.text = "1分"
                    } else if (actualMinutes < 60) {
                        tv_read_time.text = "$actualMinutes" + "分"
                    } else if (actualMinutes < 1440) {
                        val hours = actualMinutes / 60
                        val minutes = actualMinutes % 60
                        tv_read_time.text = "${hours}时${minutes}分"
                    } else {
                        var days = actualMinutes / 1440
                        val remain = actualMinutes % 1440
                        var hours = 0
                        // A remainder below 60 gives 0 hours, the same result that remain / 60
                        // would give.
                        if (remain < 60) {
                            hours = 0
                        } else {
                            hours = remain / 60
                        }
                        val minutes = remain % 60
                        tv_read_time.text = "${days}天${hours}时${minutes}分"
                    }
                } else {
                    // A null reading time shows "0时0分", a different format from the zero case
                    // above.
                    tv_read_time.text = "0时0分"
                }




//                总进度
                for (i: Int in 0..6) {
                    if (i < bean.getFinishStep()) {
                        stateList.add("2")
                        showState(i, "2")
                    } else {
                        if (i >= bean.getNotFinishStep() - 1) {
                            stateList.add("0")
                            showState(i, "0")
                        } else {
                            stateList.add("1")
                            showState(i, "1")
                        }
                    }
                }
                println(stateList[5])

            }

            override fun getDataFail(value: String) {
            }
        })
        // Hides the draw row in any build whose application id differs from
        // com.welrenor.duomiread.
        if (BuildConfig.APPLICATION_ID != "com.welrenor.duomiread") {
            ll_item4.visibility = View.GONE
        }

        val topMenu: LinearLayout = findViewById(R.id.readTopMenu)
        // mutate() gives this view its own drawable state, so changing alpha does not affect other
        // views that share the same background resource. The bar starts fully transparent.
        val top_drawable = topMenu.getBackground().mutate()
        top_drawable.alpha = 0
        // end is the scroll distance, in pixels, over which the bar fades in.
        val end = resources.getDimension(R.dimen.sx_dp160)
        // 根据滚动距离渐变标题栏背景
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            when {
                scrollY <= 0 -> {
                    val topMenu: LinearLayout = findViewById(R.id.readTopMenu)
                    val top_drawable = topMenu.getBackground().mutate()
                    top_drawable.alpha = 0
                }
                scrollY > 0 && scrollY < end -> {
                    val alpha = Math.round(((scrollY - 0) / end * 255).toDouble()).toInt()
                    val topMenu: LinearLayout = findViewById(R.id.readTopMenu)
                    val top_drawable = topMenu.getBackground().mutate()
                    top_drawable.alpha = alpha
                    titlenameTv.setTextColor(resources.getColor(R.color.color_white))
                    tv_line.visibility = View.GONE
                    image_back.setImageResource(R.drawable.base_back_ic_white)
                }
                scrollY >= end -> {
                    val topMenu: LinearLayout = findViewById(R.id.readTopMenu)
                    val top_drawable = topMenu.getBackground().mutate()
                    top_drawable.alpha = 255
                    titlenameTv.setTextColor(resources.getColor(R.color.color_2E3138))
                    image_back.setImageResource(R.drawable.base_back_ic)
                    tv_line.visibility = View.VISIBLE
                }
            }

        }

        // The first load is requested only after the callbacks and listeners are in place, so the
        // response can be rendered.
        presenter?.getWelfareCenter()
    }

    //    展示进度状态
    fun showState(index: Int, state: String) {
        // "0" leaves the step's views unchanged. "2" hides the award label and applies the
        // finished backgrounds. Any other value, including "1", shows the award label with the
        // enabled backgrounds. Both of those cases paint lineList[index] the same colour, so at
        // index 0 they colour the placeholder line added in initView.
        when (state) {
//            未完成
            "0" -> {

            }
//            已完成
            "2" -> {
                awardStateList[index].visibility = View.GONE
                showBeanList[index].setBackground(resources.getDrawable(R.drawable.welfare_center_item_finish))
                minuteList[index].setBackground(resources.getDrawable(R.drawable.welfare_center_item_finish1))
                lineList[index].setBackgroundColor(Color.parseColor("#D5BA7E"))
            }
//            进行中
            else -> {
                awardStateList[index].visibility = View.VISIBLE
                showBeanList[index].setBackground(resources.getDrawable(R.drawable.welfare_center_item_enable))
                minuteList[index].setBackground(resources.getDrawable(R.drawable.welfare_center_item_enable1))
                lineList[index].setBackgroundColor(Color.parseColor("#D5BA7E"))
            }
        }
    }

    //    任务完成状态
    fun showPos(position: Int) {
        // Marks a task as done by hiding its action button and showing the finish icon at the same
        // position. position must be 0–8.
        textViewList[position].visibility = View.GONE
        imageViewList[position].visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Login is checked before the when, so every branch below, including claiming beans, only
        // runs for a logged-in user.
        if (!AccountHelper.isLogin()) {
            nextActivity(LoginActivity::class.java)
            return
        }
        // when compares v with each view by equality, so a click does nothing unless its view is
        // matched here. tv_turn4 has no branch.
        when (v) {
//            签到
            tv_turn1 -> {
                // After signing in, the dialog callback posts BaseEventBean(0) on the default
                // EventBus and then reloads the centre.
                SignDialogNew(this) {
                    EventBus.getDefault().post(BaseEventBean(0))
                    presenter?.getWelfareCenter()
                }.show()
            }
//            分享书籍
            tv_turn2 -> {
                // Opens MainActivity and posts GOTOBOOKSTORE on the default EventBus. tv_turn8
                // below does the same two steps in the reverse order.
                nextActivity(MainActivity::class.java)
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)


            }
//            今日充值
            tv_turn3 -> {
                nextActivity(RechargeActivity::class.java)
            }
//                已订阅
            tv_turn5 -> {
                showProgressDialog("")
                // The progress dialog shown first is dismissed in showWithdrawCode.
                presenter?.genWithdrawCode()
            }
//                完善资料
            tv_turn6 -> {
                nextActivity(EditInfoActivity::class.java)
            }
            tv_turn7 -> {
                nextActivity(RechargeActivity::class.java)
            }
            tv_turn8 -> {
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                nextActivity(MainActivity::class.java)
            }
            tv_turn9 -> {
                nextActivity(VipActivity::class.java)
            }
//            领取书豆
            tv_get_bean -> {
                // Asks the presenter to claim the beans advertised on tv_get_bean.
                presenter?.getUserReadBookBeans()
            }

        }
    }

    //    初始化控件
    private fun initView() {
//        任务按钮
        textViewList.add(tv_turn1)
        textViewList.add(tv_turn2)
        textViewList.add(tv_turn3)
        textViewList.add(tv_turn4)
        textViewList.add(tv_turn5)
        textViewList.add(tv_turn6)
        textViewList.add(tv_turn7)
        textViewList.add(tv_turn8)
        textViewList.add(tv_turn9)
//        任务完成图标
        imageViewList.add(iv_finish1)
        imageViewList.add(iv_finish2)
        imageViewList.add(iv_finish3)
        imageViewList.add(iv_finish4)
        imageViewList.add(iv_finish5)
        imageViewList.add(iv_finish6)
        imageViewList.add(iv_finish7)
        imageViewList.add(iv_finish8)
        imageViewList.add(iv_finish9)
//        进度条按钮
        showBeanList.add(tv_show_bean_count1)
        showBeanList.add(tv_show_bean_count2)
        showBeanList.add(tv_show_bean_count3)
        showBeanList.add(tv_show_bean_count4)
        showBeanList.add(tv_show_bean_count5)
        showBeanList.add(tv_show_bean_count6)
        showBeanList.add(tv_show_bean_count7)
//        进度条按钮下方展示分钟数
        minuteList.add(tv_minute1)
        minuteList.add(tv_minute2)
        minuteList.add(tv_minute3)
        minuteList.add(tv_minute4)
        minuteList.add(tv_minute5)
        minuteList.add(tv_minute6)
        minuteList.add(tv_minute7)
//        进度条按钮下方展示可获的书豆数
        awardStateList.add(tv_show_awards1)
        awardStateList.add(tv_show_awards2)
        awardStateList.add(tv_show_awards3)
        awardStateList.add(tv_show_awards4)
        awardStateList.add(tv_show_awards5)
        awardStateList.add(tv_show_awards6)
        awardStateList.add(tv_show_awards7)
//        按钮之间的横线
        lineList.add(TextView(this))
        lineList.add(tv_line1)
        lineList.add(tv_line2)
        lineList.add(tv_line3)
        lineList.add(tv_line4)
        lineList.add(tv_line5)
        lineList.add(tv_line6)
        ViewUtils.setOnClickListeners(
                this,
                tv_turn1,
                tv_turn2,
                tv_turn3,
                tv_turn4,
                tv_turn5,
                tv_turn6,
                tv_turn7,
                tv_turn8,
                tv_turn9,
                tv_get_bean
        )

    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes when the user returns from an activity opened here, such as recharge, edit
        // info or VIP, so newly completed tasks show as done.
        presenter?.getWelfareCenter()
    }
}
