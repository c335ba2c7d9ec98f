/*
 * Holds source, channel, protocol type and protocol URL, all nullable.
 */
package com.rs.camera.universal.bean

class XcAgreementConfig(
) {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
