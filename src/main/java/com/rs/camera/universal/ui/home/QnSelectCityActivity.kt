/*
 * City picker screen: it shows a fast-scroll list of sample cities below a header row. When a city
 * row is tapped, it returns that city to the caller as a Serializable "CityBean" extra with
 * RESULT_OK and then closes. The adapter is filled from contactList, while a tapped row is looked
 * up in CityData.cityList.
 */
package com.rs.camera.universal.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.camera.universal.R
import app.city.adapter.CityAdapter as QnCityAdapter
import com.rs.camera.universal.bean.CityData
import com.rs.camera.universal.bean.CityItem
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.StatusBarUtil
import com.rs.camera.universal.view.ContactListViewImpl
import java.io.Serializable

class QnSelectCityActivity : BaseActivity() {
    /**
     * The list handed to the adapter, null until initV runs.
     */
    var contactList: List<CityItem>? = null
    override fun setLayoutId(): Int = R.layout.act_qn_select_city

    override fun initV(bundle: Bundle?) {
        val topRl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topRl)
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "所在地"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val layoutInflater = LayoutInflater.from(this)
        // Inflated with no parent, so layout params set on the header's root in XML are not
        // applied.
        val layout = layoutInflater.inflate(R.layout.item_hot_header, null)
        // The header takes list position 0, which moves every data row down by one.
        findViewById<ContactListViewImpl>(R.id.listview).addHeaderView(layout)
        //数据填充
        contactList = CityData.getSampleContactList()
        val pinnedHeaderListViewAdapter = QnCityAdapter(this, R.layout.item_city, contactList)
        findViewById<ContactListViewImpl>(R.id.listview).setFastScrollEnabled(true)
        findViewById<ContactListViewImpl>(R.id.listview).adapter = pinnedHeaderListViewAdapter
        //条目点击事件
        findViewById<ContactListViewImpl>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                // The first row is the header view
            } else {
                // Position 0 is the header, so a row at position n maps to index n - 1; tapping
                // position 3 returns cityList[2].
                val data = Intent()
                // The cast throws ClassCastException if the element is not Serializable.
                data.putExtra("CityBean", CityData.cityList[position - 1] as Serializable)
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun initD() {
    }
}
