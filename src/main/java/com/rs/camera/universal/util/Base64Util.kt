package com.rs.camera.universal.util

import android.util.Base64

/** Base64 text of images, as the Baidu image API sends and takes it (no line breaks). */
object Base64Util {

    @JvmStatic
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String?): ByteArray = Base64.decode(text ?: throw IllegalArgumentException("no image"), Base64.DEFAULT)
}
