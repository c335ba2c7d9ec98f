/*
 * Binds a sectioned list of bills. Header rows show a day's date, weekday label and its non-zero
 * income and expense totals. Ordinary rows show one bill's name, optional remark, signed amount
 * and category icon. The section base adapter calls convertHeader for header entries and convert
 * for bill entries, so header entries need dailyBillDetailQn and bill entries need
 * userAccountBook. The bill type "支出" decides both the minus sign and the icon variant for two
 * categories.
 */
package com.rs.camera.universal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.HomeSection

import java.math.BigDecimal

class QnHomeMonthBillAdapter : BaseSectionQuickAdapter<HomeSection, BaseViewHolder> {
    public override fun convert(holder: BaseViewHolder, item: HomeSection) {
        val qn_home_item = holder.getView<TextView>(R.id.qn_home_item)
        val bill = item.userAccountBook
        qn_home_item.text = bill?.billName
        val tv_remark = holder.getView<TextView>(R.id.tv_remark)
        // The remark is hidden when there is no bill, or when remarks is null or exactly empty;
        // text made only of spaces still shows.
        if (bill?.remarks == null || bill?.remarks == "") {
            tv_remark.visibility = View.GONE
        } else {
            tv_remark.visibility = View.VISIBLE
            tv_remark.text = bill?.remarks
        }
        val tv_amount = holder.getView<TextView>(R.id.tv_amount)
        // From here on the bill is treated as non-null, so a bill entry without userAccountBook
        // throws NullPointerException at this line.
        if (bill!!.billTypeName == "支出") {
            // The amount goes through its string form into BigDecimal and prints as those digits;
            // an expense of 12.5 shows "-12.5", and any other type shows "12.5" with no sign.
            tv_amount.text = "-" + BigDecimal(bill.billAmount.toString())
        } else {
            tv_amount.text = BigDecimal(bill.billAmount.toString()).toString()
        }
        val iv_img = holder.getView<ImageView>(R.id.iv_img)
        // Default icon, kept when no branch below matches billName, and for "其他" when the type is
        // not "支出".
        var image = R.mipmap.ic_details_icon_qita_y

        // Matches the exact billName text; only "礼金" and "其他" also check the bill type.
        when (bill.billName) {
            "日用" -> image = R.mipmap.ic_details_icon_riyong_y
            "餐饮" -> image = R.mipmap.ic_details_icon_canyin_y
            "工资" -> image = R.mipmap.ic_details_icon_gongzi_y
            "兼职" -> image = R.mipmap.ic_details_icon_jianzhi_y
            "礼金" -> image = if (bill.billTypeName == "支出") {
                R.mipmap.ic_details_icon_lijin_y
            } else {
                R.mipmap.ic_details_icon_lijin_shouru_y
            }

            "快递" -> image = R.mipmap.ic_details_icon_kuaidi_y
            "零食" -> image = R.mipmap.ic_details_icon_lingshi_y
            "礼物" -> image = R.mipmap.ic_details_icon_liwu_y
            "长辈" -> image = R.mipmap.ic_details_icon_zhangbei_y
            "住房" -> image = R.mipmap.ic_details_icon_zhufang_y
            "数码" -> image = R.mipmap.ic_details_icon_shuma_y
            "娱乐" -> image = R.mipmap.ic_details_icon_yule_y
            "服饰" -> image = R.mipmap.ic_details_icon_fushi_y
            "理财" -> image = R.mipmap.ic_details_icon_licai_y
            "通讯" -> image = R.mipmap.ic_details_icon_tongxin_y
            "医疗" -> image = R.mipmap.ic_details_icon_yiliao_y
            "社交" -> image = R.mipmap.ic_details_icon_shejiao_y
            "其他" -> if (bill.billTypeName == "支出") {
                image = R.mipmap.ic_details_icon_qita_zhichu_y
            }

            "宠物" -> image = R.mipmap.icon_chongwu
            "购物" -> image = R.mipmap.ic_details_icon_gouwu_y
            "办公" -> image = R.mipmap.ic_details_icon_bangong_y
            "运动" -> image = R.mipmap.ic_details_icon_yundong_y
            "书籍" -> image = R.mipmap.ic_details_icon_shuji_y
            "水果" -> image = R.mipmap.icon_sg
            "美容" -> image = R.mipmap.ic_details_icon_meirong_y
            "烟酒" -> image = R.mipmap.ic_details_icon_yanjiu_y
            "维修" -> image = R.mipmap.ic_details_icon_weixiu_y
            "学习" -> image = R.mipmap.icon_xx
            "亲友" -> image = R.mipmap.ic_details_icon_qinyou_y
            "交通" -> image = R.mipmap.ic_details_icon_jiaotong_y
            "孩子" -> image = R.mipmap.ic_details_icon_haizi_y
            "居家" -> image = R.mipmap.ic_details_icon_jujia_y
            "彩票" -> image = R.mipmap.ic_details_icon_caipiao_y
            "捐赠" -> image = R.mipmap.ic_details_icon_juanzeng_y
            "旅行" -> image = R.mipmap.ic_details_icon_lvxing_y
            "汽车" -> image = R.mipmap.ic_details_icon_qiche_y
            "蔬菜" -> image = R.mipmap.ic_details_icon_shucai_y
        }
        Glide.with(context).load(image).into(iv_img)
    }

    public override fun convertHeader(helper: BaseViewHolder, item: HomeSection) {
        val day = item.dailyBillDetailQn

        val billTime = helper.getView<TextView>(R.id.tv_time)
        billTime.text = day?.billDate
        val tv_week = helper.getView<TextView>(R.id.tv_week)
        tv_week.text = day?.weekFlag
        val tv_shouru = helper.getView<TextView>(R.id.tv_shouru)
        // The income line shows only when the amount's string form is none of "0", "0.0" and
        // "0.00". For example, "15.00" shows "收入：15.00", while "0.00" hides the line.
        if (day?.incomeAmount.toString() != "0.00" && day?.incomeAmount.toString() != "0" && day?.incomeAmount.toString() != "0.0") {
            tv_shouru.visibility = View.VISIBLE
            tv_shouru.text = "收入：" + day?.incomeAmount
        } else {
            tv_shouru.visibility = View.GONE
        }
        val tv_zhichu = helper.getView<TextView>(R.id.tv_zhichu)
        // The same string test applies to the expense total, with the "支出：" prefix.
        if (day?.expenditureAmount.toString() != "0.00" && day?.expenditureAmount.toString() != "0" && day?.expenditureAmount.toString() != "0.0") {
            tv_zhichu.visibility = View.VISIBLE
            tv_zhichu.text = "支出：" + (day?.expenditureAmount ?: null)
        } else {
            tv_zhichu.visibility = View.GONE
        }
    }

    /**
     * Gives the section base adapter both layout ids and the data; it picks a layout for each
     * entry from that entry's header flag.
     */
    constructor(data: MutableList<HomeSection>) : super(R.layout.qn_home_item, R.layout.qn_month_item, data) {
        // Registers rl_root so taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.rl_root)
    }
}
