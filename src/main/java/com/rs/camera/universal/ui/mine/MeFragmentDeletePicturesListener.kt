/*
 * Confirms deletion in the mine page's delete dialog. It removes the fragment's selected pictures
 * from the stored "templates" list and saves the list back. It then resets the count label, the
 * selection set and the adapter's marks, and reloads the fragment's data.
 */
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
        val templates=SharedPreUtils.getInstance().getDataList<String>("templates")
        templates.removeAll(fragment.chooseDeletePicture)
        SharedPreUtils.getInstance().setDataList("templates",templates)

        fragment.view!!.findViewById<TextView>(R.id.tv_delete_number).text="未选择照片"
        // The selection is cleared only after removeAll has used it, so the saved list already
        // lacks those pictures.
        fragment.chooseDeletePicture.clear()
        fragment.getData()
        fragment.qnMineAdapter!!.setAllPictureNoChoose()
        ToastUtils.showLong("删除成功")
    }

}
