package com.rs.camera.universal.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Work run off the main thread; its outcome is handed to the callbacks on the main thread. */
class Future<T> private constructor() {
    private var success: ((T) -> Unit)? = null
    private var completed: (() -> Unit)? = null
    private var failure: ((Throwable) -> Unit)? = null

    fun onSuccess(action: (T) -> Unit) = apply { success = action }

    fun onCompleted(action: () -> Unit) = apply { completed = action }

    fun onFailure(action: (Throwable) -> Unit) = apply { failure = action }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val main = Handler(Looper.getMainLooper())

        /** Runs [block] in the background; the callbacks chained on the answer run on the main thread afterwards. */
        fun <T> runAsync(block: () -> T): Future<T> {
            val future = Future<T>()
            executor.execute {
                val result = runCatching(block)
                main.post {
                    result.onSuccess { future.success?.invoke(it) }.onFailure { future.failure?.invoke(it) }
                    future.completed?.invoke()
                }
            }
            return future
        }
    }
}
