/*
 * Date helpers that use the device's default time zone and locale: a check for whether a date
 * falls on today's calendar day, and parsing of text by a pattern, which gives null instead of
 * throwing.
 */
package com.rs.camera.universal.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    fun strToDate(str: String?, format: String): Date? =
        try {
            SimpleDateFormat(format, Locale.getDefault()).parse(str ?: "")
        } catch (e: Exception) {
            null
        }
}
