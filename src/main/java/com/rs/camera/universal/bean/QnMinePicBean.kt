package com.rs.camera.universal.bean

/** A saved work shown in My works. */
class QnMinePicBean {
    var picUrl: String? = null
}
