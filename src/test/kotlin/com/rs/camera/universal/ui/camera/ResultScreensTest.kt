/*
 * Checks ResultCameraActivity and ImgEnhanceActivity, the screens that save a finished picture,
 * plus the quit dialog. Saving puts a copy of the file into MediaStore, where galleryPaths reads
 * it back, and places its path at the front of the SharedPreUtils list "templates". The button
 * label, layout and toast only change after the main looper has been advanced 2 s. The enhance
 * screen's type field records which picture is chosen: 0 for the original given as firstImage and
 * 1 for the enhanced one given as savePath.
 */
package com.rs.camera.universal.ui.camera

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration

/** The result screens: the picture saved to the gallery and to "My works" ("templates"), and the quit dialog. */
/** The paths of the images MediaStore lists, as the gallery screens read them. */
fun galleryPaths(context: android.content.Context): List<String> =
    context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
        // Reads the DATA column row by row until moveToNext fails, so an empty gallery gives an
        // empty list. use closes the cursor.
        generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) else null }.toList()
    }

class ResultScreensTest : AppTest() {

    /**
     * Evaluated when the test instance is created, after Robolectric has set up the application.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : android.app.Activity> launch(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Writes the file name as the file's content, so a gallery copy can be matched to its source
     * by text.
     */
    private fun picture(name: String) = java.io.File(app.filesDir, name).apply { writeText(name) }.absolutePath

    /** The gallery holds one copy of the picture, under DCIM/<app name>. */
    private fun assertInGallery(path: String) {
        // single() fails if the picture was saved twice or not at all.
        val copy = galleryPaths(app).single()
        // The copy's path must contain the source name without its extension, inside DCIM under a
        // folder named for the app, and its content must match the source.
        assertTrue(copy, copy.contains("/DCIM/万能相机/" + java.io.File(path).nameWithoutExtension))
        assertEquals(java.io.File(path).readText(), java.io.File(copy).readText())
    }

    @Test
    fun resultSavedToGalleryAndWorks() {
        SharedPreUtils.getInstance().setDataList("templates", listOf("/older.jpg"))
        val path = picture("IMG_1.jpg")
        val activity = launch(ResultCameraActivity::class.java, "savePath" to path)
        val save = activity.findViewById<TextView>(R.id.tv_complte)
        save.performClick()
        assertInGallery(path)
        // The new path goes first, and the entry already stored is kept after it.
        assertEquals(listOf(path, "/older.jpg"), SharedPreUtils.getInstance().getDataList<String>("templates"))
        // Advancing 2 s lets the delayed label change and the toast happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("完成", save.text.toString())
        assertEquals("保存成功", toastText())

        activity.findViewById<View>(R.id.iv_close).performClick()
        // Confirming quit in the dialog that the close button opens finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enhanceTogglesAndSavesEnhanced() {
        val path = picture("IMG_2.jpg")
        val activity = launch(ImgEnhanceActivity::class.java, "savePath" to path, "firstImage" to "/dcim/a.jpg")
        // fl_now chooses the original (type 0) and fl_txzq the enhanced picture (type 1). The last
        // choice made is the one that gets saved.
        activity.findViewById<View>(R.id.fl_now).performClick()
        assertEquals(0, activity.type)
        activity.findViewById<View>(R.id.fl_txzq).performClick()
        assertEquals(1, activity.type)
        activity.findViewById<View>(R.id.tv_save).performClick()
        assertInGallery(path)
        assertEquals(listOf(path), SharedPreUtils.getInstance().getDataList<String>("templates"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After saving, the save area hides and a done button appears, which finishes the screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_save).visibility)
        val done = activity.findViewById<View>(R.id.tv_complte_image_enhance_activity)
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enhanceSavesTheOriginalWhenItIsChosen() {
        val original = picture("IMG_3.jpg")
        val activity = launch(ImgEnhanceActivity::class.java, "savePath" to picture("IMG_4.jpg"), "firstImage" to original)
        activity.findViewById<View>(R.id.fl_now).performClick()
        activity.findViewById<View>(R.id.tv_save).performClick()
        // With the original chosen, its firstImage path is recorded rather than savePath.
        assertEquals(listOf(original), SharedPreUtils.getInstance().getDataList<String>("templates"))
    }
}
