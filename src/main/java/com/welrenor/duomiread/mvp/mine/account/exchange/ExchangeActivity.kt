/*
 * Shows a withdrawal screen with the withdrawable amount, today's red-packet count, the bean
 * balance, an income line chart, a scrolling notice marquee and the sign-in state. It also decides
 * whether the withdraw button may open the next screen. initData wires the views and calls
 * getData, which fires three presenter requests. The anonymous control callbacks fill the views
 * and keep the latest WithdrawLoadBean. The load callback rebuilds the chart lists and then calls
 * initLineChart, and onResume repeats that load.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.gongwen.marqueen.MarqueeView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.mvp.bookshelf.BookShelfControl
import com.welrenor.duomiread.mvp.bookshelf.BookShelfPresenter
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_exchange.*
import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import org.greenrobot.eventbus.EventBus

class ExchangeActivity : BaseActivity() {
    /**
     * Only the withdrawal presenter is handed to the base class; bookShelfPresenter is not
     * returned here.
     */
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
       return R.layout.activity_exchange
    }

    /**
     * Renders ExchangeNoticeBean items for the marquee and receives its list in
     * showWithdrawNotice.
     */
    private var mNoticeHolderView: ExchangeNoticeHolderView? = null

    /**
     * Latest withdrawLoad result; while it is still null, the withdraw button does nothing.
     */
    private var mWithdrawLoadBean: WithdrawLoadBean? = null

    override fun initData() {
        super.initData()
        val toolbar: CommonToolBar = findViewById(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("提现")
        toolbar.addOnBackListener {
            onBackPressed()
        }
        marqueeView = findViewById<MarqueeView<View, ExchangeNoticeBean>>(R.id.marqueeView)
        mNoticeHolderView = ExchangeNoticeHolderView(this)
        marqueeView?.let {
            it.setMarqueeFactory(mNoticeHolderView)
            // Item clicks are taken by an empty handler, so tapping a notice has no effect.
            it.setOnItemClickListener { _, _, _ -> }
        }
        findViewById<TextView>(R.id.tv_gotoRead).setOnClickListener {
            // The event goes out on the bus before MainActivity is started.
            EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
            nextActivity(MainActivity::class.java)
        }

        findViewById<TextView>(R.id.tv_gotoSign).setOnClickListener {
            // When the dialog's callback runs, an event is posted and the sign state is requested
            // again, so showSign relabels the button.
            SignDialogNew(this) {
                EventBus.getDefault().post(BaseEventBean(0))
                bookShelfPresenter.getSign()
            }.show()
        }

        findViewById<TextView>(R.id.tv_exchange_now).setOnClickListener {
            // The checks run in order: no data, then phone binding, then today's flag. Any
            // todayIsWithdraw other than "0", including null, shows the already-withdrawn toast.
            if (mWithdrawLoadBean==null){
                return@setOnClickListener
            }
            if (mWithdrawLoadBean?.isBindMobile=="0"){
                nextActivity(BindPhoneActivity::class.java)
                showToast("请先绑定手机号")
                return@setOnClickListener
            }
            if (mWithdrawLoadBean?.todayIsWithdraw!="0"){
                showToast("今日已提现，请明天再来")
                return@setOnClickListener
            }
            nextActivity(ExchangeBeanActivity::class.java)
        }
        // The hint shows when there is no user, or when the mobile is null or empty; otherwise the
        // layout's own visibility stays.
        if (AccountHelper.getUser()==null||AccountHelper.getUser().mobile==null||AccountHelper.getUser().mobile.isEmpty()){
            findViewById<TextView>(R.id.tv_tip_bind_phone).visibility=View.VISIBLE
        }
        getData()
    }


    /**
     * Results arrive asynchronously in showWithdrawLoad, showWithdrawNotice and showSign.
     */
    fun getData() {
        presenter.withdrawLoad()
        presenter.withdrawMsgs()
        bookShelfPresenter.getSign()
    }

    /**
     * A property initializer creates this presenter during construction, so it exists before
     * initData calls getData.
     */
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showWithdrawLoad(bean: WithdrawLoadBean) {
            mWithdrawLoadBean=bean
            findViewById<TextView>(R.id.tv_withdrawCount).text="平台今日已派发红包 ${bean.withdrawCount} 个"
            // Amounts above 1 use "###.00", so 12.5 shows "12.50". Amounts of 1 or less use plain
            // toString, so 0.5 shows "0.5"; the pattern would render it as ".50".
            if (bean.withdrawableAmount!!>1f){
                findViewById<TextView>(R.id.tv_withdrawAmount).text=DecimalFormat("###.00").format(bean.withdrawableAmount!!)
            }else{
                findViewById<TextView>(R.id.tv_withdrawAmount).text="${bean.withdrawableAmount!!}"
            }

            findViewById<TextView>(R.id.beansTv).text=bean.bookbeansCount+"书豆"
            // The lists are cleared on every load, so repeated loads from onResume replace the
            // points instead of appending. maxValue is not reset, so it keeps the highest value
            // seen so far.
            mAxisXValues.clear()
            mPointValues.clear()
            // A null incomeList or bookBean throws here through the !! operators.
            for (i in 0 until bean.incomeList?.size!!) {
                mAxisXValues.add(AxisValue(i.toFloat()).setLabel(bean.incomeList!![i].time))
                mPointValues.add(PointValue(i.toFloat(), bean.incomeList!![i].bookBean!!))
                if (maxValue<bean.incomeList!![i].bookBean!!){
                    maxValue=bean.incomeList!![i].bookBean!!
                }
            }
            // Y axis is split into four equal steps up to the highest value
            val average = (maxValue/4).toInt()

            // For example, maxValue 10 gives average 2 (2.5 truncated) and labels 0, 2, 4, 6, 8.
            // The starting maxValue of 4 gives 0, 1, 2, 3, 4.
            values.clear()
            var i = 0
            while (i<5){
                values.add(AxisValue((average*i).toFloat()))
                i++
            }
            // initLineChart reads mPointValues, mAxisXValues, values and maxValue, so it must run
            // after they are filled.
            initLineChart()
        }
        override fun showWithdrawNotice(bean: MutableList<ExchangeNoticeBean>) {
            // The list is copied before it is given to the holder, and flipping restarts with the
            // new items.
            mNoticeHolderView?.setData(bean.toList())
            marqueeView?.startFlipping()
        }
    })
    private val bookShelfPresenter= BookShelfPresenter(object : BookShelfControl(this) {
        override fun showSign(bean: SignBean) {
            // Only isSign equal to 1 counts as signed; any other value shows the go-sign label.
            if (bean.isSign==1){
                findViewById<TextView>(R.id.tv_gotoSign).text="已签到"
            }else{
                findViewById<TextView>(R.id.tv_gotoSign).text="去签到"
            }
        }
    })

    private var marqueeView: MarqueeView<View, ExchangeNoticeBean>? = null

    private var currentTime = ""

    override fun onStart() {
        super.onStart()
        // Flipping restarts on every start, so the marquee runs again whenever the screen comes
        // back.
        marqueeView?.startFlipping()
    }

    private var mPointValues: MutableList<PointValue> =ArrayList()

    private var mAxisXValues: MutableList<AxisValue> =ArrayList()

    /**
     * Starts at 4, so an empty income list still yields a 0 to 4 Y axis.
     */
    private var maxValue=4f

    private var values: MutableList<AxisValue> =ArrayList()


    /**
     * Builds the visible income curve and an invisible guide line from the lists filled in
     * showWithdrawLoad, then attaches both to lineChart.
     */
    private fun initLineChart() {
        val line = Line(mPointValues).setColor(Color.parseColor("#FF7F4C")) //折线的颜色
        val lines: MutableList<Line> = ArrayList()
        line.setShape(ValueShape.CIRCLE)
        line.setCubic(true) //曲线是否平滑
        line.setFilled(true) //是否填充曲线的面积
        line.setHasLabels(true) //曲线的数据坐标是否加上备注
        //设置数据注释显示格式
        line.setFormatter(SimpleLineChartValueFormatter(0)) //0表示取整 不设置就是0.00

        line.setHasLines(true) //是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true) //是否显示圆点 如果为false 则没有原点只有点显示（每个数据点都是个大的圆点)
        line.setStrokeWidth(1)
        line.setPointRadius(3) //设置点的半径

        // 不可见的辅助线，用来撑开坐标范围
        val guidePoints: MutableList<PointValue> = ArrayList()
        // The guide spans the origin up to 1.2 times maxValue, so maxValue 10 stretches the range
        // to 12 and leaves room above the highest point.
        guidePoints.add(PointValue(2F,maxValue*1.2f))
        guidePoints.add(PointValue(0F,0F))
        val guideLine = Line(guidePoints).setColor(Color.parseColor("#ffffff")) //折线的颜色
        guideLine.setShape(ValueShape.CIRCLE)
        guideLine.setCubic(false) //曲线是否平滑
        guideLine.setFilled(false) //是否填充曲线的面积
        guideLine.setHasLabels(false) //曲线的数据坐标是否加上备注
        guideLine.setHasLines(false) //是否用线显示。如果为false 则没有曲线只有点显示
        guideLine.setHasPoints(false) //是否显示圆点 如果为false 则没有原点只有点显示（每个数据点都是个大的圆点)

        // The guide line is added before the income line, so it comes first in the chart data.
        lines.add(guideLine)
        lines.add(line)

        //坐标抽的数据
        val axisX = Axis()
        //最下面显示的坐标抽  也就是x坐标轴
        val axisY = Axis()
        //左边的坐标抽  y坐标轴

        val data = LineChartData()
        //设置label的背景色
        data.setValueLabelBackgroundColor(Color.TRANSPARENT)
        //设置是否要为label添加背景色
        data.setValueLabelBackgroundAuto(true)
        //设置是否要显示label的背景色
        data.setValueLabelBackgroundEnabled(true)
        // Label text stays small so the rounded values fit above closely spaced points.
        data.setValueLabelTextSize(6)
        //设置label的字体颜色
        data.setValueLabelsTextColor(Color.WHITE)
        data.setLines(lines)
        //*********** 设置X轴 **********
        axisX.setHasTiltedLabels(false)
        axisX.setTextColor(Color.GRAY)
        axisX.setTextSize(9)
        axisX.setMaxLabelChars(0)
        // X labels are the time strings taken from incomeList, one per index.
        axisX.setValues(mAxisXValues) //填充X轴的坐标名称
        axisX.setHasLines(false)
        data.setAxisXBottom(axisX)
        //*********** 设置Y轴 **********
        axisY.setTextSize(9)
        axisY.setHasLines(true)
        axisY.setMaxLabelChars(6)
        // Y labels come from the five evenly spaced values built in showWithdrawLoad.
        axisY.setValues(values)
        data.setAxisYLeft(axisY)

        //设置行为属性，滑动、缩放等
        lineChart.setInteractive(false)
        lineChart.setZoomType(ZoomType.HORIZONTAL)
        lineChart.setMaxZoom(1F)
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL)
        //设置拖动
        lineChart.lineChartData=data

        lineChart.visibility=View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the bind and today flags the withdraw button checks,
        // for example after returning from phone binding or a withdrawal.
        presenter.withdrawLoad()
    }

}
