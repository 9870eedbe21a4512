/*
 * Renders novel search results with the matching characters in each name shown in red. The caller
 * sets keyWords before binding. convert splits it into single characters, and highlightKeywords
 * walks the name, wrapping the earliest match each time and recursing on the rest. The tagged
 * string is then parsed by Html.fromHtml. Each row also shows the cover, author, type,
 * description, a finished marker and a gender icon.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

class SearchResultAdapter(data: MutableList<IndexTypeBean.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTypeBean.Novel>(recyclerView, R.layout.new_index_type2_item_layout, data) {
    var keyWords = ""
    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        // When isEnd is null, the marker keeps whatever visibility the recycled row already had.
        item.isEnd?.let {
            helper.setGone(R.id.isFinishTv, it)
        }
        ImageLoadUtils.loadImageWithRound(mContext, item.imgUrl, helper.getView<ImageView>(R.id.cover_head_iv))
        helper.setText(R.id.timeTv, item.author)
        helper.setText(R.id.rankCountTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
        val list = ArrayList<String>()
        // Each character becomes its own keyword, so "ab" highlights every 'a' and every 'b'
        // separately rather than the pair.
        for (i in 0 until keyWords.length) {
            list.add(keyWords[i].toString())
        }
        helper.setText(R.id.nameTv, Html.fromHtml(highlightKeywords(item.novelName!!, list, StringBuffer()).toString()))

        helper.setVisible(R.id.iv_sex,true)
        when {
            item.sexTypeId==5 -> helper.setBackgroundRes(R.id.iv_sex, R.drawable.search_boy)
            item.sexTypeId==4 -> helper.setBackgroundRes(R.id.iv_sex, R.drawable.search_girl)
            else -> helper.setBackgroundRes(R.id.iv_sex, R.color.TRANSPARENT)
        }
    }

    // Recursively wraps the earliest matching keyword character in red font tags.
    private fun highlightKeywords(str: String, inputs: ArrayList<String>, resStr: StringBuffer): StringBuffer {
        var key: String = ""
        var index = str.length
        // Walking backwards lets absent keywords be removed without shifting the indices still to
        // visit, and the removal also spares later recursive calls from searching for them.
        for (i in inputs.size - 1 downTo 0) {
            val k = inputs[i]
            val indexOf = str.indexOf(k)
            if (indexOf == -1) {
                inputs.removeAt(i)
            } else {
                if (indexOf < index) {
                    index = indexOf
                    key = k
                }
            }
        }
        // An index still equal to the length means no keyword occurs, so the rest is appended
        // unchanged and the recursion stops.
        if (index == str.length) {
            resStr.append(str)
        } else {
            val before = str.substring(0, index)
            resStr.append(before)
            // Example: "abcab" with keys a and b gives index 0 and key a, so "a" is wrapped in red
            // and the call recurses on "bcab".
            val oldValue = str.substring(index, index + key.length)
            resStr.append("<font color='#FF0000'>" + oldValue + "</font>")
            val after = str.substring(index + key.length, str.length)
            highlightKeywords(after, inputs, resStr)
        }
        return resStr
    }

}
