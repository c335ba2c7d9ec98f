package com.rs.camera.universal.util.puzzle

import android.graphics.Bitmap

/** Answer of [BitmapUtils.puzzleUri]: the joined bitmap, or why it could not be made. */
open class PuzzleCallback {
    open fun onFail(e: Exception?) {}

    open fun onSuccess(bitmap: Bitmap?) {}
}
