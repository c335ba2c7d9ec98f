/*
 * Hosts EffectsFragment in a bare FragmentActivity and taps effect buttons, then the buttons in
 * each effect's dialog. After each tap it checks that exactly one TakeCamActivity start follows,
 * carrying the effect's type and isTake set. The first test runs with all three permissions
 * granted, then withdraws CAMERA to reach the permission tip dialog and the app settings page. The
 * second test denies the request itself while a rationale is flagged. It expects that confirming
 * the rationale asks again instead of opening settings.
 */
package com.rs.camera.universal.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.rs.camera.universal.AppTest
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.ui.camera.TakeCamActivity
import com.rs.camera.universal.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Effects tab: an effect's dialog, the permission check, then the camera with the effect's type. */
class EffectsFragmentTest : AppTest() {

    @Test
    fun effectsOpenCameraOnceOrAskForSettings() {
        val app = RuntimeEnvironment.getApplication()
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // All three are granted, so the dialog's buttons go straight to the camera.
        shadowOf(app).grantPermissions(*permissions)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment's views at once, so findViewById on the activity finds
        // its buttons.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, EffectsFragment()).commitNow()
        fun tap(id: Int) = activity.findViewById<View>(id).performClick()
        // Always taps inside the most recent dialog, so each tap acts on whatever dialog the
        // previous step opened.
        fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        fun cameraOpened(type: Int) {
            // nextStartedActivity removes the intent it returns, so the null check below sees only
            // what is left after the camera start.
            val camera = shadowOf(activity).nextStartedActivity
            assertEquals(TakeCamActivity::class.java.name, camera.component!!.className)
            assertEquals(type, camera.getIntExtra("type", 0))
            assertTrue(camera.getBooleanExtra("isTake", false))
            assertNull(shadowOf(activity).nextStartedActivity) // once, not once per permission
        }

        tap(R.id.iv_mhl) // anime portrait, first time: the permissions are asked for together
        dialogTap(R.id.ll_unlock_home_popup)
        cameraOpened(1)
        tap(R.id.tv_txqw) // dehaze, through the dialog's "try it"
        dialogTap(R.id.tv_try_home_popup)
        cameraOpened(6)
        // The try button counts its uses: tryCount goes from its default 0 to 1 after this single
        // try.
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))

        // Only CAMERA is withdrawn; the storage permissions stay granted.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        tap(R.id.tv_bbfg)
        dialogTap(R.id.ll_unlock_home_popup)
        assertTrue(ShadowDialog.getLatestDialog() is QnPermissionsTipDialog)
        // In the tip dialog, this button leads to the app's own details page in system settings.
        dialogTap(R.id.bt_cancle)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun confirmingTheRationaleAfterADenialAsksAgain() {
        // Makes the activity report that a rationale should be shown for CAMERA, so a denial leads
        // to the rationale dialog rather than the settings route.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, EffectsFragment()).commitNow()
        fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

        activity.findViewById<View>(R.id.iv_mhl).performClick()
        dialogTap(R.id.ll_unlock_home_popup)
        val asked = shadowOf(activity).lastRequestedPermission
        // The denial is fed back by hand with the request's own code and permission list; the main
        // looper then runs whatever the fragment posted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        dialogTap(R.id.bt_cancle) // the rationale dialog's confirm
        // A different request object means the fragment asked again.
        assertNotSame(asked, shadowOf(activity).lastRequestedPermission)
        // generateSequence drains the started-activity queue until it returns null, so a settings
        // intent started at any point fails the test.
        assertFalse(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }
}
