/*
 * Shows a three-column grid of image files found through MediaStore, lets the user select one,
 * take a new photo, or go on to PictureHcActivity with the chosen path. initV reads the intent
 * extras, wires the RecyclerView to dataList through QnChoosePicAdapter and starts the permission
 * check, which fills dataList through getSystemPhotoList once access is held. Selection lives in
 * choosePicture and chooseOnePicUrlList and is mirrored into the adapter, and the tv_sure button
 * reads the first URL. A photo returned from TakeCamActivity is added to MediaStore, the grid
 * reloads after a delay, and the selection resets.
 */
package com.rs.camera.universal.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnChoosePicAdapter
import com.rs.camera.universal.bean.ChoosePicBean
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.model.HsAiViewModel
import com.rs.camera.universal.ui.base.BaseVMActivity
import com.rs.camera.universal.util.FileUtils
import com.rs.camera.universal.util.MmkvUtil
import com.rs.camera.universal.util.PermissionUtil
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.RxUtils.OnEvent
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils

import java.io.File
import java.util.Locale

import org.greenrobot.eventbus.EventBus

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import app.core.ext.setTextColorRes
import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlinx.android.synthetic.main.activity_select_picture.*

/**
 * 下一页，选择照片
 */
class SelectPictureActivity : BaseVMActivity<HsAiViewModel>() {

    // Request code for TakeCamActivity, matched again in onActivityResult.
    val TAKEPICTURE: Int = 1
    // Read from the "type" extra (default 1), given to the adapter and forwarded to
    // PictureHcActivity; the value 5 makes the camera screen receive type -1.
    var intentType: Int = 1
    // Given to the adapter at construction; getSystemPhotoList clears and refills it, then calls
    // notifyDataSetChanged.
    private val dataList = mutableListOf<ChoosePicBean>()
    var qnChoosePicAdapter: QnChoosePicAdapter? = null
    // Keys are adapter positions. Every click clears the map before adding, so it holds at most
    // one entry, and its size drives the counter text.
    var choosePicture = mutableMapOf<Int, Boolean>()
    val chooseTwoPicUrlList = mutableListOf<String>()
    // Holds at most one path, kept in step with choosePicture; tv_sure reads only index 0.
    val chooseOnePicUrlList = mutableListOf<String>()
    // Built lazily on first use, then reused.
    private var qnPermissionsDialog: QnPermissionsTipDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_select_picture
    }

    override fun initVM(): HsAiViewModel {
        return getViewModel()
    }

    override fun startObserve() {

    }

    // The layout, extras and adapter must be ready before checkAndRequestPermission, because a
    // granted permission fills dataList and notifies the adapter at once.
    override fun initV(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl)
        StatusBarUtil.setPaddingSmart(this, rl)
        StatusBarUtil.darkMode(this)
        intentType = intent.getIntExtra("type", 1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)
        val gridLayoutManager = GridLayoutManager(
            this,
            3
        )
        gridLayoutManager.orientation = (RecyclerView.VERTICAL)
        rv.layoutManager = gridLayoutManager
        // With no item animator, the notify calls below redraw cells without change animations.
        rv.itemAnimator = null
        this.qnChoosePicAdapter = QnChoosePicAdapter(this, dataList, intentType)
        rv.adapter = qnChoosePicAdapter
        checkAndRequestPermission()
        // Position 2 spans all 3 columns and every other position spans 1; position 1 falls
        // through to 1. So items 0 and 1 share a row, and item 2 fills the next row alone.
        qnChoosePicAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int, count: Int): Int {
                if(position == 1){

                }else if(position == 2){
                    return 3
                }
                return 1
            }
        })
        // Single-choice toggle. Tapping the selected picture clears everything. Tapping another
        // picture clears, then selects that one, so selecting A and then B leaves only B.
        qnChoosePicAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val choosePicBean = adapter.data[position] as ChoosePicBean
            if(view.id == R.id.ivPicture){
                if (choosePicture.containsKey(position)) {
                    //全部取消选中
                    choosePicture.clear()
                    qnChoosePicAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    // Only this cell changed, since no other cell was selected.
                    adapter.notifyItemChanged(position)
                } else {
                    //全部取消选中，单选
                    choosePicture.clear()
                    qnChoosePicAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    choosePicture[position] = true
                    chooseOnePicUrlList.add(choosePicBean.url)
                    qnChoosePicAdapter!!.setChooseOnePicture(position,true)
                    // A full refresh also redraws the cell that was selected before, which this
                    // code does not track.
                    adapter.notifyDataSetChanged()
                }
                //判断是否可以点击下一步，设置tv_sure颜色与已选数量文字
                if (choosePicture.size == 0){
                    tv_choose_number.text = "未选择照片"
                    setSureBg(false)
                }else{
                    setSureBg(true)
                    tv_choose_number.text = "已选择" + choosePicture.size + "项"
                }

            }
        }

    }

    var again: String? = null
    var isCameraToGallery = false

    // The listener is replaced on each call, so the latest type decides what "sure" does. Only
    // type 1 acts here; type 2 just shows the dialog.
    private fun showPermissionDialog(type: Int) {
        if (qnPermissionsDialog == null) qnPermissionsDialog = QnPermissionsTipDialog(this, 1)
        qnPermissionsDialog!!.setOnSelectButtonListener(object : QnPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                if (type == 1) {
                    //再次申请权限
                    MmkvUtil.set("isHomeFragmentReqPer", false)
                    checkAndRequestPermission()
                }
            }
        })
        qnPermissionsDialog!!.show()
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        if (!MmkvUtil.getBoolean("isHomeFragmentReqPer")) {
            //首次进入 未选择
            MmkvUtil.set("isHomeFragmentReqPer", true)
            val rxPermission = RxPermissions(this)
            // requestEachCombined emits one Permission covering all three entries; it reports
            // granted only when every permission is granted.
            rxPermission.requestEachCombined(*permissions)
                .subscribe { permission: Permission ->
                    if (permission.granted) {
                        //获取到了权限 直接设置
                        getSystemPhotoList(this)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //用户拒绝了请求，但没有选择“不再询问”，你可以在这里显示一些信息
                        showPermissionDialog(1)
                    } else {
                        //权限被拒绝且用户选择了“不再询问”
                        //显示dialog 打开设置页面
                        showPermissionDialog(2)
                    }
                }
        } else {
            //非首次
            if (PermissionUtil.isGran(permissions, this)) {
                //已获取权限
                getSystemPhotoList(this)
            } else {
                //打开设置页面
                showPermissionDialog(2)
            }
        }
    }


    // This property is initialized at construction, before initV runs, even though it is declared
    // below.
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * 添加系统中的所有图片 返回图片路径 已经判断本地文件是否存在
     *
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        val result = mutableListOf<String>()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            //找不到图片
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            // 获取文件路径
            val imagePath: String = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // The extension is the text after the last dot, lowercased: "/x/IMG.JPG" gives "jpg".
            // With no dot, lastIndexOf returns -1, so the whole path is compared and no match is
            // found.
            var postfix = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length)
            postfix = postfix.lowercase(Locale.getDefault())
            if (postfix == "jpg" || postfix == "png" || postfix == "jpeg" || postfix == "bmp") {
                val file = File(imagePath)
                // Rows whose file no longer exists on disk are skipped.
                if (file.exists()) {
                    result.add(imagePath)
                }
            }
        }
        cursor.close()
        // dataList receives the paths in reverse of the cursor's order, each tagged with type 1.
        for (str in result.reversed()) {
            var choosePicBean = ChoosePicBean(str, 1)
            dataList.add(choosePicBean)
        }
        qnChoosePicAdapter?.notifyDataSetChanged()
        return result
    }

    override fun initD() {
        val cropClose = findViewById<ImageView>(R.id.iv_close)
        cropClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val ivTakePhoto = findViewById<ImageView>(R.id.iv_take_photo)
        // When isCameraToGallery is set, "111" is posted on EventBus before the camera opens.
        // intentType 5 sends type -1; any other value sends 0.
        RxUtils.doubleClick(ivTakePhoto, object : OnEvent {
            override fun onEventClick() {
                //跳转到拍照页面
                if(isCameraToGallery){
                    EventBus.getDefault().post("111")
                }
                val intent = Intent(this@SelectPictureActivity, TakeCamActivity::class.java)
                intent.putExtra("type", if (intentType == 5) -1 else 0)
                intent.putExtra("isTake", false)
                startActivityForResult(intent, TAKEPICTURE)
            }
        })


        val ivSure = findViewById<TextView>(R.id.tv_sure)
        RxUtils.doubleClick(ivSure, object : OnEvent {
            override fun onEventClick() {
                // Without a selection only a toast appears. With one, this screen finishes after
                // starting PictureHcActivity and posts "111" when isCameraToGallery is set.
                if (chooseOnePicUrlList.size > 0) {
                    val intent = Intent(this@SelectPictureActivity, PictureHcActivity::class.java)
                    intent.putExtra("type", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()
                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                } else
                    ToastUtils.showLong("未选择照片")
            }
        })

    }

    // Handles only RESULT_OK results for TAKEPICTURE that carry an "imageUri" string.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //系统拍照返回的话，直接在相册中添加，然后更新列表
        if (requestCode == TAKEPICTURE && resultCode == Activity.RESULT_OK && null != data) {
            val paths = data.getStringExtra("imageUri")
            if (paths != null) {
                //在相册中添加
                if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "OPPO" || Build.VERSION.SDK_INT < 29) {
                    if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "XIAOMI" || Build.VERSION.SDK_INT < 29) {
                        val values = ContentValues()
                        values.put(MediaStore.Images.ImageColumns.DATA, paths)
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                        val insert = FileUtils.insertImage(this, values)!!
                    }
                }
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$paths")
                    )
                )
                // Handler() binds to the current thread's looper. After 1000 ms the reload goes
                // back through checkAndRequestPermission, so it refills the grid only if access is
                // still held.
                Handler().postDelayed(Runnable {
                    checkAndRequestPermission()
                }, 1000)
                // The grid will be rebuilt, so the selection state, the counter text and the
                // button style are reset to empty.
                qnChoosePicAdapter!!.deleteAllChoosePicture()
                choosePicture.clear()
                chooseTwoPicUrlList.clear()
                chooseOnePicUrlList.clear()
                tv_choose_number.text = "未选择照片"
                setSureBg(false)
            }
        }
    }

    // true gives the themed button style, and false gives the gray disabled look.
    fun setSureBg(isSure: Boolean) {
        if (isSure) {
            tv_sure.setBackgroundResource(R.drawable.btn_corner_18_theme)
            tv_sure.setTextColorRes(R.color.color_222222)
        } else {
            tv_sure.setBackgroundResource(R.drawable.btn_corner_18_gray_eee)
            tv_sure.setTextColorRes(R.color.color_9b9b9b)
        }
    }
}
