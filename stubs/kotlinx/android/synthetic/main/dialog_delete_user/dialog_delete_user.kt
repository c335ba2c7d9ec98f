// Stand-in for the retired Kotlin Android Extensions: the views of layout dialog_delete_user, looked up with findViewById.
package kotlinx.android.synthetic.main.dialog_delete_user

import android.app.Dialog
import android.widget.TextView
import com.rs.camera.universal.R

val Dialog.tv_sure: TextView get() = findViewById(R.id.tv_sure)
val Dialog.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Dialog.tv_content: TextView get() = findViewById(R.id.tv_content)
