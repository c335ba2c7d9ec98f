/*
 * Shows an enhanced image next to its original and lets the user save either one. initV reads both
 * paths from the intent and previews the enhanced one. Two tabs swap the preview and set `type`,
 * and savePicture uses `type` to pick which path to save. A save sends a media-scan broadcast for
 * that file and adds its path at the front of the "templates" list in SharedPreUtils. After a 2 s
 * delay, mShowSavedTask closes the progress dialog, hides the save bar and shows the complete
 * button.
 */
package com.rs.camera.universal.ui.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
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

import com.bumptech.glide.Glide

class ImgEnhanceActivity : BaseActivity() {
    /**
     * Selects the branch in savePicture; it starts at 1 because initV marks the enhanced tab as
     * selected.
     */
    var type = 1//0:原图，1:图像增强
    private var qnQuitTipDialog: QnQuitTipDialog? = null
    /**
     * Read from the "savePath" extra in initV; if it is null, saving shows a failure toast
     * instead.
     */
    var nowImageUri: String? = null//保存的图像增强后的路径
    /**
     * Read from the "firstImage" extra in initV.
     */
    var firstImg: String? = null//原图路径
    override fun setLayoutId(): Int {
        return R.layout.image_enhance_activity
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener{
            //退出
            override fun onClick(v: View?) {
                //提示弹窗
                if (qnQuitTipDialog == null) {
                    qnQuitTipDialog = QnQuitTipDialog(this@ImgEnhanceActivity)
                }
                qnQuitTipDialog!!.setOnSelectButtonListener(object : QnQuitTipDialog.OnSelectQuitListener {
                    // Confirming the dialog closes the screen without saving anything.
                    override fun sure() {
                        finish()
                    }
                })

                qnQuitTipDialog!!.show()
            }
        })

        // This button stays hidden until mShowSavedTask reveals it after a save.
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

//        原图
        RxUtils.doubleClick(findViewById<FrameLayout>(R.id.fl_now), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Switching tabs only changes the preview and `type`; no file is changed.
                type = 0
                Glide.with(this@ImgEnhanceActivity).load(firstImg).into(findViewById<ImageView>(R.id.iv_image_enhance_activity))
                findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.drawable.enhance_tab_selected)
                findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.color.enhance_tab_normal)
            }
        })

        //        图像增强
        RxUtils.doubleClick(findViewById<FrameLayout>(R.id.fl_txzq), object : RxUtils.OnEvent{
            @SuppressLint("CheckResult")
            override fun onEventClick() {
                    type = 1
                    findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.color.enhance_tab_normal)
                    findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.drawable.enhance_tab_selected)
                    Glide.with(this@ImgEnhanceActivity).load(nowImageUri).into(findViewById<ImageView>(R.id.iv_image_enhance_activity))

            }
        })

        //        保存
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_save), object : RxUtils.OnEvent{
            //保存到相册
            override fun onEventClick() {
                savePicture()
            }
        })

    }

    /**
     * 保存
     */
    private fun savePicture() {
//        原图
        if (type == 0) {
            showProgressDialog(R.string.saving)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + firstImg)))
            var ds: MutableList<String> = arrayListOf()
            // The newest saved path goes to index 0, so the list reads newest first; for example
            // ["a","b"] plus "c" becomes ["c","a","b"]. Saving the same image twice stores it
            // twice.
            ds = SharedPreUtils.getInstance().getDataList<String>("templates")
            if (ds.size > 0) {
                ds.add(0, firstImg!!)
            } else {
                ds = arrayListOf()
                ds.add(firstImg!!)
            }
            SharedPreUtils.getInstance().setDataList("templates", ds)
            // Removing the pending task first means a second save within 2 s restarts the delay
            // instead of queuing a second run.
            mHandler.removeCallbacks(mShowSavedTask)
            mHandler.postDelayed(mShowSavedTask, 2000)

        } else {
//        增强图像
            if (null != nowImageUri) {
                showProgressDialog(R.string.saving)
                try {
                    val values = ContentValues()
                    // The row is described by its absolute file path in the DATA column; a null
                    // result from insertImage becomes an exception through `!!` and is caught
                    // below.
                    values.put(MediaStore.Images.ImageColumns.DATA, nowImageUri)
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                    val uri = FileUtils.insertImage(this, values)!!
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + nowImageUri)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Returning here leaves the "templates" list unchanged when the insert fails.
                    dismissProgressDialog()
                    Toast.makeText(this, "保存失败，请重试", Toast.LENGTH_SHORT).show()
                    return
                }

                var ds: MutableList<String> = arrayListOf()
                ds = SharedPreUtils.getInstance().getDataList<String>("templates")
                if (ds.size > 0) {
                    ds.add(0, nowImageUri!!)
                } else {
                    ds = arrayListOf()
                    ds.add(nowImageUri!!)
                }
                SharedPreUtils.getInstance().setDataList("templates", ds)
                mHandler.removeCallbacks(mShowSavedTask)
                mHandler.postDelayed(mShowSavedTask, 2000)
            } else {
                // No progress dialog was opened on this path, so none needs to be dismissed.
                Toast.makeText(this, "合成失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so the delayed task runs on
     * the UI thread and may touch views.
     */
    val mHandler = Handler()
    val mShowSavedTask = Runnable {
        dismissProgressDialog()
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_save).visibility = View.GONE
        Toast.makeText(this@ImgEnhanceActivity, "保存成功", Toast.LENGTH_SHORT).show()

    }


    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl))
        // The preview shows the enhanced image first, matching the initial `type` of 1.
        nowImageUri = intent.getStringExtra("savePath")
        firstImg = intent.getStringExtra("firstImage")
//        取消原图选中
        findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.color.enhance_tab_normal)
//        增强图选中
        findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.drawable.enhance_tab_selected)
        Glide.with(this).load(nowImageUri).into(findViewById<ImageView>(R.id.iv_image_enhance_activity))


    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending mShowSavedTask so it cannot touch views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
