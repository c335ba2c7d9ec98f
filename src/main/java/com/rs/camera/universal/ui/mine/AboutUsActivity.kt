/*
 * Shows the about screen. setLayoutId supplies the layout, and initD pads the top bar for the
 * status bar, sets dark mode and fills in the title and version. initV makes the back icon close
 * the activity.
 */
package com.rs.camera.universal.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity
import com.blankj.utilcode.util.AppUtils
import com.rs.camera.universal.util.StatusBarUtil

class AboutUsActivity : BaseActivity() {

    override fun initD() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Version name 1.2.0 is shown as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName()}"
    }

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
