/*
 * Serializable response with a code, a message and a DataDTO list of currency code, name and flag
 * icon, read by CityData.getCurrencyList.
 */
package com.rs.camera.universal.bean

import java.io.Serializable

/**
 * 货币列表接口返回数据
 */
class Currency : Serializable {
    var code: Int? = null
    var message: String? = null
    var obj: Any? = null
    var data: List<DataDTO>? = null

    class DataDTO : Serializable {
        var currency: String? = null
        var currencyName: String? = null
        var flagIcon: String? = null
    }
}
