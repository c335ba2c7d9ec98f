/*
 * Camera screen built on CameraX. initV reads the type and isTake extras, creates the analysis
 * executor, registers for EventBus and binds the camera; initD wires the buttons. The shutter
 * writes a JPEG to the app's pictures folder. The saved callback then records its path in imageUri
 * and swaps the viewfinder for the taken photo. usePicture either opens PictureHcActivity with
 * that path or returns it as the activity result. A lens switch rebinds every use case, while a
 * flash change only touches the current ImageCapture.
 */
package com.rs.camera.universal.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.city.ui.camera.TakeCamCallback
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnTakeCameraUseDialog
import com.rs.camera.universal.ui.base.BaseHomeCameraActivity
import com.rs.camera.universal.ui.mine.SettingActivity
import com.rs.camera.universal.util.RxUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 拍照：预览、闪光灯、切换镜头、拍照、重拍，使用照片时进入特效合成（isTake），或把照片路径交回调用方
 */
class TakeCamActivity : BaseHomeCameraActivity() {

    /**
     * Read from the intent with a default of 1, and only passed on to PictureHcActivity and
     * SelectPictureActivity.
     */
    var type = 1
    /**
     * When true, usePicture opens the effect screen with the photo; when false, it returns the
     * path to the caller.
     */
    var isTake = true
    /**
     * Path of the last saved photo; it stays null until a capture succeeds, and usePicture does
     * nothing before then.
     */
    var imageUri: String? = null
    /**
     * Fallback for imageUri when the capture results carry no saved URI.
     */
    private var photoFile: File? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Null until the first binding completes, so a shutter press before that is ignored.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Runs the frame analyzer off the main thread; it is created in initV and shut down in
     * onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService

    // 闪光灯：1 开（ImageCapture.FLASH_MODE_ON），2 关
    var flashMode: Int by FlashIconDelegate(ImageCapture.FLASH_MODE_OFF, this)

    override fun setLayoutId(): Int = R.layout.activity_take_cam

    /**
     * The EventBus registration here pairs with the unregister in onDestroy. startCamera binds
     * asynchronously, so imageCapture can still be null right after this returns.
     */
    override fun initV(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        isTake = intent.getBooleanExtra("isTake", true)
        cameraExecutor = Executors.newSingleThreadExecutor()
        EventBus.getDefault().register(this)
        startCamera()
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            // Toggles between ON and OFF and applies the mode to the bound ImageCapture at once,
            // without rebinding. startCamera also reads flashMode when it rebuilds, so the choice
            // survives a lens switch.
            flashMode = if (flashMode == ImageCapture.FLASH_MODE_ON) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
            imageCapture?.flashMode = flashMode
        }
        findViewById<TextView>(R.id.tv_switch_camera).setOnClickListener {
            // Switching lenses needs a full rebind, because the camera selector is fixed when the
            // use cases are bound.
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
            startCamera()
        }
        // Both taking a picture and using it go through RxUtils.doubleClick instead of a plain
        // click listener.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_take_picture), object : RxUtils.OnEvent {
            override fun onEventClick() {
                takePicture()
            }
        })
        // Only flips the views back to the viewfinder; imageUri keeps the previous photo until the
        // next capture replaces it.
        findViewById<TextView>(R.id.tv_agein_take_camera).setOnClickListener { showTaken(false) }
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_take), object : RxUtils.OnEvent {
            override fun onEventClick() {
                usePicture()
            }
        })
        // isCameraToGallery marks the picker as opened from this screen; the type extra is passed
        // through unchanged.
        findViewById<ImageView>(R.id.iv_gallery).setOnClickListener {
            val intent = Intent(this, SelectPictureActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("isCameraToGallery", true)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_take_camera_use).setOnClickListener { QnTakeCameraUseDialog(this).show() }
        findViewById<RelativeLayout>(R.id.rl_setting_take_camera).setOnClickListener { startActivity(Intent(this, SettingActivity::class.java)) }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The provider future completes asynchronously, and the listener runs on the main thread,
        // where the preview surface and the bindings are set.
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
                // Built with the current flashMode, so a rebind keeps the flash setting.
                imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy and keeps
                // only the newest one.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                imageAnalysis.setAnalyzer(cameraExecutor, TakeCamCallback.INSTANCE)
                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
                // Unbinding first replaces any earlier set of use cases, which a lens switch
                // relies on. Binding to this activity ties the camera to its lifecycle.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
            } catch (e: Exception) {
                // A binding failure is only logged; the screen shows no message for it.
                Log.e(TAG, "Use case binding failed", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePicture() {
        val imageCapture = imageCapture ?: return
        // getExternalFilesDir returns null when shared storage is unavailable; internal files then
        // hold the photo.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        photoFile = file
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        // Callbacks run on the main executor, so onImageSaved can update views directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), onImageSavedCallback)
    }

    val onImageSavedCallback = object : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            // For a file output, savedUri is a file URI whose path is the file's path; photoFile
            // covers the case of a null URI.
            imageUri = outputFileResults.savedUri?.path ?: photoFile?.absolutePath
            Glide.with(this@TakeCamActivity).load(imageUri).into(findViewById<ImageView>(R.id.iv_take_image_show))
            showTaken(true)
        }

        override fun onError(exception: ImageCaptureException) {
            Log.e(TAG, "Photo capture failed", exception)
            // A failed capture leaves the viewfinder showing and imageUri unchanged.
            ToastUtils.showShort(getString(R.string.effects_take_failed))
        }
    }

    // 拍照后显示照片与“重拍 / 使用照片”，重拍时回到取景
    private fun showTaken(taken: Boolean) {
        findViewById<ImageView>(R.id.iv_take_image_show).visibility = if (taken) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = if (taken) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_agein_take_camera).visibility = if (taken) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_take).visibility = if (taken) View.VISIBLE else View.GONE
    }

    private fun usePicture() {
        // Nothing has been captured yet.
        if (imageUri == null) return
        if (isTake) {
            val intent = Intent(this, PictureHcActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("imageUri", imageUri)
            startActivity(intent)
        } else {
            // Returned to the activity that started this one for a result.
            val data = Intent()
            data.putExtra("imageUri", imageUri)
            setResult(Activity.RESULT_OK, data)
        }
        // Both branches close the camera screen.
        finish()
    }

    // 相册中选好照片后（SelectPictureActivity 发出 "111"）关闭拍照页
    @Subscribe
    fun onEvent(message: String) {
        if (message == "111") finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the analyzer thread; CameraX releases the bound use cases itself when the
        // activity's lifecycle ends.
        cameraExecutor.shutdown()
    }

    companion object {
        private const val TAG = "TakeCamActivity"

        // 图像分析：只释放每一帧
        @JvmStatic
        fun releaseFrame(image: ImageProxy) {
            // CameraX delivers no further frames to the analyzer until each image is closed.
            image.close()
        }
    }
}
