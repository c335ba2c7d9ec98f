/*
 * Reports the outcome of setting a ring. A status of 0 shows the success icon and title, and any
 * other value shows the failure icon and a permission-not-granted message. onCreate turns off both
 * outside-touch and back-key cancelling, so the know_tv button is the way the user closes it; that
 * button notifies the listener and then dismisses.
 */
package com.rs.camera.universal.dialogutils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rs.camera.universal.R

class QnSetRingShowDialog(
    private val activity: Activity,
    private val status: Int = 0
) : Dialog(activity, R.style.SetRingShowDialog), View.OnClickListener {
    var mListener: Listener? = null

    private fun initView() {
        if (status == 0) {
            findViewById<ImageView>(R.id.ring_icon_iv).setImageResource(R.mipmap.icon_set_ring_success)
            findViewById<TextView>(R.id.title_tv).text = "设置成功"
        } else {
            findViewById<ImageView>(R.id.ring_icon_iv).setImageResource(R.mipmap.icon_set_ring_fail)
            findViewById<TextView>(R.id.title_tv).text = "未开通相应权限，设置失败"
        }
        findViewById<TextView>(R.id.know_tv).setOnClickListener(this)
    }

    /**
     * This handler is only registered on know_tv, so v is not checked.
     */
    override fun onClick(v: View?) {
        mListener?.onClick()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_ring_show)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView has to run after setContentView because its findViewById calls need the
        // inflated layout.
        initView()
    }

    fun setSureListener(mListener: Listener?) {
        this.mListener = mListener
    }
    interface Listener {
        fun onClick()
    }

}
