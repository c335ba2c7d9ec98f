/*
 * Makes a downloaded audio file the device's default alarm sound by pointing both RingtoneManager
 * and the system alarm-alert setting at its MediaStore content URI. An existing MediaStore row is
 * found by the file's path, and a new row is inserted only when none matches. Success goes to the
 * Listener, while every failure, including thrown exceptions, only shows a toast.
 */
package com.rs.camera.universal.util

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import app.ring.download.RingDownloadUtils
import java.io.File

object RingSetUtil {
    fun setDefaultRing(
        activity: Activity?, name: String?, ringtoneTitle: String?, ringtoneAuth: String?, listener: Listener?
    ) {
        var cursor: Cursor? = null
        try {
            // getContentUriForPath picks the internal or external audio table from this path, and
            // the same path is then matched against the DATA column.
            val filePath = RingDownloadUtils.getFilePath(name)
            val uri = MediaStore.Audio.Media.getContentUriForPath(filePath)
            cursor = activity!!.contentResolver.query(
                uri!!, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + "=? ",
                arrayOf(filePath), null,
            )
            if (cursor != null && cursor.moveToFirst()) {
                // The Cursor points to a row in the database for the music file
                val newUri = Uri.withAppendedPath(
                    uri, "" + cursor.getInt(
                        cursor.getColumnIndex(
                            MediaStore.MediaColumns._ID
                        )
                    )
                )
                // this should give us a URI to the specific media file
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    // Make this file the default alarm sound
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity, RingtoneManager.TYPE_ALARM, newUri
                    )
                    // Writing system settings needs the write-settings permission, and a refusal
                    // throws and lands in the catch below.
                    Settings.System.putString(
                        activity.contentResolver, Settings.System.ALARM_ALERT, newUri.toString()
                    )
                    listener?.onSuccess()
                }
            } else {
                // File not found in database
                val values = ContentValues()
                // From Android 10 the DATA path is not written, so the row is named by the file's
                // name and its bytes are copied in right after insertion.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(filePath).name) else values.put(MediaStore.MediaColumns.DATA, filePath)
                values.put(MediaStore.MediaColumns.TITLE, ringtoneTitle)
                // The MIME type is fixed at audio/aac whatever format the file actually holds.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/aac")
                values.put(MediaStore.Audio.Media.ARTIST, ringtoneAuth)
                values.put(MediaStore.Audio.Media.IS_ALARM, true)
                if (activity.contentResolver == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    return
                }
                // insert returns the new row's URI, or null, which leads to the failure toast.
                val newUri = activity.contentResolver.insert(uri, values)
                // Android 10+: the media store owns its file; the app writes the ringtone into it
                if (newUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) activity.contentResolver.openOutputStream(newUri)?.use { File(filePath).inputStream().use { input -> input.copyTo(it) } }
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity, RingtoneManager.TYPE_ALARM, newUri
                    )
                    Settings.System.putString(
                        activity.contentResolver, Settings.System.ALARM_ALERT, newUri.toString()
                    )
                    listener?.onSuccess()
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a missing file or a denied permission, ends here with only a
            // toast, and the listener is not called.
            Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs on every path, including the early return, so the query cursor is always
            // released.
            cursor?.close()
        }
    }

    interface Listener {
        fun onSuccess()
    }

}
