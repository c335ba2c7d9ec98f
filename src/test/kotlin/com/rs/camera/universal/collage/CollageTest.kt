/*
 * Tests picking photos and building a collage, with MediaStoreFake registered under the "media"
 * authority. Rows the tests insert are what ChoosePictureActivity lists, and the bytes
 * PuzzleActivity writes land in the fake's per-row cache files. Picker tests tick rows by clicking
 * each item's img_show view and read the selected-count label. Collage tests start PuzzleActivity
 * with the "imageUriList" extra, click save and poll until the activity finishes. Every photo is a
 * one-colour PNG from photo() in the cache directory.
 */
package com.rs.camera.universal.collage

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.camera.ChoosePictureActivity
import com.rs.camera.universal.ui.camera.PuzzleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CollageTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly registered provider
     * with no rows.
     */
    private val media = Robolectric.setupContentProvider(MediaStoreFake::class.java, "media")

    /** Lets the background work and the main thread run until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Gives up after 200 rounds of 20 ms, about 4 s, without failing, so the caller's own
        // assertion decides the outcome. The vanished-photo test relies on this to check that
        // nothing finished.
        repeat(200) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * The !! fails if the row at that position has not been laid out.
     */
    private fun tick(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_show).performClick()

    @Test
    fun photosFromTheGalleryAreTickedAndPassedOn() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val shots = listOf(photo(app.cacheDir, "1.png", 8, 8, Color.RED), photo(app.cacheDir, "2.jpg", 8, 8, Color.BLUE))
        shots.forEach { app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DATA, it.path) }) }
        val activity = Robolectric.buildActivity(ChoosePictureActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.choose_picture_recycler_list)
        assertEquals(2, list.adapter!!.itemCount)

        tick(list, 0)
        tick(list, 1)
        // Two ticks bring the count label to "2".
        assertEquals("2", activity.findViewById<TextView>(R.id.choose_picture_selected_quantity).text)
        activity.findViewById<View>(R.id.choose_picture_start_puzzle).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PuzzleActivity::class.java.name, next.intent.component!!.className)
        // The paths arrive in the reverse of their media-store insertion order, so the row
        // inserted last comes first.
        assertEquals(shots.reversed().map { it.path }, next.intent.getStringArrayListExtra("imageUriList"))
        // Handing RESULT_OK back from the puzzle screen is what makes the picker finish.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun choiceIsKeptWhenComingBack() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DATA, photo(app.cacheDir, "1.png", 8, 8, Color.RED).path) })
        val controller = Robolectric.buildActivity(ChoosePictureActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.choose_picture_recycler_list)
        tick(list, 0)
        // The second tick on the same row brings the count from 1 back to 0, which shows the first
        // tick survived the restart. Had the selection been reset, the count would read 1.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        tick(list, 0)
        assertEquals("0", controller.get().findViewById<TextView>(R.id.choose_picture_selected_quantity).text)
    }

    @Test
    fun tooTallPhotoIsRefused() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // This 2×3001 image is listed like any other, but ticking it shows a toast and leaves the
        // count at 0.
        val tall = photo(app.cacheDir, "tall.png", 2, 3001, Color.RED)
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DATA, tall.path) })
        val activity = Robolectric.buildActivity(ChoosePictureActivity::class.java).setup().get()
        tick(activity.findViewById(R.id.choose_picture_recycler_list), 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("该图片过大，请选择其他图片", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("0", activity.findViewById<TextView>(R.id.choose_picture_selected_quantity).text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun collageOfTwoPhotosIsSavedToTheGallery() {
        // The collage's expected size follows from these two photos. The 20×10 bottom photo is
        // scaled to the 40 px width of the top, giving 40×20, so the result is 40 wide and 30 + 20
        // = 50 tall.
        val top = photo(app.cacheDir, "a.png", 40, 30, Color.RED)
        val bottom = photo(app.cacheDir, "b.png", 20, 10, Color.BLUE)
        val intent = Intent(app, PuzzleActivity::class.java)
            .putStringArrayListExtra("imageUriList", arrayListOf(top.path, bottom.path))
        val activity = Robolectric.buildActivity(PuzzleActivity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.puzzle_recycler).adapter!!.itemCount)

        activity.findViewById<TextView>(R.id.puzzle_save).performClick()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() also asserts that exactly one row was inserted. Its id is 1 because the fake's
        // insert returns the row count, which is why the bytes are read from file(1).
        val row = media.rows.single()
        assertEquals("DCIM/" + app.getString(R.string.app_name), row.getAsString(Media.RELATIVE_PATH))
        val saved = media.file(1).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(40, saved.width)
        assertEquals(50, saved.height)
        // The point (20, 10) lies in the red top band (y 0–29), and (20, 40) lies in the blue
        // bottom band (y 30–49).
        assertTrue(Color.red(saved.getPixel(20, 10)) > 200 && Color.blue(saved.getPixel(20, 40)) > 200)
    }

    @Test
    fun collageOfAVanishedPhotoIsNotReportedSaved() {
        val intent = Intent(app, PuzzleActivity::class.java)
            .putStringArrayListExtra("imageUriList", arrayListOf(photo(app.cacheDir, "a.png", 4, 4, Color.RED).path, "/gone.png"))
        val activity = Robolectric.buildActivity(PuzzleActivity::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.puzzle_save).performClick()
        waitFor { activity.isFinishing }
        // waitFor has spent its full ~4 s without the activity finishing. The save is refused with
        // a toast and writes no media row.
        assertFalse(activity.isFinishing)
        assertEquals("图片过大，请重新选择图片", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(media.rows.isEmpty())
    }
}
