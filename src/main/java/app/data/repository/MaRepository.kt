/*
 * Asks the DataSource for update information by passing a QnUpdateRequest inside safeApiCall, and
 * returns the resulting CommonResultData holding a QnUpdateBean.
 */
package app.data.repository

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.QnUpdateBean
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.util.safeApiCall
import app.data.source.DataSource

class MaRepository(mainDatasource: DataSource) {
    private val dataSource: DataSource = mainDatasource
    /**
     * Suspends, so callers must run it inside a coroutine.
     */
    suspend fun getUpdate(request: QnUpdateRequest): CommonResultData<QnUpdateBean> =
        safeApiCall {
            dataSource.getUpdate( request)
        }
}
