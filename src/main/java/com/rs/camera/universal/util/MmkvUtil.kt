/*
 * Every call reopens the "mmkv" preferences file through MApplication.context, so that context
 * must be set before first use. set writes each value by its type, removes the key for null and
 * stores any other type as its toString text; a missing key reads as "", false or 0.
 */
package com.rs.camera.universal.util

import android.content.Context
import android.content.SharedPreferences
import com.rs.camera.universal.global.MApplication

/** Key-value store of the app. MMKV's native library loads on devices only, so the values live in SharedPreferences. */
object MmkvUtil {

    private val prefs: SharedPreferences
        get() = MApplication.context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getLong(key: String): Long = prefs.getLong(key, 0L)
}
