/*
 * Shows the activity_manage_space layout with no view setup or data loading; both initialization
 * hooks are empty.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle

import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity

class ManageSpaceActivity : BaseActivity() {
    override fun initV(savedInstanceState: Bundle?) {
    }

    override fun setLayoutId(): Int = R.layout.activity_manage_space

    override fun initD() {
    }
}
