/*
 * Base for activities that applies the app theme, inflates the subclass layout, asks for portrait
 * orientation, gives the status bar dark icons over the primary background colour, then hands off
 * to the subclass. Subclasses supply the layout id and two setup hooks that onCreate runs views
 * first, data second. One progress DiaFragment is held in a field, reused by later show calls and
 * cleared on dismiss.
 */
package com.rs.camera.universal.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.rs.camera.universal.R
import com.rs.camera.universal.ui.home.DiaFragment

import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    abstract fun setLayoutId(): Int
    fun getAppTheme(): Int {
        return R.style.AppTheme
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initV(savedInstanceState)
        initD()
    }

    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2f)
        bar.statusBarColor(R.color.bg_primary)
        bar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // up its attributes.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        // Runs last, so initV can rely on the layout views already existing.
        initActivity(savedInstanceState)
    }

    var diaFragment: DiaFragment? = null
    fun dismissProgressDialog() {
        if (diaFragment != null) {
            if (diaFragment != null) {
                diaFragment!!.dismiss()
            }
            diaFragment = null
        }
    }

    /**
     * Reuses the held dialog if there is one, otherwise creates it with newInstance and keeps it,
     * so repeated calls before a dismiss go to one instance.
     */
    fun showProgressDialog(messageResId: Int) {
        if (diaFragment != null) {
            if (diaFragment != null) {
                diaFragment!!.show(supportFragmentManager, messageResId, false)
            }
        } else {
            diaFragment = DiaFragment.newInstance()
            if (diaFragment != null) {
                diaFragment!!.show(supportFragmentManager, messageResId, false)
            }
        }
    }
}
