/*
 * Runs one image-processing request on a picture passed in by Intent, then hands the saved result
 * to the next screen. initV reads the type and image path, shows the picture and starts a JSON
 * animation. initD compresses the file with Luban, Base64-encodes it and, by type, builds a
 * request map and calls one of the request methods. Each request method launches a main-thread
 * coroutine, decodes the Base64 image in the response, saves it to a file in savePath and calls
 * updateUi. Only once savePath is set does a tap on ly_view_unlock_video open the next screen;
 * every failure path shows a toast and finishes.
 */
package com.rs.camera.universal.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.ComicBean
import com.rs.camera.universal.net.OTHER_URL
import com.rs.camera.universal.net.RetrofitClient
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.Base64Util
import com.rs.camera.universal.util.FileUtils
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_picture_hc.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

class PictureHcActivity : BaseActivity() {

    private val mHandler: Handler = Handler()
    /**
     * Set by toCreateComicImage to the same path as originalImageUri.
     */
    var mImageUri: String? = null
    /**
     * Stays null until a request saves its decoded image, and toPictureComposition does nothing
     * while it is null.
     */
    var savePath: String? = null
    /**
     * Picks both the request made in initD (1 to 6) and the screen opened afterwards; defaults to
     * 1 when the Intent has no "type" extra.
     */
    var type = 1
    /**
     * Holds the last response; each request method dereferences it with !!, so a null response
     * throws and lands in the generic catch branch.
     */
    var configs: ComicBean? = null
    /**
     * Image path from the Intent; it is the file compressed in initD and, for type 3, is also
     * passed on as "firstImage".
     */
    var originalImageUri: String? = null
    /**
     * Each request method overwrites this with its own coroutine, so only the most recent one is
     * cancelled in onDestroy.
     */
    var job: Job? = null

    /**
     * Shows the source picture with Glide and starts the waiting animation, which keeps playing
     * until updateUi pauses and hides it.
     */
    private fun toCreateComicImage(mImageUri: String) {
        this.mImageUri = mImageUri
        Glide.with(this)
            .load(mImageUri).into(iv_picture)
        iv_composition.setAnimation("xjsm.json")
        iv_composition.playAnimation()
    }

    /**
     * Ignores taps until a request has set savePath. For example, type 3 opens ImgEnhanceActivity
     * with both the result and the original path, while type 5 opens ResultCameraActivity with
     * savePath only; in both cases this screen finishes afterwards.
     */
    private fun toPictureComposition() {
        if (savePath != null) {
            when (type) {
                1, 2, 4, 5, 6 -> {
                    var intent = Intent(this, ResultCameraActivity::class.java)
                    intent.putExtra("savePath", savePath)
                    startActivity(intent)
                }
                3 -> {
                    var intent = Intent(this, ImgEnhanceActivity::class.java)
                    intent.putExtra("savePath", savePath)
                    intent.putExtra("firstImage", originalImageUri)
                    startActivity(intent)
                }

            }

            // Runs for any type once savePath is set, even a type with no matching branch, which
            // finishes without opening anything.
            finish()
        }
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, ll_bg)
        // Must run before initD, which reads type and originalImageUri; a missing "imageUri" extra
        // leaves both the preview and the compression source null.
        type = intent.getIntExtra("type", 1)
        originalImageUri = intent?.getStringExtra("imageUri")
        intent?.getStringExtra("imageUri")?.let {
            toCreateComicImage(it)
        }
        // Tapping this view is the only way forward from this screen; it is routed through
        // RxUtils.doubleClick rather than a plain click listener.
        RxUtils.doubleClick(
            ly_view_unlock_video,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    toPictureComposition()
                }
            })
        iv_close.setOnClickListener { finish() }


    }

    /**
     * Sends map to the colourize service and, on success, decodes response.image from Base64 into
     * a bitmap, saves it with FileUtils and records the path in savePath. The other request
     * methods follow the same steps with a different service call.
     */
    fun getColourize(map: Map<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = RetrofitClient(OTHER_URL).service.getColourize(map)
                val logId = configs!!.log_id
                // A null log_id or any value other than 18 counts as success; exactly 18 finishes
                // the screen with no toast.
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    // Runs on the main dispatcher, so it can touch views directly after the save.
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }
    }


    /**
     * Used for type 3; the same flow as getColourize, calling the contrast-enhance service.
     */
    fun getContrastEnhance(map: Map<String, Any>) {

        job = CoroutineScope(Dispatchers.Main).launch {

            try {
                configs =
                    RetrofitClient(OTHER_URL).service.getContrastEnhance(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }


    }

    /**
     * Used for type 6; the same flow as getColourize, calling the dehaze service.
     */
    fun getDehaze(map: Map<String, Any>) {

        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs = RetrofitClient(OTHER_URL).service.getDehaze(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()

            }
        }
    }


    /**
     * Used for type 1; the same flow as getColourize, calling the selfie-anime service.
     */
    fun getSelfieAnime(map: Map<String, Any>) {

        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs =
                    RetrofitClient(OTHER_URL).service.getSelfieAnime(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }

    }


    /**
     * Used for type 4, whose map also carries the "option" key; the same flow as getColourize.
     */
    fun getStyleTranse(map: Map<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs =
                    RetrofitClient(OTHER_URL).service.getStyleTrans(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }
    }


    /**
     * The same flow as getColourize, calling getStretchRestore; initD has no type branch that
     * leads here.
     */
    fun getTXLSHF(map: Map<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs =
                    RetrofitClient(OTHER_URL).service.getStretchRestore(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }
    }


    /**
     * Used for type 5; the same flow as getColourize, calling the image-quality-enhance service.
     */
    fun getTXWSFD(map: Map<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                configs =
                    RetrofitClient(OTHER_URL).service.getImageQualityEnhance(map)
                val logId = configs!!.log_id
                if (logId == null || logId != 18L) {
                    savePath =
                        FileUtils.saveBitmap(
                            FileUtils.bytes2Bitmap(
                                Base64Util.decode(
                                    configs!!.image
                                )
                            ), this@PictureHcActivity
                        )
                    updateUi()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtils.showShort("请检查网络")
                finish()
            } catch (e: Exception) {
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }
        }
    }

    /**
     * Compresses the original file with Luban before upload; the listener's onSuccess then chooses
     * and starts the request.
     */
    override fun initD() {
        val fileByPath = FileUtils.getFileByPath(originalImageUri)
        val listener = object : OnCompressListener {


            override fun onStart() {
            }

            // Compression failure ends the screen, so no request is sent and savePath stays null.
            override fun onError(e: Throwable) {
                dismissProgressDialog()
                ToastUtils.showShort("图像识别失败，请重新选择图片")
                finish()
            }

            @Throws(IOException::class)
            override fun onSuccess(file: File?) {
                // The compressed file, not the original, is read and Base64-encoded into the
                // "image" value.
                val encode = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath))
                // Maps type to service: 1 selfie anime, 2 colourize, 3 contrast enhance, 4 style
                // transfer, 5 quality enhance, 6 dehaze. Any other value sends nothing, so the
                // animation keeps playing and taps stay ignored.
                when (type) {
                    1 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        // Every request carries the access token stored in MMKV under
                        // "access_token".
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getSelfieAnime(hashMap)

                    }
                    2 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getColourize(hashMap)
                    }
                    3 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getContrastEnhance(hashMap)
                    }
                    4 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        // Only the style-transfer request sets this option, with the value
                        // "cartoon".
                        hashMap["option"] = "cartoon"
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getStyleTranse(hashMap)
                    }
                    5 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getTXWSFD(hashMap)
                    }
                    6 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
                        hashMap["access_token"] = MmkvUtil.getString("access_token")
                        getDehaze(hashMap)
                    }
                }
            }

        }

        // CUSTOM_GEAR selects Luban's custom compression setting; the result arrives through the
        // listener above.
        Luban.compress(this, fileByPath).putGear(Luban.CUSTOM_GEAR).launch(listener)
    }




    /**
     * Cancelling job stops a pending request from later calling updateUi or finish on a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        iv_composition.cancelAnimation()
        job?.cancel()
        mHandler.removeCallbacksAndMessages(null)

    }


    override fun setLayoutId(): Int {
        return R.layout.activity_picture_hc
    }

    /**
     * Called only after a successful save; it hides the animation and tip and shows ly_title_top,
     * marking the result as ready.
     */
    fun updateUi() {
        iv_composition.pauseAnimation()
        iv_composition.visibility = View.GONE
        tv_composition_tip.visibility = View.GONE
        ly_title_top.visibility = View.VISIBLE
    }
}
