/*
 * Wraps two suspend network calls, a feedback submission and an update query, and turns each
 * response into CommonResultData: Success carrying the response data when the code is 200,
 * otherwise Error holding an IOException with the server message appended.
 */
package app.data.source

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.Feedback
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.net.NEW_URL
import com.rs.camera.universal.net.RetrofitClient
import java.io.IOException

class DataSource {
    suspend fun feedback(feedback: Feedback): CommonResultData<String> {
        return requestFeedback(feedback)
    }

    //返回的实体类全部都在 com.rs.camera.universal.bean包下面
    suspend fun requestFeedback(feedback: Feedback): CommonResultData<String> {
        // A new RetrofitClient for NEW_URL is built on every call.
        val response = RetrofitClient(NEW_URL).service.getFeedResult(feedback)
        return if (response.code == 200)
            // On a 200 response with null data, the !! throws a NullPointerException instead of
            // returning Error.
            CommonResultData.Success(response.data!!)
        else
            CommonResultData.Error(IOException("Failed to get feedback" + response.message))
    }
    suspend fun getUpdate(qnUpdateRequest: QnUpdateRequest): CommonResultData<QnUpdateBean> {
        val response = RetrofitClient(NEW_URL).service.getUpdate(qnUpdateRequest)
        return if (response.code == 200)
            // The same null rule applies here.
            CommonResultData.Success(response.data!!)
        else
            CommonResultData.Error(IOException("Failed to ad" + response.message))
    }
}
