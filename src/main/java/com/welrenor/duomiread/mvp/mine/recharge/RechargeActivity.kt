/*
 * Runs the recharge screen: it lists products in a two-column grid, tracks the chosen product ID
 * and pay method, asks the presenter for an order, and hands the returned order data to the WeChat
 * or Alipay SDK. initData wires the views, builds the presenter around a MineControl callback
 * object, then requests products; showProducts fills the grid and pre-selects a product, and
 * showRecharge launches payment. Alipay reports through its listener, while the WeChat result
 * arrives as a WechatPayCallbackBean on wechatPayCallback. Both success paths close the screen
 * after 500 ms when the launching intent carries needFinish.
 */
package com.welrenor.duomiread.mvp.mine.recharge

import android.content.Context
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.WechatPayCallbackBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.widget.MarginDecoration

import io.github.mayubao.pay_library.AliPayReq2
import io.github.mayubao.pay_library.PayAPI
import io.github.mayubao.pay_library.WechatPayReq

import kotlinx.android.synthetic.main.recharge_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity() {

    private var adapterRecharge: RechargeAdapter? = null
    /**
     * Product ID sent with the recharge request; it stays null until a product is tapped or
     * pre-selected, and in that case recharge receives null.
     */
    private var currentId: Int? = null
    /**
     * Pay method sent to recharge: 0 for WeChat, 1 for Alipay, set by the radio group; it starts
     * at 0.
     */
    private var currentType: Int = 0

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("充值支付")
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        adapterRecharge = RechargeAdapter(null, recyclerView)
        // Tapping a product highlights it, puts its name in the pay button, enables the button and
        // records its ID; showProducts runs the same steps for the recommended product.
        adapterRecharge?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ProductsBean.Product
            adapterRecharge?.setSelected(position)
            findViewById<TextView>(R.id.payTv).text = "确认支付(${item.name})"
            findViewById<TextView>(R.id.payTv).isEnabled = true
            currentId = item.productId
        }
        recyclerView.setHasFixedSize(true)
        // Two columns, matching the span count of 2 given to MarginDecoration.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapterRecharge
        recyclerView.addItemDecoration(MarginDecoration(2, resources.getDimension(R.dimen.sx_dp20).toInt(), false))

        findViewById<TextView>(R.id.payTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // presenter is read at click time, so it is already set even though it is created
                // further down; the bookId extra is forwarded when present, otherwise "0".
                presenter?.recharge(currentId, currentType, "0", if (intent.hasExtra("bookId")) this@RechargeActivity.intent.getStringExtra("bookId") else "0")
            }
        })
        findViewById<RadioGroup>(R.id.payRg).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.wePayRb -> currentType = 0
                    R.id.aliPayRb -> currentType = 1
                }
            }
        })
        // Callback object handed to the presenter for server results; it is built before
        // getProducts is called so responses have somewhere to land.
        presenter = MinePresenter(object : MineControl(this) {

            override fun showProducts(bean: ProductsBean) {
                findViewById<TextView>(R.id.balanceTv).text = bean.coin?.toString()
                findViewById<TextView>(R.id.tipTv).text = bean.recommend
                // mark is parsed as HTML so its markup is styled in the tip text.
                findViewById<TextView>(R.id.rechargeTipTv).text = Html.fromHtml(bean.mark)
                when {
                    // products must be non-null here; an empty list shows the adapter's no-data
                    // view instead of an empty grid.
                    bean.products!!.isEmpty() -> adapterRecharge?.showNoDataView()
                    else -> {
                        adapterRecharge?.setNewData(bean.products)
                        // Pre-selects only the first product whose isRecommend is "1", e.g. flags
                        // "0","1","1" select index 1; with none, the pay button and currentId keep
                        // their previous state.
                        for (x in 0 until bean.products?.size!!) {
                            val item: ProductsBean.Product? = bean.products!![x]
                            if ("1" == item?.isRecommend) {
                                adapterRecharge?.setSelected(x)
                                findViewById<TextView>(R.id.payTv).text = "确认支付(${item.name})"
                                findViewById<TextView>(R.id.payTv).isEnabled = true
                                currentId = item.productId
                                break
                            }
                        }
                    }
                }
            }

            override fun showRecharge(bean: RechargeBean, type: Int?) {
                // type picks the SDK: 0 builds a WeChat request from the signed order fields, 1
                // passes payData to Alipay, and any other value does nothing.
                when (type) {
                    0 -> {
                        val wechat = WechatPayReq.Builder()
                                .with(this@RechargeActivity)
                                .setAppId(bean.appid)//你的微信appid
                                .setPartnerId(bean.partnerid)//商户号
                                .setPrepayId(bean.prepayid)//预支付交易会话ID
                                .setPackageValue(bean.`package`)//扩展字段
                                .setNonceStr(bean.noncestr)//随机字符串
                                .setTimeStamp(bean.timestamp)//时间戳
                                .setSign(bean.sign)//签名
                                .create()
                        // The WeChat request is sent only when the app is installed; otherwise
                        // just a toast is shown.
                        if (wechat.isWXAppInstalled) {
                            PayAPI.getInstance().sendPayRequest(wechat)
                        } else {
                            showToast("未安装微信")
                        }
                    }
                    1 -> {
                        val req = AliPayReq2.Builder()
                                .with(this@RechargeActivity)
                                .setPayInfo(bean.payData)
                                .create()
                        req.setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                            override fun onPaySuccess(resultInfo: String?) {
                                showToast("支付成功")
                                // Closes the screen only when the caller asked for it with
                                // needFinish; finish is posted 500 ms after the success toast.
                                if (intent.hasExtra("needFinish")) {
                                    Handler().postDelayed(object : Runnable {
                                        override fun run() {
                                            finish()
                                        }

                                    }, 500)
                                }
                                //支付成功
                                CustomLog.e("onPaySuccess", "onPaySuccess")
                            }

                            override fun onPayFailure(resultInfo: String?) {
                                showToast("支付失败")
                                //支付失败
                                CustomLog.e("onPayFailure", "onPayFailure")
                                CustomLog.e("resultInfo", resultInfo)
                            }

                            override fun onPayConfirmimg(resultInfo: String?) {
                                showToast("支付结果确认中")
                                //支付中, 等待确认
                                CustomLog.e("onPayConfirmimg", "onPayConfirmimg")
                            }

                            override fun onPayCheck(status: String?) {
                                showToast("检查结果为：$status")
                                CustomLog.e("onPayCheck", "onPayCheck")
                            }
                        })
                        PayAPI.getInstance().sendPayRequest(req)
                    }
                }
            }
        })

        presenter?.getProducts()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Receives the WeChat pay result as an EventBus event on the main thread: code 0 is success,
     * -1 an error, -2 a cancel, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatPayCallback(bean: WechatPayCallbackBean) {
        when (bean.code) {
            0 -> {
                showToast("支付成功")
                if (intent.hasExtra("needFinish")) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            finish()
                        }

                    }, 500)
                }
            }//成功
            -1 -> showToast("支付失败")//错误
            -2 -> showToast("取消支付")//用户取消
        }
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.recharge_activity
    }

    /**
     * Holds the presenter built in initData; getPresenter returns null before initData has run.
     */
    private var presenter: MinePresenter? = null

    /**
     * Makes HTML links in tv clickable: it copies the text, removes every span, then puts a
     * MyURLSpan back over each former URLSpan range, so other styling spans are dropped; text that
     * is not Spannable only gets the movement method.
     */
    fun textHtmlClick(tv: TextView) {
        tv.movementMethod = LinkMovementMethod.getInstance()
        val text = tv.text
        if (text is Spannable) {
            val end = text.length
            val urlSpans = text.getSpans(0, end, URLSpan::class.java)
            val spannableStringBuilder = SpannableStringBuilder(text)
            spannableStringBuilder.clearSpans()
            for (urlSpan in urlSpans) {
                spannableStringBuilder.setSpan(MyURLSpan(urlSpan.url, context), text.getSpanStart(urlSpan), text.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tv.text = spannableStringBuilder
        }
    }

    private class MyURLSpan(private val mUrl: String, private val mContext: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
        }
    }
}
