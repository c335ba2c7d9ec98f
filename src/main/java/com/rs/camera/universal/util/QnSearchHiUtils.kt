/*
 * Keeps a list of strings as a JSON array under the MMKV key "ssls_lb". Every method reads the
 * whole list through getHistoryList, changes it in memory, and writes it back through
 * setHistoryList. An empty list is stored as an empty string, and getHistoryList turns an empty
 * stored value back into an empty mutable list.
 */
package com.rs.camera.universal.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

//历史
class QnSearchHiUtils {

    /**
     * 存入本地历史
     */
    fun insertHistory(name: String) {
        val listUrl = getHistoryList()

        val iterator = listUrl.iterator()
        while (iterator.hasNext()) {
            // Removes every equal entry, not only the first, so the name appears once after
            // insertion.
            if (iterator.next() == name) {
                iterator.remove()
            }
        }

        // Appending after the removal moves a re-inserted name to the end, so the last element is
        // the most recent.
        listUrl.add(name)
        setHistoryList(listUrl)
    }

    /**
     * 清除本地历史
     */
    fun clearHistory() {
        MmkvUtil.set("ssls_lb","")
    }

    /**
     * 将删除后的历史添加到本地历史
     */
    fun setHistoryList(list: List<String>) {
        // Empty is saved as an empty string rather than "[]", which getHistoryList's isEmpty check
        // maps back to an empty list.
        if (list.isEmpty()) {
            MmkvUtil.set("ssls_lb","")

        } else {
            val toJson = Gson().toJson(list)
            MmkvUtil.set("ssls_lb",toJson)
        }
    }

    /**
     * 删除本地历史
     */
    fun deleteHistoryList(name: String): MutableList<String> {
        var listUrl = getHistoryList()
        val iterator = listUrl.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == name) {
                iterator.remove()
            }
        }
        setHistoryList(listUrl)
        // The returned list is the one already written to storage.
        return listUrl
    }

    /**
     * 获取本地历史
     */
    fun getHistoryList(): MutableList<String> {
        var listUrl = MmkvUtil.getString("ssls_lb")
        return if (TextUtils.isEmpty(listUrl)) {
            mutableListOf()
        } else {
            // The TypeToken carries the List<String> element type that Gson cannot get from the
            // erased generic.
            val type: Type = object : TypeToken<List<String>>() {}.type
            val fromJson = Gson().fromJson<MutableList<String>>(listUrl, type)
            fromJson

        }
    }

}
