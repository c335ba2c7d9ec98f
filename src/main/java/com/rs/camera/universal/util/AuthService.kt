package com.rs.camera.universal.util

import com.rs.camera.universal.net.OTHER_URL
import com.rs.camera.universal.net.hostOf
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Baidu AI's OAuth access token, kept under MmkvUtil "access_token" for the image calls. */
object AuthService {

    /** Settings that hold the maker's API key and secret key (the code holds none). */
    const val API_KEY_SETTING = "baidu.api.key"
    const val SECRET_KEY_SETTING = "baidu.secret.key"

    /** Fetches a token with the key and secret of the settings and keeps it; null without them or on failure. */
    @JvmStatic
    fun getAuth(): String? {
        val clientId = System.getProperty(API_KEY_SETTING)
        val clientSecret = System.getProperty(SECRET_KEY_SETTING)
        if (clientId.isNullOrEmpty() || clientSecret.isNullOrEmpty()) return null
        val getAccessTokenUrl = hostOf(OTHER_URL) + "oauth/2.0/token?grant_type=client_credentials" +
                "&client_id=" + URLEncoder.encode(clientId, "UTF-8") +
                "&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8")
        return try {
            val connection = URL(getAccessTokenUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            val result = connection.inputStream.bufferedReader().use { it.readText() }
            val accessToken = JSONObject(result).getString("access_token")
            MmkvUtil.set("access_token", accessToken)
            accessToken
        } catch (e: Exception) {
            System.err.println("获取token失败！")
            e.printStackTrace(System.err)
            null
        }
    }
}
