/*
 * Declares the MVP contract for the mine screens. Presenter lists the requests a screen can make,
 * covering account, withdrawal, shelf, recharge, VIP, gift book and shopping data. View lists the
 * callbacks a screen can receive for results and failures. Screens such as AccountActivity hold a
 * MinePresenter built on a MineControl, call Presenter methods, and override only the View
 * callbacks they need.
 */
package com.welrenor.duomiread.mvp.mine

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.ProductsBean
import com.welrenor.duomiread.model.bean.RechargeBean
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.model.bean.VipProductsBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean

interface MineContract {
    /**
     * Every method returns Unit, so nothing comes back from the call itself; data can only reach a
     * screen by another path, such as the View callbacks below.
     */
    interface Presenter : MvpPresenter {
        fun withdrawInfo()
        //提现--生成兑换码
        fun genWithdrawCode()

        /**
         * typeId and page are Ints here, while getShopping and getRechargeRecord take their page
         * as a String, so callers must convert to match.
         */
        fun readHistoryList(typeId: Int, page: Int)

        fun addShelves(novelId: String?)

        fun getWelfareCenter()

        //免费赠书
        fun getSharedGiftBook(sourceId: String, novelId: String)

        //免费赠书活动
        fun getGiftBook(sourceId: String, activeType: String)

        //推荐书籍(读者偏好)
        fun preferenceRecommend()

        fun shareActive()

        fun accountInfo()
        /**
         * Takes the records as a list, so several entries can go in one call.
         */
        fun shelvesDel(data: MutableList<ShelfListBean.Record>, type: String)

        fun getUserReadBookBeans()

        fun getShopping(time: String, type: Int?, page: String)

        /**
         * id and type may be null; showRecharge on the View also takes a nullable Int type.
         */
        fun recharge(id: Int?, type: Int?, rechargeType: String, novelId: String)
        fun withdrawRecords()
        fun withdrawLoad()
        fun withdrawBookbean(id: String)
        fun withdrawMsgs()
        fun getProducts()
        fun purchaseVip(id: Int)
        fun getVipAreaSettings()
        fun getVipProducts()
        fun getRechargeRecord(time: String?, page: String)
    }

    /**
     * Some requests have their own failure callbacks (showNewListFail, getRechargeRecordFail,
     * getShoppingFail) besides the general getDataFail.
     */
    interface View : MvpView {

        fun reLogin()


        fun postSucceed(value: String)

        fun getDataFail(value: String)

        fun showNewList(list: MutableList<ShelfListBean.Record>?)

        fun showNewListFail()
        fun showPreferenceRecommend(bean: List<IndexTabBean.Lists.DicType.Novel>)

        fun showSharedGiftBook(value: BaseShareBean)

        fun showGiftBook(value: GiftBookBean)

        fun showShopping(bean: ShoppingBean)

        fun showRecharge(bean: RechargeBean, type: Int?)

        /**
         * The bean is nullable, so implementations must cope with a null account.
         */
        fun showAccountInfo(bean: AccountInfoBean?)

        fun showProducts(bean: ProductsBean)

        fun purchaseVipSuccess()
        fun showWelfareCenter(bean: WelfareCenterBean)

        fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>)//获取提现公告

        fun showWithdrawCode(value: String)
        fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>)
        fun showWithdrawLoad(bean: WithdrawLoadBean)
        fun showwithdrawOk(value: ExchangeRecordBean)


        fun showVipAreaSettings(bean: MutableList<VipAreaBean>)
        fun showVipProducts(bean: VipProductsBean)
        fun showRechargeRecord(bean: RechargeRecordBean)
        fun getRechargeRecordFail()
        fun getShoppingFail()

    }
}
