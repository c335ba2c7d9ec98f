/*
 * Shows one picture on its own screen. initV reads the "url" extra from the launching intent and
 * loads it into iv_pic with Glide. initD makes the back button finish the activity.
 */
package com.rs.camera.universal.ui.mine

import android.os.Bundle
import android.view.View
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.StatusBarUtil
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.show_pic_activity.*

class ShowPicActivity:BaseActivity() {//照片查看
  var url=""
    override fun setLayoutId(): Int {
        return R.layout.show_pic_activity
    }

    override fun initD() {
        iv_back_pic_activity.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl)
        StatusBarUtil.darkMode(this)
        // If the extra is absent, getStringExtra returns null and toString() turns that into the
        // four-letter text "null", which is what Glide then receives.
        url= intent.getStringExtra("url").toString()

        Glide.with(this)
            .load(url)
            .into(iv_pic)

    }
}
