package com.rs.camera.universal.ui.mine

import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.dialogutils.QnMineDeleteDialog
import com.rs.camera.universal.util.SharedPreUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * des:删除素材监听
 */
class MeFragmentDeletePicturesListener(private val fragment: MeFragment) :
    QnMineDeleteDialog.OnSelectQuitListener {
    override fun sure() {
        val currenXiitem=SharedPreUtils.getInstance().getDataList<String>("templates")
        currenXiitem.removeAll(fragment.chooseDeletePicture)
        SharedPreUtils.getInstance().setDataList("templates",currenXiitem)

        fragment.view!!.findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
        fragment.chooseDeletePicture.clear()
        fragment.getData()
        fragment.qnMineAdapter!!.setAllPictureNoChoose()
        ToastUtils.showLong("删除成功")
    }

}
