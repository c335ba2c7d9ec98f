package com.rs.camera.universal.bean

/** A month's bills: its income and expense totals (decimal strings) and its days, latest first. */
class QnHomeBillBean {
    var totalIncomeAmount: String = "0"
    var totalExpenditureAmount: String = "0"
    val lastMonth: String? = null
    val nextMonth: String? = null
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    /** One day: billDate "MM月dd日", weekFlag "星期X", the day's totals and its bills. */
    class DailyBillDetail {
        var id: Long = 0
        var billDate: String = ""
        var weekFlag: String = ""
        var incomeAmount: String = "0"
        var expenditureAmount: String = "0"
        var userAccountBooks: MutableList<UserAccountBook>? = null

        /** One bill: billType 1 income / 2 expense, billTypeName "收入"/"支出", billDate "yyyy-MM-dd". */
        class UserAccountBook {
            var id: Long = 0
            var dailyBillId: Long = 0
            var billName: String = ""
            var billType: Int? = null
            var billTypeName: String = ""
            var billDate: String = ""
            var billAmount: String = "0"
            var remarks: String = ""
        }
    }
}
