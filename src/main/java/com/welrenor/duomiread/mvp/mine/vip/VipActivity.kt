/*
 * Runs a screen that sells a reading-card membership paid for in book coins, with WeChat or Alipay
 * cash top-up as a fallback. initData builds the product list and an anonymous MineControl that it
 * hands to MinePresenter, so every server reply comes back through that object's overrides.
 * accountInfo leads to showAccountInfo, which fills in the balance and card state and then asks
 * for products; showVipProducts preselects one of them. Clicking ktTv buys currentId, and success
 * from any payment path ends in showSucceedDialog. The selection fields, balance, fromType and
 * needSetResult are shared by all these callbacks, and result code 538 tells the reading screen
 * that a purchase happened.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.WechatPayCallbackBean
import com.welrenor.duomiread.mvp.dialog.CashBuyDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

import io.github.mayubao.pay_library.AliPayReq2
import io.github.mayubao.pay_library.PayAPI
import io.github.mayubao.pay_library.WechatPayReq

import kotlinx.android.synthetic.main.vip_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipActivity : BaseActivity(), View.OnClickListener {

    /**
     * Returns null until initData assigns presenter.
     */
    override fun getPresenter(): MvpPresenter? = presenter

    /**
     * item, currentId and currentName hold the current selection; currentId stays 0 until a
     * product is picked or preselected, and purchaseVip and recharge send it as is.
     */
    var item: VipProductsBean.Product? = null
    var presenter: MinePresenter? = null
    var adapterProduct: OpenVipAdapter? = null
    var cashBuyDialog: CashBuyDialog? = null
    /**
     * Set from bookCoin in showAccountInfo and read by setTipText, so the tip shows the balance
     * known at the moment a product is selected.
     */
    var balance = 0
    var currentId = 0
    private var currentName = ""
    /**
     * Becomes true only after a successful purchase when fromType is 1, so the toolbar back action
     * returns 538 only in that case.
     */
    private var needSetResult = false

    /**
     * 从阅读界面跳转过来的 FROMTYPE->1 标识
     * */
    private var fromType = 0


    override fun initData() {
        super.initData()

        StatusBarUtil.setStatusBarDarkTheme(this, false)
        toolbar.setStatusBarFontDark(this)
        // setResult has to run before onBackPressed so the result is attached before the activity
        // finishes.
        toolbar.addOnBackListener {
            if (needSetResult) {
                setResult(538)
            }
            onBackPressed()
        }
        toolbar.setTitleContent("畅读卡")
        if (intent.hasExtra("FROMTYPE")) {
            // fromType keeps its default 0 when the extra is absent.
            fromType = intent.getIntExtra("FROMTYPE", 0)
        }
        recyclerViewProduct.setHasFixedSize(true)
        recyclerViewProduct.layoutManager = LinearLayoutManager(recyclerViewProduct.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }


        adapterProduct = OpenVipAdapter(null, recyclerViewProduct)
        recyclerViewProduct.adapter = adapterProduct
        // Does the same selection steps as showTopProducts: highlight the row, update the tip,
        // store id and name, and enable the buy button.
        adapterProduct?.setOnItemClickListener { adapter, _, position ->
            val product = adapter.data[position] as VipProductsBean.Product
            adapterProduct?.setCurrentProducts(position)
            setTipText(product.name, product.coinNumber)


            item = product
            currentId = item!!.id
            currentName = item!!.name
            ktTv.isEnabled = true
        }

        val view = object : MineControl(this) {
            override fun showVipProducts(bean: VipProductsBean) {
                // A null or empty list shows the no-data view and leaves any earlier selection
                // untouched.
                if (bean.products.isNullOrEmpty()) {
                    adapterProduct?.showNoDataView()
                } else {
                    // Only the first product marked "1" in isRecommend is preselected; the flag
                    // keeps later recommended items from overriding it. If none is marked, index 0
                    // is used.
                    var hasRecommend = false
                    // With isRecommend values "0","1","1", index 1 is preselected and index 2 is
                    // skipped because hasRecommend is already true.
                    val size = bean.products.size
                    if (size != 0) {
                        for (i in 0 until size) {
                            val product = bean.products.get(i)
                            if ("1" == product.isRecommend && !hasRecommend) {
                                showTopProducts(product)
                                adapterProduct?.setCurrentProducts(i)
                                hasRecommend = true
                            }
                        }
                    }
                    if (!hasRecommend) {
                        showTopProducts(bean.products.get(0))
                        adapterProduct?.setCurrentProducts(0)
                    }
                    timeTitleTv.text = "还可畅读 ${bean.freeDays} 天"
                    // The max coin value is passed to the adapter before the new list is set and
                    // redrawn.
                    adapterProduct?.setMaxCoin(bean.coin)
                    adapterProduct?.setNewData(bean.products)
                    adapterProduct?.notifyDataSetChanged()
                }

            }

            override fun purchaseVipSuccess() {
                // The account is reloaded afterwards so the card state and balance refresh; that
                // reply also fetches the products again.
                showSucceedDialog()
                presenter?.accountInfo()
            }

            override fun getRechargeRecordFail() {
                // Opens the cash-purchase dialog for the current item. Its first callback shows a
                // confirmation whose confirm and alternate actions both call recharge with the pay
                // type the dialog supplies, and whose third action reopens this dialog. Its second
                // callback goes to user-code payment.
                cashBuyDialog = CashBuyDialog(
                        this@VipActivity, item,
                        {
                            cashBuyDialog?.dismiss()


                            dialogHelper?.showRechargeBeforeAliPickDialog({ presenter?.recharge(currentId, it, "1", "0") }, {
                                presenter?.recharge(currentId, it, "1", "0")
                            }, {
                                cashBuyDialog?.show()
                            })
                        }, {
                    CommonControl(this@VipActivity).userCodePay()
                })
                cashBuyDialog?.show()
            }

            override fun showAccountInfo(bean: AccountInfoBean?) {
                balance = bean?.bookCoin ?: 0
                // vipType 1 to 5 shows the member card with a renew label. Type 0 shows the
                // header, with a state text that depends on whether vipEndTime is empty. A null or
                // any other type leaves the views unchanged.
                when (bean?.vipType) {
                    0, 1, 2, 3, 4, 5 -> {
                        if (bean.vipType != 0) {
                            toolbar.setTitleColor(resources.getColor(android.R.color.white))
                            toolbar.setBtnBackColor(resources.getColor(android.R.color.white))
                            iv_vip_top_bg.visibility = View.VISIBLE
                            headCl.visibility = View.GONE
                            cardFl.visibility = View.VISIBLE
                            ktTv.text = "续期畅读卡"

                        } else {
                            ktTv.text = "立即开通"
                            if (bean.vipEndTime.orEmpty().isEmpty()) {
                                iv_vip_top_bg.visibility = View.GONE
                                headCl.visibility = View.VISIBLE
                                cardFl.visibility = View.GONE
                                tv_vip_state.text = "尚未开通"
                            } else {
                                tv_vip_state.text = "立即续费"
                                iv_vip_top_bg.visibility = View.GONE
                                headCl.visibility = View.VISIBLE
                                cardFl.visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                    }
                }

                val timeStatistics = bean?.readTime

                timeStatistics?.let {
                    // readTime is treated as minutes: values at or below 0 show 0, and anything
                    // above 0 up to 1 shows 1.
                    if (timeStatistics <= 0) {
                        timeTv.text = "阅读总时长：0分"
                    } else if (timeStatistics <= 1) {
                        timeTv.text = "阅读总时长：1分"
                    } else if (timeStatistics < 60) {
                        timeTv.text = "阅读总时长：${timeStatistics}分"
                    } else if (timeStatistics < 1440) {
                        // For example, 90 gives 1 hour 30 minutes.
                        val hours = timeStatistics / 60
                        val minute = timeStatistics % 60
                        timeTv.text = "阅读总时长：${hours}时${minute}分"
                    } else {
                        // For example, 1500 gives day 1 and remain 60, which yields 1 hour and 0
                        // minutes.
                        val day = timeStatistics / 1440
                        val remain = timeStatistics % 1440
                        val hours = if (remain < 60) {
                            0
                        } else {
                            remain / 60
                        }
                        val minute = remain % 60
                        timeTv.text = "阅读总时长：${day}天${hours}时${minute}分"
                    }
                } ?: run {
                    // A null readTime shows "0时0分" without the label prefix.
                    timeTv.text = "0时0分"
                }
                // Products are requested only after balance is set, so the tip for the preselected
                // product uses the fresh balance.
                presenter?.getVipProducts()
            }

            override fun showRecharge(bean: RechargeBean, type: Int?) {
                // Type 0 builds a WeChat request and type 1 an Alipay request; a null or other
                // type does nothing.
                when (type) {
                    0 -> {//微信
                        val payReq = WechatPayReq.Builder()
                                .with(this@VipActivity)
                                .setAppId(bean.appid)//微信appid
                                .setPartnerId(bean.partnerid)//商户号
                                .setPrepayId(bean.prepayid)//预支付交易会话ID
                                .setPackageValue(bean.`package`)//拓展字段
                                .setNonceStr(bean.noncestr)//随机字符串
                                .setTimeStamp(bean.timestamp)//时间戳
                                .setSign(bean.sign)//签名
                                .create()

                        // The WeChat result does not come back here but as a WechatPayCallbackBean
                        // event handled by wechatPayCallback.
                        if (payReq.isWXAppInstalled) {
                            PayAPI.getInstance().sendPayRequest(payReq)
                        } else {
                            showToast("未安装微信")
                        }


                    }
                    1 -> {//支付宝
                        //创建支付宝请求信息对象
                        val aliPayReq = AliPayReq2.Builder()
                                .with(this@VipActivity)
                                .setPayInfo(bean.payData)//支付信息
                                .create()
                                .setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                                    override fun onPaySuccess(resultInfo: String?) {
                                        // Handled the same way as purchaseVipSuccess: success
                                        // dialog, then account refresh.
                                        showSucceedDialog()
                                        presenter?.accountInfo()
                                        CustomLog.e("onPaySuccess", "onPaySuccess")
                                    }

                                    override fun onPayFailure(resultInfo: String?) {
                                        showToast("支付失败")
                                        CustomLog.e("onPayFailure", "onPayFailure")
                                        CustomLog.e("resultInfo", resultInfo)
                                    }

                                    override fun onPayConfirmimg(resultInfo: String?) {
                                        showToast("支付结果确认中")
                                        CustomLog.e("onPayConfirmimg", "onPayConfirmimg")
                                    }

                                    override fun onPayCheck(status: String?) {
                                        showToast("检查结果为：$status")
                                        CustomLog.e("onPayCheck", "onPayCheck")
                                    }
                                })

                        PayAPI.getInstance().sendPayRequest(aliPayReq)

                    }
                }

            }
        }
        // The presenter is given the anonymous view object, and the first account load starts the
        // accountInfo → products chain.
        presenter = MinePresenter(view)
        presenter?.accountInfo()
        ViewUtils.setOnClickListeners(this, headCl, ktTv)

    }

    /**
     * Used to preselect the recommended or first product when the list arrives.
     */
    private fun showTopProducts(product: VipProductsBean.Product) {
        setTipText(product.name, product.coinNumber)
        item = product
        currentId = item!!.id
        currentName = item!!.name
        ktTv.isEnabled = true
    }

    /**
     * 购买VIP 成功后弹出成功提示框
     */
    private fun showSucceedDialog() {
        // Closes the cash dialog if it is open, since success can arrive after a cash top-up.
        cashBuyDialog?.dismiss()
        if (fromType == 1) {
            needSetResult = true
        }
        // The button label and action depend on fromType. With 1, the screen returns 538 and
        // finishes back to the reading screen. Otherwise it posts GOTOBOOKSTORE and opens
        // MainActivity.
        dialogHelper?.showVipSuccessDialog(currentName, if (fromType == 1) "继续阅读" else "去书城逛逛", {
            if (fromType == 1) {
                dialogHelper?.dismissProgressDialog()
                setResult(538)
                finish()
            } else {
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                nextActivity(MainActivity::class.java)
            }
        })
    }

    fun setTipText(name: String, price: Int) {
        // Gray text with gold numbers: price is the product's coinNumber and balance is the
        // field's current value.
        tipTv.text = Html.fromHtml("<font color='#B2B2B2'>" + "开通畅读卡" + name + "需</font><font color='#EBC57C'>$price</font><font color='#B2B2B2'>书币，当前余额</font><font color='#EBC57C'>" + balance + "</font><font color='#B2B2B2'>书币</font>")
    }


    override fun onClick(v: View?) {
        when (v) {
            // The header only acts for logged-out users, sending them to log in.
            headCl -> {
                if (!AccountHelper.isLogin()) {
                    nextActivity(LoginActivity::class.java)
                }
            }
            ktTv -> {
                if (AccountHelper.isLogin()) {
                    // Buys whatever currentId holds; login is required first.
                    presenter?.purchaseVip(currentId)
                } else {
                    nextActivity(LoginActivity::class.java)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Logged in, it loads avatar and nickname into both the card and the header, then reloads
        // the account, which also reloads products. Logged out, it loads only the products and
        // shows the header instead of the card.
        if (AccountHelper.isLogin()) {
            ImageLoadUtils.loadCropCircleImage(this, AccountHelper.getUser().headimgurl, cardUserhead)
            ImageLoadUtils.loadCropCircleImage(this, AccountHelper.getUser().headimgurl, userHeadIv)
            cardUserName.text = AccountHelper.getUser().nickName
            userNameTv.text = AccountHelper.getUser().nickName

            presenter?.accountInfo()
        } else {
            presenter?.getVipProducts()
            headCl.visibility = View.VISIBLE
            cardFl.visibility = View.GONE
        }
    }

    /**
     * Delivered on the main thread, so the UI updates here run safely. Only codes 0, -1 and -2 are
     * handled; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatPayCallback(bean: WechatPayCallbackBean) {
        when (bean.code) {
            //成功
            0 -> {
                showSucceedDialog()
                presenter?.accountInfo()
            }
            //错误
            -1 -> {
                showToast("支付失败")
            }
            //用户取消
            -2 -> {
                showToast("取消支付")
            }
        }
    }

    override fun setViewId(): Int = R.layout.vip_activity

}
