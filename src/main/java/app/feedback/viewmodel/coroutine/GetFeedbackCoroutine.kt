package app.feedback.viewmodel.coroutine

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.model.FeedbackViewModel

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

// Fetches the feedback on a background dispatcher and publishes the data only on success
suspend fun FeedbackViewModel.getFeedback(feedback: Feedback) {
    val data = withContext(Dispatchers.IO) {
        feedbackRepository.feedback(feedback)
    }
    // Non-Success results are dropped and leave feedbackResult unchanged; this runs back on the
    // caller's dispatcher, not IO.
    if (data is CommonResultData.Success) {
        feedbackResult.value = data.data
    }
}
