package com.rs.camera.universal.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.rs.camera.universal.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Files of the app's pictures: read, decode, save a bitmap as a JPEG in the app's picture folder, add one to the gallery. */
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

    /**
     * Inserts the image row [values] (DATA = the file's path) into MediaStore. Android 10 and later refuse a DATA path:
     * there the file is copied into DCIM/<app name> through the new row instead.
     */
    @JvmStatic
    fun insertImage(context: Context, values: ContentValues): Uri? {
        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val file = File(values.getAsString(MediaStore.Images.Media.DATA))
        values.remove(MediaStore.Images.Media.DATA)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + context.getString(R.string.app_name))
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return uri
    }
}
