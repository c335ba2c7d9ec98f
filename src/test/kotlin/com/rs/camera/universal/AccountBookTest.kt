/*
 * Drives the account book through Robolectric the way a user would. The fragment sits in a bare
 * FragmentActivity, and each tap advances a test scheduler and then idles the main looper. Each
 * bill screen the fragment starts for a result is built from its intent, driven, finished, and its
 * result handed back to the host. Assertions read the rendered totals, the laid-out list rows and
 * the JSON list stored under billInfoList. Before each test the computation scheduler is swapped
 * for rxTime and a new book is opened.
 */
package com.rs.camera.universal

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.rs.camera.universal.bean.QnLocalBillInfo
import com.rs.camera.universal.ui.guide.QnGuideView
import com.rs.camera.universal.ui.home.AccountFragment
import com.rs.camera.universal.ui.home.AppendBillMSActivity
import com.rs.camera.universal.util.JDSharedPreUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AccountBookTest : AppTest() {
    /**
     * Virtual clock for Rx computation work: it moves only when tap advances it, so the click
     * throttle is decided by test time, not the wall clock.
     */
    private val rxTime = TestScheduler()
    private lateinit var host: FragmentActivity
    private lateinit var fragment: AccountFragment
    private val today = Calendar.getInstance()
    /**
     * Taken once per test; chooseMonth is compared against this yyyy-MM text.
     */
    private val thisMonth = SimpleDateFormat("yyyy-MM").format(today.time)

    @Before
    fun openAccountBook() {
        // RxUtils.doubleClick lets one tap through per 2 s of the computation scheduler's clock
        RxJavaHooks.setOnComputationScheduler { rxTime }
        SPUtils.getInstance().clear(true) // Blankj keeps its preferences object from the previous test
        show()
    }

    /** A new account book screen over what is stored. */
    private fun show() {
        // setup() brings the activity to resumed, so the fragment can be committed straight away.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = AccountFragment()
        // commitNow attaches the fragment synchronously, so its views exist before idle and the
        // assertions run.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    @After
    fun resetRx() = RxJavaHooks.reset()

    /** Lets a second pass; Robolectric does not draw, so the list's slide animation is run to its end here. */
    private fun idle() {
        // idleFor runs every main-looper task that falls due within the next 3 s of the fake
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // Nothing runs when the list is absent or has no animation set.
        host.findViewById<View>(R.id.rv_month_bill)?.animation?.getTransformation(SystemClock.uptimeMillis(), Transformation())
    }

    private fun tap(v: View) {
        // 3 s is past the 2 s window, so no tap is swallowed as a double click; idle then drains
        // what the click posted.
        rxTime.advanceTimeBy(3, TimeUnit.SECONDS)
        v.performClick()
        idle()
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = host.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Pre-order walk of the whole view tree, root first; it finds views without ids, such as
     * dialog buttons.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Takes the first exact text match and throws when there is none, which fails the test.
     */
    private fun withText(root: View, s: String) = all(root).first { it is TextView && it.text.toString() == s }

    /** Sets the open picker dialog to [y]-[m]-[d] and confirms. */
    private fun pick(y: Int, m: Int, d: Int = 1) {
        // The date dialog is the latest one shown; its decor view holds both the picker and its
        // buttons.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        (all(root).first { it is DatePicker } as DatePicker).updateDate(y, m - 1, d)
        tap(withText(root, "确定"))
    }

    /** The bill screen the fragment started last, created from its intent. */
    private fun startedBillScreen(): Pair<Intent, AppendBillMSActivity> {
        // Consumes the next started-for-result record, so each call sees a new screen; the class
        // check fails if another screen was opened.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(AppendBillMSActivity::class.java.name, started.intent.component!!.className)
        // Building with the same intent hands the screen the extras the fragment put in, such as
        // isAppend and billName in the edit test.
        return started.intent to Robolectric.buildActivity(AppendBillMSActivity::class.java, started.intent).setup().get()
    }

    private fun keys(screen: AppendBillMSActivity, keys: String) = keys.forEach {
        // '=' and 完成 share tv_finish. Digits map to R.id.tv_<digit> by reflection, so any other
        // unlisted character throws NoSuchFieldException.
        val id = when (it) {
            '+' -> R.id.tv_plus; '-' -> R.id.tv_minus; '.' -> R.id.tv_dot; '=' -> R.id.tv_finish; '<' -> R.id.rl_clear
            else -> R.id::class.java.getField("tv_$it").getInt(null)
        }
        tap(screen.findViewById(id))
    }

    /** Adds a bill through the + button: category, keypad amount, optional date, 完成; returns to the book. */
    private fun add(category: Int, amount: String, income: Boolean = false, date: Triple<Int, Int, Int>? = null) {
        tap(fragment.requireView().findViewById(R.id.iv_append_bill))
        val (intent, screen) = startedBillScreen()
        if (income) tap(screen.findViewById(R.id.ll_income))
        tap(screen.findViewById(category))
        keys(screen, amount)
        if (date != null) {
            tap(screen.findViewById(R.id.tv_time))
            pick(date.first, date.second, date.third)
        }
        // isFinishing shows the amount was accepted; a refused amount leaves the screen open, as
        // the keypad test shows.
        tap(screen.findViewById(R.id.tv_finish))
        assertTrue(screen.isFinishing)
        // Returns result code 0 for the started intent, as the framework would on return; the
        // edits below return 100.
        shadowOf(host).receiveResult(intent, 0, null)
        idle()
    }

    private fun rows(): List<View> {
        val rv = host.findViewById<SwipeRecyclerView>(R.id.rv_month_bill)
        // An exact 1080×4000 layout makes the RecyclerView bind a holder for every item; a list
        // taller than that would leave a holder null and fail the !! below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads the stored months back as QnLocalBillInfo through the reified getDataList; the list is
     * empty before any save.
     */
    private fun stored() = JDSharedPreUtils.getInstance().getDataList<QnLocalBillInfo>("billInfoList")

    @Test
    fun addExpenseAndIncomeShowsTheDayAndTotals() {
        // A fresh book shows the guide overlay and the empty-month marker before any bill is
        // added.
        assertTrue(all(host.window.decorView).any { it is QnGuideView })
        assertTrue(shown(R.id.ll_month_no_bill))
        add(R.id.rb_cy, "12.5")
        add(R.id.rb_gz, "300", income = true)

        assertEquals("300", text(host.window.decorView, R.id.tv_income))
        assertEquals("12.5", text(host.window.decorView, R.id.tv_expend))
        val rows = rows()
        // One day header plus one row per bill, since both bills fall on today.
        assertEquals(3, rows.size)
        assertEquals(SimpleDateFormat("MM月dd日").format(today.time), text(rows[0], R.id.tv_time))
        assertEquals("收入：300", text(rows[0], R.id.tv_shouru))
        assertEquals("支出：12.5", text(rows[0], R.id.tv_zhichu))
        // Expenses are listed with a leading minus, income without a sign.
        assertEquals(listOf("餐饮", "-12.5"), listOf(text(rows[1], R.id.qn_home_item), text(rows[1], R.id.tv_amount)))
        assertEquals(listOf("工资", "300"), listOf(text(rows[2], R.id.qn_home_item), text(rows[2], R.id.tv_amount)))
        // The second bill of the day is stored with type 收入, the tab chosen when it was added.
        assertEquals("收入", stored()[0].qnHomeBillBean!!.dailyBillDetailList!![0].userAccountBooks!![1].billTypeName)
    }

    @Test
    fun billsOfOtherMonthsAreReachedByPullAndPicker() {
        // Bills go three months back, one month back and into this month, so the month two back
        // stays empty.
        val earlier = (today.clone() as Calendar).apply { add(Calendar.MONTH, -3) }
        val middle = (today.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        val y = { c: Calendar -> c.get(Calendar.YEAR) }
        val m = { c: Calendar -> c.get(Calendar.MONTH) + 1 }
        add(R.id.rb_ry, "20")
        add(R.id.rb_jt, "7", date = Triple(y(earlier), m(earlier), 5))
        add(R.id.rb_sg, "3", date = Triple(y(middle), m(middle), 9))
        // months are stored in order, whatever order they were added in
        val months = stored().map { it.date }
        // The earliest month was added second, yet the stored months come out sorted.
        assertEquals(months.sorted(), months)
        assertEquals(3, months.size)
        assertEquals("20", text(host.window.decorView, R.id.tv_expend))

        val refresh = host.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart_refresh_layout)
        // Load more steps back from this month to the previous stored month, one month back.
        refresh.autoLoadMore()
        idle()
        assertEquals(months[1], fragment.chooseMonth)
        assertEquals("3", text(host.window.decorView, R.id.tv_expend))
        // From one month back it jumps over the empty month straight to three months back.
        refresh.autoLoadMore()
        idle()
        assertEquals(months[0], fragment.chooseMonth)
        // tv_month shows the month as two digits.
        assertEquals("%02d".format(m(earlier)), text(host.window.decorView, R.id.tv_month))
        // Refresh steps forward again to the next stored month.
        refresh.autoRefresh()
        idle()
        assertEquals(months[1], fragment.chooseMonth)

        tap(host.findViewById(R.id.ll_month_choose))
        // Picking a month sets chooseMonth in yyyy-MM form and reloads that month's totals.
        pick(y(today), m(today))
        assertEquals(thisMonth, fragment.chooseMonth)
        assertEquals("20", text(host.window.decorView, R.id.tv_expend))
        tap(host.findViewById(R.id.ll_month_choose))
        // January of next year has no stored bills, so the empty marker shows and the total reads
        // 0.
        pick(y(today) + 1, 1)
        assertTrue(shown(R.id.ll_month_no_bill))
        assertEquals("0", text(host.window.decorView, R.id.tv_expend))
    }

    @Test
    fun editingABillChangesItsAmountThenMovesItToItsNewDate() {
        add(R.id.rb_cy, "12")
        add(R.id.rb_gz, "100", income = true)
        // rows()[1] is the 餐饮 bill, the first row under the day header.
        tap(rows()[1].findViewById(R.id.rl_root))
        var (intent, screen) = startedBillScreen()
        // An edit is started with isAppend 2 and the bill's name, and the screen opens with that
        // category checked.
        assertEquals(2, intent.getIntExtra("isAppend", 0))
        assertEquals("餐饮", intent.getStringExtra("billName"))
        assertTrue(screen.findViewById<android.widget.RadioButton>(R.id.rb_cy).isChecked)
        // Typing 30 leaves an expense total of 30 (not 12 or 1230) and still three rows, so the
        // bill was changed rather than added.
        keys(screen, "30")
        tap(screen.findViewById(R.id.tv_finish))
        assertTrue(screen.isFinishing)
        shadowOf(host).receiveResult(intent, 100, null)
        idle()
        assertEquals("30", text(host.window.decorView, R.id.tv_expend))
        assertEquals(3, rows().size)

        // Any day of this month other than today: 2 when today is the 1st, otherwise 1.
        val otherDay = if (today.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1
        tap(rows()[1].findViewById(R.id.rl_root))
        startedBillScreen().let { intent = it.first; screen = it.second }
        tap(screen.findViewById(R.id.tv_time))
        pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, otherDay)
        tap(screen.findViewById(R.id.tv_finish))
        shadowOf(host).receiveResult(intent, 100, null)
        idle()
        val rows = rows()
        // Two day headers and two bills: the expense moved to otherDay while the income stayed on
        // today.
        assertEquals(4, rows.size)
        val moved = "%02d月%02d日".format(today.get(Calendar.MONTH) + 1, otherDay)
        val days = stored()[0].qnHomeBillBean!!.dailyBillDetailList!!.associate { it.billDate to it.expenditureAmount }
        // Today's entry stays with an expense of 0 because the income bill remains on it.
        assertEquals(mapOf(moved to "30", SimpleDateFormat("MM月dd日").format(today.time) to "0"), days)
        assertEquals("30", text(host.window.decorView, R.id.tv_expend))
        assertEquals("100", text(host.window.decorView, R.id.tv_income))

        // the income bill, on its own date, made an expense through the other category group
        tap(rows().first { it.findViewById<TextView>(R.id.qn_home_item)?.text?.toString() == "工资" }.findViewById(R.id.rl_root))
        startedBillScreen().let { intent = it.first; screen = it.second }
        tap(screen.findViewById(R.id.ll_expend))
        tap(screen.findViewById(R.id.rb_ls))
        // No amount is typed, so the 100 is kept: income falls to 0 and expense becomes 30 + 100 =
        // 130.
        tap(screen.findViewById(R.id.tv_finish))
        shadowOf(host).receiveResult(intent, 100, null)
        idle()
        assertEquals("0", text(host.window.decorView, R.id.tv_income))
        assertEquals("130", text(host.window.decorView, R.id.tv_expend))
        assertEquals("支出", stored()[0].qnHomeBillBean!!.dailyBillDetailList!!.flatMap { it.userAccountBooks!! }.single { it.billName == "零食" }.billTypeName)
    }

    @Test
    fun aBillListedWhenTheBookOpensOpensForEditing() {
        add(R.id.rb_cy, "12")
        // show() builds a new host and fragment over the stored data, so the row tapped next comes
        // from storage, not from the add.
        show()
        tap(rows()[1].findViewById(R.id.rl_root))
        assertEquals("餐饮", startedBillScreen().first.getStringExtra("billName"))
    }

    @Test
    fun swipeDeleteRemovesABillThenAWholeDay() {
        add(R.id.rb_cy, "12")
        add(R.id.rb_gz, "100", income = true)
        add(R.id.rb_ls, "5")
        // The 删除 text sits inside the row's swipe menu; tapping its parent view deletes that row's
        // bill.
        tap(withText(rows()[1], "删除").parent as View)
        // Deleting the 12 expense leaves only the 5, and the remaining rows keep their order.
        assertEquals("5", text(host.window.decorView, R.id.tv_expend))
        assertEquals(listOf("工资", "零食"), rows().drop(1).map { text(it, R.id.qn_home_item) })
        // a bill added after a delete gets an id of its own, so deleting it leaves the others
        add(R.id.rb_sg, "4")
        // rows()[3] is the new 4 bill, after the header, 工资 and 零食.
        tap(withText(rows()[3], "删除").parent as View)
        assertEquals(listOf("工资", "零食"), rows().drop(1).map { text(it, R.id.qn_home_item) })

        // Deleting from the day header removes the whole day; the month entry stays in storage
        // with an empty day list.
        tap(withText(rows()[0], "删除").parent as View)
        assertTrue(shown(R.id.ll_month_no_bill))
        assertEquals("0", text(host.window.decorView, R.id.tv_income))
        assertTrue(stored()[0].qnHomeBillBean!!.dailyBillDetailList!!.isEmpty())
    }

    @Test
    fun keypadCalculatesAndRefusesAZeroAmount() {
        tap(fragment.requireView().findViewById(R.id.iv_append_bill))
        val screen = startedBillScreen().second
        val amount = screen.findViewById<TextView>(R.id.tv_amount)
        val finish = screen.findViewById<TextView>(R.id.tv_finish)
        // The info panel stays hidden until a category is picked.
        assertFalse(screen.findViewById<View>(R.id.ll_append_bill_info).isShown)
        tap(screen.findViewById(R.id.rb_cy))
        assertTrue(screen.findViewById<View>(R.id.ll_append_bill_info).isShown)

        // Finishing with no amount shows this toast and keeps the screen open.
        tap(finish)
        // Blankj's toast shows its text in a view of its own
        assertEquals("输入金额必须大于0~", all(ShadowToast.getLatestToast().view!!).filterIsInstance<TextView>().single().text)
        assertFalse(screen.isFinishing)

        keys(screen, "012+3")
        // The leading 0 is dropped, and while an expression is pending the finish key reads =.
        assertEquals(listOf("12+3", "="), listOf(amount.text.toString(), finish.text.toString()))
        keys(screen, "+")
        // A second operator first evaluates 12+3 and shows the result with two decimals.
        assertEquals("15.00+", amount.text.toString())
        keys(screen, "2.555-")
        // 15.00 + 2.555 shows as 17.55, so only two decimals survive before the next operator.
        assertEquals("17.55-", amount.text.toString())
        keys(screen, "20=")
        // = evaluates 17.55 - 20 = -2.45 and turns the key back to 完成.
        assertEquals(listOf("-2.45", "完成"), listOf(amount.text.toString(), finish.text.toString()))
        keys(screen, "=")
        // Saving -2.45 is refused, and the screen stays open.
        assertFalse(screen.isFinishing)
        // at most 8 digits; deleting a pending operator leaves a plain amount to save
        keys(screen, "<<<<<99999999999+<")
        // Five deletes clear -2.45, the digits stop at eight, and deleting the + brings back 完成.
        assertEquals(listOf("99999999", "完成"), listOf(amount.text.toString(), finish.text.toString()))
        keys(screen, "=")
        assertTrue(screen.isFinishing)
        // The saved amount becomes the month's total expenditure, stored as the same text.
        assertEquals("99999999", stored()[0].qnHomeBillBean!!.totalExpenditureAmount)
    }
}
