package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rs.camera.universal.R
import u7c72u8836u9c45u77e1.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15
import u7c72u8836u9c45u77e1.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8c9cu9b1au9dd9_2
import u7c72u8836u9c45u77e1.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72
import u7c72u8836u9c45u77e1.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u9f98u9dd9

class DiaFragment : u9b1au9b1au9dd9u8c9cu7c72() {
    var messageResId: Int? = null
    val DIALOG_LOCK = Any()
    private var isShown = false
    companion object {
        fun newInstance(): DiaFragment {
            return DiaFragment()
        }
    }

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (ignored: Exception) {
                isShown = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(2131427418, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: 2131689523)
    }

    fun show(
        manager: u8c9cu9b1au9dd9_2,
        messageResId: Int,
        cancel: Boolean = false,
    ) {
        this.messageResId = messageResId
        setCancelable(cancel)
        synchronized(DIALOG_LOCK) {
            var ft: u9f98u9dd9 = u8836u9c45u9f15(manager)
            // 在添加前移除要添加的DialogFragment
            ft.鬚颱(this)
            // 提交移除事务
            ft.籲蠶鱅矡()
            ft = u8836u9c45u9f15(manager)
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        ft.龘鱅籲糴貜鱅(0, this, "progressDialogFragment", 1)
                        ft.籲蠶鱅矡()
                        isShown = true
                    }
                } catch (ignored: Exception) {
                    isShown = false
                }
            }
        }
    }
}
