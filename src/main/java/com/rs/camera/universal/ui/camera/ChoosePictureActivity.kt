/*
 * Lists the device's photos in a three-column grid, lets the user tick images, mirrors the ticked
 * paths in a horizontal strip, and opens PuzzleActivity with them once the count is between 2 and
 * 6. initV sets up both lists and requests storage permissions, and a grant loads the gallery.
 * initD builds the grid adapter and its click handler. Two pieces of state must stay in step: each
 * grid row's isChecked flag in dataList, and the ordered paths in choosePicUrlList. Grid taps
 * update both, and so do deletions from the strip.
 */
package com.rs.camera.universal.ui.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnJigsawCheckedPicAdapter
import com.rs.camera.universal.adapter.QnJigsawChoosePicAdapter
import com.rs.camera.universal.bean.ChoosePicBean
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChoosePictureActivity : BaseActivity() {

    /**
     * Created on first use in showPermissionDialog and reused after that; its listener is replaced
     * on every show.
     */
    private var qnPermissionsDialog: QnPermissionsTipDialog? = null

    /**
     * Stays null until initD runs and is backed by dataList, so it sees every reload of that list.
     */
    var qnJigsawChoosePicAdapter: QnJigsawChoosePicAdapter? = null

    var qnJigsawCheckedPicAdapter: QnJigsawCheckedPicAdapter = QnJigsawCheckedPicAdapter()


    var again: String? = null

    var isCameraToGallery = false

    // 合成
    val PUZZLEPICTURE: Int = 2

    /**
     * Comes from the "type" extra, defaulting to 1, and is handed to the grid adapter in initD.
     */
    var intentType = 1

    /**
     * Holds the grid rows; getSystemPhotoList clears and refills it on every permission grant.
     */
    private val dataList: MutableList<ChoosePicBean> = ArrayList()

    /**
     * Holds the selected file paths in the order they were ticked; the same list backs the strip
     * and is passed to PuzzleActivity.
     */
    val choosePicUrlList: ArrayList<String> = ArrayList()

    val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    override fun setLayoutId() = R.layout.activity_choose_picture

    /**
     * A RESULT_OK from the puzzle screen closes this picker; any other result leaves the picker
     * open with its selection intact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PUZZLEPICTURE) {
            finish()
        }
    }

    // 检查权限
    @SuppressLint("CheckResult")
    internal fun checkAndRequestPermission() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits once per permission string, so the when block runs for each of the two
        // permissions; if both are granted, the gallery is queried and set twice.
        rxPermissions.requestEach(*permissions).subscribe { permission ->
            when {
                permission.granted -> {
                    // 已获取权限
                    getSystemPhotoList(this)
                    // The safe call skips this step if the grid adapter has not been created yet.
                    qnJigsawChoosePicAdapter?.setList(dataList)
                }
                permission.shouldShowRequestPermissionRationale -> {
                    // 只是拒绝权限,可以继续询问
                    showPermissionDialog(1)
                }
                else -> {
                    // 拒绝并点击了不再提示按钮，不再询问
                    showPermissionDialog(2)
                }
            }
        }
    }

    /**
     * Queries every column of the external images store without a sort order, keeps only existing
     * files ending in jpg, jpeg, png or bmp, and fills dataList in reverse cursor order. It
     * returns the paths in cursor order, or null when there is no cursor or no rows.
     */
    @SuppressLint("Recycle")
    private fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        val resPathList: MutableList<String> = ArrayList<String>()
        val URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(URI, null, null, null, null)
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if the provider does not expose the DATA
                    // column.
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    // 从文件路径取后缀
                    val suffix = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
                    when (suffix) {
                        "jpg", "jpeg", "png", "bmp" -> {
                            //判断文件是否真实存在
                            val file = File(path)
                            if (file.exists()) {
                                resPathList.add(path)
                            }
                        }
                    }
                }
                cursor.close()
                val normalPhotoList = resPathList.reversed()
                for (url in normalPhotoList) {
                    // 已选的图片保持选中
                    dataList.add(ChoosePicBean(url, 1).apply { isChecked = url in choosePicUrlList })
                }
                return resPathList
            }
        }
        // Closes the cursor on the empty path; the non-empty path closed it above.
        cursor?.close()
        return null
    }


    /**
     * 显示补充说明对话框
     */
    private fun showPermissionDialog(isAgreeToQuery: Int) {
        if (qnPermissionsDialog == null) {
            qnPermissionsDialog = QnPermissionsTipDialog(this, 2)
        }
        // A value of 1 means a plain denial, where asking again is allowed; 2 means the user chose
        // never to be asked again.
        qnPermissionsDialog!!.setOnSelectButtonListener(ChoosePicturePermissionTipListener(isAgreeToQuery, this))
        qnPermissionsDialog!!.show()
    }

    override fun initD() {

        qnJigsawChoosePicAdapter = QnJigsawChoosePicAdapter(dataList, intentType)
        // In the three-column grid, viewType 2 fills a whole row and every other type takes one
        // cell.
        qnJigsawChoosePicAdapter?.setGridSpanSizeLookup { _, viewType, _ ->
            if (viewType == 1) 1 else if (viewType == 2) 3 else 1
        }
        qnJigsawChoosePicAdapter?.setOnItemChildClickListener { adapter, view, position ->

            val chooseBean = adapter.data[position] as ChoosePicBean
            // The full image is decoded only to validate it. Unreadable files, and images taller
            // than 3000 px (for example 4000 px), are rejected before any selection change. Width
            // is not checked.
            val bitmap = BitmapFactory.decodeFile(chooseBean.url)
            when {
                bitmap == null -> {
                    ToastUtils.showShort("该图片显示错误，请选择其他图片")
                    return@setOnItemChildClickListener
                }
                bitmap.height > 3000 -> {
                    ToastUtils.showShort("该图片过大，请选择其他图片")
                    return@setOnItemChildClickListener
                }
            }
            when (view.id) {
                R.id.img_show -> {
                    chooseBean.isChecked = !chooseBean.isChecked
                    if (chooseBean.isChecked) {
                        choosePicUrlList.add(chooseBean.url)
                    } else {
                        choosePicUrlList.remove(chooseBean.url)
                    }

                    // Only this row is redrawn; the strip is reset from the whole list below.
                    qnJigsawChoosePicAdapter!!.notifyItemChanged(position)

                    qnJigsawCheckedPicAdapter.setList(choosePicUrlList)

                    if (choosePicUrlList.size > 0) {
                        // Scrolls the strip to the newest pick, which sits at the end of the list.
                        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).smoothScrollToPosition(choosePicUrlList.size - 1)
                    }
                    findViewById<TextView>(R.id.choose_picture_selected_quantity).text = choosePicUrlList.size.toString()
                }
            }

        }
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).adapter = qnJigsawChoosePicAdapter

    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this@ChoosePictureActivity, findViewById<RelativeLayout>(R.id.choose_picture_rl))
        // 状态栏黑色文字
        StatusBarUtil.darkMode(this@ChoosePictureActivity)

        // Reads the launch extras; intentType must be set here before initD passes it to the
        // adapter.
        intentType = intent.getIntExtra("type", 1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)

        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).layoutManager = gridLayoutManager
        // Disables item animations, so notifyItemChanged redraws the row without animation.
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).itemAnimator = null

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).itemAnimator = null
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).adapter = qnJigsawCheckedPicAdapter

        // The grant branch also loads the photos, so the gallery appears only after permission.
        checkAndRequestPermission()

        RxUtils.doubleClick(findViewById<ImageView>(R.id.choose_picture_close), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById<TextView>(R.id.choose_picture_start_puzzle), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The selection must be 2 to 6 inclusive; for example, 1 or 7 picks show a toast
                // and stop here.
                if (choosePicUrlList.size < 2) {
                    ToastUtils.showShort("请选择至少2张图片")
                    return
                } else if (choosePicUrlList.size > 6) {
                    ToastUtils.showShort("图片不能超过6张")
                    return
                }
                showProgressDialog(R.string.puzzle_ing)
                // This only waits 1200 ms on the main thread while the progress dialog is visible,
                // then launches the puzzle screen.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(1200)
                    dismissProgressDialog()
                    val intent = Intent(this@ChoosePictureActivity, PuzzleActivity::class.java).apply {
                        // The list carries file paths from the media store's DATA column.
                        putStringArrayListExtra("imageUriList", choosePicUrlList)
                    }
                    startActivityForResult(intent, PUZZLEPICTURE)
                }
            }
        })

        qnJigsawCheckedPicAdapter.setOnDeleteButtonListener(object : QnJigsawCheckedPicAdapter.OnDeleteButtonListener {
            override fun delete(position: Int) {
                // This lookup must run before removeAt, because it reads the path at position; the
                // !! throws if no grid row has that path.
                val itemCheckedBean = dataList.firstOrNull {
                    choosePicUrlList[position] == it.url
                }!!
                itemCheckedBean.isChecked = false
                // The whole grid is refreshed because the row's grid position is not known here.
                qnJigsawChoosePicAdapter!!.notifyDataSetChanged()
                choosePicUrlList.removeAt(position)

                qnJigsawCheckedPicAdapter.setList(choosePicUrlList)
                findViewById<TextView>(R.id.choose_picture_selected_quantity).text = choosePicUrlList.size.toString()
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Re-checking on every restart reloads the gallery, so photos added while the app was in
        // the background appear and existing ticks are kept.
        checkAndRequestPermission()
    }

}
