/*
 * Fills a picture-picking list with two item types. Type 1 shows a thumbnail from the bean's url
 * with a check mark that follows isChecked. Type 2 is an empty cell collapsed to zero height. Each
 * ChoosePicBean's item type selects the layout and the branch used, and taps on the thumbnail go
 * to the child-click listener.
 */
package com.rs.camera.universal.adapter

import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.ChoosePicBean

class QnJigsawChoosePicAdapter(list: MutableList<ChoosePicBean>?, private var intentType: Int) : BaseMultiItemQuickAdapter<ChoosePicBean, BaseViewHolder>(list) {
    init {
        addItemType(1, R.layout.qn_item_show)
        addItemType(2, R.layout.qn_item_empty)
        addChildClickViewIds(R.id.img_show)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun convert(holder: BaseViewHolder, item: ChoosePicBean) {
        when (holder.itemViewType) {
            1 -> {
                val iv = holder.getView<ImageView>(R.id.img_show)
                val iv_arua = holder.getView<ImageView>(R.id.iv_arua)
                val options = RequestOptions().centerCrop()
                    .error(R.mipmap.glide_error_img)
                    .placeholder(R.mipmap.glide_error_img)
                Glide.with(context)
                    .load(item.url)
                    .apply(options)
                    .into(iv)
                // Both branches set an image, so a reused holder never keeps the previous row's
                // mark; check2 marks a selected picture.
                if (item.isChecked) {
                    iv_arua.setImageResource(R.mipmap.check2)
                } else {
                    iv_arua.setImageResource(R.mipmap.check1)
                }
            }

            2 -> {
                val fl = holder.getView<FrameLayout>(R.id.fl_item_empty)
                val params = fl.layoutParams
                // Zero height means the empty cell takes no space on screen while it stays in the
                // data.
                params.height = 0
                fl.layoutParams = params
            }

            else -> {}
        }
    }
}
