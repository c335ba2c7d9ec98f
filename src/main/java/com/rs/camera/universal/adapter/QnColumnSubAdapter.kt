/*
 * Binds tab labels for sub categories: tv_tab_txt always shows the name, while tv_tab_txt2 shows
 * it only for the selected tab and is blanked otherwise.
 */
package com.rs.camera.universal.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnColumnSubBean

class QnColumnSubAdapter : BaseQuickAdapter<QnColumnSubBean.Data.Col, BaseViewHolder>(R.layout.item_colmun_sub) {
    override fun convert(holder: BaseViewHolder, item: QnColumnSubBean.Data.Col) {
        // When the name is empty or null, neither text view is set.
        if (!TextUtils.isEmpty(item.name)) {
            holder.setText(R.id.tv_tab_txt, item.name)
            if (item.selected) {
                holder.setText(R.id.tv_tab_txt2, item.name)
            } else {
                holder.setText(R.id.tv_tab_txt2, "")
            }
        }
    }
}
