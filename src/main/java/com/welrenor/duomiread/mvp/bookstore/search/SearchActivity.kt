/*
 * Runs the bookstore search screen, which shows history, hot words and recommendations until the
 * user types, then swaps to a result list. initData builds every list and its adapter, attaches
 * the editor and text listeners, and only then creates BookStorePresenter with a BookStoreControl
 * whose callbacks fill those adapters. The three initial loads run last because they go through
 * presenter?. and would silently do nothing earlier. Each "change" button disables itself and
 * spins its icon. A one-second delayed block or the animator's pause listener enables it again.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ListUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.HotBean
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.model.bean.SearchResultBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryBottomAdapter
import com.welrenor.duomiread.mvp.mine.help.FeedbackActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.XEditText
import kotlinx.android.synthetic.main.search_activity.*
import java.util.regex.Pattern

/**
 * 搜索
 */
class SearchActivity : BaseActivity() {

    /**
     * Adapters stay null until initData assigns them, so every use goes through ?.
     */
    var adapterHis: SearchHistoryAdapter? = null
    var adapterHot: SearchHotdapter? = null
    var adapterResult: SearchResultAdapter? = null
    var adapterRecommend: CategoryBottomAdapter? = null
    /**
     * Null until initData reaches the BookStorePresenter construction, so getPresenter and every
     * presenter?. call before that point yield null or do nothing.
     */
    var presenter: BookStorePresenter? = null
    var adapterAllSee: CategoryBottomAdapter? = null
    /**
     * Caches the last HotBean delivered by showSearchHot so the hot-word change button can
     * reselect words without a new request.
     */
    var mHotBean: HotBean? = null

    override fun getPresenter(): MvpPresenter? {
        return presenter;
    }

    override fun setViewId(): Int {
        return R.layout.search_activity
    }

    override fun initData() {
        super.initData()
        status_bar.setStatusBarDark(this)
        ModuleUtils.appDataBurying("4")
        recyclerViewHis.setHasFixedSize(true)
        recyclerViewHis.layoutManager = GridLayoutManager(context, 2)
        adapterHis = SearchHistoryAdapter(null, recyclerViewHis)
        // Putting the history entry into searchEt fires the TextWatcher, which saves it and runs a
        // search. Moving the caret to the end keeps further typing after the inserted text.
        adapterHis?.setOnItemClickListener { adapter, view, position ->
            val text = adapter.data[position] as String
            searchEt.setText(text)
            searchEt.setSelection(searchEt.length())
        }
        recyclerViewHis.adapter = adapterHis

        recyclerViewHot.setHasFixedSize(true)

        val flexboxLayoutManager = FlexboxLayoutManager(context)
        //设置主轴排列方式
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //设置是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //设置当前行item对齐方式
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        //设置item对齐方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerViewHot.layoutManager = flexboxLayoutManager
        adapterHot = SearchHotdapter(null)
        // Chooses the action by the bean's type: "1" opens the book detail and "2" opens a book
        // list. "3" puts the word into the search box. Any other type only records the stat, and a
        // null bean throws at the !!.
        adapterHot?.setonItemClickListener { bean, position ->
            when {
                bean!!.type == "1" -> BookDetailActivity.startActivity(context, bean.sourceId)
                bean.type == "2" -> BookListActivity.startActivity(context, bean.name, bean.sourceId,true)
                bean.type == "3" -> searchEt.setTextEx(bean.name)
            }
            ModuleUtils.searchStat(bean!!.name!!)
        }
        recyclerViewHot.adapter = adapterHot
        recyclerViewResult.setHasFixedSize(true)
        recyclerViewResult.layoutManager = LinearLayoutManager(context)
        adapterResult = SearchResultAdapter(null, recyclerViewResult)
        adapterResult?.setOnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTypeBean.Novel).novelId)
        }
        // Shown when the result list is empty. Its button opens FeedbackActivity with the same
        // FromSearch extra as tv_contact.
        adapterResult?.setNoDataView(R.mipmap.base_ryc_no_you_want, "", "联系我们") {
            var feedbackIntent = Intent(this, FeedbackActivity::class.java)
            feedbackIntent.putExtra("FromSearch", true)
            startActivity(feedbackIntent)
        }
        recyclerViewResult.adapter = adapterResult

        recyclerViewRecommend.setHasFixedSize(true)
        recyclerViewRecommend.layoutManager = GridLayoutManager(context, 3)
        adapterRecommend = CategoryBottomAdapter(null, recyclerViewRecommend)
        adapterRecommend?.setOnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerViewRecommend.adapter = adapterRecommend

        recyclerAllSee.setHasFixedSize(true)
        recyclerAllSee.layoutManager = GridLayoutManager(context, 3)
        adapterAllSee = CategoryBottomAdapter(null, recyclerAllSee)
        adapterAllSee?.setOnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(context, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        }
        recyclerAllSee.adapter = adapterAllSee
        // Accepts either the IME search action or a hardware Enter key. Returning true consumes
        // the event, and false lets other keys pass through.
        searchEt.setOnEditorActionListener { v, actionId, event ->
            val isSoftInputAction = actionId == EditorInfo.IME_ACTION_SEARCH
            val isEnterKeyEvent = event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER)
            if (isSoftInputAction || isEnterKeyEvent) {
                var hot = v.text.toString().trim()
                // Blank input falls back to the hint, which showSearchHot fills with the server's
                // default word, so submitting an empty box searches that word.
                if (hot.isEmpty()) {
                    hot = v.hint.toString()
                }

                presenter?.saveSearchHistory(hot)
                searchEt.setTextEx(hot)
                true
            } else {
                false
            }
        }
        searchEt.addTextChangedListener(object : TextWatcher {
            // Called on every edit. Clearing the box brings back the default panel.
            // Whitespace-only text returns early and leaves whichever panel is showing. Any other
            // text saves the current text to history and searches it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    searchNs.visibility = View.VISIBLE
                    searchResultLl.visibility = View.GONE
                } else {
                    if (searchEt.text.toString().trim().isEmpty()) {
                        return
                    }
                    presenter?.saveSearchHistory(searchEt.text.toString())
                    search(searchEt.text.toString())
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        presenter = BookStorePresenter(object : BookStoreControl(this) {
            override fun showSearchHistory(list: ArrayList<String>) {
                // An empty history hides the whole history section instead of showing an empty
                // grid.
                if (list.size > 0) {
                    searchHisLl.visibility = View.VISIBLE
                    adapterHis?.setNewData(list)
                } else {
                    searchHisLl.visibility = View.GONE
                }
            }

            override fun showSearchHot(value: HotBean) {
                mHotBean = value
                // Works on the list returned by getListUnique3 for 13 items, and !! throws if that
                // is null. If 10 or fewer names have exactly two characters, the last word is
                // dropped. For example, 8 two-character words gives 12 shown, while 11 keeps all
                // 13. A null name counts as length 0.
                val hotWords = ListUtils.getListUnique3(value.hostWords, 13)!!
                var twoCharCount = 0
                hotWords.forEach {
                    if (it.name?.length?:0 == 2) {
                        twoCharCount++
                    }
                }
                var shownWords = hotWords
                if (twoCharCount <= 10) {
                    shownWords = hotWords.dropLast(1)
                }
                adapterHot?.setData(shownWords)
                adapterHot?.notifyDataSetChanged()
                // This hint is the fallback used by the editor action when the box is blank.
                searchEt?.hint = value.defultWords
            }

            // Stops the spinner one second later and enables both change buttons again, so a
            // failed refresh does not leave them locked.
            override fun searchRecommendFail() {
                Handler().postDelayed({
                    recommendAnimator?.pause()
                    findViewById<LinearLayout>(R.id.replaceLl)?.isEnabled = true
                    findViewById<LinearLayout>(R.id.replaceLl1)?.isEnabled = true
                }, 1000)
            }

            // With results, the tv_all_see block is hidden and the contact link is shown. With a
            // null or empty list, the contact link is hidden and lookNovel fills recyclerAllSee
            // instead.
            override fun showSearchResult(list: SearchResultBean?) {
                adapterResult?.showMultiPage(list?.list, 1)
                adapterResult?.notifyDataSetChanged()
                if (!list?.list.isNullOrEmpty()) {
                    tv_all_see.visibility = View.GONE
                    tv_contact.visibility = View.VISIBLE
                    recyclerAllSee.visibility = View.GONE
                } else {
                    tv_all_see.visibility = View.VISIBLE
                    tv_contact.visibility = View.GONE
                    recyclerAllSee.visibility = View.VISIBLE
                    adapterAllSee?.setNewData(list?.lookNovel)
                }
            }

            override fun showSearchRecommend(list: List<IndexTabBean.Lists.DicType.Novel>?) {
                Handler().postDelayed({
                    recommendAnimator?.pause()
                    findViewById<LinearLayout>(R.id.replaceLl)?.isEnabled = true
                    findViewById<LinearLayout>(R.id.replaceLl1)?.isEnabled = true
                }, 1000)
                adapterRecommend?.setNewData(list)
            }

            override fun searchHotFail() {

            }

            // Reloads history through the presenter, which reports back through showSearchHistory.
            override fun refreshHistory() {
                initHis()
            }

            override fun searchResultFail() {

            }
        })

        removeHisTv.setOnClickListener {
            presenter?.removeAllSearchHistory()
        }
        search_ll.setOnClickListener {
            onBackPressed()
        }

        // Disabling blocks repeated taps while a recommendation request is running. The button is
        // enabled again by the animator's pause listener or the delayed block in the callbacks.
        replaceLl.setOnClickListener {
            replaceLl?.isEnabled = false
            rotateRecommend(replaceIv, true)
            //推荐，换一换
            initRecommend()
        }
        tv_contact.setOnClickListener {
            var feedbackIntent = Intent(this, FeedbackActivity::class.java)
            feedbackIntent.putExtra("FromSearch", true)
            startActivity(feedbackIntent)
        }
        // Repeats the showSearchHot selection on the cached bean with a threshold of 11 instead of
        // 10. If all 13 names have two characters, a fresh getListUnique3 result is used. For
        // example, 11 two-character words shows 12 items and 12 shows 13. If mHotBean is null,
        // nothing in this block runs.
        replaceLl1.setOnClickListener {
            it.isEnabled = false
            rotateHotWords(replaceIv1, true)
            //热搜词，换一换
            mHotBean?.let {
                val hotWords = ListUtils.getListUnique3(it.hostWords, 13)!!
                var twoCharCount = 0
                hotWords.forEach {
                    // Unlike showSearchHot, a null name gives null here and is not counted.
                    if (it.name?.length == 2) {
                        twoCharCount++
                    }
                }
                var shownWords = hotWords
                if (twoCharCount <= 11) {
                    shownWords = hotWords.dropLast(1)
                } else if (twoCharCount == 13) {
                    shownWords = ListUtils.getListUnique3(mHotBean?.hostWords, 13)
                }
                adapterHot?.setData(shownWords)

                adapterHot?.notifyDataSetChanged()
                // Keeps the icon spinning for at least one second after the new words appear, then
                // pauses it and enables both buttons.
                Handler().postDelayed({
                    hotWordsAnimator?.pause()
                    findViewById<LinearLayout>(R.id.replaceLl)?.isEnabled = true
                    findViewById<LinearLayout>(R.id.replaceLl1)?.isEnabled = true
                }, 1000)
            }
        }
        // These loads must come after the presenter is assigned above.
        initHis()
        initHot()
        initRecommend()
        setEditTextInhibitInputSpaChat(searchEt)
    }

    /**
     * Created on the first rotate call and bound to the view passed then. Later calls reuse the
     * same animator whatever view they pass.
     */
    private var recommendAnimator: ObjectAnimator? = null
    private var hotWordsAnimator: ObjectAnimator? = null
    fun initHis() {
        presenter?.getSearchHistory()
    }

    fun initHot() {
        presenter?.searchHot()
    }

    fun initRecommend() {
        presenter?.searchRecommend()
    }

    /**
     * A first-page search resets the count label to 0 and clears old results before the request.
     * The presenter is only called when the box is non-empty, and it always asks for page 1, even
     * when isFirstPage is false.
     */
    fun search(searchString: String, isFirstPage: Boolean = true) {
        if (isFirstPage) {
            countTv.text = "0"
            adapterResult?.setNewData(null)
        }
        adapterResult?.keyWords = searchString
        searchNs.visibility = View.GONE
        searchResultLl.visibility = View.VISIBLE
        if (searchEt.text?.isNotEmpty() ?: false) {
            presenter?.search(searchString, 1)
        }
    }

    // 只允许输入汉字、数字、字母和部分标点，长度不超过40
    fun setEditTextInhibitInputSpaChat(editText: XEditText) {
        // Checks each character of the inserted text against the Han range, ASCII digits and
        // letters, and a few punctuation marks. If one character fails, a toast is shown and "" is
        // returned, which drops the whole insertion. For example, pasting "ab c" inserts nothing
        // because of the space. If every character passes, null accepts the text unchanged.
        // LengthFilter then caps the total at 40 characters.
        editText.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            var str = ""
            for (i in 0 until source.length) {
                val char = source[i]
                val hanPattern = Pattern.compile("[\\u4e00-\\u9fa5]")
                val hanMatcher = hanPattern.matcher(char.toString())
                val digitPattern = Pattern.compile("[0-9]")
                val digitMatcher = digitPattern.matcher(char.toString())
                val letterPattern = Pattern.compile("[a-zA-Z]")
                val letterMatcher = letterPattern.matcher(char.toString())
                val markPattern = Pattern.compile("['，:!：！]")
                val markMatcher = markPattern.matcher(char.toString())
                if (hanMatcher.find() || markMatcher.find() || digitMatcher.find() || letterMatcher.find()) {
                    str += char
                } else {
                    showToast("请输入数字,字母,汉字")
                    str = ""
                    break
                }
            }

            // An empty source, as when deleting, also ends here with "", which leaves the deletion
            // unchanged.
            if (str.isNotEmpty()) {
                null
            } else {
                ""
            }

        }, InputFilter.LengthFilter(40))

    }

    /**
     * Spins the view one full turn per second. A repeatCount of -1 means it repeats until paused.
     * start restarts from 0 degrees, and its pause listener enables replaceLl again.
     */
    fun rotateRecommend(view: View, isStart: Boolean) {
        if (recommendAnimator == null) {
            recommendAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
            recommendAnimator?.repeatCount = -1
            recommendAnimator?.duration = 1000
            recommendAnimator?.addPauseListener(object : Animator.AnimatorPauseListener {
                override fun onAnimationPause(animation: Animator?) {
                    findViewById<LinearLayout>(R.id.replaceLl)?.isEnabled = true
                }

                override fun onAnimationResume(animation: Animator?) {
                }

            })
        }
        if (isStart) {
            recommendAnimator?.start()
        } else {
            recommendAnimator?.pause()
        }
    }

    /**
     * Same pattern as rotateRecommend for the hot-word icon, except that the pause listener
     * enables replaceLl1.
     */
    fun rotateHotWords(view: View, isStart: Boolean) {
        if (hotWordsAnimator == null) {
            hotWordsAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
            hotWordsAnimator?.repeatCount = -1
            hotWordsAnimator?.duration = 1000
            hotWordsAnimator?.addPauseListener(object : Animator.AnimatorPauseListener {
                override fun onAnimationPause(animation: Animator?) {
                    findViewById<LinearLayout>(R.id.replaceLl1)?.isEnabled = true
                }

                override fun onAnimationResume(animation: Animator?) {
                }

            })
        }
        if (isStart) {
            hotWordsAnimator?.start()
        } else {
            hotWordsAnimator?.pause()
        }
    }
}
