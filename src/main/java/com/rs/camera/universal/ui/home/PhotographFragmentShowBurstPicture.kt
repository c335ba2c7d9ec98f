/*
 * Runnable that swaps the live camera preview for the saved photo by hiding the preview and
 * loading fragment.savedUri into the result image view with Glide.
 */
package com.rs.camera.universal.ui.home

import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import com.rs.camera.universal.R
import com.bumptech.glide.Glide

class PhotographFragmentShowBurstPicture(
    private val fragment: PhotographFragment
) : Runnable {
    override fun run() {
        // Returns early when the fragment has no view, because requireView would throw.
        if (fragment.view == null) return
        val previewView = fragment.requireView().findViewById<PreviewView>(R.id.home_camera_previewView)
        // INVISIBLE keeps the preview's layout space, unlike GONE.
        previewView.visibility = View.INVISIBLE
        Glide.with(fragment.requireActivity())
            .load(fragment.savedUri)
            .into(fragment.requireView().findViewById<ImageView>(R.id.home_camera_image_show))
    }
}
