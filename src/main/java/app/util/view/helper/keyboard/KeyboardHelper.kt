package app.util.view.helper.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/** Tells when the soft keyboard opens or closes, from how much of the activity's window stays visible. */
class KeyboardHelper(activity: Activity, listen: Boolean, private val listener: OnKeyboardListener) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val decorView = activity.window.decorView
    private var isShow = false

    init {
        if (listen) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        val height = decorView.rootView.height
        // the keyboard covers more than a quarter of the window
        val show = height - visible.bottom > height / 4
        if (show != isShow) {
            isShow = show
            listener.onKeyboardChange(show)
        }
    }

    interface OnKeyboardListener {
        fun onKeyboardChange(isShow: Boolean)
    }
}
