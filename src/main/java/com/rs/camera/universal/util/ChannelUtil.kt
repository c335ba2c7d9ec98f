package com.rs.camera.universal.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /** The distribution channel the package was built for (meta-data UMENG_CHANNEL), or null when none is set. */
    fun getChannel(context: Context): String? {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("UMENG_CHANNEL")?.toString()
        } catch (e: Exception) {
            null
        }
    }
}
