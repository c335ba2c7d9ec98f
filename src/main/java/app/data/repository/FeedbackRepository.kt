/*
 * Sends a Feedback object through the DataSource inside safeApiCall and returns that call's
 * CommonResultData<String> to the caller.
 */
package app.data.repository

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.util.safeApiCall
import app.data.source.DataSource

class FeedbackRepository(feedbackDataSource: DataSource) {
    private val dataSource: DataSource = feedbackDataSource
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun feedback(
        feedback: Feedback
    ): CommonResultData<String> = safeApiCall {
        dataSource.feedback(feedback = feedback)
    }
}
