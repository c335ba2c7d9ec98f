/*
 * Checks PictureHcActivity, which compresses a chosen photo, sends it with an access token to an
 * image-effect service, saves the returned image and then offers the next screen. Before each test
 * the servers start, API and secret keys are set as system properties and AuthService.getAuth()
 * runs. After each test the servers stop and the keys are cleared. The work runs off the main
 * thread, so the tests use this package's waitFor, which fails after 15 s, and toastText, which
 * idles the main looper first. ResultScreensTest reuses toastText.
 */
package com.rs.camera.universal.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.stub.StubServers
import com.rs.camera.universal.util.AuthService
import com.rs.camera.universal.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** PictureHcActivity: the photo compressed, sent to the Baidu stand-in with the token, the answer saved and shown next. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EffectCallTest : AppTest() {

    private lateinit var servers: StubServers

    @Before
    fun start() {
        servers = StubServers.start()
        System.setProperty(AuthService.API_KEY_SETTING, "key")
        System.setProperty(AuthService.SECRET_KEY_SETTING, "secret")
        // Runs with the keys just set, before any screen is launched.
        AuthService.getAuth()
    }

    @After
    fun stop() {
        servers.stop()
        System.clearProperty(AuthService.API_KEY_SETTING)
        System.clearProperty(AuthService.SECRET_KEY_SETTING)
    }

    /**
     * The screen reads two extras when it is created: type, which picks the effect, and imageUri,
     * the photo's file path.
     */
    private fun launch(type: Int, photo: File) = Robolectric.buildActivity(
        PictureHcActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PictureHcActivity::class.java)
            .putExtra("type", type).putExtra("imageUri", photo.absolutePath)
    ).setup().get()

    @Test
    fun animeEffectSavedAndShown() {
        val photo = photo(Color.rgb(16, 32, 48))
        val activity = launch(1, photo)
        // savePath is only set once the answer has been written to disk, so it marks the end of
        // the background work.
        waitFor { activity.savePath != null }
        val saved = BitmapFactory.decodeFile(activity.savePath)
        // The saved image keeps the 40-pixel width of the 40×30 source photo.
        assertEquals(40, saved.width)
        val pixel = saved.getPixel(5, 5) // (16, 32, 48) posterized by the stand-in to (32, 32, 32)
        // JPEG compression shifts colours a little, so each channel is accepted anywhere in 29..35
        // around the expected 32.
        assertTrue(listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).all { it in 29..35 })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_title_top).visibility)
        assertNotNull(activity.findViewById<LottieAnimationView>(R.id.iv_composition).composition) // the xjsm.json asset
        // Pressing the unlock row opens ResultCameraActivity with the saved path and closes this
        // screen.
        activity.findViewById<View>(R.id.ly_view_unlock_video).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultCameraActivity::class.java.name, next.component!!.className)
        assertEquals(activity.savePath, next.getStringExtra("savePath"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun contrastEffectOpensEnhanceScreenWithOriginal() {
        val photo = photo(Color.rgb(100, 110, 120))
        val activity = launch(3, photo)
        waitFor { activity.savePath != null }
        // Type 3 goes to ImgEnhanceActivity instead, with the untouched photo path passed as
        // firstImage.
        activity.findViewById<View>(R.id.ly_view_unlock_video).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ImgEnhanceActivity::class.java.name, next.component!!.className)
        assertEquals(photo.absolutePath, next.getStringExtra("firstImage"))
    }

    @Test
    fun refusedTokenEndsWithMessage() {
        // Written after @Before has run, this token replaces the one obtained there. The server
        // refuses it, so the screen shows a toast and finishes without a savePath.
        MmkvUtil.set("access_token", "24.not-issued")
        val activity = launch(2, photo(Color.GRAY))
        waitFor { activity.isFinishing }
        assertEquals(null, activity.savePath)
        assertEquals("图像识别失败，请重新选择图片", toastText())
    }

    private fun photo(color: Int): File {
        // A flat colour keeps the expected pixel predictable, and each colour gets its own file
        // name.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "photo_$color.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }
}

/** The text of the last toast (ToastUtils shows it in a view of its own). */
fun toastText(): String? {
    // Idling first lets a toast posted after a background result reach the shadow.
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

/** Runs the main looper until [done] holds (the work runs on Rx, OkHttp and coroutine threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        // Unlike the waitFor in the ui package, this one throws IllegalStateException at the
        // deadline instead of returning.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
