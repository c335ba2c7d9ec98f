package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter

class QnPuzzleAdapter : BaseQuickAdapter<String, BaseViewHolder>(2131427436) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // 2131492882: 加载中与加载失败时显示的同一张图
        val option = RequestOptions().centerCrop()
            .placeholder(2131492882)
            .error(2131492882)
        Glide.with(context)
            .load(item)
            .apply(option)
            .into(holder.getView<ImageView>(2131231027))
    }

}
