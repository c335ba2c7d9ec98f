/*
 * Coroutine step run after a photo is saved to the album: it clears the fragment's image cache,
 * shows a short toast, then restores the continuous-shooting view.
 */
package com.rs.camera.universal.ui.home

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PhotographFragmentAfterSaveToAlbum(
    private val fragment: PhotographFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cleanImageCache()
        ToastUtils.showShort("已保存到相册")
        // A half-second pause before the view is reset.
        delay(500L)
        fragment.initContinuousModelView()
    }
}
