package app.feedback.viewmodel.coroutine

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.model.FeedbackViewModel

import kotlinx.coroutines.withContext

import u9b1au98b1.u8836u9c45u9f15.u7c3eu7c72u8c9cu9f15u7675

// Fetches the feedback on a background dispatcher and publishes the data only on success
suspend fun FeedbackViewModel.getFeedback(beanWm: Feedback) {
    val data = withContext(u7c3eu7c72u8c9cu9f15u7675.鬚鬚鷙貜籲) {
        feedbackRepository.feedback(beanWm)
    }
    if (data is CommonResultData.Success) {
        result.鼕蠶鱅爩鬚蠶鬚(data.data)
    }
}
