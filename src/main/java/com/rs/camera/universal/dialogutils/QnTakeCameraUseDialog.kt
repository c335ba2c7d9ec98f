/*
 * Shows a notice about camera use with no callback. Both the bt_konw button and the iv_close image
 * just dismiss it, and the layout, width scale and null animations are handed to WmBaseDialog
 * through overrides.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import com.rs.camera.universal.R

class QnTakeCameraUseDialog(context: Context) : WmBaseDialog(context) {
    private val contentViewId: Int = R.layout.dialog_take_camera_use
    var tcontext: Context? = context
    override fun getContentViewId(): Int = contentViewId
    override fun init() {
        findViewById<Button>(R.id.bt_konw).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun setEnterAnim() = null
    override fun setExitAnim() = null
    override fun setWidthScale() = 0.8f
}
