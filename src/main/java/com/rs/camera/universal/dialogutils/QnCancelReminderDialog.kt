/*
 * Shows a modal confirm dialog with a caller-given title and reports the user's choice through a
 * Listener. Only its own controls close it: outside taps and the back key are disabled, and the
 * close icon and the cancel button both count as cancel.
 */
package com.rs.camera.universal.dialogutils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rs.camera.universal.R

/**
 * One onClick handles all three controls by comparing the clicked view's id.
 */
class QnCancelReminderDialog  : Dialog, View.OnClickListener {
    private val activity : Activity
    val content:String

    private var mListener:Listener?= null


    constructor(activity: Activity, content:String) : super(activity, R.style.CustomDialog) {
        this.activity = activity
        this.content = content

    }

    /**
     * Turning off both cancel options leaves the listener's open or cancel as the only ways the
     * dialog closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qnuai_colse)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    private fun initView() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        val btn_cancel = findViewById<TextView>(R.id.btn_cancel)
        val btn_qud = findViewById<TextView>(R.id.btn_qud)
        iv_close.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        btn_qud.setOnClickListener(this)
        tv_title.setText(content)

    }

    /**
     * The listener runs before dismiss, and with no listener a tap only closes the dialog. A null
     * view or an unknown id does nothing.
     */
    override fun onClick(v: View?) {
        if (R.id.btn_qud == v?.id){
            mListener?.open()
            dismiss()
        }else if(R.id.btn_cancel == v?.id){
            mListener?.cancel()
            dismiss()
        }else if (R.id.iv_close == v?.id){
            mListener?.cancel()
            dismiss()
        }
    }

    /**
     * Returns this, so it can be chained right after the constructor.
     */
    public fun setOpenListen(listener: Listener?): QnCancelReminderDialog {
        mListener = listener
        return this
    }

    /***
     * 回调函数
     */
    interface Listener {
        /**
         * 取消
         */
        fun cancel()

        /**
         * 开启
         */
        fun open()
    }
}
