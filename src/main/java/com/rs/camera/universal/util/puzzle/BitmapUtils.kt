/*
 * Stacks images into one long picture. Each image is decoded, scaled to the first one's width with
 * its aspect ratio kept, drawn top to bottom on a white canvas and then recycled; the result or
 * the failure goes to the PuzzleCallback on the calling thread.
 */
package com.rs.camera.universal.util.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri

object BitmapUtils {

    /** Joins the images one under the other, each scaled to the width of the first, into one bitmap. */
    fun puzzleUri(context: Context, uris: List<Uri>, callback: PuzzleCallback) {
        try {
            val bitmaps = uris.map { uri ->
                context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    ?: throw IllegalArgumentException("cannot decode $uri")
            }
            val width = bitmaps[0].width
            // Uses integer maths: a 500×250 image under a 1000-wide first image gets 250*1000/500
            // = 500 px. An empty list fails at bitmaps[0] and reaches onFail.
            val heights = bitmaps.map { it.height * width / it.width }
            val result = Bitmap.createBitmap(width, heights.sum(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawColor(Color.WHITE)
            var top = 0
            bitmaps.forEachIndexed { i, bitmap ->
                canvas.drawBitmap(bitmap, null, Rect(0, top, width, top + heights[i]), null)
                top += heights[i]
                bitmap.recycle()
            }
            callback.onSuccess(result)
        } catch (e: Exception) {
            callback.onFail(e)
        } catch (e: OutOfMemoryError) {
            // Wraps running out of memory in an Exception, so the callback hears about it through
            // onFail like any other failure.
            callback.onFail(Exception(e))
        }
    }
}
