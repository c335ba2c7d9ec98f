/*
 * Shows saved pictures from local file paths and, in edit mode, a check mark on each row for
 * choosing pictures to delete. The caller sets isEdit and fills chooseDeletePicture by adapter
 * position, and convert reads both on every bind. Changing them does not redraw anything, so the
 * caller must refresh the rows to show the change. Rows whose file is missing show the error image
 * and never show a check mark.
 */
package com.rs.camera.universal.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnMinePicBean

import java.io.File

class QnMineAdapter(context: Context, dataList: List<QnMinePicBean>) : BaseQuickAdapter<QnMinePicBean, BaseViewHolder>(R.layout.qn_item_history, dataList.toMutableList()) {
    public override fun convert(holder: BaseViewHolder, item: QnMinePicBean) {
        val file = File(item.picUrl)
        if (file.exists()) {
            val options = RequestOptions().centerCrop()
                .error(R.mipmap.glide_error_img)
                .placeholder(R.mipmap.glide_error_img)
            Glide.with(context)
                .load(item.picUrl)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.picture_imageview))
            //判断编辑状态
            if (isEdit) {
                val iv_check = holder.getView<ImageView>(R.id.iv_check)
                iv_check.visibility = View.VISIBLE
                // A position with no entry counts as unselected, the same as false; only a stored
                // true shows check2.
                if (chooseDeletePicture.containsKey(holder.adapterPosition)) {
                    if (chooseDeletePicture[holder.adapterPosition]!!) {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check2))
                            .into(iv_check)
                    } else {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check1))
                            .into(iv_check)
                    }
                } else {
                    Glide.with(context)
                        .load(context.resources.getDrawable(R.mipmap.check1))
                        .into(iv_check)
                }
            } else {
                // 设置不可见
                holder.getView<ImageView>(R.id.iv_check).visibility = View.GONE
            }
        } else {
            Glide.with(context).load(R.mipmap.glide_error_img).into(holder.getView<ImageView>(R.id.picture_imageview))
            holder.getView<ImageView>(R.id.iv_check).visibility = View.GONE
        }
    }

    var isEdit = false
    /**
     * Keys are adapter positions, not pictures. When rows are removed or moved, the caller must
     * update or clear this map so the marks stay on the right pictures.
     */
    val chooseDeletePicture: MutableMap<Int, Boolean>

    fun getIsEdit(): Boolean {
        return isEdit
    }

    /**
     * desc：删除对应索引
     *
     * @param currentPosition
     */
    fun deleteChooseDeletePicture(currentPosition: Int) {
        // Removes only this key; entries for the other positions keep their old keys.
        chooseDeletePicture.remove(currentPosition)
    }

    /**
     * 设置所有图片为未选中状态
     */
    fun setAllPictureNoChoose() {
        chooseDeletePicture.clear()
    }

    fun setChooseDeletePicture(currentPosition: Int, isChoose: Boolean) {
        chooseDeletePicture[currentPosition] = isChoose
    }

    /**
     * 是否是编辑模式
     */
    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    init {
        // A LinkedHashMap keeps keys in the order they were first set.
        chooseDeletePicture = LinkedHashMap()
    }
}
