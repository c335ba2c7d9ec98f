/*
 * Fetches update info on the IO dispatcher, then either stores the successful data in updateResult
 * or shows a fixed short toast.
 */
package app.feedback.viewmodel.coroutine

import com.rs.camera.universal.bean.CommonResultData
import com.rs.camera.universal.bean.QnUpdateRequest
import com.rs.camera.universal.model.MainViewModel
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.getMainUpdate(body: QnUpdateRequest) {
    // The result is handled after returning to the caller's context, so updateResult is set there;
    // every non-Success result, errors included, gets the same toast.
    withContext(Dispatchers.IO){ maRepository.getUpdate(body)}.let {
        when(it){
            is CommonResultData.Success->{updateResult.value = it.data}
            else -> ToastUtils.showShort("您已是最新版本")
        }
    }
}
