/*
 * Starts the two web screens. showWeb opens WebviewActivity with a URL, a title and a type that
 * defaults to 0. showNewWeb opens WAActivity, which reads back only ARG_URL and ARG_TITLE. Both
 * throw when the context is null.
 */
package com.rs.camera.universal.ui.webview

import android.content.Context
import android.content.Intent

object WebConfig {

    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    fun showWeb(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        intent.setClass(context!!, WebviewActivity::class.java)
        context.startActivity(intent)
    }


    fun showNewWeb(context: Context?, url: String?, title: String?) {
        val intent = Intent(context!!, WAActivity::class.java)
        intent.putExtra(WebConfig.ARG_URL, url)
        intent.putExtra(WebConfig.ARG_TITLE, title)
        context.startActivity(intent)
    }
}
