/*
 * Binds each SignResultBean from the sign request to an item_sign_price row, choosing an icon and
 * a label by prizeType. The label puts the unit before the plus sign and the number, unlike the
 * streak summary in SignDialogNew, which puts the number first.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignResultBean

class SignPriceAdapter(data: List<SignResultBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<SignResultBean>(recyclerView, R.layout.item_sign_price, data) {

    /**
     * Types 1 to 7 each map to a matching sign_price_type drawable; type 2 with prizeNumber 3
     * shows sign_price_type2 and 书券+3. Any other type leaves the icon and text as the layout or
     * the item last bound to the row left them.
     */
    override fun convert(helper: BaseViewHolder, item: SignResultBean) {
        when (item.prizeType) {
            1 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type1)
                helper.setText(R.id.signRewardTv, "书豆+" + item.prizeNumber)
            }
            2 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type2)
                helper.setText(R.id.signRewardTv, "书券+" + item.prizeNumber)
            }
            3 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type3)
                helper.setText(R.id.signRewardTv, "书券碎片+" + item.prizeNumber)
            }
            4 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type4)
                helper.setText(R.id.signRewardTv, "活跃度+" + item.prizeNumber)
            }
            5 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type5)
                helper.setText(R.id.signRewardTv, "畅读卡+" + item.prizeNumber)
            }
            6 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type6)
                helper.setText(R.id.signRewardTv, "经验+" + item.prizeNumber)
            }
            7 -> {
                helper.getView<ImageView>(R.id.signIv).setImageResource(R.drawable.sign_price_type7)
                helper.setText(R.id.signRewardTv, "书币+" + item.prizeNumber)
            }
        }
    }
}
