package com.rs.camera.universal.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.rs.camera.universal.R
import com.rs.camera.universal.ui.home.DiaFragment

import u7c72u8836u9c45u77e1.u9f15u8836u9c45u7229u9b1au8836u9b1a.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u9b1au98b1_2

abstract class BaseHomeCameraActivity : AppCompatActivity() {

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
        val bar = u9b1au98b1_2.鼕爩簾(this)
        bar.鬚蠶矡糴(true, 0.2f)
        // Resolve the colour resource and write it straight into the bar's parameters
        val color = u8836u9c45u9f15.鬚鬚鷙貜籲(bar.籲蠶鱅矡, R.color.bg_home_top)
        bar.蠶爩竈糴鬚籲鬚.籲蠶鱅矡 = color
        bar.籲蠶鱅矡()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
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

    fun showProgressDialog(cancelable: Int) {
        if (diaFragment != null) {
            if (diaFragment != null) {
                diaFragment!!.show(supportFragmentManager, cancelable, false)
            }
        } else {
            diaFragment = DiaFragment.newInstance()
            if (diaFragment != null) {
                diaFragment!!.show(supportFragmentManager, cancelable, false)
            }
        }
    }
}
