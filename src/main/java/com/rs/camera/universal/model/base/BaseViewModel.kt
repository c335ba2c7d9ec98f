package com.rs.camera.universal.model.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /** Runs [block] in the view model's scope, which dispatches on the main thread. */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        // viewModelScope cancels this job when the view model is cleared, and a failing block
        // doesn't cancel sibling jobs.
        return viewModelScope.launch {
            block()
        }
    }
}
