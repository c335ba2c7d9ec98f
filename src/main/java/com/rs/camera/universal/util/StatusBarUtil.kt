package com.rs.camera.universal.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.WindowCompat

/** Status-bar helpers: room for the bar above a top view, and dark status-bar icons. */
object StatusBarUtil {

    /** Adds the status bar's height to the top padding (and to a fixed height) of each view. */
    fun setPaddingSmart(context: Context, vararg views: View) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        for (view in views) {
            val lp = view.layoutParams
            if (lp != null && lp.height > 0) {
                lp.height += height
            }
            view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        }
    }

    fun darkMode(activity: Activity) = darkMode(activity, true)

    fun darkMode(activity: Activity, dark: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }
}
