package com.rs.camera.universal.bean

/** One month of the account book as stored under "billInfoList": the month ("yyyy-MM") and its bills. */
class QnLocalBillInfo {
    var date: String = ""
    var qnHomeBillBean: QnHomeBillBean? = null
}
