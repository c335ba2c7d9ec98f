package com.rs.camera.universal.ui.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.rs.camera.universal.adapter.QnHomeMonthBillAapter
import com.rs.camera.universal.bean.HomeSection
import com.rs.camera.universal.bean.QnHomeBillBean
import com.rs.camera.universal.bean.QnLocalBillInfo
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.guide.QnGuideViewHelper
import com.rs.camera.universal.util.JDSharedPreUtils
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.SPUtils
import com.rs.camera.universal.util.SizeUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuLayout

import kotlinx.android.synthetic.main.fragment_account_book.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u7ac8u7229_2
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.u7229u98b1_2

class AccountFragment : BaseFragment() {
    var chooseMonth = ""
    var isRefresh = false
    var isLoadMore = false
    var dataList: MutableList<HomeSection> = mutableListOf()
    var jDHomeMonthBillAapter: QnHomeMonthBillAapter? = null
    var lastMonth = ""
    var nextMonth = ""
    override fun setLayoutResId(): Int = 2131427414

    override fun initFData() {
        smart_refresh_layout.setOnRefreshListener {
            isRefresh = true
            isLoadMore = false
            JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                var isAdd = false
                var beforeMonth = ""
                list.forEach {
                    if (!isAdd && chooseMonth != it.date && compareDate(chooseMonth, it.date)) {
                        isAdd = true
                        beforeMonth = it.date
                    }
                }
                if (beforeMonth.isNotEmpty()) {
                    chooseMonth = beforeMonth
                    val ys = chooseMonth.split("-")
                    tv_year.text = ys[0]
                    tv_month.text = ys[1]
                    refreshLocalData()
                } else {
                    smart_refresh_layout.鷙龘()
                    smart_refresh_layout.鬚蠶矡糴()
                }
            } ?: kotlin.run {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                smart_refresh_layout.鷙龘()
                smart_refresh_layout.鬚蠶矡糴()
            }
        }
        smart_refresh_layout.簾癵鷙矡簾 = false
        smart_refresh_layout.setOnLoadMoreListener {
            isRefresh = false
            isLoadMore = true
            JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                var beforeMonth = chooseMonth
                list.forEach {
                    if (chooseMonth != it.date) {
                        if (compareDate(it.date, chooseMonth)) {
                            beforeMonth = it.date
                        }
                    }
                }
                if (beforeMonth.isNotEmpty()) {
                    chooseMonth = beforeMonth
                    val ys = beforeMonth.split("-")
                    tv_year.text = ys[0]
                    tv_month.text = ys[1]
                    refreshLocalData()
                } else {
                    smart_refresh_layout.鷙龘()
                    smart_refresh_layout.鬚蠶矡糴()
                }
            } ?: kotlin.run {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                smart_refresh_layout.鷙龘()
                smart_refresh_layout.鬚蠶矡糴()
            }
        }
        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(activity, AppendBillMSActivity::class.java), 100)
            }
        })
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                val ys = chooseMonth.split("-")
                val psc = Calendar.getInstance()
                psc.set(1900, 0, 1)
                val pec = Calendar.getInstance()
                pec.set(2100, 0, 1)
                val pvc = Calendar.getInstance()
                pvc.set(ys[0].toInt(), ys[1].toInt() - 1, 1)
                val timePickerBuilder = AccountFragmentInitFDataOnEventClickTimePickerBuilderClosure4x1(this@AccountFragment)
                // month picker options: year and month columns only
                val options = u8836u9c45u9f15(2)
                options.糴籲貜鱅鱅竈蠶 = activity
                options.蠶鱅鼕 = timePickerBuilder
                options.貜齇蠶癵鼕蠶籲龘 = booleanArrayOf(true, true, false, false, false, false)
                options.竈爩癵籲 = "取消"
                options.颱齇蠶爩貜鬚 = "确定"
                options.矡鬚 = 20
                options.鬚癵鼕蠶 = 20
                options.齇籲鱅蠶籲竈鬚颱癵 = "选择月份"
                options.癵糴龘蠶籲糴颱簾 = false
                options.鼕蠶鱅爩鬚蠶鬚 = false
                options.鱅簾颱齇爩齇鷙竈 = resources.getColor(2131034208)
                options.竈鼕鷙蠶爩癵 = resources.getColor(2131034161)
                options.貜矡颱 = resources.getColor(2131034161)
                options.鬚鷙爩爩鱅 = resources.getColor(2131034161)
                options.簾籲貜鼕癵 = resources.getColor(2131034208)
                options.籲蠶鱅矡 = pvc
                options.竈爩 = psc
                options.龘鱅籲糴貜鱅 = pec
                options.爩颱 = "年"
                options.鼕爩簾 = "月"
                options.貜鬚鷙 = ""
                options.鷙蠶龘籲龘矡鼕齇 = ""
                options.蠶爩竈糴鬚籲鬚 = ""
                options.貜貜糴蠶鼕蠶糴 = ""
                options.鬚鼕鼕蠶 = false
                options.鱅貜簾貜颱癵 = false
                u7ac8u7229_2(options).籲蠶鱅矡()
            }
        })
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, rl_top)
        if (!SPUtils.getInstance().getBoolean("isFirst",false)){
            SPUtils.getInstance().put("isFirst",true)
            QnGuideViewHelper(activity)
                .addView(2131231031,0)
                .addView(2131231119,1)
                .listenter()
                .dismiss {
                }
                .show()
        }
        val sdf = SimpleDateFormat("yyyy-MM")
        val calendar = Calendar.getInstance()
        val text = sdf.format(calendar.time)
        chooseMonth = text
        val ys = text.split("-")
        tv_year.text = ys[0]
        tv_month.text = ys[1]
        val lastCalendar = Calendar.getInstance()
        lastCalendar.add(Calendar.MONTH, -1)
        val lastMonth = sdf.format(lastCalendar.time)
        this.lastMonth = lastMonth
        val nextCalendar = Calendar.getInstance()
        nextCalendar.add(Calendar.MONTH, 1)
        val nextMonth = sdf.format(nextCalendar.time)
        this.nextMonth = nextMonth

        Log.d("hahah",""+lastMonth+"...."+nextMonth)

        rv_month_bill.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_month_bill.setSwipeMenuCreator { _, rightMenu, _ ->
            MobclickAgent.onEvent(activity,"deleteBill")

            val width = SizeUtils.dp2px(67f)
            val deleteItem = u7229u98b1_2(activity).apply {
                蠶鱅鼕 = ColorDrawable(resources.getColor(2131034194))
                鬚鬚鷙貜籲 = "删除"
                糴蠶竈颱癵籲鼕癵簾 = ColorStateList.valueOf(resources.getColor(2131034208))
                貜齇蠶癵鼕蠶籲龘 = width
                籲蠶鱅矡 = LinearLayout.LayoutParams.MATCH_PARENT
            }
            rightMenu.鬚鬚鷙貜籲.add(deleteItem)
        }
        rv_month_bill.setOnItemMenuClickListener { menuBridge, position ->
            val viewGroup = menuBridge.蠶鱅鼕 as SwipeMenuLayout
            viewGroup.籲蠶鱅矡(viewGroup.鬚颱)
            MobclickAgent.onEvent(activity,"deleteBill")
            val homeSection = dataList[position]
            if (homeSection.dailyBillDetailQn != null) {
                val dailyBillDetailQn = homeSection.dailyBillDetailQn
                val id = dailyBillDetailQn!!.id
                var isDel = false
                JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                    list.forEach {
                        if (chooseMonth == it.date && !isDel) {
                            var qnHomeBillBean = it.qnHomeBillBean!!
                            val dailyBillDetailList = qnHomeBillBean.dailyBillDetailList
                            val totalIncomeAmount = qnHomeBillBean.totalIncomeAmount
                            val totalExpenditureAmount = qnHomeBillBean.totalExpenditureAmount
                            for (daily in dailyBillDetailList!!) {
                                if (daily.id.toLong() == id && !isDel) {
                                    isDel = true
                                    val incomeAmount = daily.incomeAmount
                                    val expenditureAmount = daily.expenditureAmount
                                    qnHomeBillBean.totalIncomeAmount = (BigDecimal(totalIncomeAmount).subtract(BigDecimal(incomeAmount))).toString()
                                    qnHomeBillBean.totalExpenditureAmount = (BigDecimal(totalExpenditureAmount).subtract(BigDecimal(expenditureAmount))).toString()
                                    dailyBillDetailList.remove(daily)
                                    break
                                }
                            }
                        }
                    }
                    JDSharedPreUtils.getInstance().setDataList("billInfoList", list)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }

            } else {
                val id = homeSection.userAccountBook!!.id
                val dailyBillId = homeSection.userAccountBook!!.dailyBillId
                val billAmount = homeSection.userAccountBook!!.billAmount
                val billTypeName = homeSection.userAccountBook!!.billTypeName
                var isDel = false
                JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                    list.forEach {
                        if (chooseMonth == it.date && !isDel) {
                            var qnHomeBillBean = it.qnHomeBillBean!!
                            val dailyBillDetailList = qnHomeBillBean.dailyBillDetailList!!
                            for (daily in dailyBillDetailList) {
                                if (daily.id.toLong() == dailyBillId && !isDel) {
                                    val userAccountBooks = daily.userAccountBooks!!
                                    for (book in userAccountBooks) {
                                        if (book.id.toLong() == id && !isDel) {
                                            isDel = true
                                            if (billTypeName.equals("收入")) {
                                                daily.incomeAmount = (BigDecimal(daily.incomeAmount).subtract(BigDecimal(billAmount))).toString()
                                                qnHomeBillBean.totalIncomeAmount = (BigDecimal(qnHomeBillBean.totalIncomeAmount).subtract(BigDecimal(billAmount))).toString()
                                            } else {
                                                daily.expenditureAmount = (BigDecimal(daily.expenditureAmount).subtract(BigDecimal(billAmount))).toString()
                                                qnHomeBillBean.totalExpenditureAmount = (BigDecimal(qnHomeBillBean.totalExpenditureAmount).subtract(BigDecimal(billAmount))).toString()
                                            }
                                            userAccountBooks.remove(book)
                                            break
                                        }
                                    }
                                    if (userAccountBooks.size == 0) {
                                        dailyBillDetailList.remove(daily)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    JDSharedPreUtils.getInstance().setDataList("billInfoList", list)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            }
        }
        jDHomeMonthBillAapter = QnHomeMonthBillAapter(dataList)
        rv_month_bill.adapter = jDHomeMonthBillAapter
        class_header.setEnableLastTime(false)

        //=======classicsFooter===
        ClassicsFooter.竈爩癵籲 = "上拉查看上月数据"
        ClassicsFooter.齇籲鱅蠶籲竈鬚颱癵 = "上拉查看上月数据"

        ClassicsFooter.鬚鷙爩爩鱅 = "...正在加载..."
        ClassicsFooter.貜矡颱 = "...正在加载..."

        smart_refresh_layout.簾齇癵(100f)
        smart_refresh_layout.龘鷙(100f)
        // apply the new drag rates to the header and footer, re-measuring them if not attached yet
        smart_refresh_layout.齇矡龘蠶鼕蠶 = 1.5f
        if (smart_refresh_layout.鷙齇齇糴籲糴糴 != null && smart_refresh_layout.颱齇蠶龘) {
            smart_refresh_layout.鷙齇齇糴籲糴糴.鷙龘(
                    smart_refresh_layout.鷙鱅癵矡竈蠶竈鼕,
                    smart_refresh_layout.貜鷙糴龘蠶鼕鬚籲竈,
                    (smart_refresh_layout.貜鷙糴龘蠶鼕鬚籲竈 * smart_refresh_layout.齇矡龘蠶鼕蠶).toInt()
            )
        } else {
            smart_refresh_layout.龘癵矡矡竈簾爩鱅 = smart_refresh_layout.龘癵矡矡竈簾爩鱅.鬚鬚鷙貜籲()
        }
        smart_refresh_layout.矡齇簾蠶竈蠶 = 1.5f
        if (smart_refresh_layout.糴蠶 != null && smart_refresh_layout.颱齇蠶龘) {
            smart_refresh_layout.糴蠶.鷙龘(
                    smart_refresh_layout.鷙鱅癵矡竈蠶竈鼕,
                    smart_refresh_layout.爩齇,
                    (smart_refresh_layout.爩齇 * smart_refresh_layout.矡齇簾蠶竈蠶).toInt()
            )
        } else {
            smart_refresh_layout.鬚籲 = smart_refresh_layout.鬚籲.鬚鬚鷙貜籲()
        }

        smart_refresh_layout.竈矡鱅矡蠶 = 1F
        smart_refresh_layout.癵癵籲糴 = 1F
        refreshUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    fun refreshLocalData() {
        var isHave = false
        JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
            list.forEach {
                if (it.date == chooseMonth) {
                    isHave = true
                    setListData(it.qnHomeBillBean!!)
                }
            }
        } ?: kotlin.run {
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        if (!isHave) {
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
            tv_income.text = "0"
            tv_expend.text = "0"
        }
        smart_refresh_layout.鷙龘()
        smart_refresh_layout.鬚蠶矡糴()
    }

    fun refreshUI() {
        isRefresh = false
        isLoadMore = false
        refreshLocalData()
    }

    fun compareDate(nowDate: String, compareDate: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM")
        try {
            val now: Date = dateFormat.parse(nowDate)
            val date: Date = dateFormat.parse(compareDate)
            return now.before(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun setListData(data: QnHomeBillBean) {
        dataList.clear()
        rv_month_bill.removeAllViews()
        val totalIncomeAmount1 = data.totalIncomeAmount.toString()
        val tv1 = if (totalIncomeAmount1.equals("0.0")) {
            "0"
        } else if (totalIncomeAmount1.equals("0.00")) {
            "0"
        } else {
            totalIncomeAmount1
        }
        tv_income.text = tv1

        if (data.totalIncomeAmount.toString().length>10){
            tv_income.textSize=16f
        }else if (data.totalIncomeAmount.toString().length>8){
            tv_income.textSize=19f
        }else{
            tv_income.textSize=25f
        }

        val totalExpenditureAmount1 = data.totalExpenditureAmount.toString()
        val tv2 = if (totalExpenditureAmount1.equals("0.0")) {
            "0"
        } else if (totalExpenditureAmount1.equals("0.00")) {
            "0"
        } else {
            totalExpenditureAmount1
        }
        tv_expend.text = tv2

        if (data.totalExpenditureAmount.toString().length>10){
            tv_expend.textSize=16f
        }else if (data.totalExpenditureAmount.toString().length>8){
            tv_expend.textSize=19f
        }else{
            tv_expend.textSize=25f
        }

        lastMonth = if (data.lastMonth.isNullOrEmpty()){
            ""
        }else{
            data.lastMonth
        }
        nextMonth = if (data.nextMonth.isNullOrEmpty()){
            ""
        }else{
            data.nextMonth
        }

        val dailyBillDetailList = data.dailyBillDetailList!!
        if (dailyBillDetailList.isNotEmpty()) {
            dailyBillDetailList.forEach {
                val section = HomeSection(true, it)
                dataList.add(section)
                val userAccountBooks = it.userAccountBooks
                if (userAccountBooks != null && userAccountBooks.isNotEmpty()) {
                    userAccountBooks.forEach {
                        val section2 = HomeSection(it)
                        dataList.add(section2)
                    }
                }
            }
        }
        if (dataList.size > 0) {
            rv_month_bill.visibility = View.VISIBLE
            ll_month_no_bill.visibility = View.GONE
        } else {
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
        }
        jDHomeMonthBillAapter!!.notifyDataSetChanged()

        rv_month_bill.measure(0, 0)
        val measuredHeight: Int = rv_month_bill.measuredHeight
        val metric = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metric)
        val mHeight = metric.heightPixels // 屏幕高度（像素）
        if (isRefresh) {
            smart_refresh_layout.鬚鷙爩爩鱅 = false
            smart_refresh_layout.癵籲簾龘龘齇齇鱅(false)
            class_header.visibility=View.GONE
            class_footer.visibility=View.GONE
            smart_refresh_layout.簾齇癵(0f)
            smart_refresh_layout.龘鷙(0f)
            val slideAnimation = TranslateAnimation(0f, 0f, -1000f, 0f)
            slideAnimation.duration = 400
            slideAnimation.fillAfter = false
            slideAnimation.fillEnabled = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    smart_refresh_layout.鬚鷙爩爩鱅=true
                    smart_refresh_layout.癵籲簾龘龘齇齇鱅(true)
                    class_header.visibility=View.VISIBLE
                    class_footer.visibility=View.VISIBLE
                    smart_refresh_layout.簾齇癵(100f)
                    smart_refresh_layout.龘鷙(100f)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            rv_month_bill.animation = slideAnimation
            slideAnimation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
        if (isLoadMore) {
            smart_refresh_layout.鬚鷙爩爩鱅 = false
            smart_refresh_layout.癵籲簾龘龘齇齇鱅(false)
            class_header.visibility=View.GONE
            class_footer.visibility=View.GONE
            smart_refresh_layout.簾齇癵(0f)
            smart_refresh_layout.龘鷙(0f)
            val slideAnimation = TranslateAnimation(0f, 0f, (mHeight - 300).toFloat(), 0f)
            slideAnimation.duration = 400
            slideAnimation.fillAfter = false
            slideAnimation.fillEnabled = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    smart_refresh_layout.癵籲簾龘龘齇齇鱅(true)
                    smart_refresh_layout.鬚鷙爩爩鱅 = true
                    smart_refresh_layout.簾齇癵(100f)
                    smart_refresh_layout.龘鷙(100f)
                    class_header.visibility=View.VISIBLE
                    class_footer.visibility=View.VISIBLE
                }
                override fun onAnimationStart(animation: Animation) {
                }
                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            rv_month_bill.animation = slideAnimation
            slideAnimation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
    }

}
