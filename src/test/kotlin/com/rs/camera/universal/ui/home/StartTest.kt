/*
 * Covers the splash screen's privacy agreement, the move on to MainActivity, MainActivity's tab
 * bar and its double back press. Before each test, the stub servers start, UMConfigure.initialized
 * is reset and the app_config preferences are cleared. Every test therefore begins as a first
 * start with no stored agreement. The splash tests advance the main looper by four simulated
 * seconds to reach the MainActivity start. waitFor polls with real sleeps for the privacy link,
 * which is fetched off the main thread.
 */
package com.rs.camera.universal.ui.home

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.stub.StubServers
import com.rs.camera.universal.ui.splash.SplashActivityZs
import com.rs.camera.universal.util.MmkvUtil
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class StartTest : AppTest() {
    private lateinit var servers: StubServers

    @Before
    fun startServers() {
        servers = StubServers.start()
        UMConfigure.initialized = false
        SPUtils.getInstance("app_config").clear()
    }

    @After
    fun stopServers() {
        servers.stop()
    }

    /**
     * Polls for at most 5 s of real time, sleeping 50 ms and then running the main looper each
     * round. It returns quietly on timeout, so the assertion after it is what reports a miss.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun firstStartAgreesAndReachesMain() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // The privacy link is fetched from the stub server and stored before the dialog's agree
        // button is used.
        waitFor { MmkvUtil.getString("privacy_agreement").isNotEmpty() }
        assertTrue(MmkvUtil.getString("privacy_agreement").startsWith("http://127.0.0.1"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Agreeing stores agreement_status and initializes UMConfigure, but MainActivity is not
        // started until the delay has run.
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(SPUtils.getInstance("app_config").getBoolean("agreement_status", false))
        assertTrue(UMConfigure.initialized)
        assertNull(shadowOf(splash).nextStartedActivity)
        // After four simulated seconds, MainActivity has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesTheAppAndALaterStartSkipsTheDialog() {
        val refused = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // Cancelling finishes the splash without initializing UMConfigure.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(refused.isFinishing)
        assertFalse(UMConfigure.initialized)

        // With the agreement stored, a later start shows no dialog; the reset keeps the refused
        // start's dialog from being found.
        SPUtils.getInstance("app_config").put("agreement_status", true)
        ShadowDialog.reset()
        val later = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachTabShowsItsFragmentAndHidesTheOthers() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.effectsFragment!!.isVisible)
        // Fragments are read through lambdas after each click, so a fragment that is only created
        // when its tab is picked is still compared. The list ends back on the first tab.
        val tabs = listOf(R.id.ll_two to { main.accountFragment }, R.id.ll_three to { main.photographFragment },
            R.id.ll_four to { main.taxFragment }, R.id.ll_five to { main.ringFragment }, R.id.ll_one to { main.effectsFragment })
        for ((tab, fragment) in tabs) {
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one fragment in fl_fragment may be visible, the tab's own, and the tab must
            // be selected.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible && it.id == R.id.fl_fragment }
            assertEquals(listOf(fragment()), shown)
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two presses with no time passing between them: the first only shows the toast, the
        // second finishes the activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
