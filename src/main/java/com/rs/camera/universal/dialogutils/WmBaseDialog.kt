package com.rs.camera.universal.dialogutils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.rs.camera.universal.R

/** Base of the app's dialogs: the content view, its width as a share of the screen, enter and exit animations. */
abstract class WmBaseDialog(context: Context) : Dialog(context, R.style.WmBaseDialog) {

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            val params = it.attributes
            // Width is a share of the screen width, so 0.8 on a 1080 px screen gives 864 px.
            params.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            it.attributes = params
        }
        // init runs after setContentView, so subclasses can look up their views there.
        init()
    }

    override fun show() {
        super.show()
        // The enter animation starts only after super.show has put the window up.
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        // the window goes once the exit animation has run
        val exitAnim = setExitAnim() ?: return super.dismiss()
        exitAnim.addListener(object : AnimatorListenerAdapter() {
            // super@WmBaseDialog skips this override; calling dismiss() here would start the exit
            // animation again.
            override fun onAnimationEnd(animation: Animator) = super@WmBaseDialog.dismiss()
        })
        exitAnim.start()
    }
}
