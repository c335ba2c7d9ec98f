/*
 * Holds a feedback repository and a string LiveData, and sends the given feedback bean through the
 * imported suspend call inside a coroutine.
 */
package com.rs.camera.universal.model

import androidx.lifecycle.MutableLiveData
import app.data.repository.FeedbackRepository
import app.feedback.viewmodel.coroutine.getFeedback
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.model.base.BaseViewModel

class FeedbackViewModel constructor(val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackResult = MutableLiveData<String>()

    /**
     * Returns the launched Job, which viewModelScope cancels once the view model is cleared.
     */
    fun submitFeedback(beanWm: Feedback) = launchUI { getFeedback(beanWm) }

}
