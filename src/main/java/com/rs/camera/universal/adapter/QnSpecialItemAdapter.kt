package com.rs.camera.universal.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.bean.SpecialItem

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSpecialItemAdapter : BaseQuickAdapter<SpecialItem, BaseViewHolder>(2131427438) {
    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        val t = holder.getView<EditText>(2131230917)
        // 复用的输入框先移除上一次绑定的监听
        val o = t.tag
        if (o is TextWatcher) {
            t.removeTextChangedListener(o)
        }

        holder.getView<CheckBox>(2131230835).isChecked = item.isCheck
        holder.setText(2131231529, item.name)
        holder.setText(2131230917, item.account.toString())
        if (item.isCheck) {
            holder.setBackgroundResource(2131230917, 2131165402)
        } else {
            holder.setBackgroundResource(2131230917, 0)
        }
        if (holder.adapterPosition == 5) {
            holder.setGone(2131231631, true)
        } else {
            holder.setVisible(2131231631, true)
        }
        //输入框
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val a = s.toString()
                if (a.isEmpty()) {
                    item.account = 0
                } else {
                    var k = 0
                    val i = a.length - 1
                    if (i >= 0) {
                        do {
                            val c = a[k]
                            if (Character.valueOf(c).equals("0")) {//遍历字符串是否为0，如果字符串全部都为0则给赋值为0
                                if (k == a.length - 1 && Character.valueOf(c).equals("0")) {
                                    item.account = 0
                                }
                            } else {
                                //遍历字符串如果发现第一个不为0的，则将此字符串到末尾的字符都取出
                                if (k == 0) {
                                    item.account = a.toInt()//首位不为0
                                } else {
                                    val string: String
                                    string = if (k == 0) {
                                        a.subSequence(0, a.length).toString()
                                    } else {
                                        StringBuilder(a.length - (k + 0)).append(a, 0, 0)
                                            .append(a, k, a.length).toString()
                                    }
                                    if (string.isEmpty()) {
                                        item.account = 0
                                    } else {
                                        item.account = string.toInt()
                                    }

                                }
                                break
                            }
                            if (k == i) break else k++
                        } while (true)
                    }
                }
            }
        }
        t.addTextChangedListener(watcher)
        t.tag = watcher
    }
}
