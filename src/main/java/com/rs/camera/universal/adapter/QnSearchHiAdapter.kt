/*
 * Lists search history strings, each row showing its text and a delete icon. A click on the icon
 * hands that row's text to the listener set through setDeleteListener, and the adapter itself
 * removes nothing.
 */
package com.rs.camera.universal.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSearchHiAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
    private var mListener: Listener? = null
    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setText(R.id.tv_name_ls, item)
        holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
            if (mListener != null) {
                mListener!!.onClick(item)
            }
        }
    }

    /**
     * Passing null makes delete clicks do nothing.
     */
    fun setDeleteListener(listener: Listener?) {
        this.mListener = listener
    }

    interface Listener {
        fun onClick(text: String)
    }
}
