// Stand-in for the retired Kotlin Android Extensions: the views of layout show_pic_activity, looked up with findViewById.
package kotlinx.android.synthetic.main.show_pic_activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.rs.camera.universal.R

val Activity.iv_back_pic_activity: View get() = findViewById(R.id.iv_back_pic_activity)
val Activity.rl: View get() = findViewById(R.id.rl)
val Activity.iv_pic: ImageView get() = findViewById(R.id.iv_pic)
