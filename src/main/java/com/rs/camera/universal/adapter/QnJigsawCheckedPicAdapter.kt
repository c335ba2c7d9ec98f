/*
 * Shows chosen image paths as center-cropped thumbnails. Each thumbnail has a delete icon, and its
 * tap is passed with the row's position to a registered OnDeleteButtonListener.
 */
package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.util.RxUtils

class QnJigsawCheckedPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.qn_item_jigsaw_checked) {
    public override fun convert(holder: BaseViewHolder, item: String) {
        // The same fallback image is used while loading and when the load fails.
        val options = RequestOptions().centerCrop()
            .error(R.mipmap.glide_error_img)
            .placeholder(R.mipmap.glide_error_img)
        Glide.with(context)
            .load(item)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.img_recheck))
        RxUtils.doubleClick(holder.getView(R.id.imgV_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The position is read when the tap happens, not at bind time, so it follows later
                // moves; with no listener set, the tap does nothing.
                if (listener != null) listener?.delete(holder.adapterPosition)
            }
        })
    }

    private var listener: OnDeleteButtonListener? = null
    fun setOnDeleteButtonListener(listener: OnDeleteButtonListener?) {
        this.listener = listener
    }

    interface OnDeleteButtonListener {
        /**
         * 清除数据
         * @param pos
         */
        fun delete(pos: Int)
    }
}
