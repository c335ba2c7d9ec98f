// Stand-in for the retired Kotlin Android Extensions: the views of layout activity_wa, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_wa

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import com.rs.camera.universal.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
