package app.data.repository

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.util.safeApiCall
import app.data.source.SessionDefinition

class FeedbackRepository(feedbackDataSource: SessionDefinition) {
    private val dataSource: SessionDefinition = feedbackDataSource
    suspend fun feedback(
        feedback: Feedback
    ): CommonResultData<String> = safeApiCall {
        dataSource.feedback(feedback = feedback)
    }
}
