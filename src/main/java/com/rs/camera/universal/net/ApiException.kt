/*
 * Runtime exception carrying a numeric error code and a replaceable message.
 */
package com.rs.camera.universal.net

class ApiException(var code: Int, override var message: String) : RuntimeException() {
}
