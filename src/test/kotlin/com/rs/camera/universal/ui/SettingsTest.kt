/*
 * Checks the settings, feedback, about and system-browser screens by clicking their views and then
 * checking dialogs, toasts, started intents and stored values. StubServers starts before each test
 * and stops after it, so the screens' backend calls (feedback, update check, policy URL) are
 * answered by local servers whose recorded data and baseUrl the assertions read. Helpers set the
 * app's reported version name, open SettingActivity and click a row, and read the latest toast or
 * dialog text. The account wipe and the consent withdrawal only happen after a 3 s delay on the
 * main looper, while network replies are awaited with waitFor.
 */
package com.rs.camera.universal.ui

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.dialogutils.DeleteDialog
import android.view.View
import android.widget.EditText
import com.rs.camera.universal.dialogutils.QnNewVersionDialog
import com.rs.camera.universal.stub.StubServers
import android.content.ClipboardManager
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import com.rs.camera.universal.ui.home.SystemBrowserActivity
import com.rs.camera.universal.ui.mine.AboutUsActivity
import com.rs.camera.universal.ui.mine.FeedbackActivity
import com.rs.camera.universal.ui.mine.SettingActivity
import com.rs.camera.universal.ui.webview.WebviewActivity
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class SettingsTest : AppTest() {

    /**
     * A fresh instance for every test, bracketed by startServers and stopServers so no server
     * outlives its test.
     */
    private lateinit var servers: StubServers

    @Before
    fun startServers() {
        servers = StubServers.start()
    }

    @After
    fun stopServers() {
        servers.stop()
    }

    private fun setAppVersion(name: String) {
        val app = RuntimeEnvironment.getApplication()
        // Changes the versionName the package manager reports for this app, which the update check
        // compares and the version labels display.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = name
    }

    private fun openSettingsAndClick(row: Int): SettingActivity {
        // setup() resumes the screen before the click, so the row's click listener is already in
        // place.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(row).performClick()
        return settings
    }

    /** The text of the latest toast, also of Blankj's ToastUtils, which shows its text in a view of its own. */
    private fun toastText(): String? = ShadowToast.getLatestToast()?.let {
        // When the shadow has no plain text, this falls back to the message TextView in the
        // toast's custom view. It returns null when no toast was shown at all.
        ShadowToast.getTextOfLatestToast() ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun cancellingTheAccountWipesLocalDataAndClosesTheApp() {
        // Seeds each store the wipe is expected to clear: MMKV entries, the app_config
        // SharedPreferences flag and a SharedPreUtils list.
        MmkvUtil.set("person_p", true)
        MmkvUtil.set("permission", 5L)
        SPUtils.getInstance("app_config").put("agreement_status", true)
        SharedPreUtils.getInstance().setDataList("bills", listOf("早餐"))
        val settings = openSettingsAndClick(R.id.rl_delete)
        assertEquals("注销提示", latestDialogText(R.id.tv_title).text.toString())
        // Confirming the first prompt opens a second prompt, a DeleteDialog, so cancelling the
        // account takes two confirmations.
        latestDialogText(R.id.tv_sure).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DeleteDialog)
        assertEquals("确认注销", latestDialogText(R.id.tv_title).text.toString())
        latestDialogText(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Right after confirming, the data is still there, because the wipe waits for the delay
        // the toast announces.
        assertTrue(MmkvUtil.getBoolean("person_p"))
        // Moving the main looper clock forward 3 s runs the delayed wipe and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(MmkvUtil.getBoolean("person_p"))
        assertEquals(0L, MmkvUtil.getLong("permission"))
        // The read passes true as its default, so getting false proves the key was written as
        // false, not merely removed.
        assertFalse(SPUtils.getInstance("app_config").getBoolean("agreement_status", true))
        assertTrue(SharedPreUtils.getInstance().getDataList<String>("bills").isEmpty())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun feedbackReachesTheBackendOnlyWithAValidMobileNumber() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // rb_gz picks the feedback type that the backend receives as 3.
        screen.findViewById<View>(R.id.rb_gz).performClick()
        screen.findViewById<EditText>(R.id.et_idea).setText("拍照后闪退")
        // This number fails the screen's mobile-number check, so only the second attempt below
        // reaches the backend.
        screen.findViewById<EditText>(R.id.et_phone).setText("12345678901")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确的手机号码", toastText())
        screen.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        // Waits until the screen closes after the second submit. This waitFor returns after 10 s
        // even if the screen never closes.
        waitFor { screen.isFinishing }
        // single() would also fail if the rejected first attempt had been sent.
        val received = servers.backend.feedbacks.single()
        assertEquals("拍照后闪退", received["content"].asString)
        assertEquals("13800138000", received["contactInformation"].asString)
        assertEquals(3, received["feedbackType"].asInt)
        assertEquals("感谢反馈，已收到您的第1条反馈", toastText())
    }

    @Test
    fun updateCheckOffersANewerVersionAndToastsTheSameOne() {
        // 1.1.0 is older than the 1.2.0 the backend offers, so the check shows a
        // QnNewVersionDialog carrying that version and a download URL under the server's baseUrl.
        setAppVersion("1.1.0")
        openSettingsAndClick(R.id.rl_update)
        waitFor { ShadowDialog.getLatestDialog() is QnNewVersionDialog }
        val dialog = ShadowDialog.getLatestDialog() as QnNewVersionDialog
        assertTrue(dialog.isShowing)
        assertEquals("1.2.0", dialog.versionId)
        assertEquals(servers.backend.baseUrl + "download/qnzx-1.2.0.apk", dialog.downloadUrl)
        dialog.dismiss()

        // At 1.2.0 the installed version equals the offered one, so a toast appears instead of a
        // dialog.
        setAppVersion("1.2.0")
        // Clearing the shadows' latest dialog and toast means the wait and the null check below
        // only see what the second check produces.
        ShadowDialog.reset()
        ShadowToast.reset()
        openSettingsAndClick(R.id.rl_update)
        waitFor { toastText() != null }
        assertEquals("您已是最新版本", toastText())
        assertNull(ShadowDialog.getLatestDialog())

        // a newer version whose reply has no body, download link or must-update flag is still offered
        setAppVersion("1.1.0")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Setting the LiveData on the main thread delivers it to the resumed screen's observer
        // synchronously, so the dialog is there on the next line without any idling.
        settings.mViewModel.updateResult.value = QnUpdateBean().apply { status = 1; configValue = """{"versionId":"1.3.0"}""" }
        val bare = ShadowDialog.getLatestDialog() as QnNewVersionDialog
        assertEquals("1.3.0", bare.versionId)
        assertFalse(bare.isForced)
    }

    @Test
    fun privacyRowOpensThePolicyPageTheBackendNames() {
        // The privacy row starts WebviewActivity, and the URL the backend names is also stored in
        // MMKV under privacy_agreement.
        val settings = openSettingsAndClick(R.id.rl_ys)
        val page = shadowOf(settings).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        // Robolectric only records started activities, so policyUrl launches the recorded intent
        // itself.
        assertEquals(servers.backend.baseUrl + "policy/1.html", policyUrl(page))
        assertEquals(servers.backend.baseUrl + "policy/1.html", MmkvUtil.getString("privacy_agreement"))
    }

    @Test
    fun settingsShowTheVersionKeepTheSwitchAndOpenAbout() {
        setAppVersion("1.1.0")
        // Clicking the switch turns it on, which stores person_p as true.
        val settings = openSettingsAndClick(R.id.cb_switch)
        assertEquals("V 1.1.0", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        assertTrue(MmkvUtil.getBoolean("person_p"))
        settings.findViewById<View>(R.id.rl_about).performClick()
        // The about screen is built from the intent that settings recorded. Its version label has
        // no space after the V, unlike the one in settings.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("V1.1.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun contactDialogCopiesTheServiceNumber() {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.tv_lxkf).performClick()
        // The copy button puts the service number on the clipboard, and the close button below
        // dismisses the same dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.idContact).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.idIvClose).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withdrawingConsentWipesLocalDataAfterThreeSeconds() {
        SPUtils.getInstance("app_config").put("agreement_status", true)
        val settings = openSettingsAndClick(R.id.rl_delete_user)
        // Unlike cancelling the account, withdrawing consent needs only this one confirmation.
        assertTrue(latestDialogText(R.id.tv_content).text.contains("撤回对万能相机隐私政策的同意"))
        latestDialogText(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // As with cancelling, the agreement flag is only reset once the 3 s delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(SPUtils.getInstance("app_config").getBoolean("agreement_status", true))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun systemBrowserScreenOpensHeyTapBrowserOnlyWhenInstalled() {
        // With the browser package not installed, the screen finishes at once and starts nothing.
        val absent = Robolectric.buildActivity(SystemBrowserActivity::class.java).setup().get()
        assertTrue(absent.isFinishing)
        assertNull(shadowOf(absent).nextStartedActivity)
        val browser = ComponentName("com.heytap.browser", "com.heytap.browser.Main")
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registering the activity with a MAIN/LAUNCHER filter makes it resolvable as that
        // package's launch activity, which the screen then starts.
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val present = Robolectric.buildActivity(SystemBrowserActivity::class.java).setup().get()
        assertEquals(browser, shadowOf(present).nextStartedActivity.component)
    }
}
