/*
 * Checks the two amounts entered on the year-end bonus tab and, only if both pass, opens
 * QnTaxAwardsResultActivity with the entered text. Each click reads the EditTexts from tab02
 * again. The fragment's activity hosts the toasts, and the fragment starts the result screen.
 * Checks run bonus first, then salary, and stop at the first failure.
 */
package com.rs.camera.universal.ui.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.rs.camera.universal.R
import com.rs.camera.universal.util.RxUtils

class TaxAwardsStartClickListener(
    private val tab02: View,
    private val fragment: TaxFragment
) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (tab02.findViewById<EditText>(R.id.ed_t1).text.toString().isEmpty()) {
            Toast.makeText(fragment.requireActivity(), "请输入年终奖！", Toast.LENGTH_SHORT).show()
            return
        } else {
            // Text that does not parse becomes 0.0, so "abc" shows the same message as "0". A
            // negative value such as "-5" is also rejected.
            if ((tab02.findViewById<EditText>(R.id.ed_t1).text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0) <= 0) {
                Toast.makeText(fragment.requireActivity(), "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (tab02.findViewById<EditText>(R.id.ed_t2).text.toString().isEmpty()) {
            Toast.makeText(fragment.requireActivity(), "请输入当月工资！", Toast.LENGTH_SHORT).show()
            return
        } else {
            if ((tab02.findViewById<EditText>(R.id.ed_t2).text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0) <= 0) {
                Toast.makeText(fragment.requireActivity(), "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                return
            }
        }
        val intent = Intent(fragment.requireActivity(), QnTaxAwardsResultActivity::class.java)
        // Raw strings are sent rather than the parsed numbers.
        intent.putExtra("preTaxIncome", tab02.findViewById<EditText>(R.id.ed_t1).text.toString())
        intent.putExtra("monthSalary", tab02.findViewById<EditText>(R.id.ed_t2).text.toString())
        fragment.startActivity(intent)
    }
}
