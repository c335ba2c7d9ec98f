/*
 * Progress dialog that shows a message string resource and guards against being added twice. show
 * stores the message both in a field and in the arguments, removes any earlier instance of itself,
 * and then adds itself under one fixed tag. dismiss drops it while allowing state loss. The
 * isShown flag and DIALOG_LOCK together let show skip the add while the dialog is already marked
 * as showing.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rs.camera.universal.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class DiaFragment : DialogFragment() {
    var messageResId: Int? = null
    val DIALOG_LOCK = Any()
    private var isShown = false
    companion object {
        fun newInstance(): DiaFragment {
            return DiaFragment()
        }
    }

    /**
     * Uses dismissAllowingStateLoss so that closing after the state is saved does not throw. If it
     * fails anyway, isShown stays true, and show then skips adding a second copy.
     */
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
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        // The field wins, then the argument saved by show, and the generic loading text is the
        // last fallback.
        tvMessage.text = getString(messageResId ?: arguments?.getInt("messageResId") ?: R.string.loading)
    }

    fun show(
        manager: FragmentManager,
        messageResId: Int,
        cancel: Boolean = false,
    ) {
        this.messageResId = messageResId
        // kept in the arguments too, for a dialog restored after a configuration change
        arguments = Bundle().apply { putInt("messageResId", messageResId) }
        setCancelable(cancel)
        synchronized(DIALOG_LOCK) {
            var ft: FragmentTransaction = manager.beginTransaction()
            // 在添加前移除要添加的DialogFragment
            ft.remove(this)
            // 提交移除事务
            ft.commit()
            ft = manager.beginTransaction()
            // isShown only blocks re-adding. If the fragment is still attached, it is dismissed
            // first, and the add runs only once isAdded reports false.
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        ft.add(this, "progressDialogFragment")
                        ft.commit()
                        isShown = true
                    }
                } catch (ignored: Exception) {
                    isShown = false
                }
            }
        }
    }
}
