/*
 * Shows one month of locally stored bills as a sectioned list and lets the user move between
 * months, add, edit and delete bills. All data comes from the "billInfoList" list in
 * JDSharedPreUtils. Each QnLocalBillInfo holds a "yyyy-MM" date and a QnHomeBillBean with month
 * totals and per-day details, and chooseMonth picks which entry refreshLocalData hands to
 * setListData. Pulling down or up, picking a month, returning from AppendBillMSActivity and
 * deleting through the swipe menu all change chooseMonth or the stored list, then call
 * refreshLocalData. The isRefresh and isLoadMore flags must be set before that call, because
 * setListData reads them to pick the slide animation.
 */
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

import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnHomeMonthBillAdapter
import com.rs.camera.universal.bean.HomeSection
import com.rs.camera.universal.bean.QnHomeBillBean
import com.rs.camera.universal.bean.QnLocalBillInfo
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.guide.QnGuideViewHelper
import com.rs.camera.universal.util.JDSharedPreUtils
import com.rs.camera.universal.util.RxUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeMenuLayout

import kotlinx.android.synthetic.main.fragment_account_book.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView
import com.yanzhenjie.recyclerview.SwipeMenuItem

class AccountFragment : BaseFragment() {
    /**
     * Month on screen in "yyyy-MM" form. It is compared as a string with each stored entry's date,
     * so both must use the same zero-padded format, and it is split on "-" into the year and month
     * labels.
     */
    var chooseMonth = ""
    /**
     * isRefresh and isLoadMore tell setListData which way to slide the list in. Each gesture
     * handler sets at most one of them, and reloads that should not animate clear both.
     */
    var isRefresh = false
    var isLoadMore = false
    /**
     * Flat list shared by reference with the adapter: a day header section followed by one section
     * per bill of that day. Swipe and click positions index into it directly.
     */
    var dataList: MutableList<HomeSection> = mutableListOf()
    var jDHomeMonthBillAdapter: QnHomeMonthBillAdapter? = null
    /**
     * Neighbouring months. They are first computed from the clock in initFView, then replaced by
     * the values in each loaded bean, or set to empty when the bean has none.
     */
    var lastMonth = ""
    var nextMonth = ""
    override fun setLayoutResId(): Int = R.layout.fragment_account_book

    override fun initFData() {
        // Pull-down moves to a later month: it takes the first stored entry, in list order, whose
        // month is after chooseMonth. If there is none, the spinners are stopped and the current
        // month stays.
        smart_refresh_layout.setOnRefreshListener {
            isRefresh = true
            isLoadMore = false
            // A null stored list means there are no bills at all. The run block below then shows
            // the empty view with zero totals.
            JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                var isAdd = false
                var beforeMonth = ""
                list.forEach {
                    // compareDate(chooseMonth, it.date) is true only when the entry is strictly
                    // later. The isAdd flag keeps the first such hit, so a later entry in the list
                    // cannot overwrite it.
                    if (!isAdd && chooseMonth != it.date && compareDate(chooseMonth, it.date)) {
                        isAdd = true
                        beforeMonth = it.date
                    }
                }
                // The year and month labels are updated before refreshLocalData, so they match the
                // month being loaded.
                if (beforeMonth.isNotEmpty()) {
                    chooseMonth = beforeMonth
                    val ys = chooseMonth.split("-")
                    tv_year.text = ys[0]
                    tv_month.text = ys[1]
                    refreshLocalData()
                } else {
                    smart_refresh_layout.finishRefresh()
                    smart_refresh_layout.finishLoadMore()
                }
            } ?: kotlin.run {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                smart_refresh_layout.finishRefresh()
                smart_refresh_layout.finishLoadMore()
            }
        }
        // Load-more runs only on an explicit pull-up, not when the list is scrolled to its end.
        smart_refresh_layout.setEnableAutoLoadMore(false)
        // Pull-up moves to an earlier month: every entry before chooseMonth overwrites
        // beforeMonth, so the last such entry in list order wins. If the entries are stored in
        // ascending month order, that is the month just before chooseMonth.
        smart_refresh_layout.setOnLoadMoreListener {
            isRefresh = false
            isLoadMore = true
            JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                var beforeMonth = ""
                list.forEach {
                    if (chooseMonth != it.date) {
                        // The argument order is reversed from the refresh handler: here true means
                        // the entry's month is strictly before chooseMonth.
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
                    smart_refresh_layout.finishRefresh()
                    smart_refresh_layout.finishLoadMore()
                }
            } ?: kotlin.run {
                tv_income.text = "0"
                tv_expend.text = "0"
                rv_month_bill.visibility = View.GONE
                ll_month_no_bill.visibility = View.VISIBLE
                smart_refresh_layout.finishRefresh()
                smart_refresh_layout.finishLoadMore()
            }
        }
        // Request code 100 is the one onActivityResult checks, so the list reloads when the add
        // screen returns.
        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(activity, AppendBillMSActivity::class.java), 100)
            }
        })
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                // The picker opens on the first day of chooseMonth. Calendar months are
                // zero-based, hence the minus one: a month of "07" becomes 6.
                val ys = chooseMonth.split("-")
                val psc = Calendar.getInstance()
                // The selectable range runs from January 1900 to January 2100.
                psc.set(1900, 0, 1)
                val pec = Calendar.getInstance()
                pec.set(2100, 0, 1)
                val pvc = Calendar.getInstance()
                pvc.set(ys[0].toInt(), ys[1].toInt() - 1, 1)
                // The chosen month is handled by AccountFragmentMonthSelectListener, which is
                // given this fragment.
                val monthSelectListener = AccountFragmentMonthSelectListener(this@AccountFragment)
                // month picker options: year and month columns only
                val options = PickerOptions(2)
                options.context = activity
                options.timeSelectListener = monthSelectListener
                options.type = booleanArrayOf(true, true, false, false, false, false)
                options.textContentCancel = "取消"
                options.textContentConfirm = "确定"
                options.textSizeTitle = 20
                options.textSizeContent = 20
                options.textContentTitle = "选择月份"
                options.cyclic = false
                // With cancelable false, the picker closes only through its buttons, not by
                // tapping outside it.
                options.cancelable = false
                options.textColorConfirm = resources.getColor(R.color.account_white)
                options.textColorCancel = resources.getColor(R.color.account_gray)
                options.bgColorWheel = resources.getColor(R.color.account_gray)
                options.textColorTitle = resources.getColor(R.color.account_gray)
                options.textColorCenter = resources.getColor(R.color.account_white)
                options.date = pvc
                options.startDate = psc
                options.endDate = pec
                options.label_year = "年"
                options.label_month = "月"
                options.label_day = ""
                options.label_hours = ""
                options.label_minutes = ""
                options.label_seconds = ""
                options.isCenterLabel = false
                options.isDialog = false
                TimePickerView(options).show()
            }
        })
    }

    override fun initFView() {
        // Pads the top bar so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(activity!!, rl_top)
        // The flag is written before the guide is shown, so the guide for the add button and the
        // month chooser appears only on the first launch.
        if (!SPUtils.getInstance().getBoolean("isFirst",false)){
            SPUtils.getInstance().put("isFirst",true)
            QnGuideViewHelper(activity)
                .addView(R.id.iv_append_bill,0)
                .addView(R.id.ll_month_choose,1)
                .listener()
                .dismiss {
                }
                .show()
        }
        // Starts on the current month. lastMonth and nextMonth are shifted by Calendar.add, which
        // rolls over the year, so going back from January gives December of the previous year.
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
        // Every row gets the same right-side menu: one red "删除" item, 67dp wide and as tall as the
        // row. The analytics event fires each time a menu is created.
        rv_month_bill.setSwipeMenuCreator { _, rightMenu, _ ->
            MobclickAgent.onEvent(activity,"deleteBill")

            val width = SizeUtils.dp2px(67f)
            val deleteItem = SwipeMenuItem(activity).apply {
                setBackground(ColorDrawable(resources.getColor(R.color.account_red)))
                setText("删除")
                setTextColor(resources.getColor(R.color.account_white))
                setWidth(width)
                setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
            }
            rightMenu.addMenuItem(deleteItem)
        }
        // Deletion edits the stored list in place, writes it back and reloads. position indexes
        // dataList, so the row is either a day header (dailyBillDetailQn set) or a single bill.
        rv_month_bill.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            MobclickAgent.onEvent(activity,"deleteBill")
            val homeSection = dataList[position]
            // Day header: the whole day is removed, and its income and expenditure are subtracted
            // from the month totals. For example, a month income of "100.50" minus a day income of
            // "20" leaves "80.50".
            if (homeSection.dailyBillDetailQn != null) {
                val dailyBillDetailQn = homeSection.dailyBillDetailQn
                val id = dailyBillDetailQn!!.id
                var isDel = false
                JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")?.let { list ->
                    list.forEach {
                        // isDel stops the search after the first match, so if ids are duplicated
                        // only one record is removed.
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
                                    // The remove is followed at once by break, so the loop never
                                    // steps on after the list has changed.
                                    dailyBillDetailList.remove(daily)
                                    break
                                }
                            }
                        }
                    }
                    // The list is written back even when nothing matched, which stores it
                    // unchanged.
                    JDSharedPreUtils.getInstance().setDataList("billInfoList", list)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }

            } else {
                // Single bill: it is found first through its day (dailyBillId), then by its own
                // id. Its amount is taken off both the day total and the month total.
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
                                            // Only the exact type name "收入" counts as income; any
                                            // other name is treated as expenditure.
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
                                    // A day left with no bills is dropped as well, so no empty
                                    // header stays in the list.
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
        // The adapter is given dataList itself, so setListData only has to refill the list and
        // notify.
        jDHomeMonthBillAdapter = QnHomeMonthBillAdapter(dataList)
        rv_month_bill.adapter = jDHomeMonthBillAdapter
        // tapping a bill opens it for editing
        jDHomeMonthBillAdapter!!.setOnItemChildClickListener { _, _, position ->
            val book = dataList[position].userAccountBook ?: return@setOnItemChildClickListener
            // Header rows have already returned above. The intent passes isAppend as 2 together
            // with the bill's fields, and request code 100 makes the list reload afterwards.
            val intent = Intent(activity, AppendBillMSActivity::class.java)
            intent.putExtra("isAppend", 2)
            intent.putExtra("billId", book.id)
            intent.putExtra("billDateId", book.dailyBillId)
            intent.putExtra("dailyBillId", book.dailyBillId)
            intent.putExtra("chooseMonth", chooseMonth)
            intent.putExtra("billName", book.billName)
            intent.putExtra("billAmount", book.billAmount)
            intent.putExtra("billDate", book.billDate)
            intent.putExtra("remarks", book.remarks)
            intent.putExtra("billTypeName", book.billTypeName)
            startActivityForResult(intent, 100)
        }
        // Hides the header's last-updated time.
        class_header.setEnableLastTime(false)

        //=======classicsFooter===
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉查看上月数据"
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "上拉查看上月数据"

        ClassicsFooter.REFRESH_FOOTER_LOADING = "...正在加载..."
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "...正在加载..."

        // 100 is the normal header and footer height. setListData drops both to 0 during a slide
        // and restores 100 when it ends.
        smart_refresh_layout.setHeaderHeight(100f)
        smart_refresh_layout.setFooterHeight(100f)
        // apply the new drag rates to the header and footer, re-measuring them if not attached yet
        smart_refresh_layout.setHeaderMaxDragRate(1.5f)
        smart_refresh_layout.setFooterMaxDragRate(1.5f)

        // A trigger rate of 1 means the gesture fires once the header or footer is pulled its full
        // height.
        smart_refresh_layout.setHeaderTriggerRate(1F)
        smart_refresh_layout.setFooterTriggerRate(1F)
        // First load of the current month, without animation.
        refreshUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 100, including a cancel, reloads chooseMonth without animation,
        // because the add or edit screen may have changed the stored list.
        if (requestCode == 100) {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    /**
     * Loads chooseMonth from storage onto the screen and always ends the refresh and load-more
     * spinners. Each entry whose date equals chooseMonth goes to setListData, which clears
     * dataList first, so with duplicate entries the last one is what shows.
     */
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
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }

    fun refreshUI() {
        isRefresh = false
        isLoadMore = false
        refreshLocalData()
    }

    /**
     * Returns true only when nowDate's month is strictly before compareDate's month. Equal months,
     * and any string that fails to parse as "yyyy-MM", give false, so a bad date never moves the
     * screen.
     */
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

    /**
     * Fills the totals, the flat dataList and the list or empty view from one month's bean, then
     * plays the slide chosen by isRefresh or isLoadMore.
     */
    fun setListData(data: QnHomeBillBean) {
        dataList.clear()
        rv_month_bill.removeAllViews()
        val totalIncomeAmount1 = data.totalIncomeAmount.toString()
        // Zero totals stored as "0.0" or "0.00" show as "0"; any other text, such as "0.000", is
        // shown as stored.
        val incomeText = if (totalIncomeAmount1.equals("0.0")) {
            "0"
        } else if (totalIncomeAmount1.equals("0.00")) {
            "0"
        } else {
            totalIncomeAmount1
        }
        tv_income.text = incomeText

        // The font size shrinks with text length: more than 10 characters gives 16sp, 9 or 10
        // gives 19sp, otherwise 25sp. For example, "12345.6789" has 10 characters and gets 19sp.
        if (data.totalIncomeAmount.toString().length>10){
            tv_income.textSize=16f
        }else if (data.totalIncomeAmount.toString().length>8){
            tv_income.textSize=19f
        }else{
            tv_income.textSize=25f
        }

        val totalExpenditureAmount1 = data.totalExpenditureAmount.toString()
        val expendText = if (totalExpenditureAmount1.equals("0.0")) {
            "0"
        } else if (totalExpenditureAmount1.equals("0.00")) {
            "0"
        } else {
            totalExpenditureAmount1
        }
        tv_expend.text = expendText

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

        // dailyBillDetailList must be non-null; a stored bean without it throws here.
        val dailyBillDetailList = data.dailyBillDetailList!!
        if (dailyBillDetailList.isNotEmpty()) {
            dailyBillDetailList.forEach {
                // Each day's header comes directly before its bills. The swipe and click handlers
                // rely on this order when they read dataList by position.
                val section = HomeSection(true, it)
                dataList.add(section)
                val userAccountBooks = it.userAccountBooks
                if (userAccountBooks != null && userAccountBooks.isNotEmpty()) {
                    userAccountBooks.forEach {
                        val bookSection = HomeSection(it)
                        dataList.add(bookSection)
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
        // A full notify, because the whole list was rebuilt.
        jDHomeMonthBillAdapter!!.notifyDataSetChanged()

        rv_month_bill.measure(0, 0)
        val measuredHeight: Int = rv_month_bill.measuredHeight
        val metric = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metric)
        val mHeight = metric.heightPixels // 屏幕高度（像素）
        // Refresh slide: the list drops in from 1000px above over 400ms. While it runs, pulling is
        // disabled and the header and footer are hidden and collapsed, so no new gesture can start
        // mid-animation. onAnimationEnd turns them all back on.
        if (isRefresh) {
            smart_refresh_layout.setEnableRefresh(false)
            smart_refresh_layout.setEnableLoadMore(false)
            class_header.visibility=View.GONE
            class_footer.visibility=View.GONE
            smart_refresh_layout.setHeaderHeight(0f)
            smart_refresh_layout.setFooterHeight(0f)
            val slideAnimation = TranslateAnimation(0f, 0f, -1000f, 0f)
            slideAnimation.duration = 400
            slideAnimation.fillAfter = false
            slideAnimation.isFillEnabled = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    smart_refresh_layout.setEnableRefresh(true)
                    smart_refresh_layout.setEnableLoadMore(true)
                    class_header.visibility=View.VISIBLE
                    class_footer.visibility=View.VISIBLE
                    smart_refresh_layout.setHeaderHeight(100f)
                    smart_refresh_layout.setFooterHeight(100f)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            rv_month_bill.animation = slideAnimation
            slideAnimation.startNow()
            // Each newly loaded month starts scrolled to its first row.
            rv_month_bill.scrollToPosition(0)
        }
        // Load-more slide: the list rises from near the bottom of the screen, starting 300px short
        // of the screen height (1620px below on a 1920px-high screen). It uses the same lock and
        // restore as the refresh slide.
        if (isLoadMore) {
            smart_refresh_layout.setEnableRefresh(false)
            smart_refresh_layout.setEnableLoadMore(false)
            class_header.visibility=View.GONE
            class_footer.visibility=View.GONE
            smart_refresh_layout.setHeaderHeight(0f)
            smart_refresh_layout.setFooterHeight(0f)
            val slideAnimation = TranslateAnimation(0f, 0f, (mHeight - 300).toFloat(), 0f)
            slideAnimation.duration = 400
            slideAnimation.fillAfter = false
            slideAnimation.isFillEnabled = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    smart_refresh_layout.setEnableLoadMore(true)
                    smart_refresh_layout.setEnableRefresh(true)
                    smart_refresh_layout.setHeaderHeight(100f)
                    smart_refresh_layout.setFooterHeight(100f)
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
