package com.rs.camera.universal.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.camera.universal.global.MApplication

/** Lists and single values of the app kept as JSON in SharedPreferences. */
class SharedPreUtils private constructor(private val fileName: String) {

    val prefs: SharedPreferences
        get() = MApplication.context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun <T> setDataList(tag: String, dataList: List<T>) {
        prefs.edit().putString(tag, Gson().toJson(dataList)).apply()
    }

    /** The list stored under [tag], read back with its element type; empty when there is none. */
    inline fun <reified T> getDataList(tag: String): MutableList<T> {
        val json = prefs.getString(tag, null) ?: return ArrayList()
        return Gson().fromJson(json, TypeToken.getParameterized(ArrayList::class.java, T::class.java).type)
    }

    fun setParam(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
        }
        editor.apply()
    }

    fun getParam(key: String, defaultValue: Any): Any = when (defaultValue) {
        is String -> prefs.getString(key, defaultValue)!!
        is Int -> prefs.getInt(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        is Long -> prefs.getLong(key, defaultValue)
        else -> defaultValue
    }

    fun clearAllData() {
        prefs.edit().clear().apply()
    }

    companion object {
        private val instance = SharedPreUtils("share_data")

        fun getInstance() = instance
    }
}

/** The account book's store: the same class under the name its callers use. */
typealias JDSharedPreUtils = SharedPreUtils
