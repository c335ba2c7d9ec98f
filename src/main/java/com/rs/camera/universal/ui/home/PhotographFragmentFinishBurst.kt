/*
 * Runnable that ends a burst by clearing the image cache, toasting, and restoring the
 * continuous-shooting view.
 */
package com.rs.camera.universal.ui.home

import com.blankj.utilcode.util.ToastUtils

class PhotographFragmentFinishBurst(
    private val fragment: PhotographFragment
) : Runnable {
    override fun run() {
        // Does nothing once the fragment has no view.
        if (fragment.view == null) return
        fragment.cleanImageCache()
        ToastUtils.showShort("已保存到相册")
        fragment.initContinuousModelView()
    }
}
