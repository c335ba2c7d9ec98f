package com.rs.camera.universal.ui.home

import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import com.rs.camera.universal.R
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72

class PhotographFragmentTakePictureAndSaveImageOnImageSavedInlinedRunOnUiThreadClosure1x1(
    private val fragment: PhotographFragment
) : Runnable {
    override fun run() {
        val previewView = fragment.requireView().findViewById<PreviewView>(R.id.home_camera_previewView)
        previewView.visibility = View.INVISIBLE
        u9b1au9b1au9dd9u8c9cu7c72.竈爩(fragment.requireActivity())
            .蠶爩竈糴鬚籲鬚(fragment.savedUri)
            .糴鬚簾鷙鷙鬚簾(fragment.requireView().findViewById<ImageView>(R.id.home_camera_image_show))
    }
}
