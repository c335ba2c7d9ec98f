package com.rs.camera.universal.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Files of the app's pictures: read, decode, and save a bitmap as a JPEG in the app's picture folder. */
object FileUtils {

    /** Saves [bitmap] as IMG_<ms>.jpg in the app's picture folder and returns its path. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    @JvmStatic
    fun bytes2Bitmap(bytes: ByteArray): Bitmap =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image")

    @JvmStatic
    fun getFileByPath(filePath: String?): File? = if (filePath.isNullOrBlank()) null else File(filePath)

    @JvmStatic
    fun readFileByBytes(filePath: String?): ByteArray = File(filePath ?: throw IOException("no file")).readBytes()
}
