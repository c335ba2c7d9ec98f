/*
 * Shows a confirm dialog on WmBaseDialog with sure and cancel buttons; only sure notifies the
 * OnSelectQuitListener.
 */
package com.rs.camera.universal.dialogutils

import android.content.Context
import android.widget.TextView

import com.rs.camera.universal.R

class QnMineDeleteDialog(context: Context) : WmBaseDialog(context) {

    var listener:OnSelectQuitListener? = null

    override fun getContentViewId(): Int = R.layout.qn_dialog_exist

    var tcontext:Context? = context

    /**
     * Sure calls the listener first, then dismisses; cancel only dismisses, so the listener never
     * hears about it.
     */
    override fun init() {
        findViewById<TextView>(R.id.bt_sure).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?){
        this.listener = listener
    }

    interface OnSelectQuitListener{
        fun sure()
    }

    /**
     * Returns null for both enter and exit animations, and 0.8 from setWidthScale.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


}
