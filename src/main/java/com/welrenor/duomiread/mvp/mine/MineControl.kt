/*
 * Gives every callback declared in MineContract.View an empty body. A screen can then extend it
 * with an anonymous object and override only the results it cares about, as AccountActivity does
 * with showAccountInfo and showWithdrawCode. The MvpView passed in goes straight to BaseControl.
 * Any callback left without an override silently drops its data or error.
 */
package com.welrenor.duomiread.mvp.mine

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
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

/**
 * Open so it can be subclassed; the constructor needs the screen's MvpView, which is why
 * AccountActivity passes this while building its presenter field.
 */
open class MineControl(view: MvpView) : BaseControl(view), MineContract.View {
    override fun showRecharge(bean: RechargeBean, type: Int?) {

    }

    override fun showAccountInfo(bean: AccountInfoBean?) {

    }

    override fun showProducts(bean: ProductsBean) {
    }

    override fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>) {

    }

    override fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>) {
    }

    override fun showWithdrawLoad(bean: WithdrawLoadBean) {
    }

    override fun showwithdrawOk(value: ExchangeRecordBean) {
    }

    override fun showVipAreaSettings(bean: MutableList<VipAreaBean>) {
    }

    override fun purchaseVipSuccess() {
    }

    override fun showVipProducts(bean: VipProductsBean) {
    }

    override fun showRechargeRecord(bean: RechargeRecordBean) {
    }

    override fun showWelfareCenter(bean: WelfareCenterBean) {
    }


    override fun getRechargeRecordFail() {
    }

    override fun getShoppingFail() {
    }

    override fun showWithdrawCode(value: String) {
    }

    override fun showPreferenceRecommend(bean: List<IndexTabBean.Lists.DicType.Novel>) {

    }

    override fun showSharedGiftBook(value: BaseShareBean) {

    }

    override fun showGiftBook(value: GiftBookBean) {

    }

    override fun showShopping(bean: ShoppingBean) {

    }

    override fun showNewList(list: MutableList<ShelfListBean.Record>?) {

    }

    override fun showNewListFail() {
    }

    /**
     * Failure messages are discarded here, so a screen that must show errors has to override this
     * and the specific Fail callbacks.
     */
    override fun getDataFail(value: String) {

    }

    /**
     * Empty as well: nothing happens on reLogin unless a subclass overrides it.
     */
    override fun reLogin() {
    }

    override fun postSucceed(value: String) {
    }

}
