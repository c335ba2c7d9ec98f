/*
 * Row model for a sectioned list. The two-argument constructor makes a row holding a
 * DailyBillDetail. The one-argument constructor makes an account-book row, leaves isHeader false
 * and leaves dailyBillDetailQn null. itemType maps isHeader to -99 for headers and to -100 for all
 * other rows.
 */
package com.rs.camera.universal.bean

import com.chad.library.adapter.base.entity.SectionEntity

class HomeSection : SectionEntity {

    override var isHeader = false
    var dailyBillDetailQn: QnHomeBillBean.DailyBillDetail? = null
    var userAccountBook: QnHomeBillBean.DailyBillDetail.UserAccountBook? = null

    constructor(isHeader: Boolean, dailyBillDetailQn: QnHomeBillBean.DailyBillDetail) : super() {
        this.isHeader = isHeader
        this.dailyBillDetailQn = dailyBillDetailQn
    }

    override val itemType: Int
        get() {
            return if (this.isHeader) -99 else -100
        }

    constructor(userAccountBook: QnHomeBillBean.DailyBillDetail.UserAccountBook) : super() {
        this.userAccountBook = userAccountBook
    }
}
