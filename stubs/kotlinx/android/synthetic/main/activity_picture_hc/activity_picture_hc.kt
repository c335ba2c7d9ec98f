// Stand-in for the retired Kotlin Android Extensions: the views of layout activity_picture_hc, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_picture_hc

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.rs.camera.universal.R

/**
 * As with the other layouts, each read here calls findViewById again, with no cache.
 */
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)
val Activity.iv_composition: LottieAnimationView get() = findViewById(R.id.iv_composition)
val Activity.ll_bg: View get() = findViewById(R.id.ll_bg)
val Activity.ly_view_unlock_video: View get() = findViewById(R.id.ly_view_unlock_video)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.tv_composition_tip: TextView get() = findViewById(R.id.tv_composition_tip)
val Activity.ly_title_top: View get() = findViewById(R.id.ly_title_top)
