/*
 * Holds one time string; the init block replaces the empty default with the constructor argument.
 */
package com.rs.camera.universal.bean

class QnClockBean(time: String) {
    var time: String = ""

    init {
        this.time = time
    }
}
