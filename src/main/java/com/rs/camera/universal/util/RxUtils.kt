/*
 * Wraps RxBinding click streams with throttleFirst, so a view's handler runs on the first click
 * and repeats are ignored until the window has passed. The window is two seconds, or a chosen
 * number of milliseconds with a default of 500.
 */
package com.rs.camera.universal.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxUtils {
     @JvmField
     var onevent: OnEvent? = null


    fun doubleClick(view: View, onEvent: OnEvent) {
        // Clicks at 0 s, 1.5 s and 2.1 s run the handler at 0 s and 2.1 s.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation()).subscribe {
            onEvent.onEventClick()
        }
    }




    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick2(view: View, l: Long = 500, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(l, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribe {
                onEvent.onEventClick()
            }
    }
}
