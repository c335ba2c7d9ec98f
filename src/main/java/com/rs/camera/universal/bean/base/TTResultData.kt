/*
 * Models an operation outcome as one of three cases: a typed success value, a caught exception, or
 * a plain error message.
 */
package com.rs.camera.universal.bean.base

sealed class TTResultData<out T : Any> {
    data class Success<out T : Any>(val data:T):TTResultData<T>()
    data class Error(val exception: Exception):TTResultData<Nothing>()
    data class ErrorMessage(val message: String):TTResultData<Nothing>()

    override fun toString(): String {
        /**
         * ErrorMessage prints only its bare text, with no wrapper.
         */
        return when(this){
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage-> "$message"
        }
    }
}
