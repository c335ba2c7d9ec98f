/*
 * Static explanation screen: it pads the top bar below the status bar, turns on dark status-bar
 * mode, sets the title, and makes the back icon finish the activity.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.StatusBarUtil

class QnItemExplainActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.act_qn_item_explain

    override fun initV(bundle: Bundle?) {
        val topRl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topRl)
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "专项附加扣除说明"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Nothing is loaded here; only the title is set in code, in initV.
     */
    override fun initD() {
    }
}
