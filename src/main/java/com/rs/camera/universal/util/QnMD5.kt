package com.rs.camera.universal.util

import java.security.MessageDigest

object QnMD5 {
    /** The MD5 digest of the text (UTF-8) as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
