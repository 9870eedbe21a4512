/*
 * Shows one page of messages, picked by the TYPE argument (1 or 2) and fetched through
 * MsgApiPresenter. Results come back through the anonymous view object and are appended to the
 * list for that type. The whole list is then handed to the adapter, and load more asks for the
 * page after the last loaded id. Tapping an item marks it read and routes by the message type,
 * partly through a Handler after 200 ms. readMsg stores the id in SPUtils so that the read
 * callbacks can tell a mark-all "0" from a single id.
 */
package com.welrenor.duomiread.mvp.message

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.message.model.MsgModel
import com.welrenor.duomiread.mvp.message.remote.MsgApiControl
import com.welrenor.duomiread.mvp.message.remote.MsgApiListener
import com.welrenor.duomiread.mvp.message.remote.MsgApiPresenter
import com.welrenor.duomiread.mvp.mine.account.AccountActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import kotlinx.android.synthetic.main.message_list_fragment.*
import org.greenrobot.eventbus.EventBus

class MessageListFragment : BaseAppCompatFragment(), OnRefreshLoadMoreListener, MsgPopupWindow.PopupWindowItemClickListener {

    private var adapter: MessageAdapter? = null
    /**
     * Each instance fills only the list that matches its type, so the other list stays empty.
     */
    val businessMsgList = arrayListOf<MsgModel>()
    val sysNewsMsgList = arrayListOf<MsgModel>()
    /**
     * It stays -1 until init reads the argument. showResult and getMsgList act only on 1 and 2,
     * while readMsg sends any value other than 1 to the system news call.
     */
    private var type: Int = -1
    private var remote: MsgApiPresenter =
            MsgApiPresenter(object : MsgApiControl(this), MsgApiListener.View {

                override fun onBusinessMsgResult(list: List<MsgModel>) {
                    showResult(list)
                }

                override fun onSysNewsResult(list: List<MsgModel>) {
                    showResult(list)
                }

                // It reads back the id that readMsg stored, and only a stored "0" flips every
                // loaded message to status 1. The adapter holds a copy of the list that shares the
                // same MsgModel objects, so the greyed rows appear on the next rebind, because
                // notifyDataSetChanged runs before the loop.
                override fun onReadBusinessMsgList(readResult: Boolean) {
                    stopLoadingAnima()
                    adapter?.notifyDataSetChanged()
                    if (Integer.parseInt(SPUtils.getString("READ_MSG_ID", "-1")) == 0) {
                        for (msg in businessMsgList) {
                            msg.status = 1
                        }
                        showToast("全部消息已读")
                    }
                }

                // This mirrors the business read callback, but works on sysNewsMsgList for the
                // notice page.
                override fun onReadSysNewsResult(readResult: Boolean) {
                    stopLoadingAnima()
                    adapter?.notifyDataSetChanged()
                    if (Integer.parseInt(SPUtils.getString("READ_MSG_ID", "-1")) == 0) {
                        for (msg in sysNewsMsgList) {
                            msg.status = 1
                        }
                        showToast("全部通知已读")
                    }
                }
            })

    /**
     * The what codes mean: 1 opens a book by the id in obj, 2 posts GOTODISCOVER (MessageActivity
     * finishes on it), 3 opens the URL in obj, 4 and 5 open recharge or VIP when logged in and
     * login otherwise. Returning false also passes the message on to the plain Handler, whose
     * default handleMessage does nothing.
     */
    var mHandler = Handler(Handler.Callback {
        when (it.what) {
            1 -> {
                BookDetailActivity.startActivity(activity, it.obj.toString())
            }

            2 -> {
                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
            }
            3 -> {
                startActivity(Intent(activity, WebViewActivity::class.java).apply { putExtra("URL", it.obj.toString()) })
            }
            4 -> {
                if (AccountHelper.isLogin()) {
                    nextActivity(RechargeActivity::class.java)
                } else {
                    nextActivity(LoginActivity::class.java)
                }
            }
            5 -> {
                if (AccountHelper.isLogin()) {
                    nextActivity(VipActivity::class.java)
                } else {
                    nextActivity(LoginActivity::class.java)
                }
            }
        }
        false
    })

    override fun getPresenter(): MvpPresenter? {
        return remote
    }

    override fun getLayoutId(): Int {
        return R.layout.message_list_fragment
    }


    override fun init() {
        super.init()
        // This throws only when no arguments bundle is set. A bundle without TYPE yields 0, which
        // matches neither 1 nor 2, so getMsgList sends no request.
        arguments?.getInt("TYPE") ?: throw NullPointerException()
        type = arguments!!.getInt("TYPE")
        // The adapter starts with no data, and showResult fills it later.
        adapter = MessageAdapter(null, recyclerView)
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val model = adapter!!.data[position] as MsgModel
                // On the message page, types 1 and 2 go to VIP through what 5 after 200 ms (case 5
                // ignores obj). Type 5 opens the book by novelId, 6 posts GOTOMINE, and 3 opens
                // account or login. Any other type is only marked read.
                if (type == 1) {
                    when (model.type) {

                        1, 2 -> mHandler.sendMessageDelayed(Message().apply {
                            obj = model.sourceId.toString()
                            what = 5
                        }, 200)

                        5 -> {
                            BookDetailActivity.startActivity(activity, model.novelId.toString())
                        }
                        6 -> {
                            EventBus.getDefault().post(CommonConstants.GOTOMINE)
                        }
                        3 -> {
                            if (AccountHelper.isLogin()) {
                                nextActivity(AccountActivity::class.java)
                            } else {
                                nextActivity(LoginActivity::class.java)
                            }
                        }
                    }
                    // A read request is sent only for unread items. The local status is set to 1
                    // right away, so the row greys on its next bind before the server answers.
                    if (model.status == 0) {
                        readMsg("${model.id}")
                    }
                    model.status = 1
                } else if (type == 2) {
                    if (model.status == 0) {
                        readMsg("${model.id}")
                    }
                    // On the notice page, the message type itself becomes the handler code, so
                    // types 1–5 map to the cases above and any other type does nothing. Type 3
                    // carries uRL, and the rest carry sourceId. A null type throws here.
                    mHandler.sendMessageDelayed(Message().apply {
                        obj = when (model.type) {
                            3 -> model.uRL
                            else -> model.sourceId.toString()
                        }
                        what = model.type!!
                    }
                            .apply {
                                // The status is changed while the message is being built, before
                                // it is queued.
                                model.status = 1
                            }, 200)
                }
            }
        })
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessageListFragment.adapter
        }
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // The first page is requested even when logged out, while a logged-out user sees the empty
        // view at once.
        getMsgList()
        if (!AccountHelper.isLogin()) {
            showResult(listOf())
        }
    }

    fun showResult(list: List<MsgModel>) {
        stopLoadingAnima()
        // New rows are appended at the end, and an empty result leaves the list unchanged.
        // setNewData gets a copy, so the adapter's rows change only on the next showResult.
        if (list.isNotEmpty() && list.size > 0) {
            if (type == 1) {
                businessMsgList.addAll(businessMsgList.size, list)
            } else if (type == 2) {
                sysNewsMsgList.addAll(sysNewsMsgList.size, list)
            }
        }
        val dataSize = if (type == 1) {
            businessMsgList.size
        } else {
            sysNewsMsgList.size
        }
        if (dataSize > 0) {
            adapter?.setNewData(if (type == 1) {
                businessMsgList.toList()
            } else {
                sysNewsMsgList.toList()
            })
        } else {
            // When the list for this type has no rows, the empty view is set up with a placeholder
            // image and text.
            adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.msg_empty_bg)?.setEmptyContent("还木有收到一条消息~~")
            adapter?.showNoDataView()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // The spinner stops before the request is made, and the new rows arrive later through
        // showResult.
        refreshLayout?.finishLoadMore()
        getMsgList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // A refresh only stops the spinner and loads nothing.
        refreshLayout?.finishRefresh()
    }

    fun readMsg(msgId: String) {
        // The id has to be stored before the request, because both read callbacks parse it back to
        // check for the mark-all "0".
        SPUtils.putString("READ_MSG_ID", msgId)
        if (type == 1) {
            remote.readBusinessMsgList(msgId)
        } else {
            remote.readSystemNewsList(msgId)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * For example, if the last loaded business message has id 57, the next request passes "57".
     */
    fun getMsgList() {
        // pages by the id of the last loaded message, "0" for the first page
        if (type == 1) {
            remote.getBusinessMsgList(if (businessMsgList.size > 0)
                businessMsgList[businessMsgList.size - 1].id.toString() else "0")
        } else if (type == 2) {
            remote.getSystemNewsList(if (sysNewsMsgList.size > 0)
                sysNewsMsgList[sysNewsMsgList.size - 1].id.toString() else "0")
        }
    }

    /**
     * Rows with status 0 show a dark title, grey text, the new badge and the new background image.
     * Any other status shows light grey text and hides the badge. A tap on msg_item reaches the
     * item child listener set in init.
     */
    class MessageAdapter(data: MutableList<MsgModel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<MsgModel>(recyclerView, R.layout.message_list_item, data) {

        override fun convert(helper: BaseViewHolder?, item: MsgModel?) {
            helper?.setText(R.id.msg_title_text, item?.title)?.setTextColor(R.id.msg_title_text, if (item?.status == 0) {
                Color.parseColor("#2E3138")
            } else {
                Color.parseColor("#CCCCCC")
            })?.setText(R.id.msg_centent, item?.description)
                    ?.setTextColor(R.id.msg_centent, if (item?.status == 0) {
                        Color.parseColor("#888888")
                    } else {
                        Color.parseColor("#CCCCCC")
                    })
                    ?.setText(R.id.msg_time, item?.createTime)
                    ?.setTextColor(R.id.msg_time, if (item?.status == 0) {
                        Color.parseColor("#888888")
                    } else {
                        Color.parseColor("#CCCCCC")
                    })
                    ?.setVisible(R.id.msg_new, item?.status == 0)?.setImageResource(R.id.msg_new_iamge, if (item?.status == 0) {
                        R.mipmap.msg_bg_new
                    } else {
                        R.mipmap.msg_bg
                    })?.addOnClickListener(R.id.msg_item)
        }
    }

    /**
     * Nothing happens here when a popup item is clicked.
     */
    override fun onPopupWindowItemClick(msgModel: MsgModel?) {

    }
}
