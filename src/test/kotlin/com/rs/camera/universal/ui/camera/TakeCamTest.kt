/*
 * Drives TakeCamActivity under Robolectric against one fake back camera that never produces
 * frames, so each capture is finished by calling the activity's saved-image callback with a
 * prepared file. freshCameraX runs both before and after each test, so every test gets its own
 * CameraX provider. launch sets the type and isTake extras. With isTake true, the use button opens
 * PictureHcActivity and finishes; with isTake false, it hands the path back as the activity
 * result. The checks look at which views are VISIBLE after each tap and at the intents the screen
 * starts.
 */
package com.rs.camera.universal.ui.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Size
import android.view.View
import androidx.camera.core.CameraState
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnTakeCameraUseDialog
import com.rs.camera.universal.ui.mine.SettingActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** TakeCamActivity on a device with one back camera that delivers no frames: the capture is handed in as a saved file. */
class TakeCamTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rewritten before every test; the tests compare only its absolute path with the imageUri
     * extras, never its content.
     */
    private val photo = File(app.filesDir, "IMG_shot.jpg")

    @Before
    @After
    fun freshCameraX() { // CameraX keeps one provider per process: each test starts with its own
        val shutdown = ProcessCameraProvider.shutdown()
        // Blocks until the shutdown future completes, so the next getInstance builds a new
        // provider instead of finding the previous one.
        waitFor { shutdown.isDone }
    }

    @Before
    fun oneBackCamera() {
        oneBackCamera(Size(640, 480), Size(320, 240), flash = true)
        photo.writeText("jpeg")
    }

    /**
     * setup() runs create, start and resume, so the view tree and its click listeners exist when
     * the test taps them.
     */
    private fun launch(isTake: Boolean) = Robolectric.buildActivity(
        TakeCamActivity::class.java,
        Intent(app, TakeCamActivity::class.java).putExtra("type", 2).putExtra("isTake", isTake)
    ).setup().get()

    private fun TakeCamActivity.shoot() {
        findViewById<View>(R.id.iv_take_picture).performClick()
        // No frame ever arrives, so the test reports a saved file at the photo's Uri itself; the
        // shutter click comes first, in the order a real capture takes.
        onImageSavedCallback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(photo)))
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private fun TakeCamActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun flashTakeRetakeAndUse() {
        val activity = launch(isTake = true)
        val provider = ProcessCameraProvider.getInstance(app) // the screen binds its use cases and opens the back camera
        // single() fails the test if the provider reports more than one camera; the loop ends once
        // that one camera's state is OPEN.
        waitFor { provider.isDone && provider.get().availableCameraInfos.single().cameraState.value?.type == CameraState.Type.OPEN }
        activity.findViewById<View>(R.id.iv_light).performClick()
        assertEquals(ImageCapture.FLASH_MODE_ON, activity.flashMode)
        activity.findViewById<View>(R.id.tv_switch_camera).performClick()
        activity.shoot()
        // After a shot, the preview and the use/retake bar replace the shutter area.
        assertTrue(activity.shown(R.id.ll_take) && activity.shown(R.id.iv_take_image_show) && !activity.shown(R.id.rl_take_picture))
        activity.findViewById<View>(R.id.tv_agein_take_camera).performClick()
        assertTrue(activity.shown(R.id.rl_take_picture) && !activity.shown(R.id.ll_take))
        activity.shoot()
        // With isTake true, using the photo forwards it to PictureHcActivity with the same type
        // and closes the camera screen.
        activity.findViewById<View>(R.id.ll_take).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PictureHcActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("type", 0))
        assertEquals(photo.absolutePath, next.getStringExtra("imageUri"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun photoReturnedToCallerAndOtherButtons() {
        val activity = launch(isTake = false)
        // Each button is checked through what it opens: the usage dialog, the gallery with
        // isCameraToGallery set, then the settings screen.
        activity.findViewById<View>(R.id.tv_take_camera_use).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is QnTakeCameraUseDialog)
        activity.findViewById<View>(R.id.iv_gallery).performClick()
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(SelectPictureActivity::class.java.name, gallery.component!!.className)
        assertTrue(gallery.getBooleanExtra("isCameraToGallery", false))
        activity.findViewById<View>(R.id.rl_setting_take_camera).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.shoot()
        activity.findViewById<View>(R.id.ll_take).performClick()
        // With isTake false, the path goes back to the caller as a RESULT_OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(photo.absolutePath, shadowOf(activity).resultIntent.getStringExtra("imageUri"))

        val other = launch(isTake = true)
        EventBus.getDefault().post("111") // the gallery went on to the effect
        // Posting this event on the default EventBus is enough to finish the second screen, which
        // was opened with isTake true.
        assertTrue(other.isFinishing)
    }
}
