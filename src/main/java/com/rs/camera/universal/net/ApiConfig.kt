/*
 * Holds base URLs and integer index constants; getHost maps index 2, 3 or 4 to its host.
 */
package com.rs.camera.universal.net

const val IS_DEBUG = false

const val debugUrl = "http://t-app-api.backend.example/"

const val newUrl = "http://app-api.backend.example/"
const val bd_api = "https://aip.baidubce.com/"

const val RING_URL = 4

const val BaseRingUrl = "https://api.kuyinyun.com/"

const val NEW_URL = 2

const val OTHER_URL = 3

// Throws UninitializedPropertyAccessException for an unknown index
fun getHost(index: Int): String {
    // lateinit lets the when leave host unassigned for any other index.
    lateinit var host: String
    when (index) {
        NEW_URL -> host = newUrl
        OTHER_URL -> host = bd_api
        RING_URL -> host = BaseRingUrl
    }
    return host
}
