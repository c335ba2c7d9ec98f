/*
 * Binds SpecialItem rows, each with a checkbox, a name and an editable account number. The
 * EditText's tag stores the TextWatcher bound to it. A recycled view first drops the old watcher,
 * then shows the item's values, then attaches a new watcher that writes parsed input back into
 * item.account. Input is therefore kept in the item objects rather than read back from the views.
 */
package com.rs.camera.universal.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.SpecialItem

import com.chad.library.adapter.base.BaseQuickAdapter

class QnSpecialItemAdapter : BaseQuickAdapter<SpecialItem, BaseViewHolder>(R.layout.item_special) {
    override fun convert(holder: BaseViewHolder, item: SpecialItem) {
        val t = holder.getView<EditText>(R.id.et_account)
        // 复用的输入框先移除上一次绑定的监听
        val o = t.tag
        if (o is TextWatcher) {
            t.removeTextChangedListener(o)
        }

        holder.getView<CheckBox>(R.id.cb_selected).isChecked = item.isCheck
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.et_account, item.account.toString())
        // Checked items get the bg_special_account background; unchecked ones have it cleared with
        // resource 0.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.et_account, R.drawable.bg_special_account)
        } else {
            holder.setBackgroundResource(R.id.et_account, 0)
        }
        // Only the row at adapter position 5, the sixth row, hides view_line.
        if (holder.adapterPosition == 5) {
            holder.setGone(R.id.view_line, true)
        } else {
            holder.setVisible(R.id.view_line, true)
        }
        //输入框
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val a = s.toString()
                // Clearing the field sets the account to 0.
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
                                    // toInt parses the full text including any leading zeros, so
                                    // "007" yields 7.
                                    item.account = a.toInt()//首位不为0
                                } else {
                                    val string: String
                                    string = if (k == 0) {
                                        a.subSequence(0, a.length).toString()
                                    } else {
                                        // Builds the suffix that starts at k; for "0042" with k =
                                        // 2 this gives "42".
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
                            // k runs from 0 up to the last index, i, and then the loop ends.
                            if (k == i) break else k++
                        } while (true)
                    }
                }
            }
        }
        // The watcher is added after the setText above so that filling the field does not trigger
        // it; the tag lets the next bind find and remove it.
        t.addTextChangedListener(watcher)
        t.tag = watcher
    }
}
