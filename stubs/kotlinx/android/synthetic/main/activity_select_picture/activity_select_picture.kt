// Stand-in for the retired Kotlin Android Extensions: the views of layout activity_select_picture, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_select_picture

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.R

val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
val Activity.tv_choose_number: TextView get() = findViewById(R.id.tv_choose_number)
val Activity.tv_sure: TextView get() = findViewById(R.id.tv_sure)
