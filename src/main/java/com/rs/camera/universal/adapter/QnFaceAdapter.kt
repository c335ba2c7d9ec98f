package com.rs.camera.universal.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.FaceBean
import com.rs.camera.universal.util.Base64Util
import com.rs.camera.universal.util.CornerTransform

import org.jetbrains.anko.backgroundResource

class QnFaceAdapter : BaseQuickAdapter<FaceBean, BaseViewHolder>(R.layout.adapter_vlog_cartoon_item) {
    var choosePosition = 0

    fun setChooseEffect(position: Int) {
        this.choosePosition = position
    }

    fun getChooseEffectPosition(): Int {
        return choosePosition
    }

    override fun convert(holder: BaseViewHolder, item: FaceBean) {
        val maskTransform = CornerTransform(context, dip2px(context, 10))
        maskTransform.setExceptCorner(false, false, false, false)
        if (item.isFusion) {
            Glide.with(context)
                .load(Base64Util.decode(item.image))
                .鼕蠶鱅爩鬚蠶鬚()
                .竈爩癵籲(maskTransform)
                .into(holder.getView<ImageView>(R.id.iv_one))
        } else {
            Glide.with(context)
                .load(R.mipmap.icon_vlog_add_face)
                .鼕蠶鱅爩鬚蠶鬚()
                .竈爩癵籲(maskTransform)
                .into(holder.getView<ImageView>(R.id.iv_one))
        }
        holder.getView<TextView>(R.id.tv_name).text = "融合图" + (holder.adapterPosition + 1)
        if (choosePosition == holder.adapterPosition) {
            holder.getView<View>(R.id.bt_face).backgroundResource = R.drawable.icon_shape_mask_time_choose
        } else {
            holder.getView<View>(R.id.bt_face).backgroundResource = R.color.icon_shape_mask_time_normal
        }
    }

    fun dip2px(context: Context, dpValue: Int): Float {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f)
    }
}
