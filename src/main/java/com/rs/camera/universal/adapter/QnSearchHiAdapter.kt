package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSearchHiAdapter : BaseQuickAdapter<String, BaseViewHolder>(2131427437) {
    private var mLinstener: Linstener? = null
    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setText(2131231531, item)
        holder.getView<ImageView>(2131231047).setOnClickListener {
            if (mLinstener != null) {
                mLinstener!!.onClick(item)
            }
        }
    }

    fun setDeleteListener(linstener: Linstener?) {
        this.mLinstener = linstener
    }

    interface Linstener {
        fun onClick(text: String)
    }
}
