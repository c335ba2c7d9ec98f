/*
 * Shows six fixed deduction items, each with an amount, in a RecyclerView and lets the user toggle
 * them, with the checked state kept on the SpecialItem objects in itemList. initV builds the views
 * and the adapter, and initD needs that adapter to hand over itemList and wire the toggle. Both
 * the back arrow and the system back key go through finishItem, which totals the checked items and
 * returns count and sum to the calling screen.
 */
package com.rs.camera.universal.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.camera.universal.R
import com.rs.camera.universal.adapter.QnSpecialItemAdapter
import com.rs.camera.universal.bean.SpecialItem
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil

class QnSelectItemActivity : BaseActivity() {

    var qnSpecialItemAdapter: QnSpecialItemAdapter? = null

    /**
     * Every item starts unchecked, and each number is what gets added to the returned sum when
     * that item is checked.
     */
    var itemList = arrayListOf(
        SpecialItem("子女教育", 1000, false),
        SpecialItem("继续教育", 400, false),
        SpecialItem("大病医疗", 0, false),
        SpecialItem("住房贷款利息", 1000, false),
        SpecialItem("住房租金", 1500, false),
        SpecialItem("赡养老人", 2000, false)
    )

    override fun setLayoutId(): Int {
        return R.layout.act_qn_select_item
    }


    override fun initV(savedInstanceState: Bundle?) {
        val statusBar = findViewById<RelativeLayout>(R.id.rl_tax_top)
        StatusBarUtil.setPaddingSmart(this, statusBar)
        StatusBarUtil.darkMode(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finishItem() }

        val tvItemExplain = findViewById<TextView>(R.id.tv_item_explain)
        RxUtils.doubleClick(tvItemExplain, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(this@QnSelectItemActivity, QnItemExplainActivity::class.java))
            }
        })

        // Vertical scrolling is turned off on the layout manager, so the list itself never
        // scrolls.
        findViewById<RecyclerView>(R.id.rcv_special_item).layoutManager =
            object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        qnSpecialItemAdapter = QnSpecialItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_special_item).adapter = qnSpecialItemAdapter
    }

    override fun initD() {
        qnSpecialItemAdapter?.setNewInstance(itemList)
        // The click position indexes itemList directly, so the adapter's rows must stay in the
        // same order as itemList.
        qnSpecialItemAdapter?.setOnItemClickListener { _, _, position ->
            itemList[position].isCheck = !itemList[position].isCheck
            qnSpecialItemAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Back does not cancel: it returns RESULT_OK with the current tally, the same as the back
     * arrow.
     */
    override fun onBackPressed() {
        finishItem()
    }

    // Returns the number of checked items and the sum of their amounts to the caller
    private fun finishItem() {
        // Example: with the first item (1000) and the fifth item (1500) checked, count is 2 and
        // sum is 2500, and with none checked both are 0.
        var count = 0
        var sum = 0
        itemList.forEach {
            if (it.isCheck) {
                count += 1
                sum += it.account
            }
        }
        val intent = Intent()
        intent.putExtra("count", count)
        intent.putExtra("sum", sum)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


}
