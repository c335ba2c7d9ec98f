// Stand-in for the retired Kotlin Android Extensions: the views of layout dialog_delete, looked up with findViewById.
package kotlinx.android.synthetic.main.dialog_delete

import android.app.Dialog
import android.widget.TextView
import com.rs.camera.universal.R

val Dialog.tv_sure: TextView get() = findViewById(R.id.tv_sure)
val Dialog.tv_title: TextView get() = findViewById(R.id.tv_title)
val Dialog.tv_content: TextView get() = findViewById(R.id.tv_content)
val Dialog.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
