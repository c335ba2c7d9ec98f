package com.rs.camera.universal.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.bean.QnColumnListBean
import com.rs.camera.universal.ui.webview.WebConfig

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSearchListAdapter : BaseQuickAdapter<QnColumnListBean.Data, BaseViewHolder>(2131427433) {
    private var mLinstener: Linstener? = null

    override fun convert(holder: BaseViewHolder, item: QnColumnListBean.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(2131231045, item.title)
        }
        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(2131231041, item.aword)
        }
        if (item.isPlaying) {
            holder.setGone(2131231044, true)//index
            holder.setVisible(2131231043, true)//ani
            holder.setImageResource(2131231043, 2131493067)
        } else {
            holder.setImageResource(2131231043, 0)
            holder.setGone(2131231043, true)
            holder.setVisible(2131231044, true)
            holder.setText(2131231044, (holder.position + 1).toString())
        }

        holder.getView<TextView>(2131231557).setOnClickListener {
            WebConfig.showNewWeb(context, "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + item.id, "qnzx")
        }
        holder.getView<TextView>(2131231558).setOnClickListener {
            if (mLinstener != null) {
                mLinstener!!.onClick(item)
            }
        }


    }

    fun setSetListener(linstener: Linstener?) {
        this.mLinstener = linstener
    }

    fun interface Linstener {
        fun onClick(item: QnColumnListBean.Data?)
    }

}
