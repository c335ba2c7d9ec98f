/*
 * Shows the photo whose path arrives in the "savePath" extra, adds it to the system gallery on
 * request and puts its path at the front of the stored "templates" list. initV loads the image,
 * and initD wires the close button to a confirm dialog and the label button to either save or
 * finish. savePicture sets isSavePic first, so repeated taps skip saving, and a failure resets it.
 * A successful save posts a delayed task through mHandler, and onDestroy clears that handler so
 * the task cannot run after the activity is gone.
 */
package com.rs.camera.universal.ui.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnQuitTipDialog
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.FileUtils
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.SharedPreUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.bumptech.glide.Glide as ImageLoader

class ResultCameraActivity : BaseActivity() {
    var mImageUri: String? = null
    private var qnQuitTipDialog: QnQuitTipDialog? = null
    private val mHandler = Handler()
    var isSavePic = false

    /**
     * Runs 2000 ms after a successful save. Changing the label to 完成 makes the next tap finish the
     * activity instead of saving again.
     */
    private val mShowSavedTask = Runnable {
        dismissProgressDialog()
        findViewById<TextView>(R.id.tv_complte).text = "完成"
        Toast.makeText(this@ResultCameraActivity, "保存成功", Toast.LENGTH_SHORT).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_result_camera
    }

    override fun initV(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarUtil.setPaddingSmart(this, rlTitle)

        // This can be null if the extra is missing, and both the click handler and savePicture
        // then skip saving.
        mImageUri = intent.getStringExtra("savePath")
        ImageLoader.with(this).load(mImageUri).into(findViewById<ImageView>(R.id.iv_now_picture))
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (qnQuitTipDialog == null) {
                qnQuitTipDialog = QnQuitTipDialog(this)
            }
            // The listener is set again on each tap, so reusing the cached dialog still leaves it
            // with one listener.
            qnQuitTipDialog!!.setOnSelectButtonListener(object : QnQuitTipDialog.OnSelectQuitListener {
                override fun sure() {
                    finish()
                }
            })
            qnQuitTipDialog!!.show()
        }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_complte), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The label text holds the state: while it reads 保存, the picture has not been
                // saved yet.
                if (findViewById<TextView>(R.id.tv_complte).text.equals("保存")) {
                    if (mImageUri != null && !isSavePic) {
                        savePicture()
                    }
                } else {
                    finish()
                }
            }
        })
    }


    /**
     * 保存图片
     */
    private fun savePicture() {
        // This is set before the insert so taps during the 2000 ms delay are ignored. Only the
        // catch block resets it.
        isSavePic = true
        if (mImageUri == null) {
            return
        }
        showProgressDialog(R.string.saving)

        try {
            //把文件插入到系统图库
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, mImageUri)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // The !! turns a null result into an exception, which the catch below treats as a
            // failed save.
            val uri = FileUtils.insertImage(this, values)!!
            //通知系统相册刷新
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$mImageUri")))

        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgressDialog()
            isSavePic = false
            Toast.makeText(this, "保存失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }

        var dataList: MutableList<String>
        val templistPath: MutableList<String> = ArrayList<String>()
        dataList = SharedPreUtils.getInstance().getDataList<String>("templates")
        // New paths go to index 0, so [a, b] becomes [new, a, b]. An empty stored list is replaced
        // by a fresh one, and a repeated path is not filtered.
        if (dataList.size > 0) {
            dataList.add(0, mImageUri!!)
        } else {
            dataList = ArrayList()
            dataList.add(mImageUri!!)
        }
        SharedPreUtils.getInstance().setDataList("templates", dataList)

        // Removing first keeps at most one pending completion task.
        mHandler.removeCallbacks(mShowSavedTask)
        mHandler.postDelayed(mShowSavedTask, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every pending callback, including mShowSavedTask.
        mHandler.removeCallbacksAndMessages(null)
    }
}
