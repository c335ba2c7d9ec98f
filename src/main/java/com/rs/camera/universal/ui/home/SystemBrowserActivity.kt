/*
 * Asks the package manager for the launch intent of one fixed browser package, starts it only if
 * that package is installed, and finishes itself immediately either way.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SystemBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchIntent = packageManager.getLaunchIntentForPackage("com.heytap.browser")
        if (launchIntent != null) startActivity(launchIntent)
        finish()
    }
}
