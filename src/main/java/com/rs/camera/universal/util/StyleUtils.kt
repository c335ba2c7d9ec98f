/*
 * Resolves theme-dependent text colors and drawable resource ids by reading one attribute from the
 * context's current theme. Each getter falls back to a fixed resource when the theme leaves that
 * attribute unset. Every getter follows the same steps: obtain a one-element TypedArray, read
 * index 0, recycle it and return the value.
 */
package com.rs.camera.universal.util

import android.content.Context
import com.rs.camera.universal.R

object StyleUtils {
    fun getTextColor(context: Context): Int {
        val attrs = intArrayOf(R.attr.text_color)
        // Index 0 in the read below refers to the single attribute in attrs.
        val ta = context.theme.obtainStyledAttributes(attrs)
        val color = ta.getColor(0, context.resources.getColor(R.color.theme_text_color_one))
        // Recycling returns the TypedArray for reuse, so it must come after the read and the array
        // must not be touched again.
        ta.recycle()
        return color
    }

    fun getButtonBg(context: Context): Int {
        val attrs = intArrayOf(R.attr.button_bg)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val res = ta.getResourceId(0, R.drawable.holo_default_btn)
        ta.recycle()
        return res
    }

    fun getHomeIcon(context: Context): Int {
        val attrs = intArrayOf(R.attr.icon_home)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val res = ta.getResourceId(0, R.drawable.icon_home_night)
        ta.recycle()
        return res
    }

    fun getSetIcon(context: Context): Int {
        val attrs = intArrayOf(R.attr.icon_set)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val res = ta.getResourceId(0, R.drawable.icon_set_night)
        ta.recycle()
        return res
    }

    fun getConvertIcon(context: Context): Int {
        val attrs = intArrayOf(R.attr.icon_conver)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val res = ta.getResourceId(0, R.drawable.icon_test_night)
        ta.recycle()
        return res
    }

    fun getNewsIcon(context: Context): Int {
        // This reads the icon_like attribute, so the result follows that attribute whatever the
        // method's name suggests.
        val attrs = intArrayOf(R.attr.icon_like)
        val ta = context.theme.obtainStyledAttributes(attrs)
        val res = ta.getResourceId(0, R.drawable.icon_like_night)
        ta.recycle()
        return res
    }
}
