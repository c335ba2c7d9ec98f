/*
 * Mutable, Serializable holder for one bill record.
 */
package com.rs.camera.universal.bean

import java.io.Serializable
import java.math.BigDecimal

class QnSingleBillBean :Serializable{
    var id = 0L
    var billDate = ""
    var billName = ""
    /**
     * Amount starts null; strings start empty.
     */
    var billAmount :BigDecimal?=null
    var billTypeName = ""
    var billType:Int? = null
    var remarks = ""
}
