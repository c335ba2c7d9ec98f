/*
 * Holds two top-level helpers: one reports whether the application's active network has Wi-Fi,
 * cellular or Ethernet transport, and one runs a suspend API block, turning any ordinary exception
 * into a CommonResultData.Error.
 */
package com.rs.camera.universal.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.global.MApplication
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

fun isInternetAvailable(): Boolean {
    val connectivityManager =
        MApplication.context.
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    //api23 以上使用
    connectivityManager?.let {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // With no capabilities reported for the active network, the check yields false; any other
        // transport type also yields false.
        return networkCapabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    }

    return false
}

suspend fun <T:Any> safeApiCall(block: suspend () -> CommonResultData<T>): CommonResultData<T> {
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The message appends the caught exception's toString, and the original exception is not
        // kept as a cause.
        CommonResultData.Error(IOException("Failed to ad" + e))
    }
}
