// Stand-in for the retired Kotlin Android Extensions: the views of layout activity_setting, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import com.rs.camera.universal.R

/**
 * Each read runs findViewById anew, whereas the Kotlin Android Extensions cached the views they
 * found for each activity.
 */
val Activity.rl_pro_top: View get() = findViewById(R.id.rl_pro_top)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.cb_switch: CompoundButton get() = findViewById(R.id.cb_switch)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.rl_about: RelativeLayout get() = findViewById(R.id.rl_about)
val Activity.rl_ys: RelativeLayout get() = findViewById(R.id.rl_ys)
val Activity.rl_xy: RelativeLayout get() = findViewById(R.id.rl_xy)
val Activity.rl_fb: RelativeLayout get() = findViewById(R.id.rl_fb)
val Activity.rl_update: RelativeLayout get() = findViewById(R.id.rl_update)
val Activity.rl_delete: RelativeLayout get() = findViewById(R.id.rl_delete)
val Activity.rl_delete_user: RelativeLayout get() = findViewById(R.id.rl_delete_user)
val Activity.rl_sdk: RelativeLayout get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: RelativeLayout get() = findViewById(R.id.rl_detailed)
