/*
 * Shows a bottom-styled daily sign-in dialog: on creation it fetches the sign state from
 * BookshelfApi and switches between a signed view (streak days and today's prize summary) and an
 * unsigned view with a sign button. Tapping sign sends the sign request, then refetches the state,
 * shows a SignPriceDialog with the returned prizes and invokes the constructor's listener. Both
 * requests run on the IO scheduler and deliver on the main thread, and they share one disposeable
 * that dismiss disposes. The other buttons close the dialog and either post GOTOBOOKSTORE on the
 * default EventBus or open EditInfoActivity.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.dialog.SignPriceDialog
import com.welrenor.duomiread.mvp.dialog.SignRuleDialog
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.utils.ModuleUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.sign_dialog_new.*

import org.greenrobot.eventbus.EventBus

/**
 * The activity must be a BaseActivity, because error toasts and the info button cast it; listener
 * runs after each successful sign request.
 */
class SignDialogNew(activity: Activity, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    /**
     * Background drawables indexed by SignBean.signdays, so signdays must lie from 0 to 7; streaks
     * of 4 to 7 days all use sign_bg_state4.
     */
    private val mSignBg = intArrayOf(R.drawable.sign_bg_state0, R.drawable.sign_bg_state1, R.drawable.sign_bg_state2, R.drawable.sign_bg_state3,
            R.drawable.sign_bg_state4, R.drawable.sign_bg_state4, R.drawable.sign_bg_state4, R.drawable.sign_bg_state4)
    private var activity: Activity
    private var listener: (() -> Unit)? = null
    /**
     * 判断当天是否已经签到
     */
    private var isSign = false
    /**
     * Holds only the latest subscription: each request overwrites it, and dismiss disposes
     * whichever one is current.
     */
    private var disposeable: Disposable?= null
    /**
     * Set before the sign request subscribes and cleared in onNext, onError and onComplete, so
     * taps are ignored until the request ends.
     */
    private var signing = false//防止多次点击签到
    init {
        this.activity = activity
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_dialog_new)

        // The request starts after setContentView because its result is written into views from
        // sign_dialog_new.
        initData()

        // Assigning flags replaces all paint flags, including anti-aliasing, so anti-aliasing is
        // switched back on right after.
        tv_sign_rule.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_sign_rule.paint.isAntiAlias = true
        closeIv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        tv_sign_rule.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SignRuleDialog(activity).show()
            }
        })

        tv_sign.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                signPrize()
            }

        })
        // Closes the dialog and posts GOTOBOOKSTORE on the default EventBus to whichever
        // subscriber handles it.
        tv_sign2read.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
            }

        })
        // When the preference whether_all is true, the info button only shows a disabled icon and
        // gets no click listener; otherwise it closes the dialog and opens EditInfoActivity.
        if (SPUtils.getBoolean("whether_all", false)){
            tv_sign2info.setCompoundDrawablesWithIntrinsicBounds(null, activity.resources.getDrawable(R.drawable.tv_sign2info_disable), null, null)
        }else{
            tv_sign2info.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                    (activity as BaseActivity).nextActivity(EditInfoActivity::class.java)
                }
            })
        }
        tv_sign2share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
            }
        })
    }

    fun initData(){
        getSignGrade()
    }

    /**
     * 获取签到信息
     */
    private fun getSignGrade() {
        // Runs on creation and again after a successful sign, so the view turns to the signed
        // state once the server reports isSign as 1.
        disposeable = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .getSignGrade()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignBean>() {
                    override fun onNext(t: SignBean) {
                        // For example, signdays 2 selects sign_bg_state2.
                        iv_sign_day_bg.setBackgroundResource(mSignBg.get(t.signdays))
                        if (t.isSign == 1) {//已签到
                            isSign = true
                            tv_sign_title.visibility = View.GONE
                            tv_sign_day.visibility = View.VISIBLE
                            tv_sign_record.visibility = View.VISIBLE
                            tv_sign.visibility = View.GONE
                            tv_sign_day.text = "已连续签到 ".plus(t.signdays).plus(" 天")
                            // Without a prize list, the record view keeps the text it already had.
                            if (t.lotteryPrize == null) return
                            var buffer: StringBuffer = StringBuffer()
                            buffer.append("今日获得")
                            // Each prize appends its number, a unit chosen by prizeType and a plus
                            // sign; null entries and types outside 1 to 7 add nothing.
                            for (s in t.lotteryPrize!!) {
                                when (s?.prizeType) {
                                    1 -> {
                                        buffer.append(s.prizeNumber.toString().plus("书豆").plus("+"))
                                    }
                                    2 -> {
                                        buffer.append(s.prizeNumber.toString().plus("书券").plus("+"))
                                    }
                                    3 -> {
                                        buffer.append(s.prizeNumber.toString().plus("书券碎片").plus("+"))
                                    }
                                    4 -> {
                                        buffer.append(s.prizeNumber.toString().plus("活跃度").plus("+"))
                                    }
                                    5 -> {
                                        buffer.append(s.prizeNumber.toString().plus("畅读卡").plus("+"))
                                    }
                                    6 -> {
                                        buffer.append(s.prizeNumber.toString().plus("经验").plus("+"))
                                    }
                                    7 -> {
                                        buffer.append(s.prizeNumber.toString().plus("书币").plus("+"))
                                    }
                                }
                            }
                            // Drops the trailing plus: prizes of type 1 with 10 and type 6 with 5
                            // give 今日获得10书豆+5经验; with no matching prize the text is just 今日获得.
                            if (buffer.endsWith("+")) buffer.deleteCharAt(buffer.lastIndex)
                            tv_sign_record.text = buffer.toString()
                        } else {
                            // ModuleUtils.SignStat is called every time the unsigned state is
                            // loaded, before the sign button is shown.
                            ModuleUtils.SignStat()
                            isSign = false
                            tv_sign_title.visibility = View.VISIBLE
                            tv_sign_day.visibility = View.GONE
                            tv_sign_record.visibility = View.GONE
                            tv_sign.visibility = View.VISIBLE
                        }
                    }

                    // API errors show the server's message and any other failure shows a generic
                    // timeout toast; the views keep their layout defaults.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (e is ApiException) {
                            (activity as BaseActivity).showToast(e.msg)
                        } else {
                            (activity as BaseActivity).showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * 用户签到
     */
    private fun signPrize() {
        if (signing) return
        signing = true
        disposeable = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .signPrize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SignResultBean>>() {
                    override fun onNext(t: List<SignResultBean>) {
                        // Refetches the state so the dialog shows the signed streak; this replaces
                        // disposeable with the new request.
                        getSignGrade()
                        val signPriceDialog = SignPriceDialog(activity, t)
                        signPriceDialog.show()
                        // 奖励弹窗 3 秒后自动关闭
                        Handler().postDelayed({ signPriceDialog.dismiss() }, 3000)
                        // Runs before the reward dialog closes, right after it is shown.
                        listener?.invoke()
                        signing = false
                    }

                    override fun onError(e: Throwable) {
                        // Cleared on error as well, so the user can tap sign again.
                        signing = false
                        e.printStackTrace()
                        if (e is ApiException) {
                            (activity as BaseActivity).showToast(e.msg)
                        } else {
                            (activity as BaseActivity).showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {
                        signing = false

                    }
                })
    }

    /**
     * Disposing stops a pending request's result from reaching the views, but the reward dialog
     * and its delayed dismiss run independently.
     */
    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
    }
}
