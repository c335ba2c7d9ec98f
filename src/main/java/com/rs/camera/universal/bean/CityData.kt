/*
 * Turns currency data and a built-in city table into CityItem rows for an indexed list, giving
 * each row a title, a pinyin key from PinyinUtils, an icon and a name. getCurrencyList reads
 * Currency.DataDTO entries, such as the data list of a Currency response. getSampleContactList
 * reads the cityList table, which is set up when the object is first used, so the two functions
 * can be called in any order.
 */
package com.rs.camera.universal.bean

import org.json.JSONException
import pinyin.util.PinyinUtils
import java.util.Locale

object CityData {
    /** 将货币列表转换为索引条目：前 5 项加 # 前缀置顶，其后为完整列表 */
    fun getCurrencyList(currencyList: List<Currency.DataDTO>): List<CityItem> {
        val result = mutableListOf<CityItem>()
        try {
            // minOf caps the pinned block at five rows: a list of 3 currencies gives ids 0–2 here,
            // and a list of 8 gives ids 0–4.
            for (i in 0 until minOf(5, currencyList.size)) {
                // The title is uppercased with the device locale, while the pinyin key is built
                // from the raw '#'-prefixed code.
                result.add(
                    CityItem(
                        id = i,
                        title = "#" + currencyList[i].currency?.uppercase(Locale.getDefault()),
                        pinyin = PinyinUtils.toPinyin("#" + currencyList[i].currency),
                        icon = currencyList[i].flagIcon,
                        name = currencyList[i].currencyName
                    )
                )
            }
            // Every entry is added again, pinned ones included, with id index + 5, so ids never
            // clash with the pinned block. With 3 currencies the ids are 0, 1, 2, then 5, 6, 7,
            // and 3 and 4 go unused.
            currencyList.forEachIndexed { index, dataDTO ->
                result.add(
                    CityItem(
                        id = index + 5,
                        title = dataDTO.currency?.uppercase(Locale.getDefault()),
                        pinyin = PinyinUtils.toPinyin(dataDTO.currency),
                        icon = dataDTO.flagIcon,
                        name = dataDTO.currencyName
                    )
                )
            }
        } catch (e: JSONException) {
            // A JSONException ends the loops early, and the rows added up to that point are still
            // returned.
            e.printStackTrace()
        }
        return result
    }

    /** 获取模拟数据 */
    fun getSampleContactList(): List<CityItem> {
        val result = mutableListOf<CityItem>()
        try {
            // Each row keeps the CityBean id and title and leaves icon and name empty.
            cityList.forEach { item ->
                result.add(
                    CityItem(
                        id = item.id,
                        title = item.title,
                        pinyin = PinyinUtils.toPinyin(item.title),
                        icon = "",
                        name = ""
                    )
                )
            }
        } catch (e: JSONException) {
            // As in getCurrencyList, a JSONException returns only the rows built so far.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Twenty-one fixed rows with ids 0–20, passed through PinyinUtils.buildList. Rows 0–7 carry a
     * two-letter prefix on the title and otherwise repeat the values of the later row with the
     * same city name.
     */
    val cityList: ArrayList<CityBean> = PinyinUtils.buildList(
        arrayOf(
            CityBean(0, "aa北京", "8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12"),
            CityBean(1, "ab上海", "8", "21", "2", "11", "0.5", "1.5", "0", "0.5", "0", "1", "7", "7"),
            CityBean(2, "ac广州", "8", "12", "2", "7", "0.5", "1.5", "0", "0.5", "0", "0.85", "5", "5"),
            CityBean(3, "ad南京", "8", "20", "2", "9", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
            CityBean(4, "ae天津", "8", "20", "2", "10", "1", "2", "0", "0.5", "0", "0.8", "11", "11"),
            CityBean(5, "af杭州", "8", "14", "2", "11.5", "1", "2", "0", "0.5", "0", "0.6", "12", "12"),
            CityBean(6, "ag长沙", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.7", "8", "8"),
            CityBean(7, "ah成都", "20", "20", "2", "7.5", "1", "2", "0", "0.6", "0", "0.6", "6", "6"),
            CityBean(8, "北京", "8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12"),
            CityBean(9, "上海", "8", "21", "2", "11", "0.5", "1.5", "0", "0.5", "0", "1", "7", "7"),
            CityBean(10, "广州", "8", "12", "2", "7", "0.5", "1.5", "0", "0.5", "0", "0.85", "5", "5"),
            CityBean(11, "合肥", "8", "20", "2", "8", "1", "1", "0", "0.5", "0", "0.8", "5", "5"),
            CityBean(12, "南京", "8", "20", "2", "9", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
            CityBean(13, "天津", "8", "20", "2", "10", "1", "2", "0", "0.5", "0", "0.8", "11", "11"),
            CityBean(14, "杭州", "8", "14", "2", "11.5", "1", "2", "0", "0.5", "0", "0.6", "12", "12"),
            CityBean(15, "西安", "8", "20", "2", "7", "1", "2", "0", "1", "0", "0.5", "10", "10"),
            CityBean(16, "太原", "8", "20", "2", "7", "1", "2", "0", "0.6", "0", "0.5", "10", "6"),
            CityBean(17, "济南", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.8", "8", "8"),
            CityBean(18, "福州", "8", "18", "2", "8", "1", "1", "0", "0.5", "0", "0.7", "12", "12"),
            CityBean(19, "长沙", "8", "20", "2", "8", "1", "2", "0", "0.5", "0", "0.7", "8", "8"),
            CityBean(20, "成都", "20", "20", "2", "7.5", "1", "2", "0", "0.6", "0", "0.6", "6", "6")
        )
    )
}
