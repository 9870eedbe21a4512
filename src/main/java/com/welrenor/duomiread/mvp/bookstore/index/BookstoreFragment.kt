/*
 * Shows the bookstore home page. presenter.index() fetches the channel tabs, and showIndex
 * rebuilds the TabLayout with one tab per channel plus a final VIP tab, then calls loadTab.
 * loadTab swaps in the adapter for pos and asks tabPresenter for the channel's sections, or
 * minePresenter for the VIP area. The answers arrive in showIndexTab or showVipAreaSettings, which
 * fill the entry grid and the section list. tabs and pos are the state that every step reads. The
 * same presenter also drives the notice bar, last read, just-looking, pop-ups and the gift entry.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.BookStoreIndexBean
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean
import com.welrenor.duomiread.model.bean.IndexCategoryBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.LastReadBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.model.bean.VipAreaBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.boutique.BoutiqueActivity
import com.welrenor.duomiread.mvp.bookstore.category.list.CategoryListActivity
import com.welrenor.duomiread.mvp.bookstore.custom.CustomActivity
import com.welrenor.duomiread.mvp.bookstore.index.chosen.ChosenAdapter
import com.welrenor.duomiread.mvp.bookstore.index.free.FreeActivity
import com.welrenor.duomiread.mvp.bookstore.index.normal.NormalAdapter
import com.welrenor.duomiread.mvp.bookstore.index.vip.VipAdapter
import com.welrenor.duomiread.mvp.bookstore.ranking.RankingActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.BookListCenterActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.dialog.EventDialog2
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.read.RandomReadActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.utils.SPUtils
import kotlinx.android.synthetic.main.bookstore_fragment.*

/**
 * 书城：服务端给出的频道页签（精选、女生、男生）和其后的 VIP 专区，
 * 另有公告、各页签的入口（HeaderTypes）、活动弹窗、赠书入口和继续阅读
 */
class BookstoreFragment : BaseAppCompatFragment() {

    /** 频道页签，VIP 专区排在它们之后 */
    private var tabs: List<BookStoreIndexBean> = emptyList()

    /** 当前页签：0 精选；SetSexActivity 选女生为 1、男生为 2 */
    private var pos = 0

    /** 上次阅读的书 */
    private var lastNovelId: String? = null

    /** 随便看看的书，以 "." 连起来 */
    private var justLookIds = ""

    // Grid of channel entries. loadTab clears it, and showIndexTab refills it from HeaderTypes.
    private var headerAdapter: CategoryAdapter? = null

    // Receives the callbacks of both presenter and tabPresenter, so one set of handlers serves
    // index, section, notice and pop-up results.
    private val control: BookStoreControl = object : BookStoreControl(this) {
        override fun showIndex(bean: List<BookStoreIndexBean>?) {
            tabs = bean ?: emptyList()
            // Listeners are removed before the tabs are rebuilt, so removing, adding and selecting
            // tabs here fires no onTabSelected. loadTab is then called once, at the end.
            channelTl.clearOnTabSelectedListeners()
            channelTl.removeAllTabs()
            tabs.forEach { channelTl.addTab(channelTl.newTab().setText(it.TypeName)) }
            channelTl.addTab(channelTl.newTab().setText("VIP专区"))
            // tabs.size is the VIP tab's index, so an out-of-range pos lands on VIP. With 3
            // channels, a pos of 5 becomes 3.
            pos = pos.coerceAtMost(tabs.size)
            channelTl.getTabAt(pos)?.select()
            channelTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    pos = tab.position
                    loadTab()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            loadTab()
        }

        /** 频道的入口和栏目；精选另有兴趣分类 */
        override fun showIndexTab(bean: IndexTabBean?) {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            // A null bean or null HeaderTypes passes null, which the adapter turns into an empty
            // list.
            headerAdapter?.setNewData(bean?.HeaderTypes?.toMutableList())
            val items = ArrayList<BaseMultipleItem>()
            bean?.list?.dicTypeList?.let { items.addAll(it) }
            // The hobby block is appended only when pos is 0, the tab that uses ChosenAdapter.
            if (pos == 0) bean?.list?.hobbyList?.let { items.add(it) }
            // sectionAdapter() is null when the list holds no multi-item adapter, and then nothing
            // is set.
            sectionAdapter()?.setNewData(items)
        }

        override fun indexFail() {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            // 下拉重试
            sectionAdapter()?.showNoDataView()
        }

        override fun onNoticeResult(list: MutableList<MsgModel>) {
            // Only the first notice is shown, and an empty list hides the bar.
            val notice = list.firstOrNull()
            noticeTv.visibility = if (notice == null) View.GONE else View.VISIBLE
            noticeTv.text = notice?.title
            noticeTv.setOnClickListener { showTipDialog(notice?.title, notice?.description, "知道了") }
        }

        override fun onLastReadResult(bean: LastReadBean) {
            lastNovelId = bean.Lately?.NovelId
            // The bar shows only for a non-empty novel id, but the text is set either way.
            lastReadLl.visibility = if (lastNovelId.isNullOrEmpty()) View.GONE else View.VISIBLE
            lastReadTv.text = "《${bean.Lately?.NovelName}》 ${bean.Lately?.BillRow}"
        }

        override fun gotoRead(bean: NovelDetailBean?) {
            bean?.let { ReadActivity.startActivity(context, it.getCollBook()) }
        }

        /** 随便看看：先取第一本书的详情，ids 同 RandomReadActivity 换书时一样以 "." 连起来 */
        override fun showJustLookingBean(value: List<CustomizedNovalParam>) {
            // For example, ids "12" and "34" give "12.34". The string is kept for showNoveDetail.
            justLookIds = value.joinToString(".") { it.novelId }
            // Only the first book's detail is requested. An empty list requests nothing and leaves
            // justLookIds empty.
            value.firstOrNull()?.let { presenter.getNovelDetails(it.novelId) }
        }

        /** 同“换一本”：先记下从第一章读起，再打开 */
        override fun showNoveDetail(bean: NovelDetailBean?) {
            bean?.let {
                BookRepository.getInstance().saveBookRecord(BookRecordBean(it.novelId, 1, 0))
                RandomReadActivity.startActivity(context, it.getCollBook(), justLookIds)
            }
        }

        /** 可拆封：为 "1" 时取还没弹过的活动弹窗 */
        override fun IsDisplay(value: String) {
            // The ids already shown are sent along. Any value other than "1" requests nothing.
            if (value == "1") presenter.getPopUpWindows(shownPopUps())
        }

        /** 每个弹窗只弹一次；服务端已下架的不再记 */
        override fun showPopUpWindow(value: PopUpWindowBean) {
            // The stored list is rewritten on every result: ids in RemoveList drop out and the
            // first new window's id is added. For example, stored "3,5" with RemoveList ["5"] and
            // new id "7" becomes "3,7".
            val shown = shownPopUps()
            shown.removeAll(value.RemoveList ?: emptyList())
            val window = value.NewList?.firstOrNull()
            window?.Id?.let { shown.add(it) }
            SPUtils.putString(POP_UP_IDS, shown.joinToString(","))
            // Only the first window of NewList is shown, and only while the fragment has an
            // activity. Its id is stored either way.
            if (window != null) activity?.let { EventDialog2(it, window).show() }
        }

        override fun showGiftBooksStatus(value: GiftBooksStatusBean) {
            // Any value other than "1" hides the entry. The click target uses settingId.
            giftTv.visibility = if (value.isShow == "1") View.VISIBLE else View.GONE
            giftTv.setOnClickListener { Invite2BookActivity.startActivity(context, value.settingId) }
        }
    }

    private val presenter: BookStorePresenter = BookStorePresenter(control)

    /** 只取频道栏目，换页签时丢下还没回来的上一次 */
    private val tabPresenter = BookStorePresenter(control)

    // Used only for the VIP tab. loadTab unsubscribes it before each switch.
    private val minePresenter = MinePresenter(object : MineControl(this) {
        /** 每个专区的每个书单一栏，Type 定横排(0)或竖排(1) */
        override fun showVipAreaSettings(bean: MutableList<VipAreaBean>) {
            stopLoadingAnima()
            refreshLayout.finishRefresh()
            val items = ArrayList<BaseMultipleItem>()
            // Areas are flattened in order, so two areas with two lists and one list give three
            // rows. A null Type counts as 0.
            bean.forEach { area ->
                area.Details?.forEach {
                    items.add(IndexTabBean.Lists.DicType(nmae = it.BookListName, novelList = it.NovelList, bookListId = it.SorcesId)
                            .apply { type = area.Type ?: 0 })
                }
            }
            sectionAdapter()?.setNewData(items)
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.bookstore_fragment
    }

    override fun init() {
        super.init()
        recyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With no tabs yet, the whole index is fetched again. Otherwise only the current
                // tab reloads.
                if (tabs.isEmpty()) presenter.index() else loadTab()
            }
        })
        headerRecyclerView.layoutManager = GridLayoutManager(context, 5)
        headerAdapter = CategoryAdapter(null, headerRecyclerView).apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i -> openHeader(data[i]) }
        }
        headerRecyclerView.adapter = headerAdapter
        // lastNovelId is passed as it is. The bar is hidden when it is null or empty.
        lastReadLl.setOnClickListener { presenter.getNovelDetails2open(lastNovelId) }
        presenter.index()
        presenter.getNoticeList(NOTICE_PAGE)
        presenter.IsDisplay()
        presenter.getGiftBooksStatus()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume and only for a logged-in user, so the bar is refreshed each time
        // the page returns.
        if (AccountHelper.isLogin()) presenter.getLastRead()
    }

    /**
     * 切到第 pos 个页签（MainActivity 的 CHOSE_POS）；页签还没到时记下，到了再切
     */
    fun setPos(pos: Int) {
        this.pos = pos
        // When tabs exist, select fires onTabSelected, which stores the position and runs loadTab.
        // Selecting the tab already chosen only reaches onTabReselected, which does nothing.
        if (tabs.isNotEmpty()) channelTl.getTabAt(pos)?.select()
    }

    /**
     * 当前页签的列表：精选 ChosenAdapter，其余频道 NormalAdapter，最后是 VipAdapter
     */
    private fun loadTab() {
        // Both presenters are unsubscribed so a late reply for the previous tab cannot fill the
        // new adapter. The entry grid stays empty until fresh HeaderTypes arrive.
        tabPresenter.unSubscribe()
        minePresenter.unSubscribe()
        headerAdapter?.setNewData(null)
        // A pos equal to tabs.size is the VIP tab and 0 is the chosen tab. Other channels get
        // NormalAdapter, with the flag true only at pos 2.
        val adapter = when {
            pos >= tabs.size -> VipAdapter(recyclerView, null)
            pos == 0 -> ChosenAdapter(recyclerView, null)
            else -> NormalAdapter(pos == 2, recyclerView, null)
        }
        // 栏目的“更多”
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { a, _, i ->
            val item = a.data[i] as IndexTabBean.Lists.DicType
            // VIP rows open their book list by bookListId, which is taken from SorcesId. Channel
            // rows open by name and typeId.
            if (adapter is VipAdapter) RecommendBookListActivity.startActivity(context, item.bookListId)
            else BookListActivity.startActivity(context, item.nmae, item.typeId, false)
        }
        // The adapter is attached before the request, so sectionAdapter() finds it when the result
        // comes back.
        recyclerView.adapter = adapter
        if (pos >= tabs.size) minePresenter.getVipAreaSettings() else tabPresenter.indexType(tabs[pos].DicTypeId?.toString(), pos)
    }

    /**
     * 入口按 Type 打开："1" 分类的书（DicTypeId、DicTypeName），"2" 免费专区，"3" 精品专区，"4" 排行（女生页签看女生榜），
     * "5" 书单中心，"6" 私人订制，"7" 分类列表（DicTypeId、DicTypeName），"8" 随便看看（按当前页签取）
     */
    private fun openHeader(item: IndexCategoryBean) {
        when (item.Type) {
            "1" -> BookListActivity.startActivity(context, item.DicTypeName, item.DicTypeId, false)
            "2" -> nextActivity(FreeActivity::class.java)
            "3" -> nextActivity(BoutiqueActivity::class.java)
            "4" -> RankingActivity.startActivity(context, pos != 1)
            "5" -> nextActivity(BookListCenterActivity::class.java)
            "6" -> nextActivity(CustomActivity::class.java)
            "7" -> CategoryListActivity.startActivity(context, item.DicTypeName, item.DicTypeId)
            "8" -> presenter.getJustLooking(pos)
        }
    }

    // The cast is unchecked because generic types are erased. as? gives null when another adapter,
    // or none, is attached.
    @Suppress("UNCHECKED_CAST")
    private fun sectionAdapter() = recyclerView.adapter as? BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>

    /** 弹过的活动弹窗 */
    private fun shownPopUps(): ArrayList<String> =
            ArrayList(SPUtils.getString(POP_UP_IDS).split(",").filter { it.isNotEmpty() })

    companion object {
        /** 书城在 MainActivity 是第 1 页，公告按页取 */
        private const val NOTICE_PAGE = "1"
        // Shown window ids are stored comma-joined under this key. shownPopUps drops empty pieces,
        // so an empty value reads as no ids.
        private const val POP_UP_IDS = "bookstore_pop_up_ids"
    }
}
