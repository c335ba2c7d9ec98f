package com.rs.camera.universal.model

import androidx.lifecycle.MutableLiveData
import app.data.repository.FeedbackRepository
import com.rs.camera.universal.model.base.BaseViewModel

class FeedbackViewModel constructor(val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackResult = MutableLiveData<String>()

}
