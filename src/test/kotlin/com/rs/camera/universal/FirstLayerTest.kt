/*
 * Checks the app's plain helpers with no screen involved: the city insurance and fund bases,
 * version comparison, typed lists in SharedPreUtils, search history order and Koin's view-model
 * wiring. Each test calls the helpers directly and asserts on their return values. The storage
 * test reads back what it has just written through the same singleton.
 */
package com.rs.camera.universal

import com.rs.camera.universal.bean.QnSingleBillBean
import com.rs.camera.universal.model.FeedbackViewModel
import com.rs.camera.universal.model.HsAiViewModel
import com.rs.camera.universal.model.MainViewModel
import com.rs.camera.universal.model.SplashViewModel
import com.rs.camera.universal.util.VersionUtils
import com.rs.camera.universal.util.CalTaxTools
import com.rs.camera.universal.util.QnSearchHiUtils
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.math.BigDecimal

class FirstLayerTest : AppTest() {

    @Test
    fun insuranceBaseIsClampedPerCity() {
        // By these three assertions, a salary of 5000 yields 0, 40000 is cut to 28221, and 10000
        // is returned unchanged.
        assertEquals(0.0, CalTaxTools.getFiveInsurance(5000.0, "北京"), 0.0)
        assertEquals(28221.0, CalTaxTools.getFiveInsurance(40000.0, "北京"), 0.0)
        assertEquals(10000.0, CalTaxTools.getFiveInsurance(10000.0, "北京"), 0.0)
        // The fund base passes 2280 through unchanged and cuts 50000 to 34500.
        assertEquals(2280.0, CalTaxTools.getProvidentFund(2280.0, "南京"), 0.0)
        assertEquals(34500.0, CalTaxTools.getProvidentFund(50000.0, "南京"), 0.0)
        // This city returns 0 even for 10000, which the first city keeps as is.
        assertEquals(0.0, CalTaxTools.getFiveInsurance(10000.0, "深圳"), 0.0)
    }

    @Test
    fun versionCompareUpdatesOnlyForNewer() {
        // Segments are compared as numbers: "1.0.10" counts as newer than "1.0.9" even though it
        // sorts lower as text. A shorter version loses to a longer one with the same prefix, as
        // "1.2" does to "1.2.1".
        assertTrue(VersionUtils.isUpdate("1.0.9", "1.0.10"))
        assertTrue(VersionUtils.isUpdate("1.2", "1.2.1"))
        assertFalse(VersionUtils.isUpdate("1.2.0", "1.2.0"))
        assertFalse(VersionUtils.isUpdate("2.0.0", "1.9.9"))
        // A null current version never reports an update.
        assertFalse(VersionUtils.isUpdate(null, "1.0"))
    }

    @Test
    fun storedListKeepsItsElementType() {
        val bill = QnSingleBillBean().apply { id = 7; billAmount = BigDecimal("12.50"); billName = "早餐" }
        SharedPreUtils.getInstance().setDataList("bills", listOf(bill))
        // The element type is passed as a type argument, and the assertions read billAmount as a
        // BigDecimal, so the elements come back as QnSingleBillBean.
        val back = SharedPreUtils.getInstance().getDataList<QnSingleBillBean>("bills")
        assertEquals(BigDecimal("12.50"), back[0].billAmount)
        assertEquals("早餐", back[0].billName)
        // A key that was never written gives an empty list, not null.
        assertTrue(SharedPreUtils.getInstance().getDataList<String>("none").isEmpty())
        SharedPreUtils.getInstance().clearAllData()
        assertTrue(SharedPreUtils.getInstance().getDataList<QnSingleBillBean>("bills").isEmpty())
    }

    @Test
    fun searchHistoryMovesRepeatsToTheEnd() {
        val history = QnSearchHiUtils()
        history.insertHistory("少年")
        history.insertHistory("起风了")
        // A repeated insert moves the entry to the end instead of adding a second copy.
        // deleteHistoryList returns the list that remains.
        history.insertHistory("少年")
        assertEquals(listOf("起风了", "少年"), history.getHistoryList())
        assertEquals(listOf("少年"), history.deleteHistoryList("起风了"))
        history.clearHistory()
        assertTrue(history.getHistoryList().isEmpty())
    }

    @Test
    fun koinResolvesEachViewModelWithItsRepository() {
        // GlobalContext holds the Koin instance the application started for this test. A failure
        // here means a view model or its repository is not declared in a module.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<FeedbackViewModel>().feedbackRepository)
        assertNotNull(koin.get<MainViewModel>().maRepository)
        assertNotNull(koin.get<SplashViewModel>())
        assertNotNull(koin.get<HsAiViewModel>())
    }
}
