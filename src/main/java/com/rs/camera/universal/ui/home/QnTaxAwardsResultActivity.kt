/*
 * Takes a pre-tax amount passed as a string extra and divides it by 12 to choose a rate bracket.
 * It then computes the tax on the whole amount with that bracket's rate minus its fixed deduction.
 * The after-tax amount, the tax and the pre-tax amount are shown rounded half-up to two decimals.
 * initD must set preTaxIncome before taxAwards runs, because taxAwards reads that field rather
 * than its argument for the amount it taxes.
 */
package com.rs.camera.universal.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.StatusBarUtil
import java.math.BigDecimal

class QnTaxAwardsResultActivity : BaseActivity() {

    var preTaxIncome: BigDecimal? = null
    var monthSalary: String? = null
    override fun setLayoutId(): Int {
        return R.layout.act_qn_tax_awards_result
    }


    override fun initV(savedInstanceState: Bundle?) {
        val statusBar = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, statusBar)
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initD() {
        // A missing or non-numeric extra makes the BigDecimal constructor throw here.
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome"))
        preTaxIncome?.let {
            // The monthly figure only selects the bracket: for example, 36000 gives 3000.00, which
            // falls in the 3% bracket, so the tax is 1080.00 and 34920.00 is shown.
            var monthlyAwards =
                it.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
            var awardsTax = taxAwards(monthlyAwards)
            var afterTaxAwards = preTaxIncome!! - awardsTax

            findViewById<TextView>(R.id.tv_hand_salary).text =
                afterTaxAwards.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_incomeTax).text =
                awardsTax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_preTaxIncome).text =
                preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString()


        }
    }

    private fun taxAwards(incomeAmount: BigDecimal): BigDecimal {
        // Brackets are tested top to bottom with inclusive ends, so a boundary value such as
        // 12000.00 takes the lower bracket: 144000 is taxed 14400 - 210 = 14190.
        if (incomeAmount.toDouble() <= 3000) {
            return preTaxIncome!! * BigDecimal("0.03")
        } else if (incomeAmount.toDouble() in 3000.0..12000.0) {
            return preTaxIncome!! * BigDecimal("0.1") - BigDecimal("210")
        } else if (incomeAmount.toDouble() in 12000.0..25000.0) {
            return preTaxIncome!! * BigDecimal("0.2") - BigDecimal("1410")
        } else if (incomeAmount.toDouble() in 25000.0..35000.0) {
            return preTaxIncome!! * BigDecimal("0.25") - BigDecimal("2660")
        } else if (incomeAmount.toDouble() in 35000.0..55000.0) {
            return preTaxIncome!! * BigDecimal("0.3") - BigDecimal("4410")
        } else if (incomeAmount.toDouble() in 55000.0..80000.0) {
            return preTaxIncome!! * BigDecimal("0.35") - BigDecimal("7160")
        } else if (incomeAmount.toDouble() > 80000) {
            return preTaxIncome!! * BigDecimal("0.45") - BigDecimal("15160")
        } else {
            return BigDecimal.ZERO
        }
    }
}
