/*
 * Bottom-styled dialog that lists five sign-in levels and seven daily rewards, asks the server for
 * today's sign-in state, and lets a tap on a looping Lottie view submit the sign-in. getSignGrade
 * sets isSign and the tip text. The tap handler acts only while isSign is false: it calls
 * signPrize and disables the view. On success, signPrize builds a prize summary, plays a fly-in
 * per prize, fetches the state again and invokes the listener; on failure it re-enables the tap.
 * Each request stores its subscription in disposeable, which dismiss disposes.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import com.airbnb.lottie.LottieDrawable
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.SignDayBean
import com.welrenor.duomiread.model.bean.SignLevelBean
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.widget.CustomDividerDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.sign_dialog.*

class SignDialog(activity: Activity, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    // Invoked once after each successful signPrize response, so the caller can refresh.
    private var listener: (() -> Unit)? = null
    // Set by either server response; only while false does a tap on signMiIv start a sign-in
    // request.
    private var isSign = false
    // Holds only the most recent request, because each new request overwrites it, so dismiss
    // disposes only that one.
    private var disposeable: Disposable? = null
    private var activity: Activity? = null
    private lateinit var adapterSign: SignAdapter

    private lateinit var adapterLevel: SignLevelAdapter

    init {
        this.listener = listener
        this.activity = activity
    }

    // The content view must be set before initData, because the synthetic view references used
    // there resolve against this layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_dialog)
        initData()
    }

    fun initData() {

        recyclerViewLevel.setHasFixedSize(true)
        val manager = LinearLayoutManager(recyclerViewLevel.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewLevel.layoutManager = manager
        // Five fixed levels, each with its own selectable drawable and none selected.
        val list = mutableListOf<SignLevelBean>()
        list.add(SignLevelBean("初级",R.drawable.sign_level1_select,false))
        list.add(SignLevelBean("中级",R.drawable.sign_level2_select,false))
        list.add(SignLevelBean("高级",R.drawable.sign_level3_select,false))
        list.add(SignLevelBean("最高",R.drawable.sign_level4_select,false))
        list.add(SignLevelBean("多米",R.drawable.sign_level5_select,false))
        adapterLevel = SignLevelAdapter(list,recyclerViewLevel)
        recyclerViewLevel.adapter=adapterLevel
        recyclerViewLevel.addItemDecoration(CustomDividerDecoration(recyclerViewLevel.context,RecyclerView.HORIZONTAL,R.drawable.sign_level_dr_shape))


        recyclerViewSign.setHasFixedSize(true)
        val manager2 = LinearLayoutManager(recyclerViewSign.context)
        manager2.orientation = LinearLayoutManager.HORIZONTAL
        recyclerViewSign.layoutManager = manager2
        // Seven day entries, one per drawable, all starting with an empty name and unchecked.
        val list2 = mutableListOf<SignDayBean>()
        list2.add(SignDayBean("",R.drawable.sign_1_select,false))
        list2.add(SignDayBean("",R.drawable.sign_2_select,false))
        list2.add(SignDayBean("",R.drawable.sign_3_select,false))
        list2.add(SignDayBean("",R.drawable.sign_4_select,false))
        list2.add(SignDayBean("",R.drawable.sign_5_select,false))
        list2.add(SignDayBean("",R.drawable.sign_6_select,false))
        list2.add(SignDayBean("",R.drawable.sign_7_select,false))
        adapterSign = SignAdapter(list2,recyclerViewSign)
        recyclerViewSign.adapter=adapterSign


        // Disabling the view blocks a second request while the first is pending; only signPrize's
        // onError turns it back on. The paused animation is not resumed.
        signMiIv.setOnClickListener {
            if (!isSign) {
                signPrize()
                signMiIv.pauseAnimation()
                signMiIv.isEnabled=false
            }
        }
        // The animation loops without end once played, and getSignGrade plays it only when the
        // server reports not signed.
        signMiIv.setImageAssetsFolder("images")
        signMiIv.setAnimation("sign.json")
        signMiIv.repeatCount = LottieDrawable.INFINITE
        closeIv.setOnClickListener {
            dismiss()
        }



        // Starts the shake loop on signTipTv; it stops once the dialog is closed.
        startShakeByPropertyAnim(signTipTv,0.8f,1.0f,10f,3000)
        // The status request comes last, after the views are wired, because its onNext writes
        // signTipTv and starts signMiIv.
        getSignGrade()
    }

    @SuppressLint("CheckResult")
    private fun getSignGrade(){
        // The request runs on the io scheduler and delivers on the main thread, because onNext
        // touches views.
        disposeable = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).signGrade
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignBean>() {
                    override fun onNext(t: SignBean) {
                        // Only isSign == 1 counts as signed; any other value is treated as
                        // unsigned and starts the looping animation.
                        if (t.isSign==1) {//已签到
                            isSign = true
                            signTipTv.text="我成长为最后形态\n可领取得书券~"
                        }else{
                            isSign = false
                            signTipTv.text="点我签到"
                            signMiIv.playAnimation()
                        }
                    }

                    // isSign keeps its previous value, false on first open, so a tap can still
                    // submit a sign-in.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        ToastTools.showToast("请求失败，请重试")
                    }

                    override fun onComplete() {
                    }
                })
    }


    /**
     * 签到
     */
    @SuppressLint("CheckResult")
    private fun signPrize(){
        disposeable = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .signPrize
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SignResultBean>>() {
                    // Each prize picks a fly-in and a text fragment by prizeType. Types 3 to 7 all
                    // use showFragment, and unknown types add nothing. For [{1, 5}, {2, 1}] the
                    // text becomes 恭喜获得书豆5个,书券1张 once the trailing comma is trimmed, and an empty
                    // list leaves just 恭喜获得.
                    override fun onNext(t: List<SignResultBean>) {
                        var sb = StringBuffer()
                        sb.append("恭喜获得")
                        t.forEach {
                            when(it.prizeType){
                                1 ->{
                                    showBean()//书豆
                                    sb.append("书豆"+it.prizeNumber+"个,")
                                }
                                2 ->{
                                    showCoupon()//书券
                                    sb.append("书券"+it.prizeNumber+"张,")
                                }
                                3 ->{
                                    showFragment()//碎片
                                    sb.append("书券碎片"+it.prizeNumber+"个,")
                                }
                                4 ->{
                                    showFragment()//活跃度
                                    sb.append("活跃度"+it.prizeNumber+"个,")
                                }
                                5 ->{
                                    showFragment()//畅读卡
                                    sb.append("畅读卡"+it.prizeNumber+"天,")
                                }
                                6 ->{
                                    showFragment()//经验
                                    sb.append("经验"+it.prizeNumber+",")
                                }
                                7 ->{
                                    showFragment()//书币
                                    sb.append("书币"+it.prizeNumber+"个,")
                                }
                            }

                        }
                        // Drops the comma left after the last prize entry, if any.
                        if (sb.endsWith(",")) sb.deleteCharAt(sb.lastIndex)
                        signSuccessTipTv.text=sb.toString()
                        showSuccessTip()

                        // Fetching the state again replaces disposeable; its onNext overwrites
                        // this tip with its own text when the server reports isSign == 1.
                        isSign = true
                        signTipTv.text="今日已签到"
                        getSignGrade()
                        listener?.invoke()
                    }

                    // isSign stays false and the view is enabled again, so the user can tap to
                    // retry.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        signMiIv.isEnabled=true
                        signTipTv.text="签到失败，请重试"
                    }

                    override fun onComplete() {
                    }
                })
    }

    // The tip is shown, plays end_start_anim once, and is set GONE when that animation ends.
    fun showSuccessTip() {
        signSuccessTipTv.visibility= View.VISIBLE
        val anim = AnimationUtils.loadAnimation(context, R.anim.end_start_anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                signSuccessTipTv.visibility= View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        signSuccessTipTv.startAnimation(anim)
    }

    // ABSOLUTE deltas are pixels: the bean icon starts 200 px left of its place and slides in over
    // 1000 ms. hideV hides it 1500 ms after the slide ends.
    fun showBean(){
        signBeanIv.visibility= View.VISIBLE
        var anim = TranslateAnimation(Animation.ABSOLUTE, - 200f
                , Animation.ABSOLUTE, 0f
                , Animation.ABSOLUTE, 0f
                , Animation.ABSOLUTE, 0f)
        anim.duration = 1000
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
               hideV(signBeanIv)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        signBeanIv.startAnimation(anim)
    }

    // Starts 200 px left of and 200 px below its place, then slides in over 1000 ms.
    fun showCoupon(){
        signCouponIv.visibility= View.VISIBLE
        var anim = TranslateAnimation(Animation.ABSOLUTE, - 200f
                , Animation.ABSOLUTE, 0f
                , Animation.ABSOLUTE, 200f
                , Animation.ABSOLUTE, 0f)
        anim.duration = 1000
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideV(signCouponIv)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        signCouponIv.startAnimation(anim)
    }

    // Starts 200 px right of and 200 px below its place. All of types 3 to 7 share this one view,
    // so several such prizes restart the slide on it, one after another.
    fun showFragment(){
        signFragmentIv.visibility= View.VISIBLE
        var anim = TranslateAnimation(Animation.ABSOLUTE, 200f
                , Animation.ABSOLUTE, 0f
                , Animation.ABSOLUTE, 200f
                , Animation.ABSOLUTE, 0f)
        anim.duration = 1000
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideV(signFragmentIv)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        signFragmentIv.startAnimation(anim)
    }

    // Handler() uses the looper of the calling thread, here the main thread inside an animation
    // callback. The delay is not cancelled by dismiss.
    fun hideV(v:View){
        Handler().postDelayed({ v.visibility = View.GONE }, 1500)
    }

    /**
     * @param scaleSmall    缩小到的比例,比如 0.8 表示缩小到 0.8
     * @param scaleLarge    比如 1.3 表示放大到 1.3
     * @param shakeDegrees  摇动角度,值越大摇得越厉害
     * @param duration      动画时长(毫秒)
     */
    internal fun startShakeByPropertyAnim(view: View?, scaleSmall: Float, scaleLarge: Float, shakeDegrees: Float, duration: Long) {
        // A null view returns at once, so no restart is ever scheduled for it.
        if (view == null) {
            return
        }

        // Scale keyframes: the view shrinks to scaleSmall by 25% of the run, reaches scaleLarge at
        // 50%, holds it until 75%, and returns to 1 at the end. With 0.8 and 1.0 over 3000 ms, it
        // is at 0.8 at 750 ms and back to 1.0 by 1500 ms.
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        )
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        )
        // The rotation swings between -shakeDegrees and +shakeDegrees every 10% of the run,
        // starting and ending at 0. With 10 degrees over 3000 ms, each swing takes 300 ms.
        val pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        )
        // All three holders run together on the same view, sharing one duration.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate)
        // 由于只有一处用到,这里选择使用匿名内部类,如果复用则需要提取出来作为成员变量
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            // Restarts 2000 ms after each run ends, always on signTipTv with fixed arguments
            // rather than the passed view and values, so the shake repeats every 5000 ms (3000 ms
            // run plus 2000 ms pause) while the dialog is on screen.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 2 秒后重新开始摇动，弹窗关了就不再摇
                Handler().postDelayed({ if (signTipTv.isAttachedToWindow) startShakeByPropertyAnim(signTipTv, 0.8f, 1.0f, 10f, 3000) }, 2000)
            }
        })
        // 设置动画执行周期
        objectAnimator.duration = duration
        // 启动动画
        objectAnimator.start()
    }

    // Disposing stops the latest request's callbacks from writing to views after close. The shake
    // loop stops on its own, because the restart checks isAttachedToWindow.
    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
    }
}
