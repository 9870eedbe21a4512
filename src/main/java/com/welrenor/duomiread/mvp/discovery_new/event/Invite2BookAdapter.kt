/*
 * Binds a gift-book list in which each type-0 item is a recommendation group: the first book fills
 * a large top card, and the rest fill a three-column grid drawn by the nested Type0Adapter. Both
 * levels set the share button's state from the same two ids, checkId and hasBookId. These come
 * from setCheckBookId and setHasBookId, which need to run before binding, because convert reads
 * the ids and each nested adapter copies them when it is built. Tapping a book opens
 * BookDetailActivity, while the share button passes the book's id and cover URL to the
 * constructor's listener.
 */
package com.welrenor.duomiread.mvp.discovery_new.event

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.widget.MarginDecoration

class Invite2BookAdapter(listener: (bookId: String, imgUrl: String) -> Unit, recyclerView: RecyclerView, data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView,data) {

    /**
     * Filled from the constructor argument in init; the share buttons of both the top card and the
     * grid call it.
     */
    private var listener:((bookId:String,imgUrl:String)->Unit)?=null
    /**
     * "0" means no checked book; any other value is compared with each book's novelId.
     */
    private var checkId="0"
    private var hasBookId="0"

    init {
        this.listener=listener
        // Only type 0 has a layout, and convert draws only items of that type.
        addItemType(0,R.layout.item_layout_invite_book)
    }
    fun setCheckBookId(id:String){
        checkId=id
    }
    fun setHasBookId(id:String){
        hasBookId=id
    }
    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {


        if(item.itemType==0){
            var  giftBookTpe=item as GiftBookBean.GiftBookBeanData.GiftBookType

           // books must be non-null here or the size check throws; a group with zero or one book
           // shows the empty view instead of a card.
           if(giftBookTpe.books?.size!! <= 1){
                //少于两本推荐书籍 不显示
               showNoDataView()
           }else{

               //一本主推荐书籍
               helper.setText(R.id.tv_bookShareText,giftBookTpe.name)
               // The first book is the main recommendation, and its fields fill the top card.
               ImageLoadUtils.loadImageWithRound(mContext,giftBookTpe.books!![0]?.imgUrl,helper.getView(R.id.iv_cover),R.dimen.sx_dp4)
               helper.setText(R.id.tv_bookName,giftBookTpe.books!![0]?.novelName)
               helper.setText(R.id.tv_bookDesp,giftBookTpe.books!![0]?.description)

               helper.setText(R.id.tv_bookPrice,giftBookTpe.books!![0]?.chapterPrice)

               helper.getView<RelativeLayout>(R.id.rl_root_top).setOnClickListener {
                   BookDetailActivity.startActivity(mContext,giftBookTpe.books!![0]?.novelId)
               }



               // With both ids at "0", the share button sends the first book to the listener. With
               // only hasBookId set, the button reads as read when that id matches the first book,
               // and shares otherwise. With checkId set, a match with either id reads as read, and
               // no click listener is attached in this branch.
               if(checkId=="0"){
                   //如果没有检测书籍   或者是 邀请书籍
                   if(hasBookId=="0"){
                       //无检测  显示赠送
                       helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener {
                           if(listener!=null){
                               // Both novelId and imgUrl must be non-null for the tap to reach the
                               // listener, because of the !! calls.
                               listener!!.invoke(giftBookTpe.books?.get(0)?.novelId!!,giftBookTpe.books?.get(0)?.imgUrl!!)
                           }
                       }
                   }else {
                       if(hasBookId==giftBookTpe.books!![0]?.novelId){
                           //邀请书籍  显示阅读
                           helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")
                       }else{
                           //不是邀请书籍  显示赠送
                           helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener {
                               if(listener!=null){
                                   listener!!.invoke(giftBookTpe.books?.get(0)?.novelId!!,giftBookTpe.books?.get(0)?.imgUrl!!)
                               }
                           }
                       }

                   }
                }else{
                    //显示检测书籍
                    if(checkId==giftBookTpe.books!![0]?.novelId){
                        helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")

                    }else{
                        if(hasBookId==giftBookTpe.books!![0]?.novelId){
                            //邀请书籍
                            helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")
                        }else{
                            // A book matching neither id gets the grey background and no share
                            // action.
                            helper.getView<TextView>(R.id.tv_bookShare).setBackgroundResource(R.drawable.yj_cccccc_10)

                        }
                    }

                }
               // 原价划线显示
               val priceText=SpannableString(giftBookTpe.books!![0]?.chapterPrice+"书币/章 共"+giftBookTpe.books!![0]?.chapterNum+"章")
               // Example: chapterPrice "5" and chapterNum "120" give 5书币/章 共120章, struck through
               // from index 0 to the end.
               priceText.setSpan(StrikethroughSpan(),0,priceText.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
               // Replaces the plain price set earlier on tv_bookPrice.
               helper.setText(R.id.tv_bookPrice,priceText)

            //多本推荐书籍
            var recylerView=helper.getView<RecyclerView>(com.zennorex.appbase.R.id.recyclerView)
            recylerView.setHasFixedSize(true)
            // A new three-column layout manager is made on every bind.
            recylerView.layoutManager=GridLayoutManager(mContext,3)

            val spaceGift = mContext.resources.getDimension(R.dimen.sx_dp11).toInt()
            // Added once: a holder bound again keeps its one decoration.
            if(recylerView.itemDecorationCount==0) recylerView.addItemDecoration(MarginDecoration(3,spaceGift,false))

            // subList(1, size) takes every book after the first, so with four books the grid gets
            // indices 1 to 3, which is one full row. The ids are passed by value, so a later
            // setCheckBookId reaches the grid only when this item is bound again.
            var adapter=Type0Adapter(checkId, hasBookId,listener!!,recylerView,giftBookTpe.books?.subList(1,(giftBookTpe.books?.size!!)))

            adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // position indexes this nested adapter's data, so the opened book is the
                    // tapped grid book and not the top one.
                    BookDetailActivity.startActivity(mContext,(adapter!!.data.get(position) as GiftBookBean.GiftBookBeanData.GiftBookType.Book).novelId)
                }

            })
            // A fresh adapter replaces any earlier one on each bind.
            recylerView.adapter=adapter

            }


        }


        }

    /**
     * Draws one grid book with the same button rules as the top card, using the ids fixed when it
     * was built.
     */
    class Type0Adapter(private val checkId: String, private val hasBookId: String, listener:((bookId:String,imgUrl:String)->Unit),recyclerView: RecyclerView,data: MutableList<GiftBookBean.GiftBookBeanData.GiftBookType.Book>?):BaseRecyclerViewAdapter<GiftBookBean.GiftBookBeanData.GiftBookType.Book>(recyclerView,R.layout.item_invite_book,data){

        val listener=listener

        override fun convert(helper: BaseViewHolder, item: GiftBookBean.GiftBookBeanData.GiftBookType.Book?) {

            ImageLoadUtils.loadImageWithRound(mContext,item?.imgUrl,helper.getView(R.id.iv_cover),R.dimen.sx_dp4)
            helper.setText(R.id.tv_bookName,item?.novelName)

            // 原价划线显示
            val priceText=SpannableString(item?.chapterPrice+"书币/章 共"+item?.chapterNum+"章")
            // The same struck-through price text as the top card, built from this book's price and
            // chapter count.
            priceText.setSpan(StrikethroughSpan(),0,priceText.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_bookPrice,priceText)
            // item is nullable; novelId and imgUrl must both be non-null for a share tap to reach
            // the listener.
            if(checkId=="0"){
                if(hasBookId=="0"){
                    //无检测  显示赠送
                    helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener {
                        listener.invoke(item?.novelId!!,item?.imgUrl!!)
                    }
                }else{
                    if(hasBookId==(item?.novelId)){
                        helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")

                    }else{
                        helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener {
                            listener.invoke(item?.novelId!!,item?.imgUrl!!)
                        }
                    }
                }
            }else{
                //显示检测书籍
                if(checkId==(item?.novelId)){
                    helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")

                }else{
                    if(hasBookId==(item?.novelId)){
                        //邀请书籍
                        helper.getView<TextView>(R.id.tv_bookShare).setText("阅读")
                    }else{
                        // A book matching neither id gets the grey background and no click
                        // listener.
                        helper.getView<TextView>(R.id.tv_bookShare).setBackgroundResource(R.drawable.yj_cccccc_10)
                    }
                }

            }


        }

    }

}
