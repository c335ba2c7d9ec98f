/*
 * Shows a monthly salary tax result screen. actionStart stores the input TaxBean in a static
 * companion field before it launches the activity, and initD reads that field back. initD turns
 * each percentage rate into an amount: it multiplies the base returned by CalTaxTools for the
 * income and city by rate × 0.01. The personal social insurance and provident fund amounts are
 * subtracted from income, along with the special deduction and a fixed 5000, to give the taxable
 * amount. monthlyTax then finds the tax, and the personal total, take-home pay, employer totals
 * and a per-item breakdown are written into text views.
 */
package com.rs.camera.universal.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.camera.universal.R
import com.rs.camera.universal.bean.TaxBean
import com.rs.camera.universal.ui.base.BaseActivity
import com.rs.camera.universal.util.CalTaxTools
import com.rs.camera.universal.util.StatusBarUtil
import java.math.BigDecimal

/**
 * 工资薪金个税计算结果页
 */
class QnTaxSalaryResultActivity : BaseActivity() {

    /**
     * taxBean is static rather than passed in the Intent, so it is shared by every instance of
     * this screen and is lost if the process is recreated; initD checks for that null.
     */
    companion object {
        // 上一页面传输过来的个税计算基础数据
        @JvmField
        var taxBean: TaxBean? = null

        /**
         * The field must be assigned before startActivity so that initD of the new instance finds
         * it; a later call replaces the value seen by any instance created afterwards.
         */
        fun actionStart(activity: Activity, taxBean: TaxBean) {
            this.taxBean = taxBean
            val intent = Intent(activity, QnTaxSalaryResultActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_tax_salary_result
    }

    /**
     * Pads the top bar by the status bar height and switches the status bar to dark mode before
     * the title and back button are wired.
     */
    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "个税计算"

        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    /**
     * Every rate field is parsed with blank or unparsable text treated as 0.0, so a missing rate
     * contributes nothing rather than failing the whole calculation.
     */
    override fun initD() {
        // 进程被回收后重建时没有上一页面的数据，直接关闭
        if (taxBean == null) return finish()

        // 以下是个税计算逻辑
        // 税前工资(税前收入)
        val preTaxIncome = BigDecimal(taxBean!!.preTaxIncome).setScale(2, BigDecimal.ROUND_HALF_UP)

        // 个人养老保险费
        val personalPension: Double = if (taxBean?.personalPension.isNullOrEmpty()) 0.0 else taxBean?.personalPension!!.toDoubleOrNull() ?: 0.0

        // 个人医疗保险费
        val personalTreatment: Double = if (taxBean?.personalTreatment.isNullOrEmpty()) 0.0 else taxBean?.personalTreatment!!.toDoubleOrNull() ?: 0.0

        // 个人失业保险费
        val personalUnemployment: Double = if (taxBean?.personalUnemployment.isNullOrEmpty()) 0.0 else taxBean?.personalUnemployment!!.toDoubleOrNull() ?: 0.0

        // 个人工伤保险费
        val personalInjury: Double = if (taxBean?.personalInjury.isNullOrEmpty()) 0.0 else taxBean?.personalInjury!!.toDoubleOrNull() ?: 0.0

        // 个人生育保险费
        val personalFertility: Double = if (taxBean?.personalFertility.isNullOrEmpty()) 0.0 else taxBean?.personalFertility!!.toDoubleOrNull() ?: 0.0

        // 税前收入
        val preTaxIncomeDouble: Double = if (taxBean?.preTaxIncome.isNullOrEmpty()) 0.0 else taxBean?.preTaxIncome!!.toDouble()

        // 个人住房公积金
        val preHousingFund: Double = if (taxBean?.personalProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.personalProvidentFund!!.toDoubleOrNull() ?: 0.0


        //税前收入：
        findViewById<TextView>(R.id.tv_preTaxIncome)
            .text = preTaxIncome.toString()
        //个人社保
        val personalEnterpriseSecurity = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * ((personalPension + personalTreatment + personalUnemployment + personalInjury + personalFertility) * 0.01)
        // Example: if getFiveInsurance returns 10000 and the personal rates are 8, 2, 0.5, 0 and
        // 0, their sum 10.5 × 0.01 = 0.105 gives 1050, shown as "1050.00".
        findViewById<TextView>(R.id.tv_total_personal_social_security)
            .text = String.format("%.2f", personalEnterpriseSecurity)

        //个人公积金
        val personalHousingFund =
            CalTaxTools.getProvidentFund(preTaxIncomeDouble, taxBean!!.city) * (preHousingFund * 0.01)

        // Example: a provident fund base of 10000 at a personal rate of 12 gives 10000 × 0.12 =
        // 1200, shown as "1200.00".
        findViewById<TextView>(R.id.tv_total_personal_provident_fund)
            .text = String.format("%.2f", personalHousingFund)

        // BigDecimal(Double) keeps the exact binary value of the double, so these amounts may
        // carry long fractional tails; they are only rounded to two places when displayed.
        val personalEnterpriseSecurityBD = BigDecimal(personalEnterpriseSecurity)
        val personalHousingFundBD = BigDecimal(personalHousingFund)

        // 专项扣除
        val specialDeduction = taxBean!!.specialItem
        // The special deduction is subtracted at face value, not as a percentage of any base.
        val specialDeductionBD = BigDecimal(specialDeduction)

        // Example: income 20000, social insurance 2100, provident fund 2400 and special deduction
        // 1000 give 20000 − 2100 − 2400 − 1000 − 5000 = 9500 taxable.
        val baseAmount = BigDecimal("5000") //基本减除数
        // 应税所得额（该金额不大于0时，个税为0） = 月收入 - 基本扣除5000 - 个人社保 - 个人公积金 - 专项扣除
        var amountSubject = preTaxIncome.subtract(personalEnterpriseSecurityBD).subtract(personalHousingFundBD).subtract(specialDeductionBD).subtract(baseAmount)

        // 应纳个税
        val taxBD = if (amountSubject.toDouble() > 0) {
            // 应纳个税
            monthlyTax(amountSubject)
        } else {
            // A zero or negative taxable amount means no tax, so monthlyTax is only ever called
            // with a positive amount.
            BigDecimal.ZERO
        }
        // Continuing the example, 9500 falls in the 10% bracket: 9500 × 0.1 − 210 = 740, shown as
        // "740.00".
        findViewById<TextView>(R.id.tv_incomeTax)
            .text = taxBD.setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        // 个人应缴
        val amountDue = personalEnterpriseSecurityBD.add(personalHousingFundBD).add(taxBD)
        // The personal total is social insurance plus provident fund plus tax, for example 2100 +
        // 2400 + 740 = 5240, and take-home pay is income minus that total, 20000 − 5240 = 14760.
        findViewById<TextView>(R.id.tv_personal_amount)
            .text = amountDue.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        // 实发工资
        val actualPayroll = preTaxIncome.subtract(amountDue)
        findViewById<TextView>(R.id.tv_hand_salary).text = actualPayroll.setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        // 单位养老保险费
        val unitPension = if (taxBean?.unitPension.isNullOrEmpty()) 0.0 else taxBean?.unitPension!!.toDoubleOrNull() ?: 0.0
        // 单位医疗保险费
        val unitTreatment = if (taxBean?.unitTreatment.isNullOrEmpty()) 0.0 else taxBean?.unitTreatment!!.toDoubleOrNull() ?: 0.0
        // 单位失业保险费
        val unitUnemployment = if (taxBean?.unitUnemployment.isNullOrEmpty()) 0.0 else taxBean?.unitUnemployment!!.toDoubleOrNull() ?: 0.0
        // 单位工伤保险费
        val unitInjury = if (taxBean?.unitInjury.isNullOrEmpty()) 0.0 else taxBean?.unitInjury!!.toDoubleOrNull() ?: 0.0
        // 单位生育保险费
        val unitFertility = if (taxBean?.unitFertility.isNullOrEmpty()) 0.0 else taxBean?.unitFertility!!.toDoubleOrNull() ?: 0.0
        // 单位公积金
        val unitProvidentFund = if (taxBean?.unitProvidentFund.isNullOrEmpty()) 0.0 else taxBean?.unitProvidentFund!!.toDoubleOrNull() ?: 0.0

        //单位社保
        val unitEnterpriseSecurity = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * ((unitPension + unitTreatment + unitUnemployment +
                unitInjury + unitFertility) * 0.01)

        //单位公积金
        val unitProvidentFundInfo = CalTaxTools.getProvidentFund(preTaxIncomeDouble, taxBean!!.city) * (unitProvidentFund * 0.01)

        // 单位应缴
        val unitAmountDue = unitEnterpriseSecurity + unitProvidentFundInfo
        // Employer contributions are calculated in Double and only displayed; they take no part in
        // the tax or the take-home figure.
        findViewById<TextView>(R.id.tv_unit_amount).text = String.format("%.2f", unitAmountDue)

        // 个人养老保险费
        val personalPensionInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (personalPension * 0.01)
        // Each breakdown item is rounded on its own, so the displayed items can differ by a cent
        // or so from the rounded totals shown above.
        findViewById<TextView>(R.id.tv_personal_pension).text = String.format("%.2f", personalPensionInfo)

        // 单位养老保险费
        val unitPensionInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (unitPension * 0.01)
        findViewById<TextView>(R.id.tv_unit_pension).text = String.format("%.2f", unitPensionInfo)

        // 个人医疗保险费
        val personalTreatmentInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (personalTreatment * 0.01)
        findViewById<TextView>(R.id.tv_personal_treatment).text = String.format("%.2f", personalTreatmentInfo)

        // 单位医疗保险费
        val unitTreatmentInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (unitTreatment * 0.01)
        findViewById<TextView>(R.id.tv_unit_treatment).text = String.format("%.2f", unitTreatmentInfo)

        // 个人失业保险费
        val personalUnemploymentInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (personalUnemployment * 0.01)
        findViewById<TextView>(R.id.tv_personal_unemployment).text = String.format("%.2f", personalUnemploymentInfo)

        // 单位失业保险费
        val unitUnemploymentInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (unitUnemployment * 0.01)
        findViewById<TextView>(R.id.tv_unit_unemployment).text = String.format("%.2f", unitUnemploymentInfo)

        // 个人工伤保险费
        val personalInjuryInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (personalInjury * 0.01)
        findViewById<TextView>(R.id.tv_personal_injury).text = String.format("%.2f", personalInjuryInfo)
        // 单位工伤保险费
        val unitInjuryInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (unitInjury * 0.01)
        findViewById<TextView>(R.id.tv_unit_injury).text = String.format("%.2f", unitInjuryInfo)
        // 个人生育保险费
        val personalFertilityInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (personalFertility * 0.01)
        findViewById<TextView>(R.id.tv_personal_fertility).text = String.format("%.2f", personalFertilityInfo)
        // 单位生育保险费
        val unitFertilityInfo = CalTaxTools.getFiveInsurance(preTaxIncomeDouble, taxBean!!.city) * (unitFertility * 0.01)
        findViewById<TextView>(R.id.tv_unit_fertility).text = String.format("%.2f", unitFertilityInfo)

        // 个人住房公积金
        val personalProvidentFundInfo = CalTaxTools.getProvidentFund(preTaxIncomeDouble, taxBean!!.city) * (preHousingFund * 0.01)
        // This repeats the formula of personalHousingFund, so it shows the same value as the
        // personal provident fund total.
        findViewById<TextView>(R.id.tv_personal_provident_fund).text = String.format("%.2f", personalProvidentFundInfo)
        // 单位住房公积金
        val unitProvidentFundStr = CalTaxTools.getProvidentFund(preTaxIncomeDouble, taxBean!!.city) * (unitProvidentFund * 0.01)
        findViewById<TextView>(R.id.tv_unit_provident_fund).text = String.format("%.2f", unitProvidentFundStr)
    }


    // 按月度税率表和速算扣除数计算应纳税额
    private fun monthlyTax(subject: BigDecimal): BigDecimal {
        // Brackets are chosen by comparing the double value, with each upper bound inclusive. The
        // quick deductions keep adjacent brackets continuous: at 3000 the 3% rule gives 90, and at
        // 12000 both 12000 × 0.1 − 210 and 12000 × 0.2 − 1410 equal 990.
        return if (subject.toDouble() <= 3000) {
            subject.multiply(BigDecimal("0.03"))
        } else if (3000 < subject.toDouble() && subject.toDouble() <= 12000) {
            subject.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
        } else if (12000 < subject.toDouble() && subject.toDouble() <= 25000) {
            subject.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
        } else if (25000 < subject.toDouble() && subject.toDouble() <= 35000) {
            subject.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
        } else if (35000 < subject.toDouble() && subject.toDouble() <= 55000) {
            subject.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
        } else if (55000 < subject.toDouble() && subject.toDouble() <= 80000) {
            subject.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
        } else if (subject.toDouble() > 80000) {
            // Above 80000 the rate is 45% less 15160; for example, 100000 gives 45000 − 15160 =
            // 29840.
            subject.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
        } else BigDecimal.ZERO
    }

}
