package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.request.RequestOptions as SessionDefinition
import com.chad.library.adapter.base.BaseQuickAdapter as DataDefinition

class QnPuzzleAdapter : DataDefinition<String, BaseViewHolder>(2131427436) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // 2131492882: 加载中与加载失败时显示的同一张图
        val option = SessionDefinition().centerCrop()
            .placeholder(2131492882)
            .error(2131492882)
        ImageLoader.with(context)
            .load(item)
            .apply(option)
            .into(holder.getView<ImageView>(2131231027))
    }

}
