/*
 * Tests the tax tab: a salary page and a bonus page in a pager, a city picker that fills
 * social-insurance and fund rates, a deduction picker, and the result screens that show the sums.
 * RxJavaHooks swaps the computation scheduler for a TestScheduler. Every click moves that
 * scheduler 3 s, so the 2 s double-click guard never swallows the next tap. answer builds each
 * screen started for a result from its intent, lets the test drive it, and feeds its result back
 * to the host. Plain starts are built straight from the started intent.
 */
package com.rs.camera.universal.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.city.adapter.CityAdapter
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.CityBean
import com.rs.camera.universal.bean.CityItem
import com.rs.camera.universal.bean.TaxBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

class TaxTest : AppTest() {
    /**
     * Time on this scheduler moves only when click advances it.
     */
    private val clock = TestScheduler()
    private lateinit var host: FragmentActivity
    private lateinit var tax: TaxFragment

    @Before
    fun showTaxFragment() {
        // RxUtils.doubleClick lets one click through every 2 s: tests move that clock on
        RxJavaHooks.setOnComputationScheduler { clock }
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tax = TaxFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tax).commitNow()
        // Runs whatever the fragment posted while it was attaching.
        idle()
    }

    @After
    fun resetHooks() = RxJavaHooks.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(v: View) {
        v.performClick()
        // 3 s passes the 2 s window, so the next click in the same test goes through.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        idle()
    }

    /**
     * mViews holds the pager's pages: index 0 is the salary form and 1 the bonus form.
     */
    private fun tab(i: Int, id: Int): TextView = tax.mViews[i].findViewById(id)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the started screen, lets [act] finish it and hands its result back to the tax tab. */
    private fun <A : Activity> answer(cls: Class<A>, act: (A) -> Unit): Intent {
        // Takes the newest for-result start; building from its intent gives the screen the extras
        // the tab sent.
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(cls, started.intent).setup().get()
        idle()
        act(screen)
        val result = shadowOf(screen)
        // The screen's result code and data go back through receiveResult, as if the screen had
        // returned.
        shadowOf(host).receiveResult(started.intent, result.resultCode, result.resultIntent)
        return result.resultIntent
    }

    private fun pickCity(title: String): CityBean {
        click(tax.tv_select_location!!)
        val data = answer(QnSelectCityActivity::class.java) { city ->
            val list = city.findViewById<ListView>(R.id.listview)
            // Starts at 1, skipping row 0; first() throws if no row has the title.
            val row = (1 until list.adapter.count).first { (list.adapter.getItem(it) as CityItem).title == title }
            list.performItemClick(null, row, 0)
        }
        // The picked city comes back as a serializable CityBean under the key CityBean.
        return data.getSerializableExtra("CityBean") as CityBean
    }

    private fun startSalary(salary: String): Activity {
        tab(0, R.id.et_before_tax_salary).text = salary
        click(tab(0, R.id.bt_start_1))
        val intent = shadowOf(host).nextStartedActivity
        // A plain start, not a start for result, so the result screen is built straight from the
        // intent.
        return Robolectric.buildActivity(QnTaxSalaryResultActivity::class.java, intent).setup().get()
    }

    @Test
    fun salaryInBeijingGivesTakeHomePay() {
        pickCity("aa北京")
        val result = startSalary("10000")
        // social 10000 x 10.2 % = 1020, fund 12 % = 1200, taxable 2780 at 3 %
        assertEquals("1020.00", text(result, R.id.tv_total_personal_social_security))
        assertEquals("1200.00", text(result, R.id.tv_total_personal_provident_fund))
        assertEquals("83.40", text(result, R.id.tv_incomeTax))
        assertEquals("7696.60", text(result, R.id.tv_hand_salary))
        // The employer share, 4480, is 44.8 % of the 10000 salary.
        assertEquals("4480.00", text(result, R.id.tv_unit_amount))
        // a rate that is not a number counts as none, like an empty one: pension 8 % drops out
        tab(0, R.id.et_personal_pension).text = "."
        // 1020 - 800 = 220: the 8 % pension on 10000 is gone.
        assertEquals("220.00", text(startSalary("10000"), R.id.tv_total_personal_social_security))
    }

    @Test
    fun basesAreClampedAtTheCityFloorAndCeiling() {
        fun result(salary: String): Activity {
            // Set directly on the static field, without any intent; the values are used as they
            // stand.
            QnTaxSalaryResultActivity.taxBean =
                TaxBean("北京", salary, 0, "8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12")
            return Robolectric.buildActivity(QnTaxSalaryResultActivity::class.java).setup().get()
        }
        // recreated after the process was killed: the input is gone, so the page closes
        QnTaxSalaryResultActivity.taxBean = null
        assertTrue(Robolectric.buildActivity(QnTaxSalaryResultActivity::class.java).setup().get().isFinishing)
        val low = result("4000") // under the insurance floor 5360, over the fund floor 2320
        // Below the insurance floor, the pension shows 0.00 rather than an amount on the floor,
        // while the fund uses the salary itself: 4000 x 12 % = 480.
        assertEquals("0.00", text(low, R.id.tv_personal_pension))
        assertEquals("480.00", text(low, R.id.tv_personal_provident_fund))
        val high = result("40000") // over both ceilings, 28221
        // Capped at 28221: 28221 x 8 % = 2257.68 and 28221 x 12 % = 3386.52, and the employer's 20
        // % gives 5644.20.
        assertEquals("2257.68", text(high, R.id.tv_personal_pension))
        assertEquals("3386.52", text(high, R.id.tv_personal_provident_fund))
        assertEquals("5644.20", text(high, R.id.tv_unit_pension))
    }

    @Test
    fun pickedCityFillsItsRates() {
        // Picking a city writes its title into the location field and its rates into the salary
        // form.
        val city = pickCity("上海")
        assertEquals("上海", city.title)
        assertEquals("上海", tax.tv_select_location!!.text.toString())
        val rates = listOf(R.id.et_personal_pension, R.id.et_unit_pension, R.id.et_unit_treatment,
            R.id.et_personal_unemployment, R.id.et_unit_fertility, R.id.et_unit_provident_fund)
        assertEquals(listOf("8", "21", "11", "0.5", "1", "7"), rates.map { tab(0, it).text.toString() })
    }

    @Test
    fun cityListPutsRowsWithoutIndexFirstAndFindsEachRowsSection() {
        // Title and pinyin are the same string in each row; the adapter sorts this list in place,
        // so the assertion reads the same list back.
        val rows = listOf("changsha", null, "anqing", "aomen").mapIndexed { i, p -> CityItem(i, p, p, "", "") }.toMutableList()
        val indexer = CityAdapter(host, R.layout.item_city, rows).indexer
        assertEquals(listOf(null, "anqing", "aomen", "changsha"), rows.map { it.pinyin })
        // "#" holds row 0, A rows 1-2, B none, C row 3
        assertEquals(listOf(0, 1, 1, 3), (0..3).map { indexer.getSectionForPosition(it) })
    }

    @Test
    fun twoDeductionsAreSummedIntoTheTax() {
        // Rows 0 and 4 are picked, row 4's amount is changed to 1200, and iv_back returns the
        // choice.
        click(tax.tv_select_item!!)
        answer(QnSelectItemActivity::class.java) { items ->
            val rcv = items.findViewById<RecyclerView>(R.id.rcv_special_item)
            fun row(i: Int) = rcv.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(0, 4).forEach { row(it).performClick(); idle() } // 子女教育 1000, 住房租金 1500 (set to 1200)
            row(4).findViewById<EditText>(R.id.et_account).setText("1200")
            // The explanation link opens QnItemExplainActivity, which is checked and not answered.
            click(items.findViewById(R.id.tv_item_explain))
            val explain = shadowOf(items).nextStartedActivity
            assertEquals(QnItemExplainActivity::class.java.name, explain.component!!.className)
            click(items.findViewById(R.id.iv_back))
        }
        // Two items totalling 1000 + 1200 = 2200.
        assertEquals("2项(2200元)", tax.tv_select_item!!.text.toString())
        // no city: no insurance; taxable 10000 - 2200 - 5000 = 2800 at 3 %
        assertEquals("84.00", text(startSalary("10000"), R.id.tv_incomeTax))
        // monthly table: taxable 20000 - 2200 - 5000 = 12800 at 20 % - 1410
        assertEquals("1150.00", text(startSalary("20000"), R.id.tv_incomeTax))
    }

    @Test
    fun bonusGivesTheTableTax() {
        // The second radio button turns the pager to the bonus page.
        click(host.findViewById(R.id.tax_radio_two))
        assertEquals(1, host.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem)
        fun bonus(amount: String): Activity {
            tab(1, R.id.ed_t1).text = amount
            // Each bonus is tried with a monthly salary of 8000.
            tab(1, R.id.ed_t2).text = "8000"
            click(tab(1, R.id.bt_start_2))
            val intent = shadowOf(host).nextStartedActivity
            return Robolectric.buildActivity(QnTaxAwardsResultActivity::class.java, intent).setup().get()
        }
        val result = bonus("60000")
        // 60000 / 12 = 5000: 10 % - 210
        assertEquals("5790.00", text(result, R.id.tv_incomeTax))
        // Take-home pay is 60000 - 5790 = 54210.
        assertEquals("54210.00", text(result, R.id.tv_hand_salary))
        // 36006 / 12 = 3000.50, just past the 3 % bound: 10 % - 210
        assertEquals("3390.60", text(bonus("36006"), R.id.tv_incomeTax))
    }

    @Test
    fun emptyAndZeroInputsAreRefused() {
        // Fields keep their text between calls, so each check sets only the input it changes; for
        // example, the bonus stays 1000 while the monthly salary is tried.
        fun toast(tab: Int, start: Int, vararg inputs: Pair<Int, String>): String {
            inputs.forEach { (id, v) -> tab(tab, id).text = v }
            click(tab(tab, start))
            return ShadowToast.getTextOfLatestToast()
        }
        // Missing input, zero, and a lone "." or "-" are each refused with a toast; "." and "-"
        // get the same zero message as "0".
        assertEquals("请输入税前工资！", toast(0, R.id.bt_start_1))
        assertEquals("税前工资不能为0！", toast(0, R.id.bt_start_1, R.id.et_before_tax_salary to "0"))
        assertEquals("税前工资不能为0！", toast(0, R.id.bt_start_1, R.id.et_before_tax_salary to "."))
        assertEquals("请输入年终奖！", toast(1, R.id.bt_start_2))
        assertEquals("年终奖不能为0！", toast(1, R.id.bt_start_2, R.id.ed_t1 to "0"))
        assertEquals("年终奖不能为0！", toast(1, R.id.bt_start_2, R.id.ed_t1 to "-"))
        assertEquals("请输入当月工资！", toast(1, R.id.bt_start_2, R.id.ed_t1 to "1000"))
        assertEquals("当月工资不能为0！", toast(1, R.id.bt_start_2, R.id.ed_t2 to "0.0"))
        assertEquals("当月工资不能为0！", toast(1, R.id.bt_start_2, R.id.ed_t2 to "."))
        // None of the refused clicks started a result screen.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
