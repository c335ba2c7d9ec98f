/*
 * Coroutine body that takes photographTimes shots, one per second, making the preview visible
 * before each capture and passing the shot index to takePictureAndSaveImage.
 */
package com.rs.camera.universal.ui.home

import android.view.View
import androidx.camera.view.PreviewView
import com.rs.camera.universal.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PhotographFragmentTakeBurst(
    private val fragment: PhotographFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read once, so a zero or negative count takes no shots.
        val count = fragment.photographTimes
        for (index in 0 until count) {
            // The wait comes before each shot, so three shots finish about three seconds after the
            // start.
            delay(1000L)
            // Shows the preview again in case a shown result photo hid it.
            val previewView = fragment.requireView().findViewById<PreviewView>(R.id.home_camera_previewView)
            previewView.visibility = View.VISIBLE
            fragment.takePictureAndSaveImage(index)
        }
    }
}
