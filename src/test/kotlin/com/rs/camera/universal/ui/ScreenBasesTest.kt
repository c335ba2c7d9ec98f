/*
 * Checks shared screen behaviour under Robolectric: the base fragment's load hooks, the progress
 * dialog, RxPermissions answers and the two web page activities. Top-level helpers build a
 * policy-page intent, launch WebviewActivity with it and run the main looper until its WebView has
 * been given a URL. SettingsTest, in the same package, reuses policyUrl and waitFor. Each test
 * builds its own activity with buildActivity(...).setup(), which takes it through create, start
 * and resume before the checks run.
 */
package com.rs.camera.universal.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.net.HOSTS_SETTING
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.home.DiaFragment
import com.rs.camera.universal.ui.mine.AboutUsActivity
import com.rs.camera.universal.ui.webview.WAActivity
import com.rs.camera.universal.ui.webview.WebConfig
import com.rs.camera.universal.ui.webview.WebviewActivity
import com.rs.camera.universal.util.MmkvUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Counts how often BaseFragment calls its two load hooks, so a test can tell when the base class
 * runs them again. The layout it inflates is borrowed from an existing screen, and its content is
 * never checked.
 */
class CountingFragment : BaseFragment() {
    var views = 0
    var datas = 0
    override fun setLayoutResId() = R.layout.activity_manage_space
    override fun initFView() { views++ }
    override fun initFData() { datas++ }
}

/** Waits (running the main thread's queue) until [done], at most 10 s. */
fun waitFor(done: () -> Boolean) {
    // done() is checked before the deadline, so a condition that is already true returns at once.
    // When the deadline passes, the loop simply ends and the caller's next assertion reports the
    // failure.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // idle() runs only the tasks already queued on the main looper. The sleep gives background
        // threads time to post their results before the next pass.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // One last pass runs whatever the final background step posted, such as the UI update that
    // follows a reply.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Opens the policy page for [key] as WebConfig.showWeb does and returns the URL its WebView was asked to load. */
fun policyUrl(intent: Intent): String? {
    // setup() leaves the page resumed, so its onCreate has already read the URL, title and type
    // extras from the intent.
    val page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    val web = page.findViewById<WebView>(R.id.webView)
    // The load can arrive after setup returns, so the helper waits for lastLoadedUrl rather than
    // reading it at once.
    waitFor { shadowOf(web).lastLoadedUrl != null }
    return shadowOf(web).lastLoadedUrl
}

/**
 * The ARG_URL extra holds a key naming which stored URL to show, not a URL. The title is fixed and
 * the type is passed through.
 */
fun policyIntent(key: String, type: Int) = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
    .putExtra(WebConfig.ARG_URL, key).putExtra(WebConfig.ARG_TITLE, "隐私政策").putExtra(WebConfig.ARG_TYPE, type)

class ScreenBasesTest : AppTest() {

    @Test
    fun fragmentLoadsOnFirstResumeAndAgainAfterItsViewIsDestroyed() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        val fragment = CountingFragment()
        val fm = activity.get().supportFragmentManager
        // commitNow adds the fragment synchronously to the already resumed activity. The
        // pause/resume cycle that follows gives it a second onResume, and the counts of 1 show the
        // hooks did not run again.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity.pause().resume()
        assertEquals(1, fragment.views)
        assertEquals(1, fragment.datas)
        // Detach destroys the fragment's view but keeps the instance. After attach the hooks run
        // again, so both counts reach 2.
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        assertEquals(2, fragment.views)
        assertEquals(2, fragment.datas)
    }

    @Test
    fun progressDialogIsShownAndDismissed() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The dialog is a DiaFragment shown through the fragment manager, so it only exists after
        // the main looper runs the pending transaction.
        activity.showProgressDialog(R.string.loading)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = activity.supportFragmentManager.fragments.filterIsInstance<DiaFragment>()
        assertEquals(1, shown.size)
        assertTrue(shown[0].dialog!!.isShowing)
        assertEquals("加载中…", shown[0].requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
        activity.dismissProgressDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is DiaFragment })
        // Dismissing removes the fragment and also clears the activity's own diaFragment
        // reference.
        assertNull(activity.diaFragment)
    }

    @Test
    fun permissionsAnswerGrantedAtOnceAndDeniedAfterAsking() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Because the permission is already granted in the shadow application, RxPermissions emits
        // true straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        RxPermissions(activity).request(Manifest.permission.CAMERA).test().assertValue(true)

        val denied = RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).test()
        shadowOf(Looper.getMainLooper()).idle()
        // While the request is pending, nothing is emitted, and the shadow records the request as
        // lastRequestedPermission.
        denied.assertNoValues()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Sending PERMISSION_DENIED back through onRequestPermissionsResult with the recorded
        // request code makes the observable emit false.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        denied.assertValue(false)
    }

    @Test
    fun policyPageUsesTheKeptUrlOrFallsBackWhenNoneIsKnown() {
        // When MMKV already holds a URL under the key, the page loads that URL directly.
        MmkvUtil.set("user_agreement", "http://127.0.0.1:1/kept.html")
        assertEquals("http://127.0.0.1:1/kept.html", policyUrl(policyIntent("user_agreement", 1)))
        System.setProperty(HOSTS_SETTING, "2=http://127.0.0.1:1/")
        try {
            assertEquals("https://error/", policyUrl(policyIntent("privacy_agreement", 0)))
        } finally {
            System.clearProperty(HOSTS_SETTING)
        }
    }

    @Test
    fun partnerPageFollowsThePageTitleAndHandsWeChatPayToWeChat() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WAActivity::class.java)
            .putExtra(WebConfig.ARG_URL, "http://127.0.0.1:1/friend/1?wno=2").putExtra(WebConfig.ARG_TITLE, "铃声")
        val page = Robolectric.buildActivity(WAActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals("http://127.0.0.1:1/friend/1?wno=2", shadowOf(web).lastLoadedUrl)
        // Calling the page's own chrome client directly plays the part of the WebView reporting a
        // title, and the title bar follows it.
        page.webChromeClient.onReceivedTitle(web, "彩铃设置")
        assertEquals("彩铃设置", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // An http URL is loaded in the same WebView and reported as handled by returning true.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:1/next"))
        assertEquals("http://127.0.0.1:1/next", shadowOf(web).lastLoadedUrl)
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"))
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(page).nextStartedActivity.dataString)
    }
}
