/*
 * Exercises RingFragment against local stub servers: column tabs, the paged ring list, playback,
 * search with its history, downloading a ring and setting it as the alarm tone, and the
 * caller-tone web page. Network replies arrive on other threads, so waitFor keeps polling until a
 * condition holds. open builds the host and fragment and, by default, waits for the first list
 * page and the hot-word chips. row idles briefly so the RecyclerView is laid out before a row is
 * fetched. Each test restarts the servers, clears DownloadManager.instance and turns the faked
 * network on.
 */
package com.rs.camera.universal.ui.home

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ring.download.DatabaseHelper
import app.ring.download.DownloadListener
import app.ring.download.DownloadManager
import app.ring.download.RingDownloadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.bean.QnColumnSubBean
import com.rs.camera.universal.dialogutils.QnCancelReminderDialog
import com.rs.camera.universal.dialogutils.QnSetRingShowDialog
import com.rs.camera.universal.stub.StubServers
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.ui.webview.WAActivity
import com.rs.camera.universal.ui.webview.WebConfig
import com.rs.camera.universal.view.FlowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RingFragmentTest : AppTest() {
    private lateinit var servers: StubServers
    /**
     * Both are set by open(); a test that reads them before calling open fails on an uninitialized
     * lateinit.
     */
    private lateinit var activity: TransActivity
    private lateinit var fragment: RingFragment
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        servers = StubServers.start()
        // Cleared before each test so that no manager created in an earlier test is reached
        // through this field.
        DownloadManager.instance = null
        network(true)
        // Every media source reports a 3000 ms duration and no preparation delay, so a ring ends
        // three simulated seconds after it starts.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    @After
    fun stop() = servers.stop()

    @Test
    fun tabsAndFirstPageLoadAndATabSwitchesTheList() {
        open()
        val tabs = adapter<QnColumnSubBean.Data.Col>(R.id.rcv_sub_ring)
        // Tab names and list rows come from the stub server's data.
        assertEquals(listOf("热歌", "抖音", "纯音乐", "经典"), tabs.data.map { it.name })
        assertEquals("热歌", text(row(R.id.rcv_sub_ring, 0), R.id.tv_tab_txt2))
        val list = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring)
        // The first tab's first page holds 7 rows, and the first row shows 1 in tv_nums.
        assertEquals(7, list.itemCount)
        assertEquals("晨光序曲", text(row(R.id.rcv_video_ring, 0), R.id.tv_title))
        assertEquals("1", text(row(R.id.rcv_video_ring, 0), R.id.tv_nums))

        // Switching tabs reloads the list. The wait ends when the other column's first title
        // appears. Only the tapped tab stays selected, and the first tab's extra label is emptied.
        row(R.id.rcv_sub_ring, 1).performClick()
        waitFor { list.data.firstOrNull()?.title == "闹钟起床歌" }
        assertEquals(listOf(false, true, false, false), tabs.data.map { it.selected })
        assertEquals("", text(row(R.id.rcv_sub_ring, 0), R.id.tv_tab_txt2))
    }

    @Test
    fun loadMoreAppendsTheSecondPageAndRefreshStartsOver() {
        open()
        // The fourth column has a full first page of 20 and a second page of 4.
        row(R.id.rcv_sub_ring, 3).performClick()
        val list = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring)
        waitFor { list.itemCount == 20 }
        val layout = view<SmartRefreshLayout>(R.id.refreshLayout)
        // autoLoadMore returns true when it starts a load.
        assertTrue(layout.autoLoadMore())
        waitFor { list.itemCount == 24 }
        assertEquals("清晨鸟鸣", list.data[23].title)
        // Advances the main looper one second so the work left by the first load-more has run
        // before the layout is asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(layout.autoLoadMore()) // the short second page was the last
        // Refresh starts over from page one, so the count drops back from 24 to 20.
        assertTrue(layout.autoRefresh())
        waitFor { list.itemCount == 20 }
    }

    @Test
    fun noNetworkShowsRetryWhichLoadsOnceBack() {
        // With no transport, the fragment shows its no-network panel and hides yc1.
        network(false)
        open(wait = false)
        assertEquals(View.VISIBLE, view<View>(R.id.ll_no_network).visibility)
        assertEquals(View.GONE, view<View>(R.id.yc1).visibility)
        network(true)
        // Retry is tapped only after the network is back, and the first page's 7 rows then load.
        view<View>(R.id.tv_try_again).performClick()
        waitFor { adapter<QnColumnListBean.Data>(R.id.rcv_video_ring).itemCount == 7 }
        assertEquals(View.GONE, view<View>(R.id.ll_no_network).visibility)
    }

    @Test
    fun leavingWhileTheListsLoadDropsTheirAnswers() {
        val crashes = mutableListOf<Throwable>()
        // A crash on this thread while answers arrive for a removed fragment is collected here
        // instead of ending the run.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        open(wait = false)
        // Removed right away, so the replies land after the fragment is gone.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Gives the pending requests 1 s of simulated time and about 2 s of real time to return.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        // Restored before asserting, so later code on this thread no longer collects into this
        // list.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun tappingARowPlaysItAgainPausesAndTheEndClearsTheMark() {
        open()
        val list = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring)
        row(R.id.rcv_video_ring, 1).performClick()
        // The posted main-looper work has to run before playback shows as started.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.isPlaying())
        // Exactly one row, the tapped one, is marked playing.
        assertEquals(listOf(1), list.data.indices.filter { list.data[it].isPlaying })
        assertEquals(View.VISIBLE, row(R.id.rcv_video_ring, 1).findViewById<View>(R.id.iv_play_status).visibility)

        // A second tap on the playing row pauses it and clears every mark.
        row(R.id.rcv_video_ring, 1).performClick()
        assertFalse(fragment.isPlaying())
        assertFalse(list.data.any { it.isPlaying })

        row(R.id.rcv_video_ring, 2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.data[2].isPlaying)
        // Four seconds is past the 3000 ms length set in start(), so the completion clears the
        // mark and the row shows its number again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(list.data[2].isPlaying)
        assertEquals(View.VISIBLE, row(R.id.rcv_video_ring, 2).findViewById<View>(R.id.tv_nums).visibility)
    }

    @Test
    fun leavingTheScreenReleasesThePlayer() {
        open()
        row(R.id.rcv_video_ring, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The player is kept in a private field, so it is reached by reflection; the field name is
        // used as it stands.
        val player = RingFragment::class.java.getDeclaredField("mMideaPlayer").apply { isAccessible = true }.get(fragment) as MediaPlayer
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // A MediaPlayer reaches END only after release(), so removing the fragment released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun aColumnSwitchWhileARingPlaysStopsItAndKeepsTheNewColumn() {
        open()
        val list = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring)
        // Scrolling first lays out row 5; otherwise row() finds no holder and throws.
        view<RecyclerView>(R.id.rcv_video_ring).scrollToPosition(5)
        row(R.id.rcv_video_ring, 5).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.isPlaying())
        // The third column holds 2 rings.
        row(R.id.rcv_sub_ring, 2).performClick()
        waitFor { list.itemCount == 2 }
        assertFalse(fragment.isPlaying())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // past the tone's end
        // The late end of the stopped tone must not change the selected column or the list.
        assertEquals(listOf("纯音乐"), adapter<QnColumnSubBean.Data.Col>(R.id.rcv_sub_ring).data.filter { it.selected }.map { it.name })
        assertEquals(2, list.itemCount)
    }

    @Test
    fun searchFindsRingsOrSaysNoneAndRefusesAnEmptyWord() {
        open()
        // Opening search shows the hot-word panel yc3 with 5 chips.
        view<View>(R.id.rl_ring_ssk).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.yc3).visibility)
        assertEquals(5, view<FlowLayout>(R.id.fl_jishenyiqu).childCount)

        // An empty word is refused with a toast.
        search("")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())
        search("林海")
        val results = adapter<QnColumnListBean.Data>(R.id.re_ring_sslb)
        // The search returns 3 matches, and the hot-word panel hides.
        waitFor { results.itemCount == 3 }
        assertEquals("晨光序曲", text(row(R.id.re_ring_sslb, 0), R.id.iv_close_ti))
        assertEquals(View.GONE, view<View>(R.id.yc3).visibility)

        // A word with no match shows a not-found text built around that word and hides the result
        // list.
        search("没有这首歌")
        waitFor { view<View>(R.id.wss).visibility == View.VISIBLE }
        assertEquals("未搜索到没有这首歌铃声", view<TextView>(R.id.wss).text.toString())
        assertEquals(View.GONE, view<View>(R.id.re_ring_sslb).visibility)
    }

    @Test
    fun historyPutsTheLatestFirstSearchesATappedWordDeletesAndClears() {
        open()
        view<View>(R.id.rl_ring_ssk).performClick()
        val history = adapter<String>(R.id.re_ring_ssls)
        assertEquals(View.GONE, view<View>(R.id.ll_no_search_history).visibility)
        // Tapping a chip fills the box with its word and also searches it, which is why that word
        // reaches the history.
        search("林海")
        (view<FlowLayout>(R.id.fl_jishenyiqu).getChildAt(0) as TextView).performClick()
        assertEquals("少年", view<EditText>(R.id.ring_r).text.toString())
        search("林海")
        // Newest first: searching an existing word again moves it to the front instead of adding a
        // copy.
        assertEquals(listOf("林海", "少年"), history.data)

        view<View>(R.id.rl_ring_ssk).performClick()
        // Tapping a history row searches its word and moves it to the front.
        row(R.id.re_ring_ssls, 1).performClick()
        val results = adapter<QnColumnListBean.Data>(R.id.re_ring_sslb)
        waitFor { results.data.map { it.title } == listOf("少年游") }
        assertEquals(listOf("少年", "林海"), history.data)

        view<View>(R.id.rl_ring_ssk).performClick()
        // The delete icon removes only its own row; ll_ring_qkls then clears the rest, leaving the
        // stored history under ssls_lb empty.
        row(R.id.re_ring_ssls, 0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf("林海"), history.data)
        view<View>(R.id.ll_ring_qkls).performClick()
        assertEquals(View.GONE, view<View>(R.id.ll_no_search_history).visibility)
        assertEquals("", MmkvUtil.getString("ssls_lb"))
    }

    @Test
    fun downloadWritesFileAndRowThenSetsTheAlarmSoundOnceWriteSettingsIsGranted() {
        // Storage is granted but writing system settings is not, so the flow has to go through the
        // write-settings page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        writeSettings(AppOpsManager.MODE_ERRORED)
        open()
        val ring = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring).data[0]
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_make).performClick()
        // The reminder dialog comes up once the download is through, so the file and database
        // checks can follow.
        waitFor { ShadowDialog.getLatestDialog() is QnCancelReminderDialog }

        val file = File(RingDownloadUtils.getFilePath(ring.audiourl))
        assertTrue(file.length() > 44)
        // The download table must hold a row for this URL with status 5 and a completed size equal
        // to the file's bytes.
        DatabaseHelper(app).readableDatabase.rawQuery(
            "SELECT DOWNLOAD_STATUS, COMPLETED_SIZE FROM table_download WHERE URL = ?", arrayOf(ring.audiourl),
        ).use {
            assertTrue(it.moveToFirst())
            assertEquals(5, it.getInt(0))
            assertEquals(file.length(), it.getLong(1))
        }

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_qud).performClick()
        // the latest started comes first: AActivity over the write-settings page
        val overlay = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AActivity::class.java.name, overlay.component!!.className)
        // The overlay is built from its own intent, and tapping its root closes it.
        val tapHere = Robolectric.buildActivity(AActivity::class.java, overlay).setup().get()
        tapHere.findViewById<View>(R.id.root).performClick()
        assertTrue(tapHere.isFinishing)
        val settingsPage = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settingsPage.intent.action)
        // Allowed before the result is delivered, because the fragment looks at the permission
        // when the settings page returns.
        writeSettings(AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(settingsPage.intent, Activity.RESULT_OK, null)
        assertEquals("设置成功", shownRingDialogTitle())
        // The alarm tone now points at a media-store entry, and RingtoneManager reads back the
        // same Uri.
        val alarm = Settings.System.getString(app.contentResolver, Settings.System.ALARM_ALERT)
        assertTrue(alarm.startsWith("content://media/"))
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM).toString())

        // A marker time: if the second tap rewrote the file, this time would change.
        file.setLastModified(1000)
        // Without the reset, the earlier success dialog would satisfy shownRingDialogTitle at
        // once.
        ShadowDialog.reset()
        // The same ring goes straight to success this time, with permissions in place and the
        // existing file kept.
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_make).performClick()
        assertEquals("设置成功", shownRingDialogTitle())
        assertEquals(1000, file.lastModified())
    }

    @Test
    fun aTaskAddedAgainWhileItDownloadsTellsTheNewListenerWhenItEnds() {
        val url = servers.kuyin.baseUrl + "audio/2001.wav"
        // A manager of its own, driven without the fragment.
        val manager = DownloadManager(app)
        val downloading = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        val secondDone = CountDownLatch(1)
        // The first listener blocks its calling thread inside the first onDownloading until goOn
        // opens, which holds the task in progress; the count check keeps later calls from
        // blocking.
        manager.addTask(RingDownloadUtils.createTask(url), listener { if (it == "onDownloading" && downloading.count > 0) { downloading.countDown(); goOn.await() } })
        assertTrue(downloading.await(5, TimeUnit.SECONDS))
        // The same URL is added again while the first task is held, with a listener that waits
        // only for onCompleted.
        manager.addTask(RingDownloadUtils.createTask(url), listener { if (it == "onCompleted") secondDone.countDown() })
        goOn.countDown()
        // The second listener has five seconds to hear that the shared download ended.
        assertTrue(secondDone.await(5, TimeUnit.SECONDS))
    }

    /**
     * Every listener call is forwarded to on by its method name, and the handler returns null for
     * each call.
     */
    private fun listener(on: (String) -> Unit) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DownloadListener::class.java)) { _, method, _ ->
        on(method.name)
        null
    } as DownloadListener

    @Test
    fun refusedStoragePermissionEndsInTheFailureDialogWithoutDownload() {
        open()
        val ring = adapter<QnColumnListBean.Data>(R.id.rcv_video_ring).data[0]
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_make).performClick()
        // Tapping make without storage asks for it; the denial is handed back with the request's
        // own code.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = ShadowDialog.getLatestDialog() as QnCancelReminderDialog
        assertEquals("设置铃声需要你允许获取系统存储权限！", reminder.findViewById<TextView>(R.id.tv_title).text.toString())
        // Cancelling the reminder ends in the failure dialog, and no file is written for the ring.
        reminder.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals("未开通相应权限，设置失败", shownRingDialogTitle())
        assertFalse(File(RingDownloadUtils.getFilePath(ring.audiourl)).exists())
    }

    @Test
    fun setCallerToneOpensThePartnerPageForTheRing() {
        open()
        // The caller-tone button opens a web page in WAActivity; for the first row, the loaded URL
        // carries wno=2001.
        row(R.id.rcv_video_ring, 0).findViewById<View>(R.id.tv_enter_bar).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WAActivity::class.java.name, intent.component!!.className)
        assertEquals("qnzx", intent.getStringExtra(WebConfig.ARG_TITLE))
        val page = Robolectric.buildActivity(WAActivity::class.java, intent).setup().get()
        val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("https://iring.diyring.cc/friend/PARTNER_ID?wno=2001", url)

        view<View>(R.id.rl_ring_ssk).performClick()
        search("林海")
        waitFor { adapter<QnColumnListBean.Data>(R.id.re_ring_sslb).itemCount == 3 }
        // A row in the search results opens the same kind of page, with wno=2003 for the second
        // result.
        row(R.id.re_ring_sslb, 1).findViewById<View>(R.id.tv_set_cl).performClick()
        val fromSearch = shadowOf(activity).nextStartedActivity.getStringExtra(WebConfig.ARG_URL)
        assertEquals("https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=2003", fromSearch)
    }

    private fun open(wait: Boolean = true) {
        // Each call creates a new host and fragment and replaces both fields.
        activity = Robolectric.buildActivity(TransActivity::class.java).setup().get()
        fragment = RingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for both the first list rows and the hot-word chips; wait = false lets a test look
        // at the screen before either arrives.
        if (wait) waitFor { adapter<QnColumnListBean.Data>(R.id.rcv_video_ring).itemCount > 0 && view<FlowLayout>(R.id.fl_jishenyiqu).childCount > 0 }
    }

    private fun network(on: Boolean) {
        // Capabilities without any transport make the active network look offline; WIFI is added
        // only when on is true.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun writeSettings(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName, mode)

    private fun search(word: String) {
        view<EditText>(R.id.ring_r).setText(word)
        // Fires the IME search action the way the keyboard's search key would, with the text
        // already in place.
        view<EditText>(R.id.ring_r).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun shownRingDialogTitle(): String {
        // Waits because the set-ring dialog can come up after work done off the main thread.
        waitFor { ShadowDialog.getLatestDialog() is QnSetRingShowDialog }
        return (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.title_tv).text.toString()
    }

    /**
     * requireView throws once the fragment's view has been destroyed.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /**
     * The item type is chosen by the caller and is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> adapter(id: Int) = view<RecyclerView>(id).adapter as BaseQuickAdapter<T, *>

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun row(id: Int, position: Int): View {
        // 50 ms of main-looper time lets pending layout run; the !! throws if the position is not
        // laid out, for example when it is off screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return view<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each of 300 rounds advances the main looper 20 ms and then sleeps 20 ms, about 6 s of each
     * in all. The condition is checked after every idle, and the test fails once the rounds run
     * out.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }
}
