/*
 * Shows a dialog that tells the user how to turn on a missing permission in system settings. The
 * int code picks the wording: 1 is for the camera and 2 is for storage. The bt_cancle button calls
 * the optional listener's sure() and then dismisses, while bt_quit only dismisses. The layout, a
 * 0.8 width scale and null animations are handed to WmBaseDialog through overrides.
 */
package com.rs.camera.universal.dialogutils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.rs.camera.universal.R

class QnPermissionsTipDialog(context: Context, var code: Int) : WmBaseDialog(context) {

    private val contentViewId: Int = R.layout.dialog_permissions_tip
    var listener: OnSelectQuitListener? = null
    var tcontext: Context? = context


    override fun getContentViewId(): Int = contentViewId
    @SuppressLint("SetTextI18n")
    override fun init() {
        // Any code other than 1 or 2 skips both branches, so the title and content keep whatever
        // text the layout defines.
        if (code == 1) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用相机")
            findViewById<TextView>(R.id.permission_tip_wm_content).setText(
                "在【设置】>【应用程序】>【" +
                    tcontext?.resources?.getString(R.string.app_name) +
                    "】>【权限】>【相机】中启用照相机"
            )
        } else if (code == 2) {
            findViewById<TextView>(R.id.permission_tip_wm_title).setText("无法使用存储权限")
            findViewById<TextView>(R.id.permission_tip_wm_content).setText(
                "在【设置】>【应用程序】>【" +
                    tcontext?.resources?.getString(R.string.app_name) +
                    "】>【权限】>【存储】中启用照片存储权限"
            )
        }
        // The listener is read at tap time, not when init runs, so setting it after the dialog is
        // built still takes effect; with no listener the tap only dismisses.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            this.listener?.sure()
            this.dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            this.dismiss()
        }
    }

    override fun setEnterAnim() = null

    override fun setExitAnim() = null

    override fun setWidthScale() = 0.8f

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }


}
