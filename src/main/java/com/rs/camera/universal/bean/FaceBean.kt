/*
 * Holds an image string and an isFusion flag that starts false.
 */
package com.rs.camera.universal.bean

class FaceBean {
    var image: String? = null
    var isFusion: Boolean = false
}
