/*
 * Handles a month picked in the time picker. It stores the month on the fragment as a yyyy-MM
 * string, splits that string into the year and month labels, clears the fragment's refresh and
 * load-more flags, and then reloads its local data.
 */
package com.rs.camera.universal.ui.home

import android.view.View
import android.widget.TextView
import com.rs.camera.universal.R
import java.text.SimpleDateFormat
import java.util.Date
import com.bigkoo.pickerview.listener.OnTimeSelectListener

class AccountFragmentMonthSelectListener(private val fragment: AccountFragment) : OnTimeSelectListener {
    override fun onTimeSelect(
        date: Date?,
        v: View?,
    ) {
        val formatter = SimpleDateFormat("yyyy-MM")
        val dateString = formatter.format(date)
        fragment.chooseMonth = dateString
        // The split gives exactly two parts, and the month keeps its zero padding, so March shows
        // as 03.
        val mm = fragment.chooseMonth.split("-")
        fragment.requireView().findViewById<TextView>(R.id.tv_year).text = mm[0]
        fragment.requireView().findViewById<TextView>(R.id.tv_month).text = mm[1]
        fragment.isRefresh = false
        fragment.isLoadMore = false
        fragment.refreshLocalData()
    }
}
