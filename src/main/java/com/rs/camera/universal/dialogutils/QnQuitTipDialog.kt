/*
 * Asks the user to confirm quitting. The bt_quit button calls the optional listener's sure()
 * before dismissing, while bt_cancle only dismisses. The layout, a 0.8 width scale and null
 * animations are handed to WmBaseDialog through overrides.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.widget.TextView
import com.rs.camera.universal.R

class QnQuitTipDialog(context: Context) : WmBaseDialog(context) {
    private val contentViewId: Int = R.layout.dialog_quit_tip
    var listener: OnSelectQuitListener? = null
    var tcontext: Context? = context

    override fun getContentViewId(): Int = contentViewId

    override fun init() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            this.listener?.sure()
            this.dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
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
