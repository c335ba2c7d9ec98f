/*
 * Wraps an API reply: apiData throws ApiException unless code is 200, otherwise returns data,
 * possibly null.
 */
package com.rs.camera.universal.net

data class CommonResult<T>(val code: Int, val message: String, var data: T?) {
    fun apiData(): T? {
        if (code != 200) {
            throw ApiException(code, message)
        }
        if (data != null) {
            return data
        }
        return null
    }
}
