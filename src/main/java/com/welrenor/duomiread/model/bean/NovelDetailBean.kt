/*
 * Holds a novel's detail record as Gson reads it, with annotated properties bound to capitalized
 * JSON keys and the unannotated ones bound under their own names. getCollBook returns the cached
 * collBookBean, building one through createCollBookBean when it finds none and storing it, so
 * later calls return that same object.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.annotations.SerializedName

data class NovelDetailBean(
    @SerializedName("Author") var author: String? = "",
    @SerializedName("Catalog") var catalog: Int? = 0,
    @SerializedName("Description") var description: String? = "",
    var Discount: Int? = 0,
    var FreeEndTime: Long? = 0,
    var FreeStartTime: Long? = 0,
    @SerializedName("Grade") var grade: Double? = 0.0,
    @SerializedName("ImgUrl") var imgUrl: String? = "",
    @SerializedName("IsEnd") var isEnd: Boolean? = false,
    @SerializedName("Label") var label: List<String>? = emptyList(),
    var NeedBuyCount: Int? = 0,
    @SerializedName("NovelId") var novelId: String? = "",
    @SerializedName("NovelName") var novelName: String? = "",
    @SerializedName("Person") var person: String? = "",
    @SerializedName("PayMoney") var payMoney: Int? = 0,
    @SerializedName("IsFree") var isFree: Int? = 0,
    @SerializedName("IsShelves") var isShelves: Boolean? = false,
    @SerializedName("PurchaseState") var purchaseState: Boolean? = false,
    @SerializedName("TypeName") var typeName: String? = "",
    @SerializedName("TotalMoney") var totalMoney: Int? = 0,
    @SerializedName("UpdateTime") var updateTime: Long? = 0,
    @SerializedName("IsVip") var isVip: Int? = 0,
    @SerializedName("VipFreeEndTime") var vipFreeEndTime: String? = "",
    @SerializedName("TypeImgUrl") var typeImgUrl: String? = "",
    @SerializedName("SectionNo") var sectionNo: Int? = 0,
    @SerializedName("SexTypeId") var sexTypeId: Int? = 0,
    var collBookBean: CollBookBean
) {

    // Once collBookBean holds an object, later changes to this bean's fields do not reach it.
    fun getCollBook(): CollBookBean {
        // Deserializers may leave the field null despite its declared type
        if (collBookBean == null) {
            collBookBean = createCollBookBean()
        }
        return collBookBean
    }

    // Builds a new object on every call without storing it; only getCollBook keeps the result.
    fun createCollBookBean(): CollBookBean {
        return CollBookBean().apply {
            // String fields are passed straight through, nulls included, and novelId becomes the
            // book's _id.
            this.set_id(this@NovelDetailBean.novelId)
            this.setTitle(this@NovelDetailBean.novelName)
            this.setShortIntro(this@NovelDetailBean.description)
            this.setCover(this@NovelDetailBean.imgUrl)
            this.setAuthor(this@NovelDetailBean.author)
            // These four values are set only when non-null, so a null here leaves whatever a new
            // CollBookBean starts with for that setter.
            this@NovelDetailBean.totalMoney?.let {
                this.setTotalMoney(it)
            }
            this@NovelDetailBean.isShelves?.let {
                this.setIsShelves(it)
            }
            this@NovelDetailBean.purchaseState?.let {
                this.setPurchaseState(it)
            }
            this@NovelDetailBean.isEnd?.let {
                this.setIsFinish(it)
            }
        }
    }
}
