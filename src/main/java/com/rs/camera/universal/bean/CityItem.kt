package com.rs.camera.universal.bean

import app.city.adapter.IndexableItem

/** A row of the indexed city (or currency) list, sorted and sectioned by its pinyin. */
class CityItem(val id: Int, val title: String?, val pinyin: String?, val icon: String?, val name: String?) : IndexableItem {
    /**
     * The pinyin drives sorting and the letter section; a null pinyin goes under "#".
     */
    override fun getItemForIndex(): String? = pinyin

    fun getNickName(): String? = title

    fun getChinese(): String? = name

    fun getImageUrl(): String? = icon
}
