package com.rs.camera.universal.collage

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.camera.PuzzleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class CollageTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val media = Robolectric.setupContentProvider(MediaStoreFake::class.java, "media")

    /** Lets the background work and the main thread run until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun collageOfTwoPhotosIsSavedToTheGallery() {
        val top = photo(app.cacheDir, "a.png", 40, 30, Color.RED)
        val bottom = photo(app.cacheDir, "b.png", 20, 10, Color.BLUE)
        val intent = Intent(app, PuzzleActivity::class.java)
            .putStringArrayListExtra("imageUriList", arrayListOf(top.path, bottom.path))
        val activity = Robolectric.buildActivity(PuzzleActivity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.puzzle_recycler).adapter!!.itemCount)

        activity.findViewById<TextView>(R.id.puzzle_save).performClick()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val row = media.rows.single()
        assertEquals("DCIM/" + app.getString(R.string.app_name), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        val saved = media.file(1).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(40, saved.width)
        assertEquals(50, saved.height)
        assertTrue(Color.red(saved.getPixel(20, 10)) > 200 && Color.blue(saved.getPixel(20, 40)) > 200)
    }
}
