/*
 * Shows a full-screen layout that closes itself after five seconds or on the first tap on its root
 * view, whichever comes first. A main-looper Handler holds the pending finish. Both the tap path
 * and onDestroy clear it, so the delayed callback does not outlive the activity.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.rs.camera.universal.R
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SizeUtils

class AActivity : TransActivity() {
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_a)
        // Only on the one device model matched here, the tap image and its Lottie animation get
        // fixed bottom margins. The casts assume both views sit directly in a FrameLayout.
        if (DeviceUtils.getModel() == "DUA-AL00") {
            var params = (findViewById<ImageView>(R.id.iv_click).layoutParams) as FrameLayout.LayoutParams
            params.bottomMargin = SizeUtils.dp2px(392f)
            findViewById<ImageView>(R.id.iv_click).layoutParams = params
            params = (findViewById<LottieAnimationView>(R.id.lav_click).layoutParams) as FrameLayout.LayoutParams
            params.bottomMargin = SizeUtils.dp2px(140f)
            findViewById<LottieAnimationView>(R.id.lav_click).layoutParams = params
        }
        mHandler.postDelayed(
            {
                finish()
            },
            5000,
        )
        findViewById<FrameLayout>(R.id.root).setOnClickListener {
            // Clears the pending five-second finish before finishing by hand, so finish is not
            // called a second time.
            mHandler.removeCallbacksAndMessages(null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
