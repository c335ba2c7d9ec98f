/*
 * Request fields naming source, channel and configuration key; all nullable.
 */
package com.rs.camera.universal.bean

class QnUpdateRequest(
) {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
