package common.extensions

import android.view.View

/** Runs [block] when the view is clicked. */
fun View.bindClick(block: () -> Unit) {
    setOnClickListener { block() }
}
