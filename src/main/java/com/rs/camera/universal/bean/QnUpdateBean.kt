/*
 * Holds one configuration record: key, value, timestamps and status flags, all mutable.
 */
package com.rs.camera.universal.bean

class QnUpdateBean(
) {
    var createTime: String? = null
    var updateTime: String? = null
    /**
     * Numeric fields start at zero, strings at null.
     */
    var id = 0
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var deleted = 0
    var lastValues: String? = null
    var name: String? = null
    var remark: String? = null
    var status = 0
    var type = 0

}
