package com.welrenor.duomiread.model.bean

data class NovelDetailBean(
    var Author: String? = "",
    var Catalog: Int? = 0,
    var Description: String? = "",
    var Discount: Int? = 0,
    var FreeEndTime: Long? = 0,
    var FreeStartTime: Long? = 0,
    var Grade: Double? = 0.0,
    var ImgUrl: String? = "",
    var IsEnd: Boolean? = false,
    var Label: List<String>? = emptyList(),
    var NeedBuyCount: Int? = 0,
    var NovelId: String? = "",
    var NovelName: String? = "",
    var Person: String? = "",
    var PayMoney: Int? = 0,
    var IsFree: Int? = 0,
    var IsShelves: Boolean? = false,
    var PurchaseState: Boolean? = false,
    var TypeName: String? = "",
    var TotalMoney: Int? = 0,
    var UpdateTime: Long? = 0,
    var IsVip: Int? = 0,
    var VipFreeEndTime: String? = "",
    var TypeImgUrl: String? = "",
    var SectionNo: Int? = 0,
    var SexTypeId: Int? = 0,
    var collBookBean: CollBookBean
) {

    /**
     * Builds the CollBookBean only when absent and stores it, so later calls return the same
     * instance and edits to it persist.
     */
    fun getCollBook(): CollBookBean {
        // Deserializers may leave the field null despite its declared type
        if (collBookBean == null) {
            collBookBean = createCollBookBean()
        }
        return collBookBean
    }

    /**
     * Only the fields set below are copied; values such as Catalog or UpdateTime are not carried
     * over.
     */
    fun createCollBookBean(): CollBookBean {
        return CollBookBean().apply {
            this.set_id(NovelId)
            this.setTitle(NovelName)
            this.setShortIntro(Description)
            this.setCover(ImgUrl)
            this.setAuthor(Author)
            // Null Int and Boolean fields are skipped, keeping CollBookBean's own defaults; the
            // strings above are passed even when null.
            TotalMoney?.let {
                this.setTotalMoney(it)
            }
            IsShelves?.let {
                this.setIsShelves(it)
            }
            PurchaseState?.let {
                this.setPurchaseState(it)
            }
            IsEnd?.let {
                this.setIsFinish(it)
            }
        }
    }
}
