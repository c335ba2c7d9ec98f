/*
 * Checks SelectPictureActivity, a picker that lists MediaStore images, starts TakeCamActivity for
 * a new photo and passes the chosen image and its type on to PictureHcActivity. The first test
 * grants every permission and follows a shot from the camera result into the gallery and on to the
 * next screen. The second denies the first permission request, presses the dialog that follows and
 * grants the retry. The answer helper replays a user's choice through onRequestPermissionsResult.
 */
package com.rs.camera.universal.ui.camera

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** SelectPictureActivity: a photo taken from the gallery screen joins the gallery, is chosen and goes to the effect. */
class SelectPictureTest : AppTest() {

    @Test
    fun takePhotoChooseItAndGoOn() {
        val app = RuntimeEnvironment.getApplication()
        // Granting up front lets the screen read the gallery on creation without prompting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(
            SelectPictureActivity::class.java, Intent(app, SelectPictureActivity::class.java).putExtra("type", 5)
        ).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        assertEquals(0, rv.adapter!!.itemCount) // an empty gallery

        activity.findViewById<View>(R.id.iv_take_photo).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TakeCamActivity::class.java.name, camera.intent.component!!.className)
        // The camera is started for a result with type -1 and isTake false, not with the type 5
        // this screen was given.
        assertEquals(-1, camera.intent.getIntExtra("type", 0))
        assertEquals(false, camera.intent.getBooleanExtra("isTake", true))
        val shot = File(app.filesDir, "IMG_shot.jpg").apply { writeText("jpeg") }
        // receiveResult delivers RESULT_OK to the screen, with the shot's path as imageUri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("imageUri", shot.path))
        // The insert and the list refresh get 2 s of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The shot now appears exactly once in MediaStore. The next screen must get this gallery
        // path, not the original file path.
        val inGallery = galleryPaths(app).single()
        assertEquals(1, rv.adapter!!.itemCount)

        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivPicture).performClick()
        // Tapping the item's picture selects it, and the counter shows one item chosen.
        assertEquals("已选择1项", activity.findViewById<TextView>(R.id.tv_choose_number).text.toString())
        activity.findViewById<View>(R.id.tv_sure).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PictureHcActivity::class.java.name, next.component!!.className)
        // type passes through unchanged from this screen's own extras.
        assertEquals(5, next.getIntExtra("type", 0))
        assertEquals(inGallery, next.getStringExtra("imageUri"))
        assertTrue(activity.isFinishing)
    }

    /** The user answers the last permission request with [result]; as with the system's answer, the request is then over. */
    private fun answer(activity: Activity, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        // Clears the framework flag that marks a permission request as in progress, so the
        // screen's next request is treated as a new one.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // Every requested permission gets the same result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
    }

    @Test
    fun retryAfterRefusalAsksAgain() {
        val app = RuntimeEnvironment.getApplication()
        val shot = File(app.filesDir, "IMG_old.jpg").apply { writeText("jpeg") }
        // One image is in MediaStore before launch, so the list can only show 1 once permission
        // lets the screen read it.
        FileUtils.insertImage(app, ContentValues().apply { put(MediaStore.Images.Media.DATA, shot.path) })
        val activity = Robolectric.buildActivity(SelectPictureActivity::class.java).setup().get()
        // Nothing was granted, so the screen asks for permissions on creation.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // The rationale flag is set for every permission asked, and the denial below is followed
        // by the dialog used next.
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)

        // The dialog's bt_cancle button leads to the request answered next. Once it is granted,
        // the list shows the one image.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancle).performClick()
        shadowOf(app).grantPermissions(*asked)
        answer(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }
}
