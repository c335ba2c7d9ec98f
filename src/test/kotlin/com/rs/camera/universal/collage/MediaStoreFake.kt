package com.rs.camera.universal.collage

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import java.io.File

/** The device's media store as these screens use it: rows of DATA / RELATIVE_PATH, and the bytes written to a row. */
class MediaStoreFake : ContentProvider() {
    /**
     * Rows are kept in insertion order; a row's id is its position plus one.
     */
    val rows = mutableListOf<ContentValues>()

    /** Where the bytes of row [id] are kept. */
    fun file(id: Long) = File(context!!.cacheDir, "media_$id")

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The values are copied into a new row. The id is the row count after the insert, so the
        // first insert is id 1.
        rows += ContentValues(values)
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(Media.DATA)).apply { rows.forEach { addRow(arrayOf(it.getAsString(Media.DATA))) } }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))
    /**
     * No type, and no updates or deletes; each reports that nothing was done.
     */
    override fun getType(uri: Uri) = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

/** A PNG file of one colour, as a camera or gallery would leave it. */
fun photo(dir: File, name: String, w: Int, h: Int, color: Int): File = File(dir, name).apply {
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // Always PNG bytes, whatever the name, even "2.jpg".
    outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
