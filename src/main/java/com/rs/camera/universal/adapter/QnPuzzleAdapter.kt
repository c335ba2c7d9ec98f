/*
 * Binds each string in the list, a path or URL that Glide can load, to the item_puzzle_pic image
 * of an item_puzzle row.
 */
package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter

class QnPuzzleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_puzzle) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The same drawable shows while loading and stays if loading fails; centerCrop fills the
        // view.
        val option = RequestOptions().centerCrop()
            .placeholder(R.mipmap.glide_error_img)
            .error(R.mipmap.glide_error_img)
        Glide.with(context)
            .load(item)
            .apply(option)
            .into(holder.getView<ImageView>(R.id.item_puzzle_pic))
    }

}
