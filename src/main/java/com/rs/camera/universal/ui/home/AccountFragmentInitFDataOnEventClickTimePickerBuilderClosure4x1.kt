package com.rs.camera.universal.ui.home

import android.view.View
import android.widget.TextView
import com.rs.camera.universal.R
import java.text.SimpleDateFormat
import java.util.Date
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7c72u8836u9c45u77e1_2

class AccountFragmentInitFDataOnEventClickTimePickerBuilderClosure4x1(private val fragment: AccountFragment) : u7c72u8836u9c45u77e1_2 {
    override fun onTimeSelect(
        date: Date?,
        v: View?,
    ) {
        val formatter = SimpleDateFormat("yyyy-MM")
        val dateString = formatter.format(date)
        fragment.chooseMonth = dateString
        val mm = fragment.chooseMonth.split("-")
        fragment.requireView().findViewById<TextView>(R.id.tv_year).text = mm[0]
        fragment.requireView().findViewById<TextView>(R.id.tv_month).text = mm[1]
        fragment.refresh = false
        fragment.loadMore = false
        fragment.refreshLocalData()
    }
}
