/*
 * Binds a ranked column list in which each row shows a title, a short description, and either a
 * play icon or its 1-based rank coloured by place. Each row has two buttons that act on its item:
 * one opens a web page for the item id through WebConfig, and the other hands the item to the
 * Listener set with setSetListener.
 */
package com.rs.camera.universal.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.ui.webview.WebConfig

class QnColumnListAdapter :
    BaseQuickAdapter<QnColumnListBean.Data, BaseViewHolder>(R.layout.item_colmun_list) {
    private var mListener: Listener? = null
    override fun convert(holder: BaseViewHolder, item: QnColumnListBean.Data) {
        // Empty or null text is set to "" so a recycled row does not keep an older title; tv_desc
        // below is handled the same way.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_title, item.title)
        } else {
            holder.setText(R.id.tv_title, "")
        }

        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.tv_desc, item.aword)
        } else {
            holder.setText(R.id.tv_desc, "")
        }
        // A playing row hides the rank number and shows the play icon instead.
        if (item.isPlaying) {
            holder.setGone(R.id.tv_nums, true)
            holder.setVisible(R.id.iv_play_status, true)
            holder.setImageResource(R.id.iv_play_status, R.mipmap.icon_play_status_ad)
        } else {
            // Ranks 1 to 3 (positions 0 to 2) each get their own colour; for example, position 1
            // shows "2" in txt_color_2.
            if (holder.position == 0) {
                holder.setVisible(R.id.tv_nums, true)
                holder.setGone(R.id.iv_play_status, true)
                holder.setText(R.id.tv_nums, "${holder.position + 1}")
                holder.setTextColorRes(R.id.tv_nums, R.color.txt_color_1)
            } else if (holder.position == 1) {
                holder.setVisible(R.id.tv_nums, true)
                holder.setGone(R.id.iv_play_status, true)
                holder.setText(R.id.tv_nums, "${holder.position + 1}")
                holder.setTextColorRes(R.id.tv_nums, R.color.txt_color_2)
            } else if (holder.position == 2) {
                holder.setVisible(R.id.tv_nums, true)
                holder.setGone(R.id.iv_play_status, true)
                holder.setText(R.id.tv_nums, "${holder.position + 1}")
                holder.setTextColorRes(R.id.tv_nums, R.color.txt_color_3)
            } else {
                // Clearing the image resource stops a recycled row from showing the play icon left
                // by an earlier playing item.
                holder.setImageResource(R.id.iv_play_status, 0)
                holder.setGone(R.id.iv_play_status, true)
                holder.setVisible(R.id.tv_nums, true)
                holder.setText(R.id.tv_nums, "${holder.position + 1}")
                holder.setTextColorRes(R.id.tv_nums, R.color.txt_color_ring)
            }
        }
        holder.getView<TextView>(R.id.tv_enter_bar).setOnClickListener {
            // Appends item.id as the wno query value and passes "qnzx" along to
            // WebConfig.showNewWeb.
            WebConfig.showNewWeb(context, "https://iring.diyring.cc/friend/PARTNER_ID?wno=" + item.id, "qnzx")
        }

        holder.getView<TextView>(R.id.tv_make).setOnClickListener {
            // If no listener is set, the tap does nothing.
            if (mListener != null) {
                mListener?.onClick(item)
            }
        }
    }

    /**
     * Passing null removes the listener.
     */
    fun setSetListener(listener: Listener?) {
        mListener = listener
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface Listener {
        fun onClick(item: QnColumnListBean.Data)
    }

}
