package com.rs.camera.universal.net

class Exception(var code: Int, override var message: String) : RuntimeException() {
}
