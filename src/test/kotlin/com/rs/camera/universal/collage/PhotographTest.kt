/*
 * Tests the Photograph tab (PhotographFragment) hosted in a bare AppCompatActivity on a device
 * with one fake back camera. CameraX's ImageCapture is instrumented and shadowed by ShadowCapture,
 * so each takePicture copies ShadowCapture.photo to the requested output file and reports it
 * saved. The report arrives either at once on the given executor or later, when the test runs the
 * held callbacks. The shadow's companion state outlives a single test, so each test calls openTab
 * before its first shot. waitFor and tap advance real time as well as the main looper, because
 * camera work runs on other threads and taps are debounced.
 */
package com.rs.camera.universal.collage

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.home.PhotographFragment
import com.rs.camera.universal.ui.mine.ShowPicActivity
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.Executor

/** The device's capture: no frames reach the camera here, so each shot hands the app's callback the test's photo. */
@Implements(ImageCapture::class)
class ShadowCapture {
    /**
     * Robolectric fills this with the ImageCapture whose call is being intercepted.
     */
    @RealObject
    lateinit var real: ImageCapture

    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        // Records whether a camera was bound at the moment of each shot. The tests compare this
        // list with their shot count.
        bound += real.camera != null
        // photo must be set before the first shot, and an existing output file is overwritten.
        photo!!.copyTo(options.file!!, true)
        val saved = { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(options.file))) }
        // In hold mode the callback is stored without running, so a test can deliver saves after
        // the fragment is gone.
        if (hold) held += saved else executor.execute(saved)
    }

    companion object {
        /**
         * openTab resets bound, hold and held, but photo keeps whatever the last test set, so
         * every test assigns it before shooting.
         */
        var photo: File? = null
        val bound = mutableListOf<Boolean>()
        /** When set, shots wait in [held] until the test hands them on. */
        var hold = false
        val held = mutableListOf<() -> Unit>()
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["androidx.camera.core"], shadows = [ShadowCapture::class])
class PhotographTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var tab: PhotographFragment

    /** Lets the camera threads and the main thread (its clock too) run until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Each round sleeps 20 ms and advances the looper clock 50 ms. After 300 rounds (about 6 s
        // real, 15 s of looper time) it throws, unlike the quieter waitFor in CollageTest.
        repeat(300) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        throw AssertionError("timed out")
    }

    /**
     * The !! makes a missing id fail at the lookup, not later.
     */
    private fun <T : View> view(id: Int): T = tab.requireView().findViewById(id)!!

    /** The Photograph tab on a device with one back camera, its permissions granted. */
    private fun openTab() {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Only 320×240 is offered, so whatever cameraSize the fragment picks must come from that
        // size.
        oneBackCamera(Size(320, 240))
        ShadowCapture.bound.clear()
        ShadowCapture.hold = false
        ShadowCapture.held.clear()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        tab = PhotographFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Waits for CameraX's provider future, so the fragment's binding can find the camera
        // before any shot.
        waitFor { ProcessCameraProvider.getInstance(app).isDone }
    }

    /** A tap; taps on one button are 2 s apart (RxUtils.doubleClick lets one through in 2 s). */
    private fun tap(id: Int) {
        // 2.1 s of real time clears the 2 s debounce even when the same button was tapped just
        // before.
        Thread.sleep(2100)
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun album() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.getString(R.string.app_name))

    @Test
    fun twoCellCollageIsFilledAndSaved() {
        openTab()
        tap(R.id.home_camera_image_jigsaw)
        // This menu item gives the two-cell layout, and the assertions that follow show the
        // preview at half the camera height. For example, a height of h gives a preview h/2 tall.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.popup_jigsaw_one)!!.performClick()
        val preview = view<View>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        assertEquals(tab.cameraSize.height / 2, preview.height)

        ShadowCapture.photo = photo(app.cacheDir, "red.png", 40, 30, Color.RED)
        tap(R.id.home_camera_image_take_picture)
        waitFor { tab.currentPhotographNumber == 1 }
        // After the first shot the preview moves down to the second cell, so its top margin
        // becomes h/2.
        assertEquals(tab.cameraSize.height / 2, preview.topMargin)
        ShadowCapture.photo = photo(app.cacheDir, "blue.png", 40, 30, Color.BLUE)
        tap(R.id.home_camera_image_take_picture)
        waitFor { view<View>(R.id.home_camera_image_upload).visibility == View.VISIBLE }
        // Once both cells are filled the preview is hidden and the upload button is shown. The
        // test then waits for both shortcut images to load.
        assertEquals(View.GONE, view<View>(R.id.home_camera_previewView).visibility)
        waitFor { view<ImageView>(R.id.img_shortcut1).drawable != null && view<ImageView>(R.id.img_shortcut2).drawable != null }

        tap(R.id.home_camera_image_upload)
        assertEquals("已保存到相册", toastText())
        // Saving writes exactly one file to DCIM/<app name> and stores its path as the only entry
        // under "templates".
        val saved = album().listFiles()!!.single()
        assertEquals(listOf(saved.path), SharedPreUtils.getInstance().getDataList<String>("templates"))
        val collage = saved.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(tab.cameraSize.height, collage.height)
        // The collage is as tall as the camera size. (5, 5) is in the top cell's red photo, and
        // (5, height − 5) is in the bottom cell's blue one.
        assertTrue(Color.red(collage.getPixel(5, 5)) > 200 && Color.blue(collage.getPixel(5, collage.height - 5)) > 200)
        waitFor { view<View>(R.id.home_camera_previewView).visibility == View.VISIBLE }
        // The preview comes back after saving, and both shots were taken while a camera was bound.
        assertEquals(listOf(true, true), ShadowCapture.bound)
    }

    @Test
    fun continuousModeTakesItsCountOfPhotos() {
        openTab()
        ShadowCapture.photo = photo(app.cacheDir, "shot.png", 30, 40, Color.GREEN)
        tap(R.id.home_camera_image_continuous)
        tap(R.id.home_camera_image_take_picture)
        // Right after the shutter tap in continuous mode, the counter label reads "3".
        assertEquals("3", view<TextView>(R.id.home_camera_chronometer).text.toString())
        waitFor { toastText() == "已保存到相册" }

        // One capture happens per counted photo, and each one is saved as its own album file and
        // "templates" entry.
        assertEquals(tab.photographTimes, ShadowCapture.bound.size)
        assertEquals(3, album().listFiles()!!.size)
        assertEquals(3, SharedPreUtils.getInstance().getDataList<String>("templates").size)
        assertEquals(View.VISIBLE, view<View>(R.id.home_camera_image_take_picture).visibility)
    }

    @Test
    fun aBurstPhotoSavedAfterTheTabIsGoneStillReachesTheAlbum() {
        openTab()
        ShadowCapture.photo = photo(app.cacheDir, "late.png", 30, 40, Color.GREEN)
        // Holding the callbacks lets the fragment be removed while saves are still pending.
        ShadowCapture.hold = true
        tap(R.id.home_camera_image_take_picture)
        tap(R.id.home_camera_image_continuous)
        tap(R.id.home_camera_image_take_picture)
        // The wait stops at two held saves, while the rest of the burst may not have been shot
        // yet.
        waitFor { ShadowCapture.held.size >= 2 } // a single shot and the burst's first
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        // The held saves are delivered only after the tab is gone, so the non-empty album shows
        // that a save completing late still writes its file.
        ShadowCapture.held.toList().forEach { it() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(album().listFiles()!!.isNotEmpty())
    }

    @Test
    fun myWorksListsOpensAndDeletesASavedPhoto() {
        val work = photo(app.filesDir, "work.png", 20, 20, Color.RED)
        val gone = File(app.filesDir, "gone.jpg").path
        // One stored path has a file behind it and one does not. The list shows a single item, so
        // the missing file is left out.
        SharedPreUtils.getInstance().setDataList("templates", listOf(work.path, gone))
        openTab()
        tap(R.id.home_camera_image_mine)
        val list = view<RecyclerView>(R.id.rv_mine_fragment)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(activity).nextStartedActivity
        // Clicking an item starts an activity carrying the photo's path as the "url" extra.
        // ShowPicActivity is then built from that same intent to check that it loads the image.
        assertEquals(work.path, open.getStringExtra("url"))
        val picture = Robolectric.buildActivity(ShowPicActivity::class.java, open).setup().get()
        waitFor { picture.findViewById<ImageView>(R.id.iv_pic)!!.drawable != null }

        // tv_edit switches the list to selection mode. Confirming the delete dialog removes the
        // ticked path from "templates" and leaves only the missing one. With the list now empty,
        // tv_edit is hidden.
        view<View>(R.id.tv_edit).performClick()
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("选择1张照片", view<TextView>(R.id.tv_delete_number).text.toString())
        tap(R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sure)!!.performClick()
        assertEquals(listOf(gone), SharedPreUtils.getInstance().getDataList<String>("templates"))
        assertEquals(View.GONE, view<View>(R.id.tv_edit).visibility)

        // pulled to refresh, then closed before the refresh's 2 s are up
        val refresh = view<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        tap(R.id.home_camera_image_mine)
        // The list is closed before the refresh's 2 s are up. Three seconds of looper time then
        // run the pending refresh work against the closed list, and the test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
}
