/*
 * Shows a list of image files passed in the "imageUriList" extra and stitches them into one
 * picture on save. initV reads the paths and sets up the close and save buttons. initD gives the
 * same list to QnPuzzleAdapter, which draws it in a vertical RecyclerView. save runs
 * BitmapUtils.puzzleUri inside Future.runAsync, and the combined bitmap goes into DCIM/<app
 * label>. On Android Q and later it is written through MediaStore as a JPEG; on earlier versions
 * it is written directly to a file as a PNG. After a successful save the activity returns
 * RESULT_OK and finishes.
 */
package com.rs.camera.universal.ui.camera

import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnPuzzleAdapter
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.Future
import com.rs.camera.universal.util.MediaScannerConnectionUtils
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.rs.camera.universal.util.puzzle.BitmapUtils
import com.rs.camera.universal.util.puzzle.PuzzleCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PuzzleActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_puzzle

    /**
     * Holds the path list that initV fills; initD hands it to the adapter, so initV must have run
     * first or the adapter gets null.
     */
    private var qnPuzzleAdapter = QnPuzzleAdapter()

    private var imageUrisList: ArrayList<String>? = null

    override fun initD() {
        findViewById<RecyclerView>(R.id.puzzle_recycler).layoutManager = LinearLayoutManager(this)
        // Setting the animator to null turns off item change animations.
        findViewById<RecyclerView>(R.id.puzzle_recycler).itemAnimator = null
        findViewById<RecyclerView>(R.id.puzzle_recycler).adapter = qnPuzzleAdapter
        qnPuzzleAdapter.setList(imageUrisList)
    }

    override fun initV(savedInstanceState: Bundle?) {
        imageUrisList = intent?.getStringArrayListExtra("imageUriList")
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.puzzle_rl))
        StatusBarUtil.darkMode(this)
        RxUtils.doubleClick(findViewById<ImageView>(R.id.puzzle_close), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.puzzle_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                savePuzzle()
            }
        })

    }

    private fun savePuzzle() {
        save()
    }

    private fun save() {
        showProgressDialog(R.string.puzzle_saving)
        Future.runAsync {
            val uris: MutableList<Uri> = ArrayList()
            imageUrisList?.forEach {
                uris.add(Uri.fromFile(File(it)))
            }
            BitmapUtils.puzzleUri(this, uris, object : PuzzleCallback() {
                override fun onFail(e: Exception?) {
                    // Dismisses the progress dialog and shows the size toast, then rethrows the
                    // exception instead of swallowing it.
                    super.onFail(e)
                    dismissProgressDialog()
                    ToastUtils.showShort("图片过大，请重新选择图片")
                    throw e!!
                }

                override fun onSuccess(bitmap: Bitmap?) {
                    super.onSuccess(bitmap)
                    bitmap?.let {
                        val pm = packageManager
                        try {
                            // The app's label names the DCIM subfolder; if the package lookup
                            // fails, the error is only logged and no image is written.
                            val ai = pm.getApplicationInfo(packageName, 0)
                            val applicationName: String = pm.getApplicationLabel(ai) as String
                            // Android Q and later cannot write into shared storage by file path,
                            // so the bitmap goes through MediaStore with a relative path instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) saveBitmapBeforeAndroidQ(applicationName, it) else saveBitmapAndroidQ(this@PuzzleActivity, applicationName, it)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }.onSuccess {
            dismissProgressDialog()
            ToastUtils.showShort("图片保存成功")
            // RESULT_OK tells the caller that the stitched image was saved.
            setResult(Activity.RESULT_OK)
            finish()
        }.onCompleted {
            // The progress dialog is dismissed from several handlers, so it closes whichever one
            // runs.
            dismissProgressDialog()
        }.onFailure {
            dismissProgressDialog()
            ToastUtils.showShort("图片过大，请重新选择图片")
        }
    }

    fun saveBitmapAndroidQ(activity: Activity, applicationName: String, bitmap: Bitmap) {
        // The name is "IMG_" plus the current time in milliseconds, with a .jpg extension.
        val displayName = "IMG_" + System.currentTimeMillis() + ".jpg"
        //设置保存参数到ContentValues中
        val contentValues = ContentValues()
        //设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
        //RELATIVE_PATH是相对路径不是绝对路径
        //保存图片的路径为：DCIM/{应用名}
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + applicationName)
        val resolver = activity.contentResolver
        //设置图片路径
        val external: Uri = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        }
        // A failed insert becomes an IOException, so no write is attempted.
        val insertUri = resolver.insert(external, contentValues) ?: throw IOException("cannot insert $displayName")
        try {
            val os = resolver.openOutputStream(insertUri)
            // Writes a JPEG at full quality (100) into the new MediaStore row.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            if (os != null) {
                os.flush()
                os.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Deletes the half-written row so the gallery keeps no empty entry, then rethrows the
            // exception.
            resolver.delete(insertUri, null, null)
            throw e
        }
    }

    fun saveBitmapBeforeAndroidQ(applicationName: String, bitmap: Bitmap) {
        //文件路径的抽象表示，文件可以是文件，也可以是文件夹
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + File.separator + applicationName
        val appDir = File(path)
        // Saving goes ahead only if the folder already exists or can be created; otherwise nothing
        // is written and no error is raised.
        if (appDir.exists() && appDir.isDirectory || appDir.mkdirs()) {
            try {
                //在目录中创建临时图片文件
                val file = File.createTempFile("IMG_", ".png", appDir)
                val fos = FileOutputStream(file)
                //保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                //通知媒体库刷新
                MediaScannerConnectionUtils.refresh(applicationContext, file)
            } catch (e: IOException) {
                throw e
            }
        }
    }
}
