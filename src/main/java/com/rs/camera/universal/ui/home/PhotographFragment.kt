/*
 * Home camera fragment built on CameraX, with three modes that share one preview. Single shots use
 * the whole frame. Grid layouts shrink the preview to the first cell of an inflated grid view. A
 * burst starts after a three-second countdown. initFView sizes the frame from the screen width,
 * picks layout 0 and wires the buttons; initFData asks for permissions, and startCamera binds once
 * all of them are granted. Captures land in a cache folder. The upload button and each burst shot
 * copy them into DCIM through saveToAlbum, which also prepends the path to the stored "templates"
 * list. Steps that follow a capture, the countdown or an upload are handed to runnable and
 * coroutine classes named after this fragment.
 */
package com.rs.camera.universal.ui.home

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import androidx.lifecycle.lifecycleScope
import app.city.ui.home.PhotographCallback
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.JigsawPopup
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.global.MApplication
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.mine.MeFragment
import com.rs.camera.universal.util.MediaScannerConnectionUtils
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.SharedPreUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** 拍照：相机预览、拼图（0 单张，1..6 拼图版式）与连拍，照片存入相册 */
class PhotographFragment : BaseFragment() {

    // 拼图类型 0..6
    var photographType = 0

    // 0 取景中，1 单张已拍，2 连拍中，3 拼图中
    var currentViewState = 0

    // 当前拼图要拍的格子
    var currentPhotographNumber = 0

    // 预览的布局参数（与预览控件持有的是同一个对象）
    var layoutParams: FrameLayout.LayoutParams? = null

    /**
     * Size of the whole camera frame, width by height; it is set in initFView and divided per grid
     * layout to size the preview.
     */
    var cameraSize = Size(0, 0)

    /**
     * URI of the latest capture; the single-shot upload copies from its path.
     */
    var savedUri: Uri? = null

    // 拼图版式的格子
    var cameraView: View? = null

    // 连拍张数
    var photographTimes = 3

    /**
     * Burst mode flag; turning it on forces layout 0.
     */
    private var continuousModel = false

    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Null until startCamera's listener runs; takePicture calls through ?. and does nothing before
     * then.
     */
    private var imageCapture: ImageCapture? = null

    private var countDownTimer: CountDownTimer? = null

    private var jigsawPopup: JigsawPopup? = null

    private var rationaleDialog: QnPermissionsTipDialog? = null

    private var deniedDialog: QnPermissionsTipDialog? = null

    /**
     * Runs both the frame analyzer and the capture callbacks, so those callbacks post to the UI
     * thread before touching views.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Index 0 has no grid view, so its entry is never inflated.
     */
    private val typeLayouts = intArrayOf(0, R.layout.camera_type_one, R.layout.camera_type_two, R.layout.camera_type_three,
        R.layout.camera_type_four, R.layout.camera_type_five, R.layout.camera_type_six)

    // 各版式第一格占整幅的几分之一（宽、高）
    private val cellColumns = intArrayOf(1, 1, 2, 2, 1, 1, 2)
    /**
     * Example: a 1080 px wide screen gives a 1080 by 1440 frame, and layout 4 divides it by 1 and
     * 3, so the preview is 1080 by 480.
     */
    private val cellRows = intArrayOf(1, 2, 2, 1, 3, 2, 3)

    /**
     * These are requested together, and the camera starts only when all of them are granted.
     */
    val permissions = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE")

    override fun setLayoutResId(): Int = R.layout.fragment_photograph

    override fun initFView() {
        val width = resources.displayMetrics.widthPixels
        // Portrait 3:4 frame from the screen width. Example: 720 px wide gives 720 by 960, using
        // integer division.
        cameraSize = Size(width, width * 4 / 3)
        val frame = requireView().findViewById<FrameLayout>(R.id.home_camera_frame_show)
        frame.layoutParams.height = cameraSize.height
        layoutParams = requireView().findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        // Starts with the single-shot layout, which also places and sizes the preview.
        choosePhotographType(0)

        click(R.id.home_camera_image_mine) {
            // The "mine" tag makes this button a toggle: it adds MeFragment when it is absent and
            // removes it when it is shown.
            val me = childFragmentManager.findFragmentByTag("mine")
            if (me == null) childFragmentManager.beginTransaction().add(R.id.home_camera_mine, MeFragment(), "mine").commit()
            else childFragmentManager.beginTransaction().remove(me).commit()
        }
        click(R.id.home_camera_image_switch) {
            // A lens change needs a full rebind, since the selector is fixed at binding time.
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
            startCamera()
        }
        click(R.id.home_camera_image_jigsaw) {
            // The popup is built once and reused; each opening marks the current layout as
            // checked.
            if (jigsawPopup == null) {
                jigsawPopup = JigsawPopup(requireContext())
                jigsawPopup!!.setCallBack(object : JigsawPopup.CallBack {
                    override fun onClick(index: Int) {
                        choosePhotographType(index)
                    }
                })
            }
            jigsawPopup!!.setDefaultCheck(photographType)
            jigsawPopup!!.showPopupWindow(requireView().findViewById(R.id.home_camera_image_jigsaw))
        }
        click(R.id.home_camera_jigsaw_return) { choosePhotographType(0) }
        click(R.id.home_camera_image_continuous) {
            // Turning burst on drops any grid layout, so a burst always uses the full frame.
            continuousModel = !continuousModel
            requireView().findViewById<View>(R.id.home_camera_image_continuous).isSelected = continuousModel
            if (continuousModel) choosePhotographType(0)
        }
        click(R.id.home_camera_image_take_picture) {
            if (continuousModel) {
                // State 2 hides the left controls and the shutter; the countdown then triggers the
                // shots.
                currentViewState = 2
                requireView().findViewById<View>(R.id.home_camera_left_all).visibility = View.GONE
                requireView().findViewById<View>(R.id.home_camera_image_take_picture).visibility = View.GONE
                initCountDownTimer()
                countDownTimer!!.start()
            } else {
                // Outside burst mode, each press captures one frame for the current layout.
                takePicture()
            }
        }
        click(R.id.home_camera_image_return) {
            // Deletes the cached captures before returning to the viewfinder.
            cleanImageCache()
            initContinuousModelView()
        }
        click(R.id.home_camera_image_upload) {
            if (photographType == 0) {
                // Layout 0 copies the captured JPEG unchanged.
                saveToAlbum { File(savedUri!!.path!!).copyTo(it) }
            } else {
                // Grid layouts instead render the grid view into a bitmap of its current size and
                // save that at JPEG quality 100.
                val bitmap = Bitmap.createBitmap(cameraView!!.width, cameraView!!.height, Bitmap.Config.ARGB_8888)
                cameraView!!.draw(Canvas(bitmap))
                saveToAlbum { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
            }
            lifecycleScope.launch(block = PhotographFragmentAfterSaveToAlbum(this))
        }
    }

    override fun initFData() {
        checkAndRequestPermission(photographType, false)
    }

    private fun click(id: Int, action: () -> Unit) {
        RxUtils.doubleClick(requireView().findViewById(id), object : RxUtils.OnEvent {
            override fun onEventClick() {
                action()
            }
        })
    }

    /** 选定拼图版式：换上它的格子，预览移到第一格 */
    private fun choosePhotographType(type: Int) {
        // Switching layouts restarts the count of filled cells.
        photographType = type
        currentPhotographNumber = 0
        val frame = requireView().findViewById<FrameLayout>(R.id.home_camera_frame_show)
        // The previous grid view, if any, is removed before the new one is added, so grids never
        // stack.
        cameraView?.let { frame.removeView(it) }
        cameraView = if (type == 0) null else LayoutInflater.from(requireContext()).inflate(typeLayouts[type], frame, false)
        // Added at index 0, so it draws beneath the frame's other children.
        cameraView?.let { frame.addView(it, 0) }
        // The preview shrinks to the first cell. Example: layout 2 on a 1080 by 1440 frame gives
        // 540 by 720.
        layoutParams!!.width = cameraSize.width / cellColumns[type]
        layoutParams!!.height = cameraSize.height / cellRows[type]
        layoutParams!!.gravity = Gravity.TOP or Gravity.START
        layoutParams!!.topMargin = 0
        // Assigning the params again makes the preview re-layout with the new size and gravity.
        requireView().findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = layoutParams
        requireView().findViewById<View>(R.id.home_camera_jigsaw_return).visibility = if (type == 0) View.GONE else View.VISIBLE
    }

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(type: Int, isShowVideo: Boolean) {
        // requestEachCombined reports one result for all permissions. It is granted only if every
        // one is granted, and gives a rationale result if a denied one may still be asked for.
        // Otherwise the request is treated as permanently denied.
        RxPermissions(this).requestEachCombined(*permissions).subscribe { permission ->
            when {
                permission.granted -> startCamera()
                permission.shouldShowRequestPermissionRationale -> showRationaleDialog(1, type, isShowVideo)
                else -> showDeniedDialog(2, type, isShowVideo)
            }
        }
    }

    private fun showRationaleDialog(action: Int, type: Int, isShowVideo: Boolean) {
        // Created once and reused; each call installs a new listener carrying the action and the
        // caller's arguments.
        if (rationaleDialog == null) rationaleDialog = QnPermissionsTipDialog(requireContext(), 1)
        rationaleDialog!!.setOnSelectButtonListener(PhotographFragmentPermissionDialogListener(action, this, type, isShowVideo))
        rationaleDialog!!.show()
    }

    private fun showDeniedDialog(action: Int, type: Int, isShowVideo: Boolean) {
        // Kept apart from the rationale dialog; its caller passes action 2 where the rationale
        // path passes 1.
        if (deniedDialog == null) deniedDialog = QnPermissionsTipDialog(requireContext(), 1)
        deniedDialog!!.setOnSelectButtonListener(PhotographFragmentPermissionDialogListener(action, this, type, isShowVideo))
        deniedDialog!!.show()
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // Runs on the main thread once the provider is ready; each call builds a fresh set of use
        // cases.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
            imageCapture = ImageCapture.Builder().build()
            val imageAnalysis = ImageAnalysis.Builder().build()
            imageAnalysis.setAnalyzer(cameraExecutor, PhotographCallback.INSTANCE)
            try {
                // Unbinding first lets a lens switch replace the previous binding.
                // viewLifecycleOwner ties the camera to the fragment's view rather than to the
                // fragment itself.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(viewLifecycleOwner, CameraSelector.Builder().requireLensFacing(lensFacing).build(),
                    preview, imageCapture, imageAnalysis)
            } catch (e: Exception) {
                Log.e(TAG, "相机绑定失败", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Captures go to cacheDir/photograph, the folder that cleanImageCache empties.
     */
    private fun newPhotoFile(): File = File(requireContext().cacheDir, "photograph").apply { mkdirs() }
        .let { File(it, "IMG_" + System.currentTimeMillis() + ".jpg") }

    /** 拍一张放进拼图的当前格子（单张时显示整张） */
    fun takePicture() {
        val options = ImageCapture.OutputFileOptions.Builder(newPhotoFile()).build()
        // Callbacks arrive on cameraExecutor rather than the main thread, so the view update is
        // posted with runOnUiThread. It is skipped when the fragment has no activity.
        imageCapture?.takePicture(options, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                savedUri = outputFileResults.savedUri
                activity?.runOnUiThread(PhotographFragmentShowTakenPicture(this@PhotographFragment))
            }

            override fun onError(exception: ImageCaptureException) {
                Log.e(TAG, "拍照失败", exception)
            }
        })
    }

    /** 连拍的第 index 张：存入相册并显示，最后一张后回到取景 */
    fun takePictureAndSaveImage(index: Int) {
        val file = newPhotoFile()
        // Each burst shot keeps its own file reference, so the album copy uses that file rather
        // than savedUri.
        imageCapture?.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                savedUri = outputFileResults.savedUri
                // The album copy runs on the camera thread, before the UI is told about the shot.
                saveToAlbum { file.copyTo(it) }
                activity?.runOnUiThread(PhotographFragmentShowBurstPicture(this@PhotographFragment))
                // index counts from 0, so with photographTimes set to 3 the shot with index 2 ends
                // the burst.
                if (index == photographTimes - 1) {
                    activity?.runOnUiThread(PhotographFragmentFinishBurst(this@PhotographFragment))
                }
            }

            override fun onError(exception: ImageCaptureException) {
                Log.e(TAG, "拍照失败", exception)
            }
        })
    }

    /** 照片存到 DCIM/应用名，通知相册，并记入“我的作品” */
    private fun saveToAlbum(write: (File) -> Unit) {
        // Saved under DCIM, in a folder named after the app's label.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), MApplication.context.getString(R.string.app_name))
        dir.mkdirs()
        // Named by the current time in milliseconds.
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        write(file)
        MediaScannerConnectionUtils.refresh(MApplication.context, file)
        val templates = SharedPreUtils.getInstance().getDataList<String>("templates")
        // The newest work goes first in the "templates" list.
        templates.add(0, file.path)
        SharedPreUtils.getInstance().setDataList("templates", templates)
    }

    fun cleanImageCache() {
        // listFiles is null when the folder doesn't exist yet, and nothing happens then.
        File(requireContext().cacheDir, "photograph").listFiles()?.forEach { it.delete() }
    }

    fun initCountDownTimer() {
        val chronometer = requireView().findViewById<TextView>(R.id.home_camera_chronometer)
        // Runs for three seconds and ticks every second.
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                chronometer.visibility = View.VISIBLE
                // Rounds the remaining time up to whole seconds. Example: 2400 ms left shows 3,
                // and 1001 ms shows 2.
                chronometer.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                chronometer.visibility = View.GONE
                // The burst itself starts only when the countdown ends.
                lifecycleScope.launch(block = PhotographFragmentTakeBurst(this@PhotographFragment))
            }
        }
    }

    /** 回到取景：清空拼图格子与照片，显示拍摄按钮 */
    fun initContinuousModelView() {
        // Returns to the viewfinder state; re-choosing the current layout resets its cells and the
        // preview size.
        currentViewState = 0
        choosePhotographType(photographType)
        val view = requireView()
        // Clears the shown capture, so the live preview is visible again.
        view.findViewById<ImageView>(R.id.home_camera_image_show).setImageDrawable(null)
        view.findViewById<View>(R.id.home_camera_previewView).visibility = View.VISIBLE
        view.findViewById<View>(R.id.home_camera_complete_all).visibility = View.GONE
        for (id in intArrayOf(R.id.home_camera_left_all, R.id.home_camera_image_mine, R.id.home_camera_image_proportion,
                R.id.home_camera_image_switch, R.id.home_camera_image_take_picture)) {
            view.findViewById<View>(id).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from starting a burst after the fragment is destroyed.
        countDownTimer?.cancel()
        // Stops the thread used for analysis and capture callbacks.
        cameraExecutor.shutdown()
    }

    companion object {
        private const val TAG = "PhotographFragment"

        /** 预览帧的分析：不取用，随即释放 */
        @JvmStatic
        fun releaseFrame(image: ImageProxy) {
            // Closing each frame lets CameraX deliver the next one; an unclosed frame stalls the
            // analysis stream.
            image.close()
        }
    }
}
