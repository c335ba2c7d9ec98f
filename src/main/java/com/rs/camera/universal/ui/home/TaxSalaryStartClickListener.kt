/*
 * Checks the pre-tax salary typed on the first tax page and, if it is a positive number, packs
 * that page's values into a TaxBean and opens the result screen with it. Location, item total and
 * personal pension come from the fragment's fields, and the rest come straight from the page. Both
 * point at the same views, since the fragment found its fields in this page.
 */
package com.rs.camera.universal.ui.home

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.TaxBean
import com.rs.camera.universal.util.RxUtils

class TaxSalaryStartClickListener (private val tab01:View, private val fragment: TaxFragment):RxUtils.OnEvent{
    override fun onEventClick() {
        // Empty input is checked first so it gets its own message.
        if (tab01.findViewById<EditText>(R.id.et_before_tax_salary).text.toString().isEmpty()) {
            Toast.makeText(fragment.requireActivity(), "请输入税前工资！", Toast.LENGTH_SHORT).show()
            return
        }
        // Non-numeric text parses to null and falls back to 0.0, so "abc", "0" and "-5" are all
        // rejected while "3000" passes.
        if ((tab01.findViewById<EditText>(R.id.et_before_tax_salary).text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0) <= 0) {
            Toast.makeText(fragment.requireActivity(), "税前工资不能为0！", Toast.LENGTH_SHORT).show()
            return
        }
        // Arguments are positional, so their order must match the TaxBean constructor; a null sum
        // becomes 0.
        val taxBean = TaxBean(
            fragment.tv_select_location?.text.toString(),
            tab01.findViewById<EditText>(R.id.et_before_tax_salary).text.toString(),
            fragment.sum ?: 0,
            fragment.et_personal_pension?.text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
            tab01.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
            tab01.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
            tab01.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
            tab01.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
            tab01.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
            tab01.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()
            )
        QnTaxSalaryResultActivity.actionStart(fragment.requireActivity(), taxBean)
    }

}
