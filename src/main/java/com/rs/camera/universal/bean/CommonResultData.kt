/*
 * Sealed result type: Success carries data, Error an exception, ErrorMessage a message that
 * toString prints bare. The out variance lets the Nothing-typed error cases stand for any
 * CommonResultData<T>.
 */
package com.rs.camera.universal.bean

sealed class CommonResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : CommonResultData<T>()
    data class Error(val exception: Exception) : CommonResultData<Nothing>()
    data class ErrorMessage(val message: String) : CommonResultData<Nothing>()
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=${data}]"
            is Error -> "Error[exception=${exception}]"
            is ErrorMessage -> message
        }
    }
}
