/*
 * Shows a three-column grid of saved photos whose paths come from the "templates" list in shared
 * preferences, keeping only paths whose file still exists. initFView builds the grid and its empty
 * view, then loads data; onResume reloads once the adapter exists, and pull-to-refresh reloads
 * after a delay. An edit toggle puts the adapter into selection mode, where taps add or remove
 * paths in chooseDeletePicture and update the count label; outside edit mode a tap opens
 * ShowPicActivity. The delete button opens a confirmation dialog whose listener receives this
 * fragment. checkAndRequestPermission requests storage and camera permissions and routes a type
 * code to a camera or picture-select screen, or to a tip dialog.
 */
package com.rs.camera.universal.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnMineAdapter
import com.rs.camera.universal.bean.QnMinePicBean
import com.rs.camera.universal.dialogutils.QnMineDeleteDialog
import com.rs.camera.universal.dialogutils.QnPermissionsTipDialog
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.ui.camera.SelectPictureActivity
import com.rs.camera.universal.ui.camera.TakeCamActivity
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.SharedPreUtils
import com.rs.camera.universal.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.internal.functions.Functions
import java.io.File

class MeFragment : BaseFragment() {
    
    /**
     * True while the grid is in selection mode; turned off by the edit toggle and by getData
     * whenever the list comes back empty.
     */
    var isEdit = false

    var qnMineAdapter: QnMineAdapter? = null
    
    var qnMineDeleteDialog: QnMineDeleteDialog? = null

    private var qnPermissionsDialog: QnPermissionsTipDialog? = null

    /**
     * Holds the type code of the last permission request; it is stored before the result is
     * checked, so it is set even when permission is denied.
     */
    private var pos = 1
    
    /**
     * Paths of the currently selected photos, kept in step with the adapter's per-position choose
     * flags; cleared when edit mode ends or the list becomes empty.
     */
    val chooseDeletePicture = mutableListOf<String>()

    /**
     * The same list instance is given to the adapter's constructor and assigned back as its data
     * in getData, which clears and refills it in place.
     */
    var dataList: MutableList<QnMinePicBean> = mutableListOf()

    val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA")

    override fun setLayoutResId(): Int {
        return R.layout.fragment_me
    }

    override fun initFData() {

        // Hides the spinner and reloads only after 2000 ms; the view null check skips both if the
        // fragment's view is gone by then.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            Handler().postDelayed({
                // 离开页面后界面已销毁，不再刷新
                if (view == null) return@postDelayed
                view!!.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                getData()
            }, 2000)
        }

        view!!.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // Both branches reset the count label to "未选择照片"; leaving edit mode clears the
            // selected paths and the adapter's choose flags together so they cannot drift apart.
            if (isEdit) {
                isEdit = false
                view!!.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                view!!.findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.mine_edit_normal)
                view!!.findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                //删除状态
                chooseDeletePicture.clear()
                //显示照片不可编辑
                qnMineAdapter!!.setAllPictureNoChoose()
                qnMineAdapter!!.isEdit(false)
                qnMineAdapter!!.notifyDataSetChanged()
            } else {
                isEdit = true
                view!!.findViewById<TextView>(R.id.tv_edit).text = "取消"
                view!!.findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.mine_edit_cancel)
                view!!.findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                //编辑状态
                qnMineAdapter!!.isEdit(true)
                qnMineAdapter!!.notifyDataSetChanged()
            }
        }

        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Deletion goes ahead only when at least one photo is selected; the dialog is
                // created once and reused, but a fresh listener is set on every click.
                if (chooseDeletePicture.size > 0) {
                    if (qnMineDeleteDialog == null) {
                        qnMineDeleteDialog = QnMineDeleteDialog(activity!!)
                    }
                    qnMineDeleteDialog!!.setOnSelectButtonListener(MeFragmentDeletePicturesListener(this@MeFragment))
                    qnMineDeleteDialog!!.show()
                } else {
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission(pos: Int) {
        val mPermissionRequester = RxPermissions(this@MeFragment)
        // requestEachCombined emits one combined result for all three permissions: granted only if
        // every one is granted, and a rationale flag if any denied permission can still be asked
        // for.
        mPermissionRequester.requestEachCombined(*permissions)
                .subscribe({
                    //记录权限请求弹窗
                    this.pos = pos
                    if (it.granted) {
                        // Codes 1, 2, 4, 5 and 8 open the camera with isTake set, 3, 6 and 7 open
                        // picture selection, and any other code does nothing even when granted.
                        when (pos) {
                            1, 2, 4, 5, 8 -> {
                                startActivity(Intent(activity, TakeCamActivity::class.java).putExtra("type", pos).putExtra("isTake", true))
                            }
                            3, 6, 7 -> {
                                startActivity(Intent(activity, SelectPictureActivity::class.java).putExtra("type", pos))
                            }
                        }
                    } else if (it.shouldShowRequestPermissionRationale) { //是否下次不再询问
                        //下次再询问
                        showPermissionDialog(1, pos)
                    } else {
                        //禁止询问
                        showPermissionDialog(2, pos)
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    // the adapter's data property has an internal setter in the adapter library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
    fun getData() {
        // Rebuilds the list from stored paths, skipping any whose file is missing; the stored list
        // itself is not changed here. For example, three stored paths with one deleted file give
        // two grid items and a visible edit button.
        dataList.clear()
        val templates = SharedPreUtils.getInstance().getDataList<String>("templates")
        for (template in templates) {
            val qnMinePicBean = QnMinePicBean()
            val file = File(template)
            if (file.exists()) {
                qnMinePicBean.picUrl = template
                dataList.add(qnMinePicBean)
            }
        }
        // An empty list forces the same exit from edit mode as the toggle and hides the edit
        // button, leaving only the adapter's empty view.
        if (dataList.size == 0) {
            isEdit = false
            view!!.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_edit).text = "编辑"
            view!!.findViewById<TextView>(R.id.tv_edit).background = resources.getDrawable(R.drawable.mine_edit_normal)
            view!!.findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
            //显示照片不可编辑
            qnMineAdapter!!.isEdit(false)
            qnMineAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        } else {
            view!!.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        }
        // Assigns the same list object back as the adapter's data, then redraws every item.
        qnMineAdapter!!.data = dataList
        qnMineAdapter!!.notifyDataSetChanged()
    }
    
    override fun initFView() {

        //沉浸式state bar
        StatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<RelativeLayout>(R.id.rl))
        StatusBarUtil.darkMode(activity!!)

        // Three photos per row.
        val gridLayoutManager = GridLayoutManager(activity!!, 3)
        view!!.findViewById<RecyclerView>(R.id.rv_mine_fragment).layoutManager = gridLayoutManager
        qnMineAdapter = QnMineAdapter(activity!!, dataList)
        view!!.findViewById<RecyclerView>(R.id.rv_mine_fragment).adapter = qnMineAdapter

        // The adapter shows this view whenever its data is empty.
        val vEmpty = LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_wm, null)
        val tv = vEmpty.findViewById<TextView>(R.id.tv_no_data)
        tv.text = "暂无照片内容\n快去首页试用特色相机吧"
        qnMineAdapter!!.setEmptyView(vEmpty)

        qnMineAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Positions index the adapter's data, which is dataList as filled by getData.
                val qnMinePicBean = adapter.data[position] as QnMinePicBean

                if (isEdit) {
                    //删除状态
                    if (chooseDeletePicture.contains(qnMinePicBean.picUrl)) {
                        chooseDeletePicture.remove(qnMinePicBean.picUrl)
                        qnMineAdapter!!.deleteChooseDeletePicture(position)
                    } else {
                        // picUrl is set for every bean that getData adds, so it is non-null here.
                        chooseDeletePicture.add(qnMinePicBean.picUrl!!)
                        qnMineAdapter!!.setChooseDeletePicture(position, true)
                    }
                    qnMineAdapter!!.notifyItemChanged(position)
                    if (chooseDeletePicture.size == 0) {
                        this@MeFragment.view!!.findViewById<TextView>(R.id.tv_delete_number).text = "未选择照片"
                    } else {
                        this@MeFragment.view!!.findViewById<TextView>(R.id.tv_delete_number).text = "选择${chooseDeletePicture.size}张照片"
                    }
                } else {
                    // Outside edit mode, the tapped photo's path is passed to the viewer as the
                    // "url" extra.
                    startActivity(Intent(context!!, ShowPicActivity::class.java).putExtra("url", qnMinePicBean.picUrl))
                }
            }
        })
        getData()
    }
    
    override fun onResume() {
        super.onResume()
        // getData dereferences the adapter, so a reload runs only after initFView has created it.
        if (qnMineAdapter != null) {
            getData()
        }
    }

    private fun showPermissionDialog(status: Int, pos: Int) {

        // The tip dialog is created once and reused; only its listener is replaced on each call,
        // carrying the current status and type code.
        if (qnPermissionsDialog == null)
            qnPermissionsDialog = QnPermissionsTipDialog(requireContext(), 1)

        qnPermissionsDialog!!.setOnSelectButtonListener(MeFragmentPermissionDialogListener(status, this, pos))

        qnPermissionsDialog!!.show()
    }

}
