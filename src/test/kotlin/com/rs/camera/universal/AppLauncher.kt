/*
 * Drives the whole app once as a smoke run. It starts the server stubs, gives the device one back
 * camera and launches whichever activity the package manager returns for the launcher intent. It
 * then accepts the agreement dialog, builds the activity the splash screen started and clicks five
 * tabs. After every action idle() lets posted and background work finish before a screen is read.
 * show() lays the screen out at 720×1280, prints its visible non-blank texts in tree order and
 * writes a PNG named after the screen.
 */
package com.rs.camera.universal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rs.camera.universal.stub.StubServers
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start here: starts the server stand-ins, launches the launcher activity in Robolectric, agrees to the
 * policy, reaches MainActivity and taps each tab, printing what each screen shows and saving a picture of it in
 * target/screens. Run with `mvn -B test -Dtest=AppLauncher` (plain `mvn test` leaves it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun start() {
        val servers = StubServers.start()
        // Both properties are set before any activity is built, so app code that reads them at
        // start-up finds values.
        System.setProperty("baidu.api.key", "launcher")
        System.setProperty("baidu.secret.key", "launcher")
        val app = RuntimeEnvironment.getApplication()
        oneBackCamera(Size(640, 480), Size(320, 240))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher activity is looked up rather than named, and first() ends the run if the
        // manifest declares none.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch.setClassName(app, info.name)).setup().get()
        idle()
        val agreement = ShadowDialog.getLatestDialog()
        show("agreement", agreement.window!!.decorView)
        agreement.findViewById<View>(R.id.tv_agree).performClick()
        // Moves the main looper's clock four seconds ahead so messages delayed after the click run
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        // This is null if the splash screen started nothing, and next.component!! then fails the
        // run.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        for (tab in listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five)) {
            main.findViewById<View>(tab).performClick()
            idle()
            // Each tab id's entry name becomes the screen name, so ll_one is printed as "==
            // ll_one" and saved as target/screens/ll_one.png.
            show(main.resources.getResourceEntryName(tab), main.window.decorView)
        }
        servers.stop()
    }

    /**
     * Runs one second of main-looper work, gives other threads 300 ms of real time, then drains
     * whatever those threads posted back.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(name: String, root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // isShown is false when the view or any ancestor is hidden, so a hidden parent drops
            // its whole subtree.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        println("== $name: " + texts.joinToString(" | "))
        val picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
