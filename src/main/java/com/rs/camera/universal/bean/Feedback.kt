/*
 * Feedback form fields, all null until set except feedbackType, which defaults to 1.
 */
package com.rs.camera.universal.bean

class Feedback {
    var contactInformation: String? = null
    var content: String? = null
    var deviceId: String? = null
    var appSource: String? = null
    var appVersion: String? = null
    //反馈问题类型
    var feedbackType: Int = 1
}
