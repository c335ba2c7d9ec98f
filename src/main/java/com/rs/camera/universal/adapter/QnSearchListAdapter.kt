/*
 * Binds search result entries to rows that show a title, a subtitle and either a row number or a
 * playing icon. One button opens a web page for the entry's id through WebConfig.showNewWeb, and
 * the other hands the entry to the listener set with setSetListener.
 */
package com.rs.camera.universal.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.ui.webview.WebConfig

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSearchListAdapter : BaseQuickAdapter<QnColumnListBean.Data, BaseViewHolder>(R.layout.item_search_list) {
    private var mListener: Listener? = null

    override fun convert(holder: BaseViewHolder, item: QnColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.iv_close_ti, item.title)
        }
        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.iv_close_aw, item.aword)
        }
        // A playing entry swaps the number for the icon_play_status_ad image; otherwise the image
        // is cleared and hidden and the number is shown.
        if (item.isPlaying) {
            holder.setGone(R.id.iv_close_t, true)//index
            holder.setVisible(R.id.iv_close_im, true)//ani
            holder.setImageResource(R.id.iv_close_im, R.mipmap.icon_play_status_ad)
        } else {
            holder.setImageResource(R.id.iv_close_im, 0)
            holder.setGone(R.id.iv_close_im, true)
            holder.setVisible(R.id.iv_close_t, true)
            // Numbers start at 1, so the row at position 0 shows "1".
            holder.setText(R.id.iv_close_t, (holder.position + 1).toString())
        }

        holder.getView<TextView>(R.id.tv_set_cl).setOnClickListener {
            // The entry's id is appended as the wno query value.
            WebConfig.showNewWeb(context, "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + item.id, "qnzx")
        }
        holder.getView<TextView>(R.id.tv_set_ls).setOnClickListener {
            // With no listener set, the click does nothing.
            if (mListener != null) {
                mListener!!.onClick(item)
            }
        }


    }

    fun setSetListener(listener: Listener?) {
        this.mListener = listener
    }

    fun interface Listener {
        fun onClick(item: QnColumnListBean.Data?)
    }

}
