package com.rs.camera.universal.ui.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.ComicBean
import com.rs.camera.universal.net.RetrofitClient
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.Base64Util
import com.rs.camera.universal.util.FileUtils
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.rs.camera.universal.util.ToastUtils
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
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229_2
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u9dd9u9f98_2
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45_2
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9b1au8836u77e1u7cf4_2

class PictureHcActivity : BaseActivity() {

    private val mHandler: Handler = Handler()
    var mImageUri: String? = null
    var savePath: String? = null
    var type = 1
    var configs: ComicBean? = null
    var iamgeUris: String? = null
    var lanuch: Job? = null

    private fun toCreateComicImage(mImageUri: String) {
        this.mImageUri = mImageUri
        u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72.竈爩(this)
            .竈矡蠶鬚鱅(mImageUri).糴鬚簾鷙鷙鬚簾(iv_picture)
        iv_composition.setAnimation("xjsm.json")
        iv_composition.鷙龘()
    }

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
                    intent.putExtra("firstImage", iamgeUris)
                    startActivity(intent)
                }

            }

            finish()
        }
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, ll_bg)
        type = intent.getIntExtra("type", 1)
        iamgeUris = intent?.getStringExtra("imageUri")
        intent?.getStringExtra("imageUri")?.let {
            toCreateComicImage(it)
        }
        RxUtils.doubleClick(
            ly_view_unlock_video,
            object : RxUtils.OnEvent() {
                override fun onEventClick() {
                    toPictureComposition()
                }
            })
        iv_close.setOnClickListener { finish() }


    }

    fun getColourize(map: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi = RetrofitClient(3).service.getColourize(map)
                configs = createApi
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


    fun getContrastEnhance(map: Map<String, Any>) {

        lanuch = CoroutineScope(Dispatchers.Main).launch {

            try {
                val createApi =
                    RetrofitClient(3).service.getContrastEnhance(map)
                configs = createApi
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

    fun getDehaze(map: Map<String, Any>) {

        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi = RetrofitClient(3).service.getDehaze(map)
                configs = createApi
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


    fun getSelfieAnime(map: Map<String, Any>) {

        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi =
                    RetrofitClient(3).service.getSelfieAnime(map)
                configs = createApi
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


    fun getStyleTranse(map: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi =
                    RetrofitClient(3).service.getStyleTranse(map)
                configs = createApi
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


    fun getTXLSHF(map: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi =
                    RetrofitClient(3).service.getTXLSHF(map)
                configs = createApi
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


    fun getTXWSFD(map: Map<String, Any>) {
        lanuch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val createApi =
                    RetrofitClient(3).service.getTXWSFD(map)
                configs = createApi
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

    override fun initD() {
        val fileByPath = FileUtils.getFileByPath(iamgeUris)
        val cacheRoot: File? = cacheDir
        var targetDir: File? = null
        if (cacheRoot != null) {
            val lubanDir = File(cacheRoot, "luban_disk_cache")
            if (lubanDir.mkdirs() || lubanDir.exists() && lubanDir.isDirectory) {
                targetDir = lubanDir
            }
        } else if (Log.isLoggable("Luban", Log.ERROR)) {
            Log.e("Luban", "default disk cache dir is null")
        }
        val luban = u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2(targetDir)
        luban.蠶鱅鼕 = fileByPath
        Collections.singletonList(fileByPath)
        luban.鬚鬚鷙貜籲.竈爩 = 4
        val listener = object : u9dd9u9f98_2 {


            override fun onStart() {
            }

            override fun onError(e: Throwable) {
                dismissProgressDialog()
            }

            @Throws(IOException::class)
            override fun onSuccess(file: File?) {
                val encode = Base64Util.encode(FileUtils.readFileByBytes(file?.absolutePath))
                when (type) {
                    1 -> {
                        var hashMap = LinkedHashMap<String, Any>()
                        hashMap["image"] = encode!!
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

        // Compress off the main thread, then report to the listener on the main thread
        val compressor = u9f98u9c45u7c72u7cf4u8c9cu9c45_2(luban.鬚鬚鷙貜籲)
        val sourceFile = luban.蠶鱅鼕
        val compressTask = u7ac8u7229_2(compressor, sourceFile)
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(compressTask, "supplier is null")
        val fromTask = u9b1au8836u77e1u7cf4_2(compressTask)
        val workScheduler = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.蠶鱅鼕
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(workScheduler, "scheduler is null")
        val subscribed = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45(fromTask, workScheduler)
        val mainScheduler = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.蠶鱅鼕
        if (mainScheduler == null) {
            throw NullPointerException("scheduler == null")
        }
        val bufferSize = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.蠶鱅鼕
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(mainScheduler, "scheduler is null")
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.鬚鬚鷙貜籲(bufferSize, "bufferSize")
        val observed = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2(subscribed, mainScheduler, false, bufferSize)
        val mainSchedulerAgain = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.蠶鱅鼕
        if (mainSchedulerAgain == null) {
            throw NullPointerException("scheduler == null")
        }
        val bufferSizeAgain = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.蠶鱅鼕
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(mainSchedulerAgain, "scheduler is null")
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.鬚鬚鷙貜籲(bufferSizeAgain, "bufferSize")
        val observedAgain = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2(observed, mainSchedulerAgain, false, bufferSizeAgain)
        val onSubscribe = u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e(luban, listener)
        val onDispose = u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(onSubscribe, "onSubscribe is null")
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u9b1au9b1au9dd9u8c9cu7c72.蠶鱅鼕(onDispose, "onDispose is null")
        u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45_2(observedAgain, onSubscribe, onDispose)
            .鷙龘(
                u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15(luban, listener),
                u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72(luban, listener),
                u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾,
                u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u9f15u7229u7c3e.u9b1au9b1au9dd9u8c9cu7c72.u8836u9c45u9f15.貜齇蠶癵鼕蠶籲龘
            )
    }




    override fun onDestroy() {
        super.onDestroy()
        iv_composition.糴蠶竈颱癵籲鼕癵簾()
        lanuch?.cancel()
        mHandler.removeCallbacksAndMessages(null)

    }


    override fun setLayoutId(): Int {
        return R.layout.activity_picture_hc
    }

    fun updateUi() {
        iv_composition.龘鱅籲糴貜鱅()
        iv_composition.visibility = View.GONE
        tv_composition_tip.visibility = View.GONE
        ly_title_top.visibility = View.VISIBLE
    }
}
