/*
 * Hosts a two-page tax calculator whose pages are inflated once in initFView, wired up, and served
 * to a ViewPager from mViews. The radio group and the pager drive each other. Both paths restyle
 * the tabs through updateTaxRadioOne or updateTaxRadioTwo. The first page opens a city picker and
 * an item picker for a result. onActivityResult then writes the chosen city's rates into the
 * cached EditText fields and stores the item total in sum. Each start button gets a click listener
 * holding its page and this fragment, so it can read those fields.
 */
package com.rs.camera.universal.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.CityBean
import com.rs.camera.universal.ui.base.BaseFragment
import com.rs.camera.universal.util.RxUtils
import com.rs.camera.universal.util.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_tax.*
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class TaxFragment : BaseFragment() {
    /**
     * Found in the first page during initFView and null until then; the salary listener reads its
     * text as the location.
     */
    var tv_select_location: TextView? = null
    var tv_select_item: TextView? = null
    var mAdapter: PagerAdapter? = null
    /**
     * Whether the charge detail list on the first page is shown; it starts false and flips after
     * each tap on its header.
     */
    var isShowItem = false
    /**
     * Holds the two inflated pages in pager order, tab01 at index 0 and tab02 at 1; the adapter
     * indexes it by position.
     */
    val mViews = mutableListOf<View>()
    /**
     * Item total from the item picker; it starts at 0, is replaced on each item result, and is
     * passed into TaxBean.
     */
    var sum: Int? = 0



    /**
     * Both pickers report back here; the request code picks the branch, and results other than
     * RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAX_SELECT_CITY && resultCode == AppCompatActivity.RESULT_OK) {
            val cityBean: CityBean = data?.getSerializableExtra("CityBean") as CityBean
            // Cities with id below 8 drop the first two characters of the title, so a
            // five-character title shows only its last three.
            if (cityBean.id < 8) {
                tv_select_location?.text = cityBean.title.substring(2, cityBean.title.length)
            } else {
                tv_select_location?.text = cityBean.title
            }
            // Overwrites all twelve rate fields with the city's values, replacing anything typed
            // before.
            et_personal_pension?.setText(cityBean.personalPension)
            et_unit_pension?.setText(cityBean.unitPension)
            et_personal_treatment?.setText(cityBean.personalTreatment)
            et_unit_treatment?.setText(cityBean.unitTreatment)
            et_personal_unemployment?.setText(cityBean.personalUnemployment)
            et_unit_unemployment?.setText(cityBean.unitUnemployment)
            et_personal_injury?.setText(cityBean.personalInjury)
            et_unit_injury?.setText(cityBean.unitInjury)
            et_personal_fertility?.setText(cityBean.personalFertility)
            et_unit_fertility?.setText(cityBean.unitFertility)
            et_personal_provident_fund?.setText(cityBean.personalProvidentFund)
            et_unit_provident_fund?.setText(cityBean.unitProvidentFund)
        } else if (requestCode == REQUEST_CODE_TAX_SELECT_ITEM && resultCode == AppCompatActivity.RESULT_OK) {
            // Both extras default to 0 when absent, so such a result shows zero items and a zero
            // total.
            val count = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            tv_select_item?.text = "${count}项(${sum}元)"
        }
    }

    override fun setLayoutResId() = R.layout.fragment_tax

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, rl_top)
        StatusBarUtil.darkMode(requireActivity(), true)
        // setCompoundDrawables draws nothing without bounds, so the minimum size is set here once;
        // the same drawable is shared by both tabs.
        drawable = resources.getDrawable(R.drawable.icon_select_tap, null)
        if (drawable != null) {
            drawable!!.setBounds(
                0,
                0,
                drawable!!.minimumWidth,
                drawable!!.minimumHeight
            )
        }

        // Checking a tab moves the pager, and a swipe comes back through onPageSelected, so both
        // routes end in the same styling helpers.
        tax_radio_group.onCheckedChange { _, checkedId ->
            when (checkedId) {
                R.id.tax_radio_one -> {
                    viewPager.currentItem = 0
                    updateTaxRadioOne()
                }
                R.id.tax_radio_two -> {
                    viewPager.currentItem = 1
                    updateTaxRadioTwo()
                }
            }
        }
        // Inflated with a null parent because the adapter attaches each page itself in
        // instantiateItem.
        val mInflater = LayoutInflater.from(requireActivity())
        val tab01 = mInflater.inflate(R.layout.layout_tax_one, null)
        val tab02 = mInflater.inflate(R.layout.layout_tax_two, null)
        val rl_charge_information = tab01.findViewById<RelativeLayout>(R.id.rl_charge_information)
        val iv_show_info_item = tab01.findViewById<ImageView>(R.id.iv_show_info_item)
        val ll_info_item = tab01.findViewById<LinearLayout>(R.id.ll_info_item)
        // The shared views are looked up in tab01 once and cached in fields, so onActivityResult
        // and the salary listener can reach them without the page.
        tv_select_location = tab01.findViewById(R.id.tv_select_location)
        tv_select_item = tab01.findViewById(R.id.tv_select_item)
        et_personal_pension = tab01.findViewById(R.id.et_personal_pension)
        et_unit_pension = tab01.findViewById(R.id.et_unit_pension)
        et_personal_treatment = tab01.findViewById(R.id.et_personal_treatment)
        et_unit_treatment = tab01.findViewById(R.id.et_unit_treatment)
        et_personal_unemployment = tab01.findViewById(R.id.et_personal_unemployment)
        et_unit_unemployment = tab01.findViewById(R.id.et_unit_unemployment)
        et_personal_injury = tab01.findViewById(R.id.et_personal_injury)
        et_unit_injury = tab01.findViewById(R.id.et_unit_injury)
        et_personal_fertility = tab01.findViewById(R.id.et_personal_fertility)
        et_unit_fertility = tab01.findViewById(R.id.et_unit_fertility)
        et_personal_provident_fund = tab01.findViewById(R.id.et_personal_provident_fund)
        et_unit_provident_fund = tab01.findViewById(R.id.et_unit_provident_fund)

        // While the list is shown, a tap hides it and shows the up icon; otherwise it reveals the
        // list with the down icon.
        rl_charge_information.setOnClickListener {
            if (isShowItem) {
                iv_show_info_item.setImageResource(R.mipmap.up_charge)
                ll_info_item.visibility = View.GONE
            } else {
                iv_show_info_item.setImageResource(R.mipmap.down_charge)
                ll_info_item.visibility = View.VISIBLE
            }
            isShowItem = !isShowItem
        }
        // The picker result returns to onActivityResult under REQUEST_CODE_TAX_SELECT_CITY; the
        // item picker below uses REQUEST_CODE_TAX_SELECT_ITEM.
        RxUtils.doubleClick(tv_select_location!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(requireActivity(), QnSelectCityActivity::class.java),
                    REQUEST_CODE_TAX_SELECT_CITY
                )
            }
        })
        RxUtils.doubleClick(tv_select_item!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(requireActivity(), QnSelectItemActivity::class.java),
                    REQUEST_CODE_TAX_SELECT_ITEM
                )

            }
        })
        // Each start button's listener gets its own page plus this fragment, so it can read both
        // the page's views and the cached fields.
        RxUtils.doubleClick(
            tab01.findViewById<Button>(R.id.bt_start_1),
            TaxSalaryStartClickListener(tab01, this)
        )
        RxUtils.doubleClick(tab02.findViewById<Button>(R.id.bt_start_2),TaxAwardsStartClickListener(tab02, this))
        mViews.add(tab01)
        mViews.add(tab02)
        // Pages are never recreated: instantiateItem adds the stored view, destroyItem removes it,
        // and the view itself serves as the page key that isViewFromObject compares.
        mAdapter = object : PagerAdapter() {
            override fun getCount(): Int = mViews.size
            override fun isViewFromObject(view: View, any: Any): Boolean = view == any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemView = mViews[position]
                container.addView(itemView)
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(mViews[position])
            }
        }
        viewPager.adapter = mAdapter
        // Keeps the tabs in step with swipes: page 0 restyles tab one and page 1 restyles tab two.
        viewPager.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageSelected(position: Int) {
                when (viewPager.currentItem) {
                    0 -> {
                        updateTaxRadioOne()
                    }
                    1 -> {
                        updateTaxRadioTwo()
                    }
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {}
        })
    }

    /**
     * Checks tab one and styles it active with white bold text and the bottom drawable, resetting
     * tab two; updateTaxRadioTwo mirrors this.
     */
    private fun updateTaxRadioOne() {
        tax_radio_one.isSelected = true
        tax_radio_one.isChecked = true
        tax_radio_one.setTextColor(requireActivity().getColor(R.color.white))
        tax_radio_two.setTextColor(requireActivity().getColor(R.color.colorRadioNo))
        tax_radio_one.setTypeface(null, Typeface.BOLD)
        tax_radio_two.setTypeface(null, Typeface.NORMAL)
        tax_radio_one.setCompoundDrawables(null, null, null, drawable)
        tax_radio_two.setCompoundDrawables(null, null, null, null)
    }

    private fun updateTaxRadioTwo() {
        tax_radio_two.isSelected = true
        tax_radio_two.isChecked = true
        tax_radio_one.setTextColor(requireActivity().getColor(R.color.colorRadioNo))
        tax_radio_two.setTextColor(requireActivity().getColor(R.color.white))
        tax_radio_two.setTypeface(null, Typeface.BOLD)
        tax_radio_one.setTypeface(null, Typeface.NORMAL)
        tax_radio_two.setCompoundDrawables(null, null, null, drawable)
        tax_radio_one.setCompoundDrawables(null, null, null, null)
    }

    override fun initFData() {
        // Opens on the first page.
        viewPager.currentItem = 0
    }

    /**
     * Indicator drawable loaded in initFView; while it is null, the helpers put no bottom drawable
     * on either tab.
     */
    var drawable: Drawable? = null

    /**
     * Cached from tab01 in initFView and filled from the chosen city in onActivityResult;
     * et_personal_pension is also read by the salary listener.
     */
    var et_personal_pension: EditText? = null
    var et_unit_pension: EditText? = null
    var et_personal_treatment: EditText? = null
    var et_unit_treatment: EditText? = null
    var et_personal_unemployment: EditText? = null
    var et_unit_unemployment: EditText? = null
    var et_personal_injury: EditText? = null
    var et_unit_injury: EditText? = null
    var et_personal_fertility: EditText? = null
    var et_unit_fertility: EditText? = null
    var et_personal_provident_fund: EditText? = null
    var et_unit_provident_fund: EditText? = null

    /**
     * Request codes that tell the city result apart from the item result in onActivityResult.
     */
    val REQUEST_CODE_TAX_SELECT_CITY = 10000
    val REQUEST_CODE_TAX_SELECT_ITEM = 10001

}
