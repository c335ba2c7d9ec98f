/*
 * Holds an image string and a log_id, both null until set.
 */
package com.rs.camera.universal.bean

class ComicBean {
    var image: String? = null
    var log_id: Long? = null
}
